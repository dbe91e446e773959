package com.bravoria.test.ft.sys.graphical;

import com.bravoria.test.ft.ui.Highlight;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Stand-in for the test engine's screen.
 */
public class Screen
{
	public Rectangle getScreenRectangle()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
	}

	/** Flashes a highlight around the rectangle, as the highlight settings say. */
	public void highlight(Rectangle rect)
	{
		Highlighter.create(rect, Highlight.getBorderColor(), Highlight.getBorderWidth(), Highlight.getFlashSpeed(), Highlight.getDisplayTime());
	}
}
