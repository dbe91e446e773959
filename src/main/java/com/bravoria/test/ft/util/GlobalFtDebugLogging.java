package com.bravoria.test.ft.util;

/**
 * Logs the start and end of the tool set's background threads.
 */
public class GlobalFtDebugLogging
{
	private static FtDebug debug = new FtDebug("threads");

	public static void logThreadStart(Thread thread)
	{
		if (FtDebug.DEBUG)
			debug.debug("start " + thread.getName() + " (" + thread.getClass().getName() + ")");
	}

	public static void logThreadEnd(Thread thread)
	{
		if (FtDebug.DEBUG)
			debug.debug("end " + thread.getName() + " (" + thread.getClass().getName() + ")");
	}
}
