/*
 * Builds one tree-table row per property name from two masked-property sets, with a check per row.
 * A checked row's values are drawn in the difference color when RegisteredConverters.doCompare of
 * its left and right objects returns anything but 100. setData turns the sets into rows for
 * MaskedComparatorModel. Clicks on a check area and markChecked set the check of a node and of
 * every node below it, and getLeftData copies checks and left values back into the left set.
 * selectedRow is where the jump and step methods start moving between differing rows, and the
 * has... methods tell which of those moves can succeed.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UIColor;
import com.bravoria.test.ft.vp.impl.IMaskedProperty;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Compares two sets of masked properties in a tree-table: the property with
 * its check box (checked = compared, unchecked = masked), the left value and
 * the right value, differences in the difference color; a value with parts
 * (such as a rectangle) opens into them. On an editable baseline the check
 * boxes and the left values of the properties can be changed; getLeftData
 * puts them into the left set. hideOrShow hides the masked properties or
 * shows them again.
 */
public class MaskedPropertyComparatorTreeTableSheet extends ComparatorToolbarPanel
{
	/**
	 * data1 is the left set and data2 the right; getLeftData writes into data1 itself and returns
	 * it.
	 */
	private MaskedPropertySet data1, data2;
	private DirtyBit dirtyBit;
	private MaskedComparatorModel model;
	private JTreeTable table;
	private boolean hidden = false;
	/**
	 * -1 while no row has been selected; setData resets it because the rows are rebuilt.
	 */
	private int selectedRow = -1;

	public MaskedPropertyComparatorTreeTableSheet(MaskedPropertySet data1, MaskedPropertySet data2, boolean isEditable,
		DirtyBit dirtyBit, boolean isBaseline)
	{
		super(isEditable, isBaseline);
		this.dirtyBit = dirtyBit;
		model = new MaskedComparatorModel(isBaseline);
		table = new JTreeTable(model)
		{
			public boolean isCellEditable(int row, int column)
			{
				return column == 1 && isLeftEditable(row);
			}
		};
		// JTreeTable.setRowHeight passes this on to the tree, so tree rows line up with table
		// rows.
		table.setRowHeight(20);
		// One check box paints every tree cell; the renderer only resets its text and state before
		// each use.
		final JCheckBox check = new JCheckBox();
		check.setOpaque(false);
		table.getTree().setCellRenderer(new TreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus)
			{
				check.setText(String.valueOf(value));
				check.setSelected(((ComparatorTreeTableNode) value).getCheck());
				return check;
			}
		});
		DefaultTableCellRenderer values = new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column)
			{
				ComparatorTreeTableNode node = (ComparatorTreeTableNode) value;
				// The same renderer serves columns 1 and 2, taking the left or the right value by
				// column; a missing value object, or one holding null, shows as empty text.
				ValueObject object = column == 1 ? node.getLeftValueObject() : node.getRightValueObject();
				String text = object == null || object.getObject() == null ? "" : object.getDescription();
				super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
				// A selected row keeps the selection color; otherwise a differing row gets the
				// difference color.
				if (!isSelected)
					setForeground(isDifferent(node) ? UIColor.getColor("compDifference") : table.getForeground());
				return this;
			}
		};
		table.getColumnModel().getColumn(1).setCellRenderer(values);
		table.getColumnModel().getColumn(2).setCellRenderer(values);
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField())
		{
			private ComparatorTreeTableNode current;

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				// The node is kept so that getCellEditorValue can update and return its left value
				// object.
				current = (ComparatorTreeTableNode) value;
				// The sheet becomes dirty as soon as editing starts, even if the value ends up
				// unchanged.
				MaskedPropertyComparatorTreeTableSheet.this.dirtyBit.makeDirty();
				return current.getLeftValueObject().getDialogDisplay(String.valueOf(current), getFrame(), getParentDialog(), true,
					MaskedPropertyComparatorTreeTableSheet.this.dirtyBit);
			}

			public Object getCellEditorValue()
			{
				current.getLeftValueObject().updateObject();
				return current.getLeftValueObject();
			}
		});
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = table.rowAtPoint(e.getPoint());
				// Only clicks on a row in the tree column are handled.
				if (row < 0 || table.columnAtPoint(e.getPoint()) != 0)
					return;
				Rectangle bounds = table.getTree().getRowBounds(row);
				// A click left of the node's bounds falls on the expand handle, so the row is
				// opened or closed.
				if (e.getX() < bounds.x)
				{
					if (table.getTree().isExpanded(row))
						table.getTree().collapseRow(row);
					else
						table.getTree().expandRow(row);
				}
				else if (e.getX() < bounds.x + check.getPreferredSize().height && isLeftEditable(row))
				{
					// Reached for a click within the first preferred-height pixels right of the
					// node's left edge on an editable row, for example x from 20 to 35 for
					// bounds.x 20 and height 16; the node and all its parts get the new check.
					ComparatorTreeTableNode node = nodeAt(row);
					setCheck(node, !node.getCheck());
					MaskedPropertyComparatorTreeTableSheet.this.dirtyBit.makeDirty();
					table.repaint();
					// The checks decide which rows differ, so the navigation state is recomputed.
					setDifferenceEnabled();
				}
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Clearing the selection keeps the previous selectedRow.
				if (table.getSelectedRow() < 0)
					return;
				selectedRow = table.getSelectedRow();
				setDifferenceEnabled();
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
		setData(data1, data2);
	}

	/** Only the properties themselves, not their parts, are edited, and only on an editable baseline. */
	private boolean isLeftEditable(int row)
	{
		// A top-level property's parent is the root; the parts of a value sit deeper and are never
		// editable.
		return isEditable && isBaseline && nodeAt(row).getParent() == model.getRoot();
	}

	private ComparatorTreeTableNode nodeAt(int row)
	{
		return (ComparatorTreeTableNode) table.getTree().getPathForRow(row).getLastPathComponent();
	}

	private static void setCheck(ComparatorTreeTableNode node, boolean check)
	{
		// The breadth-first enumeration starts with the node itself, so the node and all nodes
		// below it get the same check.
		Enumeration nodes = node.breadthFirstEnumeration();
		while (nodes.hasMoreElements())
			((ComparatorTreeTableNode) nodes.nextElement()).setCheck(check);
	}

	private boolean isDifferent(ComparatorTreeTableNode node)
	{
		// An unchecked (masked) node never counts as different.
		return node.getCheck()
			&& RegisteredConverters.doCompare(node.getLeftValueObject().getObject(), node.getRightValueObject().getObject()) != 100;
	}

	/** Shows the two sets: the left set's properties in its order, then those only the right set has (masked). */
	public void setData(MaskedPropertySet data1, MaskedPropertySet data2)
	{
		this.data1 = data1;
		this.data2 = data2;
		Vector<Object[]> cells = new Vector<Object[]>();
		// Both sets are walked, but a property of data2 adds a row only when data1 lacks it, so
		// shared names appear once in data1's order. The first cell is true when the property is
		// masked in the left set or absent from it.
		for (MaskedPropertySet set : new MaskedPropertySet[] { data1, data2 })
		{
			Enumeration properties = set == null ? null : set.getProperties();
			while (properties != null && properties.hasMoreElements())
			{
				IMaskedProperty property = (IMaskedProperty) properties.nextElement();
				IMaskedProperty left = data1 == null ? null : data1.getProperty(property.getProperty());
				IMaskedProperty right = data2 == null ? null : data2.getProperty(property.getProperty());
				if (set == data1 || left == null)
					cells.add(new Object[] { new Boolean(left == null || left.getMasked()), property.getProperty(),
						left == null ? null : left.getValue(), right == null ? null : right.getValue() });
			}
		}
		// hidden is passed along so that the model can leave the masked properties out.
		model.setData(cells.toArray(new Object[cells.size()][]), cells.size(), table.getTree(), hidden);
		selectedRow = -1;
		setDifferenceEnabled();
	}

	/** The left set with the check boxes and left values of the sheet. */
	public MaskedPropertySet getLeftData()
	{
		// An open editor is stopped first so that its value reaches the node before it is read.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Enumeration nodes = ((ComparatorTreeTableNode) model.getRoot()).children();
		while (data1 != null && nodes.hasMoreElements())
		{
			ComparatorTreeTableNode node = (ComparatorTreeTableNode) nodes.nextElement();
			// Only properties the left set already has are written, so rows for right-only
			// properties are skipped; the mask written is the negated check.
			if (data1.getProperty(node.getProperty()) != null)
				data1.addProperty(node.getProperty(), node.getLeftValueObject().getObject(), !node.getCheck());
		}
		return data1;
	}

	protected void markChecked(boolean check)
	{
		// Starting at the root sets the check of every node in the tree.
		setCheck((ComparatorTreeTableNode) model.getRoot(), check);
		dirtyBit.makeDirty();
		table.repaint();
		setDifferenceEnabled();
	}

	/** Hides the masked properties, or shows them again. */
	public void hideOrShow()
	{
		hidden = !hidden;
		// The current checks and values are stored into the left set first, so the rebuilt rows
		// keep them.
		setData(getLeftData(), data2);
	}

	private int getNext(int row)
	{
		// Returns the first differing row after row, or -1 if there is none; getNext(-1) starts
		// the scan at row 0.
		for (int i = row + 1; i < table.getRowCount(); i++)
		{
			if (isDifferent(nodeAt(i)))
				return i;
		}
		return -1;
	}

	private int getPrev(int row)
	{
		// getPrev(getRowCount()) starts the scan at the last row.
		for (int i = row - 1; i >= 0; i--)
		{
			if (isDifferent(nodeAt(i)))
				return i;
		}
		return -1;
	}

	private void setSelection(int row)
	{
		// A -1 from getNext or getPrev leaves the selection as it is.
		if (row < 0)
			return;
		selectedRow = row;
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	public void jumpToFirst()
	{
		setSelection(getNext(-1));
	}

	public void jumpToLast()
	{
		setSelection(getPrev(table.getRowCount()));
	}

	public void stepBackward()
	{
		// With no selection, stepping backward does nothing, while stepForward starts at the first
		// differing row through getNext(-1).
		if (selectedRow >= 0)
			setSelection(getPrev(selectedRow));
	}

	public void stepForward()
	{
		setSelection(getNext(selectedRow));
	}

	protected boolean hasSelectedFirst()
	{
		int first = getNext(-1);
		// False when no row differs or the first differing row is already selected.
		return first != -1 && first != selectedRow;
	}

	protected boolean hasSelectedLast()
	{
		int last = getPrev(table.getRowCount());
		return last != -1 && last != selectedRow;
	}

	protected boolean hasSelectedPrev()
	{
		return selectedRow >= 0 && getPrev(selectedRow) != -1;
	}

	protected boolean hasSelectedNext()
	{
		return getNext(selectedRow) != -1;
	}

	public Object getRightObject(int row)
	{
		return nodeAt(row).getRightValueObject().getObject();
	}

	protected Object getValueObject(int row)
	{
		return nodeAt(row).getLeftValueObject();
	}
}
