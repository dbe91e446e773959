package com.bravoria.test.ft.ui.jfc;

import javax.swing.JTree;

/**
 * The sheet of a verification point's data that has the shape of a tree,
 * such as the data of a tree component.
 */
public class TestDataTree extends JTree
{
	/** Whether the tree's root has nothing under it, so that there is nothing to verify. */
	public boolean isTreeRootNodeEmpty()
	{
		return getModel().getChildCount(getModel().getRoot()) == 0;
	}
}
