package com.bravoria.test.ft.script;

import java.io.Serializable;

/**
 * A row or column of a table given by its position (0 first).
 */
public class Index implements Serializable
{
	private int index;

	public Index(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public String toString()
	{
		return String.valueOf(index);
	}
}
