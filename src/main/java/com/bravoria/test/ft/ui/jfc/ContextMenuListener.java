package com.bravoria.test.ft.ui.jfc;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The popup menu of a data panel's table, opened from the keyboard: a
 * RightMouseListener that is a key listener. Subclasses open the menu from
 * the keys they choose; typing does nothing here.
 */
public abstract class ContextMenuListener extends RightMouseListener implements KeyListener
{
	public ContextMenuListener(boolean isEditable, boolean regExp, boolean numRange, boolean dpRef, boolean edit, DataPanel dataPanel)
	{
		super(isEditable, regExp, numRange, dpRef, edit, dataPanel);
	}

	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
	}

	public void keyTyped(KeyEvent event)
	{
	}
}
