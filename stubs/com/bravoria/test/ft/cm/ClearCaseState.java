package com.bravoria.test.ft.cm;

/**
 * Stand-in for the source-control state of a file: outside source control,
 * so never checked out.
 */
public class ClearCaseState
{
	public boolean isCheckedOutSelf()
	{
		return false;
	}
}
