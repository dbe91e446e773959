package com.bravoria.test.ft.sys;

import java.io.File;

/**
 * The roots of the file system that the searches walk: the system property
 * "ft.search.roots" (paths separated by the path separator), else every root.
 */
public class FileSystem
{
	public static String[] getRoots()
	{
		String roots = System.getProperty("ft.search.roots");
		if (roots != null)
			return roots.split(File.pathSeparator);
		File[] files = File.listRoots();
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++)
			paths[i] = files[i].getPath();
		return paths;
	}
}
