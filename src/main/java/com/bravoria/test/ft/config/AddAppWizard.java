/*
 * Drives the add-application wizard: it builds one kind-selection page plus six pages for specific
 * application kinds, decides when Finish may be pressed, and on Finish hands the work to whichever
 * page is showing. The page objects are public fields so pages can point back at them, for example
 * to return selectAppKindPage as their previous page or, on the Flex page, to pick the Flex
 * configuration page as the next one. addPages must run before canFinish or performFinish, since
 * until then every page field is null.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.Message;

/**
 * The "Add Application" wizard. This wizard displays a series of pages for use
 * in adding an application to the application list.
 */
public class AddAppWizard extends Wizard
{
    
    
    public  WizardPage selectAppKindPage     	= null;
    public  AddJavaAppPage addJavaAppPage 	= null;
    public  AddHtmlAppPage addHtmlAppPage 	= null; 
    public  AddExecutableAppPage addExecutableAppPage = null;
    public  AddSapAppPage addSapAppPage = null;
    public  AddFlexAppPage addFlexAppPage = null;
    public  AddFlexAppConfigPage addFlexAppConfigPage = null;


    static final String windowTitle = Message.fmt("addappwizard.title");              


    /**
     * Create the AddAppWizard.
     */
    public AddAppWizard()
    {
        super();
	setHelpAvailable(true);
    }

    /**
     * Add the wizard pages.
     */
    public void addPages()
    {
        selectAppKindPage = new SelectAppKindPage(this);
	addJavaAppPage    = new AddJavaAppPage(this);
        addHtmlAppPage    = new AddHtmlAppPage(this);
        addExecutableAppPage =  new AddExecutableAppPage(this);
        addSapAppPage     =  new AddSapAppPage(this);
        addFlexAppPage    = new AddFlexAppPage(this);
        addFlexAppConfigPage  = new AddFlexAppConfigPage(this);

        addPage(selectAppKindPage);
	addPage(addJavaAppPage);
        addPage(addHtmlAppPage);
        addPage(addExecutableAppPage);
        addPage(addSapAppPage);
        addPage(addFlexAppPage);
        addPage(addFlexAppConfigPage);
    }

    /**
     * Add a wizard page.
     */
    public void addPage(IWizardPage page)
    {
        super.addPage(page);
    }

    /**
     * Check whether to enable the Finish button.
     * @return boolean
     */
    public boolean canFinish()
    {
        // Finish is offered only on a last page: one whose getNextPage returns null and that
        // reports itself complete. For example, the Flex page with its configure option chosen
        // names a next page, so Finish stays off there.
        IWizardPage currentPage = getContainer().getCurrentPage();

        boolean finish = false;
        if (currentPage != null)
	{
	    if(currentPage.getNextPage() == null)
		if(currentPage.isPageComplete())
		    finish = true;
	}
        return finish;
    }

    /**
     * Get the Add Application Wizard window title.
     */
    public String getWindowTitle()
    {
        return windowTitle;
    }

    /**
     * Perform the Finish action.
     * @return boolean
     */
    public boolean performFinish()
    {
        // Dispatch is by object identity with the page now showing; the kind-selection page
        // matches no branch, so Finish there returns false.
        IWizardPage currentPage = getContainer().getCurrentPage();

        if (currentPage == addJavaAppPage)
	{
	    return addJavaAppPage.performFinish();
        }
        else if (currentPage == addHtmlAppPage)
        {
	    return addHtmlAppPage.performFinish();
        }
        else if (currentPage == addExecutableAppPage)
        {  
	    return addExecutableAppPage.performFinish();
        }
        else if (currentPage == addSapAppPage)
        {
            return addSapAppPage.performFinish();
        }
        else if (currentPage == addFlexAppPage)
        {
            return addFlexAppPage.performFinish();
        }
        else if (currentPage == addFlexAppConfigPage)
        {
            return addFlexAppConfigPage.performFinish();
        }
        return false;
    }
    
}
