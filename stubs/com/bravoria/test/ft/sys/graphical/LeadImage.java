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
	 * An image of the screen rectangle, taken for that image file, which is
	 * not written: the visual object map's files are VOMUpdater's to write.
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
