package com.bravoria.test.ft.vp.impl;

/**
 * A property that a verification point may leave out of the comparison
 * (masked).
 */
public class MaskedProperty extends Property implements IMaskedProperty
{
	private boolean masked;

	public MaskedProperty(Object property, Object value, boolean masked)
	{
		super(property, value);
		this.masked = masked;
	}

	public boolean getMasked()
	{
		return masked;
	}
}
