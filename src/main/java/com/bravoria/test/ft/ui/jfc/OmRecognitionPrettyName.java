package com.bravoria.test.ft.ui.jfc;

/**
 * The name shown for an administrative property ("#name"), which sorts and
 * shows by the shown name and keeps the real one.
 */
public class OmRecognitionPrettyName implements Comparable
{
	private String pretty;
	private String real;

	public OmRecognitionPrettyName(String pretty, String real)
	{
		this.pretty = pretty;
		this.real = real;
	}

	public String getReal()
	{
		return real;
	}

	public int compareTo(Object other)
	{
		return pretty.compareTo(other.toString());
	}

	public String toString()
	{
		return pretty;
	}
}
