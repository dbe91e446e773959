package com.bravoria.test.ft.recorder.jfc;

/**
 * A page of a wizard that selects an object: it is told the wizard that
 * holds the selection.
 */
public interface ISelectObjectWizardPage
{
	public ISelectObjectWizard getSelectObjectWizard();

	public void setSelectObjectWizard(ISelectObjectWizard wizard);
}
