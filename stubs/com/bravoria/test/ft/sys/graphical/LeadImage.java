package com.bravoria.test.ft.sys.graphical;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Stand-in for the test engine's custom imaging library: its image files
 * are plain files here.
 */
public class LeadImage
{
	/**
	 * An image of the screen rectangle, for the image file it is taken for;
	 * the file is left as it is (the caller previews the image).
	 */
	public static BufferedImage capture(Rectangle rect, String file)
	{
		try
		{
			return new Robot().createScreenCapture(rect);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Moves the image file; false when it cannot be moved. */
	public static boolean moveFile(String from, String to)
	{
		return new File(from).renameTo(new File(to));
	}
}
