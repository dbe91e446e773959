package com.bravoria.test.ft.ui.wizarddialog;

import java.awt.Container;

/**
 * One page of a wizard: its contents, its banner texts and where Back and
 * Next lead from it.
 */
public interface IWizardPage
{
	public String getName();

	public Container createControl(Container parent);

	public String getTitle();

	public String getDescription();

	public String getErrorMessage();

	public void setWizard(IWizard wizard);

	public IWizard getWizard();

	public IWizardPage getNextPage();

	public IWizardPage getPreviousPage();

	public boolean isPageComplete();

	public void aboutToDisplay();

	public void performHelp();
}
