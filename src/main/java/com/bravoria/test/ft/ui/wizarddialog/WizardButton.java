package com.bravoria.test.ft.ui.wizarddialog;

import com.bravoria.test.ft.ui.jfc.DialogButton;

/**
 * A push button of a wizard, with the first letter of the mnemonic text as
 * its mnemonic.
 */
public class WizardButton extends DialogButton
{
	public WizardButton(String text, String mnemonic)
	{
		super(text, mnemonic);
	}
}
