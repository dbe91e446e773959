/*
 * Asks which kind of application to add, and that choice decides which add page comes next. Each
 * radio button's listener stores a kind code in appType, and getNextPage maps the code to the
 * matching page field on the host wizard. The Flex and SAP choices appear only on Windows, and SAP
 * is disabled when no SAP install path is found. The page always reports itself complete, and it
 * offers no previous page.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogRadioButton;
import com.bravoria.test.ft.ui.wizarddialog.IWizard;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * This is the page which asks the user what kind of app is to be added
 */                       
public class SelectAppKindPage extends WizardPage
{

	/**
	 * Kind codes stored in appType; they only need to be distinct, since getNextPage compares them
	 * for equality.
	 */
	private static final int JAVA_APP = 0;

	private static final int HTML_APP = 1;

	private static final int EXECUTABLE_APP = 2;
	
	private static final int SAP_APP = 3;
	
	private static final int FLEX_APP = 4;

	/**
	 * Starts at JAVA_APP to match the Java button, the only one created with true. It changes only
	 * when a button fires, so it keeps its value if the user returns to this page.
	 */
	int appType = JAVA_APP;

	FtDebug debug = new FtDebug("applicationConfigurationTool");

	AddAppWizard hostWizard = null;

	// Our Panel objects:

	JPanel buttonPane = new JPanel();
	DialogRadioButton javaButton = null;
	DialogRadioButton htmlButton = null;
	DialogRadioButton executableButton = null;
	DialogRadioButton sapButton = null;
	DialogRadioButton flexButton = null;

	/* this class records which kind of app the user selected */   
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == javaButton)
				appType = JAVA_APP;
			else if (object == htmlButton)
				appType = HTML_APP;
			else if (object == sapButton)
				appType = SAP_APP;
			else if (object == flexButton)
				appType = FLEX_APP;
			else
				appType = EXECUTABLE_APP;
		}
	}
		
	///////////////////////////////////////////////////////////////////////////
   
	SelectAppKindPage(AddAppWizard host)
	{
		super("SelectAppKindPage");

		hostWizard = host;
		setPageComplete(true);
		setTitle(Message.fmt("selectappkindpage.title"));
		setDescription(Message.fmt("selectappkindpage.page_description"));
	}

	public Container createControl(Container parent)
	{
		boolean	isWindows = OperatingSystem.isWindows();
		
		// The executable choice gets a different label on Windows and on other systems.
		String executableRadioBtnText = isWindows?
				Message.fmt("selectappkindpage.app_kind.executable.windows") :
				Message.fmt("selectappkindpage.app_kind.executable.unix");
       
		JPanel containerPane = new JPanel();

		SymAction symAction = new SymAction();

		javaButton = new DialogRadioButton(Message.fmt("selectappkindpage.app_kind.java"),
										true, Message.fmt("selectappkindpage.app_kind.java.mnemonic"));
		javaButton.addActionListener(symAction);

		htmlButton = new DialogRadioButton(Message.fmt("selectappkindpage.app_kind.html"),
										false, Message.fmt("selectappkindpage.app_kind.html.mnemonic"));
		htmlButton.addActionListener(symAction);

		executableButton = new DialogRadioButton(executableRadioBtnText,
										false, Message.fmt("selectappkindpage.app_kind.executable.mnemonic"));
		executableButton.addActionListener(symAction);
		
		sapButton = new DialogRadioButton(Message.fmt("selectappkindpage.app_kind.sap"),
										false, Message.fmt("selectappkindpage.app_kind.sap.mnemonic"));
		sapButton.addActionListener(symAction);

		flexButton = new DialogRadioButton(Message.fmt("selectappkindpage.app_kind.flex"),
										false, Message.fmt("selectappkindpage.app_kind.flex.mnemonic"));
		flexButton.addActionListener(symAction);
										
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(javaButton);
		buttonGroup.add(htmlButton);
		buttonGroup.add(executableButton);
		// Elsewhere the Flex and SAP buttons are created but neither grouped nor shown, so appType
		// can reach only the Java, HTML or executable codes there.
		if (isWindows)
		{
			buttonGroup.add(flexButton);
			buttonGroup.add(sapButton);
		}

		containerPane.setBorder(BorderFactory.createEmptyBorder(5, 30, 5, 5));
		containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));		
		containerPane.add(javaButton);
		containerPane.add(htmlButton);
		containerPane.add(executableButton);
		if (isWindows)
		{
			containerPane.add(flexButton);
			containerPane.add(sapButton);
			String	path = Application.getPathFromKeyForSap();
			// A null or empty SAP path disables the SAP choice; the SAP page builds its default
			// program paths from this same value.
			if (path == null || path.equals(""))
				sapButton.setEnabled(false);
		}
		return containerPane;		
	}
											
	public void performHelp()
	{  
		try {
			UiUtil.showHelp("AddAppDB.htm");
		} catch(Exception e) {
			debug.warning(e.toString());
		}
	}
						
	public IWizardPage getPreviousPage()
	{
		// Returns null, so no earlier page is offered.
		return null;
	}

	public IWizardPage getNextPage()
	{
		IWizardPage nextPage = null;

		// A code that matches none of the branches leaves nextPage null.
		if (appType == JAVA_APP)
			nextPage = hostWizard.addJavaAppPage;
		else if (appType == HTML_APP)
			nextPage = hostWizard.addHtmlAppPage;
		else if (appType == EXECUTABLE_APP)
			nextPage = hostWizard.addExecutableAppPage;
		else if (appType == SAP_APP)
			nextPage = hostWizard.addSapAppPage;
		else if (appType == FLEX_APP)
			nextPage = hostWizard.addFlexAppPage;
		return nextPage;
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
		// appType always holds a kind code, so this page never blocks moving on.
		return true;
	}

}
