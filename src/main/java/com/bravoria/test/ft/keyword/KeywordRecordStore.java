package com.bravoria.test.ft.keyword;

import com.bravoria.test.ft.sys.OperatingSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * What the keyword recorder keeps between recordings: the datapool columns
 * of the keywords, one a line in keywordcolumns.txt of the configuration
 * folder.
 */
public class KeywordRecordStore
{
	/** The keywords' datapool columns, or null when there are none. */
	public static String[] getKeywordDatapoolColumns()
	{
		File file = new File(OperatingSystem.getConfigurationDir(), "keywordcolumns.txt");
		try
		{
			List<String> columns = file.exists() ? Files.readAllLines(file.toPath()) : null;
			return columns == null || columns.isEmpty() ? null : columns.toArray(new String[columns.size()]);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
