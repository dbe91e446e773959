/*
 * Keeps named Serializable preferences in one static map. The map is read from a file in the
 * configuration folder on first use, and the whole map is written back after each change. Both
 * public methods are synchronized, so the first read and each rewrite run under the class lock. A
 * missing or unreadable file leaves an empty map.
 */
package com.bravoria.test.ft.util;

import com.bravoria.test.ft.sys.OperatingSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's preferences by name (such as "font"), kept in the file
 * users.prefs of the configuration folder.
 */
public class UsersPreferences
{
	private static FtDebug debug = new FtDebug("util");
	private static HashMap<String, Serializable> preferences = null;

	private static File getFile()
	{
		return new File(OperatingSystem.getConfigurationDir(), "users.prefs");
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Serializable> load()
	{
		if (preferences == null)
		{
			// The map is set before the file is read, so a failed read leaves it empty and
			// non-null, and the file is not read again during this run.
			preferences = new HashMap<String, Serializable>();
			File file = getFile();
			if (file.exists())
			{
				try
				{
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					preferences = (HashMap<String, Serializable>) in.readObject();
					in.close();
				}
				catch (Exception e)
				{
					// A failed read is only logged, and the preferences start empty.
					debug.exception("Error reading " + file, e);
				}
			}
		}
		return preferences;
	}

	/** The preference of that name, or null when none is kept. */
	public static synchronized Object getPreferences(String name)
	{
		return load().get(name);
	}

	public static synchronized void setPreferences(String name, Serializable value)
	{
		// load() runs first, so the file's earlier entries are kept and written back along with
		// the new value.
		load().put(name, value);
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()));
			out.writeObject(preferences);
			out.close();
		}
		catch (Exception e)
		{
			// A failed write is only logged; the new value stays in memory for the rest of the
			// run.
			debug.exception("Error writing " + getFile(), e);
		}
	}
}
