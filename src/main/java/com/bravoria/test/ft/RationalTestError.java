package com.bravoria.test.ft;

/**
 * An error of the test engine, such as a call of a test object that failed.
 */
public class RationalTestError extends RuntimeException
{
	public RationalTestError(String message)
	{
		super(message);
	}
}
