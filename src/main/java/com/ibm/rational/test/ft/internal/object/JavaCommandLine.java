package com.ibm.rational.test.ft.internal.object;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.ui.Display;
import com.bravoria.test.ft.ui.DisplayStatus;

import java.io.File;

/**
 * The command line of a second JVM that compares VP files in the
 * comparator window, and the main that JVM runs. The JVM gets this JVM's
 * class path, and the files and "ft." settings, the paths among them made
 * absolute, as it starts in another folder.
 */
public class JavaCommandLine
{
	/** The command line that compares left and right with the baseline (any may be null) of the datastore. */
	public static String getJavaCommandLine(String datastore, String baseline, String left, String right)
	{
		StringBuffer cmd = new StringBuffer(quote(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"));
		for (String name : System.getProperties().stringPropertyNames())
		{
			if (name.startsWith("ft."))
				cmd.append(" ").append(quote("-D" + name + "=" + absolute(System.getProperty(name))));
		}
		StringBuffer classPath = new StringBuffer();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			classPath.append(classPath.length() == 0 ? "" : File.pathSeparator).append(new File(entry).getAbsolutePath());
		cmd.append(" -cp ").append(quote(classPath.toString()));
		cmd.append(" ").append(JavaCommandLine.class.getName());
		for (String arg : new String[] { datastore, baseline, left, right })
			cmd.append(" ").append(quote(String.valueOf(absolute(arg))));
		return cmd.toString();
	}

	/** The file made absolute where it exists from this JVM's folder (the other JVM starts in another); else as given. */
	private static String absolute(String file)
	{
		return file != null && new File(file).exists() ? new File(file).toPath().toAbsolutePath().normalize().toString() : file;
	}

	private static String quote(String s)
	{
		return OperatingSystem.isWindows() ? "\"" + s + "\"" : "'" + s.replace("'", "'\\''") + "'";
	}

	/** Compares as the arguments say: datastore, baseline, left, right ("null" for none); ends when the window closes. */
	public static void main(String[] args)
	{
		for (int i = 0; i < args.length; i++)
			args[i] = args[i].equals("null") ? null : args[i];
		DisplayStatus status = new Display().compare(args[0], args[1], args[2], args[3]);
		if (status == null)
			System.exit(1);
	}
}
