package com.bravoria.test.ft.cm;

/**
 * Stand-in for the failure of a source-control operation; unchecked, as the
 * callers catch it around calls that declare nothing.
 */
public class ClearCaseException extends RuntimeException
{
	public ClearCaseException(String message)
	{
		super(message);
	}
}
