package com.bravoria.test.ft.util;

/**
 * An option of no known name. OptionManager answers every name (null when
 * the option is not set), so it throws none; callers still catch it.
 */
public class OptionNotFoundException extends RuntimeException
{
	public OptionNotFoundException(String name)
	{
		super(name);
	}
}
