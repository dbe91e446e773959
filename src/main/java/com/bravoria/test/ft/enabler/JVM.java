package com.bravoria.test.ft.enabler;

import java.io.File;

/**
 * A Java environment: its folder is the lib folder of the Java home, whose
 * bin folder holds the run command.
 */
public class JVM extends Environment
{
	private String runCommand = "java";
	private String runOptions = "";

	public String getRunCommand()
	{
		return runCommand;
	}

	public void setRunCommand(String runCommand)
	{
		this.runCommand = runCommand;
	}

	public String getRunOptions()
	{
		return runOptions;
	}

	public void setRunOptions(String runOptions)
	{
		this.runOptions = runOptions;
	}

	/**
	 * The lib folder of the Java home that file is, or whose bin or lib
	 * folder it is; null when it is no Java home (bin/java and lib).
	 */
	public static File validateFile(File file)
	{
		File home = file.getAbsoluteFile();
		if ((home.getName().equals("bin") || home.getName().equals("lib")) && !isJavaHome(home))
			home = home.getParentFile();
		return home != null && isJavaHome(home) ? new File(home, "lib") : null;
	}

	static boolean isJavaHome(File dir)
	{
		return hasFile(new File(dir, "bin"), new String[] { "java", "java.exe" }) && new File(dir, "lib").isDirectory();
	}
}
