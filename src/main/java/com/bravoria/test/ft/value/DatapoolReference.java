package com.bravoria.test.ft.value;

/**
 * A value that is read from a column of the script's datapool, with the
 * value that the column held when the reference was last resolved.
 */
public class DatapoolReference extends Pattern
{
	private String column;
	private Object activeValue;

	public DatapoolReference(String column, Object activeValue, Object originalValue)
	{
		super(originalValue);
		this.column = column;
		this.activeValue = activeValue;
	}

	public String getColumn()
	{
		return column;
	}

	public Object getActiveValue()
	{
		return activeValue;
	}
}
