/*
 * One test object of the script: name, control name, role, type and domain are string attributes,
 * and the actions done on it are contained in its action list.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.ProxyMethod;
import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;

import org.eclipse.emf.common.util.EList;

public class ProxyMethodImpl extends TestElementImpl implements ProxyMethod
{
	public ProxyMethodImpl()
	{
		super(VisualscriptPackageImpl.PROXY_METHOD);
	}

	public void setName(String name)
	{
		set("name", name);
	}

	public void setControlName(String controlName)
	{
		set("controlName", controlName);
	}

	public void setRole(String role)
	{
		set("role", role);
	}

	public void setType(String type)
	{
		set("type", type);
	}

	public void setDomain(String domain)
	{
		set("domain", domain);
	}

	public EList getAction()
	{
		return list("action");
	}

	/**
	 * The window is only referenced, not contained; SimplifiedScriptUtility.addTopLevelWindow
	 * hands out windows already held in the script's topLevelWindows.
	 */
	public void setTopLevelWindow(TopLevelWindow topLevelWindow)
	{
		set("topLevelWindow", topLevelWindow);
	}
}
