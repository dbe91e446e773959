package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.Message;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

/**
 * The Object Map description dialog.
 */
public class OmDescriptionDialog
{
    private IOmObjectMapEditor editor = null;
    private String text = null;
    private String name = null;
    private boolean finished = false;
    
    public OmDescriptionDialog(IOmObjectMapEditor editor, String text, String name)
    {
        this.editor = editor;
        this.text = text;
        this.name = name;
    }

    /**
     * Creates and shows the wizard dialog.
     */
    public void show()
    {
        Frame frame = editor.getFrame();

        OmDescriptionWizard wizard = new OmDescriptionWizard(editor, text, name);
        // The dialog is modal, so setVisible blocks until it is closed, and the result below is
        // read only after the user is done.
        WizardDialog wizardDialog = new WizardDialog(frame, wizard, true); 
        
        wizardDialog.setResizable(true);
        wizardDialog.setModal(true);
        UiUtil.setLocationCentered(wizardDialog);
        wizardDialog.setVisible(true);
        
        // Text is replaced only on Finish. After a cancel, getDescription returns the text passed
        // in.
        if (wizard.isFinished())
        {
            finished = true;
            text = wizard.getDescriptionProperty();
        }
    }

    /**
     * Checks status of edit.
     *
     * @return true if the edit was finished; otherwise, false.
     */
    public boolean isFinished()
    {
        return finished;
    }

    /**
     * Gets description property text.
     *
     * @return the new description property text.
     */
    public String getDescription()
    {
        // Returns the edited text after Finish, otherwise the original text, which may be null.
        return text;
    }

    //-------------------------------------------------
    // INNER CLASS -- OmDescriptionWizard 
    //-------------------------------------------------
    
    protected static class OmDescriptionWizard extends Wizard
    {
        private boolean finished = false;
        private IOmObjectMapEditor editor = null;
        private String descriptionProperty = null;
        private OmDescriptionWizardPage descPage = null;
        private String name;
        
        /**
         * Creates the object map description wizard.
         *
         * @param editor    the Object Map editor.
         * 
         * @param descriptionProperty the new description property text.
         */
        public OmDescriptionWizard(IOmObjectMapEditor editor, String descriptionProperty, String name)
        {
            this.editor = editor;
            this.descriptionProperty = descriptionProperty;
            setWindowTitle(Message.fmt("map.ui.description.title"));
            this.name = name;
            setHelpAvailable(true);
        }

        /**
         * Adds the description page.
         */
        public void addPages()
        {
            // The page is built with the current text, and name is used in the border title.
            descPage = new OmDescriptionWizardPage(editor, descriptionProperty, name);
            addPage(descPage);
        }

        /*
         * Get titlebar
         *
         * @see com.bravoria.test.ft.ui.wizarddialog.Wizard#getWindowTitle
         */
        public String getWindowTitle()
        {
            return Message.fmt("map.ui.description.title");
        }

        /*
         * Get wizard banner
         *
         * @see com.bravoria.test.ft.ui.wizarddialog.Wizard#getDefaultPageImage
         */
        public ImageIcon getDefaultPageImage()
        {
            return UiUtil.createImageIcon("banners/om_object_description_wiz");
        }

        /*
         * Marks the edit as finished
         *
         * @see com.bravoria.test.ft.ui.wizarddialog.Wizard#performFinish
         */
        public boolean performFinish()
        {
            // Finish is always accepted; no check is made on the text.
            finished = true;
            return finished;
        }

        /**
         * Checks status of edit.
         *
         * @return true if the edit was finished; otherwise, false.
         */
        public boolean isFinished()
        {
            return finished;
        }
            
        /**
         * Gets the description property text.
         *
         * @return the new property value.
         */
        public String getDescriptionProperty()
        {
            // Valid only after addPages has run, because descPage is null before then.
            return descPage.getDescriptionProperty();
        }
    }
    
    //-------------------------------------------------
    // INNER CLASS -- OmDescriptionWizardPage
    //-------------------------------------------------
    
    protected static class OmDescriptionWizardPage extends WizardPage
    {
        public static final String PAGE_NAME = "OmDescriptionWizardPage";
        
        private IOmObjectMapEditor editor = null;
        private String descriptionProperty = null;
        private JScrollPane containerPane = null;
        private JTextArea descriptionText = null;
        private String name = null;
        
        /**
         * Creates the description wizard page.
         */
        public OmDescriptionWizardPage(IOmObjectMapEditor editor, String descriptionProperty, String name)
        {
            super(PAGE_NAME);
            setPageComplete(false);
            
            setTitle(Message.fmt("map.ui.description.page_title"));
            setDescription(Message.fmt("map.ui.description.page_description"));

            this.editor = editor;
            this.descriptionProperty = descriptionProperty;
            this.name = name;
        }
        
        /**
         * Creates the wizard page control
         *
         * @see com.bravoria.test.ft.ui.wizarddialog.IWizardPage#createControl
         */
        public Container createControl(Container parent)
        {
            descriptionText = new JTextArea();
            containerPane = new JScrollPane(descriptionText,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            containerPane.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createLoweredBevelBorder(),
                    Message.fmt("map.ui.description.label", name),
                    TitledBorder.LEFT, TitledBorder.TOP));

            containerPane.setPreferredSize(new Dimension(150, 150));
            
            descriptionText.setLineWrap(true);
            descriptionText.setWrapStyleWord(true);

            // A null description is shown as an empty text area.
            if (descriptionProperty != null)
                descriptionText.setText(descriptionProperty);
            else
                descriptionText.setText("");

            // The caret is moved to the start so the scroll pane opens at the beginning of long
            // text.
            descriptionText.setCaretPosition(0);

            return containerPane;
        }

        /**
         * Gets the description property value.
         *
         * @return the new description property value.
         */
        public String getDescriptionProperty()
        {
            // Before the control exists, the initial value is returned unchanged, so a null
            // initial text stays null.
            return (descriptionText != null) ? descriptionText.getText() : descriptionProperty;
        }

        /**
         * Marks the page as complete before it is displayed.
         *
         * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#aboutToDisplay
         */
	    public void aboutToDisplay()
        {
	        setPageComplete(true);
        }

	    /*
	     * Checks for completion
	     *
	     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#isPageComplete
	     */
	    public boolean isPageComplete()
	    {
	        // The page is always complete, so an empty description can be finished.
	        return true;
	    }
	    
	    /**
	     * Performs context help.
	     *
	     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#performHelp
	     */
	    public void performHelp()
	    {
	        UiUtil.showHelp("DescriptionSelectedNode.htm");
	    }
    }
}
