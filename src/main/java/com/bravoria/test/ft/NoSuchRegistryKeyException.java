package com.bravoria.test.ft;

/**
 * Thrown when a registry key asked for does not exist.
 */
public class NoSuchRegistryKeyException extends Exception
{
	public NoSuchRegistryKeyException(String key)
	{
		super(key);
	}
}
