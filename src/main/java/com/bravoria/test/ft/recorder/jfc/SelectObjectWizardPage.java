package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.RationalTestError;
import com.bravoria.test.ft.WrappedException;
import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.RootTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.interfaces.TimeoutTestObject;
import com.bravoria.test.ft.object.manager.ObjectManager;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.ClearscriptActionRecorder;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.SelectObjectPreferences;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.graphical.Highlighter;
import com.bravoria.test.ft.sys.graphical.LLMouseEvent;
import com.bravoria.test.ft.sys.graphical.Mouse;
import com.bravoria.test.ft.sys.graphical.MouseCaptureListener;
import com.bravoria.test.ft.sys.graphical.Screen;
import com.bravoria.test.ft.sys.graphical.TopLevelWindow;
import com.bravoria.test.ft.ui.Highlight;
import com.bravoria.test.ft.ui.TooltipWindow;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextArea;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextField;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.TestData;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class SelectObjectWizardPage extends WizardPage implements ISelectObject, ISelectObjectWizardPage, MouseCaptureListener {
	public static final String PAGE_NAME = "SelectObjectWizardPage"; //$NON-NLS-1$

	/**
	 * This is the combo and card index of TIMED_SELECTION. It exists only when timed selection is
	 * not suppressed.
	 */
	static final int TIMED_SELECTION_TAB =  2;
	static final String TIMED_SELECTION_DEFAULT =  "10"; //$NON-NLS-1$
		static final int NAME_COLUMN_WIDTH = 50;
	static final long HIGHLIGHT_DISPLAY_PERIOD = 500;
	static final int HIGHLIGHT_TIMER_DELAY = 500;
    /**
     * This is shared by every instance and read by isScreenSelected and getNextPage. It holds one
     * of the *BASED constants, or -1 before any selection.
     */
    public static int latestSelection = -1;
    public static Object oldVPData = null;

    public static final int TESTOBJECTBASED = 0;
    public static final int SCREENBASED = 1;
    public static final int REGIONBASED = 2;
    public static final int OCRBASED = 3;
	
	int selectedIndex = 0;
	
    final String MAGIC_HAND = Message.fmt("selectobjectwizardpage.magic_hand"); //$NON-NLS-1$
    final String TEST_OBJECT_BROWSER = Message.fmt("selectobjectwizardpage.test_object_browser"); //$NON-NLS-1$
    final String TIMED_SELECTION = Message.fmt("selectobjectwizardpage.time_delay"); //$NON-NLS-1$
    
	ISelectObjectWizard selectObjectWizard = null;
    ObjectMap objectMap = null;
    IRecordToolbar recordToolbar = null;
    String helpPage = null;
    boolean suppressTimedSelection = false;
    boolean forVPCreation = false;
    boolean pageTraversalCtrl = false;
    public static CachedTestObject screenTObj = null;
    public static boolean screenSelected = false;

	JDialog wizardDialog = null;
	Mouse mouse = null;
	Point savedLoc = null;

	TopLevelWindow selObjDialog = null;
	boolean wizardsFirstDisplay = false;

    TestObject highlightObj = null;
    long savedTime;
    Point savedCursorPosition = null;
    Point previousCursorPosition = null;
    Highlighter highlighter = null;
	TooltipWindow cursorTooltip = null;
    Timer highlightTimer = null;
	RecPropTableModel recPropTableModel = new RecPropTableModel();
    CountDown countDownThread = null;
    SelectObjectPreferences preferences = null;
    boolean showAutoAdvance = true;
	boolean displayedOnce = false;
	boolean stopCaching = false;
	Vector cachedHierarchy = null;
	
    FtDebug debug = new FtDebug("toolbar");	//$NON-NLS-1$
    
	//
	//  declaration of GUI variables
	//
	JPanel contentPane;
	DialogLabel selectionMethodLabel = null;
	JComboBox selectionMethodChoice = new JComboBox();
	FixedHeightPanel cardPanel;
	JPanel dropSelectPanel = new JPanel();
	JPanel timedSelectPanel = new JPanel();
	JPanel browseSelectPanel = new JPanel();
	FixedHeightTextArea descriptionLabel = new FixedHeightTextArea();
	FixedHeightTextArea screenDescriptionLabel = new FixedHeightTextArea();
	JPanel finderPanel = new JPanel();
	JLabel finderLabel = new JLabel();
	JButton finderButton = new JButton();
	JPanel screenVPPanel = new JPanel();
	JLabel screenVPLabel = new JLabel();
	JButton screenVPButton = new JButton();
	JPanel tscreenVPPanel = new JPanel();
	JLabel tscreenVPLabel = new JLabel();
	JButton tscreenVPButton = new JButton();
	JPanel autoAdvPanel = new JPanel();
	
	DialogCheckBox autoAdvance = null;
	FixedHeightTextArea timedDescriptionLabel = new FixedHeightTextArea();
	DialogCheckBox timedParentHierarchy = null;
	JPanel timedCounterPanel = new JPanel();
	JLabel timedCounterLabel = new JLabel();
	JTextField timedCounterText = new JTextField();
	JLabel timedFinderLabel = new JLabel();
	JPanel timedFinderPanel = new JPanel();
	JButton timedFinderButton = new JButton();
	DialogCheckBox timedAutoAdvance = null;
	JPanel timedStatusPanel = new JPanel();
	JLabel timedStatusLabel = new JLabel();
	FixedHeightTextField timedStatus = new FixedHeightTextField();
	JButton timedCancelButton = new JButton();
	JLabel mapDescriptionLabel1 = new JLabel();
	SelectObjectBrowser browser = null;
	/**
	 * Every setBorder call is ignored, including any made by the look and feel. The pane's only
	 * frame is mtoPanel's titled border.
	 */
	JScrollPane recPropScrollPane = new JScrollPane() {
		@Override
		public void setBorder(Border b) {
			// don't allow the border to be set
		}
	};
	JTable recPropTable = new MyJTable(recPropTableModel);
	//
	//  end GUI variables
	//
	
	class MyJTable extends JTable {
		RecPropTableModel recPropTableModel;
		public MyJTable(RecPropTableModel recPropTableModel) {
			this.recPropTableModel = recPropTableModel;
		}
		@Override
		public boolean isFocusTraversable() {
			// An empty table is skipped by focus traversal.
			return recPropTableModel.getRowCount() > 0;
		}
	}
	
	/*  public SelectObjectWizardPage(IRecordToolbar recordToolbar)
	 *	additional constructor for use with recording toolbar
	 */
    public SelectObjectWizardPage(IRecordToolbar recordToolbar) {
        this(recordToolbar, "SelectObjectTabDB.htm"); //$NON-NLS-1$
    }

	/**
	 * public SelectObjectWizardPage(IRecordToolbar recordToolbar, String helpPage)
	 * additional constructor for use with recording toolbar and a help page
	 */
    public SelectObjectWizardPage(IRecordToolbar recordToolbar, String helpPage) {
		super(PAGE_NAME);
		commonInit(helpPage);
        this.recordToolbar = recordToolbar;
        this.objectMap = null;
    }
	/**
	 *  constructor accepting an ObjectMap object
	 *
	 * @param objectMap the objectMap
	 */
    public SelectObjectWizardPage(ObjectMap objectMap) {
        this(objectMap, "SelectObjectTabDB.htm"); //$NON-NLS-1$
    }

    public SelectObjectWizardPage(ObjectMap objectMap, boolean pageTraversalCtrl) {
        this(objectMap, "SelectObjectTabDB.htm"); //$NON-NLS-1$
        this.pageTraversalCtrl = pageTraversalCtrl;
    }

	/**
	 *  constructor accepting an ObjectMap object and helpPage
	 *
	 * @param objectMap the objectMap
	 * @param helpPage the help page url
	 */
    public SelectObjectWizardPage(ObjectMap objectMap, String helpPage) {
        this(objectMap, helpPage, false);
    }
	/**
	 *  constructor accepting an ObjectMap object and helpPage and a boolean
	 *  to suppress timedSelection features
	 *
	 * @param objectMap the objectMap
	 * @param helpPage the help page URL
	 * @param suppressTimedSelection true to leave out the timed selection method
	 */
    public SelectObjectWizardPage(ObjectMap objectMap, String helpPage, boolean suppressTimedSelection) {
		super(PAGE_NAME);
		commonInit(helpPage);
        this.objectMap = objectMap;
        this.recordToolbar = null;
		this.suppressTimedSelection = suppressTimedSelection;
    }

	private void commonInit(String helpPage) {
        this.helpPage = helpPage;
		// The page stays incomplete until a selection yields recognition properties or a screen
		// capture finishes.
		setPageComplete(false);
		setTitle(Message.fmt("selectobjectwizardpage.page_title")); //$NON-NLS-1$
		setDescription(Message.fmt("selectobjectwizardpage.page_description")); //$NON-NLS-1$
	}
	
	/**
	 * Set the forVPCreation flag
	 *
	 * @param onlyShowVpOptions
	 */
	public void setForVPCreation(boolean onlyShowVpOptions) {
		forVPCreation = onlyShowVpOptions;
	}


	/**
	 * The <code>SelectObjectWizardPage</code> implementation of this 
	 * <code>IDialogPage</code> method creates a new composite with controls for
	 * handling TestObject selection.
	 */
	public Container createControl(Container parent) {
		//
		//  initialize components
		//
		contentPane = new JPanel();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		//
		//  Put up content label and dropdown list, init size
		//
		selectionMethodLabel = new DialogLabel(Message.fmt("selectobjectwizardpage.selection_method_label"), Message.fmt("selectobjectwizardpage.selection_method_label.mnemonic"), selectionMethodChoice); //$NON-NLS-2$ //$NON-NLS-1$
		selectionMethodLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		contentPane.add(selectionMethodLabel);
		
		selectionMethodChoice.addItem(MAGIC_HAND);
		selectionMethodChoice.addItem(TEST_OBJECT_BROWSER);
		if (! suppressTimedSelection) {
			selectionMethodChoice.addItem(TIMED_SELECTION);
		}
		selectionMethodChoice.setSelectedIndex(0);
		selectionMethodChoice.addActionListener(new SelectionMethodListener());
		selectionMethodChoice.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
		// BoxLayout respects the maximum size, so this stops the combo from stretching vertically.
		selectionMethodChoice.setMaximumSize(new Dimension(1024, 26));
		contentPane.add(selectionMethodChoice);
		contentPane.add(Box.createVerticalStrut(5));
		
		//
		//  Now add card panel holding one page per selection method
		//
		cardPanel = new FixedHeightPanel();
		cardPanel.setLayout(new CardLayout());
		cardPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		cardPanel.add(MAGIC_HAND, dropSelectPanel);
		cardPanel.add(TEST_OBJECT_BROWSER, browseSelectPanel);
		// The timed card is added even when its combo item is suppressed. This keeps card indexes
		// 0 to 2 in line with combo indexes.
		cardPanel.add(TIMED_SELECTION, timedSelectPanel);
		cardPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), Message.fmt("selectobjectwizardpage.select_object_action"), TitledBorder.LEFT, TitledBorder.TOP)); //$NON-NLS-1$ //$NON-NLS-2$
		contentPane.add(cardPanel);

		//
		//  Now set up DropSelect panel, 
		//
		//  description label
		descriptionLabel.setText(Message.fmt("selectobjectwizardpage.dropselect.description")); //$NON-NLS-1$
		descriptionLabel.getAccessibleContext().setAccessibleDescription(descriptionLabel.getText());
		//  finder label
		finderLabel.setText(Message.fmt("selectobjectwizardpage.finderlabel")); //$NON-NLS-1$
		//  finder button
		finderButton.setIcon(UiUtil.createImageIcon("select_object_16")); //$NON-NLS-1$
		finderButton.getAccessibleContext().setAccessibleName(finderLabel.getText());
		Dimension buttonSize = finderButton.getPreferredSize();
		// The compound assignment truncates to int: a height of 25 becomes 37. The button is then
		// made square.
		buttonSize.height *= 1.5;
		buttonSize.width = buttonSize.height;
		finderButton.setPreferredSize(buttonSize);
		
		SymMouse aSymMouse = new SymMouse();
		finderButton.addMouseListener(aSymMouse);
		
		finderPanel.setLayout(new BoxLayout(finderPanel, BoxLayout.X_AXIS));
		finderPanel.add(finderLabel);
		finderPanel.add(Box.createHorizontalStrut(15));
		finderPanel.add(finderButton);
		finderPanel.add(Box.createGlue());
		// Capping at the preferred size keeps BoxLayout from stretching the row.
		finderPanel.setMaximumSize(finderPanel.getPreferredSize());

		// screen VP label and button

		ButtonListener buttonListener = new ButtonListener();
		if(forVPCreation) {
			// description
			screenDescriptionLabel.setText(Message.fmt("selectobjectwizardpage.capturescreen.description")); //$NON-NLS-1$
			screenDescriptionLabel.getAccessibleContext().setAccessibleDescription(screenDescriptionLabel.getText());
			//  screen VP label
			screenVPLabel.setText(Message.fmt("selectobjectwizardpage.screenvplabel")); //$NON-NLS-1$
			//  screen VP button
			screenVPButton.setIcon(UiUtil.createImageIcon("capture_screen")); //$NON-NLS-1$
			screenVPButton.getAccessibleContext().setAccessibleName(screenVPLabel.getText());
			screenVPButton.setPreferredSize(buttonSize);
			screenVPButton.addActionListener(buttonListener);
		
			screenVPPanel.setLayout(new BoxLayout(screenVPPanel, BoxLayout.X_AXIS));
			screenVPPanel.add(screenVPLabel);
			screenVPPanel.add(Box.createHorizontalStrut(10));
			screenVPPanel.add(screenVPButton);
			screenVPPanel.add(Box.createGlue());
			screenVPPanel.setMaximumSize(screenVPPanel.getPreferredSize());
		}
		
		autoAdvance = new DialogCheckBox(Message.fmt("selectobjectwizardpage.autoadvance"), Message.fmt("selectobjectwizardpage.autoadvance.mnemonic")); //$NON-NLS-2$ //$NON-NLS-1$
		// createControl requires setSelectObjectWizard to have been called. forVPCreation and
		// showAutoAdvance are read only here, so they must be set beforehand.
		boolean advance = selectObjectWizard.getSelectObjectPreferences().isAutoAdvance();
		autoAdvance.setSelected(advance);
		// set up checkbox listeners
		CheckBoxListener myCheckBoxListener = new CheckBoxListener();
		autoAdvance.addItemListener(myCheckBoxListener);

		//  assemble panel
		dropSelectPanel.setLayout(new BoxLayout(dropSelectPanel, BoxLayout.Y_AXIS));
		dropSelectPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 10));
		JScrollPane descriptionPane = new JScrollPane();
		descriptionPane.setBorder(BorderFactory.createEmptyBorder());
		descriptionPane.getViewport().add(descriptionLabel);
		dropSelectPanel.add(descriptionPane);
		dropSelectPanel.add(Box.createVerticalStrut(10));
		dropSelectPanel.add(finderPanel);
		dropSelectPanel.add(Box.createVerticalStrut(10));
		dropSelectPanel.add(Box.createHorizontalStrut(30));
		JScrollPane screenDescriptionPane = new JScrollPane();
		screenDescriptionPane.setBorder(BorderFactory.createEmptyBorder());
		if(forVPCreation) {
			screenDescriptionPane.getViewport().add(screenDescriptionLabel);
			dropSelectPanel.add(screenDescriptionPane);
			dropSelectPanel.add(Box.createVerticalStrut(10));
			dropSelectPanel.add(screenVPPanel);
		}
		dropSelectPanel.add(Box.createVerticalStrut(10));
		//  auto advance checkbox only if it is to be shown
		if(showAutoAdvance)
			dropSelectPanel.add(autoAdvance);
		dropSelectPanel.add(Box.createGlue());
		
		//  set color, alignment, etc.
		descriptionLabel.setFont(contentPane.getFont());
		descriptionLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		descriptionLabel.setLineWrap(true);
		descriptionLabel.setWrapStyleWord(true);
		descriptionLabel.setEditable(false);
		descriptionLabel.setOpaque(false);
		finderPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		if(forVPCreation) {
			screenDescriptionLabel.setFont(contentPane.getFont());
			screenDescriptionLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			screenDescriptionLabel.setLineWrap(true);
			screenDescriptionLabel.setWrapStyleWord(true);
			screenDescriptionLabel.setEditable(false);
			screenDescriptionLabel.setOpaque(false);
			screenVPPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		}
		autoAdvance.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
		
		//
		//  Now add BrowseSelect panel, create all components
		//
		
		browser = new SelectObjectBrowser(this, getSelectObjectWizard().getTestObjectManager(), false);
		//  assembly panel
		browseSelectPanel.setLayout(new BoxLayout(browseSelectPanel, BoxLayout.Y_AXIS));
		browseSelectPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
		browseSelectPanel.add(mapDescriptionLabel1);
		browseSelectPanel.add(Box.createVerticalStrut(5));
		browseSelectPanel.add(browser);
		//  set color, alignment, etc
		mapDescriptionLabel1.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		browser.setAlignmentX(SelectObjectBrowser.LEFT_ALIGNMENT);
		
		//
		//  Now add Timed Select panel
		//
		//  Description
		timedDescriptionLabel.setText(Message.fmt("selectobjectwizardpage.timedselect.description")); //$NON-NLS-1$
		timedDescriptionLabel.setRows(4);
		//  Parent Hierarchy checkbox
		timedParentHierarchy = new DialogCheckBox(Message.fmt("selectobjectwizardpage.timedselect.parent_hierarchy"), Message.fmt("selectobjectwizardpage.timedselect.parent_hierarchy.mnemonic")); //$NON-NLS-2$ //$NON-NLS-1$
		//  Counter 
		timedCounterLabel.setText(Message.fmt("selectobjectwizardpage.timedselect.timer_label")); //$NON-NLS-1$
		timedSelectPanel.add(timedCounterLabel);
		timedCounterText.setText(TIMED_SELECTION_DEFAULT);
		//  make the counter text box same width as buttons for a very nice look
		timedCounterText.setPreferredSize(new Dimension(buttonSize.width - 1, timedCounterText.getPreferredSize().height));
		timedCounterPanel.setLayout(new BoxLayout(timedCounterPanel, BoxLayout.X_AXIS));
		timedCounterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		timedCounterPanel.add(timedCounterLabel);
		timedCounterPanel.add(Box.createHorizontalStrut(10));
		timedCounterPanel.add(Box.createGlue());
		timedCounterPanel.add(timedCounterText);
		//  Finder label
		timedFinderLabel.setText(Message.fmt("selectobjectwizardpage.finderlabel")); //$NON-NLS-1$
		//  Finder Button
		timedFinderButton.setIcon(UiUtil.createImageIcon("select_object_16")); //$NON-NLS-1$
		timedFinderButton.getAccessibleContext().setAccessibleName(timedFinderLabel.getText());
		timedFinderButton.setPreferredSize(buttonSize);
		timedFinderButton.addMouseListener(aSymMouse);
		timedFinderPanel.setLayout(new BoxLayout(timedFinderPanel, BoxLayout.X_AXIS));
		timedFinderPanel.add(timedFinderLabel);
		timedFinderPanel.add(Box.createHorizontalStrut(10));
		timedFinderPanel.add(Box.createGlue());
		timedFinderPanel.add(timedFinderButton);
		
		// screen VP label and button
		if(forVPCreation) {
			tscreenVPLabel.setText(Message.fmt("selectobjectwizardpage.screenvplabel")); //$NON-NLS-1$
			tscreenVPButton.setIcon(UiUtil.createImageIcon("capture_screen_image_16")); //$NON-NLS-1$
			tscreenVPButton.getAccessibleContext().setAccessibleName(tscreenVPLabel.getText());
			tscreenVPButton.setPreferredSize(buttonSize);
			tscreenVPButton.addActionListener(buttonListener);
			tscreenVPPanel.setLayout(new BoxLayout(tscreenVPPanel, BoxLayout.X_AXIS));
			tscreenVPPanel.add(tscreenVPLabel);
			tscreenVPPanel.add(Box.createHorizontalStrut(10));
			tscreenVPPanel.add(tscreenVPButton);
			tscreenVPPanel.add(Box.createGlue());
			tscreenVPPanel.setMaximumSize(tscreenVPPanel.getPreferredSize());
		}
		
		
		//  match width of counter and finder panels so they will look nice in a Y_AXIS BoxLayout panel
		int width = Math.max(timedCounterPanel.getPreferredSize().width, timedFinderPanel.getPreferredSize().width);
		timedCounterPanel.setMaximumSize(new Dimension(width, timedCounterPanel.getPreferredSize().height));
		timedFinderPanel.setMaximumSize(new Dimension(width, timedFinderPanel.getPreferredSize().height));
		
		//  Auto Advance check box
		timedAutoAdvance = new DialogCheckBox(Message.fmt("selectobjectwizardpage.autoadvance"), Message.fmt("selectobjectwizardpage.autoadvance.mnemonic")); //$NON-NLS-2$ //$NON-NLS-1$
		timedAutoAdvance.setSelected(advance);
		timedAutoAdvance.addItemListener(myCheckBoxListener);
		//  Status panel (initially disabled)
		timedStatusLabel.setText(Message.fmt("selectobjectwizardpage.timedselect.status")); //$NON-NLS-1$
		timedStatusLabel.setEnabled(false);
		timedStatus.setEnabled(false);
		timedStatusPanel.setLayout(new BoxLayout(timedStatusPanel, BoxLayout.X_AXIS));
		timedStatusPanel.add(timedStatusLabel);
		timedStatusPanel.add(Box.createHorizontalStrut(10));
		timedStatusPanel.add(timedStatus);
		//  Cancel Button
		timedCancelButton.setText(Message.fmt("selectobjectwizardpage.timedselect.cancel")); //$NON-NLS-1$
		timedCancelButton.setEnabled(false);
		timedCancelButton.addActionListener(new CancelActionListener());
		//  assemble panel
		timedSelectPanel.setLayout(new BoxLayout(timedSelectPanel, BoxLayout.Y_AXIS));
		timedSelectPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
		JScrollPane timedDescriptionPane = new JScrollPane();
		timedDescriptionPane.setBorder(BorderFactory.createEmptyBorder());
		timedDescriptionPane.getViewport().add(timedDescriptionLabel);
		timedSelectPanel.add(timedDescriptionPane);
		timedSelectPanel.add(Box.createVerticalStrut(15));
		timedSelectPanel.add(timedCounterPanel);
		timedSelectPanel.add(Box.createVerticalStrut(3));
		timedSelectPanel.add(timedFinderPanel);
		timedSelectPanel.add(Box.createVerticalStrut(3));
		timedSelectPanel.add(timedParentHierarchy);
		if(forVPCreation) {
			timedSelectPanel.add(tscreenVPPanel);
		}
		timedSelectPanel.add(Box.createVerticalStrut(3));
		//  auto advance checkbox only if it is to be shown
		if(showAutoAdvance) {
			timedSelectPanel.add(Box.createVerticalStrut(3));
			timedSelectPanel.add(timedAutoAdvance);
		}
		timedSelectPanel.add(Box.createVerticalStrut(15));
		timedSelectPanel.add(timedStatusPanel);
		timedSelectPanel.add(Box.createVerticalStrut(3));
		timedSelectPanel.add(timedCancelButton);
		timedSelectPanel.add(Box.createGlue());

		//  Set alignment, etc
		timedDescriptionLabel.setFont(contentPane.getFont());
		timedDescriptionLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		timedDescriptionLabel.setLineWrap(true);
		timedDescriptionLabel.setWrapStyleWord(true);
		timedDescriptionLabel.setEditable(false);
		timedDescriptionLabel.setOpaque(false);
		timedParentHierarchy.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
		timedCounterPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		timedFinderPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		if(forVPCreation) {
			tscreenVPPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		}
		timedAutoAdvance.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
		timedStatusPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		timedCancelButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
		
		//
		//  Now Add Recognition Properties panel
		//
		contentPane.add(Box.createVerticalStrut(5));
		//  container panel
		JPanel mtoPanel = new JPanel();
		mtoPanel.setLayout(new BorderLayout());
		mtoPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		mtoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), Message.fmt("selectobjectwizardpage.recognition_properties.label"), TitledBorder.LEFT, TitledBorder.TOP)); //$NON-NLS-1$ //$NON-NLS-2$
		mtoPanel.setPreferredSize(new Dimension(cardPanel.getPreferredSize().width, 100));
	
		recPropScrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		recPropScrollPane.setPreferredSize(new Dimension(cardPanel.getPreferredSize().width, 90));
		recPropScrollPane.setOpaque(true);
		mtoPanel.add(recPropScrollPane, BorderLayout.CENTER);

		//  table
		recPropTable.setRowSelectionAllowed(false);
		recPropTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		recPropTable.setModel(recPropTableModel);
		setRecPropTableColumnSizes(recPropTable, recPropScrollPane);
		recPropTable.setIntercellSpacing(new Dimension());
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)recPropTable.getTableHeader().getDefaultRenderer();
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		renderer.setVerticalAlignment(DefaultTableCellRenderer.BOTTOM);
		recPropScrollPane.getViewport().add(recPropTable);
		contentPane.add(mtoPanel);

		setCardPanelSize();
		
		return contentPane;
	}
	
	private void setCardPanelSize()
	{
		Dimension dimDrop = dropSelectPanel.getPreferredSize();
		Dimension dimTimed = timedSelectPanel.getPreferredSize();
		// Every card, the browser card included, is sized to the larger of the magic hand and
		// timed cards in each dimension.
		Dimension dimUnion = new Dimension(Math.max(dimDrop.width, dimTimed.width), Math.max(dimDrop.height, dimTimed.height));
		
		int cardCount = cardPanel.getComponentCount();
		for (int i=0;i<cardCount;i++)
		{
			Component comp = cardPanel.getComponent(i);
			comp.setSize(dimUnion);
		}
	}
	/**
	 *  called when the help button on the wizard dialog is hit
	 *
	 */
	@Override
	public void performHelp() {
		try {
            UiUtil.showHelpInBrowser(this.helpPage);
        }
        catch(Exception e) {
            debug.warning(e.toString());
        }
	}
	
	/**
	 * Get the select object wizard object.  This is the one that contains the 
	 * selected object.
	 */
	public ISelectObjectWizard getSelectObjectWizard() {
		return selectObjectWizard;
	}
	/**
	 * Sets the wizard for this object selection wizard page. This is used to
	 * relate the wizard page to the overall select object wizard.
	 * 
	 * <p>Implements <code>ISelectObject</code></p>
	 *
	 */
	public void setSelectObjectWizard(ISelectObjectWizard newWizard) {
		selectObjectWizard = newWizard;
	}

	/**
	 * Set the selected object in the select object wizard.
	 * 
	 * <p>Implements <code>ISelectObject</code></p>
	 * 
	 * @param obj the cached test object identifying a GUI object
	 */
	public boolean setSelectedObject(CachedTestObject obj) {

		ISelectObjectWizard selWiz = getSelectObjectWizard();
		// The cached hierarchy is cleared on every selection. CountDown therefore sets its
		// hierarchy only after this method returns true.
		selWiz.setCachedObjectHierarchy(null);
		selWiz.setSelectedObject(obj);
		selWiz.setScriptCommandFlags(obj == null ? null : obj.getScriptCommandFlags());
		boolean success = populateModel(obj);
		// If populating fails, the page keeps its previous completion state, but the wizard
		// already holds the new object.
		if (success) {
			// The page is complete only when the object yielded at least one recognition property
			// row.
			boolean complete = (recPropTableModel.getRowCount() > 0) ? true : false;
			setPageComplete(complete);
		}
		return success;
	}

	private boolean populateModel(CachedTestObject obj)
	{
		return populateModel(obj, 0);
	}
	/**
	 * This method populates the Recognition Properties table (represented by RecPropTable).
	 * 	 
	 */
	private boolean populateModel(CachedTestObject obj, int retries)
	{
		try
		{
			recPropTableModel.populateModel(obj);
			return true;
		}
		catch(RationalTestError e)
		{
			// Starting from 0, this allows seven attempts (retries 0 to 6), with 100 ms between
			// them, about 600 ms in all. An interrupted sleep is ignored and the retry still
			// happens.
			if (retries > 5)
				return false;
			//wait for 100 ms
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e1)
			{
			}
			retries++;
			return populateModel(obj, retries);
		}
	}

	/**
	 * This method is called when the wizard page is selected by the user using the Back or Next button in the 
	 * wizard container.  It initializes the dialog based on information set in the 
	 * wizard by other wizard pages.
	 */
	@Override
	public void aboutToDisplay() {
		// The dialog is looked up once. selectObject, releaseMouse and setSelected all use
		// wizardDialog, which is null if no JDialog ancestor exists.
		if (! displayedOnce) {
			displayedOnce = true;
			// keep reference to wizard dialog for later use
			wizardDialog = getWizardDialog();
		}	
		// During a baseline update, only the buttons matching the old VP's kind stay enabled. A VP
		// whose test data description is "Screen" can only be redone by screen capture.
		if( CreateVP.fromUpdateBaseline() ) {
			oldVPData = CreateVP.getOldVP();
			boolean isScreen = false;
			if(oldVPData instanceof TestData) {
				isScreen = ((TestData)oldVPData).getDescription().equals("Screen"); //$NON-NLS-1$
			}
			else if(oldVPData instanceof FtVerificationPointData) {
				TestData testData = ((FtVerificationPointData)oldVPData).getTestData();
				if(testData != null) {
					String temp = testData.getDescription();
					if(temp != null)
						isScreen = temp.equals("Screen"); //$NON-NLS-1$
				}
			}
			finderButton.setEnabled(!isScreen);
			timedFinderButton.setEnabled(!isScreen);
			screenVPButton.setEnabled(isScreen);
			tscreenVPButton.setEnabled(isScreen);
		}
		else if ( !( oldVPData instanceof FtVerificationPointData ) ){
			debug.debug("SelectObjWizPage : aboutToDisplay : Form update VP, but wrong VP object"); //$NON-NLS-1$
		}
	} //aboutToDisplay()

	/**
	 * The <code>SelectObjectWizardPage</code> implementation of this 
	 * <code>IWizardPage</code> method. Returns the VP image page for a screen selection
	 * or a baseline update, the object hierarchy page after a timed selection with a
	 * cached hierarchy, and otherwise the page following the object hierarchy page.
	 *
	 * @return the next wizard page
	 */
	@Override
	public IWizardPage getNextPage() {
		IWizardPage nextPage = null;
		int tabIndex = selectedIndex;
		ISelectObjectWizard wizard = getSelectObjectWizard();
		Vector cachedObjectHierarchy = wizard.getCachedObjectHierarchy();
		// A screen selection or a baseline update always leads to the VP image page.
		if (latestSelection == SCREENBASED || CreateVP.fromUpdateBaseline()) {
			nextPage = wizard.getPage("VPImageWizardPage"); //$NON-NLS-1$
		}
		else if (tabIndex == TIMED_SELECTION_TAB && cachedObjectHierarchy != null
			 && cachedObjectHierarchy.size() > 1) {
			nextPage = wizard.getPage("ObjectHierarchyWizardPage");
		}
		if (nextPage == null) {
			// With pageTraversalCtrl, the wizard's own order after this page wins. Otherwise the
			// page after the hierarchy page is used.
			if (pageTraversalCtrl) {
				nextPage = wizard.getNextPage(this);
			}
			if (nextPage == null) {
				IWizardPage page = wizard.getPage("ObjectHierarchyWizardPage");
				nextPage = wizard.getNextPage(page);
			}
		}
		return nextPage;
	}

	/**
	 * Starts object selection with the mouse before the wizard has been displayed.
	 */
	public void startInObjectSelection() {
		selectObject(true);
	}

	public void setShowAutoAdvance( boolean state ){
		showAutoAdvance = state;
	}

	/**
	 * Inner class for defining behaviour for mouse clicks on magic hand and time.
	 */
	class SymMouse extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			if (object == finderButton ) {
				// Both finder buttons act on press, not click. Each resets a previous screen-based
				// selection to object-based.
				latestSelection = TESTOBJECTBASED;
				selectObject(false);
			} else if (object == timedFinderButton) {
				latestSelection = TESTOBJECTBASED;
				doTimedObjectSelection();
			}
		}
	}

	/**
	 * Called to determine if screen is selected.
	 */
	public static boolean isScreenSelected() {
		if(latestSelection == SCREENBASED)
			return true;
		return false;
	}

	// create an image of the screen and set it as the selected object
	CachedTestObject captureScreenImage() {
		//  perform this section unconditionally, every time so that tooltip shows up properly
		getSelectObjectWizard().setSelectedObjectProperties(null);
		// move dialog to bottom right so that we get a clean screen image
		JDialog wizard = (JDialog) getSelectObjectWizard().getContainer();
		Point origpt = wizard.getLocationOnScreen();
		Point point = new Point(origpt);
		Dimension origdim = wizard.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		TopLevelWindow topWindow = null;
		Rectangle topWindowRect = null;
		TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
		TestObject testObj = RootTestObject.getScreenTestObject();
		CachedTestObject cto = new CachedTestObject(testObj, testObjMgr);
		cto.setRepresentingScreen(true);
		Screen scr = (Screen) RootTestObject.getRootTestObject().getScreen();
		if(!OperatingSystem.isWindows()) {
			point.x += origdim.width/2;
			point.y += origdim.height/2;
			point.x = Math.max(point.x, 0);
			point.y = Math.max(point.y, 0);
			topWindow = new TopLevelWindow( point );
			topWindowRect = topWindow.getScreenRectangle();
			topWindow.moveWindow(  screenSize.width, screenSize.height, topWindowRect.width, topWindowRect.height);
		}
		else 
			wizard.setLocation(screenSize.width, screenSize.height);
		try {
			int sleep_time = 10;
			if (!OperatingSystem.isWindows()) {
				boolean hideOnNext = false;
				Rectangle rect = scr.getScreenRectangle();
				Highlighter hlight = Highlighter.create(rect);
				sleep_time = 200;
				Thread.sleep(sleep_time);
				// Six toggles at 200 ms give three flashes. Off Windows, the image is taken about
				// 1600 ms after the dialog moved: 200 + 6 × 200 + 200.
				for (int i = 0; i < 6; i++) {  // every 200 ms. 3 times
					if (hideOnNext) 
						hlight.hide();
					else
						hlight.show();
					hideOnNext = ! hideOnNext;
					Thread.sleep(sleep_time);
				}
				Thread.sleep(sleep_time);
			} else {
				// On Windows there is only a 10 ms pause and a single screen highlight before the
				// image.
				Thread.sleep(sleep_time);
				scr.highlight(scr.getScreenRectangle());
			}
			cto.getImage();
			Thread.sleep(sleep_time);
			cto.setRepresentingScreen(true);
			screenTObj = cto;
		} catch (InterruptedException ie) {
		} finally {
			// move dialog back to original location 
			if (OperatingSystem.isWindows()) {
				wizard.setLocation(origpt.x, origpt.y);
			}
			else {
				topWindow.moveWindow(    origpt.x, origpt.y, topWindowRect.width, topWindowRect.height );
			}
		}
		
		// The table is filled from the screen object, so page completion depends on its properties
		// as for any selection.
		setSelectedObject(screenTObj);

		return cto;
	}
	
	/**
	 * The wizard's cached properties are cleared first. isObjectInteresting reuses them when they
	 * are non-null, so stale properties from an earlier selection would be kept.
	 */
	void selectObject(boolean wizardNotDisplayedYet) {
		//  perform this section unconditionally, every time so that tooltip shows up properly
		getSelectObjectWizard().setSelectedObjectProperties(null);
		//
		//  now fix the wizard and set up the selection-mode feedback
		//
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if(wizardNotDisplayedYet) {
			latestSelection = TESTOBJECTBASED;
			// When starting before the wizard was shown, the dialog is parked with only a 5-pixel
			// corner on screen and made non-modal. releaseMouse makes it modal again.
			wizardDialog.setLocation(screenSize.width - 5,screenSize.height - 5);
			wizardDialog.setModal(false);
			wizardDialog.setVisible(true);
			wizardsFirstDisplay = true;
		}
		else
			wizardsFirstDisplay = false;
		highlightObj = null;
		savedTime = 0;	
		savedCursorPosition = null;
		previousCursorPosition = new Point();
		highlighter = createHighlight();
		cursorTooltip = createCursorTooltip();
		// The timer fires every 500 ms. Together with HIGHLIGHT_DISPLAY_PERIOD this means at most
		// about two object lookups per second.
		highlightTimer = new Timer(HIGHLIGHT_TIMER_DELAY, new HighlightActionListener());
		highlightTimer.setRepeats(true);
		highlightTimer.start();
		//  now kick off the capture of the mouse
		Point point = wizardDialog.getLocationOnScreen();
		Dimension dim = wizardDialog.getSize();
		// The point has to fall inside the wizard dialog so TopLevelWindow finds it. It is the
		// dialog's centre off Windows and 2 pixels in from the corner on Windows. It is clamped to
		// 0 because the dialog can sit partly at negative coordinates.
		if( !OperatingSystem.isWindows() ) {
			point.x += dim.width/2;
			point.y += dim.height/2;
		}
		else {
			point.x += 2;
			point.y += 2;
		}
		point.x = Math.max(point.x, 0);
		point.y = Math.max(point.y, 0);
		selObjDialog = new TopLevelWindow(point);

		
		mouse = new Mouse();
		savedLoc = wizardDialog.getLocation();

		// The condition here and the one in releaseMouse must stay identical. The dialog has to be
		// restored by the same means that moved it: the native window through selObjDialog, or the
		// Swing dialog through setLocation.
		if (! OperatingSystem.isWindows()
		      && (System.getProperty("java.version").startsWith("1.5")==false)) {
			Rectangle rect = selObjDialog.getScreenRectangle();
			selObjDialog.moveWindow(  screenSize.width - 5, screenSize.height - 5,
								      rect.width, rect.height);
		  	mouse.capture(selObjDialog, this);
		}
		else {
			mouse.capture(selObjDialog, this);
			wizardDialog.setLocation(screenSize.width - 5, screenSize.height - 5);
		}
	}

	void doTimedObjectSelection() {
		// A non-null countDownThread means a countdown is running, so a second press is ignored.
		// run clears it when it finishes.
		if (countDownThread != null) {
			return;  // we're already counting down
		}
		try {
			int delay = Integer.parseInt(timedCounterText.getText());
			// Zero and negative delays are rejected here. Non-numeric text is reported through the
			// NumberFormatException handler.
			if (delay <= 0) {
				String msg = Message.fmt("selectobjectwizardpage.timedselect.time_input_range_invalid", Message.fmt("selectobjectwizardpage.timedselect.timer_label")); //$NON-NLS-1$ //$NON-NLS-2$
				String[] messageArr = new String[1];
				messageArr[0] = msg;
				MessageDialog.show( contentPane, messageArr, getWizard().getWindowTitle(), 1, 1, null);							
			} else {
				getSelectObjectWizard().setSelectedObjectProperties(null);
				countDownThread = new CountDown(delay);
				countDownThread.start();
			}
		}
		catch (NumberFormatException e) {
			String msg = Message.fmt("selectobjectwizardpage.timedselect.time_input_invalid", Message.fmt("selectobjectwizardpage.timedselect.timer_label")); //$NON-NLS-1$ //$NON-NLS-2$
			String[] messageArr = new String[1];
			messageArr[0] = msg;
			MessageDialog.show( contentPane, messageArr, getWizard().getWindowTitle(), 1, 1, null);
		}
	}
	
	/**
	 * Inner class that defines event handling for Timed Selection button;  a new thread is spawned, 
	 * which decrements the counter to 0 and then grabs the mouse cursor coordinates.
	 */
	public class CountDown extends Thread {
		int seconds;
		
		/**
		 * CountDown handles the countdown for Timed Selection, as well as getting mouse cursor coordinates when the count reaches 0.
		 */
		public CountDown(int seconds) {
			this.seconds = seconds;
			// As a daemon, the countdown does not keep the JVM alive.
			setDaemon(true);
		}

		@Override
		public void run() {
			GlobalFtDebugLogging.logThreadStart(this);
			int i = seconds;
			// For a delay of 10, the field shows 10 down to 1 at one-second steps, then "0". An
			// interrupt breaks out early, but selection still follows.
			for (; i > 0; i--) {
				timedCounterText.setText(Integer.toString(i));
				try {
					Thread.sleep(1000);
				} catch (java.lang.InterruptedException ie) {
					break;
				}
			}
			timedCounterText.setText("0"); //$NON-NLS-1$
			
			// The delayed screen capture starts from this same countdown. The screen VP button in
			// the timed card sets latestSelection before starting it.
			if (latestSelection == SCREENBASED) {
				timedCounterText.setText(Integer.toString(seconds));
				countDownThread = null;
				screenTObj = captureScreenImage();
				setPageComplete(true); 
				advanceToNextPageIfSupposedTo();
			}
			else {
				// The wizard is moved to the screen size position, past the bottom-right corner,
				// while the object under the cursor is resolved. It is put back at origpt at the
				// end.
				Point origpt = ((JDialog) getSelectObjectWizard().getContainer()).getLocationOnScreen();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				((JDialog) getSelectObjectWizard().getContainer()).setLocation(screenSize.width, screenSize.height);
				//  now grab the screen coordinates of the cursor and try to resolve the object under the cursor
				Point pt = Mouse.getCursorPos();
				ClearscriptActionRecorder csActRecorder = ClearscriptActionRecorder.getInstance();
				if(null !=csActRecorder && null != pt){
					TopLevelWindow topWin = new TopLevelWindow(pt);
					// A cursor over a window flagged by isWindowInMTABrowserProcess ends the
					// countdown with no selection. The counter text, countDownThread and the
					// dialog position are restored first.
					if(csActRecorder.isWindowInMTABrowserProcess( topWin)){
						debug.debug("MTA: Ignoring time delayed VP on RQM browser window"); //$NON-NLS-1$
						timedCounterText.setText(Integer.toString(seconds));
						countDownThread = null;
						((JDialog) getSelectObjectWizard().getContainer()).setLocation( origpt );
						GlobalFtDebugLogging.logThreadEnd(this);
						return;
					}
				}
				TestObject testObj = null;
				CachedTestObject cachedTestObj = null;
				try {
					TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
					testObj = getObjectAtPoint(testObjMgr, pt, true);
					cachedTestObj = cacheObjects(testObj, testObjMgr);
					displayFlashingHighlight(testObj);
				}
				catch (WrappedException we) {
					String methodInfo = we.getContextDescription();
					String[] messages = new String[] {
						Message.fmt("testobjectmethodinvoker.wrappedexception.description"),  //$NON-NLS-1$
						Message.fmt("testobjectmethodinvoker.wrappedexception.detail1", methodInfo), //$NON-NLS-1$
						Message.fmt("testobjectmethodinvoker.wrappedexception.detail2"), //$NON-NLS-1$
						Message.fmt("testobjectmethodinvoker.wrappedexception.detail3"), //$NON-NLS-1$
						Message.fmt("testobjectmethodinvoker.wrappedexception.detail4"), //$NON-NLS-1$
						Message.fmt("testobjectmethodinvoker.wrappedexception.detail5") //$NON-NLS-1$
					};
					MessageDialog.show(messages, Message.fmt("product.error_title"), 1, 1, null, true);  //$NON-NLS-1$
				}
				catch (Exception e) {
					debug.debug("Exception thrown : " + e); //$NON-NLS-1$
				}
				int sleep_time = 200;
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException ie) {
					debug.debug("Exception thrown : " + ie); //$NON-NLS-1$
				}
				// The counter shows the original delay again, so the next timed selection uses the
				// same value. countDownThread is cleared before selection so another countdown can
				// start.
				timedCounterText.setText(Integer.toString(seconds));
				countDownThread = null;
				if(cachedTestObj != null) {
					if (setSelectedObject(cachedTestObj))  {
						// This must come after setSelectedObject, which resets the hierarchy to
						// null.
						getSelectObjectWizard().setCachedObjectHierarchy(cachedHierarchy);
						advanceToNextPageIfSupposedTo();
					}
				}
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException ie) {
					debug.debug("Exception thrown : " + ie); //$NON-NLS-1$
				}
	
				((JDialog) getSelectObjectWizard().getContainer()).setLocation( origpt );
			}
			GlobalFtDebugLogging.logThreadEnd(this);
		}
		
		/**
		 * cachedHierarchy always starts as a new Vector. The selected object comes first, followed
		 * by each mappable parent until there are none or Cancel sets stopCaching.
		 */
		public CachedTestObject cacheObjects(TestObject testObj, TestObjectManager testObjMgr) {
			CachedTestObject cachedTestObj;
			stopCaching = false;
			enableCachingUI(true);
			cachedHierarchy = new Vector();
			if (testObj == null) {
				enableCachingUI(false);
				return null;
			}
			timedStatus.setText(getDescription(testObj));
			boolean fetchParentHierarchy = timedParentHierarchy.isSelected();
			// objectMap is used when non-null; otherwise the object is created against
			// recordToolbar.
			cachedTestObj = (objectMap != null)
				? testObjMgr.createCachedTestObject(testObj, objectMap, fetchParentHierarchy)
				: testObjMgr.createCachedTestObject(testObj, recordToolbar, fetchParentHierarchy);
			cachedTestObj.loadData(false);
			cachedHierarchy.addElement(cachedTestObj);
			CachedTestObject parent = cachedTestObj.getMappableParent();
			// stopCaching is set from the Cancel button's listener while this loop runs on the
			// countdown thread.
			while (! stopCaching && parent != null) {
				timedStatus.setText(getDescription(parent, true));
				parent.loadData(! fetchParentHierarchy);
				cachedHierarchy.addElement(parent);
				parent = parent.getMappableParent();
			}
			if (forVPCreation) {
				cachedTestObj.getImage();
			}
			enableCachingUI(false);
			// A cancelled walk returns null even though the first object was loaded, so run makes
			// no selection.
			if (stopCaching) {
				cachedTestObj = null;
			}
			return cachedTestObj;
		}
		
		private String getDescription(TestObject testObj) {
            // This is shown if every lookup below throws.
            String result = "<???>"; //$NON-NLS-1$
            try {
                result = (String)ObjectManager.findObjectAndInvoke(true, testObj, "getDescriptiveName", null, null); //$NON-NLS-1$
                if (result == null) {
                    result = (String)ObjectManager.findObjectAndInvoke(true, testObj, "getRole", null, null); //$NON-NLS-1$
                    if(result == null)
                    	result = testObj.getObjectClassName();
                }
                         result = ProxyUtilities.convertToIdentifier(result, 64);
            }
            catch (Throwable t) {}
            return Message.fmt("selectobjectwizardpage.timed_status.selected_object", result); //$NON-NLS-1$
        }
        private String getDescription(CachedTestObject testObj, boolean isParent) {
            String result = "<???>";  //$NON-NLS-1$
            try {
                result = testObj.getDescriptiveName();
                if (result == null) {
                    result = testObj.getRole();
                    if (result == null) {
                    	result = testObj.getObjectClassName();
                    }
                }
            }
            catch (Throwable t) {}
           	// Only parent entries are wrapped in the parent message. Otherwise the raw name is
           	// returned.
           	return isParent ? Message.fmt("selectobjectwizardpage.timed_status.parent_object", result) : result; //$NON-NLS-1$
        }
	}

	/**
	 * Called by the Mouse object that has captured the mouse.  We only deal with mouse 
	 * movements for highlighting and mouse button events.  The Mouse object should
	 * always have a screen point to work with, either provided directly by the event or indirectly
	 * by asking the OperatingSystem for the mouse cursor location.
	 *
	 * <p>Implements <code>MouseCaptureListener</code>.</p>
	 */
	public void LLMouseEventOccurred (LLMouseEvent me) {
		// The branches act on me.kind: 3 is the move case, which only updates the highlight. 2 is
		// the button-up case, which makes the selection. 1 gives up the capture without selecting
		// anything.
		if (me.kind == 3) {
			ClearscriptActionRecorder csActRecorder = ClearscriptActionRecorder.getInstance();
			// Moves over windows that isWindowInMTABrowserProcess reports are dropped. The
			// highlight stays on the last object shown.
			if (null!= csActRecorder && csActRecorder.isWindowInMTABrowserProcess( me.window )){
				debug.debug("MTA: Mouse move event - Ignoring VP on RQM browser window"); //$NON-NLS-1$
				return;
			}
				
			// The highlight timer compares savedCursorPosition with previousCursorPosition. The
			// direct call below is throttled by isTimeToDisplayHighlight, so a fast move can be
			// skipped here and picked up by the next timer tick.
			savedCursorPosition = me.point;
		    displayHighlightAndTooltip(me.point);
	    }
		else if (me.kind == 1) {
				releaseMouse();
		} else if (me.kind == 2) {
			ClearscriptActionRecorder csActRecorder = ClearscriptActionRecorder.getInstance();
			// A button-up over such a window ends the capture without a selection.
			if (null!= csActRecorder && csActRecorder.isWindowInMTABrowserProcess( me.window )){
				debug.debug("MTA: Mouse button up event - Ignoring VP on RQM browser window"); //$NON-NLS-1$
				releaseMouse();
				return;
			}
			// Highlight and tooltip go away before the object lookup. releaseMouse calls this
			// again; the second call does nothing because every field is nulled on release.
			releaseHighlightAndTooltipResources();
			
			TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
			TestObject testObj = getObjectAtPoint(testObjMgr, me.point, true);
			//  construct cached object for it
			CachedTestObject cachedTestObj = testObjMgr.createCachedTestObject(testObj);
			// Auto-advance happens only if the recognition table was populated. The capture is
			// released either way.
			if(setSelectedObject(cachedTestObj)) {
				advanceToNextPageIfSupposedTo();
			}
			releaseMouse();
	    }
	}

	void advanceToNextPageIfSupposedTo() {
		if (isPageComplete() 
		 && showAutoAdvance 
		 && selectObjectWizard.getSelectObjectPreferences().isAutoAdvance()){
			// Advancing needs all three: a complete page, the checkbox being shown, and the shared
			// preference.
			getWizard().getContainer().showPage(getNextPage());
		}
	}


	/**
	 * Called by the Mouse object that has captured the mouse if there is a problem
	 * and the mouse cannot be captured.  
	 *
	 * <p>Implements <code>MouseCaptureListener</code>.</p>
	 */
	public void MouseCaptureFailed() {
		releaseMouse();
	}

	/**
	 * Called when the user picks an object in object-finder mode.
	 */
	private void releaseMouse() {
		//  de-allocate the mouse
		if (mouse != null) {
			mouse.release();
			mouse = null;
		}
		//  reset the wizard dialog to its original position
		if(wizardsFirstDisplay) {
			UiUtil.setLocation( wizardDialog );
			wizardDialog.setModal( true );
		}
		else {
			// This must match the condition in selectObject that moved the dialog.
			if (! OperatingSystem.isWindows()
			&&  ! System.getProperty("java.version").startsWith("1.5")) {
				Rectangle rect = selObjDialog.getScreenRectangle();
				selObjDialog.moveWindow( savedLoc.x, savedLoc.y, rect.width, rect.height);
			}
			else {
				wizardDialog.setLocation( savedLoc );
			}
		}
		// The dialog is shown again on every release, whichever way it was moved.
		wizardDialog.setVisible(true);
		releaseHighlightAndTooltipResources();
	}
	 
	/**
	 * method: releaseHighlightAndTooltipResources
	 * called when the user picks an object in object-finder mode.
	 */
	private void releaseHighlightAndTooltipResources() {
		if (highlightTimer != null) {
			highlightTimer.stop();
			highlightTimer = null;
		}
		if (highlighter != null) {
			highlighter.destroy();
			highlighter = null;
		}
		if (cursorTooltip != null) {
			cursorTooltip.destroy();
			cursorTooltip = null;
		}
	}

	/*
	 *  Rec Props methods
	 */
	/**
	 * method: setRecPropTableColumnSizes
	 * 	reset the Recognition Properties table column sizes
	 */	
	private void setRecPropTableColumnSizes(JTable table, JScrollPane scrollPane)
	{
		Dimension spDim = scrollPane.getSize();
		Insets spInsets = scrollPane.getInsets();
		int col1Width = NAME_COLUMN_WIDTH;
		// The name column is fixed at 50 and the value column takes the rest. For example, a pane
		// 400 wide with 1-pixel insets gives 400 − (50 + 1 + 1 + 2) = 346.
		int col2Width = spDim.width - (col1Width + spInsets.left + spInsets.right + 2);
		table.getColumnModel().getColumn(0).setPreferredWidth(col1Width);
		table.getColumnModel().getColumn(1).setPreferredWidth(col2Width);
	}
	
	/**
	 * Test to see if it's time to put up the highlight based on millisecond count
	 */
	boolean isTimeToDisplayHighlight() {
		long currentTime = System.currentTimeMillis();
		// The comparison is strictly greater. With savedTime 1000, a call at 1400 returns false
		// and one at 1501 returns true. selectObject resets savedTime to 0, so the first call
		// always passes.
		if (currentTime > savedTime + HIGHLIGHT_DISPLAY_PERIOD) {
			savedTime = currentTime;
			return true;
		}
		else {
			return false;
		}	  	
	}
	/**
	 * shows highlights around an object identified by coordinates passed to the method
	 *
	 * @param pt Point identifies the location to check for the presence of an object
	 */
	private synchronized void displayHighlightAndTooltip(Point pt) {
		if (isTimeToDisplayHighlight()) {
			TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
			TestObject testObj = getObjectAtPoint(testObjMgr, pt, true);
			if (testObj != null) {
				displayHighlightAndTooltip(testObj, pt);
			}
		}
	}

	/**
	 * displayHighlightAndTooltip
	 * shows highlights around an object identified by a TestObject passed to the method
	 *
	 * @param obj TestObject - identifies the object being highlighted
	 */
	private void displayHighlightAndTooltip(TestObject obj, Point pt) {
		// Clearing highlightObj makes the next non-null object highlight again, even if it is the
		// same one as before.
		if (obj == null) {
			hideHighlight();
			hideCursorTooltip();
			highlightObj = obj;
		}
		else {
			try {
				// The highlight is recomputed only when the object under the cursor changes.
				// highlightObj is updated before the rectangle is fetched, so an object that
				// throws below is not retried until another object has been hovered.
				if ((highlightObj == null) || (! obj.equals(highlightObj))) {
					highlightObj = obj;
					Rectangle bounds = ((GuiTestObject)highlightObj).getClippedScreenRectangle();
					if (bounds != null) {
						displayHighlight(bounds);
                    	String className = highlightObj.getObjectCustomClassName();
                    	if (className == null || className.equals("")) { //$NON-NLS-1$
                    		className = highlightObj.getObjectClassName();
                    	}
                    	if (OptionManager.getBoolean("rt.visual_script_enable")) { //$NON-NLS-1$
                    		// This gives "name (ShortClass )". For example, "javax.swing.JButton"
                    		// becomes "JButton". A name without a dot gives lastIndexOf -1, so the
                    		// full name is kept.
                    		className = highlightObj.getDescriptiveName() + " (" + className.substring(className.lastIndexOf(".")+1) + " )"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    	}
						displayCursorTooltip(className, new Point(bounds.x+bounds.width, bounds.y+bounds.height));
					}
					else {
						// An object without visible bounds hides the highlight and the tooltip.
						hideHighlight();
						hideCursorTooltip();
					}
				}
			}
			catch (RationalTestError rte) {}  // ignore
		}
	}
	/**
	 * displayHighlight
	 * shows highlights around an object identified by a Rectangle passed to the method
	 *
 	 * @param screenRect Rectangle - identifies the dimensions of the screen rectangle to be highlighted
	 */
	private void displayHighlight(Rectangle screenRect) {
		if (highlighter != null) {
			highlighter.move(screenRect);
		}
	}

	/**
	 * displayFlashingHighlight
	 * causes highlights around an object identified by a TestObject passed to the method to continually blink
	 *
	 * @param obj TestObject - identifies the object being highlighted
	 */
	private void displayFlashingHighlight(TestObject obj) {
		if (obj == null) {
			return;
		}
		Rectangle bounds = ((GuiTestObject)obj).getClippedScreenRectangle();
		if (bounds != null) {
			// No reference to this flashing highlight is kept.
			Highlighter.create(bounds, Highlight.getBorderColor(), Highlight.getBorderWidth(), Highlight.getFlashSpeed(), Highlight.getDisplayTime());
		}
	}

	/** 
	 * hideHighlight
	 * hides the current highlight
	 */
	private void hideHighlight() {
		if (highlighter != null) {
			highlighter.hide();
		}
	}

    private Highlighter createHighlight() {
		// The highlighter starts with a zero-size rectangle and is moved onto objects by
		// displayHighlight.
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		return Highlighter.create(rect, Highlight.getBorderColor(), Highlight.getBorderWidth());
  	}

	/**
	 * displayCursorTooltip
	 * shows a tooltip with the given text near the given screen coordinate
	 *
	 * @param text the tooltip text
	 * @param screenCoord the screen location for the tooltip
	 */
    private void displayCursorTooltip(String text, Point screenCoord) {
		if (cursorTooltip != null) {
			cursorTooltip.hide();
			cursorTooltip.setText(text);
			Rectangle bounds = cursorTooltip.getBounds();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			//  make sure tooltip is always displayed on screen
			int newx = Math.min(Math.max(0,screen.width - bounds.width), screenCoord.x);
			int newy = Math.min(Math.max(0,screen.height - bounds.height), screenCoord.y);
			cursorTooltip.move(newx, newy);
			cursorTooltip.show();
		}
   }

    /**
     * hideTooltip
     */
	private void hideCursorTooltip() {
		if (cursorTooltip != null) {
			cursorTooltip.hide();
		}
	}

	private TooltipWindow createCursorTooltip() {
		return new TooltipWindow();
	}

	// checkIfInteresting: only accept objects that have properties or test data types
	private synchronized TestObject getObjectAtPoint(TestObjectManager testObjMgr, Point pt, boolean checkIfInteresting) {
		// Starting at 5 allows six attempts. Five pauses of 50 ms add up to about 250 ms before
		// null is returned.
		return getObjectAtPoint(testObjMgr, pt, 5, checkIfInteresting);
	}
	private TestObject getObjectAtPoint(TestObjectManager testObjMgr, Point pt, int retries, boolean checkIfInteresting)
	{
		TestObject testObj = null;
		
		try
		{
			testObj = testObjMgr.getObjectAtPoint(pt.x, pt.y, checkIfInteresting);
			// A TimeoutTestObject is reported through the page error message, and no object is
			// selected.
			if (testObj != null 
			 && testObj instanceof TimeoutTestObject) {
				setErrorMessage(Message.fmt("selectobjectwizard.aut.unresponsive")); // AUT is not responding
				testObj = null;	
			}
			else if (testObj != null
				  && checkIfInteresting
				  && ! isObjectInteresting(testObj, getSelectObjectWizard())) {
				// An object without properties and without test data types brings up a dialog and
				// yields null.
				displayNotInterestingMessage();
				testObj = null;
			}
		}
		catch(RationalTestError e)
		{
			//retried all
			if (retries == 0)  
				return null;
			//wait a little bit for make it successful this time
			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException e1)
			{
			}
			retries--;
			testObj = getObjectAtPoint(testObjMgr, pt, retries, checkIfInteresting);
		}
		return testObj;
	}
	private boolean isObjectInteresting(TestObject testObj, ISelectObjectWizard selObjWiz) {
// 		if the object being selected doesn't have any properties or an array to
// 		describe its test data definition, there is no point in selecting it
 		if (testObj == null) {
			return false;
		}
		else {
			Hashtable properties = selObjWiz.getSelectedObjectProperties();
			if (properties == null) {
				properties = testObj.getProperties();
			}
			// One non-null value is enough. When the object is accepted, its properties are stored
			// on the wizard as a side effect.
			boolean interesting = (properties != null 
                                || testObj.getTestDataTypes() != null);
			if (interesting) {
				selObjWiz.setSelectedObjectProperties(properties);
			}
			return interesting;
		}
	}
	private void displayNotInterestingMessage() {
		String msg = Message.fmt("selectobjectwizardpage.object_has_no_actions");
		String[] messageArr = new String[1];
		messageArr[0] = msg;
		MessageDialog.show( contentPane, messageArr, getWizard().getWindowTitle(), 1, 3, null);							
	}
	private JDialog getWizardDialog() {
		Container container = contentPane.getParent();
		while (container != null && ! (container instanceof JDialog)) {
			container = container.getParent();
		}
		return (JDialog) container;	// will be null if none found
	}
	
	void setSelected(int selectedIndex, String name) {
		((CardLayout) cardPanel.getLayout()).show(cardPanel, name);
		this.selectedIndex = selectedIndex;
		// Switching method interrupts a running countdown. CountDown treats the interrupt as
		// reaching zero, so it still goes on to resolve and select.
		if (countDownThread != null) {
			countDownThread.interrupt();
		}
		// This relies on the cards being added in the same order as the combo items.
		if (cardPanel.getComponent(selectedIndex) == browseSelectPanel ) {
			Cursor saveCursor = wizardDialog.getCursor();
			wizardDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				CachedTestObject object = getSelectObjectWizard().getSelectedObject();
				// A temporal object is not handed to the browser; null is passed instead.
				if (object != null && object.isTemporal()) {
					object = null;
				}
				browser.setSelectedObject(object);
			}
			finally {
				wizardDialog.setCursor(saveCursor);
			}
		}
	}

	/**
	 * Listener for changes in Selection Method choice
	 */ 
	class SelectionMethodListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = selectionMethodChoice.getSelectedIndex();
			if (SelectObjectWizardPage.this.selectedIndex != selectedIndex) {
				setSelected(selectedIndex, (String) selectionMethodChoice.getSelectedItem());
			}
		}
	}

	//
	//  inner classes
	//
	class FixedHeightPanel extends JPanel {
		int height = -1;
		@Override
		public Dimension getMaximumSize() {
			// The width may stretch, but the height is pinned to the preferred height.
			return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
		}
	}

	/**
	 * Inner class that sets state of "Auto Advance" property.  This property determines whether
	 * the dialog will advance automatically to the next page after the test object is selected.
	 */ 
	class CheckBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getItemSelectable();
			if (source == autoAdvance) {
				boolean selected = autoAdvance.isSelected();
				// The guard updates the other checkbox only on a real change. Both boxes therefore
				// stay in step without re-firing, and both write the same preference.
				if(timedAutoAdvance.isSelected() != selected) timedAutoAdvance.setSelected(selected);
				selectObjectWizard.getSelectObjectPreferences().setAutoAdvance(selected);
			} else if (source == timedAutoAdvance) {
				boolean selected = timedAutoAdvance.isSelected();
				if(autoAdvance.isSelected() != selected) autoAdvance.setSelected(selected);
				selectObjectWizard.getSelectObjectPreferences().setAutoAdvance(selected);
			}
		}
	}

	/**
	 * Inner class that provides for cursor highlighting in Magic Hand mode. If the saved location
	 * of the mouse cursor has changed when the timer fires, the highlight and tooltip are updated.
	 */ 
	class HighlightActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == highlightTimer &&
				savedCursorPosition != null &&
				! savedCursorPosition.equals(previousCursorPosition) &&
				mouse != null)
			{
				// The coordinates are copied, so the next comparison is against this snapshot
				// rather than the latest event's point.
				previousCursorPosition.setLocation(savedCursorPosition.x, savedCursorPosition.y);
				displayHighlightAndTooltip(savedCursorPosition);
			}
		}
	}

	class ButtonListener implements ActionListener {
		public ButtonListener() {
		}
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
									
			// The capture button in the magic hand card captures at once. The one in the timed
			// card marks the selection as screen-based and starts the countdown.
			if(object == screenVPButton ) {
				latestSelection = SCREENBASED;
				screenSelected = true;
				screenTObj = captureScreenImage();
				setPageComplete(true); 
				advanceToNextPageIfSupposedTo();
			} else if(object == tscreenVPButton) {
				latestSelection = SCREENBASED;
				screenSelected = true;
				doTimedObjectSelection();
			}
		}
	}	

/**
 * Inner class that defines click event handling for Timed Selection Cancel button
 */
	class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == timedCancelButton) {
				stopObjectCaching();
			}
		}
	}

/**
 * indicates to the thread doing object caching that it should stop
 * and disables the caching status controls
 */
	void stopObjectCaching() {
		stopCaching = true;
		enableCachingUI(false);
	}

	/**
	 * Disabling also clears the status text.
	 */
	void enableCachingUI(boolean state) {
		timedStatusLabel.setEnabled(state);
		timedCancelButton.setEnabled(state);
		timedStatus.setEnabled(state);
		if (! state) {timedStatus.setText("");} //$NON-NLS-1$
		Thread.yield(); // allow other threads the right of way to force GUI updates
	} 

}
