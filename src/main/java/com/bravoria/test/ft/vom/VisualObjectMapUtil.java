package com.bravoria.test.ft.vom;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.util.PropertiesFile;

import java.io.File;
import java.util.Properties;

/**
 * The visual object map of a datastore: for each top-level object T of a map,
 * the image T.jpg of its window (vom id 0), images T_N.jpg of the objects in
 * it (vom id N), and the file T.vom, which holds "uid" (the window's unique id)
 * and, for each object, "MAPID.N" = "x,y,w,h", its rectangle in image N. It
 * is on when the option rt.visual_script_enable is true.
 */
public class VisualObjectMapUtil
{
	public static boolean isVOMEnabled()
	{
		return OptionManager.getBoolean("rt.visual_script_enable");
	}

	public static String getImageDir(String datastore)
	{
		return new File(datastore, "resources/vom").getPath();
	}

	/** The rectangles of the object in the images of its top-level object. */
	public static VOMRectangles getRectangle(IMappedTestObject mto)
	{
		return new VOMRectangles(mto, load(vomFile(mto)));
	}

	/** Whether no window of that unique id has images in the folder. */
	public static boolean isNewTopLevelId(String uniqueId, String dir)
	{
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].getName().endsWith(".vom") && uniqueId.equals(load(files[i]).getProperty("uid")))
				return false;
		}
		return true;
	}

	/** The object's top-level object: its top parent, or the object itself when it has none. */
	public static IMappedTestObject top(IMappedTestObject mto)
	{
		return mto.getTopParent() != null ? mto.getTopParent() : mto;
	}

	/** The datastore of the last VOMFinder made: getRectangle finds its objects' images there. */
	static String datastore = ".";

	/** The file of the rectangles in the images of the object's top-level object. */
	static File vomFile(IMappedTestObject mto)
	{
		return new File(getImageDir(datastore), top(mto).getId() + ".vom");
	}

	static Properties load(File file)
	{
		return file.exists() ? PropertiesFile.load(file) : new Properties();
	}

	static void store(Properties p, File file)
	{
		file.getParentFile().mkdirs();
		PropertiesFile.store(file, p, "visual object map");
	}
}
