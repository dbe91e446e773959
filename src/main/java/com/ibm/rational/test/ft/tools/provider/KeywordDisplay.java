package com.ibm.rational.test.ft.tools.provider;

import com.bravoria.test.ft.keyword.KeywordDatapoolWizard;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

import java.awt.Frame;

/**
 * The tools provider's service "KeywordDisplay": the keyword recorder's
 * windows, of which there is the keyword datapool wizard.
 */
public class KeywordDisplay implements IGuiClient
{
	/** Opens the keyword datapool wizard on the recording of the toolbar. */
	public void openDatapoolWizard(IRecordToolbar toolbar, Frame parent)
	{
		new WizardDialog(parent, new KeywordDatapoolWizard(toolbar, parent, true)).setVisible(true);
	}
}
