package com.bravoria.test.ft.object.interfaces;

import com.bravoria.test.ft.sys.graphical.Screen;

/**
 * Stand-in for the test engine's root test object, from which the screen is
 * reached.
 */
public class RootTestObject extends TestObject
{
	private RootTestObject()
	{
		super(null);
	}

	public static RootTestObject getRootTestObject()
	{
		return new RootTestObject();
	}

	public static ScreenTestObject getScreenTestObject()
	{
		return new ScreenTestObject();
	}

	public Screen getScreen()
	{
		return new Screen();
	}
}
