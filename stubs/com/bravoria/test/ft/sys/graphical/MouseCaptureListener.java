package com.bravoria.test.ft.sys.graphical;

/**
 * Stand-in for the test engine's listener of a captured mouse.
 */
public interface MouseCaptureListener
{
	public void LLMouseEventOccurred(LLMouseEvent event);

	public void MouseCaptureFailed();
}
