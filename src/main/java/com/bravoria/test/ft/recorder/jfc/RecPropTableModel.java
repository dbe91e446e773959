package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.util.Message;

import java.util.Hashtable;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * The recognition properties of the selected object, one a row: name and
 * value, in the order of their names.
 */
public class RecPropTableModel extends AbstractTableModel
{
	private Object[][] rows = new Object[0][];

	/** Shows the recognition properties of the object; none for null. */
	public void populateModel(CachedTestObject cto)
	{
		setRows(cto == null ? null : cto.getRecognitionProperties());
	}

	protected void setRows(Hashtable properties)
	{
		TreeMap sorted = properties == null ? new TreeMap() : new TreeMap(properties);
		rows = new Object[sorted.size()][];
		int i = 0;
		for (Object name : sorted.keySet())
			rows[i++] = new Object[] { name, sorted.get(name) };
		fireTableStructureChanged();
	}

	public int getRowCount()
	{
		return rows.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return Message.fmt(column == 0 ? "getproptablemodel.name_column_header" : "getproptablemodel.value_column_header");
	}

	public Object getValueAt(int row, int column)
	{
		return rows[row][column];
	}
}
