package com.bravoria.test.ft.application;

/**
 * Stand-in for the test engine's link to its IDE. No IDE runs beside the
 * tools here, so there is no IDE client.
 */
public class rational_ft_impl
{
	/** The client of the IDE that started the tools, or null when none did. */
	public static IRational_ide getIDEClient()
	{
		return null;
	}
}
