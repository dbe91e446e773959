package com.bravoria.test.ft.ui;

/**
 * What a caller gets back for a window it asked to display: the window
 * (which may be null when the display failed) and a few calls on it.
 */
public class DisplayStatus
{
	IDisplay display;

	public DisplayStatus(IDisplay display)
	{
		this.display = display;
	}

	public void activate()
	{
		display.activate();
	}

	public void updateState(String mapId, String script)
	{
		display.updateState(mapId, script);
	}

	/**
	 * Returns once the window shows, or once it was closed before it did.
	 */
	public void waitForDisplayToBeVisible()
	{
		try
		{
			while (!display.isVisible() && !display.isClosed())
				Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			// stop waiting
		}
	}
}
