package com.bravoria.test.ft.vp;

import com.bravoria.test.ft.script.Cell;
import com.bravoria.test.ft.script.Column;
import com.bravoria.test.ft.script.Row;

/**
 * A compared region of a table: all cells, a row, a column or a cell.
 */
public interface ITestDataTableRegion
{
	public boolean isAllCells();

	public boolean isRow();

	public Row getRow();

	public boolean isColumn();

	public Column getColumn();

	public boolean isCell();

	public Cell getCell();
}
