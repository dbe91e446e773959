/*
 * Offers two ways to add a Flex application: go on to a configuration page, or type a URL that is
 * stored directly as a flex entry. The radio buttons and the URL field are built in createControl,
 * and the action and caret listeners ask the wizard container to refresh its buttons whenever the
 * choice or the text changes, so isPageComplete and getNextPage are re-read at once. performFinish
 * builds an Application from the URL text, adds it to the shared list in AppConfigTool.instance
 * and selects it.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogRadioButton;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextField;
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
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This wizard page adds a Flex application to the application databases.
 */
public class AddFlexAppPage extends WizardPage
{
    
    AddAppWizard  hostWizard   = null;


    JPanel  textButtonPane	     = new JPanel();
    DialogRadioButton configureAppRadioButton  = null;
    DialogRadioButton addURLRadioButton  = null;
    ButtonGroup buttonGrp = null;
    FixedHeightTextField	URLText	= null;
    ConfigPreferences	  preferences	     = null;


    FtDebug   debug	  = new FtDebug("applicationConfigurationTool");

    /**
     * Create an Add Flex Application page.
     */
    AddFlexAppPage(AddAppWizard host)
    {
        super("AddFlexAppPage");
        hostWizard = host;

        setPageComplete(true);

        setTitle(Message.fmt("addflexapppage.title"));
        setDescription(Message.fmt("addflexapppage.page_description"));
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
        configureAppRadioButton = new DialogRadioButton( Message.fmt("addflexapppage.conf"),false,Message.fmt("addflexapppage.conf.mnemonic" ));
        configureAppRadioButton.addActionListener(symAction);
        addURLRadioButton = new DialogRadioButton( Message.fmt("addflexapppage.addurl"),false,Message.fmt("addflexapppage.addurl.mnemonic" ));
        addURLRadioButton.addActionListener(symAction);

        // install them in the button group
        buttonGrp = new ButtonGroup();
        buttonGrp.add(configureAppRadioButton);
        buttonGrp.add(addURLRadioButton);
        
        // create the caret listener
        MyCaretListener aCaretListener = new MyCaretListener();
        URLText = new FixedHeightTextField(40);
        // Starts read-only because the configure option is selected by default further down;
        // choosing the URL option makes it editable.
        URLText.setEditable(false);
        URLText.addCaretListener(aCaretListener);

        // create the text field / button pane
        textButtonPane.setLayout(new BoxLayout(textButtonPane, BoxLayout.X_AXIS));
        // The left inset of 20 indents the URL field under the radio buttons.
        textButtonPane.setBorder(BorderFactory.createEmptyBorder(0,20,0,0)); 
        textButtonPane.add(URLText);

        // setup the content pane
        containerPane.setBorder(BorderFactory.createEmptyBorder(15,10,5,5));
        containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
        containerPane.add(configureAppRadioButton);
        containerPane.add(addURLRadioButton);
        containerPane.add(textButtonPane);
        containerPane.add(Box.createVerticalGlue());
       
        // left justify the contents

        configureAppRadioButton.setSelected(true);
        textButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        return containerPane;
    }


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
        // With the configure option chosen the wizard moves on to the Flex configuration page,
        // which also keeps Finish disabled here; with the URL option this is the last page.
        if (configureAppRadioButton.isSelected())
            return hostWizard.addFlexAppConfigPage;
        return null;
    }


    public IWizardPage getPreviousPage()
    {
	return hostWizard.selectAppKindPage;
    }

    public void setWizard(IWizard newWizard)
    {
    }


    public IWizard getWizard()
    {
      return hostWizard;
    }

    public boolean isPageComplete()
    {
        boolean pageComplete = false;
        // Reads the radio buttons built in createControl, so it must not be called before that.
        // The configure option is always complete; the URL option needs text that is not blank
        // after trimming, so a field of only spaces does not count.
        if(configureAppRadioButton.isSelected())
        {
            pageComplete = true;
        }
        else if (addURLRadioButton.isSelected() && !URLText.getText().trim().equals(""))
            pageComplete = true;
       
       return pageComplete;
    }

    /**
     * Perform the Finish action.
     * @return boolean
     */
    boolean performFinish()
    {
        // Only the URL option with non-blank text adds an entry; in every case the method returns
        // true.
        if (addURLRadioButton.isSelected() && !URLText.getText().trim().equals("")) 
        {
            File file = new File(URLText.getText());
            ApplicationList applist = new ApplicationList();
            Application app = new Application(file);
            int dotIndex = URLText.getText().lastIndexOf(".");
            int slashIndex = URLText.getText().lastIndexOf("/");
            // no extension after the last slash: take the name up to the end
            if (dotIndex <= slashIndex)
                dotIndex = URLText.getText().length();
            String appName = URLText.getText().substring(slashIndex+1,dotIndex);
            app.setName(appName);
            app.setKind( "flex" );
            // The URL text itself is stored as both the working directory and the command.
            app.setWorkingDir(URLText.getText());
            app.setCommand(URLText.getText());
            applist.add(app);
            // add returns the position of the new entry; the list is refilled from the sorted file
            // list and only a non-negative position is selected.
            int n = AppConfigTool.instance.applist.add(applist);
            AppConfigTool.instance.a_listOfApps.setListData(AppConfigTool.instance.applist.getFileListSorted());
            if (n >= 0)
                AppConfigTool.instance.a_listOfApps.setSelectedIndex(n);
        } 
        return true;
    }

    /**
     * Message to notify the page of display.
     */
    public void aboutToDisplay()
    {
	URLText.requestFocus();
    }
       
    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    
            if (object == configureAppRadioButton)
            {
            	// Switching back to the configure option discards any typed URL and locks the
            	// field again.
            	URLText.setText(null);
                URLText.setEditable(false);
            }
            else if ( object == addURLRadioButton)
            {
            	URLText.setEditable(true);
            }
           
            // Refreshing after either choice brings Next and Finish in line with getNextPage and
            // isPageComplete.
            hostWizard.getContainer().updateButtons();
	    
        }
    }

    public class FixedHeightComboBox extends JComboBox {
       private static final long serialVersionUID = 1L;

		/**
		 * Caps the height at the preferred height so a vertical BoxLayout cannot stretch the combo
		 * box, while the width may still grow.
		 */
		public Dimension getMaximumSize() {
          Dimension dim = super.getMaximumSize();
          dim.height = getPreferredSize().height;
          return dim;
       }
    }

    class MyCaretListener implements CaretListener
    {
        public void caretUpdate(CaretEvent event)
        {
            // Each caret move, including every keystroke in the URL field, re-evaluates the Finish
            // button.
            hostWizard.getContainer().updateButtons();
        }
    }
}
