/*
 * Presents a tree-table model as a Swing table whose rows are the tree's currently visible rows,
 * so expanding or collapsing a node changes the row count and which node each row index maps to.
 * Every row lookup goes through the tree's paths, and column questions go straight to the model.
 * Listeners on both the tree and the model fire a full data change, so views re-read all rows.
 */
package com.bravoria.test.ft.ui.jfc;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a tree-table model as a table: one row for each row of the tree, as
 * it is expanded.
 */
public class TreeTableModelAdapter extends AbstractTableModel
{
	private TreeTableModel model;
	private JTree tree;

	public TreeTableModelAdapter(TreeTableModel model, JTree tree)
	{
		this.model = model;
		this.tree = tree;
		tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			// Expanding shifts every row below the node, so the whole table is redone at once.
			public void treeExpanded(TreeExpansionEvent event)
			{
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event)
			{
				fireTableDataChanged();
			}
		});
		// The tree hears of a change after this listener, so the table is told later.
		model.addTreeModelListener(new TreeModelListener()
		{
			public void treeNodesChanged(TreeModelEvent e)
			{
				changedLater();
			}

			public void treeNodesInserted(TreeModelEvent e)
			{
				changedLater();
			}

			public void treeNodesRemoved(TreeModelEvent e)
			{
				changedLater();
			}

			public void treeStructureChanged(TreeModelEvent e)
			{
				changedLater();
			}
		});
	}

	private void changedLater()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fireTableDataChanged();
			}
		});
	}

	public TreeTableModel getTreeTableModel()
	{
		return model;
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public int getRowCount()
	{
		return tree.getRowCount();
	}

	/**
	 * The row must lie between 0 and getRowCount()-1. The row's node is the last element of its
	 * tree path, so the same index can name another node after an expansion.
	 */
	protected Object nodeForRow(int row)
	{
		return tree.getPathForRow(row).getLastPathComponent();
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(nodeForRow(row), column);
	}

	/**
	 * A cell is editable only when the model allows it for the node and, for an
	 * AbstractTreeTableModel, also for that row and column index.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(nodeForRow(row), column)
			&& (!(model instanceof AbstractTreeTableModel) || ((AbstractTreeTableModel) model).isCellEditable(row, column));
	}

	public void setValueAt(Object value, int row, int column)
	{
		model.setValueAt(value, nodeForRow(row), column);
	}
}
