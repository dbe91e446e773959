/*
 * Chooser for the add-application pages that approves a regular file only when
 * Application.validateApp gives it a kind other than "none"; a rejected file triggers a message
 * dialog and the chooser stays open.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.Message;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser used by the add-application wizard pages; rejects files
 * that are not recognized as applications.
 */
 
public class MyFileChooser_a extends JFileChooser
{
	public MyFileChooser_a(String path)
	{
		super(path);
	}

	public void approveSelection()
	{
		File file = super.getSelectedFile();
		File parentdir = file.getParentFile();
		String command = file.getName();

		// Anything that is not a regular file takes the default approval without validation.
		if (!file.isFile())
		{
			super.approveSelection();
			return;
		}

		String kind = Application.validateApp(parentdir, command);
		// Skipping super.approveSelection in the else branch is what keeps the chooser open for a
		// rejected file.
		if (!kind.equals("none"))
		{
			super.approveSelection();
		}
		else
		{
			String[] messageArr = { Message.fmt("config.filechoosermsg1", file), };
			String title = Message.fmt("config.filechoosermsg2");
			MessageDialog.show( this, messageArr, title, 1,
									1, null, false );
		}
	}
}
