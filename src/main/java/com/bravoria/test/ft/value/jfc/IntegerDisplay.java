package com.bravoria.test.ft.value.jfc;

import java.awt.Component;

/**
 * Edits an int, such as a field of a rectangle, by reusing the long editor
 * with the bounds of an int; the edit comes back as an Integer.
 */
public class IntegerDisplay extends LongDisplay implements IDisplayValueClass
{
	public IntegerDisplay()
	{
		super(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public Object getUpdatedObject(Object theObject, Component display)
	{
		Object l = super.getUpdatedObject(theObject, display);
		return l instanceof Long ? new Integer(((Long) l).intValue()) : l;
	}
}
