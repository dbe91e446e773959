package com.bravoria.test.ft.sys;

import com.bravoria.test.ft.NoSuchRegistryKeyException;
import com.bravoria.test.ft.util.FtDebug;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Operating system services: the platform, the configuration folder, the
 * environment handed to child processes, and running commands.
 * The Windows registry is not available on this platform: the registry calls
 * are a plain stand-in that finds no key and writes nothing.
 */
public class OperatingSystem
{
	private static FtDebug debug = new FtDebug("sys");

	/** Environment values set by setenv, handed to every command run by exec. */
	private static Map<String, String> env = new HashMap<String, String>();

	public static boolean isWindows()
	{
		return File.separatorChar == '\\';
	}

	/**
	 * The folder that holds the configuration files: the system property
	 * "ft.config.dir", else ".ftconfig" in the user's home. It is created when
	 * missing; null when it cannot be.
	 */
	public static String getConfigurationDir()
	{
		File dir = new File(System.getProperty("ft.config.dir",
			System.getProperty("user.home") + File.separator + ".ftconfig"));
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		return dir.getPath();
	}

	public static boolean isFileWriteable(String path)
	{
		File file = new File(path);
		return file.exists() ? file.canWrite() : file.getAbsoluteFile().getParentFile().canWrite();
	}

	public static String getenv(String name)
	{
		String value = env.get(name);
		return value != null ? value : System.getenv(name);
	}

	public static void setenv(String name, String value)
	{
		env.put(name, value);
	}

	/** Stand-in for the Windows registry: no key exists here. */
	public static int getRegistryIntValue(String key) throws NoSuchRegistryKeyException
	{
		throw new NoSuchRegistryKeyException(key);
	}

	/** Stand-in for the Windows registry: the key cannot be written here. */
	public static void setRegistryDWORDValue(String key, int value, boolean create) throws NoSuchRegistryKeyException
	{
		throw new NoSuchRegistryKeyException(key);
	}

	public static void trimWorkingSetSize()
	{
		System.gc();
	}

	public static OSProcessInformation exec(String cmdLine, String dir, boolean wait)
	{
		return exec(cmdLine, dir, wait, false, false, null, null);
	}

	public static OSProcessInformation exec(String cmdLine, String dir, boolean wait, boolean hidden, boolean detach)
	{
		return exec(cmdLine, dir, wait, hidden, detach, null, null);
	}

	/**
	 * Runs a command line through the system shell in dir, with the
	 * environment of setenv. Standard output goes to outFile and standard
	 * error to errFile where they are given. With wait, returns once it ended.
	 */
	public static OSProcessInformation exec(String cmdLine, String dir, boolean wait, boolean hidden, boolean detach,
			String outFile, String errFile)
	{
		ProcessBuilder pb = isWindows() ? new ProcessBuilder("cmd", "/c", cmdLine) : new ProcessBuilder("sh", "-c", cmdLine);
		pb.directory(new File(dir));
		pb.environment().putAll(env);
		if (outFile != null)
			pb.redirectOutput(new File(outFile));
		else
			pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		if (errFile != null)
			pb.redirectError(new File(errFile));
		else
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		OSProcessInformation info = new OSProcessInformation();
		try
		{
			info.process = pb.start();
			if (wait)
				waitWithTimeout(info, 0);
		}
		catch (IOException e)
		{
			debug.exception("exec " + cmdLine, e);
			info.exitCode = -1;
		}
		return info;
	}

	/**
	 * Waits for the process at most timeout milliseconds (0: no limit).
	 * Returns true when it ended in time; its exit code is then in info.
	 */
	public static boolean waitWithTimeout(OSProcessInformation info, int timeout)
	{
		if (info.process == null)
			return false;
		try
		{
			if (timeout == 0)
				info.process.waitFor();
			else if (!info.process.waitFor(timeout, java.util.concurrent.TimeUnit.MILLISECONDS))
				return false;
			info.exitCode = info.process.exitValue();
			return true;
		}
		catch (InterruptedException e)
		{
			return false;
		}
	}
}
