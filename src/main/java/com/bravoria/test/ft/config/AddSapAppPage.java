/*
 * Collects the path of an SAP program in the add-application wizard and, on finish, adds it to the
 * tool's application list. createControl fills an editable combo box with four program paths under
 * the directory from Application.getPathFromKeyForSap(), beside a Browse button. A browsed file is
 * appended to the combo and selected, and only then are the wizard buttons refreshed from this
 * page. performFinish accepts only an existing non-directory file that Application.validateApp
 * classifies as "sap"; it then adds the file to AppConfigTool's list, refreshes the sorted view
 * and selects the new entry. Otherwise it shows an error dialog and returns false.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * This is the wizard page which gets the SAP app from the user.
 */                       
public class AddSapAppPage extends WizardPage
{
	AddAppWizard 			hostWizard = null;

	// Our Pane objects:
	
	DialogLabel				textLabel = null;
	JPanel					textButtonPane = new JPanel();
	/**
	 * Created with the page, unlike the Java page's field, so it is never null here.
	 */
	FixedHeightComboBox		pathText = new FixedHeightComboBox();
	DialogButton			browseButton = null;

	ConfigPreferences		preferences = null;	
	FtDebug		debug = new FtDebug("applicationConfigurationTool");
	
	// Combo box whose maximum height is kept at its preferred height.

	public class	FixedHeightComboBox extends JComboBox
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Copies the inherited maximum and replaces only its height with the preferred height. In
		 * the horizontal row, BoxLayout can then widen the combo but not stretch it taller than
		 * its preferred size.
		 */
		public Dimension getMaximumSize()
		{
			Dimension	dim = super.getMaximumSize();
			dim.height = getPreferredSize().height;
			return dim;
		}
	}
	
	/* this class processes the events generated from the browse button */

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Only the browse button is handled; events from other sources are ignored.
			if (object == browseButton)
			{
				browseForApp();
			}
		}
	}	
	
	///////////////////////////////////////////////////////////////////////////
	
	AddSapAppPage(AddAppWizard host)
	{
		super("AddSapAppPage");
		
		hostWizard = host;
		// isPageComplete is overridden below, so completeness is read from the combo on each call
		// rather than from this flag.
		setPageComplete(true);
		setTitle(Message.fmt("addsapapppage.title"));
		setDescription(Message.fmt("addsapapppage.page_description"));	
	}

	public Container createControl(Container parent)
	{
		preferences = ConfigPreferences.getConfigPreferences();
      
		JPanel containerPane = new JPanel();

		// Being editable lets the user type a path that is not among the defaults.
		pathText.setEditable(true);
		// Each default is the SAP directory, a platform separator and a program name. With an
		// empty model, the first added item becomes the selection, so getSelectedItem is not null
		// afterwards.
		pathText.addItem(Application.getPathFromKeyForSap() + File.separatorChar + "saplogon.exe");
		pathText.addItem(Application.getPathFromKeyForSap() + File.separatorChar + "sapshcut.exe");
		pathText.addItem(Application.getPathFromKeyForSap() + File.separatorChar + "sapgui.exe");
		pathText.addItem(Application.getPathFromKeyForSap() + File.separatorChar + "saplgpad.exe");
		textLabel = new DialogLabel(Message.fmt("addsapapppage.file"),
										Message.fmt("addsapapppage.file.mnemonic"),
										pathText);

		String mnemonic = Message.fmt("addsapapppage.browse.mnemonic");

		browseButton = new DialogButton(Message.fmt("addsapapppage.browse"), mnemonic);

	   	SymAction symAction = new SymAction();
	 
		browseButton.addActionListener(symAction);

		textButtonPane.setLayout(new BoxLayout(textButtonPane, BoxLayout.X_AXIS));		
		textButtonPane.add(pathText);
		textButtonPane.add(Box.createRigidArea(new Dimension(5, 0)));
		textButtonPane.add(browseButton);

		// Insets are 15 top, 10 left, 5 bottom and 5 right.
		containerPane.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 5));
		containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));		
		containerPane.add(textLabel);
		containerPane.add(textButtonPane);
		
		// Glue absorbs the extra height so the label and row stay at the top.
		containerPane.add(Box.createVerticalGlue());

		// lines up text with buttons

		textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The label and the row share LEFT alignment so BoxLayout lines them up on the same edge.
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
	 * The argument is ignored; getWizard keeps returning the constructor's host.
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
		// Any non-empty selection counts as complete; existence and kind are checked only in
		// performFinish.
		if (pathText.getSelectedItem().toString().length() > 0)
			return true;
		else
			return false;
	}

	boolean performFinish()
	{
		// Reads the current selection, which for this editable combo can be a typed entry rather
		// than one of the defaults.
		File file = new File(pathText.getSelectedItem().toString());
		// if the Text field just has a path, we want to tell the user to enter a full app name and path.
		if (file.exists() && ! file.isDirectory())
		{	
			File parentdir = file.getParentFile();
			String command = file.getName();
			// Parent directory and bare name are passed separately; for C:\sap\saplogon.exe they
			// are C:\sap and saplogon.exe.
			String kind = Application.validateApp(parentdir, command);
			if (kind.equals("sap"))
			{
				ApplicationList applist = new ApplicationList();
				applist.add( new File[] {file} );
				// A negative result leaves the list selection alone; otherwise n is used as an
				// index into the rebuilt sorted list.
				int n = AppConfigTool.instance.applist.add( applist );
				AppConfigTool.instance.a_listOfApps.setListData( AppConfigTool.instance.applist.getFileListSorted() );
				if (n >= 0) AppConfigTool.instance.a_listOfApps.setSelectedIndex( n );
				return true;
			}
		}

		// Reached for a missing path, a directory, or a file whose kind is not "sap".
		String[] messageArr = { Message.fmt("addsapapppage.err1"), };
		String title = Message.fmt("addsapapppage.err2");
		MessageDialog.show( AppConfigTool.instance, messageArr, title, 
				1, 1, null, false );
		return false;
	}

	void browseForApp()
	{
		// Opens in the directory remembered from the previous browse.
		MyFileChooser_a fileChooser = new MyFileChooser_a(preferences.getLastAppDir());

		fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Uses the SAP-specific filter, unlike the Java page.
		fileChooser.setFileFilter(new MyFileFilter_a_sap());

		int selected = fileChooser.showOpenDialog(AppConfigTool.instance);

		if (selected == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();

			pathText.addItem(file.getPath());
			// The new path is always appended, so index getItemCount() - 1 selects it; with the
			// four defaults that is index 4. Browsing the same file twice adds it twice.
			pathText.setSelectedIndex(pathText.getItemCount() -1);
			hostWizard.getContainer().updateButtons();
			// Remembers the chosen file's folder for the next browse.
			preferences.setLastAppDir(file.getParent());
		}
	}

	public void aboutToDisplay()
	{
		pathText.requestFocus();
	}
}
