package com.bravoria.test.ft.util;

/**
 * Settings of the tools' configuration file.
 */
public class ConfigFile
{
	/**
	 * Whether images are taken with the engine's own imaging library instead
	 * of the Java image classes. That library is not part of these tools, so
	 * never.
	 */
	public static boolean shouldUseCustomImaging()
	{
		return false;
	}
}
