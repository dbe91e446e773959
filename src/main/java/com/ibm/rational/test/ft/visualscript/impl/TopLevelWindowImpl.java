/*
 * A window owned by the script's topLevelWindows list; getId and setId exist only on this class,
 * so SimplifiedScriptUtility casts windows to it to match ids.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;

public class TopLevelWindowImpl extends VisualscriptObjectImpl implements TopLevelWindow
{
	public TopLevelWindowImpl()
	{
		super(VisualscriptPackageImpl.TOP_LEVEL_WINDOW);
	}

	/** The map id of the window's object. */
	public String getId()
	{
		return (String) get("id");
	}

	public void setId(String id)
	{
		set("id", id);
	}

	public String getName()
	{
		return (String) get("name");
	}

	public void setName(String name)
	{
		set("name", name);
	}
}
