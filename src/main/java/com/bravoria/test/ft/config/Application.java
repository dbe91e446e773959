package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.OperatingSystem;

import java.io.File;
import java.util.Arrays;

/**
 * An application under test: its name, its kind ("java", "html",
 * "executable", "sap" or "flex"), the folder that holds it (path), the command
 * that starts it and the folder it runs in.
 */
public class Application
{
	/** The SAP GUI client programs. */
	private static final String[] SAP_CLIENTS = { "saplogon.exe", "sapshcut.exe", "sapgui.exe", "saplgpad.exe" };

	private String name = "";
	private String kind = "";
	private String path = "";
	private String command = "";
	private String workingDir = "";

	public Application()
	{
	}

	/**
	 * The application that the file is: named after the file without its
	 * extension, of the kind validateApp gives, run in the file's folder.
	 */
	public Application(File file)
	{
		File dir = file.getAbsoluteFile().getParentFile();
		setFile(dir);
		setWorkingDir(dir.getPath());
		setCommand(file.getName());
		int dot = command.lastIndexOf('.');
		setName(dot > 0 ? command.substring(0, dot) : command);
		setKind(validateApp(dir, command));
	}

	/**
	 * The kind of application that the file command in dir is, by its name:
	 * "java" (.class, .jar), "html" (.html, .htm), "flex" (.mxml, .as, .swf,
	 * .swc), "sap" (a SAP GUI client), "executable" (isExecutable), else
	 * "none".
	 */
	public static String validateApp(File dir, String command)
	{
		String name = command.toLowerCase();
		if (name.endsWith(".class") || name.endsWith(".jar"))
			return "java";
		else if (name.endsWith(".html") || name.endsWith(".htm"))
			return "html";
		else if (name.endsWith(".mxml") || name.endsWith(".as") || name.endsWith(".swf") || name.endsWith(".swc"))
			return "flex";
		else if (Arrays.asList(SAP_CLIENTS).contains(name))
			return "sap";
		else if (isExecutable(dir, command))
			return "executable";
		return "none";
	}

	/**
	 * Whether the file command in dir is a program: on Windows an .exe, .bat
	 * or .cmd file, elsewhere a file that may be executed.
	 */
	public static boolean isExecutable(File dir, String command)
	{
		File file = new File(dir, command);
		if (OperatingSystem.isWindows())
		{
			String name = command.toLowerCase();
			return (name.endsWith(".exe") || name.endsWith(".bat") || name.endsWith(".cmd"));
		}
		return file.isFile() && file.canExecute();
	}

	/**
	 * The SAP GUI install folder, which the Windows registry names. There is
	 * no registry on this platform, so there is none: "".
	 */
	public static String getPathFromKeyForSap()
	{
		return "";
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getKind()
	{
		return kind;
	}

	public void setKind(String kind)
	{
		this.kind = kind;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/** The folder that holds the application, as its path. */
	public void setFile(File dir)
	{
		path = dir.getPath();
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public String getWorkingDir()
	{
		return workingDir;
	}

	public void setWorkingDir(String workingDir)
	{
		this.workingDir = workingDir;
	}
}
