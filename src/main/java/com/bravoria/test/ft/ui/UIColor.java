package com.bravoria.test.ft.ui;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * The colors of the tools' windows by name: "tableRegionBackground" (the
 * compared cells of a table), "compDifference" (the values of a comparator
 * that differ).
 */
public class UIColor
{
	private static HashMap<String, Color> colors = new HashMap<String, Color>();

	static
	{
		colors.put("tableRegionBackground", new Color(SystemColor.textHighlight.getRGB()));
		colors.put("compDifference", Color.RED);
	}

	/** The color of that name, or null. */
	public static Color getColor(String name)
	{
		return colors.get(name);
	}
}
