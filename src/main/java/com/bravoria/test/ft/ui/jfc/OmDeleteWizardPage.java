/*
 * First page of the object map delete wizard: it shows two lines of text, the second giving how
 * many objects will be removed, above a display of the test object to delete. The page always
 * reports itself complete. Each time it is shown it clears the wizard's active flag, which
 * OmDeleteWizard reads at finish time to decide whether it must populate the script page itself.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Wizard page showing the test object to delete.
 */
public class OmDeleteWizardPage extends WizardPage
{
    private static FtDebug debug = new FtDebug("ui");

    public static final String PAGE_NAME = "OmDeleteWizardPage";

    private IOmObjectMapEditor editor = null;
    private IMappedTestObject deleteMTO = null;
    
    private JPanel containerPane = null;
    private JLabel description1 = null;
    private JLabel description2 = null;
    private OmMappedTestObjectDisplay mtoDisplay = null;

    /**
     * Creates the wizard page.
     *
     * @param editor    the Object Map editor.
     *
     * @param deleteMTO the test object to delete.
     */
    public OmDeleteWizardPage(IOmObjectMapEditor editor, IMappedTestObject deleteMTO)
    {
        super(PAGE_NAME);
        setPageComplete(false);

        setTitle(Message.fmt("map.ui.delete.page_title"));
        setDescription(Message.fmt("map.ui.delete.page_description"));

        this.editor = editor;
        this.deleteMTO = deleteMTO;
    }

    /**
     * Creates the wizard page control
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.IWizardPage#createControl
     */
    public Container createControl(Container parent)
    {
        containerPane = new JPanel();
        containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
        containerPane.setBounds(0, 0, 500, 250);

        description1 = new JLabel(Message.fmt("map.ui.delete.description1"));
        description1.setHorizontalAlignment(SwingConstants.LEFT);
        description1.setAlignmentX(0.0f);
        description1.setAlignmentY(0.0f);
        description1.setPreferredSize(new Dimension(300, 20));
        containerPane.add(description1);

        // The count covers the object itself plus what getChildCount(true) returns, so a return of
        // 3 shows 4.
        description2 = new JLabel(Message.fmt("map.ui.delete.description2", Integer.toString(deleteMTO.getChildCount(true)+1)));
        description2.setHorizontalAlignment(SwingConstants.LEFT);
        description2.setAlignmentX(0.0f);
        description2.setAlignmentY(0.0f);
        description2.setPreferredSize(new Dimension(300, 20));
        containerPane.add(description2);

        mtoDisplay = new OmMappedTestObjectDisplay(deleteMTO, null, false, new DirtyBit());
        mtoDisplay.setPreferredSize(new Dimension(360, 150));
        mtoDisplay.setAlignmentX(0.0f);
        mtoDisplay.setAlignmentY(0.0f);
        containerPane.add(mtoDisplay);

        return containerPane;
    }

    /**
     * Marks the script page as not yet shown and completes this page.
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#aboutToDisplay
     */
    public void aboutToDisplay()
    {
        ((OmDeleteWizard) getWizard()).goActive(false);
        // The wizard's active flag is cleared just above, so that finishing from this page makes
        // OmDeleteWizard populate the script page before calling its performFinish.
        setPageComplete(true);
    }

    /*
     * Checks for completion
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#isPageComplete
     */
    public boolean isPageComplete()
    {
        // Always reports complete, whatever setPageComplete last set.
        return true;
    }

    /**
     * Performs context help.
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#performHelp
     */
    public void performHelp()
    {
        UiUtil.showHelp("OmDeleteTestObject.htm");
    }
}
