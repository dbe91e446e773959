package com.bravoria.test.ft;

/**
 * A test object that the application under test does not show.
 */
public class ObjectNotFoundException extends RationalTestException
{
	public ObjectNotFoundException(String message)
	{
		super(message);
	}
}
