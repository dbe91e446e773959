/*
 * Collects the path of a Java application in the add-application wizard and, on finish, adds it to
 * the tool's application list. createControl builds a label, a path text field and a Browse
 * button. Each caret move in the field and each approved browse asks the host wizard's container
 * to refresh its buttons, which read isPageComplete. performFinish accepts only an existing
 * non-directory file that Application.validateApp classifies as "java"; anything else gets an
 * error dialog and a false result. createControl must run before browseForApp, performFinish or
 * aboutToDisplay, since it creates the field and loads the preferences they use.
 */
package com.bravoria.test.ft.config;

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
 * This is the wizard page which gets the java app from the user.
 */                       
public class AddJavaAppPage extends WizardPage
{
	/**
	 * Owning wizard; supplies the container whose buttons are refreshed and the selectAppKindPage
	 * returned as the previous page.
	 */
	AddAppWizard 			hostWizard = null;

	// Our Pane objects:
	
	DialogLabel				textLabel = null;
	JPanel					textButtonPane = new JPanel();
	/**
	 * Stays null until createControl runs; isPageComplete treats null as incomplete.
	 */
	FixedHeightTextField	pathText = null;
	DialogButton			browseButton = null;

	/**
	 * Loaded in createControl; browseForApp reads and updates the last application directory
	 * through it.
	 */
	ConfigPreferences		preferences = null;	
	FtDebug		debug = new FtDebug("applicationConfigurationTool");
	
	/* this class sets the enablement of the buttons within a wizard subclass
	   based on whether or not there is text entered with the file name entry
	   text field */
   
	class MyCaretListener implements CaretListener
	{
		public void caretUpdate(CaretEvent e)
		{			
			// Each caret move, such as a typed or deleted character, re-evaluates the wizard
			// buttons so they follow whether the field is empty.
			hostWizard.getContainer().updateButtons();
		}
	}

	/* this class processes the events generated from the browse button */

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Only the browse button is handled; events from any other source are ignored.
			if (object == browseButton)
			{
				browseForApp();
			}
		}
	}	
	
	///////////////////////////////////////////////////////////////////////////
	
	AddJavaAppPage(AddAppWizard host)
	{
		super("AddJavaAppPage");
		
		hostWizard = host;
		// isPageComplete is overridden below, so completeness is computed from the field text on
		// each call rather than from this flag.
		setPageComplete(true);
		setTitle(Message.fmt("addjavaapppage.title"));
		setDescription(Message.fmt("addjavaapppage.page_description"));	
	}

	public Container createControl(Container parent)
	{
		preferences = ConfigPreferences.getConfigPreferences();
      
		JPanel containerPane = new JPanel();

		pathText = new FixedHeightTextField(40);

		textLabel = new DialogLabel(Message.fmt("addjavaapppage.file"),
										Message.fmt("addjavaapppage.file.mnemonic"),
										pathText);
		MyCaretListener aCaretListener = new MyCaretListener();
		// Without this listener, typing a path would not refresh the wizard buttons.
		pathText.addCaretListener(aCaretListener);

		String mnemonic = Message.fmt("addjavaapppage.browse.mnemonic");

		browseButton = new DialogButton(Message.fmt("addjavaapppage.browse"), mnemonic);

	   	SymAction symAction = new SymAction();
	 
		browseButton.addActionListener(symAction);

		textButtonPane.setLayout(new BoxLayout(textButtonPane, BoxLayout.X_AXIS));		
		textButtonPane.add(pathText);
		// Keeps a 5-pixel horizontal gap between the field and the button in the same row.
		textButtonPane.add(Box.createRigidArea(new Dimension(5, 0)));
		textButtonPane.add(browseButton);

		// Insets are 15 top, 10 left, 5 bottom and 5 right.
		containerPane.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 5));
		containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));		
		containerPane.add(textLabel);
		containerPane.add(textButtonPane);
		
		// Glue absorbs the extra height so the label and row stay at the top of the page.
		containerPane.add(Box.createVerticalGlue());

		// lines up text with buttons

		textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// BoxLayout positions children by alignmentX, so the label and the row need the same
		// value.
		textButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		return containerPane;		
	}
   
	public void performHelp()
	{  
		try
		{
			UiUtil.showHelp("AddAppDB.htm");
		}
		catch(Exception e)
		{
			// Help failures are only logged as warnings.
			debug.warning(e.toString());
		}        
	}

	public IWizardPage getNextPage()
	{
		// Returns null, so no page follows this one.
		return null;
	}

	public IWizardPage getPreviousPage()
	{
		return hostWizard.selectAppKindPage;
	}

	/**
	 * The argument is ignored; getWizard keeps returning the host given to the constructor.
	 */
	public void setWizard(IWizard newWizard)
	{
	}

	public IWizard getWizard()
	{
		return hostWizard;
	}

	public boolean isPageComplete()
	{
		if (pathText == null)
			return false;
		// Any non-empty text counts, even a path that does not exist; the real checks wait for
		// performFinish.
		if (pathText.getText().length() > 0)
			return true;
		else
			return false;
	}

	boolean performFinish()
	{
		// A directory or a missing file skips the block below and goes straight to the error
		// dialog.
		File file = new File(pathText.getText());
		// if the Text field just has a path, we want to tell the user to enter a full app name and path.
		if (file.exists() && ! file.isDirectory())
		{	
			File parentdir = file.getParentFile();
			String command = file.getName();
			// The parent directory and bare name are passed separately; for /apps/demo.jar they
			// are /apps and demo.jar.
			String kind = Application.validateApp(parentdir, command);
			if (kind.equals("java"))
			{
				ApplicationList applist = new ApplicationList();
				applist.add( new File[] {file} );
				// A negative result leaves the selection alone; otherwise n is used as an index
				// into the rebuilt list.
				int n = AppConfigTool.instance.applist.add( applist );
				// The list view is rebuilt from the sorted file list before selecting, so index n
				// refers to the new data.
				AppConfigTool.instance.a_listOfApps.setListData( AppConfigTool.instance.applist.getFileListSorted() );
				if (n >= 0) AppConfigTool.instance.a_listOfApps.setSelectedIndex( n );
				return true;
			}
		}

		// Reached for a missing path, a directory, or a file whose kind is not "java"; the false
		// result reports the failure.
		String[] messageArr = { Message.fmt("addjavaapppage.err1"), };
		String title = Message.fmt("addjavaapppage.err2");
		MessageDialog.show( AppConfigTool.instance, messageArr, title, 
				1, 1, null, false );
		return false;
	}

	void browseForApp()
	{
		// Opens in the directory remembered from the previous browse.
		MyFileChooser_a fileChooser = new MyFileChooser_a(preferences.getLastAppDir());

		// Removing the accept-all filter leaves the application filter as the only choice.
		fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setFileFilter(new MyFileFilter_a());

		int selected = fileChooser.showOpenDialog(AppConfigTool.instance);

		if (selected == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();

			pathText.setText(file.getPath());
			hostWizard.getContainer().updateButtons();
			// Remembers the chosen file's folder so the next browse opens there.
			preferences.setLastAppDir(file.getParent());
		}
	}

	public void aboutToDisplay()
	{
		// Needs createControl to have run first, because pathText is null before then.
		pathText.requestFocus();
	}
}
