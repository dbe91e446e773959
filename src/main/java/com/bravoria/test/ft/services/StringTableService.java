package com.bravoria.test.ft.services;

/**
 * Maps the strings that test domains report to the texts to show. No test
 * domain installs a string table here, so every string shows as it is.
 */
public class StringTableService
{
	public static String getString(String text)
	{
		return text;
	}
}
