package com.bravoria.test.ft.enabler;

/**
 * Something asked of the enabler could not be enabled.
 */
public class EnablerException extends RuntimeException
{
	public EnablerException(String message)
	{
		super(message);
	}
}
