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
	/** The defaults of the options that have one, in seconds. */
	private static Map<String, String> DEFAULTS = new HashMap<String, String>();

	static
	{
		DEFAULTS.put("rt.time.maximum_wait_for_existence_time", "120.0");
		DEFAULTS.put("rt.time.wait_for_existence_delay_between_retries", "2.0");
		DEFAULTS.put("rt.recognition_threshold", "10000");
		DEFAULTS.put("rt.recognition_threshold_lastchance", "20000");
	}

	public static String getString(String name)
	{
		String value = options.get(name);
		return value != null ? value : System.getProperty(name);
	}

	public static boolean getBoolean(String name)
	{
		return Boolean.valueOf(getString(name)).booleanValue();
	}

	/** The option as a number, or its default when it is not set. */
	public static int getInteger(String name)
	{
		String value = getString(name);
		return Integer.parseInt(value != null ? value : DEFAULTS.get(name));
	}

	public static void set(String name, String value)
	{
		options.put(name, value);
	}

	/** The option as a number, or its default when it is not set. */
	public static double getDouble(String name)
	{
		String value = getString(name);
		return Double.parseDouble(value != null ? value : DEFAULTS.get(name));
	}
}
