package com.bravoria.test.ft.object.interfaces;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the test engine's test object of a component that shows on
 * the screen: a Swing component of this JVM.
 */
public class GuiTestObject extends TestObject implements IGraphical
{
	public GuiTestObject(Component component)
	{
		super(component);
	}

	/** The part of the component that shows, in screen coordinates; null when it does not show. */
	public Rectangle getClippedScreenRectangle()
	{
		if (!component.isShowing())
			return null;
		Rectangle visible = component instanceof JComponent ? ((JComponent) component).getVisibleRect()
			: new Rectangle(0, 0, component.getWidth(), component.getHeight());
		Point origin = component.getLocationOnScreen();
		visible.translate(origin.x, origin.y);
		return visible;
	}

	public boolean isShowing()
	{
		return component.isShowing();
	}

	/** Whether a VP of the component can be taken: a Swing component has no size limit for one. */
	public boolean canTakeVP()
	{
		return true;
	}

	/** Brings the window of the component to the front. */
	public void activate()
	{
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		window.toFront();
		window.requestFocus();
	}

	/** The windows that the window of the component owns. */
	public TestObject[] getOwnedObjects()
	{
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		Window[] owned = window.getOwnedWindows();
		TestObject[] objects = new TestObject[owned.length];
		for (int i = 0; i < owned.length; i++)
			objects[i] = new GuiTestObject(owned[i]);
		return objects;
	}
}
