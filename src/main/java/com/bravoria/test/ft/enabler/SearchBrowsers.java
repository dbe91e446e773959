package com.bravoria.test.ft.enabler;

/**
 * Searches the file system for web browsers.
 */
public class SearchBrowsers
{
	/** The browsers under root; a null root searches every root of the file system. */
	public static BrowserList doSearch(String root)
	{
		BrowserList found = new BrowserList();
		Search.walk(root, found);
		return found;
	}

	public static void stopSearch()
	{
		Search.stopSearch();
	}
}
