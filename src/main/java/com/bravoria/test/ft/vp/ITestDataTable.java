package com.bravoria.test.ft.vp;

/**
 * The shape of a table verification point and the regions of it that are
 * compared.
 */
public interface ITestDataTable
{
	public int getColumnCount();

	public int getRowCount();

	public boolean hasColumnHeaders();

	public Object getColumnHeader(int column);

	public ITestDataTableRegion[] getComparisonRegions();
}
