package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.config.ApplicationValue;
import com.bravoria.test.ft.util.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * What the JVMs, browsers and Eclipse shells have in common: a name and a
 * folder, and whether the folder is enabled for testing. Enabling writes the
 * marker file .ftenabled into the folder, naming the version that enabled it;
 * disabling removes it.
 */
abstract class Environment
{
	static final String VERSION = "1";
	static final String MARKER = ".ftenabled";

	private String name = "";
	private String path = "";

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/** The folder, with the variables of the path translated. */
	public File getDir()
	{
		return new File(ApplicationValue.translate(path));
	}

	public void setDir(File dir)
	{
		path = dir.getPath();
	}

	Properties readMarker()
	{
		Properties marker = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(new File(getDir(), MARKER));
			marker.load(in);
			in.close();
		}
		catch (IOException e)
		{
			return null;
		}
		return marker;
	}

	public boolean isEnabled()
	{
		return new File(getDir(), MARKER).exists();
	}

	public void enable()
	{
		Properties marker = new Properties();
		marker.setProperty("version", VERSION);
		enable(marker);
	}

	void enable(Properties marker)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(new File(getDir(), MARKER));
			marker.store(out, null);
			out.close();
		}
		catch (IOException e)
		{
			throw new EnablerException(Message.fmt("enabler.enable_failed", getDir(), e.getMessage()));
		}
	}

	public void disable()
	{
		new File(getDir(), MARKER).delete();
	}

	/** False when the folder was enabled by another version. */
	public boolean verifyBootstrapIntegrity()
	{
		if (!isEnabled())
			return true;
		Properties marker = readMarker();
		return marker != null && VERSION.equals(marker.getProperty("version"));
	}

	public String toString()
	{
		return name + "=" + path;
	}

	/** True when dir holds a file of one of these names. */
	static boolean hasFile(File dir, String[] names)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (new File(dir, names[i]).isFile())
				return true;
		}
		return false;
	}
}
