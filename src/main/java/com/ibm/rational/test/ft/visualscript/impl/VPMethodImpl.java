/*
 * A VP as an action's argument; its name goes in the feature vpname, spelled as the package
 * defines it.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.VPMethod;

public class VPMethodImpl extends TestElementImpl implements VPMethod
{
	public VPMethodImpl()
	{
		super(VisualscriptPackageImpl.VP_METHOD);
	}

	public void setVpname(String vpName)
	{
		set("vpname", vpName);
	}
}
