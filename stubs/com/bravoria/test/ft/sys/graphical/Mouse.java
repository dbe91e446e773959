package com.bravoria.test.ft.sys.graphical;

import java.awt.AWTEvent;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Stand-in for the test engine's mouse capture: every mouse move, drag and
 * button release, and the Esc key, in this JVM's windows goes to the
 * listener until the capture is released.
 */
public class Mouse
{
	private AWTEventListener listener = null;

	public void capture(TopLevelWindow window, final MouseCaptureListener capturer)
	{
		listener = new AWTEventListener()
		{
			public void eventDispatched(AWTEvent event)
			{
				int id = event.getID();
				if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED)
					capturer.LLMouseEventOccurred(new LLMouseEvent(3, ((MouseEvent) event).getLocationOnScreen()));
				else if (id == MouseEvent.MOUSE_RELEASED)
					capturer.LLMouseEventOccurred(new LLMouseEvent(2, ((MouseEvent) event).getLocationOnScreen()));
				else if (id == KeyEvent.KEY_PRESSED && ((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE)
					capturer.LLMouseEventOccurred(new LLMouseEvent(1, getCursorPos()));
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener,
			AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public void release()
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		listener = null;
	}

	/** The mouse pointer's screen point, or null when there is no mouse. */
	public static Point getCursorPos()
	{
		PointerInfo pointer = MouseInfo.getPointerInfo();
		return pointer == null ? null : pointer.getLocation();
	}
}
