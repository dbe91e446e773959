package com.bravoria.test.ft.enabler;

/**
 * Searches the file system for Eclipse shells.
 */
public class SearchEclipseShells
{
	/** The Eclipse shells under root; a null root searches every root of the file system. */
	public static EclipseShellList doSearch(String root)
	{
		EclipseShellList found = new EclipseShellList();
		Search.walk(root, found);
		return found;
	}

	public static void stopSearch()
	{
		Search.stopSearch();
	}
}
