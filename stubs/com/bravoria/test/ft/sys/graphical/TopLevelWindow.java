package com.bravoria.test.ft.sys.graphical;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Stand-in for the test engine's top-level window at a screen point: the
 * showing window of this JVM there, the focused one first, else the one
 * opened last.
 */
public class TopLevelWindow
{
	private Window window = null;

	public TopLevelWindow(Point point)
	{
		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && !Highlighter.STANDIN.equals(w.getName()) && w.getBounds().contains(point)
				&& (window == null || !window.isFocused()))
				window = w;
		}
	}

	public Rectangle getScreenRectangle()
	{
		return window.getBounds();
	}

	public void moveWindow(int x, int y, int width, int height)
	{
		window.setBounds(x, y, width, height);
	}
}
