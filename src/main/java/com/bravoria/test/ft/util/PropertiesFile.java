package com.bravoria.test.ft.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads and writes a properties file: of the datastore, such as an object
 * map, a script definition or a visual object map, or of the configuration
 * folder; a failure is an UncheckedIOException.
 */
public class PropertiesFile
{
	public static Properties load(File file)
	{
		Properties p = new Properties();
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				p.load(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return p;
	}

	public static void store(File file, Properties p, String comment)
	{
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				p.store(out, comment);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
