package com.bravoria.test.ft.util;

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
}
