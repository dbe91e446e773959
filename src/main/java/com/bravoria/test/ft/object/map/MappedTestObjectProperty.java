package com.bravoria.test.ft.object.map;

/**
 * One property of a mapped test object: its name, value and recognition
 * weight (0 to 100).
 */
public class MappedTestObjectProperty
{
	private String key;
	private Object value;
	private int weight;

	public MappedTestObjectProperty(String key, Object value, int weight)
	{
		this.key = key;
		this.value = value;
		this.weight = weight;
	}

	public String getKey()
	{
		return key;
	}

	public Object getValue()
	{
		return value;
	}

	public int getWeight()
	{
		return weight;
	}

	public String toString()
	{
		return key + "=" + value + " (" + weight + ")";
	}
}
