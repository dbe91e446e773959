package com.bravoria.test.ft.vp.impl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores and loads verification point baselines: a baseline file holds the
 * VP's data (a TestData) as a serialized Java object. A file that cannot be
 * read or written throws a RuntimeException naming it.
 */
public class FtVerificationPointData
{
	public static Object load(String file)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try
			{
				return in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot read the verification point " + file, e);
		}
	}

	public static void store(String file, Object vp)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try
			{
				out.writeObject(vp);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot write the verification point " + file, e);
		}
	}
}
