package com.bravoria.test.ft.vp.impl;

import java.io.Serializable;
import java.util.Vector;

/**
 * The rows of a table verification point; its metadata (a TestDataTable)
 * gives the columns and the compared regions.
 */
public class TestDataTableData implements Serializable
{
	private Vector<Object[]> rows = new Vector<Object[]>();
	private Object metaData;

	public TestDataTableData(Object metaData)
	{
		this.metaData = metaData;
	}

	public Object getMetaDataReference()
	{
		return metaData;
	}

	public void setMetaDataReference(Object metaData)
	{
		this.metaData = metaData;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	/** A copy of the row's cells. */
	public Object[] getRow(int row)
	{
		return rows.get(row).clone();
	}

	public void addRow(Object[] cells)
	{
		rows.add(cells);
	}

	public void insertRow(Object[] cells, int row)
	{
		rows.add(row, cells);
	}

	public void removeRow(int row)
	{
		rows.remove(row);
	}
}
