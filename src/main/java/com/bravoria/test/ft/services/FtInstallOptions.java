package com.bravoria.test.ft.services;

import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.JavaSystemUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The install folder (the system property "ft.install.dir", else the folder of
 * the tool set's jar) and the install options kept there in ivory.properties.
 */
public class FtInstallOptions
{
	private static FtDebug debug = new FtDebug("services");
	private static Properties options = null;

	public static String getInstallDir()
	{
		String dir = System.getProperty("ft.install.dir");
		if (dir != null)
			return dir;
		File code = new File(JavaSystemUtilities.getCoreUtilJar(debug));
		return code.isDirectory() ? code.getPath() : code.getParent();
	}

	public static synchronized String getOption(String name)
	{
		if (options == null)
		{
			options = new Properties();
			File file = new File(getInstallDir(), "ivory.properties");
			if (file.exists())
			{
				try
				{
					FileInputStream in = new FileInputStream(file);
					options.load(in);
					in.close();
				}
				catch (IOException e)
				{
					debug.exception(e.getMessage(), e);
				}
			}
		}
		return options.getProperty(name);
	}

	/** The install option as true or false; the default when it is not set. */
	public static boolean getBooleanOption(String name, boolean defaultValue)
	{
		String value = getOption(name);
		return value != null ? Boolean.valueOf(value).booleanValue() : defaultValue;
	}
}
