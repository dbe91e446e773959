package com.bravoria.test.ft.util;

/**
 * The configuration file could not be read or written.
 */
public class ConfigReadException extends RuntimeException
{
	public ConfigReadException(String message)
	{
		super(message);
	}
}
