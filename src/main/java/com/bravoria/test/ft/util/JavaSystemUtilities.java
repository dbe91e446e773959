package com.bravoria.test.ft.util;

import com.bravoria.test.ft.services.FtInstallOptions;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Where the tool set's own classes are, for the class path of a JVM that it
 * starts, and its install folder. Both the core util and the core components
 * are in one jar or class folder here.
 */
public class JavaSystemUtilities
{
	public static String getCoreUtilJar(FtDebug debug)
	{
		try
		{
			return new File(JavaSystemUtilities.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		}
		catch (URISyntaxException e)
		{
			debug.exception(e.getMessage(), e);
			return null;
		}
	}

	public static String getCoreComponentsJar(FtDebug debug)
	{
		return getCoreUtilJar(debug);
	}

	/** The tool set's install folder, which holds its jar. */
	public static String getInstallDir()
	{
		return FtInstallOptions.getInstallDir();
	}
}
