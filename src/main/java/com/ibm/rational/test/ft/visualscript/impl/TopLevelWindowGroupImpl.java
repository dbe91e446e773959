/*
 * The group of the elements acting in one top-level window, pointing at that window without owning
 * it; getTopLevelWindow gives null until one is set.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.common.TopLevelWindowGroup;
import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;

public class TopLevelWindowGroupImpl extends GroupImpl implements TopLevelWindowGroup
{
	public TopLevelWindowGroupImpl()
	{
		super(VisualscriptPackageImpl.TOP_LEVEL_WINDOW_GROUP);
	}

	public TopLevelWindow getTopLevelWindow()
	{
		return (TopLevelWindow) get("topLevelWindow");
	}

	public void setTopLevelWindow(TopLevelWindow topLevelWindow)
	{
		set("topLevelWindow", topLevelWindow);
	}
}
