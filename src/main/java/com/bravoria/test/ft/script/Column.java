/*
 * Holds a table column either as a position or as a header name. Each constructor sets only one of
 * the two fields, so isIndex and isHeader tell callers which form to read.
 */
package com.bravoria.test.ft.script;

import java.io.Serializable;

/**
 * A table column, given by its index or by its header.
 */
public class Column implements Serializable
{
	private Index index = null;
	private String header = null;

	public Column(int index)
	{
		this.index = new Index(index);
	}

	public Column(String header)
	{
		this.header = header;
	}

	public boolean isIndex()
	{
		return index != null;
	}

	public Index getIndex()
	{
		return index;
	}

	public boolean isHeader()
	{
		return header != null;
	}

	public String getHeader()
	{
		return header;
	}

	public String toString()
	{
		// A column built from 3 prints "3"; a header column prints its header text.
		return isIndex() ? index.toString() : header;
	}
}
