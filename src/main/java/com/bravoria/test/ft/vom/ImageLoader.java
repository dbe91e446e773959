package com.bravoria.test.ft.vom;

import java.awt.Toolkit;

/**
 * The images of the visual object map as views load them, through the
 * toolkit's image cache.
 */
public class ImageLoader
{
	/** Drops the cached image of the file, so that views read the file anew. */
	public static void refreshImage(String file)
	{
		Toolkit.getDefaultToolkit().getImage(file).flush();
	}
}
