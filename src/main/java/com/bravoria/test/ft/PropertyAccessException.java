package com.bravoria.test.ft;

/**
 * A test object has the property, but it could not be read.
 */
public class PropertyAccessException extends RuntimeException
{
	public PropertyAccessException(String property)
	{
		super(property);
	}
}
