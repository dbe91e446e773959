package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.Pattern;
import com.bravoria.test.ft.value.RegularExpression;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * The popup menu of a sheet's table: open, the edit actions, check and
 * uncheck, and the conversions of the clicked value to and from a regular
 * expression, a numeric range or a datapool reference (which the panel's
 * dpRef makes). Which items it has follows the flags it is made with.
 * Conversion action codes: 0 to a regular expression, 1 back from it, 2 to a
 * numeric range, 3 back from it, 5 case-sensitive, 6 case-insensitive, 7 back
 * from a datapool reference.
 */
public abstract class RightMouseListener extends MouseAdapter
{
	protected boolean isEditable;
	private boolean check;
	private boolean insert;
	private boolean regExp;
	private boolean numRange;
	private boolean edit;
	private boolean open;
	private boolean dpRef;
	protected DataPanel panel;
	protected JPopupMenu popup = null;
	/** The menu that createTablePopupMenu fills; subclasses may add their own items to it first. */
	protected JPopupMenu tablePopupMenu = new JPopupMenu();
	/** Runs the command of a subclass's item: "AddMerged" adds the selected rows to the merged display. */
	protected ActionListener menuListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals("AddMerged"))
				panel.addToMerged();
		}
	};

	JMenuItem openItem, cutItem, copyItem, pasteItem, deleteItem, insertItem, checkItem, uncheckItem;
	JMenuItem regExpItem, caseItem, numRangeItem, dpRefItem;
	private Object value = null;

	/** A list's popup: listEdit gives it insert, check and uncheck. */
	public RightMouseListener(boolean isEditable, boolean regExp, boolean numRange, boolean listEdit, DataPanel panel)
	{
		this(isEditable, listEdit, listEdit, regExp, numRange, true, true, true, panel);
	}

	/** A mapped test object's popup: open, the edit actions and the conversions. */
	public RightMouseListener(boolean isEditable, boolean regExp, boolean numRange, boolean dpRef, boolean edit, DataPanel panel)
	{
		this(isEditable, false, false, regExp, numRange, edit, true, dpRef, panel);
	}

	public RightMouseListener(boolean isEditable, boolean check, boolean insert, boolean regExp, boolean numRange, boolean edit,
		boolean open, boolean dpRef, DataPanel panel)
	{
		this.isEditable = isEditable;
		this.check = check;
		this.insert = insert;
		this.regExp = regExp;
		this.numRange = numRange;
		this.edit = edit;
		this.open = open;
		this.dpRef = dpRef;
		this.panel = panel;
	}

	private JMenuItem addItem(boolean wanted, String key, final int action)
	{
		if (!wanted)
			return null;
		JMenuItem item = new JMenuItem(Message.fmt(key));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				itemChosen(action);
			}
		});
		popup.add(item);
		return item;
	}

	protected void createTablePopupMenu()
	{
		popup = tablePopupMenu;
		openItem = addItem(open, "ui.popup.open", 10);
		cutItem = addItem(edit, "ui.toolbar.cut", 11);
		copyItem = addItem(edit, "ui.toolbar.copy", 12);
		pasteItem = addItem(edit, "ui.toolbar.paste", 13);
		deleteItem = addItem(edit, "ui.toolbar.delete", 14);
		insertItem = addItem(insert, "ui.toolbar.insert", 15);
		checkItem = addItem(check, "ui.toolbar.check", 16);
		uncheckItem = addItem(check, "ui.toolbar.uncheck", 17);
		regExpItem = addItem(regExp, "ui.popup.regexp", 0);
		caseItem = addItem(regExp, "ui.popup.caseregexp", 5);
		numRangeItem = addItem(numRange, "ui.popup.numrange", 2);
		dpRefItem = addItem(dpRef, "ui.popup.dpref", 8);
	}

	private void itemChosen(int action)
	{
		switch (action)
		{
			case 10:
				panel.open();
				break;
			case 11:
				panel.cut();
				break;
			case 12:
				panel.copy();
				break;
			case 13:
				panel.paste();
				break;
			case 14:
				panel.delete();
				break;
			case 15:
				panel.insert();
				break;
			case 16:
			case 17:
				panel.markChecked(action == 16);
				break;
			case 0:
				convertPattern(value instanceof RegularExpression ? 1 : 0);
				break;
			case 2:
				convertPattern(value instanceof NumericRange ? 3 : 2);
				break;
			case 5:
				convertPattern(((RegularExpression) value).isCaseSensitiveComparison() ? 6 : 5);
				break;
			default:
				if (value instanceof DatapoolReference)
					convertPattern(7);
				else
					panel.dpRef();
		}
	}

	public void mousePressed(MouseEvent event)
	{
		showPopup(event);
	}

	/** The toolbar of the panel follows the selection that the click made. */
	public void mouseReleased(MouseEvent event)
	{
		if (panel instanceof ToolbarPanel)
			((ToolbarPanel) panel).setEditEnabled();
		showPopup(event);
	}

	private void showPopup(MouseEvent event)
	{
		if (!event.isPopupTrigger())
			return;
		if (popup == null)
			createTablePopupMenu();
		mouseRightClick(event);
		boolean selection = panel.hasSelection();
		enable(openItem, selection);
		enable(cutItem, isEditable && selection);
		enable(copyItem, selection);
		enable(pasteItem, isEditable && !panel.isPasteBufferEmpty());
		enable(deleteItem, isEditable && selection);
		popup.show(event.getComponent(), event.getX(), event.getY());
	}

	/** Shows the popup menu for the mouse event. */
	protected void activatePopupMenu(MouseEvent event)
	{
		showPopup(event);
	}

	/** An item of a subclass's own: its text from the key, its icon (if any) by name, its command. */
	public JMenuItem addMenuItem(JPopupMenu menu, String key, String icon, String command, ActionListener listener, boolean enabled)
	{
		JMenuItem item = new JMenuItem(Message.fmt(key), icon == null ? null : JfcUtilities.loadIcon(icon));
		item.setActionCommand(command);
		item.addActionListener(listener);
		item.setEnabled(enabled);
		menu.add(item);
		return item;
	}

	/** Whether the popup offers the conversion to a datapool reference. */
	public void setShowConvertToDp(boolean show)
	{
		dpRef = show;
	}

	/** Enables open and the conversions to a regular expression, its case, a numeric range and a datapool reference. */
	public void setMenuItemEnabled(Object valueObject, boolean open, boolean regExp, boolean caseRegExp, boolean numRange,
		boolean dpRef)
	{
		enable(openItem, open);
		enable(regExpItem, regExp);
		enable(caseItem, caseRegExp);
		enable(numRangeItem, numRange);
		enable(dpRefItem, dpRef);
	}

	/** Enables cut, copy, paste and delete. */
	public void setEditMenuItemEnabled(boolean enabled)
	{
		enable(cutItem, enabled);
		enable(copyItem, enabled);
		enable(pasteItem, enabled);
		enable(deleteItem, enabled);
	}

	public void setEditable(boolean isEditable)
	{
		this.isEditable = isEditable;
	}

	private static void enable(JMenuItem item, boolean enabled)
	{
		if (item != null)
			item.setEnabled(enabled);
	}

	private static void setText(JMenuItem item, boolean converted, String key, String undoKey)
	{
		if (item != null)
			item.setText(Message.fmt(converted ? undoKey : key));
	}

	/** Selects the clicked row and enables the items for its value. */
	protected void mouseRightClick(MouseEvent event)
	{
		JTable table = (JTable) event.getSource();
		int row = table.rowAtPoint(event.getPoint());
		if (row >= 0 && !table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);
		setPopupMenuItemEnabled(row >= 0 ? getValueObject(row) : null);
	}

	/** Enables the conversion items for the value (a ValueObject) and words them for its kind. */
	public void setPopupMenuItemEnabled(Object valueObject)
	{
		value = valueObject instanceof ValueObject ? ((ValueObject) valueObject).getObject() : null;
		boolean plain = value != null && !(value instanceof Pattern);
		boolean isRegExp = value instanceof RegularExpression;
		boolean isRange = value instanceof NumericRange;
		boolean isDpRef = value instanceof DatapoolReference;
		enable(regExpItem, isEditable && (plain || isRegExp));
		setText(regExpItem, isRegExp, "ui.popup.regexp", "ui.popup.undo_regexp");
		enable(caseItem, isEditable && isRegExp);
		setText(caseItem, isRegExp && !((RegularExpression) value).isCaseSensitiveComparison(), "ui.popup.caseregexp",
			"ui.popup.noncaseregexp");
		enable(numRangeItem, isEditable && (isRange || value instanceof Number || plain && NumericRange.canConvert(value.toString())));
		setText(numRangeItem, isRange, "ui.popup.numrange", "ui.popup.undo_numrange");
		enable(dpRefItem, isEditable && (isDpRef || plain && panel.canConvertToDpRef()));
		setText(dpRefItem, isDpRef, "ui.popup.dpref", "ui.popup.undo_dpref");
	}

	/** The value of that row of the table, a ValueObject. */
	protected abstract Object getValueObject(int row);

	/** Converts the selected value; the sheets do it on their own data. */
	protected void convertPattern(int action)
	{
	}

	/** The value converted by that action code (see above). */
	public Object convertPattern(int action, Object value)
	{
		if (action == 0 && !(value instanceof RegularExpression))
			return new RegularExpression(value, true, true);
		if ((action == 1 || action == 3 || action == 7) && value instanceof Pattern)
			return ((Pattern) value).getOriginalValue();
		if (action == 2 && value instanceof Number)
			return new NumericRange((Number) value, 0, true);
		if (action == 2 && value instanceof String)
			return new NumericRange((String) value, 0, true);
		if ((action == 5 || action == 6) && value instanceof RegularExpression)
			((RegularExpression) value).setCaseSensitiveComparison(action == 5);
		return value;
	}
}
