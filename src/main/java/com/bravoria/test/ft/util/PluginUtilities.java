package com.bravoria.test.ft.util;

import com.bravoria.test.ft.services.FtInstallOptions;

import java.io.File;

/**
 * Where the parts of the installation are.
 */
public class PluginUtilities
{
	/** The jar of the help pages, doc.jar in the install folder. */
	public static String getDocJar()
	{
		return new File(FtInstallOptions.getInstallDir(), "doc.jar").getPath();
	}
}
