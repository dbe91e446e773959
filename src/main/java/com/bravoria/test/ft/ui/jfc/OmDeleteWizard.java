package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.util.Message;

import javax.swing.ImageIcon;

/**
 * The object map delete wizard.  This wizard displays both the delete wizard
 * page and the delete scriptdef wizard page, both in a single wizard dialog.
 */
public class OmDeleteWizard extends Wizard
{
    private boolean finished = false;
    private IOmObjectMapEditor editor = null;
    private IMappedTestObject deleteMTO = null;
    private OmDeleteWizardPage deletePage = null;
    private OmDeleteScriptDefWizardPage scriptDefPage = null;

    /**
     * Creates the delete wizard.
     *
     * @param editor    the Object Map editor.
     *
     * @param deleteMTO the test object to delete.
     */
    public OmDeleteWizard(IOmObjectMapEditor editor, IMappedTestObject deleteMTO)
    {
        this.editor = editor;
        this.deleteMTO = deleteMTO;
        setWindowTitle(Message.fmt("map.ui.delete.testobject", editor.getMapName()));
        setHelpAvailable(true);
    }

    /**
     * Adds the delete wizard pages.
     */
    public void addPages()
    {
        // Page order matters: the object page comes first and the script page second.
        deletePage = new OmDeleteWizardPage(editor, deleteMTO);
        addPage(deletePage);
        
        scriptDefPage = new OmDeleteScriptDefWizardPage(editor, deleteMTO);
        addPage(scriptDefPage);
    }

    /*
     * Get titlebar
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.Wizard#getWindowTitle
     */
    public String getWindowTitle()
    {
        // This override returns the title bar text, not the map-specific title set in the
        // constructor.
        return Message.fmt("map.ui.delete.titlebar");
    }

    /*
     * Get wizard banner
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.Wizard#getDefaultPageImage
     */
    public ImageIcon getDefaultPageImage()
    {
        return UiUtil.createImageIcon("banners/om_delete_object_wiz");
    }

    /*
     * Finishes the wizard, updating the scripts that reference the deleted objects
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.Wizard#performFinish
     */
    public boolean performFinish()
    {
        // active is set true when the script page is shown and false when the first page is shown.
        // If Finish is pressed without visiting the script page, its tree is built here first so
        // the scripts are still updated.
        if (!active) // script page was never shown, populate it now
            scriptDefPage.aboutToDisplay();

        scriptDefPage.performFinish();

        finished = true;
        return finished;
    }
    
    /**
     * Called from each page's aboutToDisplay to record whether the script page is the one showing.
     */
    public void goActive(boolean active) 
    {
        this.active = active;
    }
    
    private boolean active = false;

    /**
     * Checks status of delete.
     *
     * @return true if the delete was finished; otherwise, false.
     */
    public boolean isFinished()
    {
        return finished;
    }
}
