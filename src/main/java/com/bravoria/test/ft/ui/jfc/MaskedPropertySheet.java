/*
 * Shows one masked-property set in a tree-table built by MaskedPropertyModel, with a check box
 * painted from each property's masked flag and the value's description in column 1. Masks change
 * through clicks on the check area and through markChecked. Values change through the cell
 * editor's dialog display, the Open dialog and the popup menu's pattern conversion. Each of these
 * paths marks the DirtyBit and repaints. getData writes the value and mask of each top-level node
 * back into the same set and returns it.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * The masked properties of a properties VP in a tree-table of
 * MaskedPropertyModel: each property with its check box (checked =
 * compared, unchecked = masked) and its value. On an editable sheet a click
 * on a check box, or Check and Uncheck for all of them, changes the masks,
 * and a value is edited in its cell or dialog (Open) or converted to a
 * pattern by the popup menu; getData puts both into the set.
 */
public class MaskedPropertySheet extends ToolbarPanel
{
	private MaskedPropertySet data;
	private DirtyBit dirtyBit;
	private MaskedPropertyModel model;
	private JTreeTable table;

	public MaskedPropertySheet(MaskedPropertySet data, boolean isEditable, DirtyBit dirtyBit)
	{
		super(isEditable);
		this.data = data;
		this.dirtyBit = dirtyBit;
		// The insert, cut, copy, paste and delete buttons of ToolbarPanel are taken off the
		// toolbar.
		for (ToolbarButton button : new ToolbarButton[] { insertButton, cutButton, copyButton, pasteButton, deleteButton })
			toolBar.remove(button);
		model = new MaskedPropertyModel(data);
		table = new JTreeTable(model)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Only the value column is editable, and only on an editable sheet.
				return column == 1 && MaskedPropertySheet.this.isEditable;
			}
		};
		final JCheckBox check = new JCheckBox();
		check.setOpaque(false);
		table.getTree().setCellRenderer(new TreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus)
			{
				check.setText(String.valueOf(value));
				// Checked means compared, so the box shows the negated mask.
				check.setSelected(!((TreeTableNode) value).getMasked());
				return check;
			}
		});
		table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column)
			{
				return super.getTableCellRendererComponent(table, ((TreeTableNode) value).getValueObject().getDescription(), isSelected,
					hasFocus, row, column);
			}
		});
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField())
		{
			private ValueObject current;

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				// The value object is kept so that getCellEditorValue can update and return it.
				current = ((TreeTableNode) value).getValueObject();
				// The sheet becomes dirty as soon as an edit starts.
				MaskedPropertySheet.this.dirtyBit.makeDirty();
				return current.getDialogDisplay(String.valueOf(value), getFrame(), getParentDialog(), true,
					MaskedPropertySheet.this.dirtyBit);
			}

			public Object getCellEditorValue()
			{
				current.updateObject();
				return current;
			}
		});
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = table.rowAtPoint(e.getPoint());
				// A click counts only in the tree column on an editable sheet, and no further
				// right than the node's left edge plus the check box's preferred height, for
				// example up to x 36 for bounds.x 20 and height 16; only that node's mask flips.
				if (row < 0 || table.columnAtPoint(e.getPoint()) != 0 || !MaskedPropertySheet.this.isEditable
					|| e.getX() > table.getTree().getRowBounds(row).x + check.getPreferredSize().height)
					return;
				TreeTableNode node = nodeAt(row);
				node.setMasked(!node.getMasked());
				MaskedPropertySheet.this.dirtyBit.makeDirty();
				table.repaint();
			}
		});
		// The popup menu; its overrides find the value object of a row through the tree node for
		// that row.
		rml = new RightMouseListener(isEditable, true, false, true, true, false, true, false, this)
		{
			protected Object getValueObject(int row)
			{
				return nodeAt(row).getValueObject();
			}

			protected void convertPattern(int action)
			{
				TreeTableNode node = nodeAt(table.getSelectedRow());
				// The converted value replaces the value object of the selected row's node,
				// wrapped in a new ValueObject.
				node.setValueObject(new ValueObject(convertPattern(action, node.getValueObject().getObject())));
				MaskedPropertySheet.this.dirtyBit.makeDirty();
				table.repaint();
			}
		};
		table.addMouseListener(rml);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private TreeTableNode nodeAt(int row)
	{
		return (TreeTableNode) table.getTree().getPathForRow(row).getLastPathComponent();
	}

	protected boolean hasSelection()
	{
		return table.getSelectedRow() >= 0;
	}

	/** Opens the value dialog of the selected property. */
	protected void open()
	{
		int row = table.getSelectedRow();
		// With no row selected there is no dialog, and a null dialog shows nothing.
		RegisteredDialog dialog = row < 0 ? null : nodeAt(row).getValueObject().getDialog(String.valueOf(nodeAt(row)), getFrame(),
			getParentDialog(), isEditable, dirtyBit, this);
		if (dialog != null)
			dialog.setVisible(true);
	}

	/** Checks (unmasks) or unchecks (masks) every property. */
	protected void markChecked(boolean check)
	{
		// Only the root's direct children are set, not nested nodes.
		Enumeration nodes = ((TreeTableNode) model.getRoot()).children();
		while (nodes.hasMoreElements())
			((TreeTableNode) nodes.nextElement()).setMasked(!check);
		dirtyBit.makeDirty();
		table.repaint();
	}

	/** The set with the masks and values of the sheet. */
	public MaskedPropertySet getData()
	{
		// An open edit is stopped so that its value is in the node before the nodes are read.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Enumeration nodes = ((TreeTableNode) model.getRoot()).children();
		while (nodes.hasMoreElements())
		{
			TreeTableNode node = (TreeTableNode) nodes.nextElement();
			// Each top-level node is written back with addProperty, carrying its current value and
			// mask.
			data.addProperty(node.getProperty(), node.getValueObject().getObject(), node.getMasked());
		}
		return data;
	}
}
