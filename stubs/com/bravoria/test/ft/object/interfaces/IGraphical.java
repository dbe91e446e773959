package com.bravoria.test.ft.object.interfaces;

/**
 * Stand-in for the test engine's interface of a test object that shows on
 * the screen.
 */
public interface IGraphical
{
	boolean isShowing();
}
