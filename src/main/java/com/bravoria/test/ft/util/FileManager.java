package com.bravoria.test.ft.util;

import java.io.File;

/**
 * File name helpers.
 */
public class FileManager
{
	/** The file name with every backslash turned into a slash. */
	public static String toUnixFileName(String name)
	{
		return name.replace('\\', '/');
	}

	/** The suffix of the files of that type: 3 is a script definition, 41 a visual script. */
	public static String getFileSuffix(int type)
	{
		if (type == 3)
			return "scriptdef";
		if (type == 41)
			return "rftxmi";
		throw new IllegalArgumentException("No file type " + type);
	}

	/** The file of that base name and type in the folder. */
	public static File getFile(String dir, String baseName, int type)
	{
		return new File(dir, baseName + "." + getFileSuffix(type));
	}

	/** The name without its suffix ("tests/Login.java" gives "tests/Login"). */
	public static String getBaseName(String name)
	{
		int dot = name.lastIndexOf('.');
		return dot > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) ? name.substring(0, dot) : name;
	}
}
