package com.bravoria.test.ft.vp.impl;

import java.util.Hashtable;

/**
 * Properties of which some may be masked, that is left out of the
 * comparison. A property added without a mask is not masked.
 */
public class MaskedPropertySet extends PropertySet
{
	public MaskedPropertySet()
	{
	}

	/** The properties of the table (none for null), all compared when checked, else all masked. */
	public MaskedPropertySet(Hashtable properties, boolean checked)
	{
		if (properties != null)
		{
			for (Object name : properties.keySet())
				addProperty(name, properties.get(name), !checked);
		}
	}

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

	public IMaskedProperty getProperty(Object name)
	{
		return (IMaskedProperty) super.getProperty(name);
	}
}
