/*
 * The root element, owning both the script's elements and its top-level windows; getRftScript
 * climbs eContainer until it reaches one of these.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.RFTScript;

import org.eclipse.emf.common.util.EList;

public class RFTScriptImpl extends TestElementImpl implements RFTScript
{
	public RFTScriptImpl()
	{
		super(VisualscriptPackageImpl.RFT_SCRIPT);
	}

	public EList getTestElements()
	{
		return list("testElements");
	}

	public EList getTopLevelWindows()
	{
		return list("topLevelWindows");
	}
}
