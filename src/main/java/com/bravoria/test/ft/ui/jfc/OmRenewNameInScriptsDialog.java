package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.recorder.MtoResolvePlaceholder;
import com.bravoria.test.ft.recorder.Placeholders;
import com.bravoria.test.ft.recorder.ScriptHelper;
import com.bravoria.test.ft.recorder.ScriptIo;
import com.bravoria.test.ft.recorder.TemplateManager;
import com.bravoria.test.ft.script.impl.DatastoreDefinition;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.util.OptionNotFoundException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OmRenewNameInScriptsDialog extends Thread
{
	private static final FtDebug	debug	= new FtDebug("ui");

	// editor in use
	private IOmObjectMapEditor		editor	= null;

	// selected test object, may be NULL
	private IMappedTestObject		mto		= null;

	// assistant dialog
	private OmRenewNameInScriptsWizard	wizard	= null;

	//*** create this assistant dialog ****************************************

	public OmRenewNameInScriptsDialog(IOmObjectMapEditor editorIn, IMappedTestObject mtoIn)
	{
		super("OME:RenewNames");
		editor = editorIn;
		mto = mtoIn;
		// It is a daemon thread, so an open assistant does not keep the JVM alive.
		this.setDaemon(true);
	}

	//*** run this assistant dialog *******************************************

	public void run()
	{
		GlobalFtDebugLogging.logThreadStart(this);

		// parent for the dialog
		Frame frame = editor.getFrame();

		// assemble the renew wizard
		wizard = new OmRenewNameInScriptsWizard(editor, mto);
		WizardDialog wizardDialog = new WizardDialog(frame, wizard);
		wizard.setWizardDialog(wizardDialog);

		// handle users' assist dialog gesture
		wizardDialog.setResizable(true);
		// The dialog is modal, so setVisible blocks this thread until the wizard closes. Only then
		// are the dialog and wizard disposed.
		wizardDialog.setModal(true);
		UiUtil.setLocationCentered(wizardDialog);
		wizardDialog.setVisible(true);
		wizardDialog.dispose();
		wizard.dispose();

		GlobalFtDebugLogging.logThreadEnd(this);
	}

	//*************************************************************************
	// wizard dialog for controlling renew object name assistant
	//*************************************************************************

	protected class OmRenewNameInScriptsWizard extends Wizard
	{
		// my instance data		
		String							windowTitle			= null;
		private IOmObjectMapEditor		editor				= null;
		private IMappedTestObject		mto					= null;

		// wizard pages
		OmRenewOneNameWizardPage		renewOnePage		= null;
		OmRenewAssociatedScriptsWizardPage	associatedScriptsPage	= null;

		WizardDialog					wizardDialog		= null;
		boolean							isFinished			= false;

		//*** create the wizard for the renew name assistant ******************

		public OmRenewNameInScriptsWizard(IOmObjectMapEditor editorIn, IMappedTestObject mtoIn)
		{
			editor = editorIn;
			mto = mtoIn;
			setHelpAvailable(true);
		}

		//*** add pages *******************************************************

		public void addPages()
		{
			// With a test object, the wizard shows the name page followed by the scripts page. For
			// the whole map, it shows the scripts page only.
			if(mto != null)
			{
				// single test object ===============
				windowTitle = Message.fmt("map.ui.renew_name.wizard.titlebar");

				// page: choose new object name
				renewOnePage = new OmRenewOneNameWizardPage(editor, mto);
				addPage(renewOnePage);
			}

			else
			{
				// test objects ================
				windowTitle = Message.fmt("map.ui.reset_name.wizard.titlebar");
			}

			// page: associated scripts to handle
			associatedScriptsPage = new OmRenewAssociatedScriptsWizardPage(editor, mto);
			addPage(associatedScriptsPage);
		}

		//*** get wizard dialog window title **********************************

		public String getWindowTitle()
		{
			return windowTitle;
		}

		public ImageIcon getDefaultPageImage()
		{
			return UiUtil.createImageIcon("banners/renew_wiz");
		}
		
		//*** determine if the wizard is complete *****************************

		public boolean canFinish()
		{
			if(wizardDialog != null)
			{
				// Finish is allowed only on the last page and only while at least one script is
				// checked. Before a dialog is attached, the base class decides.
				if(wizardDialog.getCurrentPage().getNextPage() == null && getActiveScriptCount() > 0)
					return true;
				else
					return false;
			}
			else
				return super.canFinish();
		}

		//*** perform final processing for the wizard and acknowledge it ******

		public boolean performFinish()
		{
			//
			// show dialog to review results before closing
			// 
			new OmRenewResultsDialog(editor, mto).show(wizardDialog, this);
			
			// wizard is finished
			isFinished = true;
			return isFinished;
		}

		//*** store dialog associated with this wizard *******************************

		public void setWizardDialog(WizardDialog wd)
		{
			wizardDialog = wd;
		}

		//*** return wizard state: completed or not ***************************
		// usage:
		//		true == name was reset
		//		false == name was NOT reset (user quit assistant dialog)

		public boolean isFinished()
		{
			return isFinished;
		}

		//*** get new test object name from first page of the wizard **********
		
		protected String getTestObjectName()
		{
			if(renewOnePage != null)
				return renewOnePage.getTestObjectName();
			else
				return null;
		}

		//*** get total count of active scripts *******************************
		
		protected int getActiveScriptCount()
		{
			return associatedScriptsPage.getActiveScriptCount();
		}

		//*** get total count of all scripts **********************************
		
		protected int getScriptCount()
		{
			return associatedScriptsPage.getScriptCount();
		}

		//*** determine if script is active ***********************************
		// note: active == checked on list
		
		protected boolean isScriptActive(int i)
		{
			return associatedScriptsPage.isScriptActive(i);
		}

		//*** check out i'th script in list ***********************************
		// Called if chosen for reset.  If it requires check-out, check out script.
		
		protected boolean checkOutScript(int i)
		{
			return associatedScriptsPage.checkOutScript(i);
		}

		//*** get I'th script definition in list of scripts *******************
		
		protected ScriptDefinition getScriptDefinition(int i)
		{
			return associatedScriptsPage.getScriptDefinition(i);
		}
	}

	//*************************************************************************
	// Page One: Renew One Test Object => object name
	//*************************************************************************

	protected class OmRenewOneNameWizardPage extends WizardPage
	{
		public static final String		PAGE_NAME		= "OmRenewOneNameWizardPage";

		// my instance data
		private IOmObjectMapEditor		editor			= null;
		private IMappedTestObject		mto				= null;

		private JPanel					containerPane	= null;
		private JTextField				nameText		= null;

		//*** return value in edit field **************************************
		
		protected String getTestObjectName()
		{
			// This returns the text after conversion by convertToIdentifier with a limit of 100,
			// not the raw field text.
			return ProxyUtilities.convertToIdentifier(nameText.getText(), 100);
		}

		//***************************************************************
		// Constructor: create wizard page
		//***************************************************************

		public OmRenewOneNameWizardPage(IOmObjectMapEditor editorIn, IMappedTestObject mtoIn)
		{
			super(PAGE_NAME);
			setPageComplete(false);
			setTitle(Message.fmt("map.ui.renew_script.one_name.page_title"));
			setDescription(Message.fmt("map.ui.renew_script.one_name.page_description"));
			editor = editorIn;
			mto = mtoIn;
		}

		//***************************************************************
		// Create Control - create this page after construction
		//***************************************************************

		public Container createControl(Container parent)
		{
			// create new container for information in this page
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(Component.TOP_ALIGNMENT);

			// title line
			JLabel l = new JLabel(Message.fmt("map.ui.renew_script.one_name.label", mto.getSimpleDescription()));
			l.setAlignmentX(Component.LEFT_ALIGNMENT);
			l.setAlignmentY(Component.TOP_ALIGNMENT);
			containerPane.add(l);
			containerPane.add(Box.createVerticalStrut(10));

			// text field for object name
			nameText = new JTextField();
			nameText.setAlignmentX(Component.LEFT_ALIGNMENT);
			nameText.setAlignmentY(Component.TOP_ALIGNMENT);

			// determine the script 'main' language:
			String lang = getLanguage();
			String datastore = editor.getDatastore();
			TemplateManager	templateManager = new TemplateManager(datastore, lang);
	        MtoResolvePlaceholder nameResolver = new MtoResolvePlaceholder();
	        // Only java, vb and cs set a case sensitivity. Other languages keep the resolver's
	        // default.
	        if(lang.equals("java"))
	        	nameResolver.setCaseSensitivity(1);
			else if(lang.equals("vb") || lang.equals("cs"))
				nameResolver.setCaseSensitivity(2);
			Placeholders namePlaceholders = new Placeholders(nameResolver);
			String template =  loadTemplate(templateManager, mto.getDomainName());

			// generate a default name base for this test object
			nameText.setText(ScriptDefinition.getTestObjectNameBase(mto,
							 templateManager, nameResolver, namePlaceholders, template, lang));
			nameText.setMinimumSize(new Dimension(300, 30));
			nameText.setMaximumSize(new Dimension(300, 30));
			// Next follows the name as it is typed
			nameText.getDocument().addDocumentListener(new DocumentListener()
			{
				public void insertUpdate(DocumentEvent e)
				{
					setPageComplete(isPageComplete());
				}
				public void removeUpdate(DocumentEvent e)
				{
					insertUpdate(e);
				}
				public void changedUpdate(DocumentEvent e)
				{
				}
			});

			// show current settings
			containerPane.add(nameText);
			containerPane.setMinimumSize(new Dimension(300, 200));
			containerPane.setPreferredSize(new Dimension(310, 200));
			
			return containerPane;
		}

		// locate and load the object name template
		private String loadTemplate(TemplateManager templateManager, String domain) 
		{
			try
			{
	            File objectNameFile = templateManager.getObjectNameTemplateFile(domain);
	            return new String(templateManager.loadTemplate(objectNameFile));
	        }
	        catch(Throwable exc)
	        {
	    		if(FtDebug.DEBUG) debug.stackTrace("OME: loadTemplate: " + domain, exc, 2);
	            // This fallback template is used when the template file is missing or cannot be
	            // read, for any Throwable.
	            return "%map:name%";
			}
		}

		//*** prepare page to perform this action after display ***************
		
		public void aboutToDisplay()
		{
			if(FtDebug.DEBUG) debug.debug("OM: Renew Name: All Test Object Names: set page complete");
			setPageComplete(isPageComplete());
		}

		//*** determine if page is complete, proceed normally *****************
			
		public boolean isPageComplete()
		{
			// The page is incomplete until the page is built and the name field is non-empty.
			if(nameText == null || isNull(nameText.getText()))
				return false;
			else
				return true;
		}

		//*** determine if argument is null or empty string *******************
		
		private boolean isNull(String s)
		{
			if(s == null || s.equals(""))
				return true;
			else
				return false;
		}
		
		//***************************************************************
		// Perform Help: show help file for the Renew Name Wizard 
		//***************************************************************

		public void performHelp()
		{
			UiUtil.showHelp("RenewNameinAssocScriptsDB.htm");
		}

		//*********************************************************************
		// get language for this script file
		//*********************************************************************
		
		private String getLanguage()
		{
			String datastore = editor.getDatastore();
			DatastoreDefinition datastoreDef = DatastoreDefinition.get(datastore);
			
			// next assoc script name
			String language = "java";
			
			// this code works assuming scripts use the same language within the datastore
			Enumeration e = datastoreDef.getScripts();
			// The language is taken from the first script in the datastore. It stays "java" when
			// the datastore has no scripts.
			if(e.hasMoreElements())
			{
				String scriptName = (String)e.nextElement();
				ScriptDefinition scriptDef = ScriptDefinition.load(datastore, scriptName);
				if(scriptDef != null)
					language = scriptDef.getLanguage();
			}
			return language;
		}
	}

	//*************************************************************************
	// Associated scripts for this Test Object => object name
	//*************************************************************************

	protected class OmRenewAssociatedScriptsWizardPage extends WizardPage implements ActionListener
	{
		public static final String		PAGE_NAME	= "OmRenewAssociatedScriptsWizardPage";

		// my instance data		
		private IOmObjectMapEditor		editor		= null;
		private IMappedTestObject		mto			= null;

		// single instance of assoc script manager
		private ScriptDefinitionManager	scriptDefMgr = null;

		// table of associated scripts
		private OmRenewCheckedListbox	scriptsList	= null;
		private Vector					scriptInfos	= null;
		private int						activeScriptCount = 0;

		//*** get total count of active scripts *******************************
		
		protected int getActiveScriptCount()
		{
			return activeScriptCount;
		}
		
		//*** get total count of all scripts **********************************
		
		protected int getScriptCount()
		{
			return scriptInfos.size();
		}
		
		//*** determine if script is active ***********************************
		// note: active == checked on list
		
		protected boolean isScriptActive(int i)
		{
			ScriptInfo scriptInfo = (ScriptInfo)scriptInfos.elementAt(i);
			return scriptInfo.scriptNode.isSelected();
		}

		//*** check out i'th script in list ***********************************
		// Called if chosen for reset.  If it requires check-out, check out script.
		
		protected boolean checkOutScript(int i)
		{
			ScriptInfo scriptInfo = (ScriptInfo)scriptInfos.elementAt(i);
			if(scriptInfo.scriptRequiresCheckout)
				scriptInfo.scriptCM.checkoutIfNecessary("", false, false);
			return scriptInfo.scriptRequiresCheckout;
		}

		//*** get I'th script definition in list of scripts *******************
		
		protected ScriptDefinition getScriptDefinition(int i)
		{
			ScriptInfo scriptInfo = (ScriptInfo)scriptInfos.elementAt(i);
			return scriptInfo.scriptDef;
		}

		public OmRenewAssociatedScriptsWizardPage(IOmObjectMapEditor editorIn, IMappedTestObject mtoIn)
		{
			super(PAGE_NAME);

			setPageComplete(false);
			setTitle(Message.fmt("map.ui.renew_script.scripts.page_title"));
			setDescription(Message.fmt("map.ui.renew_script.scripts.page_description"));
			editor = editorIn;
			mto = mtoIn;
		}

		//*** create the control **********************************************
		
		public Container createControl(Container parent)
		{
			scriptsList = new OmRenewCheckedListbox();
			return scriptsList;
		}

		//*** initialize page of the wizard *************************************
		
		public void aboutToDisplay()
		{
			if(FtDebug.DEBUG) debug.debug("Renew: aboutToDisplay: OmRenewAssociatedScriptsWizardPage");
			// fill the list only once
			if(scriptInfos == null)
			{
				// activity indicator
				editor.setWatchCursor(true);
				try
				{
					if(FtDebug.DEBUG) debug.debug("Renew: AssociatedScripts: removeAll");
					scriptsList.removeAll();
					if(FtDebug.DEBUG) debug.debug("Renew: AssociatedScripts: getScriptDefinitionManager");
					// Creating the manager refreshes the datastore definition for non-private
					// maps, before the map's scripts are enumerated below.
					getScriptDefinitionManager();
	
					// Get test object identifier.  If map is shown, then null
					String mapId = (mto != null ? mto.getId() : null);
					
					// information saved for each checkbox
					scriptInfos = new Vector(20);
	
					String	datastore = editor.getDatastore();

					// show all scripts using this map
					DatastoreDefinition datastoreDef = DatastoreDefinition.get(datastore);
					Enumeration e = datastoreDef.getObjectMapScripts(editor.getMapName());
					while(e.hasMoreElements()) 
					{
						// get script name
						ScriptInfo	scriptInfo	= new ScriptInfo();
						String		script		= (String)e.nextElement();
						
						if(FtDebug.DEBUG) debug.debug("Renew: AssociatedScripts: script: " + script);
						
						// load script definition
						try
						{
							scriptInfo.scriptDef = ScriptDefinition.load(datastore, script);
						}
						catch(Exception exc)
						{
							scriptInfo.scriptDef = null;
						}
						// A script whose definition cannot be loaded is left out of the list
						// entirely.
						if(scriptInfo.scriptDef == null)
							continue;
						// only scripts that reference the selected test object
						if(mapId == null || scriptInfo.scriptDef.getTestObjectName(mapId) != null)
						{
							// create CM
							scriptInfo.scriptCM = new CMScriptTransaction(scriptInfo.scriptDef);
							
							// determine CM state
							int cmCode = 0;
							if(scriptInfo.scriptCM.isUnderCM())
								cmCode = scriptInfo.scriptCM.isCheckedOutSelf() ? 2 : 1;
							// Only state 1 needs a check-out before the script can be rewritten.
							scriptInfo.scriptRequiresCheckout = (cmCode == 1);

							String tip = "";
							
							// Determine tip from CM state
							if(cmCode == 1)
								tip = Message.fmt("map.ui.renew_script.script.requires_check_out");
							
							// create JCheckBox item
							scriptInfo.scriptNode = new JCheckBox();
							scriptInfo.scriptNode.setSelected(true);
							scriptsList.appendRow(scriptInfo.scriptNode, cmCode, script, tip);
							scriptInfo.scriptNode.addActionListener(this);
							
							if(FtDebug.DEBUG) debug.debug("Renew: AssociatedScripts: add(scriptInfo)");
							scriptInfos.add(scriptInfo);
						}
					}
					// Every row starts checked, so the active count starts at the row count.
					// actionPerformed keeps the count in step with the checkboxes after that.
					activeScriptCount = scriptInfos.size();
					if(FtDebug.DEBUG) debug.debug("Renew: AssociatedScripts: activeScriptCount: " + activeScriptCount);
				}
				catch(Throwable exc)
				{
					debug.stackTrace("Renew: AssociatedScripts", exc, 0); 
				}
				finally
				{
					editor.setWatchCursor(false);
				}
				if(FtDebug.DEBUG) debug.debug("OM: Renew Name: Associated Scripts: set page complete");
			}
			if(FtDebug.DEBUG) debug.debug("Renew: aboutToDisplay: OmRenewAssociatedScriptsWizardPage: complete");
			// The page stays incomplete and shows an error when no script is listed, or none is
			// left checked.
			setPageComplete(activeScriptCount > 0);
			if(activeScriptCount == 0)
			{
				if(mto == null)
					setErrorMessage(Message.fmt("map.ui.renew_script.no_assoc_scripts_for_map"));
				else
					setErrorMessage(Message.fmt("map.ui.renew_script.no_assoc_scripts_for_node", mto.getSimpleDescription()));
			}
		}
		
		// scripts in table
		protected class ScriptInfo
		{
			public CMScriptTransaction		scriptCM		= null;
			public boolean					scriptRequiresCheckout = false;
			public JCheckBox				scriptNode		= null;
			public ScriptDefinition			scriptDef		= null;
		}
		
		//*** react to clickbox selection *************************************
		
		public void actionPerformed(ActionEvent e)
		{
			boolean checked = ((JCheckBox)e.getSource()).isSelected();
			if(checked)
				activeScriptCount++;
			else
				activeScriptCount--;
			// Unchecking the last script blocks Finish until one is checked again.
			setPageComplete(activeScriptCount > 0);
			if(FtDebug.DEBUG) debug.debug("Renew: Change Active Count: " + activeScriptCount);
		}
		
		//*** return single copy of script definition manager ******************

		protected ScriptDefinitionManager getScriptDefinitionManager()
		{
			if(scriptDefMgr == null)
			{
				if(!editor.isPrivateMap())
				{
					if(FtDebug.DEBUG) debug.debug("DatastoreDefinition.refresh start");
					DatastoreDefinition.refresh(editor.getDatastore());
					if(FtDebug.DEBUG) debug.debug("DatastoreDefinition.refresh completed");
				}
				scriptDefMgr = new ScriptDefinitionManager(editor.getDatastore(), editor.getMapName());
			}
			return scriptDefMgr;
		}
		
		//*** show help for current page of the wizard ************************
		
		public void performHelp()
		{
			if(mto != null)
				UiUtil.showHelp("RenewNameinAssocScriptsDB.htm");
			else
				UiUtil.showHelp("RenewAllNamesinAssocScriptsDB.htm");
		}
	}

	//*************************************************************************
	// Renew Names Dialog box
	//*************************************************************************

	protected class OmRenewResultsDialog
	{
		// my instance data		
		private IOmObjectMapEditor		editor		= null;
		private IMappedTestObject		mto			= null;

		private OmRenewNameInScriptsWizard wiz		= null;
		private ProgressMonitorDialog	progressMonitor	= null;
		private StringBuffer			message		= null;
		private boolean					done		= false;

		private String EOL			= "\r\n";
		private String TAB			= "    ";
		private String scriptNote	= Message.fmt("map.ui.renew_script.renew_results.script");
		private String saveScriptNote = Message.fmt("map.ui.renew_script.renew_results.save");
		private String checkoutScriptNote = Message.fmt("map.ui.renew_script.renew_results.checkout");
		private String renewNamesScriptNote = Message.fmt("map.ui.renew_script.renew_results.renew_names");
		private String refactorScriptNote = Message.fmt("map.ui.renew_script.renew_results.refactor_script");
		private String regenScriptHelperNote = Message.fmt("map.ui.renew_script.renew_results.regen_helper");
		private String noNameChangeNote = Message.fmt("map.ui.renew_script.renew_results.no_name_changed");

		public OmRenewResultsDialog(IOmObjectMapEditor editorIn, IMappedTestObject mtoIn)
		{
			editor = editorIn;
			mto = mtoIn;
		}
		
		//*** show available script box ***************************************
		
		public boolean show(Component parent, OmRenewNameInScriptsWizard wizard)
		{
			if(FtDebug.DEBUG) debug.debug("Renew: Result: show");
			JScrollPane containerPane = null;

			// activity indicator
			editor.setWatchCursor(true);
			try
			{
				JTextArea scriptsRenewResults = new JTextArea();
				containerPane = new JScrollPane(scriptsRenewResults, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				containerPane.setPreferredSize(new Dimension(250, 200));
	
				// get wizard in which this is run
				wiz = wizard;
	
				// ProgressMonitor
				debug.debug("Renew: Result: create ProgressMonitor");
				progressMonitor = new ProgressMonitorDialog((JDialog)wizard.getContainer(),
						Message.fmt("map.ui.renew_script.renew_results.renew_names_progress"), "",
						0, wizard.getActiveScriptCount() * 4 + 1);
				
				// watch for results
				debug.debug("Renew: Result: start results thread");
				(new RenewResultsThread()).start();
	
				// show progress dialog
				debug.debug("Renew: Result: show progressMonitor");
				progressMonitor.show();
	
				// return when done
				debug.debug("Renew: Result: close progressMonitor");
				// message is created by the worker thread at the start of performRenewActions. The
				// worker only closes the dialog after that, so message is set by the time show()
				// returns here.
				if(progressMonitor.isCanceled())
				{
					message.append(EOL);
					message.append("*** ");
					message.append(Message.fmt("map.ui.renew_script.renew_results.cancelled"));
					message.append(EOL);
				}
				debug.debug("Renew: Result: set results text");
				scriptsRenewResults.setText(message.toString());
			}
			finally
			{
				editor.setWatchCursor(false);
			}
			Object[] displays;
			displays = new Object[1];
			displays[0] = containerPane;
			if(FtDebug.DEBUG) debug.debug("Renew: Result: show: message: " + message.toString());
			return MessageDialog.show(parent, displays, Message.fmt("map.ui.renew_script.renew_results.title"),
												1,
												3,
												"OmRenewResultsDialog");
		}
		
	
		// perform Save, CheckOut, and Renew
		//
		private class RenewResultsThread extends Thread
		{
			public RenewResultsThread()
			{
				this.setDaemon(true);
				// It is a daemon thread, like the assistant thread itself.
				this.setName("FT:OME:RenewResultsThread");
			}
			
			public void run()
			{
				// wait for dialog to appear
				if(FtDebug.DEBUG) debug.debug("Renew: Thread: yield");
				// Busy-wait until the progress dialog is showing. Otherwise close() at the end of
				// this run could happen before show() has put the dialog up.
				do
				{
					yield();
				}
				while(!progressMonitor.isVisible());
				
				// perform the renew
				if(FtDebug.DEBUG) debug.debug("Renew: Thread: performRenewActions");
				try
				{
					performRenewActions(wiz);
				}
				catch(Throwable exc)
				{
					debug.stackTrace("RenewResultsThread: failure", exc, 1); 
					message.append(EOL);
					message.append("*** ");
					message.append(Message.fmt("map.ui.renew_script.renew_results.aborted"));
					message.append(EOL);
				}
				// close the box
				done = true;
				progressMonitor.close();
				if(FtDebug.DEBUG) debug.debug("Renew: Thread: done");
			}
		}
		
		//*** perform the renew actions for all active scripts ***************
		
		private void performRenewActions(OmRenewNameInScriptsWizard wizard)
		{
			if(FtDebug.DEBUG) debug.debug("Renew: results: aboutToDisplay");
			message = new StringBuffer();
	
			// get the names for all test objects
			ObjectMap objectMap = editor.getObjectMap();
	
			final int scriptCount = wizard.getScriptCount();
			final int activeScriptCount = wizard.getActiveScriptCount();
			// Three paths are stored for each processed script: the definition file, the script
			// and the helper. The array is sized from the checked count, so that count must match
			// the number of rows for which isScriptActive returns true.
			final String[] scriptFiles = new String[activeScriptCount * 3];
	
			//
			// for each active script:
			// - save and check out the script
			// - renew the test object names
			// - update the script and regenerate its helper
			// - store the script definition file
			//
			int scriptFileIndex = 0;
			int next = 0;
			for(int i = 0; i < scriptCount; i++)
			{
				// if active, perform action
				if(wizard.isScriptActive(i))
				{
					// get script information
					ScriptDefinition scriptDef = wizard.getScriptDefinition(i);
					String scriptName = scriptDef.getScriptName();
					String noteScriptName = " : " + scriptName;
	
					// note script being processed
					appendScript(scriptName);
					if(FtDebug.DEBUG) debug.debug("Renew: script: " + scriptName);
					progressMonitor.setNote(saveScriptNote + noteScriptName);
					
					// save changed files in the IDE
					IRational_ide ide = rational_ft_impl.getIDEClient();
					if(ide != null && scriptFiles.length > 0)
					{
						String filenames[] = new String[1];
						filenames[0] = scriptDef.getScriptFile().getPath();
						// The script's file is saved in the IDE before it is checked out and
						// rewritten.
						ide.saveFiles(filenames);
					}
					
					// Check out the script if necessary
					progressMonitor.setNote(checkoutScriptNote + noteScriptName);
					// In single-object mode, the check-out happens only if the script still
					// references the test object. In whole-map mode every checked script
					// qualifies.
					boolean preCheck = (mto == null || scriptDef.getTestObjectName(mto.getId()) != null);
					if(FtDebug.DEBUG) debug.debug("Renew: checkout: " + preCheck);
					if(preCheck)
					{
						// checkOutScript returns true when a check-out was required, so only those
						// scripts get a check-out line in the results.
						if(wizard.checkOutScript(i))
							appendCheckout(scriptName);
					}
					// check for cancel
					if(progressMonitor.isCanceled())
						return;
	
					// Update test obj(s)
					progressMonitor.setProgress(++next);
					progressMonitor.setNote(renewNamesScriptNote + noteScriptName);
					if(FtDebug.DEBUG) debug.debug("Renew: updateTestObjectNames");
					Hashtable testObjNames = updateTestObjectNames(scriptDef, objectMap, wizard.getTestObjectName());
					// An empty table means this script had nothing to rename. In that case the
					// script file, helper and definition are all left untouched below.
					boolean changed = (testObjNames.size() != 0);
					if(changed)
					{
						Enumeration e = testObjNames.keys();
						while(e.hasMoreElements())
						{
							String oldName = (String)e.nextElement();
							String newName = (String)testObjNames.get(oldName);
							appendNameChange(oldName, newName);
						}
					}
					else
						appendNoNameChanged();
					
					// check for cancel
					if(progressMonitor.isCanceled())
						return;
	
					// Make mods to script since test objects updated
					progressMonitor.setProgress(++next);
					progressMonitor.setNote(refactorScriptNote + noteScriptName);
					if(FtDebug.DEBUG) debug.debug("Renew: renewNamesInScriptFile");
					if(changed)
						renewNamesInScriptFile(scriptDef, testObjNames);
					
					// check for cancel
					if(progressMonitor.isCanceled())
						return;
	
					// regenerate script helper file with new names
					progressMonitor.setProgress(++next);
					progressMonitor.setNote(regenScriptHelperNote + noteScriptName);
					if(FtDebug.DEBUG) debug.debug("Renew: regenerateHelper");
					// The helper is regenerated only after the script has been rewritten. A
					// failure is reported in the results and does not stop the run.
					if(changed && !generateHelper(scriptDef, editor.getDatastore(), objectMap))
						appendError(Message.fmt("map.ui.renew_script.renew_results.regen_helper_failure",  scriptDef.getScriptName()));
					
					// check for cancel
					if(progressMonitor.isCanceled())
						return;
	
					// store all files used, so they can be refreshed later
					progressMonitor.setProgress(++next);
					File scriptDefFile = scriptDef.getScriptDefinitionFile();
					// The paths are recorded even when nothing changed, so the IDE refresh covers
					// every checked script.
					scriptFiles[scriptFileIndex++] = scriptDefFile.getPath();
					scriptFiles[scriptFileIndex++] = scriptDef.getScriptFile().getPath();
					scriptFiles[scriptFileIndex++] = scriptDef.getScriptHelperFile().getPath();
	
					// Store or modify the permanent script definition information for this script
					if(FtDebug.DEBUG) debug.debug("Renew: store scriptDef");
					if(changed)
						ScriptDefinition.store(scriptDef, scriptDefFile);
				}
			}
			
			// refresh all affected files in the IDE
			progressMonitor.setNote(Message.fmt("map.ui.renew_script.renew_results.refresh_ide"));
			if(FtDebug.DEBUG) debug.debug("Renew: refresh IDE");
			IRational_ide ide = rational_ft_impl.getIDEClient();
			if(ide != null && scriptFiles.length > 0)
				ide.refresh(scriptFiles);
			
			progressMonitor.setProgress(++next);
			if(message.length() == 0)
				message.append(Message.fmt("map.ui.renew_script.renew_results.nothing_to_review"));
	
			if(FtDebug.DEBUG) debug.debug("OM: Renew Name: Results Page: set page complete");
		}
		
		//
		// (re)write the script helper file
		//
		private boolean generateHelper(ScriptDefinition scriptDef, String datastore, ObjectMap objectMap)
		{
			try
			{
				ScriptHelper	scriptHelper = new ScriptHelper(scriptDef, editor.getDatastore(), objectMap);
				scriptHelper.generateHelper();
				return true;
			}
			catch(Throwable exc)
			{
				debug.stackTrace("Error generating script helper: " + scriptDef.getScriptName(), exc, 1); 
				return false;
			}
		}
		
		//*** rename test objects in the script definition, return old => new names
		
		private Hashtable updateTestObjectNames(ScriptDefinition scriptDef, ObjectMap objectMap, String suggestedName)
		{
			Hashtable testObjNames = null;
			// Single object: the table holds at most one old => new pair, and it is empty when the
			// script does not reference the object or keeps its name. Whole map: the script
			// definition builds the table.
			if(mto != null)
			{
				// descriptive name: removing test obj record from script def
				testObjNames = new Hashtable();
				String mapId = mto.getId();
				String oldName = scriptDef.getTestObjectName(mapId);
				if(oldName != null && !oldName.equals(""))
				{
					// The old entry is removed first, so the old name is not treated as taken when
					// the available name is chosen.
					scriptDef.removeTestObjectName(oldName);
					
					// check that the name is available
					String newName = scriptDef.getTestObjectNameFromDescriptiveName(mto, suggestedName);
					if(!oldName.equals(newName))
					{
						// create entry 
						scriptDef.removeTestObjectName(newName);
						scriptDef.addTestObjectName(oldName, mapId, mto.getRole());
						scriptDef.renameTestObject(oldName, newName);
						testObjNames.put(oldName, newName);
					}
				}
			}
			else
			{
				// all test objects: rename every test object in the script
				testObjNames = scriptDef.renameAllTestObjects(objectMap);
			}
			return testObjNames;
		}
		
		//*** update test object names within this test script file ***********
		
		private void renewNamesInScriptFile(ScriptDefinition scriptDef, Hashtable testObjNames)
		{
			try
			{
				// get current setting
				String currentEncoding = null;
				try
				{
					currentEncoding = OptionManager.getString("rt.script_encoding");
				}
				catch(OptionNotFoundException exc)
				{
				}
				// temporarily change the option if it is different
				String encoding = scriptDef.getScriptEncoding();
				boolean changedEncoding = false;
				// The encoding option is switched only when the script has a non-empty encoding
				// that differs from the current setting. It is restored below only if the switch
				// succeeded.
				if(encoding != null && !encoding.equals("") && !encoding.equals(currentEncoding))
				{
					try
					{
						OptionManager.set("rt.script_encoding", encoding);
						changedEncoding = true;
					}
					catch(OptionNotFoundException onf)
					{
					}
				}
				// Update script changes the current encoding for this script and will be restored
				try
				{
					ScriptIo scriptIo = new ScriptIo(scriptDef.getScriptFile());
					scriptIo.initializeFromScript();
		
					// get revised test object names and renew TO methods in script
					scriptIo.renewTestObjectNames(testObjNames);
				}
				finally
				{
					if(changedEncoding)
						OptionManager.set("rt.script_encoding", currentEncoding);
				}
			}
			catch(Throwable exc)
			{
				// Any failure is reported in the results text, and processing goes on with the
				// remaining steps.
				if(FtDebug.DEBUG) debug.stackTrace("Error renewing TestObject methods in script", exc, 1);
				appendError(Message.fmt("map.ui.renew_script.renew_results.error_updating_script", exc.getClass().getName(), exc.getMessage()));
			}
		}
		
		//*** display the change ***********************************************
		
		private void appendScript(String str)
		{
			message.append(scriptNote);
			message.append(" : ");
			message.append(str);
			message.append(EOL);
		}
		
		private void appendCheckout(String str)
		{
			message.append(TAB);
			message.append(checkoutScriptNote);
			message.append(" : ");
			message.append(str);
			message.append(EOL);
		}
		
		private void appendNameChange(String old, String str)
		{
			message.append(TAB);
			message.append(Message.fmt("map.ui.renew_script.renew_results.name_renewed", old, str));
			message.append(EOL);
		}
		
		private void appendNoNameChanged()
		{
			message.append(TAB);
			message.append(noNameChangeNote);
			message.append(EOL);
		}
		
		private void appendError(String err)
		{
			message.append(TAB);
			message.append("*** ");
			message.append(err);
			message.append(EOL);
		}
	}


	//
	// checked listbox for swing
	//
	public class OmRenewCheckedListbox extends JScrollPane
	{
		private JTable				table		= null;
		private DefaultTableModel	model		= null;
		private ImageIcon[]			icons		= null;
		
		// constructor
		public OmRenewCheckedListbox()
		{
			try
			{
				table = new JTable();
				setViewportView(table);
				setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				this.setBackground(table.getBackground());
		
				model = new DefaultTableModel()
				{
					// make the checkboxes work
				    public boolean isCellEditable(int rowIndex, int columnIndex)
				    {
				        if (columnIndex == 0)
				            return true;
				        else
				            return false;
				    }
				};
				table.setModel(model);
				model.addColumn(null);
				model.addColumn(null);
				model.addColumn(null);
				model.addColumn(null);
		
				// turn-off selection of table cells
				table.setColumnSelectionAllowed(false);
				table.setRowSelectionAllowed(false);
				table.setCellSelectionEnabled(false);
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
				// turn off grid display
				table.setShowGrid(false);
				table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				table.setIntercellSpacing(new Dimension());
				table.setTableHeader(null);
		
				// - show checkbox in the first column
				// - edit the checkbox when clicked
				TableColumnModel colModel = table.getColumnModel();
				TableColumn col = colModel.getColumn(0);
				col.setCellRenderer(new DefaultTableCellRenderer()
				{
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
					{
						// Column 0 holds the JCheckBox component itself, so it is returned as the
						// renderer instead of being rendered as text.
						if(column == 0)
							return (Component)value;
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				});
				col.setCellEditor(new DefaultCellEditor(new JCheckBox())
				{
					private Component current = null;
					// get the checkbox that was clicked
				    public Component getTableCellEditorComponent(JTable table, Object value,
				    		boolean isSelected, int row, int column)
				    {
				        // The cell value is the row's own JCheckBox. Returning it as the editor
				        // lets a click toggle that checkbox, which fires actionPerformed on the
				        // page.
				        current = (JCheckBox)value;
				        return current;
				    }
				    // edit the cell box without an extra click
					public int getClickCountToStart()
					{
						return 0;
					}
					// return value in the current checkbox cell
					public Object getCellEditorValue()
					{
						// The same checkbox is handed back as the cell value, so column 0 keeps
						// holding a component. The renderer above relies on that when it casts.
						return current;
					}
				});
		
				// - show the CM state icon in the second column
				col = colModel.getColumn(1);
				col.setCellRenderer(new DefaultTableCellRenderer()
				{
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
					{
						// Column 1 holds the JLabel made by getIcon.
						if(column == 1)
							return (Component)value;
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				});
			}
			catch(Throwable exc)
			{
				debug.stackTrace("Renew: CheckedList", exc, 0); 
			}
			// The preferred size is applied even if building the table failed.
			this.setPreferredSize(new Dimension(310, 200));
		}
		
		boolean tableSizeAdjusted = false;
		public void addNotify()
		{
			super.addNotify();
			if(!tableSizeAdjusted)
			{
				try {
					// The flag is set before the widths are fixed, so this runs once per instance,
					// even if it throws.
					tableSizeAdjusted = true;
	
					// now that the model exists, we can fixup the column
					TableColumnModel colModel = table.getColumnModel();
	
					// constrain the width of column 0 to show only a checkbox
					TableColumn col = colModel.getColumn(0);
					// 20 pixels fits a checkbox with no room for text.
					col.setMinWidth(20);
					col.setMaxWidth(20);
		
					// constrain the width of column 1 to show only an image
					col = colModel.getColumn(1);
					col.setMinWidth(20);
					col.setMaxWidth(20);
				} catch(Throwable exc) {
					debug.stackTrace("Renew: CheckedList", exc, 0); 
				}
			}
		}
	
		// add a new item to the list
		public void appendRow(JCheckBox cb, int cmState, String text, String note)
		{
			cb.setBackground(table.getBackground());
			Object[] row = {cb, getIcon(cmState), text, note};
			model.addRow(row);
		}
		
		// return the icon for the current CM state
		private JLabel getIcon(int cmState)
		{
			// load the icons on demand
			if(icons == null)
				icons = loadIcons();
	
			// cmState must be 0, 1 or 2 to index the three icons.
			return new JLabel(icons[cmState]);
		}
	
		//*** stop editing ********************************************************
		//
		public void stopCheckboxEditing()
		{
			for(int i = 0; i < table.getRowCount(); i++)
			{
				DefaultCellEditor editor = (DefaultCellEditor)table.getCellEditor(i, 0);
				editor.stopCellEditing();
			}
		}
		
		//*** remove all components from the list *****************************
		
		public void removeAll()
		{
			// The count is read before the loop because it shrinks as row 0 is removed each time.
			// This override clears the table rows only, not the scroll pane's child components.
			int length = model.getRowCount();
			for(int i = 0; i < length; i++)
				model.removeRow(0);
		}
	
		//*** don't respect the setBorder() method, stub it out
		public void setBorder(Border b)
		{
		}
	
		//*** return array of icons
		protected ImageIcon[] loadIcons()
		{
			// The order must match the cmCode values: 0 = not under CM, 1 = checked in, 2 =
			// checked out.
			return new ImageIcon[] {loadIcon("cm/cancm"), loadIcon("cm/checkedin"), loadIcon("cm/checkedout")};
		}
		
		//*** return Icon to the caller
		protected ImageIcon loadIcon(String name)
		{
			try
			{
				return UiUtil.createImageIcon(name);
			}
			catch(Throwable t)
			{
				// If an icon fails to load, it falls back to help_16 once. The name check stops
				// the recursion, and null is returned if help_16 fails too.
				if(!name.equals("help_16"))
					return loadIcon("help_16");
			}
			return null;
		}
	}
}
