/*
 * Lets a JFileChooser show folders, so the user can browse into them, and .class or .jar files
 * matched ignoring case. The label comes from the message catalog.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.util.Message;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for directories and Java applications.
 */
class MyFileFilter_a extends FileFilter
{
	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		return (name.endsWith(".class") || name.endsWith(".jar"));
	}

	public String getDescription()
	{
		return Message.fmt("configeditor.file_filter_a");
	}
}
