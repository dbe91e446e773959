/*
 * Approves a selection only when accepts passes it; otherwise it shows the refusal message for
 * that file and leaves the chooser open. Subclasses supply their own test and message key.
 */
package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.Message;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Folder chooser of the JVM tab's Add: refuses a folder that is no Java
 * environment.
 */
public class MyFileChooser extends JFileChooser
{
	private String refusal;

	public MyFileChooser(String path)
	{
		this(path, "enabler.filechoosermsg2");
	}

	MyFileChooser(String path, String refusal)
	{
		super(path);
		this.refusal = refusal;
	}

	/**
	 * Overridden by the browser and Eclipse choosers with their own folder tests.
	 */
	boolean accepts(File file)
	{
		return JVM.validateFile(file) != null;
	}

	public void approveSelection()
	{
		File file = super.getSelectedFile();
		if (accepts(file))
		{
			super.approveSelection();
		}
		else
		{
			String[] messageArr = { Message.fmt(refusal, file) };
			MessageDialog.show(this, messageArr, Message.fmt("enabler.generictitle"), 1, 1, null, false);
		}
	}
}
