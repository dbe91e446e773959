/*
 * Pairs a name with a value; PropertySet keeps these in name order and changes an existing value
 * in place.
 */
package com.bravoria.test.ft.vp.impl;

import java.io.Serializable;

/**
 * A named value of a property set.
 */
public class Property implements IProperty, Serializable
{
	/**
	 * No setter changes the name, so a property's place in a set's name order stays valid.
	 */
	private Object property;
	private Object value;

	public Property(Object property, Object value)
	{
		this.property = property;
		this.value = value;
	}

	public Object getProperty()
	{
		return property;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
