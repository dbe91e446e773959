package com.bravoria.test.ft.ui.jfc;

import javax.swing.JButton;

/**
 * A dialog push button whose mnemonic is the first letter of the given
 * mnemonic text (none when that is null or empty). Its action command is its
 * text.
 */
public class DialogButton extends JButton
{
	public DialogButton(String text, String mnemonic)
	{
		super(text);
		if (mnemonic != null && mnemonic.length() > 0)
			setMnemonic(mnemonic.charAt(0));
	}
}
