/*
 * Holds four folder paths that are read back through the user preference "config". Each setter
 * stores the whole object again at once, so every change persists without a separate save call.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.util.UsersPreferences;

import java.io.Serializable;

/**
 * The folders last used to add a JRE, a browser, an Eclipse shell or an
 * application, kept as the user preference "config".
 */
public class ConfigPreferences implements Serializable
{
	private String lastJREDir = null;
	private String lastBrowserDir = null;
	private String lastEclipseShellDir = null;
	private String lastAppDir = null;

	public static ConfigPreferences getConfigPreferences()
	{
		// When nothing is stored under "config", a new object with all four folders null is
		// returned. It is not stored until one of the setters is called.
		ConfigPreferences preferences = (ConfigPreferences) UsersPreferences.getPreferences("config");
		return preferences != null ? preferences : new ConfigPreferences();
	}

	private void save()
	{
		UsersPreferences.setPreferences("config", this);
	}

	public String getLastJREDir()
	{
		return lastJREDir;
	}

	public void setLastJREDir(String dir)
	{
		lastJREDir = dir;
		save();
	}

	public String getLastBrowserDir()
	{
		return lastBrowserDir;
	}

	public void setLastBrowserDir(String dir)
	{
		lastBrowserDir = dir;
		save();
	}

	public String getLastEclipseShellDir()
	{
		return lastEclipseShellDir;
	}

	public void setLastEclipseShellDir(String dir)
	{
		lastEclipseShellDir = dir;
		save();
	}

	public String getLastAppDir()
	{
		return lastAppDir;
	}

	public void setLastAppDir(String dir)
	{
		lastAppDir = dir;
		save();
	}
}
