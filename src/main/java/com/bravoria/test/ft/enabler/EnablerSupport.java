package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.services.FtInstallOptions;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.Message;

import java.io.File;

/**
 * Enabling without the enabler's window: a file or folder given by name, and
 * the default environments (the default JRE of the configuration, the JRE
 * that runs the tools, and the folders of the install option
 * "rational.test.ft.enabler.default_environments", separated by the path
 * separator).
 */
public class EnablerSupport
{
	/** The file or keyword that the enabler was started to enable, or null. */
	public static String fileToEnable = null;

	private static EnablerSupport enablerSupport = null;

	private String[] defaultEnvironments;
	private int next = 0;

	private EnablerSupport()
	{
		String option = FtInstallOptions.getOption("rational.test.ft.enabler.default_environments");
		defaultEnvironments = option == null || option.length() == 0 ? new String[0] : option.split(File.pathSeparator);
	}

	public static synchronized EnablerSupport getEnablerSupport()
	{
		if (enablerSupport == null)
			enablerSupport = new EnablerSupport();
		return enablerSupport;
	}

	/**
	 * Adds the Eclipse shell, JVM or browser in that folder to the
	 * configuration and enables it; verbose prints what was enabled.
	 */
	public static void enableNoUI(String whatToEnable, Configuration configuration, boolean verbose)
	{
		File file = new File(whatToEnable);
		if (!file.exists())
			throw new EnablerException(Message.fmt("enabler.filechoosermsg1", whatToEnable));
		Environment environment;
		if (EclipseShell.looksLikeEclipseShell(file))
		{
			configuration.getEclipseShellList().setDirs(new File[] { file });
			environment = configuration.getEclipseShellList().getEclipseShellByPath(file.getAbsolutePath());
		}
		else if (JVM.validateFile(file) != null)
		{
			configuration.getJvmList().setDirs(new File[] { file });
			environment = configuration.getJvmList().getJVMByPath(JVM.validateFile(file).getPath());
		}
		else if (Browser.looksLikeSupportedBrowser(file))
		{
			configuration.getBrowserList().setDirs(new File[] { file });
			environment = configuration.getBrowserList().getBrowserByPath(file.getAbsolutePath());
		}
		else
			throw new EnablerException(Message.fmt("enabler.filechoosermsg5", whatToEnable));
		environment.enable();
		if (verbose)
			System.out.println(environment.getName() + ": " + environment.getPath());
	}

	public int getDefaultEnvironmentsCount()
	{
		return defaultEnvironments.length;
	}

	/** Enables the configuration's default JVM. */
	public void enableDefaultJRE()
	{
		Configuration configuration = ConfigurationManager.getCurrentConfig();
		JVM jvm = configuration.getJvmList().getJVM(configuration.getDefaults().getDefaultJVM());
		if (jvm != null)
			jvm.enable();
	}

	/** Enables the JRE that runs the tools. */
	public void enableRftDefaultJRE()
	{
		File lib = JVM.validateFile(new File(System.getProperty("java.home")));
		if (lib != null)
		{
			JVM jvm = new JVM();
			jvm.setDir(lib);
			jvm.enable();
		}
	}

	/** Enables the next default environment in the configuration and returns its folder. */
	public String enableNextDefaultEnvironment()
	{
		String environment = defaultEnvironments[next++];
		enableNoUI(environment, ConfigurationManager.getCurrentConfig(), false);
		return environment;
	}
}
