package com.bravoria.test.ft.enabler;

import java.io.File;

/**
 * Folder chooser of the Eclipse tab's Add: refuses a folder that is no Eclipse shell.
 */
public class MyFileChooser_e extends MyFileChooser
{
	public MyFileChooser_e(String path)
	{
		super(path, "enabler.filechoosermsg4");
	}

	boolean accepts(File file)
	{
		return EclipseShell.looksLikeEclipseShell(file);
	}
}
