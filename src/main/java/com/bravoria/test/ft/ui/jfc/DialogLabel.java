package com.bravoria.test.ft.ui.jfc;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * A dialog label for a component: its mnemonic (the first letter of the given
 * mnemonic text, if any) moves the focus to that component.
 */
public class DialogLabel extends JLabel
{
	public DialogLabel(String text, String mnemonic, Component labelFor)
	{
		super(text);
		setLabelFor(labelFor);
		if (mnemonic != null && mnemonic.length() > 0)
			setDisplayedMnemonic(mnemonic.charAt(0));
	}
}
