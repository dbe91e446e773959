package com.bravoria.test.ft.enabler;

import java.io.File;

/**
 * Folder chooser of the browser tab's Add: refuses a folder that is no web browser.
 */
public class MyFileChooser_b extends MyFileChooser
{
	public MyFileChooser_b(String path)
	{
		super(path, "enabler.filechoosermsg3");
	}

	boolean accepts(File file)
	{
		return Browser.looksLikeSupportedBrowser(file);
	}
}
