package com.bravoria.test.ft.vp.impl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Named values, kept in the order of their names (numbers by value, other
 * names by their text), which is the order the property sheet shows them in.
 */
public class PropertySet implements Serializable
{
	private Vector<IProperty> properties = new Vector<IProperty>();

	public int getPropertyCount()
	{
		return properties.size();
	}

	public Enumeration getProperties()
	{
		return properties.elements();
	}

	/** The property at that place, or null past the end. */
	public IProperty getProperty(int index)
	{
		return index < properties.size() ? properties.get(index) : null;
	}

	/** The property of that name, or null. */
	public IProperty getProperty(Object name)
	{
		for (IProperty property : properties)
		{
			if (property.getProperty().equals(name))
				return property;
		}
		return null;
	}

	/** Sets the value of the property of that name, adding the property if there is none. */
	public void addProperty(Object name, Object value)
	{
		IProperty property = getProperty(name);
		if (property != null)
			property.setValue(value);
		else
			add(newProperty(name, value));
	}

	/** Sets the value of the property of its name, as addProperty(name, value) does. */
	public void addProperty(IProperty property)
	{
		addProperty(property.getProperty(), property.getValue());
	}

	/** Adds the property in the order of its name. */
	protected void add(IProperty property)
	{
		int i = 0;
		while (i < properties.size() && compare(properties.get(i).getProperty(), property.getProperty()) < 0)
			i++;
		properties.add(i, property);
	}

	protected IProperty newProperty(Object name, Object value)
	{
		return new Property(name, value);
	}

	@SuppressWarnings("unchecked")
	private static int compare(Object a, Object b)
	{
		if (a instanceof Number && b instanceof Number && a.getClass() == b.getClass())
			return ((Comparable<Object>) a).compareTo(b);
		if (b instanceof Number && !(a instanceof Number))
			return 1;
		return a.toString().compareTo(b.toString());
	}

	public void deleteProperty(Object name)
	{
		properties.remove(getProperty(name));
	}
}
