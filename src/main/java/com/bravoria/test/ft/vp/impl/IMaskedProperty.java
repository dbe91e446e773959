package com.bravoria.test.ft.vp.impl;

/**
 * A property that may be masked, that is left out of the comparison.
 */
public interface IMaskedProperty extends IProperty
{
	public boolean getMasked();
}
