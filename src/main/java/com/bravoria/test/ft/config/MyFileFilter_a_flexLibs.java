/*
 * Lets a JFileChooser show folders and .swc files, matched ignoring case. Its description text is
 * taken from the message catalog.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.util.Message;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for directories and Flex libraries.
 */
class MyFileFilter_a_flexLibs extends FileFilter
{
	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		return (name.endsWith(".swc"));
	}

	public String getDescription()
	{
		return Message.fmt("configeditor.file_filter_a_flexlibs");
	}
}
