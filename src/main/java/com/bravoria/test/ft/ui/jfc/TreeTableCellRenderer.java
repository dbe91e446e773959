package com.bravoria.test.ft.ui.jfc;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * The tree of a tree-table, which draws the row of itself that a table cell
 * asks for.
 */
public class TreeTableCellRenderer extends JTree implements TableCellRenderer
{
	private JTable table = null;
	private int visibleRow;

	public TreeTableCellRenderer(TreeModel model)
	{
		super(model);
	}

	/** As tall as the table, so that every row can be drawn. */
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, 0, width, table == null ? height : table.getHeight());
	}

	public void paint(Graphics g)
	{
		g.translate(0, -visibleRow * getRowHeight());
		super.paint(g);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
		int column)
	{
		this.table = table;
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		visibleRow = row;
		return this;
	}
}
