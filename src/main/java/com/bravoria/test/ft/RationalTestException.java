package com.bravoria.test.ft;

/**
 * A failure of the test tools that is reported to the user with its message,
 * such as a datapool that cannot be saved.
 */
public class RationalTestException extends RuntimeException
{
	public RationalTestException(String message)
	{
		super(message);
	}
}
