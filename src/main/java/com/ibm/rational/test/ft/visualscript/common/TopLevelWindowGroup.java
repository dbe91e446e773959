package com.ibm.rational.test.ft.visualscript.common;

import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;

/**
 * The group of the elements that act in one top-level window.
 */
public interface TopLevelWindowGroup extends Group
{
	public TopLevelWindow getTopLevelWindow();

	public void setTopLevelWindow(TopLevelWindow topLevelWindow);
}
