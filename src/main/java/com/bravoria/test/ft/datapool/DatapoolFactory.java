package com.bravoria.test.ft.datapool;

import com.bravoria.test.ft.util.FtDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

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

	/** The file the datapool was loaded from. */
	public String getLoadFileName(IDatapool datapool)
	{
		return ((Datapool) datapool).getFile().getPath();
	}
}
