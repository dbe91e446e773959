package com.bravoria.test.ft.ui;

/**
 * Hears when a DirtyBit turns dirty.
 */
public interface IDirtyBitListener
{
	public void changeToDirty();
}
