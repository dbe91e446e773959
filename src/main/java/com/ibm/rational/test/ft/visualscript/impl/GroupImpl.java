/*
 * A named group that owns its script elements through the testElements containment list; its name
 * is null until set.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.common.Group;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class GroupImpl extends TestElementImpl implements Group
{
	public GroupImpl()
	{
		super(VisualscriptPackageImpl.GROUP);
	}

	/**
	 * Lets TopLevelWindowGroupImpl pass its own EClass, so it keeps groupName and testElements and
	 * adds topLevelWindow.
	 */
	protected GroupImpl(EClass eClass)
	{
		super(eClass);
	}

	public EList getTestElements()
	{
		return list("testElements");
	}

	public String getGroupName()
	{
		return (String) get("groupName");
	}

	public void setGroupName(String groupName)
	{
		set("groupName", groupName);
	}
}
