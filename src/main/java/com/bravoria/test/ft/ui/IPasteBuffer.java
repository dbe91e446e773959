package com.bravoria.test.ft.ui;

/**
 * The rows that the sheets cut or copied, for them to paste.
 */
public interface IPasteBuffer
{
	public Object[] get();

	public void set(Object[] contents);
}
