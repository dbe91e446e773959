/*
 * Builds a verification point baseline from the object and VP settings chosen on earlier wizard
 * pages, shows it for editing, and on finish records a performTest command and stores the result.
 * aboutToDisplay reads the name of the page before this one to choose a property or image VP; any
 * other previous page means a data VP. It then builds either a full FtVerificationPointData that
 * holds the object's parent chain (createVPData and createBaseline*) or a bare TestData
 * (createVPTestData), and lays the result out in the two split panes. Image VPs take their region
 * rectangle and region image from static fields of SelectActionWizardPage, and this class keeps
 * imageChoice, finalImage and finalRegionRect static so its static methods can use them too.
 * insertAction calls setVpName, may insert the command through the toolbar, and then calls save.
 * save writes the image file, then the VP file, then the splitter preference, and finally the
 * script datapool.
 */
package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.datapool.DatapoolFactory;
import com.bravoria.test.ft.domain.DescribedObjectReference;
import com.bravoria.test.ft.object.TODescribedObjectReference;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.RootTestObject;
import com.bravoria.test.ft.object.interfaces.ScreenTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.manager.ObjectManager;
import com.bravoria.test.ft.object.manager.ObjectManagerInternal;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.SpyMappedDescribedObjectReference;
import com.bravoria.test.ft.object.map.SpyMappedTestObject;
import com.bravoria.test.ft.ocr.OcrExtensionUtil;
import com.bravoria.test.ft.recorder.ActionRecorderInfo;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.services.FtInstallOptions;
import com.bravoria.test.ft.sys.HashtableEx;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.sys.RegisteredObjectReference;
import com.bravoria.test.ft.sys.RemoteProxyReference;
import com.bravoria.test.ft.sys.TestContext;
import com.bravoria.test.ft.sys.Transaction;
import com.bravoria.test.ft.sys.graphical.LeadImage;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.jfc.MetadataSheet;
import com.bravoria.test.ft.ui.jfc.PropertySheet;
import com.bravoria.test.ft.ui.jfc.RegisteredDialog;
import com.bravoria.test.ft.ui.jfc.TestDataTree;
import com.bravoria.test.ft.ui.jfc.TestObjectTree;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.ConfigFile;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.vp.ITestData;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.ft.vp.impl.TestObjectProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * Implements ISelectObjectWizardPage so the owning wizard can hand over the ISelectObjectWizard
 * through setSelectObjectWizard; every VP setting is read through that wizard, so it must be set
 * before aboutToDisplay runs.
 */
public class VerificationPointDataWizardPage extends WizardPage implements ISelectObjectWizardPage {
	public static final String PAGE_NAME						= "VerificationPointDataWizardPage";
	
	/**
	 * Name of the WindowUIPreferences set that holds this page's test object description format
	 * and its saved splitter location.
	 */
	private static final String PREFNAME						= "VerificationPointDataWizard";
	/**
	 * Data type tags for property test data: PROPERTIES marks the full or user-selected property
	 * table, STANDARD marks the standard property set.
	 */
	private static final String PROPERTIES						= "properties";
	private static final String STANDARD						= "standardProperties";

	/**
	 * Image tags: IMAGE is the data type and the fallback image VP type, TO and SCREEN become the
	 * description of an object or screen capture, and FULL, REGION and OCR are the VP types set
	 * for imageChoice 0, 1 and 2.
	 */
	private static final String IMAGE							= "image";
	private static final String TO								= "testObject";
	private static final String SCREEN							= "Screen";
	private static final String FULL							= "full";
	private static final String REGION							= "region";
	private static final String OCR								= "ocr";

	private static final String TESTOBJECTDESCRIPTION			= "TestObjectDescription";
	/**
	 * Label format for the nodes of the TestObjectTree; written into the preferences whenever no
	 * format is stored there.
	 */
	protected static final String DEFAULT_TESTOBJECTDESCRIPTION	= "^%map:state%: ^%map:domain%: %map:role%^: %map:name%^: %map:.class%";
	/**
	 * Preference key for the outer divider location in pixels, read on first paint and written by
	 * updatePreferences.
	 */
	protected static final String SPLITLOC						= "SplitLocation";
	private static final FtDebug debug							= new FtDebug("ui");
	/**
	 * Read once per page; when true and a command is added, aboutToDisplay builds bare TestData
	 * instead of a full baseline (unless property children are included), and insertAction wraps
	 * that data in a performTest call on the object.
	 */
	private final boolean RECORD_OBJECT_BASED_VP				= OptionManager.getBoolean("rt.record_object_relative_vps");
	
	ISelectObjectWizard selectObjectWizard			= null;
	IRecordToolbar recordToolbar					= null;
	/**
	 * False when the VP is only stored and no script command is inserted; getAnchor then returns
	 * no anchor chain.
	 */
	boolean addCommandToScript						= true;
	/**
	 * When true, createControl builds no property and admin sheets, and the metadata sheet alone
	 * fills the left pane.
	 */
	boolean singleTestObjectRecording				= false;
	WindowUIPreferences preferences					= null;
	
	/**
	 * Content panel that sets the divider positions on its first paint after each layout change.
	 */
	MyPanel contentPane = new MyPanel();
	JPanel panel1		= new JPanel();
	/**
	 * splitPane1 holds the left side (splitPane2 or the metadata sheet) and the data component on
	 * the right; splitPane2 stacks the object tree above the tabbed sheets.
	 */
	JSplitPane splitPane1 = new JSplitPane();
	JSplitPane splitPane2 = new JSplitPane();
	
	JLabel ilabel = null;
	Icon iicon	  = null;

	JTextField ocrText = new JTextField();
	
	PropertySheet propSheet	= null;
	PropertySheet adminSheet = null;
	MetadataSheet metaSheet = null;
	
	/**
	 * aboutToDisplay fills vp for a full baseline or testData for bare data; save stores vp when
	 * it is set, and testData otherwise.
	 */
	FtVerificationPointData vp	= null;
	TestData testData			= null;
	/**
	 * Head of the script command anchor chain from getAnchor, passed into the inserted command; it
	 * stays null while no command is added.
	 */
	MethodSpecification anchor	= null;
	
	/**
	 * Tree over the baseline's object chain; it is built only when vp is set.
	 */
	TestObjectTree tree			= null;

	/**
	 * One flag shared by all three sheets, so an edit in any of them marks the page as changed.
	 */
	DirtyBit dirtyBit;
	/**
	 * Copied from the tree; while true, a saved divider location below 10 is neither applied nor
	 * saved over.
	 */
	private boolean hasMultipleData = false;

	/**
	 * Object used by the last build, compared by identity in aboutToDisplay to decide whether the
	 * VP must be rebuilt.
	 */
	private CachedTestObject obj = null;
	
	/**
	 * The VP kind and settings below are kept from the last build so aboutToDisplay can skip
	 * rebuilding when none of them changed.
	 */
	private boolean propertyVP	= false;
	private boolean isImageVP = false;
	
	private String dataValue		= null;
	private String dataChoice		= null;
	private int childrenLevel		= 0;
	private boolean standardProperties	= true;
	private String vpName 			= null;
	/**
	 * Index into FtVerificationPoint.VerificationPointType for the stored metadata; only the
	 * four-argument constructor sets it, so it is 0 otherwise.
	 */
	private int vpType				= 0;
	
	/**
	 * Static so that hasRegionChanged and getFinalImageS can use it; it is -1 until an image VP is
	 * built, and values other than 0, 1 and 2 leave finalImage as it was.
	 */
	private static int imageChoice 	= -1;
	/**
	 * Path of the .png baseline image, derived in getTestData(int); save writes the new image
	 * there, while updateImageBaseline writes to the old baseline's own image path instead.
	 */
	private String imageFile = null;
	private BufferedImage image		 = null;
	/**
	 * Last captured VP image, set by getFinalImage and read statically through getFinalImageS.
	 */
	public static BufferedImage finalImage = null;
	/**
	 * Region to capture for region and OCR VPs, in screen coordinates, as chosen by
	 * hasRegionChanged.
	 */
	private static Rectangle finalRegionRect = null;
	/**
	 * Description tag for image data when vpType is 2 and no selection was made, set by
	 * setImageDescriptionIfRequired.
	 */
	private String imageDescription = null;
	
	/**
	 * Default page: the command is added to the script and recording is not for a single test
	 * object.
	 */
	public VerificationPointDataWizardPage(IRecordToolbar recordToolbar) {
		this(recordToolbar, true, false);
	}
	
	/**
	 * addCommandToScript and singleTestObjectRecording stay fixed for the page's life and decide,
	 * in aboutToDisplay, between a full baseline and bare data.
	 */
	public VerificationPointDataWizardPage(IRecordToolbar recordToolbar, boolean addCommandToScript, boolean singleTestObjectRecording) {
		// pick up the unique name used on this page
		super(PAGE_NAME);
		
		this.recordToolbar = recordToolbar;
		this.addCommandToScript = addCommandToScript;
		this.singleTestObjectRecording = singleTestObjectRecording;
		
		setTitle(Message.fmt("verificationpointdatawizardpage.page_title"));
		setDescription(Message.fmt("verificationpointdatawizardpage.page_description"));
	}
	
	
	// ****************************************************************
	// VerificationPoint
	// ****************************************************************
	public VerificationPointDataWizardPage(int vp_type, IRecordToolbar recordToolbar, boolean addCommandToScript, boolean singleTestObjectRecording) {
		// vpType is assigned after the delegated constructor has run; the other constructors leave
		// it at 0.
		this(recordToolbar, addCommandToScript, singleTestObjectRecording);
		vpType = vp_type;
	}
    
	/**
	 * createControl(): 
	 * @return	Container
	 */
    public Container createControl(Container parent) {
    	// get preferences
		preferences = WindowUIPreferences.getWindowUIPreferences(PREFNAME);
		// A missing description format counts as a first run: only then are both the format and a
		// 200-pixel splitter default written, so a divider location saved earlier is kept.
		if (preferences.getProperty(TESTOBJECTDESCRIPTION) == null) {
			preferences.setProperty(TESTOBJECTDESCRIPTION,
				DEFAULT_TESTOBJECTDESCRIPTION);
			preferences.setProperty(SPLITLOC,
				new Integer(200));
		}
    	
        // Create Content components
    	Dimension dim = new Dimension(300, 300);
		// The dirty bit must exist before the sheets are built, because each sheet is given it.
		dirtyBit = new DirtyBit();
		// In single object recording propSheet and adminSheet stay null and only the metadata
		// sheet is built.
		if (!singleTestObjectRecording) {
    		propSheet	= new PropertySheet(false, dirtyBit);
			adminSheet	= new PropertySheet(false, dirtyBit);
		}
   		metaSheet	= new MetadataSheet(null, true, dirtyBit);
   		
	        // Set up Top Component
	        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
	        // The panel lays out vertically and holds only the outer split pane.
	        contentPane.add(splitPane1);
			splitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			splitPane1.setPreferredSize(dim);
			splitPane1.setContinuousLayout(true);
			splitPane1.setOneTouchExpandable(true);
			splitPane1.setDividerSize(15);
			// With the full layout, the left side is the inner split that will take the tree;
			// otherwise the metadata sheet sits there directly.
			if (!singleTestObjectRecording)
				splitPane1.setLeftComponent(splitPane2);
			else
				splitPane1.setLeftComponent(metaSheet);
	
				
				if (!singleTestObjectRecording) {
					// The three sheets go into one tabbed pane under the tree; aboutToDisplay
					// later finds this pane as propSheet's parent and adds the metadata tab back
					// if metaSheet was moved out.
					DialogTabbedPane tabbedPane = new DialogTabbedPane(
						new String[] { "om.ui.mto.recognition.tab", "om.ui.mto.administrative.tab", "vp.ui.meta.tab" },
						new String[] { "om.ui.mto.recognition.tab.mnemonic", "om.ui.mto.administrative.tab.mnemonic", "vp.ui.meta.tab.mnemonic" },
						new Component[] { propSheet, adminSheet, metaSheet } );
					splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
					splitPane2.setContinuousLayout(true);
					splitPane2.setOneTouchExpandable(false);
					splitPane2.setBottomComponent(tabbedPane);
					splitPane2.setDividerSize(6);
				}
		return contentPane;
    } // end: createControl(Container)
    
    /**
	 * performHelp(): Setup and display help for this page
	 */
	public void performHelp() {
		// A failure to open the help page is logged as a warning and goes no further.
		try{
			UiUtil.showHelpInBrowser("VerificationPointDataTabDB.htm");
		}
		catch (Exception e)
		{
			debug.warning(e.toString());
		}
 	} // end: performHelp()
 	
	/**
	 * Restores a saved divider position in pixels, and falls back to the proportional defaultLoc
	 * when none is saved, or when the tree has multiple data and the saved value is below 10; for
	 * example, a saved 4 with multiple data gives defaultLoc instead.
	 */
	private void setSplitterLoc(JSplitPane pane, String propName, double defaultLoc) {
		Object locObj = preferences.getProperty(propName);
		if (locObj != null) {
			// verify location values will work...
			int loc = ((Integer)locObj).intValue();
			if ( (!hasMultipleData) ||
				 (loc >= 10) )
				 pane.setDividerLocation(loc);
			else
				pane.setDividerLocation(defaultLoc);
		}
		else {
			pane.setDividerLocation(defaultLoc);
		}
		// Revalidating and repainting make the new divider position show at once, since this is
		// called from inside MyPanel.paint.
		pane.validate();
		pane.repaint();
	}

	/**
	 * Sets a proportional position without looking at preferences; used for the inner split.
	 */
	private void setSplitterLoc(JSplitPane pane, double defaultLoc) {
		pane.setDividerLocation(defaultLoc);
		pane.validate();
		pane.repaint();
	}

	public ISelectObjectWizard getSelectObjectWizard() {
		return selectObjectWizard;
	}
	
	public void setSelectObjectWizard(ISelectObjectWizard newWizard) {
		selectObjectWizard = newWizard;
	}
	
	/**
	 * aboutToDisplay(): 
	 */
	public void aboutToDisplay() {
		//	Cached data support
		boolean includeRetry = getSelectObjectWizard().includeRetry();
		// The retry settings are copied into the wizard's preferences before the change check, so
		// they are updated even when the VP is not rebuilt.
		if (includeRetry) {
			Double retryIntervalD = getSelectObjectWizard().getRetryInterval();
			Double retryMaxD = getSelectObjectWizard().getRetryMax();

			selectObjectWizard.getSelectObjectPreferences().setRetryInterval(retryIntervalD);
			selectObjectWizard.getSelectObjectPreferences().setRetryMax(retryMaxD);
		}

		// If the defined VerificationPoint and TestObject have not changed, then just return;
		boolean newPropertyVP = isPropertyVP();
		boolean newImageVP = isImageVP();
		// Only the wizard object for the chosen VP kind is fetched; the others stay null, and the
		// checks below treat a null one as unchanged.
		PropertyVP propVP = newPropertyVP ? getSelectObjectWizard().getPropertyVP() :  null;
		ImageVP imageVP = newImageVP ? getSelectObjectWizard().getImageVP() :  null;
		DataVP dataVP = (!newPropertyVP && !newImageVP) ? getSelectObjectWizard().getDataVP() : null;
		// The selected object comes from the wizard object of the chosen kind; the data VP is used
		// when neither property nor image was chosen.
		CachedTestObject newObj = newPropertyVP ? propVP.getSelectedObject() : newImageVP ? imageVP.getSelectedObject() : dataVP.getSelectedObject();

		// Each check is true when that VP kind is not selected, or when its settings equal the
		// ones kept from the last build.
		boolean isSameDataVP = ((dataVP == null) || ((dataVP.getDataChoice() ==  dataChoice) && (dataVP.getDataValue() == dataValue) && (dataVP.getVPName() == vpName)));
		boolean isSamePropVP = ((propVP == null) || ((propVP.getChildrenLevel() == childrenLevel) && (propVP.getStandardProperties() == standardProperties) && (propVP.getVPName() == vpName)));
		// With vpType 2 an image VP is never treated as unchanged, so it is rebuilt every time the
		// page is shown.
		boolean isSameImageVP = (imageVP == null) || ((vpType != 2) && (imageVP.getVPName() == vpName));
		
        // Nothing changed since the last build, so the existing vp or testData and the current
        // layout are kept and the page is only marked complete.
        if ((newPropertyVP == propertyVP) && (newImageVP == isImageVP) && (obj == newObj) && isSameDataVP && isSamePropVP && isSameImageVP) {
		    setPageComplete(true);
		    return;
		}

		// The new kind and object are remembered before building, for the next change check and
		// for getVpType.
		propertyVP = newPropertyVP;
		isImageVP = newImageVP;
		obj = newObj;
		
		boolean isCreateVPDataReqd = true;

		// Now that we know the VerificationPoint type and TestObject, we can create the VerificationPoint
		if (propertyVP) {
			propVP = getSelectObjectWizard().getPropertyVP();
			// is there an actual children?
			boolean includeChildren = (propVP.getChildrenLevel() != 0);
			// Children are included only when a non-zero level was chosen and the selected object
			// has cached children; a level of 1 on a leaf object therefore builds with no
			// children.
			if (includeChildren) {
				CachedTestObject[] children = getSelectObjectWizard().getSelectedObject().getChildren();
				includeChildren = (children != null) && (children.length > 0);
			}
			// A full baseline is built when a command is added without object-based recording,
			// when no command is added outside single object recording, or when children are
			// needed, because only the full baseline holds a child tree; otherwise bare TestData
			// is built.
			if (((addCommandToScript == true) && (RECORD_OBJECT_BASED_VP == false)) || 
				((addCommandToScript == false) && (singleTestObjectRecording == false)) ||
				(includeChildren == true))
				vp = createVPData(propVP);
			else
				testData = createVPTestData(propVP);
		}
		else if (isImageVP) {
			imageVP = getSelectObjectWizard().getImageVP();
			// imageChoice must be set before getFinalImage, which switches on it to capture either
			// the whole object or the region.
			imageChoice = imageVP.getImageChoice();
			getFinalImage();
			if (((addCommandToScript == true) && (RECORD_OBJECT_BASED_VP == false)) || 
				((addCommandToScript == false) && (singleTestObjectRecording == false)))
				vp = createVPData(imageVP);
			else {
				testData = createVPTestData(imageVP);
				if (testData instanceof TestDataBufferedImage) {
					((TestDataBufferedImage)testData).setImage(finalImage);
				}
			}
		}
		else if ( vp != null || testData != null ) {
			isCreateVPDataReqd = false;
		}
		
		if (vp != null) {
			// propSheet's parent is the tabbed pane from createControl. Placing metaSheet directly
			// in splitPane1 on an earlier bare-data display removed it from the tabs, since a
			// Swing component has one parent, so its tab and mnemonic are added back here.
			DialogTabbedPane tabbedPane = (DialogTabbedPane)propSheet.getParent();
			if (tabbedPane.indexOfTab(Message.fmt("vp.ui.meta.tab")) == -1)
			{
				tabbedPane.add(Message.fmt("vp.ui.meta.tab"), metaSheet);
				tabbedPane.setMnemonicAt(tabbedPane.indexOfTab(Message.fmt("vp.ui.meta.tab")),
					Message.fmt("vp.ui.meta.tab.mnemonic").toUpperCase().charAt(0));
			}
			splitPane1.setLeftComponent(splitPane2);
			// The tree is rebuilt only for new data; a kept vp keeps its tree.
			if (isCreateVPDataReqd) {
				// add vp (and cached data, if non-property VP) to tabs...
				String description	= (String)preferences.getProperty(TESTOBJECTDESCRIPTION);
				if (description == null) {
					description = DEFAULT_TESTOBJECTDESCRIPTION;
					preferences.setProperty(TESTOBJECTDESCRIPTION, description);
				}
				// A new tree is built over the baseline's object chain, sharing the three sheets,
				// splitPane1 and the dirty bit.
				tree = new TestObjectTree(vp.getTestObjectData(), propSheet, adminSheet, metaSheet,
					splitPane1, dirtyBit, true, description);
					
				hasMultipleData = tree.hasMultipleData();
			}
			// For image VPs the right pane shows the metadata sheet's data component, which holds
			// the image.
			if(isImageVP)	splitPane1.setRightComponent(metaSheet.getDataPropertyComponent());
			splitPane2.setTopComponent(tree);
		}
		else {
			// metaSheet is left component (data is right component...)
			splitPane1.setLeftComponent(metaSheet);
			// Bare data goes straight into the metadata sheet, whose data component then fills the
			// right pane.
			if (isCreateVPDataReqd)
				metaSheet.setData(testData);
			splitPane1.setRightComponent(metaSheet.getDataPropertyComponent());

			// either this is a "singleTestObjectRecording"...
			// or Region or OCR isn't changed; metaSheet is already available...
		}
		// Clearing the flag makes MyPanel place the dividers again on its next paint, for the new
		// layout.
		contentPane.spSizeAdjusted = false;

        setPageComplete(true);
	}
	
	/**
	 * Only for imageChoice 1 or 2: compares the region first captured on the select-action page
	 * with the box's current rectangle, sets finalRegionRect to the one to use, and returns true
	 * when the box was moved or resized. For example, (10,10,50,20) against a box at (12,10,50,20)
	 * gives true and uses the box. For other choices it returns false and finalRegionRect is left
	 * as it was.
	 */
	public static boolean hasRegionChanged()
	{
	    boolean change = false;
		if (imageChoice == 1 || imageChoice == 2)
		{
			
			if(SelectActionWizardPage.regionRectangle.equals(SelectActionWizardPage.regionRectFromBox))
			{
				//there is no change in image during resize or
				//move of region vp box
				finalRegionRect = SelectActionWizardPage.regionRectangle; 
				debug.debug("getFinalImage : Region/OCR: dimension in box isnt changed");
				debug.debug("getFinalImage : regionRectangle=" + SelectActionWizardPage.regionRectangle);
				debug.debug("getFinalImage : regionRectFromBox=" + SelectActionWizardPage.regionRectFromBox);
				debug.debug("getFinalImage : finalRegionRect=" + finalRegionRect);
				change = false;
				
			}
			else 
			{
				//image has been changed during resize or move of region vp box.
				finalRegionRect = SelectActionWizardPage.regionRectFromBox;
				debug.debug("getFinalImage : Region/OCR: dimension in box changed");
				debug.debug("getFinalImage : regionRectangle=" + SelectActionWizardPage.regionRectangle);
				debug.debug("getFinalImage : regionRectFromBox=" + SelectActionWizardPage.regionRectFromBox);
				debug.debug("getFinalImage : finalRegionRect=" + finalRegionRect);
				change = true;
			}	
		}
		return change;
    }
	
	
	//
	//  Returns final image for the VP
	public static BufferedImage getFinalImageS()
	{
		// Static accessor with no capture of its own, so it returns whatever getFinalImage last
		// stored, or null before any image VP was built.
		debug.debug("getFinalImageS: return finalImage" );
		return finalImage;
	}

	//
	//  Returns final image for the VP
	public BufferedImage getFinalImage()
	{
		// hasRegionChanged runs first because it both reports whether the box changed and
		// refreshes finalRegionRect, which the region capture below reads.
		boolean updateImage = hasRegionChanged();
		// 0 captures the whole object; 1 and 2 share the region path; any other value, such as the
		// initial -1, returns the previous finalImage unchanged.
		switch (imageChoice) {
		case 0:
			finalImage = obj.getImage();
			break;
		case 1:
			debug.debug("getFinalImage::Region vp");
			// falls through: region and OCR use the same image
		case 2:
			// A changed box is captured again from the screen at finalRegionRect into the
			// select-action page's temp file; an unchanged box reuses the region image that page
			// already holds.
			if(updateImage)
				finalImage = obj.getImage(finalRegionRect,SelectActionWizardPage.getRegionTmpFileName());
			else
				finalImage = SelectActionWizardPage.regionImage;
			break;
		default:
			break;
		}
		return finalImage;

	}
	
	//
	//  Compares old imagefile and temp image file and update oldimage file
	public boolean updateImageBaseline()
	{
		// The old baseline may be bare TestData, read as buffered image data, or a full
		// FtVerificationPointData; either one gives the full path of the image file to overwrite.
		String oldfile= null;
		if(SelectObjectWizardPage.oldVPData instanceof TestData)
			oldfile = ((TestDataBufferedImage)SelectObjectWizardPage.oldVPData).getFullImageFileName();
		else
			oldfile = ((FtVerificationPointData)SelectObjectWizardPage.oldVPData).getFullImageFileName();
		
		// Only the path tails from the last separator on are compared, so .../a/vp1.png and
		// .../b/vp1.png count as the same name; a difference is only logged and the write still
		// goes ahead.
		String OldName = oldfile.substring(oldfile.lastIndexOf(File.separator));
		String ImageName = imageFile.substring(imageFile.lastIndexOf(File.separator));
		if (OldName.equals(ImageName) != true)
		{
			//this means temp image is different that original old image
			//warning.. but continue
			debug.debug("ATTENTION : update base -1 of 2:  image file names are different : " + OldName + " , " + ImageName);
			debug.debug("ATTENTION : update base -2 of 2:  Actual image files are different : " + oldfile + " , " + imageFile);
		}
		
		//update oldfile
		debug.debug("VerificationPointDataWizardPage :: updateImageBaseline() =>Writing image file =>" + oldfile );
		// The write goes to the old baseline's image path, not to imageFile, so the old VP keeps
		// pointing at the same file.
		File iFile = new File(oldfile);
		try {
			// The final image overwrites the old baseline image. An IOException is logged,
			// and false is returned.
			ImageIO.write(getFinalImage(),"png",iFile);
		}
		catch(IOException e)
		{
			debug.debug("Exception while writing image file " + e);
			return false;
		}
		
		return true;
	}

	/**
	 * Panel that places the split dividers once per layout, on the first paint, because
	 * proportional JSplitPane divider locations only take effect once the pane has a real size.
	 */
	class MyPanel extends JPanel {
		boolean spSizeAdjusted = false;
		/**
		 * paint()
		 */
		public void paint(Graphics g) {
			// The panel is painted before the dividers are moved, so the panes already have their
			// sizes.
			super.paint(g);	// paint Panel
			// wait until display is up to set "correct" splitpane size...
			if (spSizeAdjusted == false) {
				// The flag is set before the divider calls so that the repaints they cause do not
				// run this block again.
				spSizeAdjusted = true;
				
	        // set Splitpane divider location
				if (isPropertyVP())
					setSplitterLoc(splitPane1, SPLITLOC, 0.4);
				else
					setSplitterLoc(splitPane1, SPLITLOC, 0.5);
					
	            // With the tree pane on the left the inner split is set to half; otherwise
	            // splitPane1 is set again with 0.25 as its fallback, which replaces the 0.4 or 0.5
	            // used just above. For example, with no saved location and metaSheet on the left,
	            // the divider ends at a quarter of the width.
	            if (splitPane1.getLeftComponent() == splitPane2)
					setSplitterLoc(splitPane2, 0.5);
				else
					setSplitterLoc(splitPane1, SPLITLOC, 0.25);
			}
		}	// end: paint(Graphics)
	}	// end of class MyPanel
	

    
    /**
     * Forgets the tree, the full baseline and the bare test data built so far; the remembered
     * settings and obj are kept.
     */
    public void resetVPObject() {
        tree = null;
        vp = null;
        testData = null;
    }
    
    /**
     * <p>
     * Returns true if neither a Property nor an Image VP is being created.
     * </p>
     */
    public boolean isDataVPSelected() 
    { 
        // Same test as aboutToDisplay uses for the data VP branch: neither the property page nor
        // the image page came just before this one.
        boolean newPropertyVP = isPropertyVP();
        boolean newImageVP = isImageVP();
        if (!newPropertyVP && !newImageVP) 
        {
                return true;
        }       
        return false;
    }
    
    /**
     * <p>
     * Returns true if the root test data node is empty.
     * </p>
     */
    public boolean isDataVPTreeRootNodeEmpty() 
    {       
        // Builds the data VP here, using the same full-or-bare rule as aboutToDisplay but with no
        // children case, then reports whether its data should count as empty.
        boolean isTreeRootNodeEmpty = false;
        DataVP dataVP = getSelectObjectWizard().getDataVP();
        if (dataVP != null) 
        {
            if (((addCommandToScript == true) && (RECORD_OBJECT_BASED_VP == false)) || 
                ((addCommandToScript == false) && (singleTestObjectRecording == false)))
                vp = createVPData(dataVP);
            else 
                testData = createVPTestData(dataVP);
            // With object-based recording the bare test data needs at least one property; missing
            // data, missing properties or an empty enumeration sets an error message and returns
            // false.
            if (RECORD_OBJECT_BASED_VP && (testData == null || testData.getProperties() == null ||
                testData.getProperties().getProperties() == null || !testData.getProperties().getProperties().hasMoreElements())) 
            {
                setErrorMessage( Message.fmt("vpdatawizard.properties.empty", dataVP.getDataValue(), //  Can't create data VP because the parent node is empty
                        dataVP.getSelectedObject().getDescriptiveName() ) );
                return false; 
            }
            // A full baseline gets a fresh tree; bare data goes straight into the metadata sheet.
            if (vp != null) 
            {
                // add vp (and cached data, if non-property VP) to tabs...
                String description = (String)preferences.getProperty(TESTOBJECTDESCRIPTION);
                if (description == null) 
                {
                    description = DEFAULT_TESTOBJECTDESCRIPTION;
                    preferences.setProperty(TESTOBJECTDESCRIPTION, description);
                }
                tree = new TestObjectTree(vp.getTestObjectData(), propSheet, adminSheet, metaSheet, splitPane1, dirtyBit, true, description);
                hasMultipleData = tree.hasMultipleData();
            }
            else 
            {
                metaSheet.setData(testData);
            }
            // When the data component is a TestDataTree with an empty root, the user is asked
            // whether to go on; a true reply makes the result false, and a false reply makes it
            // true.
            Component right = metaSheet.getDataPropertyComponent();
            if (right instanceof TestDataTree)
            {
                isTreeRootNodeEmpty = ((TestDataTree)right).isTreeRootNodeEmpty();
                if ( isTreeRootNodeEmpty )
                {
                    String[] messageArr = { Message.fmt("recorder.vpwizard.finish.treerootnodeempty") };
                    boolean reply = MessageDialog.show(contentPane, messageArr, getTitle(),
                        3, 4, null);                     
                    isTreeRootNodeEmpty = !reply;
                }
            }
        }
        return isTreeRootNodeEmpty;
    }
    
    /** The name of the VP, as the last setVpName read it. */
    public String getVpName() {
		return vpName;
    }

    /**
     * Takes the VP name from the wizard object matching the previous page: property, image, or
     * otherwise data.
     */
    public void setVpName() {
    		
		ISelectObjectWizard wiz = getSelectObjectWizard();
		if (isPropertyVP()) {
            // get vpName from wizard container
            vpName = wiz.getPropertyVP().getVPName();
        }
        else if (isImageVP()) {
            // get vpName from wizard container
            vpName = wiz.getImageVP().getVPName();
        }
		else {
			vpName = wiz.getDataVP().getVPName();
		}
    }

    /**
     * Type word for MethodSpecification.vpMethod, taken from the kind remembered at the last
     * aboutToDisplay rebuild rather than from the current previous page.
     */
    private String getVpType() {
    	if (propertyVP) return "property";
    	if (isImageVP) return "image";
    	return "data";
    }
    
	/**
	 * insertAction(): 
	 */
	public boolean insertAction() {

		// Check if all the items in data are masked prompt the user.
        if (metaSheet != null && (!metaSheet.isTreeRootNodeEmpty()))
		{
			// Only checked when the metadata sheet's tree is not empty; if every item is masked
			// the user must confirm, and a false reply cancels with nothing recorded or saved.
			boolean isVpAllMasked = metaSheet.isVpAllMasked();
			if (isVpAllMasked) {
		        String[] messageArr = { Message.fmt("recorder.vpwizard.finish.allmasked") };
		        boolean reply = MessageDialog.show(contentPane, messageArr, getTitle(),
		                                           3, 4, null);                     
		        if (!reply) {
		            return false;
		        }
			}
		}
		// get vpName from wizard container
		setVpName();
		ISelectObjectWizard wiz = getSelectObjectWizard();
		
		// get cache options and store in wizard panel
		Double retryInterval = wiz.getRetryInterval();
		// The retry values are read whether or not a command is added, but they are used only in
		// the command.
		Double retryMax = wiz.getRetryMax();
		boolean includeRetry = wiz.includeRetry();

		if (addCommandToScript) {
			MethodSpecification spec = null;
			// Retry arguments are added only when retry is on and the interval is positive; for
			// example, interval 2.0 with max 10.0 adds both, while a null or 0 interval adds none.
			boolean retry = ((includeRetry) && ((retryInterval != null) && (retryInterval > 0)));
			
			// The bare test data goes into a vpMethod spec, described by the data VP's value, and
			// that spec becomes the argument of a performTest call made on the screen object or on
			// the selected object's mapped object.
			if (RECORD_OBJECT_BASED_VP) {
				DataVP dataVP = wiz.getDataVP();
				String dataVpDescription = dataVP.getDataValue();
				spec = MethodSpecification.vpMethod(vpName, testData, null,
	            		getVpType(), dataVpDescription);
				
				// Flags from the wizard are applied to the call, and 0 is used when there are
				// none.
				ScriptCommandFlags flags = wiz.getScriptCommandFlags();
				
				// Screen vps have to be done differently
				if (SelectObjectWizardPage.latestSelection == 1) {
					spec = MethodSpecification.proxyMethod(
						RootTestObject.getScreenTestObject(),
	            		"performTest",
	            		(retry) ? new Object[] { spec, retryInterval, retryMax } : new Object[] { spec }, anchor,
	            		(flags != null ? flags.getFlags() : 0L));
				}
				else {
					// A selected object that has no mapped object yet gets a merged one from the
					// test object manager.
					IMappedTestObject mto = wiz.getSelectedObject().getMappedObject();
					if (mto == null) {
						mto = wiz.getTestObjectManager().getMergedMappedObject(wiz.getSelectedObject(), recordToolbar, false);
					}
					spec = MethodSpecification.proxyMethod(
						mto,
	            		"performTest",
	            		(retry) ? new Object[] { spec, retryInterval, retryMax } : new Object[] { spec }, anchor,
	            		(flags != null ? flags.getFlags() : 0L));
				}
			}
			else {
				// Otherwise performTest takes the stored baseline vp, the retry interval and max
				// (or null when not retrying) and the anchor chain.
				spec = MethodSpecification.performTest(vpName, vp,
	            		(retry) ? new Object[] { retryInterval, retryMax } : null, anchor);
			}
			
		    // this expects "obj" to be a CachedTestObject...
			// provides the "history" for this action...
		    spec.setTempProperty("#testobject", obj);
		
		    // The wizard container is attached as a temp property along with the cached object, so
		    // both travel with the recorded action.
		    spec.setTempProperty("#wizardcontainer", getContainer());
		    recordToolbar.insertAction(spec, getSelectObjectWizard().getTestObjectManager());
		}
	
		// store vp 
	    if( FtDebug.DEBUG ) debug.debug("store vp");
	    // save runs whether or not a command was added, so the VP is stored in both modes.
	    save();
	    if( FtDebug.DEBUG ) debug.debug("returning from insertAction");
	    return true;
	}

	// get the chain of script command anchors for the cached test object
	private MethodSpecification getAnchor(CachedTestObject cachedTestObj) {
		// when not adding command to script, there is no need to calculate an anchor...
		if (!addCommandToScript)
			return null;
		
		// if null or temporal, then no anchor, so return null...
		if ((cachedTestObj == null) || cachedTestObj.isTemporal() || ActionRecorderInfo.isRecording())
			return null;
		else {
			// implement anchor search logic
			TestObject testObj = cachedTestObj.getTestObject();
			// The spy map recording session is started before the object is asked for its anchor,
			// and it is stopped on both the success and the failure path, so it never stays open
			// after this call.
			TestObjectManager mgr = getSelectObjectWizard().getTestObjectManager();
			try {
				ActionRecorderInfo.startRecording(mgr.getSpyMapTransactionId(), mgr.getSpyMap());
				// The anchor comes from invoking getScriptCommandAnchor on the object itself; the
				// result is a chain linked through getAnchor.
				MethodSpecification anchor = (MethodSpecification)ObjectManager.findObjectAndInvoke(testObj, "getScriptCommandAnchor", "()", null);
				
				MethodSpecification current = anchor;
				
				// resolve the leading proxy anchors of the chain
				while (current != null && current.getSpecificationType() == 3) {
					// Each leading link of specification type 3 has its described-object parents
					// resolved and its object replaced with the merged mapped object; the walk
					// stops at the first link of another type, so later links are left as they
					// are.
					resolveDescribedObject(current);
					current.updateMappedTestObject(mgr.getMergedMappedObject((SpyMappedTestObject)current.getObject(), recordToolbar));
					
					current = current.getAnchor();
				}
				
				ActionRecorderInfo.stopRecording();
				return anchor;
			}
			catch (Exception e) {
				// On any failure the object's class is logged, recording is stopped and no anchor
				// is returned, so the command is inserted without one.
				debug.error("-- Processing:" + testObj.getObjectClassName() );
				if( FtDebug.DEBUG ) debug.stackTrace( "VP getAnchor Failed", e, 1);
				ActionRecorderInfo.stopRecording();
				return null;
			}
		}
	}

		/**
		 * Change the parent of the passed spy mapped test object from the spy
		 * mapped described object to the regular mapped described object found
		 * in the registry.
		 */
		public void resolveDescribedObject(MethodSpecification mSpec) {
			// Must run in a client test context; anywhere else a RuntimeException is thrown before
			// anything is changed.
			if (!TestContext.getRunningTestContextReference().isClient())	throw new RuntimeException("MethodSpecificaiton.resolveDescribedObject may only be called from a client!");	
			Object theObject = mSpec.getObject();
			if (theObject instanceof IMappedTestObject) {
				IMappedTestObject parent = ((IMappedTestObject) theObject).getParent();
				IMappedTestObject prevParent = (IMappedTestObject) theObject;			
				// Walks up the parent chain. Each SpyMappedDescribedObjectReference parent is
				// found live from its stored properties, unregistered in its remote context, and
				// replaced with the mapped test object registered for that same object id in the
				// current recording map.
				while (parent != null) {				
					if (parent instanceof SpyMappedDescribedObjectReference) {
						// Each replacement runs inside its own transaction, and end is in finally
						// so a failed find does not leave the transaction open.
						Transaction.begin();
						try {
							HashtableEx spyMappProperties = ((SpyMappedDescribedObjectReference) parent).getDescribedObjectReferenceProperties();
							DescribedObjectReference dors = new DescribedObjectReference(spyMappProperties);
							TODescribedObjectReference describedObject = new TODescribedObjectReference(dors);
							TestObject to = describedObject.find();
							RemoteProxyReference ref = to.getObjectReference().getRemoteProxyReference();				
							ref.getTestContextReference().invoke(3, to.getObjectReference().getRemoteProxyReference().getObjectId(),
									                   "unregister", null, null);
							RegisteredObjectReference ror = new RegisteredObjectReference(Transaction.getCurrentTransactionId(), ref.getTestContextReference(), ref.getObjectId());
							parent = ObjectManagerInternal.getMappedTestObject(ror, ActionRecorderInfo.getMapOfObjects(), ActionRecorderInfo.getTransactionId());
							((IMappedTestObject) theObject).setParent(parent);
						} finally {
							Transaction.end();
						}			
					}
					// The walk goes on from the replacement or the unchanged parent; prevParent
					// ends as the topmost object, or as the starting object when it has no parent.
					theObject = parent;
					prevParent = parent;
					parent = ((IMappedTestObject) theObject).getParent();
				}
				// The same replacement is then done along the owner chain of that topmost object,
				// using setOwner instead of setParent.
				if (prevParent != null) {
					IMappedTestObject owner = prevParent.getOwner();
					IMappedTestObject prev = prevParent;
					while (owner != null) {
						if (owner instanceof SpyMappedDescribedObjectReference) {
							Transaction.begin();
							try {
								HashtableEx spyMappProperties = ((SpyMappedDescribedObjectReference) owner)
										.getDescribedObjectReferenceProperties();
								DescribedObjectReference dors = new DescribedObjectReference(spyMappProperties);
								TODescribedObjectReference describedObject = new TODescribedObjectReference(dors);
								TestObject doObj = describedObject.find();
								RemoteProxyReference ref = doObj.getObjectReference().getRemoteProxyReference();
								ref.getTestContextReference().invoke(3, doObj.getObjectReference().getRemoteProxyReference().getObjectId(),
										"unregister", null, null);
								RegisteredObjectReference ror = new RegisteredObjectReference(Transaction.getCurrentTransactionId(), ref.getTestContextReference(), ref.getObjectId());
								owner = ObjectManagerInternal.getMappedTestObject(ror, ActionRecorderInfo.getMapOfObjects(), ActionRecorderInfo.getTransactionId());
								prev.setOwner(owner);
							} finally {
								Transaction.end();
							}
						}
						prev = owner;
						owner = owner.getOwner();
					}				
				}
			}
		} // end: resolveDescribedObject(MethodSpecification)

	/**
	 * Builds bare property data for the selected object only, with no children or parent chain:
	 * the standard properties, or else the properties the user selected, falling back to all
	 * cached properties when none were selected.
	 */
	private TestData createVPTestData(PropertyVP propertyVP) {
		if( FtDebug.PERFORMANCETRACE ) FtDebug.PerformanceTrace("recording","vp","createVPTestData.PropertyVP","start");
		// The level is remembered for aboutToDisplay's change check even though bare data holds no
		// children.
		childrenLevel = propertyVP.getChildrenLevel();
		boolean useStandardProperties = propertyVP.getStandardProperties();

		// Add the same properties into the object's testdata
		CachedTestObject obj = getSelectObjectWizard().getSelectedObject();

		getSelectObjectWizard().getTestObjectManager();

		Hashtable properties = obj.getStandardProperties();
		if (!useStandardProperties) {
			properties = getSelectObjectWizard().getSelectedObjectProperties();
			if (properties == null)
				properties = obj.getProperties();
		}
		TestData data = getTestData(properties, useStandardProperties);
		if (data != null)
			data.setName(propertyVP.getVPName());
		if( FtDebug.PERFORMANCETRACE ) FtDebug.PerformanceTrace("recording","vp","createVPTestData.PropertyVP","end");
		
		return data;
	}

	/**
	 * The image description is set first because getTestData(int) reads it when vpType is 2 and no
	 * selection was made.
	 */
	private TestData createVPTestData(ImageVP imageVP) {
		if( FtDebug.PERFORMANCETRACE ) FtDebug.PerformanceTrace("recording","vp","createVPTestData.ImageVP","start");
		TestData data = null;
		setImageDescriptionIfRequired(imageVP.getSelectedObject().getTestObject());
		data = getTestData(imageVP.getImageChoice());
		if( FtDebug.PERFORMANCETRACE ) FtDebug.PerformanceTrace("recording","vp","createVPTestData.ImageVP","end");
		
		return data;
	}

	/**
	 * Asks the cached object for its test data of the chosen kind and labels it with the user's
	 * description, the kind and the VP name; null data is passed back unlabelled. Unlike
	 * createVPData, this does not update the remembered dataChoice, dataValue and vpName.
	 */
	private TestData createVPTestData(DataVP dataVP) {
		if( FtDebug.PERFORMANCETRACE ) FtDebug.PerformanceTrace("recording","vp","createVPTestData.DataVP","start");
		CachedTestObject obj = dataVP.getSelectedObject();

		String selected = dataVP.getDataChoice();
		TestData data = (TestData) obj.getTestData(selected); 
		if (data != null) {
			data.setDescription(dataVP.getDataValue());
			data.setDataType(selected);
			data.setName(dataVP.getVPName());
		}
		if( FtDebug.PERFORMANCETRACE ) FtDebug.PerformanceTrace("recording","vp","createVPTestData.DataVP","end");
		return data;
	}
	
	/* ++++++++++++++++++++++++++++++++++++++++++++++++++++ */
	/*            addVerificationPointData()				*/
    /* ++++++++++++++++++++++++++++++++++++++++++++++++++++ */
    private FtVerificationPointData createVPData(PropertyVP propertyVP) {
		// childrenDepth maps the chosen level index to a recursion depth: index 0 adds no
		// children, 1 adds direct children only, and 2 goes down up to 1000 levels. An index
		// outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		int[] childrenDepth = new int[] { 0, 1, 1000 };
		childrenLevel = propertyVP.getChildrenLevel();
		int level = childrenDepth[propertyVP.getChildrenLevel()];
		standardProperties	= propertyVP.getStandardProperties();
		vpName = propertyVP.getVPName();

		// Add the same properties into the object's testdata
		if( FtDebug.DEBUG ) debug.debug("merge VP map - children to " + level);
		CachedTestObject obj = getSelectObjectWizard().getSelectedObject();
		// The anchor is looked up only when a command will be added.
		anchor = addCommandToScript ? getAnchor(obj) : null;
		
		// mergeMap is called only when the selected object already has a mapped object.
		if (obj.getMappedObject() != null) {
		    TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
			testObjMgr.mergeMap(recordToolbar);
		}
		
		// create the baseline
		if( FtDebug.DEBUG ) debug.debug("create baseline - Standard=" + standardProperties);

		FtVerificationPointData vp = createBaselineProperties(vpName, obj, level, standardProperties);
		return vp;
	}
	
    /**
     * Remembers the data kind, description and VP name for aboutToDisplay's change check, labels
     * the object's test data with them, and builds a baseline holding that data under the object's
     * parent chain.
     */
    private FtVerificationPointData createVPData(DataVP dataVP) {
		CachedTestObject obj = dataVP.getSelectedObject();
		anchor = addCommandToScript ? getAnchor(obj) : null;
		
		dataChoice = dataVP.getDataChoice();
		dataValue = dataVP.getDataValue();
		vpName = dataVP.getVPName();
		ITestData data = obj.getTestData(dataChoice); 
		if (data != null) {
			data.setDescription(dataValue);
			data.setDataType(dataChoice);
			data.setName(vpName);
		}
		
		// merge objectAtPoint into object map
		if( FtDebug.DEBUG ) debug.debug("merge objectAtPoint into object map");
		TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
		if (obj.getMappedObject() != null)
			testObjMgr.mergeMap(recordToolbar);
		
		FtVerificationPointData vp = createBaselineData(vpName, data, dataChoice, obj);
		return vp;
	}
	
	/**
	 * For a screen selection the screen object from the select-action page is used, with no anchor
	 * lookup and no map merge; otherwise the selected object gets both, as with the other VP
	 * kinds.
	 */
	private FtVerificationPointData createVPData(ImageVP imageVP) {
		CachedTestObject obj = null;
		vpName = imageVP.getVPName();
		
		// if screen is selected, then set screen obj, else get selected obj
		if  (SelectObjectWizardPage.isScreenSelected())
			obj = SelectActionWizardPage.screenObj;
			else
			{
				obj = imageVP.getSelectedObject();
				if( FtDebug.DEBUG ) debug.debug("merge VP map - ");
				anchor = addCommandToScript ? getAnchor(obj) : null;
				
				if (obj.getMappedObject() != null) {
				    TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
					testObjMgr.mergeMap(recordToolbar);
				}
			}
			
			// create the baseline
			if( FtDebug.DEBUG ) debug.debug("create baseline - Image for " + obj);
	
			FtVerificationPointData vp = createBaselineImage(vpName, obj);
			return vp;
	}
	
	/**
	 * The selected object's node, carrying the script command flags, is wrapped in one node per
	 * ancestor, so the stored root is the topmost parent; a button in a panel in a frame gives
	 * frame, then panel, then button. Children are added under the selected object's own node, not
	 * under the root.
	 */
	private FtVerificationPointData createBaselineProperties(String name, CachedTestObject obj, int includeChildrenLevel, boolean useStandardProperties) {

	    IScriptDefinition scriptDef = recordToolbar.getScriptDefinition();
		// The baseline file name is derived from the script name and the VP name.
		FtVerificationPointData result = new FtVerificationPointData(	FtVerificationPoint.getVPBaselineFileName(null, scriptDef.getScriptName(), name));
		
		TestObjectProperties props;
		
		TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
		props = new TestObjectProperties(testObjMgr.getMergedMappedObject(obj, recordToolbar, false), getSelectObjectWizard().getScriptCommandFlags(), scriptDef);
		
		if (useStandardProperties) {
			props.setData(getTestData(obj.getStandardProperties(), true), STANDARD);
		}			
		else {
			Hashtable properties = getSelectObjectWizard().getSelectedObjectProperties();
			if (properties == null)
				properties = obj.getProperties();
			props.setData(getTestData(properties, false), PROPERTIES);
		}
		props.setMasked(false);
		
		TestObjectProperties child = props;
		
		//Now process the parents chain
		IMappedTestObject parent = testObjMgr.getMergedMappedObject(obj, recordToolbar, false).getParent();	
		// Each ancestor gets a node without flags that adopts the chain built so far, so the tree
		// is built from the bottom up.
		while (parent != null) {			
			
			TestObjectProperties parentProps = new TestObjectProperties(parent, null, scriptDef);
			parentProps.addChild(child);				
			child = parentProps;
			parent = parent.getParent();
		}		
		
		result.setTestObjectData(child);
		// The recursion gets one level less than the depth: depth 1 passes 0 and so adds only
		// direct children.
		if (includeChildrenLevel != 0) {
			addChildrenWithProperties(includeChildrenLevel-1, obj, props, obj, scriptDef, useStandardProperties);
		}
		return result;
	} // end: createBaselineProperties(..)
	
	/**
	 * Adds a properties node for each mappable child of parent, taking standard or all properties
	 * as the top object did, and recurses while the remaining level is not 0; a level of 0 here
	 * adds this generation and stops.
	 */
	private void addChildrenWithProperties(int includeChildrenLevel, CachedTestObject parent, 
											TestObjectProperties parentProps, CachedTestObject root,
											IScriptDefinition scriptDef, boolean useStandardProperties)	{
		TestObjectProperties childProps;

		TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
		CachedTestObject children[] = testObjMgr.getMappableChildren(parent);
		
		// A null child array counts as no children.
		int count = (children != null ? children.length : 0);
		CachedTestObject child;
		for (int i = 0; i < count; i++) {
			child = children[i];
			// A child is skipped only when it is a GuiTestObject that reports it is not showing;
			// children with no test object, or of other kinds, are always kept.
			TestObject childTestObject = child.getTestObject();
			//if the child testobject is a showing and visible testobject then create testdata for it
			//there are some testobjects like panels which do not have isShowing and isVisible methods
			if ( ((childTestObject == null) ||
				(!(childTestObject instanceof GuiTestObject))) || (((GuiTestObject)childTestObject).isShowing()))

			{
				childProps = new TestObjectProperties(testObjMgr.getMergedMappedObject(child, recordToolbar, false), null, scriptDef);
				
				parentProps.addChild(childProps);
				if (useStandardProperties) {
					childProps.setData(getTestData(child.getStandardProperties(), true), STANDARD);
				}			
				else {
					childProps.setData(getTestData(child.getProperties(), false), PROPERTIES);
				}
				// we'll ignore this for retrieving children verification 
				childProps.setMasked(false);
				if (includeChildrenLevel != 0) {
					addChildrenWithProperties(includeChildrenLevel-1, child, childProps, root, scriptDef, useStandardProperties);
				}
			}
		} // end: for(i < count)
		// Every child returned by getMappableChildren is unregistered once the loop ends,
		// including skipped ones.
		ObjectManager.unregister(children);
	} // end: addChildrenWithProperties(..)

	/**
	 * Wraps a property table as test data of type STANDARD or PROPERTIES; validateProperties runs
	 * first and may blank out list entries in place.
	 */
	private TestData getTestData(Hashtable properties, boolean useStandard) {
		TestData data = new TestData();
		data.setDescription(Message.fmt("vp.object_properties"));
		data.setDataType(useStandard ? STANDARD : PROPERTIES);
		validateProperties( properties );
		data.setProperty("data", new MaskedPropertySet(properties, true), false);
		return data;
	}
	
	/**
	 * Install option, true by default, that switches the TestObject scan of property values on or
	 * off.
	 */
	static boolean validateProp = FtInstallOptions.getBooleanOption("rft_validate_vp_prop", true);
	/**
	 * Goes through every value in the table; in list values, TestObject elements at any nesting
	 * depth are replaced by null, while other values are only checked and left alone.
	 */
	private void validateProperties( Hashtable properties) {
		// No scan happens when the option is off or the table is null or empty.
		if (!validateProp || (properties == null) || (properties.isEmpty()) ) {
			return;
		}
		
		int size = properties.size();
		// Check only the existance of non-supportable objects ( another testobject reference )in the supportable collections like (list/hashtable/set)
		// by looking inside the collection		
		for (int i=0; i < size ; i++ ) {
			Enumeration keys = properties.keys();
			Object value = null;
			Object key = null;
			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				if (key != null) {
					value = properties.get(key);
					isPrimitive( value );
				}
			}
		}
	}

	/**
	 * Returns false for null and for a TestObject. For a list it sets to null each element for
	 * which it returns false, and returns true only when the list had at least one element. For
	 * example, ["a", testObj] becomes ["a", null], and an empty list nested inside another list
	 * returns false and is itself set to null.
	 */
	private static boolean isPrimitive( Object obj ) {
		boolean retVal = false;
		if (obj!= null ) {
			if (!(obj instanceof List)) {
				// return true only if its not a testobject reference
				retVal = isSupported(obj);
				
			}
			else {
				int size = ((List)obj).size();
				Object element;
				for(int i = 0; i<size; i++) {
					element = ((List)obj).get( i );
					if( !isPrimitive( element ) )
						((List)obj).set( i, null );
					retVal = true;

				}
			}
		}
		return retVal;
	}
	
	/**
	 * Anything that is not a TestObject counts as supported, including null.
	 */
	private static boolean isSupported( Object obj ) {
		if ( ( obj != null ) &&  ( obj instanceof TestObject ) ) {
			return false;
		}
		return true;

	}

	/**
	 * Same shape as the property baseline: the given data sits in the selected object's merged
	 * mapped node with the script command flags, wrapped by one node per ancestor, with no
	 * children.
	 */
	private FtVerificationPointData createBaselineData(String name, ITestData data, String type, CachedTestObject obj) {
	    IScriptDefinition scriptDef = recordToolbar.getScriptDefinition();
		FtVerificationPointData result = new FtVerificationPointData(	FtVerificationPoint.getVPBaselineFileName(null, scriptDef.getScriptName(), name));
		
		TestObjectProperties props;
		
		TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
		IMappedTestObject mto = testObjMgr.getMergedMappedObject(obj, recordToolbar, false);
		props = new TestObjectProperties(mto, getSelectObjectWizard().getScriptCommandFlags(), scriptDef);
		props.setData(data, type);
		props.setMasked(false);
		
		TestObjectProperties child = props;
		IMappedTestObject parent = mto.getParent();
		while (parent != null) {			
			TestObjectProperties parentProps = new TestObjectProperties(parent, null, scriptDef);
			parentProps.addChild(child);				
			child = parentProps;
			parent = parent.getParent();
		}		
		
		result.setTestObjectData(child);
		return result;
	} // end: createBaselineData(..)
	
	/**
	 * Image baseline whose node data comes from getTestData(imageChoice). A non-screen object is
	 * wrapped in its parent chain; the screen stands alone, with fixed screen recognition
	 * properties set on its node.
	 */
	private FtVerificationPointData createBaselineImage(String name, CachedTestObject obj) {

	    IScriptDefinition scriptDef = recordToolbar.getScriptDefinition();
		FtVerificationPointData result = new FtVerificationPointData(	FtVerificationPoint.getVPBaselineFileName(null, scriptDef.getScriptName(), name));
		
		TestObjectProperties props;
		
		TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
		IMappedTestObject mto = testObjMgr.getMergedMappedObject(obj, recordToolbar, false);
		props = new TestObjectProperties(mto, getSelectObjectWizard().getScriptCommandFlags(), scriptDef);
		props.setData(getTestData(imageChoice), IMAGE);
		props.setMasked(false);
		
		TestObjectProperties child = props;
		if  (!SelectObjectWizardPage.isScreenSelected()) {
		//Now process the parents chain
		IMappedTestObject parent = mto.getParent();	
		while (parent != null) {
			TestObjectProperties parentProps = new TestObjectProperties(parent, null, scriptDef);
			parentProps.addChild(child);				
			child = parentProps;
			parent = parent.getParent();
		}
		}	
		else {
			props.setTestObjectProperty("#state", "true");
			props.setTestObjectProperty("#domain", "Win");
			props.setTestObjectProperty("#role", "Screen");
			props.setTestObjectProperty(".class", "ScreenTestObject");
			props.setTestObjectProperty("#name", "Screen Test Object");
		}	
		
		
		result.setTestObjectData(child);
		return result;
	} // end: createBaselineImage(..)
	
	/**
	 * Builds buffered-image test data: derives the .png path from the VP baseline name, picks the
	 * description from the latest selection, and for region or OCR stores the region's offset and
	 * size. hasRegionChanged is called first so that finalRegionRect is current.
	 */
	private TestData getTestData(int imageChoice) {
		String option =null;

		TestDataBufferedImage data = new TestDataBufferedImage();
		
		hasRegionChanged();
		// export data to filename
		IScriptDefinition scriptDef = recordToolbar.getScriptDefinition();

		String imageVpName = getSelectObjectWizard().getImageVP().getVPName(); 

		// The baseline name's VP extension is swapped for .png, so a path ending in vp1.rftvp
		// becomes vp1.png.
		imageFile = 	FtVerificationPoint.getVPBaselineFileName(null, scriptDef.getScriptName(), imageVpName)/*vp file name***/.replaceFirst(".rftvp", ".png"); /*change the extension to png***/

		data.setDataType(IMAGE);
		
		// With vpType 2 and no selection (-1) the description comes from
		// setImageDescriptionIfRequired; selection 0 gives the test object tag and 1 the screen
		// tag.
		if (SelectObjectWizardPage.latestSelection == -1 && vpType == 2) {
			data.setDescription(imageDescription);
			option = imageDescription;
		}	
		else if (SelectObjectWizardPage.latestSelection == 0) {
			data.setDescription(TO);
			option = TO;
		}	
		else if (SelectObjectWizardPage.latestSelection == 1) {
			data.setDescription(SCREEN);
			option = SCREEN;
		}	

		switch (imageChoice) {
		case 0:
			debug.debug("FULL_IMAGE_VP");
			data.setImageVpType(FULL);
			break;
		case 1:
			imageFile.replaceFirst(".png", "tmprgnbase.png");

			data.setImageVpType(REGION);
			// For an object, the region is stored relative to the object's visible area: region
			// (120,80,40,20) in an area at (100,50) stores x 20, y 30, width 40 and height 20. A
			// region that does not fit wholly inside the area is only logged and no geometry is
			// stored.
			if (option.equals(TO)) {
				Rectangle toRect = obj.getVisibleArea(); 

				if ( toRect.contains(finalRegionRect) ) {
					debug.debug("getTestData: finalRegionRect " + finalRegionRect + " is conatined within obj " + obj + " (obj.getScreenRect" + toRect + ")");

					data.setOrdinateX(finalRegionRect.x - toRect.x); 
					data.setOrdinateY(finalRegionRect.y - toRect.y);
					data.setWidth(finalRegionRect.width);
					data.setHeight(finalRegionRect.height);
				} else {
					debug.debug("getTestData(Image) : ERROR!! finalRegionRect:" + finalRegionRect +
								" is not contained in obj:" + toRect);
				}
			}
			else if (option.equals(SCREEN)) {
					// For the screen, the region's absolute screen coordinates are stored.
					data.setOrdinateX(finalRegionRect.x); 
					data.setOrdinateY(finalRegionRect.y);
					data.setWidth(finalRegionRect.width);
					data.setHeight(finalRegionRect.height);
				} 
			break;
		case 2:
			data.setImageVpType(OCR);
			// OCR stores the same geometry as a region and then adds the text recognized from
			// finalImage.
			if (option.equals(TO)) {
				Rectangle toRect = obj.getVisibleArea(); 

				if ( toRect.contains(finalRegionRect) ) {
					debug.debug("getTestData: finalRegionRect " + finalRegionRect + " is conatined within obj " + obj + " (obj.getScreenRect" + toRect + ")");

					data.setOrdinateX(finalRegionRect.x - toRect.x); 
					data.setOrdinateY(finalRegionRect.y - toRect.y);
					data.setWidth(finalRegionRect.width);
					data.setHeight(finalRegionRect.height);
				} else {
					debug.debug("getTestData(Image) : ERROR!! finalRegionRect:" + finalRegionRect +
								" is not contained in obj:" + toRect);
				}
			}
			else if (option.equals(SCREEN)) {
					data.setOrdinateX(finalRegionRect.x); 
					data.setOrdinateY(finalRegionRect.y);
					data.setWidth(finalRegionRect.width);
					data.setHeight(finalRegionRect.height);
				}
			// The text is recognized from the static finalImage, which aboutToDisplay refreshes
			// through getFinalImage before this runs.
			data.setOCRText(OcrExtensionUtil.recognizeOCRText(finalImage));
			break;
		default:
			data.setImageVpType(IMAGE);
			debug.debug("ERROR! imageChoice is -1");
		break;
		}
		// The file path and the image are set in every case, the default one included.
		data.setImageFile(imageFile);
		data.setImage(finalImage);
		
		return data;
	}
	
	/**
	 * The VP kind is judged from the previous page's name; super's getPreviousPage is called
	 * directly so the dialog closing in this class's override does not run.
	 */
	private boolean isPropertyVP() {  
        IWizardPage prevPage = super.getPreviousPage();
        String name = prevPage.getName();
        return name.equals("VPPropertyWizardPage");
	}

	/**
	 * Same test as isPropertyVP, for the image page's name.
	 */
	private boolean isImageVP() {  
        IWizardPage prevPage = super.getPreviousPage();
        String name = prevPage.getName();
        return name.equals("VPImageWizardPage");
	}

    /**
     * The metadata sheet's closable dialogs are closed before the wizard goes back.
     */
    public IWizardPage getPreviousPage() {
        closeClosableInternalDialogs();

        return super.getPreviousPage();        
    }
     
	public void closeInternalDialogs() {
		closeClosableInternalDialogs();
	}
	
	/**
	 * Finds the frame holding the metadata sheet and asks each RegisteredDialog it owns to close
	 * its children; any exception is swallowed.
	 */
	public void closeClosableInternalDialogs() {
		 try {
             Component parent = (metaSheet!=null)?metaSheet.getFrame():null;
            Window[] children = null;
            if (parent != null && parent instanceof JFrame) {
                children = ((JFrame)parent).getOwnedWindows();

                if (children != null) {
                    for (int i=0; i< children.length; i++) {
                        if (children[i] instanceof RegisteredDialog) {
                            ((RegisteredDialog)children[i]).closeChildren((RegisteredDialog)children[i]);
                        }
                    }
                }
            }            
        } catch (Exception e) {
        }        
    }
	

	/**
	 * Stores the VP. In update-baseline mode it only copies the new region geometry into the old
	 * VP and stores that; otherwise it saves the sheet edits, writes the image for image VPs,
	 * stores the full baseline or the bare data, and then saves the splitter location and the
	 * script datapool.
	 */
	public void save() {
		IScriptDefinition scriptDef = recordToolbar.getScriptDefinition();
		debug.debug("VerificationPointDataWizardPage::Save");
		
		// For an image VP with a full baseline, testData is taken from the baseline, so the image
		// type and geometry read below come from it.
		if (vp != null && isImageVP()) {	
			testData = vp.getTestData();
		}	

		// When updating an image baseline, only the region offset and size
		// are carried over into the old VP, which is then stored again.
		if(CreateVP.fromUpdateBaseline())
		{
			// Geometry is carried over only when latestImageVP is 1; for other values nothing is
			// stored in this mode.
			if(SelectActionWizardPage.latestImageVP == 1)
			{
				TestDataBufferedImage tdbi = (TestDataBufferedImage)this.testData;
				// The old VP is either a full baseline, whose image data is updated and which is
				// stored under its own file name, or bare image data, stored to a .rftvp path
				// derived from its .png name, so vp1.png gives vp1.rftvp.
				if(CreateVP.getOldVP() instanceof FtVerificationPointData)
				{
					FtVerificationPointData oldvp = (FtVerificationPointData)CreateVP.getOldVP();
					TestData oldtd = null;
				
					if (isImageVP()) {
						oldtd = oldvp.getTestData();
					}

					if( oldtd != null ){
						((TestDataBufferedImage)oldtd).setOrdinateX(tdbi.getOrdinateX());	
						((TestDataBufferedImage)oldtd).setOrdinateY(tdbi.getOrdinateY());
						((TestDataBufferedImage)oldtd).setWidth(tdbi.getWidth());
						((TestDataBufferedImage)oldtd).setHeight(tdbi.getHeight());
					}
					metaSheet.saveData();
					FtVerificationPointData.store(oldvp.getVPFileName(), oldvp);
				}
				else
				{
					TestData oldvp = (TestData)CreateVP.getOldVP();
						((TestDataBufferedImage)oldvp).setOrdinateX(tdbi.getOrdinateX());	
						((TestDataBufferedImage)oldvp).setOrdinateY(tdbi.getOrdinateY());
						((TestDataBufferedImage)oldvp).setWidth(tdbi.getWidth());
						((TestDataBufferedImage)oldvp).setHeight(tdbi.getHeight());
					metaSheet.saveData();
					String temp = ((TestDataBufferedImage)oldvp).getFullImageFileName();
					String vpfname = temp.replaceFirst(".png", ".rftvp");
					debug.debug("writing old vp to the file "+vpfname);
					FtVerificationPoint.store(vpfname, oldvp);
				}
			}
			return;
		}
		
		
		// Sheet edits are pushed into the data before anything is written.
		metaSheet.saveData();
		if (isImageVP()) {
		    	String vptype=((TestDataBufferedImage)this.testData).getImageVpType();
		    	vptype.equals(OCR);
			// With custom imaging, the captured temp image file is moved to imageFile; otherwise
			// getFinalImage is called again and its result is written as PNG, and a failure is
			// only logged.
			if( ConfigFile.shouldUseCustomImaging()){
				debug.debug("VPWizardPage: save:: Configured for custom imaging.. ");
				debug.debug("VPWizardPage: save:: LeadImage.moveFile("+getSelectObjectWizard().getSelectedObject().getImageTmpName()+", "+imageFile);
				boolean success=LeadImage.moveFile (getSelectObjectWizard().getSelectedObject().getImageTmpName(), imageFile);
				debug.debug("VPWizardPage: save:: LeadImage.moveFile("+getSelectObjectWizard().getSelectedObject().getImageTmpName()+", "+imageFile+" returned "+success);
			}
			else {
				debug.debug("VPWizardPage: save:: not configured for custom imaging.. ");
				debug.debug("VPWizardPage: save::Opening file=>" + imageFile);
				File iFile = new File(imageFile);
				try {
					ImageIO.write(getFinalImage(),"png",iFile);
				}
				catch(IOException e)
				{
					debug.debug("Exception while writing image file " + e);
				}
			}
		}
		if (vp != null) {
			// The VP type name stored as metadata is looked up by vpType in VerificationPointType.
			vp.addVPMetaData("FTVerificationPointType", FtVerificationPoint.VerificationPointType[vpType]);
			FtVerificationPointData.store(vp.getVPFileName(), vp);
		} else {
			// Bare data is stored through an FtVerificationPoint named by the script and the VP
			// name.
			FtVerificationPoint ftvp = new FtVerificationPoint(null, scriptDef.getScriptName(), vpName);
			testData.addVPMetaData("FTVerificationPointType", FtVerificationPoint.VerificationPointType[vpType]);
			ftvp.store(3, testData);
		}
		
		if(CreateVP.fromUpdateBaseline()) return;
		updatePreferences();

		//
        // save and unload the datapool of the script
        //
        IDatapool datapool = recordToolbar.getDatapool(false);
        // The script's datapool, if one is loaded, is saved into the script's datastore under its
        // datapool name and then unloaded; a failure is shown in a dialog instead of being thrown.
        if (datapool != null) {
            try {
                DatapoolFactory.get().saveAs(datapool, new File(((ScriptDefinition)scriptDef).getDatastore(), scriptDef.getDatapoolName()));
                DatapoolFactory.get().unload(datapool);
                datapool = null;
            }
            catch (Exception e) {
                MessageDialog.show(contentPane, new Object[] { e.getMessage() },
                    Message.fmt("recorder.vppage.savedatapool.title"),
                    1, 1, null, false);
            }
        }
	}

	/**
	 * Saves the current outer divider location, except when the tree has multiple data and the
	 * saved value is below 10, in which case the old value stays; for example, a saved 5 with
	 * multiple data is kept, and a saved 5 without it is overwritten.
	 */
	private void updatePreferences() {
		Object locObj = preferences.getProperty(SPLITLOC);
		if (locObj != null) {
			// verify location values will work...
			int loc = ((Integer)locObj).intValue();
			if ( (hasMultipleData) &&
				 (loc < 10) ) {
				 return;
			}
		}

        // when we drop out, update the preferences location for the splitter
		preferences.setProperty(SPLITLOC, new Integer(splitPane1.getDividerLocation()));
        preferences.save();
	}

	/**
	 * getPreference(String, Object)
	 * 
	 * @param pref
	 * @param defaultValue
	 * @return Object
	 */
	public Object getPreference(String pref, Object defaultValue) {
		// Returns defaultValue when preferences are not loaded yet (before createControl) or hold
		// nothing for the key.
		Object value = (preferences != null ? preferences.getProperty(pref) : null);
		return (value != null ? value : defaultValue);
	}

	/**
	 * Does nothing before createControl loads preferences; otherwise the second argument is stored
	 * as the value.
	 */
	public void setPreference(String pref, Object defaultValue) {
		if (preferences != null)
			preferences.setProperty(pref, defaultValue);
	}
	
	public IRecordToolbar getRecordToolbar() {
		return recordToolbar;
	}

	/**
	 * Acts only when vpType is 2: screen objects get the screen tag, other GUI objects the test
	 * object tag, and non-GUI objects leave the previous description as it was.
	 */
	public void setImageDescriptionIfRequired(TestObject obj) {
    	if ( vpType != 2 ) return;
    	
		if (obj instanceof GuiTestObject ) {
			if (obj instanceof ScreenTestObject ) {
				imageDescription = SCREEN;
			} else {
				imageDescription = TO;
			}
		}
	}

	/**
	 * With object-based recording a data VP, that is neither property nor image, stays incomplete
	 * until its bare data holds at least one property; the base class must also report the page
	 * complete.
	 */
	public boolean isPageComplete() {
		boolean pageComplete = true;
		if (!propertyVP && !isImageVP && RECORD_OBJECT_BASED_VP	&& 
			(testData == null || testData.getProperties() == null || 
			testData.getProperties().getProperties() == null || 
			!testData.getProperties().getProperties().hasMoreElements())) {
			pageComplete = false;
		}	
		if(pageComplete && super.isPageComplete())	return true;
		return false;
	}
}
