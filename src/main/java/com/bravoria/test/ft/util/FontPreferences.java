package com.bravoria.test.ft.util;

import java.awt.Font;
import java.io.Serializable;

/**
 * A font choice: name, style and size. The user's own is kept as the user
 * preference "font"; getFontPreferences gives the default.
 */
public class FontPreferences implements Serializable
{
	private String name;
	private int style;
	private int size;

	public FontPreferences(String name, int style, int size)
	{
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public static FontPreferences getFontPreferences()
	{
		return new FontPreferences(Font.DIALOG, Font.PLAIN, 12);
	}

	/** The font of the verification-point comparator: the default font. */
	public static FontPreferences getVPCFontPreferences()
	{
		return getFontPreferences();
	}

	public String getName()
	{
		return name;
	}

	public int getStyle()
	{
		return style;
	}

	public int getSize()
	{
		return size;
	}
}
