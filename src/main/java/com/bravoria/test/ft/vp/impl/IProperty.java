package com.bravoria.test.ft.vp.impl;

/**
 * A named value of a property set.
 */
public interface IProperty
{
	public Object getProperty();

	public Object getValue();

	public void setValue(Object value);
}
