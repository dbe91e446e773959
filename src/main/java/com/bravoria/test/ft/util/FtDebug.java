/*
 * Writes lines to System.err for a named subsystem, each prefixed with the subsystem and a level
 * word. All output goes through print. Each public method first decides whether to print: by the
 * DEBUG flag, by comparing its level with LEVEL, or without any check.
 */
package com.bravoria.test.ft.util;

import java.text.MessageFormat;

/**
 * Debug log of one subsystem. Errors, warnings and exceptions always go to
 * System.err; the other levels only when the system property "ft.debug" is
 * true (DEBUG), or for log(level, ...) when level is at most "ft.debug.level".
 */
public class FtDebug
{
	public static final boolean DEBUG = Boolean.getBoolean("ft.debug");
	public static final boolean PERFORMANCETRACE = Boolean.getBoolean("ft.performancetrace");
	/**
	 * LEVEL defaults to 9 with DEBUG and to 0 without. With neither property set, log(0, ...)
	 * still prints and log(1, ...) does not; with ft.debug true, levels 0 to 9 get through.
	 */
	private static final int LEVEL = Integer.getInteger("ft.debug.level", DEBUG ? 9 : 0).intValue();

	private String subsystem;

	public FtDebug(String subsystem)
	{
		this.subsystem = subsystem;
	}

	public static void PerformanceTrace(String area, String kind, String what, String when)
	{
		// Independent of DEBUG; each line ends with the current time in milliseconds.
		if (PERFORMANCETRACE)
			System.err.println("[perf] " + area + " " + kind + " " + what + " " + when + " " + System.currentTimeMillis());
	}

	private void print(String level, String message, Object[] args)
	{
		// MessageFormat runs only when there are arguments, so "loaded {0}" with {"a.txt"} prints
		// "loaded a.txt", while a message without arguments keeps its braces and single quotes as
		// written.
		if (args != null && args.length > 0)
			message = MessageFormat.format(message, args);
		System.err.println("[" + subsystem + "] " + level + ": " + message);
	}

	public void log(int level, String message, Object[] args)
	{
		if (level <= LEVEL)
			print("log" + level, message, args);
	}

	public void log(int level, String message)
	{
		log(level, message, null);
	}

	public void debug(String message)
	{
		if (DEBUG)
			print("debug", message, null);
	}

	public void verbose(String message)
	{
		if (DEBUG)
			print("verbose", message, null);
	}

	public void detail(String message, Object[] args)
	{
		if (DEBUG)
			print("detail", message, args);
	}

	public void detail(String message)
	{
		detail(message, null);
	}

	public void info(String message, Object[] args)
	{
		if (DEBUG)
			print("info", message, args);
	}

	public void info(String message)
	{
		info(message, null);
	}

	public void config(String message, Object[] args)
	{
		if (DEBUG)
			print("config", message, args);
	}

	public void warning(String message)
	{
		print("warning", message, null);
	}

	public void error(String message, Object[] args)
	{
		print("error", message, args);
	}

	public void error(String message)
	{
		error(message, null);
	}

	public void exception(String message, Throwable t)
	{
		print("exception", message, null);
		// The exception line prints even when t is null; only the stack trace is skipped.
		if (t != null)
			t.printStackTrace();
	}

	public void stackTrace(String message, Throwable t, int level)
	{
		// Gated by LEVEL like log, unlike exception, which always prints.
		if (level <= LEVEL)
			exception(message, t);
	}

	public void debug(String message, Object[] args)
	{
		if (DEBUG)
			print("debug", message, args);
	}
}
