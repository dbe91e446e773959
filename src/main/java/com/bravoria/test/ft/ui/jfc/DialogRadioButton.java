package com.bravoria.test.ft.ui.jfc;

import javax.swing.JRadioButton;

/**
 * A dialog radio button whose mnemonic is the first letter of the given
 * mnemonic text (none when that is null or empty).
 */
public class DialogRadioButton extends JRadioButton
{
	public DialogRadioButton(String text, boolean selected, String mnemonic)
	{
		super(text, selected);
		if (mnemonic != null && mnemonic.length() > 0)
			setMnemonic(mnemonic.charAt(0));
	}
}
