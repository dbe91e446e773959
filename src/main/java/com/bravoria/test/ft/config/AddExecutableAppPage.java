package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextField;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.IWizard;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This wizard page specifies a native application that will be added to the
 * application databases.
 */
public class AddExecutableAppPage extends WizardPage
{
    // the "parent" wizard
    AddAppWizard hostWizard = null;

    // the wizard page contents
    DialogLabel	textLabel	= null;
    JPanel	textButtonPane	= new JPanel();
    FixedHeightTextField		pathText	= null;
    DialogButton        browseButton	= null;
    ConfigPreferences	preferences	= null;
    
    FtDebug   debug	  = new FtDebug("applicationConfigurationTool");

    /**
     * Create an Add Executable application wizard page.
     */
    AddExecutableAppPage(AddAppWizard host)
    {
        super("AddExecutableAppPage");
        hostWizard = host;

        // Marked complete up front. The overridden isPageComplete below is what actually follows
        // the path text.
        setPageComplete(true);

        // get os specific messages
        if (OperatingSystem.isWindows())
        {
            setTitle(Message.fmt("addexecutableapppage.title.windows"));
            setDescription(Message.fmt("addexecutableapppage.page_description.windows"));
        }
        else
        {
            setTitle(Message.fmt("addexecutableapppage.title.unix"));
            setDescription(Message.fmt("addexecutableapppage.page_description.unix"));
        }
    }

    /**
     * Create the wizard page contents.
     * @return Container containing the page contents
     */
    public Container createControl(Container parent)
    {
        preferences = ConfigPreferences.getConfigPreferences();
        // create the content container
        JPanel containerPane = new JPanel();

        pathText    = new FixedHeightTextField(40);
        textLabel   = new DialogLabel( Message.fmt("addexecutableapppage.file") , Message.fmt("addexecutableapppage.file.mnemonic") , pathText );

        // create the caret listener
        MyCaretListener aCaretListener = new MyCaretListener();
        // Every caret move re-evaluates the wizard buttons, so Finish turns on and off as the path
        // is typed or cleared.
        pathText.addCaretListener(aCaretListener); 

        // create the "Browse" button
        String mnemonic = Message.fmt("addexecutableapppage.browse.mnemonic");
        browseButton = new DialogButton(Message.fmt("addexecutableapppage.browse") , mnemonic);  

        // add the button handler
        SymAction symAction = new SymAction();
        browseButton.addActionListener(symAction);

        // create the text field / button pane
        textButtonPane.setLayout(new BoxLayout(textButtonPane, BoxLayout.X_AXIS));
        textButtonPane.add(pathText);
        textButtonPane.add(Box.createRigidArea(new Dimension(5,0)));
        textButtonPane.add(browseButton);

        // setup the content pane
        containerPane.setBorder(BorderFactory.createEmptyBorder(15,10,5,5));
        containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
        containerPane.add(textLabel);
        containerPane.add(textButtonPane);
        containerPane.add(Box.createVerticalGlue());
       
        // left justify the contents
        textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        textButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        return containerPane;
    }
    
    /**
     * Display the help.
     */
    public void performHelp()
    {
	try
	{
	    UiUtil.showHelp("AddAppDB.htm");
	}
	catch (Exception e)
	{
	    debug.warning(e.toString());
	}
    }

    /**
     * Return the next wizard page.
     * @return IWizardPage
     */
    public IWizardPage getNextPage()
    {
        // This is always the last page, which lets canFinish enable Finish here.
        return null;
    }

    /**
     * Return the previous wizard page.
     * @return IWizardPage
     */
    public IWizardPage getPreviousPage()
    {
	return hostWizard.selectAppKindPage;
    }

    /**
     * Set the wizard.
     */
    public void setWizard(IWizard newWizard)
    {
    }

    /**
     * Retrieve the wizard.
     * @return IWizard
     */
    public IWizard getWizard()
    {
      // Always the host given to the constructor, because setWizard ignores its argument.
      return hostWizard;
    }

    /**
     * Return whether this page is complete.
     * @return boolean
     */
    public boolean isPageComplete()
    {
       // make sure we have been initialized
       if (pathText == null)
	   return false;

       // make sure the text isn't empty
       if (pathText.getText().length() > 0)
           return true;

       // A null field means createControl has not run yet. Any non-empty text completes the page.
       // Whether it names a usable file is checked only in performFinish.
       return false;
    }

    /**
     * Perform the Finish action.
     * @return boolean
     */
    boolean performFinish()
    {
        // The path must name an existing file, not a directory. It is split into parent directory
        // and file name for validation.
        File file = new File(pathText.getText());
        if (file.exists() && !file.isDirectory())
        {
            File parentdir = file.getParentFile();
            String command = file.getName();
            String kind = Application.validateApp(parentdir, command);
            // Accepted when validateApp reports an executable, or reports sap but the file is
            // still executable. Any other kind falls through to the error dialog.
            if (kind.equals("executable")
              || ( kind.equals("sap")
                && Application.isExecutable(parentdir, command)      ) )
            {
                // The file is wrapped in a one-entry list and merged into the tool's list, and the
                // list shown is rebuilt in sorted order. A row is selected only when add returns a
                // non-negative index.
                ApplicationList applist = new ApplicationList();
                applist.add(new File[] {file});
                int n = AppConfigTool.instance.applist.add(applist);
                AppConfigTool.instance.a_listOfApps.setListData(AppConfigTool.instance.applist.getFileListSorted());
                if (n >= 0)
                  AppConfigTool.instance.a_listOfApps.setSelectedIndex(n);
                return true;
            }
        }

        // If we get here, the executable file name is wrong.
        String[] messageArr = {Message.fmt("addexecutableapppage.err1")};
        MessageDialog.show(AppConfigTool.instance, messageArr, Message.fmt("addexecutableapppage.err2"), 1, 1, null, false);
        // Reached for a missing path, a directory or a rejected kind. False reports that nothing
        // was added.
        return false;
    }

    /**
     * Browse for an executable file.
     */
    void browseForExecutable()
    {
        MyFileChooser_a fileChooser = new MyFileChooser_a(preferences.getLastAppDir());

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // display the exe filter. otherwise, just display the standard file list
        if (OperatingSystem.isWindows())
        {
            // Removing the accept-all filter leaves the executable filter as the only choice.
            fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
	    fileChooser.setFileFilter(new MyFileFilter_a_exe());
        }

        int selected = fileChooser.showOpenDialog(AppConfigTool.instance);
        if (selected == JFileChooser.APPROVE_OPTION)
        {
            // get the selected file and set the path text field
	    File file = fileChooser.getSelectedFile();
	    pathText.setText(file.getPath());
            // The buttons are refreshed after the path is replaced so Finish reflects the chosen
            // file.
            hostWizard.getContainer().updateButtons();
            // The chosen file's directory becomes the starting folder for the next browse.
            preferences.setLastAppDir(file.getParent());
        }
    }

    /**
     * Message to notify the page of display.
     */
    public void aboutToDisplay()
    {
       pathText.requestFocus();
    }

    // the action handler for the "Browse" button
    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    
	    if (object == browseButton)
	    {
		browseForExecutable();
	    }
        }
    }

    // the caret listener for the pathText
    class MyCaretListener implements CaretListener
    {
        public void caretUpdate(CaretEvent event)
        {
            hostWizard.getContainer().updateButtons();
        }
    }
}
