package com.bravoria.test.ft.script;

/**
 * A property of a test object: its name and value.
 */
public class Property
{
	private String propertyName;
	private Object propertyValue;

	public Property(String propertyName, Object propertyValue)
	{
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public Object getPropertyValue()
	{
		return propertyValue;
	}
}
