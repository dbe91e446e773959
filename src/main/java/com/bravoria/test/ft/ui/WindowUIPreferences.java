package com.bravoria.test.ft.ui;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.PropertiesFile;

import java.awt.Rectangle;
import java.io.File;
import java.util.Properties;

/**
 * The saved layout of one window (its bounds, whether it was iconified, and
 * values such as split locations), kept as the properties file
 * NAME.window.properties in the configuration folder. Values are Strings,
 * Integers or Booleans and come back with the type they were set with.
 */
public class WindowUIPreferences
{
	private static FtDebug debug = new FtDebug("ui");

	private File file;
	private Properties properties = new Properties();

	private WindowUIPreferences(String name)
	{
		file = new File(OperatingSystem.getConfigurationDir(), name + ".window.properties");
		if (file.exists())
		{
			try
			{
				properties = PropertiesFile.load(file);
			}
			catch (Exception e)
			{
				debug.exception("Error reading " + file, e);
			}
		}
	}

	public static WindowUIPreferences getWindowUIPreferences(String name)
	{
		return new WindowUIPreferences(name);
	}

	/** The saved bounds, or null when none were saved. */
	public Rectangle getRectangle()
	{
		String value = properties.getProperty("window.bounds");
		if (value == null)
			return null;
		String[] v = value.split(",");
		return new Rectangle(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
	}

	public void setRectangle(Rectangle r)
	{
		properties.setProperty("window.bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	public void setIconified(boolean iconified)
	{
		properties.setProperty("window.iconified", String.valueOf(iconified));
	}

	public Object getProperty(String name)
	{
		String value = properties.getProperty("value." + name);
		if (value == null)
			return null;
		// The first character tells the type: I(nteger), B(oolean) or S(tring).
		String text = value.substring(1);
		switch (value.charAt(0))
		{
			case 'I':
				return Integer.valueOf(text);
			case 'B':
				return Boolean.valueOf(text);
			default:
				return text;
		}
	}

	public void setProperty(String name, Object value)
	{
		char type = value instanceof Integer ? 'I' : value instanceof Boolean ? 'B' : 'S';
		properties.setProperty("value." + name, type + value.toString());
	}

	public void save()
	{
		try
		{
			PropertiesFile.store(file, properties, null);
		}
		catch (Exception e)
		{
			debug.exception("Error writing " + file, e);
		}
	}
}
