package com.bravoria.test.ft.ui.jfc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * A table whose tree column shows the nodes of a tree-table model as a tree;
 * the root is hidden. The tree and the table share one selection.
 */
public class JTreeTable extends JTable
{
	protected TreeTableCellRenderer tree;
	protected TreeTableModelAdapter adapter;

	/** For a subclass that makes its own tree and adapter. */
	protected JTreeTable()
	{
	}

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

	/**
	 * The editor of the tree column: it edits nothing, but passes the mouse
	 * presses on to the tree, so that its nodes open and close.
	 */
	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return tree;
		}

		public Object getCellEditorValue()
		{
			return null;
		}

		public boolean isCellEditable(EventObject e)
		{
			if (e instanceof MouseEvent)
			{
				MouseEvent me = (MouseEvent) e;
				for (int c = getColumnCount() - 1; c >= 0; c--)
				{
					if (getColumnClass(c) == TreeTableModel.class)
					{
						tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
							me.getX() - getCellRect(0, c, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger()));
						break;
					}
				}
			}
			return false;
		}
	}
}
