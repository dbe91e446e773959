package com.bravoria.test.ft.ui.jfc;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A property's value shown as a text (on the panel's background, which may
 * show the value too) with a browse button that opens the dialog editing it.
 */
public class GenericPropertyEditor extends JPanel
{
	private JButton browseButton = new JButton("...");

	public GenericPropertyEditor(String text, final JDialog dialog, boolean editable)
	{
		super(new BorderLayout());
		JTextField field = new JTextField(text);
		field.setEditable(editable);
		field.setOpaque(false);
		field.setBorder(null);
		add(field, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.setVisible(true);
			}
		});
	}

	public JButton getBrowseButton()
	{
		return browseButton;
	}
}
