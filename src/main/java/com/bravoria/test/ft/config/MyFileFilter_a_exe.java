/*
 * Limits chooser listings to executables. Directories always pass so the user can navigate. On
 * Windows only names ending in .exe, .bat or .cmd pass, in any letter case, and on other systems
 * every file passes. The description text also depends on the platform.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.util.Message;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for executable applications.
 */
 
class MyFileFilter_a_exe extends FileFilter
{
	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		else if (OperatingSystem.isWindows())
		{
			// Lowercasing first lets RUN.BAT match ".bat".
			String name = file.getName().toLowerCase();
			return (name.endsWith(".exe") || name.endsWith(".bat") || name.endsWith(".cmd"));
		}
		else
			return true;
	}

	public String getDescription()
	{
		String description = null;

		if (OperatingSystem.isWindows())
			description = Message.fmt("configeditor.file_filter_a_exe.windows");
		else
			description = Message.fmt("configeditor.file_filter_a_exe.unix");

		return description;
	}
}
