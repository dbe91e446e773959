package com.bravoria.test.ft.script;

import java.io.Serializable;

/**
 * A table row, given by its index or by the values of its key columns as
 * pairs: header, value, header, value...
 */
public class Row implements Serializable
{
	private Index index = null;
	private Object[] keyValuePairs = null;

	public Row(int index)
	{
		this.index = new Index(index);
	}

	public Row(Object[] keyValuePairs)
	{
		this.keyValuePairs = keyValuePairs;
	}

	public boolean isIndex()
	{
		return index != null;
	}

	public Index getIndex()
	{
		return index;
	}

	public boolean isKeyValuePairs()
	{
		return keyValuePairs != null;
	}

	public Object[] getKeyValuePairs()
	{
		return keyValuePairs;
	}

	public String toString()
	{
		if (isIndex())
			return index.toString();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2)
			text.append(i == 0 ? "" : ", ").append(keyValuePairs[i]).append('=').append(keyValuePairs[i + 1]);
		return text.toString();
	}
}
