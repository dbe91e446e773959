package com.bravoria.test.ft.script;

import java.io.Serializable;

/**
 * A table cell: a row and a column.
 */
public class Cell implements Serializable
{
	private Row row;
	private Column column;

	public Cell(Row row, Column column)
	{
		this.row = row;
		this.column = column;
	}

	public Row getRow()
	{
		return row;
	}

	public Column getColumn()
	{
		return column;
	}
}
