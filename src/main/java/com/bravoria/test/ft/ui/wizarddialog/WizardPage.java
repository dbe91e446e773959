package com.bravoria.test.ft.ui.wizarddialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.ImageIcon;

/**
 * The base of a wizard page. It keeps the page's name, banner texts (title,
 * description, error message) and completeness; a change of these shows at
 * once while the page is the current one. By default Next leads to the page
 * added after this one and Back to the page shown before it.
 */
public abstract class WizardPage implements IWizardPage
{
	private String name;
	private IWizard wizard = null;
	private String title = null;
	private String description = null;
	private String errorMessage = null;
	private boolean pageComplete = true;

	/** The banner image of this page, in place of the wizard's. */
	ImageIcon image = null;
	/** Set by the WizardDialog. */
	Component control = null;
	IWizardPage previousPage = null;

	public WizardPage(String name)
	{
		this.name = name;
	}

	public WizardPage(String name, String title, ImageIcon image)
	{
		this.name = name;
		this.title = title;
		this.image = image;
	}

	public abstract Container createControl(Container parent);

	public String getName()
	{
		return name;
	}

	/** What createControl made, once the dialog has asked for it. */
	public Component getControl()
	{
		return control;
	}

	public void setWizard(IWizard wizard)
	{
		this.wizard = wizard;
	}

	public IWizard getWizard()
	{
		return wizard;
	}

	public WizardDialog getContainer()
	{
		return wizard == null ? null : wizard.getContainer();
	}

	/** The frame that owns the wizard's dialog. */
	public Frame getParentFrame()
	{
		Window window = getContainer();
		while (window != null && !(window instanceof Frame))
			window = window.getOwner();
		return (Frame) window;
	}

	private boolean isCurrentPage()
	{
		return getContainer() != null && getContainer().getCurrentPage() == this;
	}

	public void setTitle(String title)
	{
		this.title = title;
		if (isCurrentPage())
			getContainer().updateBanner();
	}

	public String getTitle()
	{
		return title;
	}

	public void setDescription(String description)
	{
		this.description = description;
		if (isCurrentPage())
			getContainer().updateBanner();
	}

	public String getDescription()
	{
		return description;
	}

	/** Shows the error in the banner in place of the description; null clears it. */
	public void setErrorMessage(String message)
	{
		errorMessage = message;
		if (isCurrentPage())
			getContainer().updateBanner();
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setPageComplete(boolean complete)
	{
		pageComplete = complete;
		if (isCurrentPage())
			getContainer().updateButtons();
	}

	public boolean isPageComplete()
	{
		return pageComplete;
	}

	public IWizardPage getNextPage()
	{
		return wizard == null ? null : wizard.getNextPage(this);
	}

	public IWizardPage getPreviousPage()
	{
		return previousPage;
	}

	/** Called each time the page is about to show. */
	public void aboutToDisplay()
	{
	}

	/** Called by the Help button while the page shows. */
	public void performHelp()
	{
	}
}
