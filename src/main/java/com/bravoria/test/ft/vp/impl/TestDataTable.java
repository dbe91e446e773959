package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.vp.ITestDataTable;
import com.bravoria.test.ft.vp.ITestDataTableRegion;

import java.util.Vector;

/**
 * The data of a table verification point: the column headers, the key
 * columns that tell rows apart (none, or column indexes), the compared
 * regions, and as its data the rows (a TestDataTableData).
 */
public class TestDataTable extends TestData implements ITestDataTable
{
	private Object[] headers;
	private int[] keyColumns;
	private Vector<TestDataTableRegion> regions = new Vector<TestDataTableRegion>();

	public TestDataTable(Object[] headers, int[] keyColumns)
	{
		this.headers = headers;
		this.keyColumns = keyColumns;
		setProperty("data", new TestDataTableData(this), false);
	}

	public int getColumnCount()
	{
		return headers.length;
	}

	public int getRowCount()
	{
		return ((TestDataTableData) getData()).getRowCount();
	}

	public boolean hasColumnHeaders()
	{
		return true;
	}

	public Object getColumnHeader(int column)
	{
		return headers[column];
	}

	public boolean hasKeyColumns()
	{
		return keyColumns != null && keyColumns.length > 0;
	}

	public int[] getKeyColumns()
	{
		return keyColumns;
	}

	public ITestDataTableRegion[] getComparisonRegions()
	{
		return regions.toArray(new TestDataTableRegion[regions.size()]);
	}

	public void addComparisonRegion(TestDataTableRegion region)
	{
		regions.add(region);
	}

	public void removeAllComparisonRegions()
	{
		regions.clear();
	}
}
