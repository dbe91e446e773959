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

	/** The suffix of the files of that type: 3 a script definition, 4 an object map, 6 a VP, 41 a visual script. */
	public static String getFileSuffix(int type)
	{
		if (type == 3)
			return "scriptdef";
		if (type == 4)
			return "objmap";
		if (type == 6)
			return "rftvp";
		if (type == 41)
			return "rftxmi";
		throw new IllegalArgumentException("No file type " + type);
	}

	/** The suffix of the file's name, after its last dot ("" when none). */
	public static String getFileSuffix(String name)
	{
		String base = getBaseName(name);
		return base.length() == name.length() ? "" : name.substring(base.length() + 1);
	}

	/** The type of the files of that suffix (see getFileSuffix(int)); -1 for none. */
	public static int getFileType(String suffix)
	{
		int[] types = { 3, 4, 6, 41 };
		for (int type : types)
		{
			if (getFileSuffix(type).equalsIgnoreCase(suffix))
				return type;
		}
		return -1;
	}

	/** The part before the suffix that tells a kind of VP file: 18 is a baseline. */
	public static String getFileSubSuffix(int type)
	{
		if (type == 18)
			return "base";
		throw new IllegalArgumentException("No file sub-type " + type);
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

	/** The name without its suffix, as getBaseName. */
	public static String stripFileSuffix(String name)
	{
		return getBaseName(name);
	}
}
