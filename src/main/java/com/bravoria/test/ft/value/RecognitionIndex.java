package com.bravoria.test.ft.value;

/**
 * The index that tells a test object from others of the same recognition
 * properties.
 */
public class RecognitionIndex extends Number
{
	private int index;

	public RecognitionIndex(int index)
	{
		this.index = index;
	}

	public void setRecognitionIndex(int index)
	{
		this.index = index;
	}

	public int intValue()
	{
		return index;
	}

	public long longValue()
	{
		return index;
	}

	public float floatValue()
	{
		return index;
	}

	public double doubleValue()
	{
		return index;
	}

	public String toString()
	{
		return String.valueOf(index);
	}
}
