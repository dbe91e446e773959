/*
 * A method call on a test object; its arguments sit in a containment list, so each Argument added
 * belongs to this action.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.Action;

import org.eclipse.emf.common.util.EList;

public class ActionImpl extends VisualscriptObjectImpl implements Action
{
	public ActionImpl()
	{
		super(VisualscriptPackageImpl.ACTION);
	}

	public void setName(String name)
	{
		set("name", name);
	}

	public EList getArgument()
	{
		return list("argument");
	}
}
