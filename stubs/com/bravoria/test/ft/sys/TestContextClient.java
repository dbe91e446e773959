package com.bravoria.test.ft.sys;

import com.bravoria.test.ft.util.FtDebug;

/**
 * Stand-in for the client of the test engine's test context, through which
 * the tools reach the engine that runs the scripts of a datastore. The engine
 * stand-in runs in this JVM, so there is nothing to connect to: creating the
 * client notes the datastore in the log.
 */
public class TestContextClient
{
	private static FtDebug debug = new FtDebug("sys");

	public static void create(String datastore)
	{
		debug.debug("test context of " + datastore);
	}

	/** The name by which the engine reaches this client: this JVM's process name. */
	public static String getMailslotName()
	{
		return java.lang.management.ManagementFactory.getRuntimeMXBean().getName();
	}
}
