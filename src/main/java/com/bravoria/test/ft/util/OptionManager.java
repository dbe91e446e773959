package com.bravoria.test.ft.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The run-time options ("rt.*"): a value set here, else the system property
 * of the same name.
 */
public class OptionManager
{
	private static Map<String, String> options = new HashMap<String, String>();

	public static String getString(String name)
	{
		String value = options.get(name);
		return value != null ? value : System.getProperty(name);
	}

	public static boolean getBoolean(String name)
	{
		return Boolean.valueOf(getString(name)).booleanValue();
	}

	public static int getInteger(String name)
	{
		return Integer.parseInt(getString(name));
	}

	public static void set(String name, String value)
	{
		options.put(name, value);
	}
}
