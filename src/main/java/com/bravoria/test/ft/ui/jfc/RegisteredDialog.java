package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The modal dialog of a value: its display, with OK and Cancel when it is
 * editable (Close when not). OK runs the given action, if any, and closes.
 */
public class RegisteredDialog extends JDialog
{
	public RegisteredDialog(Window owner, String title, Component display, boolean editable, final Runnable onOk)
	{
		super(owner, title, ModalityType.DOCUMENT_MODAL);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (editable)
		{
			DialogButton ok = new DialogButton(Message.fmt("ui.ok"), null);
			ok.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (onOk != null)
						onOk.run();
					dispose();
				}
			});
			buttons.add(ok);
			getRootPane().setDefaultButton(ok);
		}
		DialogButton cancel = new DialogButton(Message.fmt(editable ? "ui.cancel" : "ui.close"), null);
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttons.add(cancel);
		getContentPane().add(display, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Closes the value dialogs that the dialog opened, and the dialog itself. */
	public void closeChildren(RegisteredDialog dialog)
	{
		for (Window owned : dialog.getOwnedWindows())
		{
			if (owned instanceof RegisteredDialog)
				closeChildren((RegisteredDialog) owned);
		}
		dialog.dispose();
	}

	/** The value's display that the dialog shows. */
	public Component getChild()
	{
		return ((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}
}
