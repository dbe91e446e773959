package com.ibm.rational.test.ft.visualscript;

import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;

import org.eclipse.emf.common.util.EList;

/**
 * A test object of the script and the actions done on it.
 */
public interface ProxyMethod extends TestElement
{
	public void setName(String name);

	public void setControlName(String controlName);

	public void setRole(String role);

	public void setType(String type);

	public void setDomain(String domain);

	/** The actions (Action) done on the object. */
	public EList getAction();

	public void setTopLevelWindow(TopLevelWindow topLevelWindow);
}
