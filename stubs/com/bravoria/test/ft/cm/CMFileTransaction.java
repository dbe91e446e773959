package com.bravoria.test.ft.cm;

import java.io.File;

/**
 * Stand-in for the source-control transaction of one file. Nothing is under
 * source control here, so a file is never checked in, and a checkout
 * succeeds where the file is writable.
 */
public class CMFileTransaction
{
	private File file;

	public CMFileTransaction(File file)
	{
		this.file = file;
	}

	public CMFileTransaction(String fileName)
	{
		this(new File(fileName));
	}

	public boolean isUnderCM()
	{
		return false;
	}

	public boolean isCheckedOutSelf()
	{
		return false;
	}

	/** Whether the file can be written. */
	public boolean checkoutIfNecessary(String comment, boolean interactive, boolean reserved)
	{
		return file.canWrite();
	}
}
