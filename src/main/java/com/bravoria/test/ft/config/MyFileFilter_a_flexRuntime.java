/*
 * Lets a JFileChooser show folders and compiled .swf files, matched ignoring case. Its description
 * text is taken from the message catalog.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.util.Message;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for directories and compiled Flex applications.
 */
class MyFileFilter_a_flexRuntime extends FileFilter
{
	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		return (name.endsWith(".swf"));
	}

	public String getDescription()
	{
		return Message.fmt("configeditor.file_filter_a_flexruntime");
	}
}
