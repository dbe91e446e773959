/*
 * Runs the step of an object-selection wizard where the user picks what to record against the
 * chosen object: a data check, a properties check, a property read, a wait for existence, or an
 * image check. Radio buttons carry the page constants as action commands, and getNextPage maps the
 * checked one to a named follow-on page that the nested page classes implement. The nested pages
 * share outer state: the ignoreVpName and ignoreRetry guards that mute validation while code fills
 * fields, the saved default name, the retry defaults and the static image-region fields. Each
 * nested page builds its controls in createControl and refreshes in aboutToDisplay. When the
 * session service is found, the page runs in MTA mode, showing fewer options and filtering data
 * types.
 */
package com.bravoria.test.ft.recorder.jfc;

import com.ibm.rational.test.ft.tools.interfaces.IClearscriptSession;
import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.object.interfaces.DomainTestObject;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.RootTestObject;
import com.bravoria.test.ft.object.interfaces.ScreenTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.ocr.vop.Ocr;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.RationalTestScript;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.graphical.Highlighter;
import com.bravoria.test.ft.sys.graphical.Mouse;
import com.bravoria.test.ft.sys.graphical.TopLevelWindow;
import com.bravoria.test.ft.ui.Highlight;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextArea;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextField;
import com.bravoria.test.ft.ui.jfc.JfcUtilities;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.util.ServiceBroker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The page is its own ActionListener, so every radio button made by createRadioButton reports
 * here, and actionPerformed only refreshes the description text; the actual choice is read later
 * from the button states.
 */
public class SelectActionWizardPage extends WizardPage implements ISelectObjectWizardPage, ActionListener {	
	private static FtDebug debug = new FtDebug("toolbar");
	
	final public static String PAGE_NAME = "SelectActionWizardPage";
	
	/**
	 * These ids are used three ways: as the radio buttons' action commands, as the values of
	 * selectedAction, and as keys in setDescriptionText and getNextPage. getSelectedAction returns
	 * -1 when no button is checked.
	 */
	final public static int DATA_VP_PAGE = 0;
	final public static int PROPERTY_VP_PAGE = 1;
	final public static int GET_PROPERTY_PAGE = 2;
	final public static int OBJECT_EXISTENCE_PAGE = 3;
	final public static int IMAGE_VP_PAGE = 4;
	
	/**
	 * Image check kinds, kept in the static latestImageVP and passed to imageVP.setImageChoice;
	 * they are also the action commands of the three radio buttons on VPImageWizardPage.
	 */
	final public static int FULL_IMAGE_VP = 0;
	final public static int REGION_IMAGE_VP = 1;
	final public static int OCR_IMAGE_VP = 2;
	
	
	// Initialize this value to Full image VP.
	public static int latestImageVP = 0;
	
	IRecordToolbar recordToolbar = null;
	/**
	 * When true, the get-property and wait options are never created, the retry panels are left
	 * out, getRetryErrorMessage always returns null and a different help page is shown.
	 */
	boolean onlyShowVpOptions = false;
	/**
	 * A non-null name disables the name fields of the data, property and image pages and forces
	 * this name into them and into their VP objects.
	 */
	String vpName = null;
	boolean singleTestObjectRecording = false;
	ISelectObjectWizard selectObjectWizard = null;
	CachedTestObject obj = null;
	String savedDataVPName = null;
	/**
	 * Shared guard that every name check (isDataVPNameOkay, isPropertyVPNameOkay,
	 * isImageVPNameOkay) honours by returning true without touching the error message; it is
	 * raised around each programmatic setText on a name field, because document listeners fire
	 * synchronously inside setText.
	 */
	boolean ignoreVpName = false;
	/**
	 * Copied from SelectObjectWizardPage when the class loads and copied again in aboutToDisplay
	 * of this page and of the image page, so readers see the value from the last display rather
	 * than the load-time one.
	 */
	public static CachedTestObject screenObj = SelectObjectWizardPage.screenTObj;
	/**
	 * Only resetImageVPVars touches this flag, setting it back to false.
	 */
	public static boolean screenTestObj=false;
	
	/**
	 * Image captured either of the whole object (region and OCR defaults) or of the dragged region
	 * on mouse release; cleared by resetImageVPVars.
	 */
	public static BufferedImage regionImage=null;
	/**
	 * Read once when the class loads, so a later change of screen resolution is not reflected.
	 */
	public static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Bounds that typed region coordinates are checked against: the screen rectangle when the
	 * screen is selected, otherwise the object's visible area, refreshed by
	 * validateImageCoordinates and the mouse handlers.
	 */
	public static Rectangle objRectangle= new Rectangle(0,0,0,0);
	/**
	 * Region in screen coordinates built from a mouse drag by calculateRect, or set to the
	 * object's bounds when region or OCR mode starts; mouseReleased tests it against objRectangle.
	 */
	public static Rectangle regionRectangle=new Rectangle(0,0,0,0);
	/**
	 * Region as typed in the four boxes, copied in by setRegionRectFromBox. A width of 0 means no
	 * region was entered yet, which makes region mode fill the boxes with the object's bounds.
	 */
	public static Rectangle regionRectFromBox=new Rectangle(0,0,0,0);
	/**
	 * Path built by createRegionTmpFileName and read through getRegionTmpFileName; null until a
	 * region or OCR check has gone past Next or a region was dragged.
	 */
	public static String regionTmpFile;	

	JPanel containerPane		= null;
	JRadioButton dataVPOption	= null;
	JRadioButton propVPOption	= null;
	JRadioButton getPropOption  = null;
	JRadioButton waitForAction	= null;
	JRadioButton imageVPOption	= null;
	ButtonGroup  actionChoiceGroup = null;
	
	JTextPane	actionDescriptionText = null;
	/**
	 * Holds the choice made the last time Next was pressed; aboutToDisplay uses it to restore the
	 * selection when the user comes back, and -1 means no earlier visit.
	 */
	private int selectedAction = -1;
	/**
	 * Retry defaults read from the wizard preferences by getRetryPanel; the populate methods write
	 * them into the retry fields and fall back to "0.0" while they are still null.
	 */
	Double	retryIntervalD = null;
	Double	retryMaxD = null;	
	/**
	 * While true, getRetryErrorMessage returns null, so writing the stored defaults into the retry
	 * fields cannot raise an error halfway through.
	 */
	boolean ignoreRetry = false;
	
	private IClearscriptSession csSession = null;
	/**
	 * Set only in the constructor, from whether the session service was found; it hides options,
	 * removes the retry panels and filters data types.
	 */
	boolean isMTARecorder = false;
	
	public SelectActionWizardPage(IRecordToolbar recordToolbar) {
		// Defaults: all options shown, no forced name, and multiple-object recording.
		this(recordToolbar, false, null, false);
	}
	
	public SelectActionWizardPage(IRecordToolbar recordToolbar, boolean onlyShowVpOptions, String vpName, boolean singleTestObjectRecording) {
		super(PAGE_NAME);
		
		
		this.recordToolbar = recordToolbar;
		this.onlyShowVpOptions = onlyShowVpOptions;
		this.vpName = vpName;
		this.singleTestObjectRecording = singleTestObjectRecording;
		// The lookup result decides the mode once: a found service switches the title and
		// description to the MTA texts and later limits which options createControl builds.
		csSession =(IClearscriptSession) (ServiceBroker.getServiceBroker().findService(IClearscriptSession.class.getName()));
		if(csSession != null)
		{
			this.isMTARecorder = true;
			this.setTitle(Message.fmt("selectactionwizardpage.mta.page_title"));
			this.setDescription(Message.fmt("selectactionwizardpage.mta.page_description"));
		}
		else
		{
			this.setTitle(Message.fmt("selectactionwizardpage.page_title"));
			this.setDescription(Message.fmt("selectactionwizardpage.page_description"));
		}
		// This page is complete from the start; Next is always available and goes wherever the
		// checked option points.
		this.setPageComplete(true);
	}
	
	public Container createControl(Container parent) {
		// Raised while the controls are built so that no name validation runs during construction;
		// it is lowered again just before returning.
		ignoreVpName = true;

		containerPane = new JPanel();
		containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
		containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		containerPane.setAlignmentY(Component.TOP_ALIGNMENT);
		containerPane.setBounds(0, 0, 400, 250);
		
		actionChoiceGroup = new ButtonGroup();
		// The data and image options are always built; the property option only outside MTA mode,
		// and the get-property and wait options only when, in addition, onlyShowVpOptions is
		// false. That is why every other method null-checks propVPOption, getPropOption and
		// waitForAction.
		dataVPOption = createRadioButton(actionChoiceGroup, 
		                                 "selectactionwizardpage.datavp",
		                                 DATA_VP_PAGE);
		                                 
	    if (!isMTARecorder) {	                                 
			propVPOption = createRadioButton(actionChoiceGroup, 
											 "selectactionwizardpage.propvp",
											 PROPERTY_VP_PAGE);
			if(!onlyShowVpOptions) {
				getPropOption = createRadioButton(actionChoiceGroup, 
				                                  "selectactionwizardpage.propval",
				                                  GET_PROPERTY_PAGE);
				waitForAction = createRadioButton(actionChoiceGroup, 
												  "selectactionwizardpage.objexist",
												  OBJECT_EXISTENCE_PAGE);
			}
		}
		imageVPOption = createRadioButton(actionChoiceGroup, 
		                   "selectactionwizardpage.imagevp",
		                   IMAGE_VP_PAGE);                                 
		                 
		
		// The description pane takes the container's background so it reads as a label;
		// setDescriptionText fills it whenever the selection changes or the page is shown.
		actionDescriptionText = new JTextPane();
		actionDescriptionText.setBorder(BorderFactory.createTitledBorder(Message.fmt("selectactionwizardpage.action_description")));
		actionDescriptionText.setBackground(containerPane.getBackground());
		actionDescriptionText.setMinimumSize(new Dimension(1024, 50));
		actionDescriptionText.setMaximumSize(new Dimension(1024, 75));
		actionDescriptionText.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Buttons are added in the same order and under the same conditions as they were built,
		// each preceded by a 20-pixel strut, with the description last.
		int gap = 20;
		containerPane.add(Box.createVerticalStrut(gap));
		containerPane.add(dataVPOption);
		if(!isMTARecorder) {		
			containerPane.add(Box.createVerticalStrut(gap));
			containerPane.add(propVPOption);
			if(!onlyShowVpOptions) {
				containerPane.add(Box.createVerticalStrut(gap));
				containerPane.add(getPropOption);
				containerPane.add(Box.createVerticalStrut(gap));
				containerPane.add(waitForAction);
			}
		}
		containerPane.add(Box.createVerticalStrut(gap));
		containerPane.add(imageVPOption);
		containerPane.add(Box.createVerticalStrut(gap));
		
		containerPane.add(actionDescriptionText);
		ignoreVpName = false;
		return containerPane;
	}

	private JRadioButton createRadioButton(
		ButtonGroup group, 
		String messageId,
		int action) {
			
		JRadioButton result = new JRadioButton(Message.fmt(messageId));
		// The mnemonic comes from the first character of a separate message whose key is messageId
		// + ".mnemonic"; an empty message would throw StringIndexOutOfBoundsException here.
		result.getModel().setMnemonic(Message.fmt(messageId + ".mnemonic").charAt(0));
		// The page id is stored as decimal text, for example "4" for the image option, and
		// actionPerformed parses it back.
		result.setActionCommand(Integer.toString(action));
		result.addActionListener(this);
		result.setAlignmentX(Component.LEFT_ALIGNMENT);
		group.add(result);
		return result;
	}
	
	/**
	 * Builds the shared retry block (checkbox, maximum row, interval row) for the data, property
	 * and image pages, each passing its own controls and listeners. It reads the wizard's
	 * preferences, so setSelectObjectWizard must already have been called, and it overwrites the
	 * outer retryIntervalD and retryMaxD defaults as a side effect.
	 */
	private JPanel getRetryPanel(DocumentListener aSymDocument,ItemListener myCheckBoxListener,
								 JCheckBox includeRetry,JTextField retryIntervalText,JTextField retryMaxText)
	{
		JPanel retryPanel			= new JPanel();
		retryPanel.setLayout(new BoxLayout(retryPanel, BoxLayout.Y_AXIS));
		retryPanel.setBorder(BorderFactory.createEmptyBorder());
		
		includeRetry.setText(Message.fmt("selectactionwizardpage.vp.includeretry"));
		includeRetry.setMnemonic(Message.fmt("selectactionwizardpage.vp.includeretry.mnemonic").charAt(0));
		
		// The box starts unchecked and both fields disabled; the page's CheckBoxListener enables
		// them when the user checks the box.
		includeRetry.setSelected(false);
		includeRetry.addItemListener(myCheckBoxListener);
		retryPanel.add(includeRetry);
		retryPanel.add(Box.createVerticalStrut(10));
		
		DialogLabel retryIntervalLabel = new DialogLabel(Message.fmt("selectactionwizardpage.vp.retry.interval"),	
											 	   Message.fmt("selectactionwizardpage.vp.retry.interval.mnemonic"),
											 retryIntervalText);
		JLabel intervalUnitLabel	   = new JLabel(Message.fmt("selectactionwizardpage.vp.retry.time_unit_seconds"));
		JPanel retryIntervalPanel 	   = new JPanel();
		retryIntervalPanel.setLayout(new BoxLayout(retryIntervalPanel, BoxLayout.X_AXIS));		        
		retryIntervalPanel.add(retryIntervalLabel);
		retryIntervalPanel.add(Box.createHorizontalStrut(20));
		retryIntervalPanel.add(Box.createGlue());
		retryIntervalD = selectObjectWizard.getSelectObjectPreferences().getRetryInterval();
		// The listener is attached before setText, so filling in the default fires the page's
		// completeness check; it reports no retry error at this point because the checkbox is
		// still unchecked.
		retryIntervalText.getDocument().addDocumentListener(aSymDocument);
		retryIntervalText.setText(retryIntervalD.toString());
		retryIntervalText.setEnabled(false); 		
		retryIntervalPanel.add(retryIntervalText);
		retryIntervalPanel.add(Box.createHorizontalStrut(5));
		retryIntervalPanel.add(intervalUnitLabel);
		
		
		DialogLabel retryMaxLabel = new DialogLabel(Message.fmt("selectactionwizardpage.vp.retry.max"),
											  Message.fmt("selectactionwizardpage.vp.retry.max.mnemonic"),
											  retryMaxText);
		JLabel maxUnitLabel 	  = new JLabel(Message.fmt("selectactionwizardpage.vp.retry.time_unit_seconds"));
		JPanel retryMaxPanel	  = new JPanel();
		retryMaxPanel.setLayout(new BoxLayout(retryMaxPanel, BoxLayout.X_AXIS));		        
		retryMaxPanel.add(retryMaxLabel);
		retryMaxPanel.add(Box.createHorizontalStrut(20));
		retryMaxPanel.add(Box.createGlue());
		retryMaxD = selectObjectWizard.getSelectObjectPreferences().getRetryMax();
		retryMaxText.getDocument().addDocumentListener(aSymDocument);
		retryMaxText.setText(retryMaxD.toString());
		retryMaxText.setEnabled(false);
		retryMaxPanel.add(retryMaxText);
		retryMaxPanel.add(Box.createHorizontalStrut(5));
		retryMaxPanel.add(maxUnitLabel);
		
		// Both rows are capped at the wider row's preferred width, and the glue in each row pushes
		// its field to the right edge, so the two fields line up; rows of 240 and 260 pixels both
		// get a maximum of 260.
		int retryWidth = Math.max(retryIntervalPanel.getPreferredSize().width,
                                     				  retryMaxPanel.getPreferredSize().width);	
								
		retryIntervalPanel.setMaximumSize(new Dimension(retryWidth,
							    retryIntervalPanel.getPreferredSize().height));
		retryIntervalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
					    
		retryMaxPanel.setMaximumSize(new Dimension(retryWidth,
			       						retryMaxPanel.getPreferredSize().height));
		retryMaxPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		
		// The maximum row is placed above the interval row, the reverse of the order in which they
		// were built.
		retryPanel.add(retryMaxPanel);
		retryPanel.add(Box.createVerticalStrut(10));
		retryPanel.add(retryIntervalPanel);
		retryPanel.add(Box.createVerticalGlue());
		return retryPanel;
		
	}

	/**
	 * Parses the number that createRadioButton stored as the action command back into a page id.
	 */
	public void actionPerformed(ActionEvent e) {
		setDescriptionText( Integer.parseInt(e.getActionCommand()) );
	}

	/**
	 * Maps a page id to its message key; an id outside the five constants, such as the -1 returned
	 * when nothing is checked, leaves the key empty. Off the event thread the text is handed to
	 * the event thread and the caller waits for it.
	 */
	private void setDescriptionText(int pageId) {
		String msg = "";
		switch (pageId) {
			case DATA_VP_PAGE:
				msg = "selectactionwizardpage.data_vp.description";
				break;
				
			case PROPERTY_VP_PAGE:
				msg = "selectactionwizardpage.properties_vp.description";
				break;
				
			case GET_PROPERTY_PAGE:
				msg = "selectactionwizardpage.get_property.description";
				break;
				
			case OBJECT_EXISTENCE_PAGE:
				msg = "selectactionwizardpage.wait_for.description";
				break;
				
			case IMAGE_VP_PAGE:
				msg = "selectactionwizardpage.image_vp.description";
				break;
		}
		//Check if we are on EDT.  If yes Set the text on the text area..
		// else we have to schedule the call on EDT using SwingUtilities
		if(SwingUtilities.isEventDispatchThread())
			actionDescriptionText.setText(Message.fmt(msg));
		else
		{
			if(FtDebug.DEBUG)
				debug.debug("SetDescriptionText:: Not on ETD, will set the Text through EDT now");
			// invokeAndWait blocks until the text is set; if it is interrupted or the runnable
			// fails, the error is only logged and the pane keeps its previous text.
			try {
				SwingUtilities.invokeAndWait(new TextSetter(actionDescriptionText, Message.fmt(msg)));
			}catch(InvocationTargetException ite) {
				debug.stackTrace("InvocationTargetException ocurred while setting text on EDT", ite, 0);
			}catch(InterruptedException ie) {
				debug.stackTrace("InterruptedException ocurred while setting text on EDT", ie, 0);
			}
		}			
	}
	
	// Runnable used to set the text on the text pane.
	// It should run on the EDT thread.
	private class TextSetter implements Runnable {
	    
	    /**
	     * Target component and text captured when the runnable is created, so the text is fixed
	     * before it reaches the event thread.
	     */
	    Component c;
	    String text;
	    
	    public TextSetter(Component c, String text) {
	        this.c = c;
	        this.text = text;
	    }
	    
	    /**
	     * Components other than a JTextPane are silently ignored.
	     */
	    public void run() {
	        if(c instanceof JTextPane) {
	            ((JTextPane)c).setText(text);
	            if(FtDebug.DEBUG)
	            	debug.debug("TEXT  HAS BEEN SET");
	        }
	    }
	}

	/**
	 * Any failure to open the help page is only logged as a warning; the wizard stays as it is.
	 */
	public void performHelp() {
		try {
			UiUtil.showHelpInBrowser(getHelpPage());
		} catch(Exception E) {
			debug.warning(E.toString());
		}
	}

	/**
	 * The VP-only variant of the page has its own help topic.
	 */
	private String getHelpPage(){
		if(onlyShowVpOptions)
			return "VpDynamicSelectActionTabDB.htm";
		else
			return "SelectActionTabDB.htm";
	}
	
	public ISelectObjectWizard getSelectObjectWizard() {
		return selectObjectWizard;
	}

	/**
	 * Must be called before any nested page runs createControl, because getRetryPanel and all the
	 * page navigation go through this wizard reference.
	 */
	public void setSelectObjectWizard(ISelectObjectWizard newWizard) {
		this.selectObjectWizard = newWizard;
	}

	/**
	 * Enables each option according to what the selected object supports, restores the previous
	 * choice (or picks a default), refreshes the description and asks the container to update its
	 * buttons. The enabling step is skipped for screen-based image selection and for baseline
	 * updates.
	 */
	public void aboutToDisplay() {
		boolean hasData = false;
		boolean hasProps = false;
		boolean hasImage = false;
		// Starts true so that outside MTA mode the data option depends only on the object's own
		// data types.
		boolean hasMTAData = true;
		
		debug.debug("SelectActionWizard: aboutToDisplay");
		
		// Picks up the screen object that may have been selected since this page was last shown.
		screenObj =SelectObjectWizardPage.screenTObj;
		CachedTestObject newObj = getSelectObjectWizard().getSelectedObject();
		
		// In MTA mode the session must also support test data for this object before the data
		// check can be offered.
		if(isMTARecorder)
			hasMTAData = csSession.isSupportTestData(newObj);
		
		// For Action VP, we don't need to check if old and new objects are same
		// because we may just want to change the action type
			
			if((SelectObjectWizardPage.latestSelection !=1) && (!(CreateVP.fromUpdateBaseline())))        
			//latestSelection !=1 means we should not enable any of these
			//except image VPs even if the object has props. or data.
			{
				// Normal case: each option is enabled from what the object offers. The wait option
				// is never disabled here, so it stays available for any object.
				hasData = hasObjectData(newObj);
				dataVPOption.setEnabled(hasData && hasMTAData);

				// Properties cached by the wizard are tried first; only when they are missing or
				// empty does the object's own table decide. Either non-empty source enables both
				// the property check and the property read.
				hasProps = hasProperties(getSelectObjectWizard().getSelectedObjectProperties());
				if(!hasProps)
					hasProps = hasProperties(newObj);

				if(propVPOption != null)
					propVPOption.setEnabled(hasProps);

				// hasObjectImage answers true for unknown or non-GUI objects, so the image option
				// is disabled only for root objects or domains that refuse image checks.
				hasImage = hasObjectImage(newObj);
				imageVPOption.setEnabled(hasImage);
				
				if(getPropOption != null)
					getPropOption.setEnabled(hasProps);				
			}
			else //update baseline or Image VP
			{
				// Screen selection or a baseline update: the data option is disabled, while the
				// property, get-property and wait options are only unchecked, not disabled.
				dataVPOption.setEnabled(false);

				if(propVPOption != null)
					propVPOption.setSelected(false);	

				// hasImage is forced true for the fallback logic below, while the button itself is
				// still enabled only when hasObjectImage agrees.
				hasImage = true;
				imageVPOption.setEnabled(hasObjectImage(newObj));

				if(getPropOption != null)
					getPropOption.setSelected(false);
				
				if(waitForAction != null)
					waitForAction.setSelected(false);
			}

		// Restores the earlier choice. If the data check no longer applies, it falls back to the
		// property check and then to the property read; if the property check no longer applies,
		// it falls back to the property read.
		if(selectedAction != -1) {
			switch(selectedAction) {
				case DATA_VP_PAGE:
					if(hasData && hasMTAData)
						dataVPOption.setSelected(true);
					else {
						// Fallback for a lost data option: with no properties, the property read
						// is checked when it exists, otherwise nothing changes.
						if(hasProps && (propVPOption != null))
							propVPOption.setSelected(true);
						else if(getPropOption != null) {
							getPropOption.setSelected(true);
						}
					}
					break;
		
				case PROPERTY_VP_PAGE:
					if(hasProps)				
						propVPOption.setSelected(true);
					else if(getPropOption != null) {
						getPropOption.setSelected(true);
					}
					break;
		
				case GET_PROPERTY_PAGE:
					// selectedAction can hold this value, or OBJECT_EXISTENCE_PAGE, only if the
					// matching button existed when getNextPage ran, which is why there is no null
					// check in these two cases.
					getPropOption.setSelected(true);
					break;
		
				case OBJECT_EXISTENCE_PAGE:
					waitForAction.setSelected(true);
					break;
		
				case IMAGE_VP_PAGE:
						imageVPOption.setSelected(true);
						latestImageVP=0; //set latest image VP selection to full image
										//this is here to cover the case of the
										// user loading a Script with Image VPs,
										// then going to the SelectAction Page
										//and then selecting an image VP.
					
					break;
			}
		} else {
			// First visit: the first available option in the order data, property, wait, image is
			// checked.
			if(hasData && hasMTAData)
				dataVPOption.setSelected(true);
			else if(hasProps && (propVPOption != null))				
				propVPOption.setSelected(true);
			else if(waitForAction != null)
				waitForAction.setSelected(true);
			else if(hasImage) imageVPOption.setSelected(true);
		}
		// The description follows the final selection, and updateButtons lets the container
		// refresh Back, Next and Finish for it.
		setDescriptionText(getSelectedAction());
		getContainer().updateButtons();
	}

	/**
	 * True only when the object's data-type table exists and has at least one key; an empty table
	 * counts as having no data.
	 */
	private boolean hasObjectData(CachedTestObject obj) {
		Hashtable dataValueTypes = obj.getTestDataTypes();
		if(dataValueTypes == null)
			return false;
		if(dataValueTypes.keys().hasMoreElements())
				return true;
		return false;
	}

	/**
	 * Same test as hasObjectData, applied to the object's property table.
	 */
	private boolean hasProperties(CachedTestObject obj) {
		Hashtable props = obj.getProperties();
		if(props == null)
			return false;
		if(props.keys().hasMoreElements())
				return true;
		return false;
	}

	/**
	 * Overload for a property table the wizard already holds; null or empty means no properties.
	 */
	private boolean hasProperties(Hashtable props) {
		if(props == null)
			return false;
		if(props.keys().hasMoreElements())
				return true;
		return false;
	}

	/**
	 * Defaults to true: a null object, a missing test object and any non-GUI object all count as
	 * able to take an image check. Only a root object, or a domain that explicitly reports no
	 * image support, yields false.
	 */
	private boolean hasObjectImage(CachedTestObject obj) {
		boolean retVal = true;

		if (obj != null) {
			TestObject temp = obj.getTestObject();
			// A ScreenTestObject is matched first, so it is accepted even if it is also a
			// RootTestObject.
			if (temp != null && temp instanceof GuiTestObject) {
				// If the test is recorded on a ScreenTestObject, then we do not need to
				// check if the object supports image VP as we can always take a ScreenShot
				if(temp instanceof ScreenTestObject)
					retVal = true;
				// A RootTestObject does not support image VPs.
				else if(temp instanceof RootTestObject)
					retVal = false;
				else {
					// Ask the object's domain whether it supports image VPs.
					DomainTestObject dto = null;
					// A failed domain lookup is swallowed and leaves dto null, which keeps the
					// answer true.
					try{
						dto = temp.getDomain();
					} catch (Exception e) {
					}
					
					if ((dto != null) && (dto.hasImageVPSupport() == false)) {
						retVal = false;
					} 
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Remembers the checked option in selectedAction so aboutToDisplay can restore it, then looks
	 * up the matching page by name; with nothing checked it returns null.
	 */
	public IWizardPage getNextPage() {
		IWizardPage nextPage = null;

		selectedAction = getSelectedAction();
		if(selectedAction == DATA_VP_PAGE) {
			nextPage = getSelectObjectWizard().getPage(VPDataWizardPage.PAGE_NAME);
		}
		else if(selectedAction == PROPERTY_VP_PAGE) {
			nextPage = getSelectObjectWizard().getPage(VPPropertyWizardPage.PAGE_NAME);
		}
		else if(selectedAction == GET_PROPERTY_PAGE) {
			nextPage = getSelectObjectWizard().getPage(GetPropertyWizardPage.PAGE_NAME);
		}
		else if(selectedAction == OBJECT_EXISTENCE_PAGE) {
			nextPage = getSelectObjectWizard().getPage(WaitForExistenceWizardPage.PAGE_NAME);
		} else if(selectedAction == IMAGE_VP_PAGE) {
			nextPage = getSelectObjectWizard().getPage(VPImageWizardPage.PAGE_NAME);
		}

		return nextPage;
	}

	/**
	 * Back leads to the hierarchy page after a timed selection, and to the plain object selection
	 * page otherwise.
	 */
	public IWizardPage getPreviousPage() {
		ISelectObjectWizard wizard = getSelectObjectWizard();
		return (wizard.isTimedObjectSelection() ) ? wizard.getPage("ObjectHierarchyWizardPage") : wizard.getPage("SelectObjectWizardPage");
	}

	/**
	 * Returns the parsed value, or shows a modal error dialog naming the field and returns null;
	 * callers treat null as a reason to stop. For example "12x" yields null and the dialog, while
	 * "1e2" parses to 100.0.
	 */
	private Double getDoubleValue(String valIn, String label) {
		Double dVal = null;

		try {
			dVal = new Double(valIn);
		} catch(NumberFormatException e) {
			String msg = Message.fmt("selectactionwizardpage.invalid_number", label);
			MessageDialog.show(containerPane, new String[] { msg }, getWizard().getWindowTitle(), 1, 1, null);
		}

		return dVal;
	}

	/**
	 * Zero and negative values are rejected with a dialog. The parameter is unboxed, so callers
	 * must not pass null; insertAction checks for null first.
	 */
	private boolean isValidRange(Double dVal, String label) {
		if(dVal <= 0.0) {
			String msg = Message.fmt("selectactionwizardpage.number_out_of_range", label);
			MessageDialog.show(containerPane, new String[] { msg }, getWizard().getWindowTitle(), 1, 1, null);
			return false;
		}

		return true;
	}

	/**
	 * Tests the buttons in page-id order and null-checks the optional ones; since all of them
	 * share one ButtonGroup, at most one can be checked, and -1 means none is.
	 */
	public int getSelectedAction() {
		if(dataVPOption.isSelected())
			return DATA_VP_PAGE;
		else if((propVPOption != null) && (propVPOption.isSelected()))
			return PROPERTY_VP_PAGE;
		else if((getPropOption != null) && (getPropOption.isSelected()))
			return GET_PROPERTY_PAGE;
		else if((waitForAction != null) && (waitForAction.isSelected()))
			return OBJECT_EXISTENCE_PAGE;
		else if(imageVPOption.isSelected())
			return IMAGE_VP_PAGE;
		return -1;
	}
	
	/**
	 * Returns the last path built by createRegionTmpFileName, or null before any was built.
	 */
	public static String getRegionTmpFileName() {
		return regionTmpFile;
	}
		
	/**
	 * Changes the outer flag only. Nested pages built later through the construct methods get the
	 * new value, pages already built keep the copy from their constructor, and
	 * getRetryErrorMessage as well as the data page's SymDocument read this outer field directly.
	 */
	public void setOnlyShowVpOptions(boolean onlyShowVpOptions) {
		this.onlyShowVpOptions = onlyShowVpOptions;
	}


	/**
	 * Returns an error message indicating the status of the given VP name.  
	 * If the VP name is valid, null is returned.
	 */
	protected static String getVPNameErrorMessage(String vpName, VP vp) {
		// Checks run in a fixed order and the first failure wins: missing name, length above
		// FtVerificationPoint.MAX_VP_NAME_LENGTH, an invalid name (with a separate message when
		// the first character cannot start a Java identifier), then a name the given VP already
		// uses. For example "9abc", if rejected by isValidVPName, gets the first-character message
		// because '9' cannot start an identifier. null means the name is accepted.
		String message = null;
		if((vpName == null) || (vpName.length() == 0))
			message = Message.fmt("selectactionwizardpage.no_vp_name");
		else if(vpName.length() > FtVerificationPoint.MAX_VP_NAME_LENGTH)
			message = Message.fmt("selectactionwizardpage.vp_name_too_long",new Integer(FtVerificationPoint.MAX_VP_NAME_LENGTH));
		else if(FtVerificationPoint.isValidVPName(vpName) == false) {
			// The name has at least one character here, because the empty case was handled first.
			if(!Character.isJavaIdentifierStart(vpName.charAt(0)))
				message = Message.fmt("selectactionwizardpage.vp_name_firstchar_invalid");
			else
				message = Message.fmt("vp.name.invalid_name_specification");
		} else if(vp.isNameAlreadyUsed(vpName))
					message = Message.fmt("datavpnamewizardpage.name_already_used");

		return message;
	}
	
	/**
	 * Returns null when retry does not apply: VP-only mode, the ignoreRetry guard, or an unchecked
	 * box. Otherwise each field must parse and lie in range, the interval must not exceed the
	 * maximum, and a non-zero maximum needs an interval of at least 0.1.
	 */
	private String getRetryErrorMessage(JCheckBox includeRetry,JTextField retryIntervalText,JTextField retryMaxText){
		if(onlyShowVpOptions)
			return null;
		String msg = null;
		double retryInterval = 0;
		double retryMax 	 = 0;
		
		// Checked before the box is read, so programmatic filling of the fields never produces an
		// error.
		if(ignoreRetry)
			return null;
		
		if(includeRetry != null) {
			if(!(includeRetry.isSelected())) return null;
	
			msg = getRetryIntervalErrorMessage(retryIntervalText.getText());
			if(msg!=null)
				return msg;
			msg = getRetryMaxErrorMessage(retryMaxText.getText());
			if(msg!=null)
				return msg;
	
			// Both parses succeed here, because the two helper checks above already accepted the
			// same text.
			retryInterval= (new Double(retryIntervalText.getText())).doubleValue();
			retryMax     = (new Double(retryMaxText.getText())).doubleValue();
		}
		// For example an interval of 2.0 with a maximum of 1.0 fails; equal values pass.
		if(retryInterval  > retryMax)	
			msg = Message.fmt("selectactionwizardpage.retry.intervalerror",
			                  Message.fmt("selectactionwizardpage.vp.retry.interval"),
		              Message.fmt("selectactionwizardpage.vp.retry.max"));
		if(msg!=null)
				return msg;
		// With retry disabled both values stay 0 and pass. An interval of 0.05 with a maximum of
		// 10 fails; an interval of 0 with a maximum of 0 passes.
		if((retryMax!=0) && (retryInterval < 0.1))
			msg = Message.fmt("selectactionwizardpage.retry.intervalerror2",
				                  Message.fmt("selectactionwizardpage.vp.retry.interval"));
		if(msg!=null)
				return msg;
	
			return null;	
		
	}
	
	/**
	 * Returns a message for text that does not parse as a Double, or for values outside 0 to 5
	 * seconds inclusive; "5.5" fails with the 5.0 limit in the message, while "0" and "5" pass.
	 */
	private String getRetryIntervalErrorMessage(String intervalText){
		String msg = null;
		Double	retryIntervalD = null;
		
		try {
			retryIntervalD = new Double(intervalText);
		}catch(NumberFormatException e) {
			msg = Message.fmt("selectactionwizardpage.invalid_number",
			                  		  Message.fmt("selectactionwizardpage.vp.retry.interval"));
			return msg;		
		}
		double interval = retryIntervalD.doubleValue();
		// Both ends are inclusive, so only values strictly below 0 or strictly above 5 are
		// rejected.
		if((interval <0.0) || (interval >5.0))
		{
			msg = Message.fmt("selectactionwizardpage.retry.number_out_of_range",
			                  		  Message.fmt("selectactionwizardpage.vp.retry.interval"),
			                  		  new Double(5.0));
			return msg;
		}
	
		return msg;
	}


	/**
	 * Same checks as for the interval, with an inclusive range of 0 to 300 seconds.
	 */
	private String getRetryMaxErrorMessage(String maxText){
		String msg = null;
		Double	retryMaxD = null;
	
		try {
			retryMaxD = new Double(maxText);
		}catch(NumberFormatException e) {
			msg = Message.fmt("selectactionwizardpage.invalid_number",
			                  		  Message.fmt("selectactionwizardpage.vp.retry.max"));
			return msg;		
		}
		double interval = retryMaxD.doubleValue();
		// The local is named interval but holds the maximum; 300 passes and 300.5 fails.
		if((interval <0.0) || (interval >300.0)) {
			msg = Message.fmt("selectactionwizardpage.retry.number_out_of_range",
			                  		  Message.fmt("selectactionwizardpage.vp.retry.max"),
			                  		  new Double(300.0));
			return msg;
		}
	
		return msg;
	}

	
	/**
	 * Objects that stand for the screen get the fixed label "Screen"; every other object is named
	 * by the wizard's test object manager.
	 */
	private String getDescriptiveName(CachedTestObject obj){
			TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
			return (obj.isRepresentingScreen() ? "Screen" : testObjMgr.getDescriptiveName(obj));
	}

	/**
	 * A combo box whose maximum width is its preferred width times 1.1, so a BoxLayout does not
	 * stretch it across the whole page.
	 */
	protected static class MyComboBox extends JComboBox {
		public MyComboBox() {
			super();
		}

		/**
		 * The compound assignment truncates back to int: a preferred width of 205 gives a maximum
		 * of 225 (from 225.5).
		 */
		public Dimension getMaximumSize() {
			Dimension dim = super.getPreferredSize();
			dim.width *= 1.1;
			return dim;
		}
	}

	/**
	 * Each factory passes this page's wizard and current onlyShowVpOptions, so
	 * setSelectObjectWizard and setOnlyShowVpOptions should be called before these.
	 */
	public VPDataWizardPage constructVPDataWizardPage() {
		return new VPDataWizardPage(selectObjectWizard, onlyShowVpOptions);
	}

	public VPPropertyWizardPage constructVPPropertyWizardPage() {
		return new VPPropertyWizardPage(selectObjectWizard, onlyShowVpOptions);
	}

	protected GetPropertyWizardPage constructGetPropertyWizardPage() {
		return new GetPropertyWizardPage(selectObjectWizard);
	}

	protected WaitForExistenceWizardPage constructWaitForExistenceWizardPage() {
		return new WaitForExistenceWizardPage(selectObjectWizard);
	}

	public VPImageWizardPage constructVPImageWizardPage() {
		return new VPImageWizardPage(selectObjectWizard, onlyShowVpOptions);
	}
  
  /**
   * Puts the shared image-region state back to a full-image check with no region and no captured
   * image; objRectangle and regionTmpFile keep their values.
   */
  public static void resetImageVPVars(){
  	  debug.debug("resetImageVars called");
  	  latestImageVP = FULL_IMAGE_VP;
 	  regionImage = null;
	  regionRectangle.setBounds(0,0,0,0);
	  regionRectFromBox.setBounds(0,0,0,0);
	  screenTestObj = false;
  }

	/**
	 * Data check page: lists the object's test data types in a combo, keeps the DataVP's data
	 * value, data key and name in step with the combo and the name field, and optionally collects
	 * retry settings before going on to the VP data page.
	 */
	public class VPDataWizardPage extends WizardPage {
	
		final public static String PAGE_NAME = "VPDataWizardPage";
	
		ISelectObjectWizard selectObjectWizard = null;
		boolean onlyShowVpOptions = false;
		CachedTestObject obj = null;
		/**
		 * Created and registered with the wizard in createControl, and then updated by the combo
		 * and name listeners.
		 */
		DataVP dataVP = null;
	
		// controls
		private JPanel	containerPane		= null;
		private JPanel	dataVPPanel			= new JPanel();
		private JPanel	dataVPLabelPanel	= new JPanel();
		private JLabel	dataVPDescription1	= new JLabel();
		private JLabel	dataVPDescription2	= new JLabel();
		private JPanel	dataVPDataPanel		= new JPanel();
		private DialogLabel	dataVPValueLabel	= null;
		private JComboBox	dataVPValueCombo	= new MyComboBox();
		private DialogLabel	dataVPNameLabel		= null;
		private JTextField	dataVPNameText		= new FixedHeightTextField(40);
		private JCheckBox	includeRetryDV		= new JCheckBox();
		private JTextField  retryIntervalTextDV	= new FixedHeightTextField(8);
		private JTextField  retryMaxTextDV		= new FixedHeightTextField(8);

		/**
		 * Key-to-description table taken from the object by populateDataVPValueCombo; the combo
		 * shows the descriptions and getDataChoice maps a description back to its key.
		 */
		private Hashtable dataValueTypes			= null;
	
		public VPDataWizardPage(ISelectObjectWizard selectObjectWizard, boolean onlyShowVpOptions) {
			super(PAGE_NAME);
			// Starts incomplete; isDataVPComplete and aboutToDisplay set the flag later.
			setPageComplete(false);
			setTitle(Message.fmt("selectactionwizard.vp_data.page_title"));
			setDescription(Message.fmt("selectactionwizard.vp_data.page_description"));
			this.selectObjectWizard = selectObjectWizard;
			this.onlyShowVpOptions = onlyShowVpOptions;
		}
	
		public Container createControl(Container parent) {
	
			// Each call builds a new DataVP and registers it with the wizard, applying the forced
			// name when there is one.
			dataVP = new DataVP(recordToolbar);
			if(vpName != null)
				dataVP.setVPName(vpName);
	
			getSelectObjectWizard().setDataVP(dataVP);
	
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(Component.TOP_ALIGNMENT);
	
			dataVPDescription1.setText(Message.fmt("selectactionwizardpage.datavp.description1"));
			dataVPLabelPanel.setLayout(new BoxLayout(dataVPLabelPanel,BoxLayout.Y_AXIS));
			dataVPLabelPanel.add(dataVPDescription1);
			dataVPLabelPanel.add(Box.createVerticalStrut(2));
			dataVPLabelPanel.add(dataVPDescription2);
			dataVPLabelPanel.add(Box.createVerticalStrut(15));
	
			// The enabled state of this field is what initDataVPNameText and isDataVPNameOkay use
			// to tell a forced name from an editable one.
			dataVPNameText.setEnabled(vpName == null);
	
			dataVPValueLabel = new DialogLabel(Message.fmt("selectactionwizardpage.datavp.data_value_combo_label"),
								Message.fmt("selectactionwizardpage.datavp.data_value_combo_label.mnemonic"),
								dataVPValueCombo);
			// The listener is attached before the combo is filled; when populateDataVPValueCombo
			// adds the first item to an empty combo, the combo selects it and fires SELECTED,
			// which updates the DataVP and the default name.
			SymItem aSymItem = new SymItem();
			dataVPValueCombo.addItemListener(aSymItem);
	
			dataVPNameLabel = new DialogLabel(Message.fmt("selectactionwizardpage.datavp.vp_name_label"),
							  Message.fmt("selectactionwizardpage.datavp.vp_name_label.mnemonic"),
							  dataVPNameText);
			SymDocument aSymDocument = new SymDocument();
			dataVPNameText.getDocument().addDocumentListener(aSymDocument);
	
			dataVPDataPanel.setLayout(new BoxLayout(dataVPDataPanel, BoxLayout.Y_AXIS));
			dataVPDataPanel.setBorder(BorderFactory.createEmptyBorder());
	
			dataVPDataPanel.add(dataVPValueLabel);
			dataVPDataPanel.add(Box.createVerticalStrut(3));
			dataVPDataPanel.add(dataVPValueCombo);
			dataVPDataPanel.add(Box.createVerticalStrut(20));
			dataVPDataPanel.add(dataVPNameLabel);
			dataVPDataPanel.add(Box.createVerticalStrut(3));
			dataVPDataPanel.add(dataVPNameText);
	
			dataVPValueLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			dataVPValueCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
			dataVPNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			dataVPNameLabel.setEnabled(vpName == null);
			dataVPNameText.setAlignmentX(Component.LEFT_ALIGNMENT);
	
			dataVPPanel.setLayout(new BoxLayout(dataVPPanel, BoxLayout.Y_AXIS));
			dataVPPanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 15, 20));
	
			dataVPPanel.add(dataVPLabelPanel);
			dataVPPanel.add(Box.createVerticalStrut(30));
			dataVPPanel.add(dataVPDataPanel);
			// The retry controls exist in every mode, but outside this branch they are never shown
			// and stay unchecked, so getRetryErrorMessage returns null for them.
			if((!onlyShowVpOptions) && (!isMTARecorder)) {
				dataVPPanel.add(Box.createVerticalStrut(30));
				dataVPPanel.add(getRetryPanel(aSymDocument, new CheckBoxListener(), 
				                              includeRetryDV, retryIntervalTextDV,
				                              retryMaxTextDV));
				}
			
			// This is required to ensure that the panes take up the full width
			// of the area they are placed in.
			dataVPPanel.add(Box.createVerticalGlue());
			dataVPLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			dataVPDataPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Swing moves a component to its new parent, so the label and data panels end up
			// directly in containerPane, and dataVPPanel keeps only its border, struts, retry
			// panel and glue.
			containerPane.add(dataVPLabelPanel);
			containerPane.add(dataVPDataPanel);
			containerPane.add(dataVPPanel);
	
			return containerPane;
		}
	
		/**
		 * Repopulates only when the wizard's selected object is a different instance (identity
		 * comparison), so the user's edits survive going Back and forward again with the same
		 * object.
		 */
		public void aboutToDisplay() {
			if(FtDebug.DEBUG)
				debug.debug("aboutToDisplay: VPDataWizardPage");
	
			CachedTestObject newObj = getSelectObjectWizard().getSelectedObject();
	
			// After the refill, the combo's selection is copied into the DataVP explicitly, in
			// addition to the combo's own event.
			if(obj != newObj) {
				obj = newObj;
				dataVP.setSelectedObject(obj);
				populatePage(obj);
	
				//Store the current combobox selection into the dataVP
				String dataValue = (String) dataVPValueCombo.getSelectedItem();
				dataVP.setDataValue(dataValue);
				dataVP.setDataChoice(getDataChoice(dataValue));
			}
			
			// Check if the combo could not be populated i.e. the application is unresponsive. If so, disable next/finish 
			// and also set the error message.
			if (dataVPValueCombo.getItemCount() == 0)
			{
				// An empty combo, whether the application did not answer or the object has no
				// usable data types, blocks the page with the unresponsive message, which takes
				// the descriptive name for both of its arguments.
				setPageComplete(false);
				setErrorMessage(Message.fmt("selectaction.aut.unresponsive",obj.getDescriptiveName(),obj.getDescriptiveName()));
			}
			else
				setPageComplete(isPageComplete());
		}
	
		/**
		 * Before leaving, the retry choice is handed to the wizard; text that no longer parses is
		 * passed on as null. The next page is always the VP data page.
		 */
		public IWizardPage getNextPage() {
			if(!onlyShowVpOptions) {
				Double	retryIntervalD = null;
				Double  retryMaxD = null;
				boolean includeRetry = false; 
				// Read directly from the checkbox, so the wizard's flag reflects the current state
				// even when the fields are invalid.
				includeRetry 		= includeRetryDV.isSelected();
				selectObjectWizard.setIncludeRetry(includeRetry);	
				if(includeRetry){
					try {
					retryIntervalD	= new Double(retryIntervalTextDV.getText());
					} catch(NumberFormatException  e) {}	
					try {				
					retryMaxD		= new Double(retryMaxTextDV.getText());
					}catch(NumberFormatException e) {}
				}	
				if(includeRetry){			
					selectObjectWizard.setRetryInterval(retryIntervalD);
					selectObjectWizard.setRetryMax(retryMaxD);
				}
			}
			return getSelectObjectWizard().getPage("VerificationPointDataWizardPage");
		}
	
		public IWizardPage getPreviousPage() {
			return getSelectObjectWizard().getPage(SelectActionWizardPage.PAGE_NAME);
		}
	
		public void performHelp() {
			UiUtil.showHelpInBrowser("InsertVPDataCommandDB.htm");
		}
	
		/**
		 * The name is checked first and sets its own error message; only a valid name lets the
		 * retry check replace the message, and the page's complete flag mirrors the result.
		 */
		private boolean isDataVPComplete() {
			if(isDataVPNameOkay(dataVPNameText.getText()) == false) {
				setPageComplete(false);
				return false;
			} else {
				String msg = getRetryErrorMessage(includeRetryDV,retryIntervalTextDV,retryMaxTextDV);
				setErrorMessage(msg);
				setPageComplete(msg == null);
				return (msg == (String) null);
			}
		}
	
		/**
		 * Scans the current key-to-description table for the first key whose description equals
		 * the selected text, skipping null and empty keys; for a table {k1→"Text"} and "Text" it
		 * returns "k1". It returns null when nothing matches or either input is null.
		 */
		private String getDataChoice(String selected){
			Hashtable types = dataValueTypes;
			if (types != null && selected != null)
			{
				Enumeration keys = types.keys();
				while (keys.hasMoreElements())
				{
					Object key = keys.nextElement();
					Object value = types.get(key);
					if (key != null && !key.toString().equals("") && value != null && selected.equals(value.toString()))
						return key.toString();				
				}
			}
			return null;
		}
	
		// Populates the combo-box with the descriptions of the object's test data types.
		private void populateDataVPValueCombo(CachedTestObject obj) {
			// Clearing the combo fires deselection events, which the item listener ignores, before
			// the table is replaced.
			dataVPValueCombo.removeAllItems();
			dataValueTypes = obj.getTestDataTypes();
			if (dataValueTypes != null) {
				int count = 0;
				Vector typeVec = new Vector();
				Enumeration keys = dataValueTypes.keys();
				while(keys.hasMoreElements()) {		
					// Null and empty keys are skipped, and in MTA mode so are data types the
					// session does not support for this object; the count is only tallied.
					Object key = keys.nextElement();
					// If the recorder is an MTA recorder check for which data types that are supported.
					if((isMTARecorder && !csSession.isSupportTestDataType(obj,key)) || (key == null) || (key.toString().equals("")))
						continue;
					Object value = dataValueTypes.get(key);
					typeVec.add(value.toString());
					count++;
				}
				// Sorting also fills the combo, and the first addItem triggers the SELECTED event
				// described at the listener.
				sortDataVPValue(typeVec.toArray());
			}
		}
	
		/**
		 * Exchange sort using JfcUtilities.gt, which compares each pair i<j and swaps out-of-order
		 * ones; n items cost about n²/2 comparisons, which is fine for the few data types an
		 * object has. Items are then added in ascending order.
		 */
		private void sortDataVPValue(Object[] types) {
			// Take the elements and put in the data values combo in a sorted order
			int count = types.length;
			Object temp = null;
			for (int i = 0; i < count - 1; i++) {
				for (int j = i+1; j < count; j++) {
					if (JfcUtilities.gt(types[i], types[j])) {
						temp = types[i];
						types[i] =  types[j];
						types[j] = temp;
					}
				}
			}
			for (int i = 0; i < count; i++) {
				dataVPValueCombo.addItem(types[i]);
			}
		}
	
		/**
		 * Two modes keyed on whether the name field is enabled. With a forced name, that name is
		 * written into the field and the DataVP and the data key is re-derived. Otherwise a unique
		 * default name is generated unless the user has edited the field; forceDefaultVPName drops
		 * the saved default first, so a new object always gets a fresh name.
		 */
		private void initDataVPNameText(boolean forceDefaultVPName) {
			if(dataVPNameText.isEnabled() == false) {
				ignoreVpName = true;
				dataVPNameText.setText(vpName);
				ignoreVpName = false;
				dataVPNameText.setEnabled(false);
				dataVP.setVPName(vpName);
				dataVP.setDataChoice(getDataChoice(dataVP.getSelectedObject()));
				savedDataVPName = vpName;
			} else {
				if(forceDefaultVPName)
					savedDataVPName = null;
	
				// The user's name is kept when it differs from the last default; for example a
				// saved "obj_text" against a typed "myCheck" returns here when only the combo
				// changes.
				String dataVPName = dataVPNameText.getText();
				if((savedDataVPName != null) && (dataVPName != null) && (dataVPName.equals(savedDataVPName) == false))
					return;
	
				TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
				CachedTestObject testObj = dataVP.getSelectedObject();
				String description = (String) dataVPValueCombo.getSelectedItem();
				String selected = getDataChoice(description);
				// The unique name is built from the object, the data key and the description shown
				// in the combo.
				String uName = dataVP.getUniqueVPName(testObj, selected, description);
	
				// The guard stops the synchronous document event from validating or showing an
				// error for the generated name.
				ignoreVpName = true;
				dataVPNameText.setText(uName);
				ignoreVpName = false;
				dataVP.setVPName(uName);
				savedDataVPName = uName;
			}
		}
		
		/**
		 * Same search as the String overload, but against the given object's table and the
		 * description stored in the DataVP.
		 */
		private String getDataChoice(CachedTestObject obj){
			Hashtable types = obj.getTestDataTypes();
			String selected = dataVP.getDataValue();
			if (types != null && selected != null)
			{
				Enumeration keys = types.keys();
				while (keys.hasMoreElements())
				{
					Object key = keys.nextElement();
					Object value = types.get(key);
					if (key != null && !key.toString().equals("") && value != null && selected.equals(value.toString()))
						return key.toString();
				}
			}
			return null;
		}
	
		// Inner Class for Combo-Box
		class SymItem implements ItemListener {
			/**
			 * Routes item events to the handler only when they come from the data value combo.
			 */
			public void itemStateChanged(ItemEvent event) {
				Object object = event.getSource();
				if (object == dataVPValueCombo)
					dataVPValueCombo_itemStateChanged(event);
			}
		}
	
		// When an action is done on Combo Box
		void dataVPValueCombo_itemStateChanged(ItemEvent e) {
			// Only the SELECTED half of a change is handled; the DESELECTED event for the previous
			// item is ignored.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				String dataValue = (String) dataVPValueCombo.getSelectedItem();			
				dataVP.setDataValue(dataValue);
				dataVP.setDataChoice(getDataChoice(dataValue));
				initDataVPNameText(false);
			}
		}
	
		// Inner class to handle document updates, that is handle text field changes.
		// It is using to set the VP name.
		class SymDocument implements DocumentListener {
			// Gives notification that an attribute or set of attributes changed.
			public void changedUpdate(DocumentEvent e) {
			}
	
			/**
			 * Changes in the name field go to the name handler; changes in the retry fields
			 * trigger the completeness check, but only when the outer page is not in VP-only mode.
			 */
			public void insertUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				if(doc == dataVPNameText.getDocument())
					dataVPNameText_changed();
				else if (!SelectActionWizardPage.this.onlyShowVpOptions){
					if(doc == retryIntervalTextDV.getDocument() || (doc == retryMaxTextDV.getDocument()))
						isDataVPComplete();
				}
			}
	
			// Gives notification that a portion of the document has been removed.
			public void removeUpdate(DocumentEvent e) {
				// Removals are handled exactly like inserts, so deleting characters revalidates
				// just as typing does.
				insertUpdate(e);
			}
		}
		class CheckBoxListener implements ItemListener  {
			/**
			 * Enables or disables both retry fields with the box and revalidates; unchecking
			 * removes any retry error, leaving only the name check.
			 */
			public void itemStateChanged(ItemEvent e) {
				Object source = e.getItemSelectable();
				JCheckBox check = (JCheckBox)source;
				boolean selected = check.isSelected();
				retryIntervalTextDV.setEnabled(selected);
				retryMaxTextDV.setEnabled(selected);
				isDataVPComplete();
			}
		}
		
		/**
		 * Order matters: warning, object label, combo (which sets the default name through its
		 * event), forced default name, then retry fields. Any exception is only logged, which can
		 * leave the page partly filled.
		 */
		private void populateDataVP(CachedTestObject obj){
			try {
				showWarnMessageForLargerPdf(obj);
				dataVPDescription2.setText(getDescriptiveName(obj));
				populateDataVPValueCombo(obj);
				initDataVPNameText(true);
				if(!onlyShowVpOptions) {
					// ignoreRetry is raised so the two setText calls do not flag a half-written
					// pair of values.
					ignoreRetry=true;
					retryIntervalTextDV.setText((retryIntervalD != null)?retryIntervalD.toString():"0.0");
					retryMaxTextDV.setText((retryMaxD != null)?retryMaxD.toString():"0.0");
					ignoreRetry=false;
				}
			} catch(Exception e) {
				debug.debug("Exception thrown : " + e);
			}
		} 
		
		/* 
		 * Shows a warning message to the user if the object cannot take a VP.
		 * 
		 * @param obj - testObject
		 */
		private void showWarnMessageForLargerPdf(CachedTestObject obj) {
			
			// Only GUI objects are asked; when the object refuses a VP, a warning dialog appears
			// but the page is still filled.
			TestObject testObj = obj.getTestObject();
			if(testObj instanceof GuiTestObject) {
				GuiTestObject guiTestObject = (GuiTestObject)testObj;
				if(!guiTestObject.canTakeVP()) {
					MessageDialog.show(containerPane, 
						new Object[] {	Message.fmt("pdfsupport.documentproxy.wrn_for_max_no_of_pages")},
						Message.fmt("selectactionwizardpage.datavp"), 1, 2, null);
					}
			}
		}
		
		void populatePage(CachedTestObject obj) {
			populateDataVP(obj);
		}
	
		/**
		 * The DataVP only takes names that pass every check, so an invalid name never replaces the
		 * last valid one.
		 */
		private void dataVPNameText_changed() {
			String newName = dataVPNameText.getText();
			if(isDataVPComplete())
				dataVP.setVPName(newName);
		}
	
		/**
		 * Skipped (treated as valid) while the ignore guard is raised or the field holds a forced,
		 * disabled name; otherwise it sets the error message to the result, clearing it when the
		 * name is valid.
		 */
		private boolean isDataVPNameOkay(String newVPName) {
			if((ignoreVpName == false) && (dataVPNameText.isEnabled())) {
				String message = getVPNameErrorMessage(newVPName, dataVP);
				setErrorMessage(message);
				return (message == (String) null);
			}
			return true;
		}
	}
	
	
	
	/**
	 * Properties check page: holds a PropertyVP with a children depth, a standard-properties flag
	 * and a name, and optionally retry settings, before going on to the VP data page.
	 */
	public class VPPropertyWizardPage extends WizardPage {
	
		final public static String PAGE_NAME = "VPPropertyWizardPage";
	
		ISelectObjectWizard selectObjectWizard = null;
		boolean onlyShowVpOptions = false;
	
		PropertyVP propertyVP = null;
	
		CachedTestObject obj = null;
	
		// controls
		private JPanel	containerPane			= null;
		private JPanel	propVPPanel				= new JPanel();
		private JPanel	propVPLabelPanel		= new JPanel();
		private JLabel	propVPDescription1		= new JLabel();
		private JLabel	propVPDescription2		= new JLabel();
		private JPanel	propVPDataPanel			= new JPanel();
		private DialogLabel	childrenLabel			= null;
		private JComboBox		childrenCombo			= new MyComboBox();
		private DialogLabel	propVPLabel				= null;
		private JTextField		propVPText				= new FixedHeightTextField(40);
		private DialogCheckBox	propVPStandardProperties = null;
		private JCheckBox    includeRetryPV       = new JCheckBox();
		private JTextField   retryIntervalTextPV  = new FixedHeightTextField(8);
		private JTextField   retryMaxTextPV       = new FixedHeightTextField(8);
	
	
		public VPPropertyWizardPage(ISelectObjectWizard selectObjectWizard, boolean onlyShowVpOptions) {
			super(PAGE_NAME);
			setPageComplete(false);
			setTitle(Message.fmt("selectactionwizard.property_vp.page_title"));
			setDescription(Message.fmt("selectactionwizard.property_vp.page_description"));
			this.selectObjectWizard = selectObjectWizard;
			this.onlyShowVpOptions = onlyShowVpOptions;
		}
	
		public Container createControl(Container parent) {
			propertyVP = new PropertyVP(recordToolbar);
			getSelectObjectWizard().setPropertyVP(propertyVP);
			// Matches the checkbox, which is checked further down, so the two agree before any
			// user action.
			propertyVP.setStandardProperties(true);
	
			// controls
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(Component.TOP_ALIGNMENT);
	
			propVPDescription1.setText(Message.fmt("selectactionwizardpage.propvp.description1"));
			propVPLabelPanel.setLayout(new BoxLayout(propVPLabelPanel,BoxLayout.Y_AXIS));
			propVPLabelPanel.add(propVPDescription1);
			propVPLabelPanel.add(Box.createVerticalStrut(5));
			propVPLabelPanel.add(propVPDescription2);
			propVPLabelPanel.add(Box.createVerticalStrut(15));
	
	
			childrenLabel = new DialogLabel(Message.fmt("selectactionwizardpage.propvp.children_combo_label"),
						  Message.fmt("selectactionwizardpage.propvp.children_combo_label.mnemonic"),
						  childrenCombo);
	
			// Only the label is disabled here; aboutToDisplay disables the combo itself during
			// single-object recording.
			childrenLabel.setEnabled(! singleTestObjectRecording);
	
			// The combo is filled before its listener is attached, so its initial selection does
			// not reach the PropertyVP; aboutToDisplay copies the index explicitly.
			initChildrenCombo();
			SymItem aSymItem = new SymItem();
			childrenCombo.addItemListener(aSymItem);
	
			propVPLabel = new DialogLabel(Message.fmt("selectactionwizardpage.propvp.vp_textfield_label"),
						  Message.fmt("selectactionwizardpage.propvp.vp_textfield_label.mnemonic"),
						  propVPText);
			propVPLabel.setEnabled(vpName == null);
	
			SymDocument aSymDocument = new SymDocument();
			propVPText.getDocument().addDocumentListener(aSymDocument);
			// populatePropVP chooses between a generated and a forced name from this enabled
			// state.
			propVPText.setEnabled(vpName == null);
	
			propVPStandardProperties = new DialogCheckBox(Message.fmt("selectactionwizardpage.propvp.use_standard_properties"),
														 Message.fmt("selectactionwizardpage.propvp.use_standard_properties.mnemonic"));
			
			propVPStandardProperties.setSelected(true);
			SymAction aSymAction = new SymAction();
			propVPStandardProperties.addActionListener(aSymAction);
	
			propVPDataPanel.setLayout(new BoxLayout(propVPDataPanel, BoxLayout.Y_AXIS));
			propVPDataPanel.setBorder(BorderFactory.createEmptyBorder());	
	
			propVPDataPanel.add(childrenLabel);
			propVPDataPanel.add(Box.createVerticalStrut(3));
			propVPDataPanel.add(childrenCombo);
			propVPDataPanel.add(Box.createVerticalStrut(20));
			propVPDataPanel.add(propVPLabel);
			propVPDataPanel.add(Box.createVerticalStrut(3));
			propVPDataPanel.add(propVPText);
			propVPDataPanel.add(Box.createVerticalStrut(20));
			propVPDataPanel.add(propVPStandardProperties);
	
			childrenLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			childrenCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
			propVPLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			propVPText.setAlignmentX(Component.LEFT_ALIGNMENT);
			propVPStandardProperties.setAlignmentX(Component.LEFT_ALIGNMENT);
	
			propVPPanel.setLayout(new BoxLayout(propVPPanel, BoxLayout.Y_AXIS));
			propVPPanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 15, 20));
	
	
			propVPPanel.add(propVPLabelPanel);
			propVPPanel.add(Box.createVerticalStrut(30));
			propVPPanel.add(propVPDataPanel);
			if((!onlyShowVpOptions) && (!isMTARecorder)) {
				propVPPanel.add(Box.createVerticalStrut(30));
				propVPPanel.add(getRetryPanel(aSymDocument, new CheckBoxListener(), 
				                              includeRetryPV, retryIntervalTextPV,
				                              retryMaxTextPV));
			}	
			// This is required to ensure that the panes take up the full width
			// of the area they are placed in.
			propVPPanel.add(Box.createVerticalGlue());
			
			propVPLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			propVPDataPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	
			// As on the data page, these two panels move out of propVPPanel into containerPane.
			containerPane.add(propVPLabelPanel);
			containerPane.add(propVPDataPanel);
			containerPane.add(propVPPanel);
	
			return containerPane;
		}
	
		/**
		 * Repopulates only for a different object instance, then copies the combo index and the
		 * checkbox state into the PropertyVP, because neither listener fired for the initial
		 * values.
		 */
		public void aboutToDisplay() {
			if(FtDebug.DEBUG)
				debug.debug("aboutToDisplay: VPPropertyWizardPage");
	
			CachedTestObject newObj = getSelectObjectWizard().getSelectedObject();
	
			if(obj != newObj) {
				obj = newObj;
				propertyVP.setSelectedObject(obj);
				populatePage(obj);
	
				boolean isTimedObjectSelected = getSelectObjectWizard().isTimedObjectSelection();
				childrenCombo.setEnabled(!singleTestObjectRecording);
	
				// The index follows the order in initChildrenCombo: 0 none, 1 immediate children,
				// 2 all descendants.
				propertyVP.setChildrenLevel(childrenCombo.getSelectedIndex());
				propertyVP.setStandardProperties(propVPStandardProperties.isSelected());
			}
			setPageComplete(isPageComplete());
		}
	
		/**
		 * Same retry hand-off as the data page; text that does not parse is passed to the wizard
		 * as null. The next page is always the VP data page.
		 */
		public IWizardPage getNextPage() {
			if(!onlyShowVpOptions) {
				Double	retryIntervalD = null;
				Double  retryMaxD = null;
				boolean includeRetry=false; 
				includeRetry 		= includeRetryPV.isSelected();
				selectObjectWizard.setIncludeRetry(includeRetry);	
				if(includeRetry){
					try {
					retryIntervalD	= new Double(retryIntervalTextPV.getText());
					} catch(NumberFormatException  e) {}	
					try {				
					retryMaxD		= new Double(retryMaxTextPV.getText());
					}catch(NumberFormatException e) {}
				}
					
				if(includeRetry){			
					selectObjectWizard.setRetryInterval(retryIntervalD);
					selectObjectWizard.setRetryMax(retryMaxD);
				}
			}	
			return getSelectObjectWizard().getPage("VerificationPointDataWizardPage");
		}
	
		public IWizardPage getPreviousPage() {
			return getSelectObjectWizard().getPage(SelectActionWizardPage.PAGE_NAME);
		}
	
		public void performHelp() {
			UiUtil.showHelpInBrowser("InsertPropertiesVPCommandDB.htm");
		}

		// Inner Class for Combo-Box
		class SymItem implements ItemListener {
			public void itemStateChanged(ItemEvent event) {
				Object object = event.getSource();
				if (object == childrenCombo)
					childrenCombo_itemStateChanged(event);
			}
		}

		/**
		 * Only the newly selected item updates the depth.
		 */
		void childrenCombo_itemStateChanged(ItemEvent e) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				propertyVP.setChildrenLevel(childrenCombo.getSelectedIndex());
			}
		}
	
		// Inner class to handle document updates, that is handle text field changes.
		// It is using to set the VP name.
		class SymDocument implements DocumentListener {
	
			// Gives notification that an attribute or set of attributes changed.
			public void changedUpdate(DocumentEvent e) {
			}
	
			/**
			 * Same routing as the data page, except that this one reads the page's own copy of
			 * onlyShowVpOptions.
			 */
			public void insertUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				if(doc == propVPText.getDocument())
					propVPText_changed();
				else if(!onlyShowVpOptions){
					if(doc == retryIntervalTextPV.getDocument() || (doc == retryMaxTextPV.getDocument()))
					isPropertyVPComplete();
				}
			}
	
			// Gives notification that a portion of the document has been removed.
			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
		}
		
		class CheckBoxListener implements ItemListener  {

			/**
			 * Toggles both retry fields with the box and revalidates the page.
			 */
			public void itemStateChanged(ItemEvent e) {
				Object source = e.getItemSelectable();
				JCheckBox check = (JCheckBox)source;

				boolean selected = check.isSelected();
				retryIntervalTextPV.setEnabled(selected);
				retryMaxTextPV.setEnabled(selected);
				isPropertyVPComplete();
			}
		}				

	
		/**
		 * Called by SymAction only, which keeps the PropertyVP flag equal to the checkbox.
		 */
		private void propVPStandardProperties_action(ActionEvent event) {
			propertyVP.setStandardProperties(propVPStandardProperties.isSelected());
		}
	
		/**
		 * A name reaches the PropertyVP only when both the name and the retry settings are valid.
		 */
		private void propVPText_changed() {
			String newName = propVPText.getText();
			if(isPropertyVPComplete())
				 propertyVP.setVPName(newName);
		}
	
		/**
		 * The name check sets its own error; only a valid name lets the retry check replace the
		 * message and decide completeness.
		 */
		private boolean isPropertyVPComplete() {
			if(isPropertyVPNameOkay(propVPText.getText()) == false) {
				setPageComplete(false);
				return false;
			} else {
				  String msg = getRetryErrorMessage(includeRetryPV,retryIntervalTextPV,retryMaxTextPV);
				  setErrorMessage(msg);
				  setPageComplete(msg == null);
				  return (msg == (String) null);
				}
			 			
		}
	
		/**
		 * Returns true without checking while names are being written by code or the field holds a
		 * forced name.
		 */
		private boolean isPropertyVPNameOkay(String newVPName) { 
			if((ignoreVpName == false) && (propVPText.isEnabled())) {
				String message = getVPNameErrorMessage(newVPName, propertyVP);
				setErrorMessage(message);
				return(message == (String) null);
			}	
			return true;
		}

		/**
		 * An editable field gets the object's label and a unique generated name; a forced name is
		 * written instead, and then the object label is left unchanged. The retry fields are then
		 * refilled under the ignoreRetry guard.
		 */
		private void populatePropVP(CachedTestObject obj){
			if(propVPText.isEnabled()) {
				String descriptiveName = getDescriptiveName(obj);
				propVPDescription2.setText(descriptiveName);
				String name = propertyVP.getUniqueVPName(obj);
				ignoreVpName = true;
				propVPText.setText(name);
				ignoreVpName = false;
				propertyVP.setVPName(name);
			} else {
				ignoreVpName = true;
				propVPText.setText(vpName);
				ignoreVpName = false;
				propertyVP.setVPName(vpName);
			}
			// A null default shows as "0.0".
			if(!onlyShowVpOptions) {
				ignoreRetry=true;
				retryIntervalTextPV.setText((retryIntervalD != null)?retryIntervalD.toString():"0.0");
				retryMaxTextPV.setText((retryMaxD != null)?retryMaxD.toString():"0.0");
				ignoreRetry=false;
			}
			
		} 
	
		// Inner Class for standardProperties CheckBox
		class SymAction implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == propVPStandardProperties)
					propVPStandardProperties_action(event);
			}
		}

		/**
		 * The add order fixes the index meaning that PropertyVP.setChildrenLevel receives; "none"
		 * is selected first.
		 */
		private void initChildrenCombo() {
			childrenCombo.addItem(Message.fmt("propertyvp.children_combo_none"));
			childrenCombo.addItem(Message.fmt("propertyvp.children_combo_immediate"));
			childrenCombo.addItem(Message.fmt("propertyvp.children_combo_all"));
			childrenCombo.setSelectedItem(Message.fmt("propertyvp.children_combo_none"));
		}
	
	
		void populatePage(CachedTestObject obj) {
			populatePropVP(obj);
		}
	}
	
	/**
	 * Property read page: shows the object's properties in a two-column table and reports the
	 * selected row's name to the wizard, then hands over to the wizard's property page.
	 */
	protected class GetPropertyWizardPage extends WizardPage {
	
		final public static String PAGE_NAME = "GetPropertyWizardPage";
	
		ISelectObjectWizard selectObjectWizard = null;
	
		CachedTestObject obj = null;
	
		// controls
		private JPanel	containerPane			= null;
		private JPanel	getPropValuePanel		= new JPanel();
		private JPanel	getPropLabelPanel		= new JPanel();
		private JLabel	getPropDescription1		= new JLabel();
		private JLabel	getPropDescription2		= new JLabel();
		/**
		 * Panel with a fixed preferred size of 150 by 100, so the table area does not ask for the
		 * full height of its rows.
		 */
		private JPanel	getPropTablePanel		= new GetPropPanel();
		private DialogLabel	getPropTableLabel		= null;
		private JScrollPane		getPropScrollPane		= new JScrollPane();
		private JTable		getPropTable			= new JTable();
	
		private GetPropTableModel getPropTableModel = new GetPropTableModel();
	
		public GetPropertyWizardPage(ISelectObjectWizard selectObjectWizard) {
			super(PAGE_NAME);
			setPageComplete(false);
			setTitle(Message.fmt("selectactionwizard.get_property.page_title"));
			setDescription(Message.fmt("selectactionwizard.get_property.page_description"));
			this.selectObjectWizard = selectObjectWizard;
		}
	
		public Container createControl(Container parent) {
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(Component.TOP_ALIGNMENT);
	
			getPropDescription1.setText(Message.fmt("selectactionwizardpage.propval.description1"));
			getPropLabelPanel.setLayout(new BoxLayout(getPropLabelPanel,BoxLayout.Y_AXIS));
			getPropLabelPanel.add(getPropDescription1);
			getPropLabelPanel.add(Box.createVerticalStrut(5));
			getPropLabelPanel.add(getPropDescription2);
			// Both description labels share the same x alignment so that BoxLayout lines them up
			// with each other.
			getPropDescription1.setAlignmentX((float)0.4);
			getPropDescription2.setAlignmentX((float)0.4);
	
			getPropTableLabel = new DialogLabel(Message.fmt("selectactionwizardpage.propval.table_label"),
							Message.fmt("selectactionwizardpage.propval.table_label.mnemonic"),
							getPropTable);
							
			getPropTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getPropTable.setColumnSelectionAllowed(false);
			getPropTable.getSelectionModel().addListSelectionListener(new GetPropSelectionListener());
			getPropTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			getPropTable.setModel(getPropTableModel);
			// Only the value column (index 1) gets the tinted renderer; the name column keeps the
			// table's default look.
			setGetPropTableValueRenderer(getPropTable.getColumnModel().getColumn(1), getPropTable);
	
			getPropScrollPane.getViewport().add(getPropTable);
	
			getPropTablePanel.setLayout(new BoxLayout(getPropTablePanel, BoxLayout.Y_AXIS));
			getPropTablePanel.add(getPropTableLabel);
			getPropTablePanel.add(Box.createVerticalStrut(3));
			getPropTablePanel.add(getPropScrollPane);
	
			getPropTableLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			getPropScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
	
			getPropValuePanel.setLayout(new BoxLayout(getPropValuePanel, BoxLayout.Y_AXIS));
			getPropValuePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 15, 20));
	
			getPropValuePanel.add(getPropLabelPanel);
			getPropValuePanel.add(Box.createVerticalStrut(15));
			getPropValuePanel.add(getPropTablePanel);
			getPropLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			getPropTablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	
			containerPane.add(getPropValuePanel);
	
			return containerPane;
		}
	
		/**
		 * Repopulates only for a different object instance; the column widths are recomputed from
		 * the scroll pane's current size each time.
		 */
		public void aboutToDisplay() {
			if(FtDebug.DEBUG)
				debug.debug("xxx");
	
			CachedTestObject newObj = getSelectObjectWizard().getSelectedObject();
	
			if(obj != newObj) {
				obj = newObj;
				// For a scroll pane 500 pixels wide with 1-pixel insets, column 0 gets 200 and
				// column 1 gets 298.
				setGetPropTableColumnWidths();
				populatePage(obj, obj.getProperties());
			}
	
			setPageComplete(isPageComplete());
		}
	
		/**
		 * Always complete: selecting the first row in populateGetPropTable has already given the
		 * wizard a property name whenever any exist.
		 */
		public boolean isPageComplete() {
			return true;
		}
	
		/**
		 * The next step is the wizard's own property page, looked up by name.
		 */
		public IWizardPage getNextPage() {
			return getSelectObjectWizard().getPage("PropertyWizardPage");
		}
	
		public IWizardPage getPreviousPage() {
			return getSelectObjectWizard().getPage(SelectActionWizardPage.PAGE_NAME);
		}
	
		public void performHelp() {
			UiUtil.showHelpInBrowser("InsertgetPropertyCommandDB.htm");
		}

		class GetPropPanel extends JPanel {
			public GetPropPanel() {
				super();
			}
	
			public Dimension getPreferredSize() {
				return new Dimension(150, 100);
			}
		}
	
		class GetPropSelectionListener implements ListSelectionListener {
			/**
			 * Waits until the selection settles, then sends the property name in column 0 of the
			 * selected row to the wizard; an empty selection sends nothing.
			 */
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
	
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty()) {
					int selectedRow = lsm.getMinSelectionIndex();
					TableModel model = getPropTable.getModel();
					getSelectObjectWizard().setPropertyName((String) model.getValueAt(selectedRow, 0));
				}
			}
		}
	
		/**
		 * Column 0 gets 40% of the pane width and column 1 the rest, minus the left and right
		 * insets.
		 */
		private void setGetPropTableColumnWidths() {
			Dimension spDim = getPropScrollPane.getSize();
			Insets spInsets = getPropScrollPane.getInsets();
	
			int col1Width = (int) (spDim.width * 0.4);
			int col2Width = spDim.width - (col1Width + spInsets.left + spInsets.right);
			getPropTable.getColumnModel().getColumn(0).setPreferredWidth(col1Width);
			getPropTable.getColumnModel().getColumn(1).setPreferredWidth(col2Width);
		}
	
		/**
		 * Shifts the table background's brightness by 0.4 toward the opposite end, keeping hue and
		 * saturation, so values stand out on both light and dark themes.
		 */
		private void setGetPropTableValueRenderer(TableColumn valueColumn, JTable table) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	
			Color background = table.getBackground();
			float[] hsb = Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null);
			// White (brightness 1.0) becomes 0.6, a mid grey; black (0.0) becomes 0.4.
			hsb[2] = (hsb[2] < 0.5f ? hsb[2] + 0.4f : hsb[2] - 0.4f);
			renderer.setBackground(Color.getHSBColor(hsb[0], hsb[1], hsb[2]));
	
			valueColumn.setCellRenderer(renderer);
		}
	
		private void populateGetPropValue(CachedTestObject obj, Hashtable objProperties){
			String descriptiveName = getDescriptiveName(obj);
			getPropDescription2.setText(descriptiveName);
			populateGetPropTable(obj, objProperties);
		} 
	
		void populatePage(CachedTestObject obj, Hashtable objProperties) {
			populateGetPropValue(obj, objProperties);
		}
	
		/**
		 * removeAll only removes child components; the rows come from the model, which is refilled
		 * for the script's language.
		 */
		private boolean populateGetPropTable(CachedTestObject obj, Hashtable objProperties) {
			getPropTable.removeAll();
			getPropTableModel.populateModel(obj, objProperties, recordToolbar.getScriptDefinition().getLanguage() );
			boolean hasProperties = getPropTableModel.getRowCount() > 0;
			if(hasProperties) {
				// Selecting row 0 fires the selection listener, so the wizard receives the first
				// property's name at once; an empty model leaves the table disabled and sends no
				// name.
				getPropTable.setRowSelectionInterval(0, 0);
				getPropTable.setEnabled(true);
			} else
				getPropTable.setEnabled(false);
	
			return hasProperties;
		}
	}
	
	/**
	 * Wait-for-existence page: the user either keeps the global timing defaults or types a maximum
	 * wait and a check interval, and insertAction records a waitForExistence call directly, so
	 * this page has no next page.
	 */
	protected class WaitForExistenceWizardPage extends WizardPage {
	
		final public static String PAGE_NAME = "WaitForExistenceWizardPage";
	
		ISelectObjectWizard selectObjectWizard = null;
	
		CachedTestObject obj = null;
	
		// controls
		private JPanel	containerPane			= null;
		private JPanel	objExistPanel			= new JPanel();
		private JPanel	objExistLabelPanel		= new JPanel();
		private JLabel	objExistDescription1	= new JLabel();
		private JLabel	objExistDescription2	= new JLabel();
		private DialogCheckBox	objExistDefaultsCheckBox	= null;
		private JPanel	objExistMaxTimePanel	= new JPanel();
		private DialogLabel maxLabel				= null;
		private JTextField	maxText					= new FixedHeightTextField(8);
		private JLabel	maxTimeLabel			= new JLabel();
		private DialogLabel checkLabel				= null;
		private JPanel	objExistCheckIntervalPanel	= new JPanel();
		private JTextField	checkText				= new FixedHeightTextField(8);
		private JLabel	checkTimeLabel			= new JLabel();
	
		public WaitForExistenceWizardPage(ISelectObjectWizard selectObjectWizard) {
			super(PAGE_NAME);
			setPageComplete(false);
			setTitle(Message.fmt("selectactionwizard.wait_for.page_title"));
			setDescription(Message.fmt("selectactionwizard.wait_for.page_description"));
			this.selectObjectWizard = selectObjectWizard;
		}
	
		public Container createControl(Container parent) {
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(Component.TOP_ALIGNMENT);
	
			objExistDescription1.setText(Message.fmt("selectactionwizardpage.objexist.description1"));
			objExistLabelPanel.setLayout(new BoxLayout(objExistLabelPanel, BoxLayout.Y_AXIS));
			objExistLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
			objExistLabelPanel.add(objExistDescription1);
			objExistLabelPanel.add(Box.createVerticalStrut(5));
			objExistLabelPanel.add(objExistDescription2);
			objExistDescription1.setAlignmentX((float)0.4);
			objExistDescription2.setAlignmentX((float)0.4);
	
			objExistDefaultsCheckBox = new DialogCheckBox(Message.fmt("selectactionwizardpage.objexist.use_defaults_checkbox_text"),
							   Message.fmt("selectactionwizardpage.objexist.use_defaults_checkbox_text.mnemonic"));
			SymAction aSymAction = new SymAction();
			objExistDefaultsCheckBox.addActionListener(aSymAction);
	
			maxLabel = new DialogLabel(Message.fmt("selectactionwizardpage.objexist.max_wait_textfield_label"),
						   Message.fmt("selectactionwizardpage.objexist.max_wait_textfield_label.mnemonic"),
						   maxText);
	
			maxTimeLabel.setText(Message.fmt("selectactionwizardpage.objexist.time_unit_seconds"));
	
			objExistMaxTimePanel.setLayout(new BoxLayout(objExistMaxTimePanel, BoxLayout.X_AXIS));
			objExistMaxTimePanel.add(maxLabel);
			objExistMaxTimePanel.add(Box.createHorizontalStrut(20));
			objExistMaxTimePanel.add(Box.createGlue());
			objExistMaxTimePanel.add(maxText);
			objExistMaxTimePanel.add(Box.createHorizontalStrut(5));
			objExistMaxTimePanel.add(maxTimeLabel);
	
			checkLabel = new DialogLabel(Message.fmt("selectactionwizardpage.objexist.check_time_textfield_label"),
						     Message.fmt("selectactionwizardpage.objexist.check_time_textfield_label.mnemonic"),
						     checkText);
	
			checkTimeLabel.setText(Message.fmt("selectactionwizardpage.objexist.time_unit_seconds"));
	
			objExistCheckIntervalPanel.setLayout(new BoxLayout(objExistCheckIntervalPanel, BoxLayout.X_AXIS));
			objExistCheckIntervalPanel.add(checkLabel);
			objExistCheckIntervalPanel.add(Box.createHorizontalStrut(20));
			objExistCheckIntervalPanel.add(Box.createGlue());
			objExistCheckIntervalPanel.add(checkText);
			objExistCheckIntervalPanel.add(Box.createHorizontalStrut(5));
			objExistCheckIntervalPanel.add(checkTimeLabel);
	    
			// Both rows get the wider row's preferred width as their maximum, so their text fields
			// line up as in the retry panel.
			int width = Math.max(objExistMaxTimePanel.getPreferredSize().width, objExistCheckIntervalPanel.getPreferredSize().width);
	
			objExistMaxTimePanel.setMaximumSize(new Dimension(width, objExistMaxTimePanel.getPreferredSize().height));
			objExistCheckIntervalPanel.setMaximumSize(new Dimension(width, objExistCheckIntervalPanel.getPreferredSize().height));
	
			objExistPanel.setLayout(new BoxLayout(objExistPanel, BoxLayout.Y_AXIS));
			objExistPanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 15, 20));
	
			objExistPanel.add(objExistLabelPanel);
			objExistPanel.add(Box.createVerticalStrut(30));
			objExistPanel.add(objExistDefaultsCheckBox);
			objExistPanel.add(Box.createVerticalStrut(10));
			objExistPanel.add(objExistMaxTimePanel);
			objExistPanel.add(Box.createVerticalStrut(10));
			objExistPanel.add(objExistCheckIntervalPanel);
			// This is required to ensure that the panes take up the full width
			// of the area they are placed in.		
			objExistPanel.add(Box.createVerticalGlue());
	
			objExistLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			objExistDefaultsCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
			objExistMaxTimePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			objExistCheckIntervalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			containerPane.add(objExistPanel);
	
			return containerPane;
		}
	
		/**
		 * Unlike the other pages, this one repopulates on every display, which resets the defaults
		 * checkbox each time.
		 */
		public void aboutToDisplay() {
			if(FtDebug.DEBUG)
				debug.debug("aboutToDisplay: WaitForExistenceWizardPage");
	
			obj = getSelectObjectWizard().getSelectedObject();
			populatePage(obj);
	
			setPageComplete(isPageComplete());
		}
	
		/**
		 * Always complete; the typed values are checked only when insertAction runs.
		 */
		public boolean isPageComplete() {
			return true;
		}
	
		/**
		 * null marks this page as the last one, so the action is finished here.
		 */
		public IWizardPage getNextPage() {
			return null;
		}
	
		public IWizardPage getPreviousPage() {
			return getSelectObjectWizard().getPage(SelectActionWizardPage.PAGE_NAME);
		}
	
		public void performHelp() {
			UiUtil.showHelpInBrowser("InsertwaitForExistenceCommandDB.htm");
		}

		/**
		 * With defaults checked the call is recorded without arguments. Otherwise both texts must
		 * parse and be greater than zero, each failure showing a dialog and returning false with
		 * nothing recorded; "30" and "2" record waitForExistence(30.0, 2.0).
		 */
		public boolean insertAction() {
			Object[] args = (Object[]) null;
			Double maxVal = null;
			Double checkVal = null;
			if(!objExistDefaultsCheckBox.isSelected()) {
				maxVal = getDoubleValue(maxText.getText(), maxLabel.getText());
				if(maxVal == null)
					return false;
	
				checkVal = getDoubleValue(checkText.getText(), checkLabel.getText());
				if(checkVal == null)
					return false;
	
				// The || short-circuits, so when the maximum is out of range only its dialog
				// appears and the interval is not checked.
				if(isValidRange(maxVal, maxLabel.getText()) == false || isValidRange(checkVal, checkLabel.getText()) ==false)
					return false;
	
				args = new Object[] { maxVal, checkVal };
			}
	
			TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
	
			ScriptCommandFlags flags = getSelectObjectWizard().getScriptCommandFlags();
	
			// The call is recorded on the merged mapped object; the script flags are passed as -1
			// when the wizard supplies none.
			MethodSpecification spec = MethodSpecification.proxyMethod(testObjMgr.getMergedMappedObject(obj, recordToolbar, false) ,
															    "waitForExistence",
																args,
																null,
																(flags != null ? flags.getFlags() : -1));
	
			// The object and the wizard container are attached to the spec under fixed keys for
			// the code that inserts the action.
			spec.setTempProperty("#testobject", obj);
			spec.setTempProperty("#wizardcontainer", getContainer());
	
			recordToolbar.insertAction(spec,testObjMgr);
	
			return true;
		}
	
		class SymAction implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == objExistDefaultsCheckBox)
					objExistDefaultsCheckBox_action(event);
			}
		}

		private void objExistDefaultsCheckBox_action(ActionEvent e) {
			objExistUseDefaults(objExistDefaultsCheckBox.isSelected());
		}
	
		/**
		 * Checked: both fields are filled from the global wait options and disabled with their
		 * labels. Unchecked: everything is re-enabled and the last values stay as a starting
		 * point.
		 */
		private void objExistUseDefaults(boolean state) {
			if(state) {
				Double max = new Double(OptionManager.getDouble("rt.time.maximum_wait_for_existence_time"));
				maxText.setText(max.toString());
				maxLabel.setEnabled(false);
				maxText.setEnabled(false);
				maxTimeLabel.setEnabled(false);
				Double interval = new Double(OptionManager.getDouble("rt.time.wait_for_existence_delay_between_retries"));
				checkText.setText(interval.toString());
				checkLabel.setEnabled(false);
				checkText.setEnabled(false);
				checkTimeLabel.setEnabled(false);
			} else {
				maxLabel.setEnabled(true);
				maxText.setEnabled(true);
				maxTimeLabel.setEnabled(true);
				checkLabel.setEnabled(true);
				checkText.setEnabled(true);
				checkTimeLabel.setEnabled(true);
			}
		}
	
		/**
		 * Each display shows the object's name and restarts from the default timings.
		 */
		private void populateObjExist(CachedTestObject obj){
			String descriptiveName = getDescriptiveName(obj);
			objExistDescription2.setText(descriptiveName);
	
			objExistDefaultsCheckBox.setSelected(true);
			objExistUseDefaults(true);
		} 
	
		void populatePage(CachedTestObject obj) {
			populateObjExist(obj);
		}
	}
	
/**
 * Image check page: a full, region or OCR image check with a name, optional retry settings and,
 * for regions, four coordinate boxes filled by typing or by dragging from the finder button; the
 * shared static region fields carry the result to other classes.
 */
public class VPImageWizardPage extends WizardPage implements ActionListener
	{
		final public static String PAGE_NAME = "VPImageWizardPage";
	
		ISelectObjectWizard selectObjectWizard = null;
		boolean onlyShowVpOptions = false;
	
		ImageVP imageVP = null;
	
		// controls
		private JPanel	 containerPane			= null;
		private JPanel	 imageVPPanel				= new JPanel();
		private JPanel	 imageVPLabelPanel		= new JPanel();
		private JLabel	 imageVPDescription1	= new JLabel();
		private JLabel	 imageVPDescription2	= new JLabel();
		private JPanel	 imageVPDataPanel			= new JPanel();
		private DialogLabel	 imageVPLabel				= null;
		private JTextField imageVPText					= new FixedHeightTextField(40);
		JRadioButton fullImageOption					= null;
		JRadioButton selectRegionOption				= null;
		/**
		 * Cleared while an update-baseline region is written into the boxes, so
		 * validateImageCoordinates is skipped for those programmatic edits.
		 */
		boolean shouldValidateCords 					= true;
		JRadioButton ocrOption = null;
		ButtonGroup  actionChoiceGroup = null;
		private int selectedIAction = -1;
		private int imageVPType = 0;
		/**
		 * Retry controls for this page; the PV suffix repeats the property page's field names but
		 * these are separate instances.
		 */
		private JCheckBox    includeRetryPV       = new JCheckBox();
		private JTextField   retryIntervalTextPV  = new FixedHeightTextField(8);
		private JTextField   retryMaxTextPV       = new FixedHeightTextField(8);
		
	
		JPanel rectContainerPane;
		JPanel finderPane				= new JPanel();
		JLabel finderLabel				= new JLabel();
		JButton finderButton			= new JButton();
		FixedHeightTextArea regionDescriptionLabel		= new FixedHeightTextArea();
	  JLabel pointXL = new JLabel();
	  JLabel pointYL = new JLabel();
		JLabel widthL = new JLabel();
		JLabel heightL = new JLabel();
		JLabel dimensionL		= new JLabel();
	  JTextField pointX = new JTextField();
	  JTextField pointY = new JTextField();
	  JTextField width = new JTextField();
	  JTextField height = new JTextField();
		JPanel dimensionPane		= new JPanel();
		JPanel buttonPane			= new JPanel();
	
	//interim points while drawing rectangle
	Point startPoint = new Point(0,0);
	Point endPoint   = new Point(0,0);
	/**
	 * Last rectangle computed by calculateRect, written into the four boxes by mouseReleased.
	 */
	Integer X = new Integer(0);
	Integer Y = new Integer(0);
	Integer WIDTH = new Integer(0);
	Integer HEIGHT = new Integer(0);
	
	// original point of wizard container. 
	Point origpt = new Point(0,0);
	
	// used to hold reference to the selectobjdialog.  This is the top level window given 
	//by the "latest" selected object
	TopLevelWindow selObjDialog = null;
	
	//used to capture mouse events on the screen
	Mouse mouse= null;
	
	//used to highlight the rectangle selected
	Highlighter highlighter = null;
	
	// timer that updates the location of the highlighted rectangle
	Timer	 highlightTimer			= null;
	
	//flag to track if the window has already been moved to beyond screen boundaries and therefore
	// need not be moved again.
	boolean windowMoved		= false;
	
	// flag to indicate if the user has clicked and dragged to selected the rectangle.  To differentiate between
	// selecting points which lie on the rectangle's edge and the click and drag to choose the rectangle
	boolean startRegion		= false;
	
	// flag to indicate if the user has pressed the mouse button in visual click drag case. we get two cliks. one 
	// to select and other to draw rectangle. this will hold the state of mouse press in visual click drag mode.
	//This will be 0 before user presses button for first time. will be made equal to 1 after 1st press and to 
	//2 after 2nd one. Will be made equal to 0 after release.
	
	int mousePress = 0;
	
	boolean firstPoint = false;
	
	//wizard page dimensions
	Dimension dialogDim = null;
	
	//original difference between the point values.
	Point diffPoint = new Point (0,0);
	// defining the highlighting interval
		static final long HIGHLIGHT_DISPLAY_PERIOD = 500;
		static final int HIGHLIGHT_TIMER_DELAY     = 500;
	
	/**
	 * Same as the outer helper, but it registers this page as the listener, so the image-kind
	 * buttons reach this page's actionPerformed.
	 */
	private JRadioButton createRadioButton(
		ButtonGroup group, 
		String messageId,
		int action) {
		
		JRadioButton result = new JRadioButton(Message.fmt(messageId));
		result.getModel().setMnemonic(Message.fmt(messageId + ".mnemonic").charAt(0));
		result.setActionCommand(Integer.toString(action));
		result.addActionListener(this);
		result.setAlignmentX(Component.LEFT_ALIGNMENT);
		group.add(result);
		return result;
	}
	
		public VPImageWizardPage(ISelectObjectWizard selectObjectWizard, boolean onlyShowVpOptions) {
			super(PAGE_NAME);
			setPageComplete(false);
			setTitle(Message.fmt("selectactionwizard.image_vp.page_title"));
			setDescription(Message.fmt("selectactionwizard.image_vp.page_description"));
			this.selectObjectWizard = selectObjectWizard;
			this.onlyShowVpOptions = onlyShowVpOptions;
		}
	
		/**
		 * Builds a new ImageVP, registers it with the wizard and lays out name, image-kind
		 * buttons, optional retry block and the region finder; the region controls start disabled.
		 */
		public Container createControl(Container parent) {
			imageVP = new ImageVP(recordToolbar);
			getSelectObjectWizard().setImageVP(imageVP);
			
			if(vpName != null)
				imageVP.setVPName(vpName);
	
			// controls
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(Component.TOP_ALIGNMENT);
	
			imageVPDescription1.setText(Message.fmt("selectactionwizardpage.imagevp.description1"));
			imageVPLabelPanel.setLayout(new BoxLayout(imageVPLabelPanel, BoxLayout.Y_AXIS));
			imageVPLabelPanel.add(imageVPDescription1);
			imageVPLabelPanel.add(Box.createVerticalStrut(5));
			imageVPLabelPanel.add(imageVPDescription2);
			imageVPLabelPanel.add(Box.createVerticalStrut(15));
	
			imageVPText.setEnabled(vpName == null);
	
			imageVPLabel = new DialogLabel(Message.fmt("selectactionwizardpage.imagevp.vp_textfield_label"),
				       Message.fmt("selectactionwizardpage.imagevp.vp_textfield_label.mnemonic"),
					   imageVPText);	
					   
			actionChoiceGroup			= new ButtonGroup();
			
			// No button is checked here; aboutToDisplay checks one from latestImageVP or from the
			// baseline's type.
			fullImageOption = createRadioButton(actionChoiceGroup, 
			                        "selectactionwizardpage.fullimagevp",  FULL_IMAGE_VP);
			
			selectRegionOption = createRadioButton(actionChoiceGroup, 
			                    "selectactionwizardpage.selectregionvp",  REGION_IMAGE_VP);
			ocrOption = createRadioButton(actionChoiceGroup, 
			                    "selectactionwizardpage.ocrregion",  OCR_IMAGE_VP);	    
			                    
			imageVPLabel.setEnabled(vpName == null);
	
			SymDocument aSymDocument = new SymDocument();
			imageVPText.getDocument().addDocumentListener(aSymDocument);
			// The name field and its label are disabled together when a forced name exists.
			imageVPText.setEnabled(vpName == null);
	
			imageVPDataPanel.setLayout(new BoxLayout(imageVPDataPanel, BoxLayout.Y_AXIS));
			imageVPDataPanel.setBorder(BorderFactory.createEmptyBorder());
	
			imageVPDataPanel.add(imageVPLabel);
			imageVPDataPanel.add(Box.createVerticalStrut(3));
			imageVPDataPanel.add(imageVPText);
			imageVPDataPanel.add(Box.createVerticalStrut(15));
			imageVPDataPanel.add(fullImageOption);
			imageVPDataPanel.add(Box.createVerticalStrut(15));
			imageVPDataPanel.add(selectRegionOption);
			imageVPDataPanel.add(Box.createVerticalStrut(15));
			imageVPDataPanel.add(ocrOption);
			
			imageVPLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			imageVPText.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			imageVPPanel.setLayout(new BoxLayout(imageVPPanel, BoxLayout.Y_AXIS));
			imageVPPanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 15, 20));
	
			imageVPPanel.add(imageVPLabelPanel);
			imageVPPanel.add(Box.createVerticalStrut(20));
			imageVPPanel.add(imageVPDataPanel);
			
			//mouse listener
					
			SymFinderMouse aSymMouse =new SymFinderMouse();
		
			//mouse motion listener 
			SymFinderMMotion aSymMMotion =new SymFinderMMotion();	
	
			rectContainerPane = new JPanel();
			rectContainerPane.setLayout(new BoxLayout(rectContainerPane, BoxLayout.Y_AXIS));
	
			//Set up the region description text area
			regionDescriptionLabel.setText(Message.fmt("selectobjectwizardpage.selectregion.description"));
			// The read-only text area's own text doubles as its accessible description.
			regionDescriptionLabel.getAccessibleContext().setAccessibleDescription(regionDescriptionLabel.getText());
			regionDescriptionLabel.setFont(containerPane.getFont());
			regionDescriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			regionDescriptionLabel.setLineWrap(true);
			regionDescriptionLabel.setWrapStyleWord(true);
			regionDescriptionLabel.setEditable(false);
			regionDescriptionLabel.setOpaque(false);
			
			JScrollPane regionDescriptionPane = new JScrollPane();
			regionDescriptionPane.setBorder(BorderFactory.createEmptyBorder());
			regionDescriptionPane.getViewport().add(regionDescriptionLabel);
			
			finderLabel.setText(Message.fmt("selectactionwizardpage.imagevp.selectregion"));
			
			//add icon to the regionicon
			finderButton.setIcon(UiUtil.createImageIcon("regionselect"));
			// The finder button is made square and a quarter taller than its natural height: 24
			// pixels high becomes 30 by 30; the multiplication truncates to int.
			Dimension buttonSize = finderButton.getPreferredSize();
			buttonSize.height *= 1.25; 
			buttonSize.width=buttonSize.height;
			finderButton.setPreferredSize(buttonSize);  
			finderButton.addMouseListener(aSymMouse);
			finderButton.addMouseMotionListener(aSymMMotion);
			
			// Kept disabled until region or baseline mode enables it through setRegionControls;
			// both mouse handlers return at once while it is disabled.
			finderButton.setEnabled(false);
			
			finderPane.setLayout(new BoxLayout(finderPane,BoxLayout.Y_AXIS));
			finderPane.add(regionDescriptionPane);
			finderPane.add(Box.createVerticalStrut(15));
			finderPane.add(finderLabel);	
			finderPane.add(Box.createHorizontalStrut(15));
			finderPane.add(finderButton);
			finderPane.add(Box.createGlue());
			finderPane.add(Box.createHorizontalStrut(30));
			finderPane.add(Box.createGlue());
			finderPane.add(Box.createVerticalStrut(20));
			dimensionL.setText(Message.fmt("selectactionwizardpage.imagevp.dimension"));
			finderPane.add(dimensionL);
			finderPane.add(Box.createGlue());
			// Caps the finder pane at its preferred size so BoxLayout does not stretch it.
			finderPane.setMaximumSize(finderPane.getPreferredSize());
			
			finderPane.setAlignmentX(Component.CENTER_ALIGNMENT);
			
			// create the bottom panel to display the dimension
			dimensionPane.setAlignmentY(JPanel.TOP_ALIGNMENT);
			dimensionPane.setLayout(new BoxLayout(dimensionPane,BoxLayout.X_AXIS));
	           	dimensionPane.setBounds(0, 400, 50, 50);
			dimensionPane.setBorder(BorderFactory.createEmptyBorder(12,10,10,10));
			dimensionPane.add(Box.createVerticalGlue());
			dimensionPane.add(Box.createVerticalStrut(10));
			// This second call replaces the border set a few lines above, so the pane ends up with
			// an empty border.
			dimensionPane.setBorder(BorderFactory.createEmptyBorder());
	
			// All region controls start disabled until region or baseline mode turns them on.
			setRegionControls(false);
			
			Dimension buttonDim = new Dimension(125,50);
			pointX.setSize(buttonDim);
			pointY.setSize(buttonDim);
			width.setSize(buttonDim);
			height.setSize(buttonDim);
			pointXL.setText(Message.fmt("selectactionwizardpage.imagevp.pointx"));
			pointXL.setLabelFor(pointX);
			pointXL.setDisplayedMnemonic(Message.fmt("selectactionwizardpage.imagevp.pointx.mnemonic").charAt(0));
			pointYL.setText(Message.fmt("selectactionwizardpage.imagevp.pointy"));
			pointYL.setLabelFor(pointY);
			pointYL.setDisplayedMnemonic(Message.fmt("selectactionwizardpage.imagevp.pointy.mnemonic").charAt(0));
			widthL.setText(Message.fmt("selectactionwizardpage.imagevp.width"));
			widthL.setLabelFor(width);
			widthL.setDisplayedMnemonic(Message.fmt("selectactionwizardpage.imagevp.width.mnemonic").charAt(0));
			heightL.setText(Message.fmt("selectactionwizardpage.imagevp.height"));
			heightL.setLabelFor(height);
			heightL.setDisplayedMnemonic(Message.fmt("selectactionwizardpage.imagevp.height.mnemonic").charAt(0));
			
			// Every edit in a coordinate box runs validateImageCoordinates through the shared
			// document listener.
			pointX.getDocument().addDocumentListener(aSymDocument);
			pointY.getDocument().addDocumentListener(aSymDocument);
			width.getDocument().addDocumentListener(aSymDocument);
			height.getDocument().addDocumentListener(aSymDocument);
			
			dimensionPane.add(pointXL);
			dimensionPane.add(Box.createHorizontalStrut(3));
			dimensionPane.add(pointX);
			dimensionPane.add(Box.createHorizontalStrut(3));
			dimensionPane.add(pointYL);
	                dimensionPane.add(Box.createHorizontalStrut(3));
	                dimensionPane.add(pointY);
	                dimensionPane.add(Box.createHorizontalStrut(3));
	                dimensionPane.add(widthL);
	                dimensionPane.add(Box.createHorizontalStrut(3));
	                dimensionPane.add(width);
	                dimensionPane.add(Box.createHorizontalStrut(3));
	                dimensionPane.add(heightL);
	                dimensionPane.add(Box.createHorizontalStrut(3));
	                dimensionPane.add(height);
	                
	                dimensionPane.add(Box.createVerticalGlue());
	                dimensionPane.add(Box.createVerticalStrut(10));
	                
	                // BoxLayout ignores the "Center" constraint, so the finder pane simply stacks
	                // above the dimension row.
	                rectContainerPane.add(finderPane, "Center");
			rectContainerPane.add(dimensionPane);
	                
			// With retry available the block goes under the data panel; otherwise glue and a
			// 40-pixel strut take its place.
			if((!onlyShowVpOptions) && (!isMTARecorder)) {
				imageVPPanel.add(Box.createVerticalStrut(20));
				imageVPPanel.add(getRetryPanel(aSymDocument, new CheckBoxListener(), 
				                              includeRetryPV, retryIntervalTextPV,
				                              retryMaxTextPV));
			}	
			else {
			// This is required to ensure that the panes take up the full width
			// of the area they are placed in.
			imageVPPanel.add(Box.createVerticalGlue());
			imageVPPanel.add(Box.createVerticalStrut(40));
			}
			
			imageVPPanel.add(Box.createVerticalGlue());
			imageVPLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			imageVPDataPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			rectContainerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
	
			// As on the other pages, the label and data panels move out of imageVPPanel into
			// containerPane.
			containerPane.add(imageVPLabelPanel);
			containerPane.add(imageVPDataPanel);
			containerPane.add(imageVPPanel);
			containerPane.add(rectContainerPane);
	
			return containerPane;
		}
	
		/**
		 * Picks the object (the screen object when the last selection was a screen), repopulates
		 * when needed and creates the highlighter once. A baseline update restores the old image
		 * kind and locks the other kinds; otherwise the last kind used is checked again.
		 */
		public void aboutToDisplay() {
			if(FtDebug.DEBUG)
				debug.debug("aboutToDisplay: VPImageWizardPage");
	
			screenObj=SelectObjectWizardPage.screenTObj;
			boolean objModified;
			
			// For image vp, we will check object addresses as we need to get screenshot  
			// of the object.		
			CachedTestObject newObj = getSelectObjectWizard().getSelectedObject();
			// Tracks whether the object changed; with no selected object the comparison is against
			// the screen object instead, which decides whether region defaults are recomputed.
			objModified = (obj != newObj);
			if (newObj == null) {
				if(FtDebug.DEBUG)
					debug.debug("selected object returned \"null\"");
				// With no selected object, whether the object counts as changed is judged against
				// the current screen object.
				objModified = (obj != screenObj);
		    }
			
			// Any non-null screen object forces a repopulate, even when the selected object is
			// unchanged.
			if( (obj != newObj) || (screenObj != null)     ) {   
				if(SelectObjectWizardPage.latestSelection == 1)
					obj = screenObj;
				else
					obj = newObj;
				imageVP.setSelectedObject(obj);
				populatePage(obj);
			}
			// initialize or reset values
			if(highlighter == null)
				highlighter = Highlighter.create(new Rectangle(0, 0, 0, 0), Highlight.getBorderColor(), Highlight.getBorderWidth());
				
			// For a baseline update the forced name is reapplied and the old VP's test data
			// decides the kind, reading the type either directly from the image data or from
			// inside the wrapping VP data.
			if(CreateVP.fromUpdateBaseline())
			{
				String vptype=null;
				imageVP.setVPName(vpName);
				//check what type of Vp it is.
				Object testData = SelectObjectWizardPage.oldVPData;
				if(testData instanceof TestData)
				{
					if(testData instanceof TestDataBufferedImage)
					{
						vptype= ((TestDataBufferedImage) testData).getImageVpType();
					}
				}
				else if (testData instanceof FtVerificationPointData)
				{
					testData = ((FtVerificationPointData)testData).getTestData();
					if(testData != null && testData instanceof TestDataBufferedImage)
					{
						vptype= ((TestDataBufferedImage) testData).getImageVpType();	
					}
				}
				// Each known type checks its own button, disables the two others and stores the
				// kind in both the ImageVP and latestImageVP.
				if(vptype.equals("full"))
				{
					fullImageOption.setSelected(true);
					selectRegionOption.setEnabled(false);
					ocrOption.setEnabled(false);
					imageVP.setImageChoice(FULL_IMAGE_VP);
					latestImageVP = FULL_IMAGE_VP;
				}
				else if (vptype.equals("region"))
				{
					// Validation is paused while the boxes are written, so partial values do not
					// flag errors; it is turned back on afterwards.
					shouldValidateCords = false;
					selectRegionOption.setSelected(true);
					fullImageOption.setEnabled(false);
					ocrOption.setEnabled(false);
					imageVP.setImageChoice(REGION_IMAGE_VP);
					latestImageVP = REGION_IMAGE_VP;
					setRegionControls(true);
					// The object's bounds become the region when no region was typed yet or the
					// object changed; otherwise the earlier typed region is restored into the
					// boxes.
					if(regionRectFromBox.width==0 || objModified){
						if(SelectObjectWizardPage.isScreenSelected()){
							objRectangle = RootTestObject.getRootTestObject().getScreen().getScreenRectangle();
						}
						else
							objRectangle = obj.getVisibleArea();
						setRegionRectangle(objRectangle.x, objRectangle.y,
						                   objRectangle.width, objRectangle.height);
						regionRectFromBox.setBounds(objRectangle);
						regionRectangle.setBounds(objRectangle);
						regionImage	= obj.getImage();
					}
					else
					setRegionRectangle(regionRectFromBox.x,regionRectFromBox.y,
												regionRectFromBox.width,regionRectFromBox.height);
					// Validation is turned back on once all four boxes hold their final values.
					shouldValidateCords = true;							
				}
				else if (vptype.equals("ocr"))
				{
					ocrOption.setSelected(true);
					fullImageOption.setEnabled(false);
					selectRegionOption.setEnabled(false);
					imageVP.setImageChoice(OCR_IMAGE_VP);
					latestImageVP = OCR_IMAGE_VP;
					setRegionControls(true);
				}
				else
				{
					debug.debug("ERROR!! Wrong vp type for updating Image vp");
				}
			}
			else
			{
				// OCR is offered only when OCR support reports itself enabled.
				ocrOption.setEnabled(Ocr.isEnabled());
				// setSelected fires no ActionEvent, so actionPerformed does not run here; the
				// region controls keep whatever enabled state they already had.
				switch(latestImageVP) {
					case FULL_IMAGE_VP:
						fullImageOption.setSelected(true);
						imageVP.setImageChoice(FULL_IMAGE_VP);
						break;
					case REGION_IMAGE_VP:
						selectRegionOption.setSelected(true);
						imageVP.setImageChoice(REGION_IMAGE_VP);
					
						break;
					case OCR_IMAGE_VP:
						ocrOption.setSelected(true);
						imageVP.setImageChoice(OCR_IMAGE_VP);
						break;
				}
			} 
			setPageComplete(this.isPageComplete());
	}
	/**
	 * Called when the user selects "Next" and the region or OCR image vp option is chosen.
	 */
	public void setRegionRectFromBox(){
		// Parses all four boxes before changing anything, so text that does not parse leaves
		// regionRectFromBox as it was and only logs the exception.
		try {
			int x = Integer.parseInt(pointX.getText());
			int y = Integer.parseInt(pointY.getText());
			int wid = Integer.parseInt(width.getText());
			int ht = Integer.parseInt(height.getText());
			regionRectFromBox.setLocation(x,y);
			regionRectFromBox.setSize(wid,ht);
		} catch(NumberFormatException exc) {
			debug.debug("NumberFormatException is thrown : " + exc);
		}
	}
	
	/**
	 * Each setText fires document events that run validateImageCoordinates on a half-updated set
	 * of boxes; for example x may already be new while width is still old. Only the check after
	 * the last box decides the final error state.
	 */
	void setRegionRectangle(int x, int y, int wid, int ht){
		pointX.setText(Integer.toString(x));
		pointY.setText(Integer.toString(y));
		width.setText(Integer.toString(wid));
		height.setText(Integer.toString(ht));	
	}	

	/**
	 * Hands the retry choice to the wizard as the other pages do, then captures the typed region
	 * and names its temporary file for region and OCR checks.
	 */
	public IWizardPage getNextPage() {
			if(!onlyShowVpOptions) {
				Double	retryIntervalD = null;
				Double  retryMaxD = null;
				boolean includeRetry=false; 
				includeRetry 		= includeRetryPV.isSelected();
				selectObjectWizard.setIncludeRetry(includeRetry);	
				if(includeRetry){
					try {
					retryIntervalD	= new Double(retryIntervalTextPV.getText());
					} catch(NumberFormatException  e) {}	
					try {				
					retryMaxD		= new Double(retryMaxTextPV.getText());
					}catch(NumberFormatException e) {}
				}
					
				if(includeRetry){			
					selectObjectWizard.setRetryInterval(retryIntervalD);
					selectObjectWizard.setRetryMax(retryMaxD);
				}
			}
			// For region and OCR, the typed coordinates are copied into regionRectFromBox here,
			// because nothing else copies them back from the text fields, and the region's
			// temporary file is named, as a dragged region names it.
			if(imageVP.getImageChoice() == REGION_IMAGE_VP || imageVP.getImageChoice() == OCR_IMAGE_VP) {
				setRegionRectFromBox();
				createRegionTmpFileName();
			}
			return getSelectObjectWizard().getPage("VerificationPointDataWizardPage");
		}
	
		public IWizardPage getPreviousPage() {
			// Screen selection and baseline updates skip the action page on the way back.
			if(SelectObjectWizardPage.isScreenSelected() ||CreateVP.fromUpdateBaseline()){
				debug.debug("SCREENBASED");
				return getSelectObjectWizard().getPage("SelectObjectWizardPage");
			}
			else
				return getSelectObjectWizard().getPage(SelectActionWizardPage.PAGE_NAME);
		}
	
		public void performHelp() {
			UiUtil.showHelpInBrowser("r_insert_image_vp.html");
		}
	
		
		/**
		 * Same two modes as initDataVPNameText: a forced name is applied together with the stored
		 * choice, otherwise a unique name is generated from the object and the current image kind
		 * unless the user has edited the field.
		 */
		private void initImageVPNameText(boolean forceDefaultVPName) {
			if(imageVPText.isEnabled() == false) {
				ignoreVpName = true;
				imageVPText.setText(vpName);
				ignoreVpName = false;
				imageVPText.setEnabled(false);
				imageVP.setVPName(vpName);
				imageVP.setImageVPChoiceStr(selectedIAction);
				savedDataVPName = vpName;
			} else {
				if(forceDefaultVPName)
					savedDataVPName = null;
	
				String imageVPName = imageVPText.getText();
				// A user-edited name (differing from the last default) is kept.
				if((savedDataVPName != null) && (imageVPName != null) && (imageVPName.equals(savedDataVPName) == false))
					return;
	
				TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
				CachedTestObject testObj = imageVP.getSelectedObject();
				String selected = imageVP.getImageVPChoice();
				
				String uName = imageVP.getUniqueVPName(testObj, selected,"");
	
				ignoreVpName = true;
				imageVPText.setText(uName);
				ignoreVpName = false;
				imageVP.setVPName(uName);
				savedDataVPName = uName;
			}
		}

		public void calculateRect(MouseEvent e) {
			calculateRect(e.getPoint());
		}

		// Computes the region rectangle spanned by the start point and the given point.
		public void calculateRect(Point pt) {
			// Normalises the two corners so that width and height come out non-negative; a start
			// of (100,50) and an end of (40,80) give x=40, y=50, width=60, height=30.
			int xlow = 0;
			int ylow = 0;
			int xhigh = 0;
			int yhigh = 0;
			endPoint = pt;
			// Ties go to the else branch, which gives the same result, so equal coordinates
			// produce a width of 0.
			if(startPoint.x < endPoint.x) {
				xlow = startPoint.x;
				xhigh = endPoint.x;
			} else {
				xlow = endPoint.x;
				xhigh = startPoint.x;
			}
			if(startPoint.y < endPoint.y) {
				ylow = startPoint.y;
				yhigh = endPoint.y;
			} else {
				ylow = endPoint.y;
				yhigh = startPoint.y;
			}
			X = new Integer(xlow);
			Y = new Integer(ylow);
			HEIGHT = new Integer(yhigh - ylow);
			WIDTH = new Integer(xhigh - xlow);
			regionRectangle.setLocation(xlow, ylow);
			regionRectangle.setSize(WIDTH.intValue(), HEIGHT.intValue());
			debug.debug("calculateRect : regionRectangle : (x,y)=(" + 
						regionRectangle.getX() + "," + 
						regionRectangle.getY() + ")  :  " + 
						"(height, wid)=(" + 
						regionRectangle.getHeight() + "," + 
						regionRectangle.getWidth() + ")");
		}

		/**
		 * Enables or disables the coordinate boxes, their labels and the finder together.
		 */
		void setRegionControls(boolean val) {
			pointX.setEnabled(val);
			pointY.setEnabled(val);
			width.setEnabled(val);
			height.setEnabled(val);
			pointXL.setEnabled(val);
			pointYL.setEnabled(val);
			widthL.setEnabled(val);
			heightL.setEnabled(val);
			finderButton.setEnabled(val);
			finderLabel.setEnabled(val);
			dimensionL.setEnabled(val);
		}

		// Checks that the typed region lies within the object's visible area.
		private void validateImageCoordinates() {
			// Empty boxes count as 0 and each rule throws with its own message; the first failure
			// is shown and marks the page incomplete, otherwise the error is cleared. With an
			// object at (10,10) of size 200 by 100, x=150 and width=80 fails the width rule
			// because 230 > 210.
			if(!shouldValidateCords)
				return;
			Document doc = null;
			String valX = null;
			String valY = null;
			String valWidth = null;
			String valHeight = null;
			try {
				doc = pointX.getDocument();
				valX = doc.getText(0, doc.getLength());
				doc = pointY.getDocument();
				valY = doc.getText(0, doc.getLength());
				doc = width.getDocument();
				valWidth = doc.getText(0, doc.getLength());
				doc = height.getDocument();
				valHeight = doc.getText(0, doc.getLength());

				// Values are read through the documents so that the text is current inside a
				// document event.
				int intvalX = 0;
				if(valX.length() > 0)
					intvalX = Integer.parseInt(valX);
				int intvalY = 0;
				if(valY.length() > 0)
					intvalY = Integer.parseInt(valY);
				int intvalWidth = 0;
				if(valWidth.length() > 0)
					intvalWidth = Integer.parseInt(valWidth);
				int intvalHeight = 0;
				if(valHeight.length() > 0)
					intvalHeight = Integer.parseInt(valHeight);

				if(intvalX < 0 || intvalY < 0 || intvalWidth < 0 || intvalHeight < 0)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidnegative"));

				// For a screen selection objRectangle keeps the screen rectangle set earlier.
				if(!SelectObjectWizardPage.isScreenSelected())
					objRectangle = obj.getVisibleArea();

				// x must lie within the object's horizontal span, both ends included.
				if(intvalX > objRectangle.x + objRectangle.width || intvalX < objRectangle.x)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidx",
						Integer.toString(objRectangle.x),
						Integer.toString(objRectangle.width)));

				int widval = 0;
				String strwidth = width.getText();
				if(strwidth.length() > 0)
					widval = Integer.parseInt(strwidth);
				// The right edge x + width may equal but not exceed the object's right edge.
				if(intvalX + widval > objRectangle.x + objRectangle.width)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidxorwidth",
						Integer.toString(objRectangle.width)));

				if(intvalY > objRectangle.y + objRectangle.height || intvalY < objRectangle.y)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidy",
						Integer.toString(objRectangle.y),
						Integer.toString(objRectangle.height)));

				int htval = 0;
				String strheight = height.getText();
				if(strheight.length() > 0)
					htval = Integer.parseInt(strheight);
				if(intvalY + htval > objRectangle.y + objRectangle.height)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidyorheight",
						Integer.toString(objRectangle.height)));

				// Width must be greater than zero and no wider than the object; the height rule
				// below mirrors this.
				if(intvalWidth > objRectangle.width || intvalWidth == 0)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidwidth",
						Integer.toString(objRectangle.width)));

				if(intvalHeight > objRectangle.height || intvalHeight == 0)
					throw new IllegalArgumentException(Message.fmt("vp.image.region.invalidheight",
						Integer.toString(objRectangle.height)));

				// All checks passed: the error is cleared and the page becomes complete,
				// regardless of the name and retry checks.
				setErrorMessage("");
				setPageComplete(true);
			} catch(NumberFormatException exc) {
				debug.debug("(NumberFormatException  is thrown : " + exc);
				setPageComplete(false);
				setErrorMessage(Message.fmt("vp.image.region.invalidentry"));
			} catch(IllegalArgumentException exc) {
				debug.debug("(IllegalArgumentException  is thrown : " + exc);
				setPageComplete(false);
				setErrorMessage(exc.getMessage());
			} catch(BadLocationException exc) {
				debug.debug("BadLocationException is thrown : " + exc);
				setPageComplete(false);
				setErrorMessage(exc.getMessage());
			}
		}

		/**
		 * Stores the chosen kind in the static latestImageVP at once, even when the region case
		 * below stops early, and configures the region controls for that kind.
		 */
		public void actionPerformed(ActionEvent e) {
			latestImageVP = Integer.parseInt(e.getActionCommand());
			switch(latestImageVP) {
				case FULL_IMAGE_VP:
                                        debug.debug("ImageVP : actionPerformed : selected full image VP");
					imageVP.setImageChoice(FULL_IMAGE_VP);
					setRegionControls(false);
					isImageVPComplete();
					rectContainerPane.setEnabled(false);
					break;
				case REGION_IMAGE_VP:
                                        debug.debug("ImageVP : actionPerformed : selected region image VP");
					// Region mode requires a valid name and retry settings first; on failure the
					// ImageVP keeps its previous kind while latestImageVP already holds the region
					// kind.
					if (!(isImageVPComplete()))
						break;
					imageVP.setImageChoice(REGION_IMAGE_VP);
					setRegionControls(true);
                    // With no typed region yet, the boxes start at the object's bounds and the
                    // object's image is captured; otherwise the earlier typed region is shown
                    // again.
                    if (regionRectFromBox.width == 0) {
                if (SelectObjectWizardPage.isScreenSelected())
					objRectangle = RootTestObject.getRootTestObject().getScreen().getScreenRectangle();
                else
					objRectangle = obj.getVisibleArea();

                setRegionRectangle(objRectangle.x, objRectangle.y, objRectangle.width,
                        objRectangle.height);
                regionRectFromBox.setBounds(objRectangle);
                regionRectangle.setBounds(objRectangle);
                regionImage = obj.getImage();
			}
                    else
                        setRegionRectangle(regionRectFromBox.x, regionRectFromBox.y, regionRectFromBox.width, regionRectFromBox.height);
                    rectContainerPane.setEnabled(true);
                    break;
		
                // OCR disables the coordinate boxes but fills them with the object's bounds, which
                // getNextPage then copies into regionRectFromBox.
                case OCR_IMAGE_VP:
                    debug.debug("ImageVP : actionPerformed : selected ocr image VP");
                    imageVP.setImageChoice(OCR_IMAGE_VP);
                    setRegionControls(false);
                    if (SelectObjectWizardPage.isScreenSelected())
                        objRectangle = RootTestObject.getRootTestObject().getScreen().getScreenRectangle();
                    else
                        objRectangle = obj.getVisibleArea();
                    setRegionRectangle(objRectangle.x, objRectangle.y, objRectangle.width, objRectangle.height);
                    regionRectangle.setBounds(objRectangle);
                    regionImage = obj.getImage();
                    rectContainerPane.setEnabled(true);
                    break;
		
                default:
                    debug.debug("ImageVP : actionPerformed : unhandled image VP type selection!");
                    imageVP.setImageChoice(-1);
                    break;
            }
        }

	
	// Tracks mouse drags on the finder button to grow the selected region.
	class SymFinderMMotion extends MouseMotionAdapter {
		/**
		 * Reused point that receives each drag position in screen coordinates.
		 */
		Point pos = new Point(0,0);

		/**
		 * Converts the button-relative drag position to screen coordinates as wizard origin +
		 * diffPoint + event offset, then updates the region and moves the highlight. With the
		 * wizard at (2000,1200), diffPoint (40,300) and an event at (5,7), the point is
		 * (2045,1507).
		 */
		public void mouseDragged(MouseEvent e) {
		if(!finderButton.isEnabled())
			return;
		if(startRegion) {
			Point po		  = finderButton.getLocationOnScreen();
			Point pw = ((JDialog)getSelectObjectWizard().getContainer()).getLocationOnScreen () ;
			
			// diffPoint is the button's offset inside the wizard, recorded before the wizard was
			// moved, so this works after the move too.
			pos.x = pw.x + diffPoint.x + e.getX();
			pos.y = pw.y + diffPoint.y + e.getY();
			calculateRect(pos);
			paint();
			}
		}
	}
	
	/**
	 * Handles the finder button presses: the first press hides the wizard and records its
	 * geometry, a second press starts the region drag, and a release captures the region, restores
	 * the wizard and validates the result.
	 */
	class SymFinderMouse extends MouseAdapter {
		
		TopLevelWindow		selActWizPage = null;
		
		/**
		 * The count of presses decides the phase: 1 records geometry and hides the wizard, 2 marks
		 * the start of the region.
		 */
		public synchronized void mousePressed(MouseEvent event) {
			debug.debug("SymFinderMouse : MousePressed entered");
			if(!finderButton.isEnabled())
				return;
			
			Rectangle scRect = RootTestObject.getScreenTestObject().getScreenRectangle();
			
			// increment the mouse presses by 1 when the user clicks on the button:
			// 1 is the first press, 2 the second one.
			mousePress++;
	
			
			// On the first press the wizard's location and size are saved, the cursor becomes a
			// crosshair, the dialog is made modeless, and its offset to the finder button is
			// measured before it is moved to the screen's bottom-right corner, out of view.
			if(mousePress==1) {
				debug.debug("SymFinderMouse : first MousePress, hide VP wizard");
				//save the original coordinates of the wizard
				origpt = ((JDialog)getSelectObjectWizard().getContainer()).getLocationOnScreen();
				
				//save the original dimension of the wizard
			    dialogDim = ((JDialog)getSelectObjectWizard().getContainer()).getSize();
				debug.debug("Wizard dimension : width=" + dialogDim.width + " , height=" + dialogDim.height);
				
				//set the cursor to the cross-hair for easy selection
				((JDialog)getSelectObjectWizard().getContainer()).setCursor(new Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
				
				//make the dialog non-modal and show it
				((JDialog)getSelectObjectWizard().getContainer()).setModal(false);
				((JDialog)getSelectObjectWizard().getContainer()).setVisible(true);
				
				//save the location on the screen of the wizard and the finderbuton
			    Point pw = ((JDialog)getSelectObjectWizard().getContainer()).getLocationOnScreen ();
				debug.debug("Wizard location on screen (before hiding): (" + pw.x + " , " + pw.y + ")");
				
				Point pf = finderButton.getLocationOnScreen();
				debug.debug("finderButton location on screen (before hiding): (" + pf.x + " , " + pf.y + ")");
				
				//find and store the original difference between these 2
				diffPoint.x=pf.x-pw.x;
				// The offset is measured while the dialog is still at its original place, because
				// the move below would change both screen positions.
				diffPoint.y=pf.y-pw.y;
				
				// move the location to below the screen boundries so that the dialog cannot be seen
				((JDialog)getSelectObjectWizard().getContainer()).setLocation(scRect.width, scRect.height);
			}
			
			else if(mousePress==2) {
				// A second press marks the start of the drag, using the same screen conversion as
				// mouseDragged.
				startRegion=true;
				debug.debug("MousePressed : second mousePress at point (" + event.getX() + " , " + event.getY() + ")");
				
				Point	pt	= finderButton.getLocationOnScreen();
				Point pw = ((JDialog)getSelectObjectWizard().getContainer()).getLocationOnScreen ();
			
				debug.debug("finderButton.getLocationOnScreen : (" + pt.x + " , " + pt.y + ")");
				
				// startPoint and endPoint become the same object here; calculateRect later
				// replaces endPoint with a new point, so they do not stay linked.
				startPoint.x = pw.x + diffPoint.x + event.getX();
				startPoint.y = pw.y + diffPoint.y + event.getY();
				
				debug.debug("Start of the region : " + startPoint);
				endPoint = startPoint;
				
			}
			
			debug.debug("SymFinderMouse : MousePressed returning");
		}
			
		/**
		 * Every release resets the press count. After a drag the highlight is hidden and the
		 * region's image is captured to the temporary file; then the boxes receive the last
		 * rectangle, the cursor and location are restored, and the region is checked against the
		 * object's visible area.
		 */
		public synchronized void mouseReleased(MouseEvent event) {
					
			debug.debug("SymFinderMouse : mouseReleased : (" + event.getX() + " , " + event.getY() + ")");
	
			if(!finderButton.isEnabled())
				return;
			
			//reset the mouse press
			mousePress=0;
			
			// Only a release that ends a drag captures an image; other releases just write the
			// boxes and restore the wizard.
			if(startRegion) {
				startRegion = false;
				firstPoint = false;
				if(highlighter != null) 
					highlighter.hide();
				try {
						// The capture is surrounded by pauses of 10 ms on Windows and 200 ms
						// elsewhere; any exception, including one from the capture, is only
						// logged.
						int sleep_time = 10;
						if(!OperatingSystem.isWindows())
							sleep_time = 200;

					     Thread.sleep(sleep_time);
						 // The capture also names and stores the temporary region file through
						 // createRegionTmpFileName.
						 regionImage	= obj.getImage(regionRectangle,createRegionTmpFileName()); 
						 Thread.sleep(sleep_time);
					} catch(Exception e) {
						debug.debug("exception while sleeping :" + e);
						}
			} 
					debug.debug("set the buttons :x=" + X.intValue() + " y=" + Y.intValue() + " width=" + WIDTH.intValue()+" HIEGHT+"+HEIGHT.intValue());
					// The Integer fields are unboxed, and writing the boxes runs
					// validateImageCoordinates before the containment check below decides the
					// final message.
					setRegionRectangle(X, Y, WIDTH, HEIGHT);
					debug.debug("MouseRel : regionRectangle : (x,y)=(" + 
								regionRectangle.getX() + "," + 
								regionRectangle.getY() + ")  :  " + 
								"(height, wid)=(" + 
								regionRectangle.getHeight() + "," + 
								regionRectangle.getWidth() + ")");
					
					((JDialog)getSelectObjectWizard().getContainer()).setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				((JDialog)getSelectObjectWizard().getContainer()).setLocation(origpt.x,origpt.y);
				
				// Containment is always checked against the object's visible area, even for a
				// screen selection.
				objRectangle = obj.getVisibleArea();
				
				// A region inside the object completes the page; otherwise the message gives the
				// object's x, y, width and height.
				if(objRectangle.contains(regionRectangle))
								{
									setErrorMessage("");
									setPageComplete(true);
								}
				else {
					setErrorMessage(Message.fmt ("vp.image.region.outsideobject",
						Integer.toString(objRectangle.x),
						Integer.toString(objRectangle.y),
						Integer.toString(objRectangle.width),
						Integer.toString(objRectangle.height)));
					setPageComplete(false);
					}
				
			// Both points return to the origin for the next drag.
			startPoint = endPoint = new Point(0,0);
			
			debug.debug("SymFinderMouse : mouseReleased returning");
		}
		
	}
	
	/**
	 * Builds the path <project location>/resources/<default descriptive name>_region.png and
	 * stores it in regionTmpFile. A project at /p and a name okButton give
	 * /p/resources/okButton_region.png; a null name gives /p/resources/_region.png.
	 */
	private String createRegionTmpFileName() {
		String project = RationalTestScript
			.getCurrentProject()
			.getLocation();
		// File.separator keeps the path native on each platform.
		String tmpname=project.concat(File.separator+"resources"+File.separator); 
		String desc = obj.getDefaultDescriptiveName();
	        if(desc != null)
	        tmpname = tmpname.concat(desc);
		tmpname = tmpname.concat("_region");
		tmpname = tmpname.concat(".png");
		regionTmpFile=tmpname;
		return regionTmpFile;
	}

	/**
	 * Unlike the other pages' listeners, this one treats attribute changes like text changes, so
	 * every kind of document event is routed through updateChanges.
	 */
	class SymDocument implements DocumentListener {
			// Gives notification that an attribute or set of attributes changed.
			public void changedUpdate(DocumentEvent e) {
				updateChanges(e);
			}
			public void insertUpdate(DocumentEvent e) {
				updateChanges(e);
			}
	
			// Gives notification that a portion of the document has been removed.
			public void removeUpdate(DocumentEvent e) {
				updateChanges(e);
			}
	
			/**
			 * The name field revalidates the name; the four coordinate boxes revalidate the
			 * region; the retry fields revalidate the page outside VP-only mode.
			 */
			private void updateChanges(DocumentEvent e) {
					Document doc = e.getDocument();
					if (doc == imageVPText.getDocument())
						imageVPText_changed();
					else if ((doc == pointX.getDocument())||(doc == pointY.getDocument())||
					         (doc == width.getDocument())||(doc == height.getDocument()))
							validateImageCoordinates();
					else if (!onlyShowVpOptions){	
						if((doc == retryIntervalTextPV.getDocument()) || doc == retryMaxTextPV.getDocument())
							isImageVPComplete();				
					}					
			}
	}
		
	class CheckBoxListener implements ItemListener  {

			/**
			 * Toggles both retry fields with the box and revalidates name and retry settings.
			 */
			public void itemStateChanged(ItemEvent e) {
				Object source = e.getItemSelectable();
				JCheckBox check = (JCheckBox)source;

				boolean selected = check.isSelected();
				retryIntervalTextPV.setEnabled(selected);
				retryMaxTextPV.setEnabled(selected);
				isImageVPComplete();
			}
		}
		
	/**
	 * Moves the highlight outline to the current region; nothing is drawn until aboutToDisplay has
	 * created the highlighter.
	 */
	private void paint()
	{
	if(highlighter != null)	{
			highlighter.move(regionRectangle);
			}
	}			
	
		/**
		 * A name reaches the ImageVP only when both the name and the retry settings are valid.
		 */
		private void imageVPText_changed() {
			String newName = imageVPText.getText();
			if(isImageVPComplete()) {
				imageVP.setVPName(newName);
			}
		}
	
		/**
		 * Checks the VP name and the retry settings.
		 * Returns true if both are valid, false otherwise.
		 */
		private boolean isImageVPComplete() {
			// Checks the name first, then the retry settings; only a valid name lets the retry
			// result decide the message and the page's complete flag.
			debug.debug("isImageVPComplete");
			
			if(isImageVPNameOkay(imageVPText.getText()) == false) {
				setPageComplete(false);
				return false;
			}
					
			String msg = getRetryErrorMessage(includeRetryPV,retryIntervalTextPV,retryMaxTextPV);
			setErrorMessage(msg);
			setPageComplete(msg == null);
			return (msg == (String) null);
		}	
	
		/**
		 * Treated as valid without checking while names are written by code or the field holds a
		 * forced name.
		 */
		private boolean isImageVPNameOkay(String newVPName) {
			if((ignoreVpName == false) && (imageVPText.isEnabled())) {
				String message = getVPNameErrorMessage(newVPName, imageVP);
				setErrorMessage(message);
				return (message == (String) null);
			}
			
			return true;
		}
	
		/**
		 * For a non-screen object the visible wizard is moved off screen, the object's image is
		 * captured between two system-dependent pauses, and the wizard is brought to front and
		 * returned to origpt. The name and the retry fields are filled afterwards.
		 */
		private void populateImageVP(CachedTestObject obj){
			if(!(SelectObjectWizardPage.isScreenSelected()) )
			{
			//capture the original position of the modal and move it off screen
			if(((JDialog)getSelectObjectWizard().getContainer()).isVisible()) {
				origpt = ((JDialog)getSelectObjectWizard().getContainer()).getLocationOnScreen();
				Rectangle scRect = RootTestObject.getScreenTestObject().getScreenRectangle();
				((JDialog)getSelectObjectWizard().getContainer()).setLocation(scRect.width, scRect.height);
			}
				try
				{			
					// 10 ms on Windows and 200 ms on other systems; exceptions from the pauses or
					// the capture are only logged.
					int sleep_time = 10;
					if(!OperatingSystem.isWindows())
						sleep_time = 200;
					Thread.sleep(sleep_time); //Note: the sleep time is system dependent.
					 obj.getImage();
					 ((JDialog)getSelectObjectWizard().getContainer()).toFront();
					Thread.sleep(sleep_time); 
					
				} catch(Exception e)
				{
			  		debug.debug("Exception :" + e);
				}  
				((JDialog)getSelectObjectWizard().getContainer()).setLocation(origpt.x,origpt.y);		
			   
			}
			// An editable field gets the object's label (falling back to the object's own
			// descriptive name) and a unique generated name.
			if(imageVPText.isEnabled()) {
				String descriptiveName = getDescriptiveName(obj);
				if(descriptiveName==null) {
					imageVPDescription2.setText(obj.getDescriptiveName());
				}
				else {
					imageVPDescription2.setText(descriptiveName);
				}
				
				String description =null; 
				String selected = "image";
				// After a screen selection the name is based on the word "image" instead of the
				// object's label.
				if(SelectObjectWizardPage.latestSelection ==1)
					description = "image";
				else
					description = descriptiveName;
				
				String name = imageVP.getUniqueVPName(obj,description,selected);
				ignoreVpName = true;
				if(name==null)
					imageVPText.setText(obj.getDescriptiveName());
				else
					imageVPText.setText(name);
				ignoreVpName = false;
				imageVP.setVPName(name);
			} else {
				debug.debug("ImageVPWizard : imageVPText is not enabled");
				ignoreVpName = true;
				// With a forced name the field shows it, or the object's default descriptive name
				// when no name was given.
				if(vpName == null){
					imageVPText.setText(obj.getDefaultDescriptiveName()); 
				}
				else{
					imageVPText.setText(vpName);
				}
				ignoreVpName = false;
				imageVP.setVPName(vpName);
			}
			// The retry fields are refilled from the stored defaults under the ignoreRetry guard,
			// with "0.0" for a missing default.
			if(!onlyShowVpOptions) {
				ignoreRetry=true;
				retryIntervalTextPV.setText((retryIntervalD != null)?retryIntervalD.toString():"0.0");
				retryMaxTextPV.setText((retryMaxD != null)?retryMaxD.toString():"0.0");
				ignoreRetry=false;
			}
		}
	
		void populatePage(CachedTestObject obj) {
			populateImageVP(obj);
		}
	}
}
