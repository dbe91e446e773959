/*
 * Treats the default screen device's bounds as the screen, which always counts as showing, with
 * class, width and height as its properties.
 */
package com.bravoria.test.ft.object.interfaces;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Stand-in for the test engine's test object of the whole screen.
 */
public class ScreenTestObject extends GuiTestObject
{
	public ScreenTestObject()
	{
		super(null);
	}

	public Rectangle getScreenRectangle()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
	}

	public Rectangle getClippedScreenRectangle()
	{
		return getScreenRectangle();
	}

	public boolean isShowing()
	{
		return true;
	}

	public String getObjectClassName()
	{
		return getClass().getName();
	}

	public String getObjectCustomClassName()
	{
		return null;
	}

	public String getDescriptiveName()
	{
		return "Screen";
	}

	public String getRole()
	{
		return "Screen";
	}

	/** ".class" and the screen's size. */
	public Hashtable getProperties()
	{
		Hashtable properties = new Hashtable();
		properties.put(".class", getObjectClassName());
		properties.put("width", Integer.valueOf(getScreenRectangle().width));
		properties.put("height", Integer.valueOf(getScreenRectangle().height));
		return properties;
	}

	public Hashtable getTestDataTypes()
	{
		return null;
	}
}
