package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * A panel that shows data, editable or not, and the edit actions that its
 * toolbar and popup menu call, which each kind of panel does its own way.
 */
public class DataPanel extends JPanel
{
	protected boolean isEditable;
	/** The frame that a subclass shows its dialogs over, when it is given one. */
	protected JFrame frame = null;

	public DataPanel(boolean isEditable)
	{
		super(new BorderLayout());
		this.isEditable = isEditable;
	}

	/** The frame the panel shows in, or null when it shows in a dialog. */
	public JFrame getFrame()
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		return window instanceof JFrame ? (JFrame) window : null;
	}

	/** The dialog the panel shows in, or null. */
	public JDialog getParentDialog()
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		return window instanceof JDialog ? (JDialog) window : null;
	}

	/**
	 * The datapool that datapool references refer to. The VP data window is
	 * opened with a baseline file alone and has none.
	 */
	public IDatapool getDatapool()
	{
		return null;
	}

	/** The names of the datapool's columns, or null when there is no datapool. */
	public String[] getDatapoolColumns()
	{
		IDatapool datapool = getDatapool();
		if (datapool == null)
			return null;
		String[] columns = new String[datapool.getVariableCount()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = datapool.getVariable(i).getName();
		return columns;
	}

	/** Whether a value can be turned into a datapool reference. */
	protected boolean canConvertToDpRef()
	{
		return getDatapool() != null;
	}

	protected void open()
	{
	}

	protected void cut()
	{
	}

	protected void copy()
	{
	}

	protected void paste()
	{
	}

	protected void delete()
	{
	}

	protected void insert()
	{
	}

	/** Copies the selected rows into the panel's merged display, if it has one. */
	protected void addToMerged()
	{
	}

	/** Checks (unmasks) or unchecks (masks) every row. */
	protected void markChecked(boolean check)
	{
	}

	/** Turns the selected value into a datapool reference; false when that cannot be done. */
	protected boolean dpRef()
	{
		return canConvertToDpRef();
	}

	/** Called when a value's dialog closed with OK. */
	public void updateAfterDialogClosed()
	{
	}

	protected boolean hasSelection()
	{
		return false;
	}

	protected boolean isPasteBufferEmpty()
	{
		Object[] contents = UiUtil.getPasteBuffer().get();
		return contents == null || contents.length == 0;
	}

	protected boolean hasCheckboxes()
	{
		return true;
	}
}
