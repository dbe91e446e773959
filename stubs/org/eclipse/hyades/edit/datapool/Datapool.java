package org.eclipse.hyades.edit.datapool;

import java.io.File;

/**
 * Stand-in for a datapool of the Eclipse test platform's datapool library,
 * which no package registry serves: a datapool loaded from a file, whose
 * variables are the column names of the file's first line.
 */
public class Datapool implements IDatapool
{
	private File file;
	private String[] names;

	public Datapool(File file, String[] names)
	{
		this.file = file;
		this.names = names;
	}

	public File getFile()
	{
		return file;
	}

	public int getVariableCount()
	{
		return names.length;
	}

	public IDatapoolVariable getVariable(final int index)
	{
		return new IDatapoolVariable()
		{
			public String getName()
			{
				return names[index];
			}
		};
	}
}
