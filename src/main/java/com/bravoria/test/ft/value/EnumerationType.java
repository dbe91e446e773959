/*
 * Holds an index into an array of literals and shows the literal at that index as its text.
 */
package com.bravoria.test.ft.value;

import java.io.Serializable;

/**
 * One of a fixed list of literals, by its index.
 */
public class EnumerationType implements Serializable
{
	private int value;
	private Object[] literals;

	public EnumerationType(int value, Object[] literals)
	{
		this.value = value;
		this.literals = literals;
	}

	public Object[] getEnumerationLiterals()
	{
		return literals;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public String toString()
	{
		// The index must lie within literals; setValue does not check this. String.valueOf shows a
		// null literal as "null".
		return String.valueOf(literals[value]);
	}
}
