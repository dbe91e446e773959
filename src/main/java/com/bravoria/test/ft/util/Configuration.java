package com.bravoria.test.ft.util;

import com.bravoria.test.ft.enabler.Browser;
import com.bravoria.test.ft.enabler.BrowserList;
import com.bravoria.test.ft.enabler.EclipseShellList;
import com.bravoria.test.ft.enabler.JVM;
import com.bravoria.test.ft.enabler.JVMList;

/**
 * The environments that the tools test in: the JVMs, the browsers and the
 * Eclipse shells, and the default JVM and browser by name.
 */
public class Configuration
{
	private JVMList jvmList = new JVMList();
	private BrowserList browserList = new BrowserList();
	private EclipseShellList eclipseShellList = new EclipseShellList();
	private Defaults defaults = new Defaults();

	/** The names of the default JVM and browser; "" for none. */
	public static class Defaults
	{
		String defaultJVM = "";
		String defaultBrowser = "";

		public String getDefaultJVM()
		{
			return defaultJVM;
		}

		public String getDefaultBrowser()
		{
			return defaultBrowser;
		}
	}

	public JVMList getJvmList()
	{
		return jvmList;
	}

	public BrowserList getBrowserList()
	{
		return browserList;
	}

	public EclipseShellList getEclipseShellList()
	{
		return eclipseShellList;
	}

	public Defaults getDefaults()
	{
		return defaults;
	}

	public void setAsDefault(JVM jvm)
	{
		defaults.defaultJVM = jvm.getName();
	}

	public void setAsDefault(Browser browser)
	{
		defaults.defaultBrowser = browser.getName();
	}

	public String toString()
	{
		return "JVMs " + jvmList + ", browsers " + browserList + ", Eclipse shells " + eclipseShellList
			+ ", default JVM " + defaults.defaultJVM + ", default browser " + defaults.defaultBrowser;
	}
}
