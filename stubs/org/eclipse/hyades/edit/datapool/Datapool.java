package org.eclipse.hyades.edit.datapool;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a datapool of the Eclipse test platform's datapool library,
 * which no package registry serves: a datapool loaded from a file, whose
 * variables are the column names of the file's first line, and whose
 * records, its next lines, stay in the file.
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

	/** Adds the column to the file at once: its name to the first line, the value to every record (to a new one if there is none). */
	public void appendVariable(String name, Object initialValue)
	{
		try
		{
			List<String> lines = Files.readAllLines(file.toPath());
			if (lines.isEmpty())
				lines.add("");
			if (lines.size() < 2)
				lines.add(String.join(",", Collections.nCopies(names.length, "")));
			for (int i = 0; i < lines.size(); i++)
				lines.set(i, lines.get(i) + (names.length == 0 ? "" : ",") + (i == 0 ? name : initialValue));
			Files.write(file.toPath(), lines);
			names = Arrays.copyOf(names, names.length + 1);
			names[names.length - 1] = name;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
