package com.bravoria.test.ft.enabler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A web browser: its folder, its kind (Firefox, Netscape for the other
 * Mozilla browsers, IE or Chrome) and the command in that folder that starts
 * it.
 */
public class Browser extends Environment
{
	static final String[] FIREFOX = { "firefox", "firefox.exe" };
	static final String[] NETSCAPE = { "mozilla", "netscape", "seamonkey", "mozilla.exe", "netscape.exe", "seamonkey.exe" };
	static final String[] IE = { "iexplore.exe" };
	static final String[] CHROME = { "chrome", "chrome.exe" };

	private String kind = "";
	private String command = "";

	public String getKind()
	{
		return kind;
	}

	public void setKind(String kind)
	{
		this.kind = kind;
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	/** The first of names that dir holds, or null. */
	static String findFile(File dir, String[] names)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (new File(dir, names[i]).isFile())
				return names[i];
		}
		return null;
	}

	public static boolean looksLikeFirefoxBrowser(File dir)
	{
		return hasFile(dir, FIREFOX);
	}

	/** A Mozilla or Netscape 6 and later: it has a components folder. */
	public static boolean looksLikeMozillaNSBrowser(File dir)
	{
		return hasFile(dir, NETSCAPE) && new File(dir, "components").isDirectory();
	}

	/** An old Netscape 4.x: a netscape command and no components folder. */
	public static boolean looksLikeNetscape4xBrowser(File dir)
	{
		return hasFile(dir, new String[] { "netscape", "netscape.exe" }) && !new File(dir, "components").isDirectory();
	}

	/** Any browser of the Netscape family, Firefox included. */
	public static boolean looksLikeNetscapeBrowser(File dir)
	{
		return hasFile(dir, NETSCAPE) || looksLikeFirefoxBrowser(dir);
	}

	public static boolean looksLikeIEBrowser(File dir)
	{
		return hasFile(dir, IE);
	}

	public static boolean looksLikeSupportedBrowser(File dir)
	{
		return looksLikeNetscapeBrowser(dir) || looksLikeIEBrowser(dir) || hasFile(dir, CHROME);
	}

	/**
	 * A Mozilla browser older than version 3 (the Version of its
	 * application.ini), or one that does not tell its version.
	 */
	public boolean isEvilMozVersion()
	{
		Properties ini = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(new File(getDir(), "application.ini"));
			ini.load(in);
			in.close();
			return Integer.parseInt(ini.getProperty("Version", "0").split("\\.")[0].trim()) < 3;
		}
		catch (IOException e)
		{
			return true;
		}
		catch (NumberFormatException e)
		{
			return true;
		}
	}
}
