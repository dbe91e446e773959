package com.bravoria.test.ft.ui.jfc;

/**
 * Told when the data of a display was modified by the user; source is the
 * display.
 */
public interface IModifyListener
{
	public void modified(Object source);
}
