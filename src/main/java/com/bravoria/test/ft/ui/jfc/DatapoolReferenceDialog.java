package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.DatapoolReference;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * Asks for the datapool column that a value is to be read from.
 */
public class DatapoolReferenceDialog
{
	private Component parent;
	private Object value;
	private String[] columns;

	public DatapoolReferenceDialog(Component parent, Object value, String[] columns, IDatapool datapool)
	{
		this.parent = parent;
		this.value = value;
		this.columns = columns == null ? new String[0] : columns;
	}

	/** A reference to the chosen column, keeping the value; the value itself when no column was chosen. */
	public Object show()
	{
		JComboBox combo = new JComboBox(columns);
		Object[] message = { Message.fmt("ui.datapoolreferencedialog.column"), combo };
		int answer = JOptionPane.showConfirmDialog(parent, message, Message.fmt("ui.datapoolreferencedialog.title"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION || combo.getSelectedItem() == null)
			return value;
		return new DatapoolReference((String) combo.getSelectedItem(), null, value);
	}
}
