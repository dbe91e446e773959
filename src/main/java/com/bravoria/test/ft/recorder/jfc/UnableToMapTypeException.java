package com.bravoria.test.ft.recorder.jfc;

/**
 * A property's value type has no counterpart in the script's language.
 */
public class UnableToMapTypeException extends RuntimeException
{
	public UnableToMapTypeException(String message)
	{
		super(message);
	}
}
