package com.bravoria.test.ft.sys.graphical;

import java.awt.Point;

/**
 * Stand-in for the test engine's low-level mouse event: its kind (1 = the
 * capture is given up with Esc, 2 = a button went up, 3 = the mouse moved),
 * the screen point and the top-level window there.
 */
public class LLMouseEvent
{
	public int kind;
	public Point point;
	public TopLevelWindow window;

	public LLMouseEvent(int kind, Point point)
	{
		this.kind = kind;
		this.point = point;
		this.window = new TopLevelWindow(point);
	}
}
