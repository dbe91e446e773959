package com.bravoria.test.ft.ui;

import java.util.Vector;

/**
 * Whether the data of a window was changed since it was last saved. The
 * listeners hear when it turns dirty.
 */
public class DirtyBit
{
	private boolean dirty = false;
	private Vector<IDirtyBitListener> listeners = new Vector<IDirtyBitListener>();

	public void addListener(IDirtyBitListener listener)
	{
		listeners.add(listener);
	}

	public void makeDirty()
	{
		if (dirty)
			return;
		dirty = true;
		for (IDirtyBitListener listener : listeners)
			listener.changeToDirty();
	}

	public void makeClean()
	{
		dirty = false;
	}

	public boolean isDirty()
	{
		return dirty;
	}
}
