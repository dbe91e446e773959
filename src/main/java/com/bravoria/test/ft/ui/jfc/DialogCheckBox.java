package com.bravoria.test.ft.ui.jfc;

import javax.swing.JCheckBox;

/**
 * A dialog check box whose mnemonic is the first letter of the given mnemonic
 * text (none when that is null or empty).
 */
public class DialogCheckBox extends JCheckBox
{
	public DialogCheckBox(String text, String mnemonic)
	{
		this(text, false, mnemonic);
	}

	public DialogCheckBox(String text, boolean selected, String mnemonic)
	{
		super(text, selected);
		if (mnemonic != null && mnemonic.length() > 0)
			setMnemonic(mnemonic.charAt(0));
	}
}
