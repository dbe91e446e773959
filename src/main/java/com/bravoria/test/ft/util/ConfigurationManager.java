/*
 * Keeps one Configuration per process in a static cache, shared by every public method and guarded
 * by the class lock they all take. getCurrentConfig reads the properties file on first use or on
 * reload, and falls back to getDefaultConfig when the file is missing. storeCurrentConfig writes
 * the cached or freshly loaded configuration back in the same key layout that read parses. File
 * errors from PropertiesFile come out as ConfigReadException, carrying the file and the cause's
 * message.
 */
package com.bravoria.test.ft.util;

import com.bravoria.test.ft.enabler.Browser;
import com.bravoria.test.ft.enabler.EclipseShell;
import com.bravoria.test.ft.enabler.JVM;
import com.bravoria.test.ft.sys.OperatingSystem;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Reads and stores the current configuration, in the file
 * configuration.properties of the configuration folder: jvm.N.name, .path,
 * .runCommand, .runOptions; browser.N.name, .kind, .path, .command;
 * eclipse.N.name, .path; default.jvm and default.browser.
 */
public class ConfigurationManager
{
	private static FtDebug debug = new FtDebug("config");
	/**
	 * Null until the first getCurrentConfig or getDefaultConfig call.
	 */
	private static Configuration current = null;

	private static File getFile()
	{
		return new File(OperatingSystem.getConfigurationDir(), "configuration.properties");
	}

	public static synchronized Configuration getCurrentConfig()
	{
		return getCurrentConfig(false);
	}

	/**
	 * The current configuration, read from its file when there is none yet
	 * or reload is set. Without a file it is the default configuration.
	 */
	public static synchronized Configuration getCurrentConfig(boolean reload)
	{
		// When the file is missing, even on reload, getDefaultConfig replaces the cache. Later
		// calls without reload then return that default until the file exists and a reload is
		// asked for.
		if (current == null || reload)
		{
			File file = getFile();
			if (!file.exists())
				return getDefaultConfig();
			current = read(file);
		}
		return current;
	}

	/**
	 * A new configuration, now the current one, with the JVM that runs the
	 * tools as its default JVM.
	 */
	public static synchronized Configuration getDefaultConfig()
	{
		current = new Configuration();
		// The JVM list is filled from the running JVM's java.home folder; the default is set only
		// when that gave at least one JVM.
		current.getJvmList().setDirs(new File[] { new File(System.getProperty("java.home")) });
		if (current.getJvmList().length() > 0)
			current.setAsDefault(current.getJvmList().getJVM(0));
		return current;
	}

	/** The configurations read so far, or null before the first. */
	public static synchronized Vector getConfigurationList()
	{
		// The list never holds more than the one cached configuration.
		if (current == null)
			return null;
		Vector list = new Vector();
		list.addElement(current);
		return list;
	}

	private static Configuration read(File file)
	{
		Properties props;
		try
		{
			props = PropertiesFile.load(file);
		}
		catch (UncheckedIOException e)
		{
			// The cause of an UncheckedIOException is always its IOException, so its message names
			// what went wrong with the file.
			throw new ConfigReadException(Message.fmt("config.read_error", file, e.getCause().getMessage()));
		}
		Configuration config = new Configuration();
		// Each list is read by counting from 0 and stops at the first index with no path. With
		// jvm.0.path and jvm.2.path but no jvm.1.path, only jvm.0 is read. A missing name, command
		// or option becomes "".
		for (int i = 0; props.getProperty("jvm." + i + ".path") != null; i++)
		{
			JVM jvm = new JVM();
			jvm.setName(props.getProperty("jvm." + i + ".name", ""));
			jvm.setPath(props.getProperty("jvm." + i + ".path"));
			jvm.setRunCommand(props.getProperty("jvm." + i + ".runCommand", ""));
			jvm.setRunOptions(props.getProperty("jvm." + i + ".runOptions", ""));
			config.getJvmList().getJVMs().addElement(jvm);
		}
		for (int i = 0; props.getProperty("browser." + i + ".path") != null; i++)
		{
			Browser browser = new Browser();
			browser.setName(props.getProperty("browser." + i + ".name", ""));
			browser.setKind(props.getProperty("browser." + i + ".kind", ""));
			browser.setPath(props.getProperty("browser." + i + ".path"));
			browser.setCommand(props.getProperty("browser." + i + ".command", ""));
			config.getBrowserList().getBrowsers().addElement(browser);
		}
		for (int i = 0; props.getProperty("eclipse." + i + ".path") != null; i++)
		{
			EclipseShell eclipse = new EclipseShell();
			eclipse.setName(props.getProperty("eclipse." + i + ".name", ""));
			eclipse.setPath(props.getProperty("eclipse." + i + ".path"));
			config.getEclipseShellList().getEclipseShells().addElement(eclipse);
		}
		// Absent defaults read as "", the same value Configuration uses for no default.
		config.getDefaults().defaultJVM = props.getProperty("default.jvm", "");
		config.getDefaults().defaultBrowser = props.getProperty("default.browser", "");
		return config;
	}

	/**
	 * Writes the current configuration to its file.
	 */
	public static synchronized void storeCurrentConfig()
	{
		// Going through getCurrentConfig means that storing before any read first loads the file,
		// or makes the default configuration and stores that.
		Configuration config = getCurrentConfig();
		Properties props = new Properties();
		// Indexes are written from 0 without gaps, which is what the read loops need to find every
		// entry again.
		for (int i = 0; i < config.getJvmList().length(); i++)
		{
			JVM jvm = config.getJvmList().getJVM(i);
			props.setProperty("jvm." + i + ".name", jvm.getName());
			// Properties rejects null values with a NullPointerException, so every name, path,
			// kind, command and option written here must be non-null.
			props.setProperty("jvm." + i + ".path", jvm.getPath());
			props.setProperty("jvm." + i + ".runCommand", jvm.getRunCommand());
			props.setProperty("jvm." + i + ".runOptions", jvm.getRunOptions());
		}
		for (int i = 0; i < config.getBrowserList().length(); i++)
		{
			Browser browser = config.getBrowserList().getBrowser(i);
			props.setProperty("browser." + i + ".name", browser.getName());
			props.setProperty("browser." + i + ".kind", browser.getKind());
			props.setProperty("browser." + i + ".path", browser.getPath());
			props.setProperty("browser." + i + ".command", browser.getCommand());
		}
		for (int i = 0; i < config.getEclipseShellList().length(); i++)
		{
			EclipseShell eclipse = config.getEclipseShellList().getEclipseShell(i);
			props.setProperty("eclipse." + i + ".name", eclipse.getName());
			props.setProperty("eclipse." + i + ".path", eclipse.getPath());
		}
		props.setProperty("default.jvm", config.getDefaults().getDefaultJVM());
		props.setProperty("default.browser", config.getDefaults().getDefaultBrowser());
		File file = getFile();
		try
		{
			// A failed write is wrapped the same way as a failed read, but with its own message
			// key.
			PropertiesFile.store(file, props, "configuration");
		}
		catch (UncheckedIOException e)
		{
			throw new ConfigReadException(Message.fmt("config.write_error", file, e.getCause().getMessage()));
		}
		// Logged only when the ft.debug property is true.
		if (FtDebug.DEBUG)
			debug.debug("stored " + file);
	}
}
