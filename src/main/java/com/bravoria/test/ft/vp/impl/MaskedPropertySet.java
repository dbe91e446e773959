package com.bravoria.test.ft.vp.impl;

/**
 * Properties of which some may be masked, that is left out of the
 * comparison. A property added without a mask is not masked.
 */
public class MaskedPropertySet extends PropertySet
{
	public void addProperty(Object name, Object value, boolean masked)
	{
		deleteProperty(name);
		add(new MaskedProperty(name, value, masked));
	}

	protected IProperty newProperty(Object name, Object value)
	{
		return new MaskedProperty(name, value, false);
	}

	public MaskedProperty getProperty(String name)
	{
		return (MaskedProperty) super.getProperty(name);
	}
}
