package com.bravoria.test.ft.ui.wizarddialog;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The base of a wizard: its pages in the order added, the window title,
 * whether it offers help, and the WizardDialog that shows it. Subclasses add
 * their pages in addPages and do the work in performFinish.
 */
public abstract class Wizard implements IWizard
{
	private Vector<IWizardPage> pages = new Vector<IWizardPage>();
	private WizardDialog container = null;
	private String windowTitle = null;
	private boolean helpAvailable = false;

	public abstract void addPages();

	public abstract boolean performFinish();

	public void addPage(IWizardPage page)
	{
		pages.add(page);
		page.setWizard(this);
	}

	public IWizardPage[] getPages()
	{
		return pages.toArray(new IWizardPage[pages.size()]);
	}

	/** The page of that name, or null. */
	public IWizardPage getPage(String name)
	{
		for (IWizardPage page : pages)
		{
			if (page.getName().equals(name))
				return page;
		}
		return null;
	}

	public IWizardPage getStartingPage()
	{
		return pages.isEmpty() ? null : pages.get(0);
	}

	/** The page added after that one, or null. */
	public IWizardPage getNextPage(IWizardPage page)
	{
		int index = pages.indexOf(page) + 1;
		return (index > 0 && index < pages.size()) ? pages.get(index) : null;
	}

	public void setWindowTitle(String title)
	{
		windowTitle = title;
	}

	public String getWindowTitle()
	{
		return windowTitle;
	}

	/** The image at the right of the banner; none here. */
	public ImageIcon getDefaultPageImage()
	{
		return null;
	}

	public void setHelpAvailable(boolean available)
	{
		helpAvailable = available;
	}

	public boolean isHelpAvailable()
	{
		return helpAvailable;
	}

	/** Finish is offered when every page is complete. */
	public boolean canFinish()
	{
		for (IWizardPage page : pages)
		{
			if (!page.isPageComplete())
				return false;
		}
		return true;
	}

	public WizardDialog getContainer()
	{
		return container;
	}

	public void setContainer(WizardDialog container)
	{
		this.container = container;
	}

	/** Lets go of the pages and the dialog once the wizard is closed. */
	public void dispose()
	{
		pages.clear();
		container = null;
	}
}
