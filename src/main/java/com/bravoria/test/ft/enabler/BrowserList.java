/*
 * Supplies the EnvironmentList base with Browser entries. It also adds typed accessors that
 * delegate to the base's lookups by index, name and path. create returns null for a folder holding
 * none of the known browser commands.
 */
package com.bravoria.test.ft.enabler;

import java.io.File;
import java.util.Vector;

/**
 * The configured web browsers.
 */
public class BrowserList extends EnvironmentList<Browser>
{
	Browser create(File dir)
	{
		String kind;
		String command;
		// The kinds are tried in this order, so a folder holding both firefox and mozilla becomes
		// "Firefox". Within a kind, the first name in its array wins, so "firefox" is chosen over
		// "firefox.exe".
		if ((command = Browser.findFile(dir, Browser.FIREFOX)) != null)
			kind = "Firefox";
		else if ((command = Browser.findFile(dir, Browser.NETSCAPE)) != null)
			kind = "Netscape";
		else if ((command = Browser.findFile(dir, Browser.IE)) != null)
			kind = "IE";
		else if ((command = Browser.findFile(dir, Browser.CHROME)) != null)
			kind = "Chrome";
		else
			return null;
		Browser browser = new Browser();
		browser.setDir(dir.getAbsoluteFile());
		browser.setName(dir.getAbsoluteFile().getName());
		browser.setKind(kind);
		browser.setCommand(command);
		return browser;
	}

	public Browser getBrowser(int index)
	{
		return get(index);
	}

	public Browser getBrowser(String name)
	{
		return get(name);
	}

	public Browser getBrowserByPath(String path)
	{
		return getByPath(path);
	}

	public int append(BrowserList other)
	{
		return appendList(other);
	}

	public Vector getBrowsers()
	{
		return list;
	}
}
