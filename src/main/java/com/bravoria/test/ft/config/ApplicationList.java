package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.PropertiesFile;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.Vector;

/**
 * A list of applications under test, sorted by name (ignoring case). The
 * tool's list is kept in the file applications.properties of the
 * configuration folder: app.N.name, .kind, .path, .command, .workingDir.
 */
public class ApplicationList
{
	private static FtDebug debug = new FtDebug("applicationConfigurationTool");

	private Vector<Application> list = new Vector<Application>();

	private static File getFile()
	{
		return new File(OperatingSystem.getConfigurationDir(), "applications.properties");
	}

	/** Adds an application for each file. */
	public void add(File[] files)
	{
		for (int i = 0; i < files.length; i++)
			add(new Application(files[i]));
	}

	/**
	 * Adds the application in its place by name, and returns that place; -1
	 * when the same application (kind, path and command) is already listed.
	 */
	public int add(Application app)
	{
		int index = 0;
		for (Application entry : list)
		{
			if (entry.getKind().equals(app.getKind()) && entry.getPath().equals(app.getPath())
				&& entry.getCommand().equals(app.getCommand()))
				return -1;
			if (entry.getName().compareToIgnoreCase(app.getName()) <= 0)
				index++;
		}
		list.insertElementAt(app, index);
		return index;
	}

	/**
	 * Adds the applications of other, and returns the place of the last one
	 * added; -1 when none was.
	 */
	public int add(ApplicationList other)
	{
		Application added = null;
		for (Application app : other.list)
		{
			if (add(app) >= 0)
				added = app;
		}
		return list.indexOf(added);
	}

	/** The names, as the list shows them. */
	public String[] getFileListSorted()
	{
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = list.elementAt(i).getName();
		return names;
	}

	/** Reads the applications kept in the configuration folder. */
	public void load()
	{
		File file = getFile();
		if (!file.exists())
			return;
		Properties props = new Properties();
		try
		{
			props = PropertiesFile.load(file);
		}
		catch (UncheckedIOException e)
		{
			debug.exception("Error reading " + file, e.getCause());
		}
		for (int i = 0; props.getProperty("app." + i + ".name") != null; i++)
		{
			Application app = new Application();
			app.setName(props.getProperty("app." + i + ".name"));
			app.setKind(props.getProperty("app." + i + ".kind", ""));
			app.setPath(props.getProperty("app." + i + ".path", ""));
			app.setCommand(props.getProperty("app." + i + ".command", ""));
			app.setWorkingDir(props.getProperty("app." + i + ".workingDir", ""));
			add(app);
		}
	}

	/** Keeps the applications in the configuration folder. */
	public void store()
	{
		Properties props = new Properties();
		for (int i = 0; i < list.size(); i++)
		{
			Application app = list.elementAt(i);
			props.setProperty("app." + i + ".name", app.getName());
			props.setProperty("app." + i + ".kind", app.getKind());
			props.setProperty("app." + i + ".path", app.getPath());
			props.setProperty("app." + i + ".command", app.getCommand());
			props.setProperty("app." + i + ".workingDir", app.getWorkingDir());
		}
		try
		{
			PropertiesFile.store(getFile(), props, "Applications under test");
		}
		catch (UncheckedIOException e)
		{
			debug.exception("Error writing " + getFile(), e.getCause());
		}
	}
}
