package com.bravoria.test.ft.ui.wizarddialog;

import javax.swing.ImageIcon;

/**
 * A wizard: the pages that a WizardDialog shows one at a time, and what
 * Finish does.
 */
public interface IWizard
{
	public void addPages();

	public IWizardPage[] getPages();

	public IWizardPage getPage(String name);

	public IWizardPage getStartingPage();

	public IWizardPage getNextPage(IWizardPage page);

	public String getWindowTitle();

	public ImageIcon getDefaultPageImage();

	public boolean isHelpAvailable();

	public boolean canFinish();

	public boolean performFinish();

	public WizardDialog getContainer();

	public void setContainer(WizardDialog container);
}
