/*
 * A VP's performTest as a line of its own; its name goes in vpName, whose case differs from
 * VPMethod's vpname.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.VPPerformTest;

public class VPPerformTestImpl extends TestElementImpl implements VPPerformTest
{
	public VPPerformTestImpl()
	{
		super(VisualscriptPackageImpl.VP_PERFORM_TEST);
	}

	public void setVpName(String vpName)
	{
		set("vpName", vpName);
	}
}
