package com.bravoria.test.ft.ui.jfc;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * A table whose tree column shows the nodes of a tree-table model as a tree;
 * the root is hidden. The tree and the table share one selection.
 */
public class JTreeTable extends JTable
{
	protected TreeTableCellRenderer tree;
	protected TreeTableModelAdapter adapter;

	public JTreeTable(TreeTableModel model)
	{
		tree = new TreeTableCellRenderer(model);
		adapter = new TreeTableModelAdapter(model, tree);
		super.setModel(adapter);
		tree.setSelectionModel(new DefaultTreeSelectionModel()
		{
			{
				setSelectionModel(listSelectionModel);
			}
		});
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(getRowHeight());
		setDefaultRenderer(TreeTableModel.class, tree);
		setIntercellSpacing(new Dimension(0, 0));
	}

	/** The tree keeps the table's row height. */
	public void setRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
		if (tree != null)
			tree.setRowHeight(rowHeight);
	}

	public JTree getTree()
	{
		return tree;
	}

	public TreeTableModel getTreeTableModel()
	{
		return adapter.getTreeTableModel();
	}
}
