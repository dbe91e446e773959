package com.bravoria.test.ft.script;

/**
 * A rule for a window that may show unexpectedly during playback: the
 * window's text, the action taken on it (its displayed text, Close or
 * Click) and, for Click, the properties of the test object clicked. A
 * rename carries the old text as the window text and the new one as the
 * modified window text.
 */
public class UnexpectedWindow
{
	private String windowText;
	private String modifiedWindowText = null;
	private String action;
	private Property[] properties = new Property[0];

	public String getWindowText()
	{
		return windowText;
	}

	public void setWindowText(String windowText)
	{
		this.windowText = windowText;
	}

	public String getModifiedWindowText()
	{
		return modifiedWindowText;
	}

	public void setModifiedWindowText(String modifiedWindowText)
	{
		this.modifiedWindowText = modifiedWindowText;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public Property[] getProperties()
	{
		return properties;
	}

	public void setProperties(Property[] properties)
	{
		this.properties = properties;
	}
}
