package com.bravoria.test.ft.enabler;

import java.io.File;
import java.util.Properties;

/**
 * An Eclipse shell: a folder with the eclipse launcher and its plugins
 * folder. Enabling also records whether the GEF support was asked for.
 */
public class EclipseShell extends Environment
{
	public static boolean looksLikeEclipseShell(File dir)
	{
		return new File(dir, "plugins").isDirectory() && hasFile(dir, new String[] { "eclipse", "eclipse.exe" });
	}

	public void enable()
	{
		Properties marker = new Properties();
		marker.setProperty("version", VERSION);
		marker.setProperty("gef", String.valueOf(Enabler.instance != null && Enabler.instance.getgefFlag()));
		enable(marker);
	}

	boolean isGefEnabled()
	{
		Properties marker = readMarker();
		return marker != null && Boolean.valueOf(marker.getProperty("gef")).booleanValue();
	}

	/** False when the shell has lost its plugins folder. */
	public boolean verifyPluginIntegrity()
	{
		return new File(getDir(), "plugins").isDirectory();
	}
}
