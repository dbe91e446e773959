package com.bravoria.test.ft.ui;

/**
 * A window that can be brought forward, such as the one to come back to
 * after a highlight.
 */
public interface IActivateDisplay
{
	public void activate();
}
