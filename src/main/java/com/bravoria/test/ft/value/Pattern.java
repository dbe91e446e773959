package com.bravoria.test.ft.value;

import java.io.Serializable;

/**
 * A value that stands for a pattern of values (a regular expression, a
 * numeric range, a datapool reference), made from an original value that it
 * gives back when converted back.
 */
public abstract class Pattern implements Serializable
{
	protected Object originalValue;

	protected Pattern(Object originalValue)
	{
		this.originalValue = originalValue;
	}

	public Object getOriginalValue()
	{
		return originalValue;
	}
}
