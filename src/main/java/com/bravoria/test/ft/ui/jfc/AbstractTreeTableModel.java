package com.bravoria.test.ft.ui.jfc;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree-table model over tree nodes. A cell is editable when its column
 * shows the tree (as a node's column) and when isCellEditable(row, column)
 * allows it, which subclasses may narrow by table row.
 */
public abstract class AbstractTreeTableModel extends DefaultTreeModel implements TreeTableModel
{
	public AbstractTreeTableModel(TreeNode root)
	{
		super(root);
	}

	public Class getColumnClass(int column)
	{
		return Object.class;
	}

	public boolean isCellEditable(Object node, int column)
	{
		return getColumnClass(column) == TreeTableModel.class;
	}

	public boolean isCellEditable(int row, int column)
	{
		return true;
	}

	public void setValueAt(Object value, Object node, int column)
	{
	}
}
