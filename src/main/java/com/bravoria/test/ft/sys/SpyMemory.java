package com.bravoria.test.ft.sys;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A named value that every process of the tool set can see, such as the
 * "Enabler_Started" marker that refuses a second start. It is kept as a file
 * in the configuration folder while it exists.
 */
public class SpyMemory
{
	/** Creates the named marker holding value. */
	public SpyMemory(String name, int value)
	{
		try
		{
			FileWriter writer = new FileWriter(file(name));
			writer.write(Integer.toString(value));
			writer.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static File file(String name)
	{
		return new File(OperatingSystem.getConfigurationDir(), name + ".spy");
	}

	/** The marker of that name, or null when none exists. */
	public static SpyMemory locate(String name)
	{
		File file = file(name);
		if (!file.exists())
			return null;
		return new SpyMemory();
	}

	private SpyMemory()
	{
	}

	public static void delete(String name)
	{
		file(name).delete();
	}
}
