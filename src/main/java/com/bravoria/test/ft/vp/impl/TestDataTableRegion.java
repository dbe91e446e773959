/*
 * Tells a compared region by which of three fields is set; each factory sets at most one, so a
 * region it builds answers true to exactly one of the four is checks.
 */
package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.script.Cell;
import com.bravoria.test.ft.script.Column;
import com.bravoria.test.ft.script.Row;
import com.bravoria.test.ft.vp.ITestDataTableRegion;

import java.io.Serializable;

/**
 * A compared region of a table: all cells, a row, a column or one cell.
 */
public class TestDataTableRegion implements ITestDataTableRegion, Serializable
{
	private Row row;
	private Column column;
	private Cell cell;

	/**
	 * Private so only the factories build regions; a null passed to row, column or oneCell gives
	 * an all-cells region, since isAllCells only checks that all three fields are null.
	 */
	private TestDataTableRegion(Row row, Column column, Cell cell)
	{
		this.row = row;
		this.column = column;
		this.cell = cell;
	}

	public static TestDataTableRegion allCells()
	{
		return new TestDataTableRegion(null, null, null);
	}

	public static TestDataTableRegion row(Row row)
	{
		return new TestDataTableRegion(row, null, null);
	}

	public static TestDataTableRegion column(Column column)
	{
		return new TestDataTableRegion(null, column, null);
	}

	public static TestDataTableRegion oneCell(Cell cell)
	{
		return new TestDataTableRegion(null, null, cell);
	}

	public boolean isAllCells()
	{
		return row == null && column == null && cell == null;
	}

	public boolean isRow()
	{
		return row != null;
	}

	public Row getRow()
	{
		return row;
	}

	public boolean isColumn()
	{
		return column != null;
	}

	public Column getColumn()
	{
		return column;
	}

	public boolean isCell()
	{
		return cell != null;
	}

	public Cell getCell()
	{
		return cell;
	}
}
