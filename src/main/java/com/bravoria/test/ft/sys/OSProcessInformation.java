package com.bravoria.test.ft.sys;

/**
 * A process started by OperatingSystem.exec, and its exit code once it ended.
 */
public class OSProcessInformation
{
	public int exitCode = 0;
	Process process = null;
}
