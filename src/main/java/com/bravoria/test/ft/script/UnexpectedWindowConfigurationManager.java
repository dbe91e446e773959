package com.bravoria.test.ft.script;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.PropertiesFile;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * The unexpected-window rules of each test domain, and each domain's
 * close-window flag. They are kept in the file unexpectedwindows.properties
 * of the configuration folder: DOMAIN.closeWindow, DOMAIN.N.text,
 * DOMAIN.N.action, DOMAIN.N.M.name and DOMAIN.N.M.value.
 */
public class UnexpectedWindowConfigurationManager
{
	private static FtDebug debug = new FtDebug("ActiveWindow");
	private static final String[] DOMAINS = { "Java", "Html", "Net", "Win" };

	private static LinkedHashMap<String, ArrayList<UnexpectedWindow>> windows = null;
	private static Properties closeWindowFlags = new Properties();

	private static File getFile()
	{
		return new File(OperatingSystem.getConfigurationDir(), "unexpectedwindows.properties");
	}

	private static synchronized LinkedHashMap<String, ArrayList<UnexpectedWindow>> getWindows()
	{
		if (windows == null)
			loadFile();
		return windows;
	}

	/** Reads the rules from their file, dropping what was changed and not saved. */
	public static synchronized void loadFile()
	{
		windows = new LinkedHashMap<String, ArrayList<UnexpectedWindow>>();
		closeWindowFlags = new Properties();
		for (int i = 0; i < DOMAINS.length; i++)
			windows.put(DOMAINS[i], new ArrayList<UnexpectedWindow>());
		Properties props = new Properties();
		File file = getFile();
		if (file.exists())
		{
			try
			{
				props = PropertiesFile.load(file);
			}
			catch (UncheckedIOException e)
			{
				debug.exception("Error reading " + file, e.getCause());
			}
		}
		for (String key : props.stringPropertyNames())
		{
			if (key.endsWith(".closeWindow"))
			{
				String domain = key.substring(0, key.length() - ".closeWindow".length());
				closeWindowFlags.setProperty(domain, props.getProperty(key));
				if (!windows.containsKey(domain))
					windows.put(domain, new ArrayList<UnexpectedWindow>());
			}
		}
		for (String domain : windows.keySet())
		{
			for (int n = 0; props.getProperty(domain + "." + n + ".text") != null; n++)
			{
				UnexpectedWindow window = new UnexpectedWindow();
				window.setWindowText(props.getProperty(domain + "." + n + ".text"));
				window.setAction(props.getProperty(domain + "." + n + ".action"));
				ArrayList<Property> properties = new ArrayList<Property>();
				for (int m = 0; props.getProperty(domain + "." + n + "." + m + ".name") != null; m++)
					properties.add(new Property(props.getProperty(domain + "." + n + "." + m + ".name"),
						props.getProperty(domain + "." + n + "." + m + ".value")));
				window.setProperties(properties.toArray(new Property[0]));
				windows.get(domain).add(window);
			}
		}
	}

	/** Writes the rules to their file. */
	public static synchronized void save()
	{
		Properties props = new Properties();
		for (String domain : getWindows().keySet())
		{
			props.setProperty(domain + ".closeWindow", String.valueOf(getCloseWindowFlagForDomain(domain)));
			ArrayList<UnexpectedWindow> list = windows.get(domain);
			for (int n = 0; n < list.size(); n++)
			{
				UnexpectedWindow window = list.get(n);
				props.setProperty(domain + "." + n + ".text", window.getWindowText());
				props.setProperty(domain + "." + n + ".action", window.getAction());
				Property[] properties = window.getProperties();
				for (int m = 0; m < properties.length; m++)
				{
					props.setProperty(domain + "." + n + "." + m + ".name", properties[m].getPropertyName());
					props.setProperty(domain + "." + n + "." + m + ".value", String.valueOf(properties[m].getPropertyValue()));
				}
			}
		}
		File file = getFile();
		try
		{
			PropertiesFile.store(file, props, "unexpected windows");
		}
		catch (UncheckedIOException e)
		{
			debug.exception("Error writing " + file, e.getCause());
		}
	}

	public static Object[] getDomainList()
	{
		return getWindows().keySet().toArray();
	}

	/** Whether unexpected windows of the domain are closed; true unless set otherwise. */
	public static synchronized boolean getCloseWindowFlagForDomain(String domain)
	{
		return Boolean.valueOf(closeWindowFlags.getProperty(domain, "true")).booleanValue();
	}

	public static synchronized void updateCloseWindowFlag(String domain, String flag)
	{
		closeWindowFlags.setProperty(domain, flag);
	}

	/** The rules of those domains, in their order. */
	public static synchronized ArrayList<UnexpectedWindow> getActiveWindowList(String[] domains)
	{
		ArrayList<UnexpectedWindow> list = new ArrayList<UnexpectedWindow>();
		for (int i = 0; i < domains.length; i++)
		{
			if (getWindows().containsKey(domains[i]))
				list.addAll(windows.get(domains[i]));
		}
		return list;
	}

	private static UnexpectedWindow find(Object[] domains, String windowText)
	{
		for (int i = 0; i < domains.length; i++)
		{
			ArrayList<UnexpectedWindow> list = getWindows().get(String.valueOf(domains[i]));
			for (int n = 0; list != null && n < list.size(); n++)
			{
				if (list.get(n).getWindowText().equals(windowText))
					return list.get(n);
			}
		}
		return null;
	}

	public static synchronized boolean isWindowConfigured(Object[] domains, String windowText)
	{
		return find(domains, windowText) != null;
	}

	/** True unless the window has a rule whose action is other than Close. */
	public static synchronized boolean isCloseAction(Object[] domains, String windowText)
	{
		UnexpectedWindow window = find(domains, windowText);
		return window == null || Message.fmt("uhw.close").equals(window.getAction());
	}

	/** The properties of the window's rule, or null when it has none. */
	public static synchronized Property[] getConfiguredTestObjectProperties(Object[] domains, String windowText)
	{
		UnexpectedWindow window = find(domains, windowText);
		return window == null ? null : window.getProperties();
	}

	/**
	 * Adds the rule to the domain, or replaces the domain's rule of the same
	 * window text; a rename replaces the rule of the old text under the new
	 * one. Also sets the domain's close-window flag.
	 */
	public static synchronized void updateActiveWindows(UnexpectedWindow window, String domain, boolean closeWindow)
	{
		updateCloseWindowFlag(domain, String.valueOf(closeWindow));
		UnexpectedWindow old = find(new Object[] { domain }, window.getWindowText());
		if (window.getModifiedWindowText() != null)
			window.setWindowText(window.getModifiedWindowText());
		window.setModifiedWindowText(null);
		ArrayList<UnexpectedWindow> list = getWindows().get(domain);
		if (old != null)
			list.set(list.indexOf(old), window);
		else
			list.add(window);
	}

	/** Deletes the rules of that window text. */
	public static synchronized void deleteWindow(String windowText)
	{
		for (ArrayList<UnexpectedWindow> list : getWindows().values())
		{
			for (int n = list.size() - 1; n >= 0; n--)
			{
				if (list.get(n).getWindowText().equals(windowText))
					list.remove(n);
			}
		}
	}
}
