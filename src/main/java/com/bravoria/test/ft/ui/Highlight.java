package com.bravoria.test.ft.ui;

import java.awt.Color;

/**
 * The settings of the highlight drawn around objects on the screen.
 */
public class Highlight
{
	public static Color getBorderColor()
	{
		return Color.RED;
	}

	/** The width of the border, in pixels. */
	public static int getBorderWidth()
	{
		return 5;
	}

	/** How often a flashing highlight flashes, in milliseconds. */
	public static int getFlashSpeed()
	{
		return 250;
	}

	/** How long a flashing highlight shows, in milliseconds. */
	public static int getDisplayTime()
	{
		return 2000;
	}

	public static int getBorderWidthDefault()
	{
		return 5;
	}

	public static int getFlashSpeedDefault()
	{
		return 250;
	}

	public static int getDisplayTimeDefault()
	{
		return 2000;
	}
}
