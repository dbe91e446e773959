package com.bravoria.test.ft.cm;

/**
 * Stand-in for the source-control client. Nothing is under source control
 * here, so every path is in the state of a file outside it.
 */
public class ClearCase
{
	private static ClearCase instance = new ClearCase();

	public static ClearCase getInstance()
	{
		return instance;
	}

	public ClearCaseState getState(String path)
	{
		return new ClearCaseState();
	}
}
