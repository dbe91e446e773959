/*
 * Lets the user add an HTML application either as a local file, checked and found with a file
 * chooser, or as a URL stored as typed. Two radio buttons set the localHtmlApp flag and enable the
 * Browse button only in local mode; the path field's caret listener and the browse step ask the
 * wizard container to refresh its buttons. performFinish reads the flag to choose between
 * validating a file and building a URL entry, then in both cases adds to the list in
 * AppConfigTool.instance, refreshes its sorted display and selects the new entry.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogRadioButton;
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
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This wizard page prompts the user for the URL of a web-based html application.
 */
public class AddHtmlAppPage extends WizardPage
{
   
    /**
     * False means URL mode; it changes only when a radio button fires, and performFinish reads it
     * to pick the branch. It starts false, matching the Browse button being disabled at first.
     */
    boolean localHtmlApp	 = false;

    AddAppWizard  hostWizard	 = null;
    FtDebug	  debug		 = new FtDebug("applicationConfigurationTool");

    // the wizard page contents
    DialogRadioButton localButton = null;
    DialogRadioButton URLButton   = null;
    JPanel	textButtonPane	     = new JPanel();
    FixedHeightTextField pathText = null;

    DialogButton        browseButton	= null;
    ConfigPreferences	  preferences	     = null;


    /**
     * Create an Add HTML Application page.
     */
    AddHtmlAppPage(AddAppWizard host)
    {
        super("AddHtmlAppPage");
        hostWizard = host;

        setPageComplete(true);

        setTitle(Message.fmt("addhtmlapp.title"));
        setDescription(Message.fmt("addhtmlapp.page_description"));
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

        // create the radio buttons
        SymAction symAction = new SymAction();
        localButton = new DialogRadioButton(Message.fmt("addhtmlapp.url_type.local") ,false,Message.fmt("addhtmlapp.url_type.local.mnemonic" ));
        localButton.addActionListener(symAction);
        // Sets the mnemonic again from the first character of the same message passed to the
        // constructor.
        localButton.setMnemonic(Message.fmt("addhtmlapp.url_type.local.mnemonic").charAt(0));

        URLButton = new DialogRadioButton( Message.fmt("addhtmlapp.url_type.url") , true ,Message.fmt("addhtmlapp.url_type.url.mnemonic" ));
        URLButton.addActionListener(symAction);

        // install them in the button group
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(localButton);
        buttonGroup.add(URLButton);

        // create the path text field
        pathText    = new FixedHeightTextField(40);

        // create the caret listener
        MyCaretListener aCaretListener = new MyCaretListener();
        pathText.addCaretListener(aCaretListener);

        // create the "Browse" button
        String mnemonic = Message.fmt("addhtmlapp.browse.mnemonic");
        // The Browse button shares its handler with the radio buttons and stays disabled until
        // local mode is chosen.
        browseButton = new DialogButton(Message.fmt("addhtmlapp.browse") , mnemonic);

        // disable the browse button
        browseButton.setEnabled(false);

        // add the button handler
        browseButton.addActionListener(symAction);

        // create the text field / button pane
        textButtonPane.setLayout(new BoxLayout(textButtonPane, BoxLayout.X_AXIS));
        textButtonPane.add(pathText);
        textButtonPane.add(Box.createRigidArea(new Dimension(5,0)));
        textButtonPane.add(browseButton);

        // setup the content pane
        containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
        // A left inset of 30 indents the whole page contents.
        containerPane.setBorder(BorderFactory.createEmptyBorder(5,30,5,5));
        containerPane.add(localButton);
        containerPane.add(URLButton);
        containerPane.add(textButtonPane);

        // left justify the contents
        localButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        URLButton.setAlignmentX(Component.LEFT_ALIGNMENT);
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

  
    public IWizardPage getNextPage()
    {
        // This is always the last page, so once the path field has text Finish can be pressed.
        return null;
    }


    public IWizardPage getPreviousPage()
    {
	return hostWizard.selectAppKindPage;
    }

    public void setWizard(IWizard newWizard)
    {
    }


    /**
     * Retrieve the wizard for this page.
     * @return IWizard
     */
    public IWizard getWizard()
    {
      return hostWizard;
    }

    /**
     * Determine if this wizard page is complete.
     * @return boolean
     */
    public boolean isPageComplete()
    {
        // Needs only a non-empty path; unlike the Flex page it does not trim, so a path of spaces
        // counts as complete, and URL mode stores it without further checks.
        boolean ret;
       // make sure we have been initialized
       if (pathText == null)
	   return false;

       // make sure the text isn't empty
       ret = pathText.getText().length() > 0;

       return ret;
    }

    boolean performFinish()
    {
        // The File is built up front but used only in local mode.
        File file = new File(pathText.getText());
        if (localHtmlApp)
        {
            // Local mode rejects a path that is missing or a directory, and then any file that
            // Application.validateApp does not classify as html; both failures show the same
            // message and return false to the wizard.
            if (!file.exists() || file.isDirectory())
            {
                String[] messageArr = {Message.fmt("addhtmlapp.err1")};
                MessageDialog.show(AppConfigTool.instance, messageArr, Message.fmt("addhtmlapp.err2"), 1, 1, null, false);
                return false; 
            }
            
            File parentdir = file.getParentFile();
            String command = file.getName();
            String kind = Application.validateApp(parentdir, command);
            if (!kind.equals("html"))
            {
                String[] messageArr = {Message.fmt("addhtmlapp.err1")};
                MessageDialog.show(AppConfigTool.instance, messageArr, Message.fmt("addhtmlapp.err2"), 1, 1, null, false);
                return false; 
            }
            
            ApplicationList applist = new ApplicationList();
            // The file is wrapped in an ApplicationList and merged into the shared list; add
            // returns the new entry's position, and only a non-negative position is selected after
            // the list is refilled in sorted order.
            applist.add(new File[] {file});
            int n = AppConfigTool.instance.applist.add(applist);
            AppConfigTool.instance.a_listOfApps.setListData(AppConfigTool.instance.applist.getFileListSorted());
            if (n >= 0)
                AppConfigTool.instance.a_listOfApps.setSelectedIndex(n);
            return true;
            
        }
        else
        {
            // URL mode does no checks: the typed text becomes the path and, through getPath, the
            // display name, under kind html.
            Application app = new Application();
            app.setKind( "html" );
            app.setPath(pathText.getText());
            app.setName(app.getPath());
            int n = AppConfigTool.instance.applist.add(app);
            AppConfigTool.instance.a_listOfApps.setListData(AppConfigTool.instance.applist.getFileListSorted());
            if (n >= 0)
                AppConfigTool.instance.a_listOfApps.setSelectedIndex(n);
            return true;
        }
    }

    /**
     * Browse for an HTML file.
     */
    void browseForPage()
    {
        // The chooser opens in the directory last saved in the preferences, and a chosen file's
        // parent is saved back for next time.
        MyFileChooser_a fileChooser = new MyFileChooser_a(preferences.getLastAppDir());

        // Removing the accept-all filter leaves the HTML filter as the only choice.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fileChooser.setFileFilter(new MyFileFilter_a_html());

        int selected = fileChooser.showOpenDialog(AppConfigTool.instance);
        if (selected == JFileChooser.APPROVE_OPTION)
        {
            // get the selected file and set the path text field
	    File file = fileChooser.getSelectedFile();

            // get the path to the html document
	    pathText.setText(file.getPath());
            // After filling the field the buttons are refreshed so Finish reflects the new path.
            hostWizard.getContainer().updateButtons();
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
       
    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    
	    // One handler serves all three buttons, told apart by event source: Browse opens the
	    // chooser, and each radio button sets the mode flag and enables or disables Browse.
	    if (object == browseButton)
		browseForPage();
            else if (object == localButton)
            {
                localHtmlApp = true;
                browseButton.setEnabled(true);
            }
            else if (object == URLButton)
            {
                localHtmlApp = false;
                browseButton.setEnabled(false);
            }
	    
        }
    }

    class MyCaretListener implements CaretListener
    {
        public void caretUpdate(CaretEvent event)
        {
            // Each caret move in the path field re-evaluates Finish.
            hostWizard.getContainer().updateButtons();
        }
    }
}
