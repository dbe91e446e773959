package com.bravoria.test.ft;

/**
 * A test object has no property of that name.
 */
public class PropertyNotFoundException extends RuntimeException
{
	public PropertyNotFoundException(String property)
	{
		super(property);
	}
}
