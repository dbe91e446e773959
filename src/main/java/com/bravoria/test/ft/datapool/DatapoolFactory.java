package com.bravoria.test.ft.datapool;

import com.bravoria.test.ft.RationalTestException;
import com.bravoria.test.ft.util.FtDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.hyades.edit.datapool.Datapool;
import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * Loads datapools. A datapool file is a comma-separated table whose first
 * line names its variables.
 */
public class DatapoolFactory
{
	private static final FtDebug debug = new FtDebug("datapool");
	private static DatapoolFactory factory = new DatapoolFactory();

	public static DatapoolFactory get()
	{
		return factory;
	}

	/** The datapool of that file, or null when it cannot be read. */
	public IDatapool loadForEdit(File file, boolean shared)
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			String header = in.readLine();
			in.close();
			return new Datapool(file, header == null ? new String[0] : header.split(","));
		}
		catch (Exception e)
		{
			debug.exception("Cannot load datapool " + file, e);
			return null;
		}
	}

	/** Releases the datapool: a datapool holds no file open, so nothing is left to release. */
	public void unload(IDatapool datapool)
	{
	}

	/** Saves the datapool to the file it was loaded from. */
	public void save(IDatapool datapool)
	{
		saveAs(datapool, ((Datapool) datapool).getFile());
	}

	/**
	 * Saves the datapool to that file. Its records are not held in memory, so
	 * the file it was loaded from is copied there; saving to that same file
	 * leaves it as it is.
	 */
	public void saveAs(IDatapool datapool, File file)
	{
		File source = ((Datapool) datapool).getFile();
		try
		{
			if (!source.getCanonicalFile().equals(file.getCanonicalFile()))
				Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			throw new RationalTestException("Cannot save the datapool " + file + ": " + e.getMessage());
		}
	}

	/** The file the datapool was loaded from. */
	public String getLoadFileName(IDatapool datapool)
	{
		return ((Datapool) datapool).getFile().getPath();
	}
}
