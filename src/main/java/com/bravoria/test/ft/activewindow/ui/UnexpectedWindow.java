package com.bravoria.test.ft.activewindow.ui;

import com.ibm.rational.test.ft.tools.interfaces.IUnexpectedWindowTool;
import com.bravoria.test.ft.script.Property;
import com.bravoria.test.ft.script.UnexpectedWindowConfigurationManager;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.DisplayStatus;
import com.bravoria.test.ft.ui.DisplayStatusManager;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.BannerPanel;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 *
 * The UnexpectedWindow class provides a dialog for enabling the configuration of windows whose presence is not deterministic
 * during a test script run. Such unexpected windows can be handled during playback of these scripts using corresponding
 * rules that are configured using this dialog. The actions that can be carried out on unexpected
 * windows are closing them or clicking on them. In this dialog the user can choose from the list of configured window texts
 * of a domain. The dialog has two panels for selecting a window text and configuring
 * the corresponding test object properties along with the actions mentioned above. It also provides options for adding or removing
 * properties if needed for configuring the actions related to the selected window text.
 *
 */

public class UnexpectedWindow extends JFrame implements IDisplay,
													  WindowListener,
													  ComponentListener,
													  IUnexpectedWindowTool {

	private static final long serialVersionUID = 1L;
	private static final int BUTTON_SPACER_X = 5;
	private static final int TABLE_HEIGHT = 305;
	private static final String NULL_STRING = "";
	static FtDebug debug = new FtDebug("ActiveWindow");
	/**
	 * Static, so it is shared by every instance of the dialog. It holds the window text a rename
	 * starts from, and is reset to null after each save or removal.
	 */
	private static String originalWindowText= null;

	public static final String TOOL_STARTED = "UnexpectedWindow_Started";
	/**
	 * Set both by the constructor and by open(); it refers to the most recently created dialog.
	 */
	static UnexpectedWindow instance = null;

    private String titleBarText = Message.fmt("unexpectedwindow.titlebar_text");
    private String bannerMessage = Message.fmt("unexpectedwindow.bannermessage");
    private String errorMessage= Message.fmt("unexpectedwindow.errormessage.clickaction");

    private ImageIcon bannerIcon = null;
    private BannerPanel bannerPanel = null;

	private JScrollPane scrollWindowTextListPane = null;
	private JTable windowTextTable = null;
	private DialogButton addWindowButton = null;
	private DialogButton removeWindowButton = null;
	private JPanel objectRecogPanel = new JPanel();

	private DialogButton addPropButton = null;
	private DialogButton removePropButton = null;
    private JScrollPane scrollObjectReccogTablePane = null;

    private JPanel domainPanel = new JPanel();
    private JPanel controlPanel = new JPanel();
    private JPanel ctrlButtonPanel = new JPanel();
    private JPanel propButtonPanel = new JPanel();
    private JPanel actionComboPanel= new JPanel();
    private JPanel propPanel = new JPanel();
    private JPanel mainSubpanel= new JPanel();
    private JPanel mainPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private JPanel rightPanel = new JPanel();
    private JPanel panel = new JPanel();

    JPanel windowTextLabelPanel  = new JPanel();

	private DialogLabel domainLabel = null;
	private JComboBox domainCombo = null;
	private DialogLabel actionLabel = null;
	private JComboBox action_details = null;
	DialogCheckBox chkCloseWindowControl = null;
	private JTable tableObjRecogProp = null;
	private DefaultTableModel tableObjRecogPropModel = null;
	private DefaultTableModel activeWindowtableModel = null;

	private DialogButton okButton = null;
	private DialogButton applyButton = null;
	private DialogButton cancelButton = null;
	private DialogButton helpButton = null;
	private String addString = Message.fmt("unexpectedwindow.addstring");
	private String addStringMnemonic = Message.fmt("unexpectedwindow.addstring.mnemonic");
	private String removeString = Message.fmt("unexpectedwindow.removestring");
	private String removeStringMnemonic = Message.fmt("unexpectedwindow.removestring.mnemonic");
	private String addPropString = Message.fmt("unexpectedwindow.addpropstring");
	private String addPropStringMnemonic = Message.fmt("unexpectedwindow.addpropstring.mnemonic");
	private String removePropString = Message.fmt("unexpectedwindow.removepropstring");
	private String removePropStringMnemonic= Message.fmt("unexpectedwindow.removepropstring.mnemonic");
	private ComboListener comboListener =null;
	private JPanel buttonPanel = new FixedHeightPanel();
	private WindowTextListListener windowTextLisnter;
	private WindowTextListListener objectPropertyLisnter;
	private WindowUIPreferences uiPreferences = null;
	private boolean displayClosed = false;
	private boolean needToSave = false;
	JLabel objectRecog = new JLabel();
	boolean rowInserted = false;
	/**
	 * Keeps the pre-rename text after a rename fails the duplicate check, so the next successful
	 * save still renames from that text.
	 */
	String originalBeforeduplication = null;
	/**
	 * Set only by applicationExit(); open(false) polls it to know when to return.
	 */
	volatile boolean done = false;
	/**
	 * Set by setSizeAndLocation() in the constructor, before open() registers the component
	 * listener that reads it.
	 */
	private Dimension minSize = null;

	public static final String NAME = "UnexpectedWindows";

	/**
	 * Constructs the UnexpectedWindow dialog.
	 */
	public UnexpectedWindow() {
		instance = this;
		uiPreferences = WindowUIPreferences.getWindowUIPreferences(NAME);
		setTitle(titleBarText);
		setResizable(true);
		done = false;
		displayClosed = false;

        try {
        	 // set our icon
            setIconImage(UiUtil.createDialogImage());
        } catch (Exception e){
        }

		// set up our banner panel
		bannerPanel = new BannerPanel();
		bannerPanel.setTitle(titleBarText);
		bannerPanel.setMessage(bannerMessage);
		// Try to get our banner image
        try {
        	bannerIcon = UiUtil.createImageIcon("banners" + File.separator + "config_rftop_wiz");
   		  	bannerPanel.setImage(bannerIcon);
        } catch (Exception ex) {
			// failed to create image, so just don't use one
        	bannerPanel.setImageVisible(false);
        }

        // Pins the banner's maximum height to its preferred height, so the Y_AXIS content pane
        // gives extra height to the main panel instead.
        Dimension prefsize = bannerPanel.getPreferredSize();
        Dimension maxsize = bannerPanel.getMaximumSize();
		bannerPanel.setMaximumSize(new Dimension(maxsize.width, prefsize.height));

		ButtonListener buttonListener = new ButtonListener();
		// Must run before the scroll pane below, which wraps tableObjRecogProp.
		createPropertyTableContorls();

		//Panel elements of control panel
		scrollObjectReccogTablePane = new FixedWidthScrollTablePane(tableObjRecogProp, 320, 285);

		addWindowButton = new DialogButton(addString,addStringMnemonic );
		addWindowButton.addActionListener(buttonListener);
		removeWindowButton = new DialogButton(removeString,removeStringMnemonic );
		removeWindowButton.addActionListener(buttonListener);
		ctrlButtonPanel.setLayout(new BoxLayout(ctrlButtonPanel, BoxLayout.X_AXIS));
		ctrlButtonPanel.add(addWindowButton);
		 // Give horizontal space
		ctrlButtonPanel.add(Box.createHorizontalStrut(BUTTON_SPACER_X));
		ctrlButtonPanel.add(removeWindowButton);

		//Panel elements of Property Panel
		addPropButton = new DialogButton(addPropString,addPropStringMnemonic );
		addPropButton.addActionListener(buttonListener);
		addPropButton.setEnabled(false);
		removePropButton = new DialogButton(removePropString,removePropStringMnemonic );
		removePropButton.addActionListener(buttonListener);
		removePropButton.setEnabled(false);

		setPropButtonPanel();

		String finishmnemonicMessage = Message.fmt("unexpectedwindow.finish.mnemonic");
		okButton = new DialogButton(Message.fmt("unexpectedwindow.finish"), finishmnemonicMessage);
		okButton.addActionListener(buttonListener);
		String cancelMnemonicMessage = Message.fmt("unexpectedwindow.cancel.mnemonic");
		cancelButton = new DialogButton(Message.fmt("unexpectedwindow.cancel"), cancelMnemonicMessage);
		cancelButton.addActionListener(buttonListener);
		applyButton = new DialogButton(Message.fmt("unexpectedwindow.apply"), Message.fmt("unexpectedwindow.apply.mnemonic"));
		applyButton.addActionListener(buttonListener);
		applyButton.setEnabled(false);
		helpButton = new DialogButton(Message.fmt("unexpectedwindow.help"), Message.fmt("unexpectedwindow.help.mnemonic"));
		helpButton.addActionListener(buttonListener);
		okButton.setAlignmentY(CENTER_ALIGNMENT);
		cancelButton.setAlignmentY(CENTER_ALIGNMENT);
		applyButton.setAlignmentY(CENTER_ALIGNMENT);
		helpButton.setAlignmentY(CENTER_ALIGNMENT);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		/*
		 * Here we mimic the behavior of a dialog.  Put everything in the
		 * corner by making a glue at the front of the box.
		 */
		buttonPanel.add(Box.createHorizontalGlue());
		// Give a horizontal gap
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_SPACER_X));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_SPACER_X));
		buttonPanel.add(cancelButton);
		// Give a horizontal gap
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_SPACER_X));
		buttonPanel.add(applyButton);
		// Give a horizontal gap
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_SPACER_X));
		buttonPanel.add(helpButton);

		// Any toggle enables Apply, including the programmatic setSelected() in
		// resetActiveWindowList().
		chkCloseWindowControl = new DialogCheckBox(Message.fmt("unexpectedwindow.check.closeaction"), true,Message.fmt("unexpectedwindow.check.closeaction.mnemonic"));
	    chkCloseWindowControl.setToolTipText(Message.fmt("unexpectedwindow.closeaction.tooltip"));
	    chkCloseWindowControl.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				applyButton.setEnabled(true);
			}
	    });


		JPanel panelCheckBox =  new JPanel();
	    panelCheckBox.add(chkCloseWindowControl);
		// The domain list must not be empty, because index 0 is selected and used to build the
		// initial window list.
		Object[] domains =UnexpectedWindowConfigurationManager.getDomainList();
		domainCombo = new JComboBox<Object>(domains);
		domainCombo.setToolTipText(Message.fmt("unexpectedwindow.domaintooltip"));
		comboListener = new ComboListener();
        domainLabel = new DialogLabel(Message.fmt("unexpectedwindow.domainlabel"),
									  Message.fmt("unexpectedwindow.domainlabel.mnemonic"),
									  domainCombo);

		domainPanel.setLayout(new BoxLayout(domainPanel, BoxLayout.X_AXIS));
		domainPanel.add(domainLabel);
		domainPanel.add(Box.createHorizontalStrut(5));
		domainPanel.add(domainCombo);
		domainPanel.add(Box.createHorizontalStrut(200));
		domainPanel.add(Box.createHorizontalGlue());
		// Selected before the listener is attached, so the initial selection does not rebuild the
		// list; the build happens explicitly below.
		domainCombo.setSelectedIndex(0);
		domainCombo.addItemListener(comboListener);

		Object[] actions =  {Message.fmt("uhw.close"), Message.fmt("uhw.click") };
		action_details = new JComboBox<Object>(actions);
		action_details.setToolTipText(Message.fmt("unexpectedwindow.actiontooltip"));
		actionLabel = new DialogLabel(Message.fmt("unexpectedwindow.actionlabel"),
									  Message.fmt("unexpectedwindow.actionlabel.mnemonic"),
									  action_details);
		// The same listener serves both combos and tells them apart by the selected item text.
		action_details.addItemListener(comboListener);
		actionComboPanel.setLayout(new BoxLayout(actionComboPanel, BoxLayout.X_AXIS));
		actionComboPanel.add(actionLabel);
		actionComboPanel.add(Box.createHorizontalStrut(5));
		actionComboPanel.add(action_details);
		actionComboPanel.setAlignmentX(230.0F);
		actionComboPanel.add(Box.createHorizontalStrut(5));
		actionComboPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		actionComboPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		createActiveWindowTable();

		JLabel windowTextLable = new JLabel(Message.fmt("unexpectedwindow.windowtextlable"));
		windowTextLable.setForeground(Color.blue);
		windowTextLabelPanel.setLayout(new BoxLayout(windowTextLabelPanel, BoxLayout.X_AXIS));
		windowTextLabelPanel.add(windowTextLable);
		windowTextLabelPanel.add(Box.createHorizontalStrut(5));
		windowTextLabelPanel.setAlignmentX(230.0F);
		windowTextLabelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		windowTextLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		scrollWindowTextListPane = new FixedWidthScrollTablePane(windowTextTable,  260, TABLE_HEIGHT);

		// Needs the window table, the close-window check box, the action combo and Apply to exist
		// already, since it updates all of them.
		buildActiveWindows(domains[0].toString(), UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain(domains[0].toString()));

		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Message.fmt("unexpectedwindow.select.window")));
		scrollWindowTextListPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		JScrollPane controlScrollPane = new JScrollPane(controlPanel);

		ctrlButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		controlPanel.add(chkCloseWindowControl);
		controlPanel.add(Box.createVerticalStrut(9));
		controlPanel.add(windowTextLabelPanel);
		controlPanel.add(scrollWindowTextListPane);
		controlPanel.add(ctrlButtonPanel);

		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		propPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Message.fmt("unexpectedwindow.action.properties")));
		JScrollPane propScrollPane = new JScrollPane(propPanel);

		//property panel
		scrollObjectReccogTablePane.setAlignmentX(230.0F);
		//Create a label
		objectRecog.setForeground(Color.blue);
		objectRecogPanel.setLayout(new BoxLayout(objectRecogPanel, BoxLayout.X_AXIS));
		objectRecogPanel.add(objectRecog);
		objectRecogPanel.add(Box.createHorizontalStrut(5));
		objectRecogPanel.setAlignmentX(230.0F);
		objectRecogPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		objectRecogPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		propPanel.add(actionComboPanel);
		propPanel.add(objectRecogPanel);
		propPanel.add(scrollObjectReccogTablePane);
	    propPanel.add(propButtonPanel);

	    //BottomPanel Creation
	    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
	    controlPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	    propPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	    rightPanel.setAlignmentY(Component.TOP_ALIGNMENT);
	    bottomPanel.add(controlScrollPane);
	    bottomPanel.add(Box.createHorizontalStrut(5));
	    bottomPanel.add(propScrollPane);
	    bottomPanel.add(Box.createHorizontalStrut(5));
	    bottomPanel.add(rightPanel);

	    // Use this panel to align things so banner is full width
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	   	domainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	   	bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	   	panel.add(Box.createVerticalStrut(15));
	    panel.add(domainPanel);
	    panel.add(Box.createVerticalStrut(15));
	    panel.add(bottomPanel);

	    // Subpanel for adding space around the main panel
    	mainSubpanel.setLayout(new BoxLayout(mainSubpanel, BoxLayout.Y_AXIS));
    	mainSubpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	panel.setAlignmentX(Component.LEFT_ALIGNMENT);
    	mainSubpanel.add(panel);

		// main UI panel
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()));
		mainPanel.add(mainSubpanel);

		bannerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(bannerPanel);
		getContentPane().add(mainPanel);
		getContentPane().add(buttonPanel);

        // make OK the default button and add to root pane so will work when
        // a component in the main panel has the focus
        getRootPane().setDefaultButton(okButton);

		// Need to set up help button a bit different so this will do
		KeyStroke helpKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
	    // Bound in the focused-window input map so F1 works whatever component has focus. Unlike
	    // the Help button, this path checks isHelpAvailable() first.
	    helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(helpKeyStroke, "Help");
 	    helpButton.getActionMap().put("Help", new AbstractAction("Help"){
			public void actionPerformed(ActionEvent evt) {
				if (UiUtil.isHelpAvailable()) {
					showHelp();
				}
			}
		});
        // Explicitly set the location and size
		setSizeAndLocation(uiPreferences);
	}

	private void createPropertyTableContorls() {
		tableObjRecogProp = new JTable();
		tableObjRecogPropModel = new DefaultTableModel();
		tableObjRecogProp.setModel(tableObjRecogPropModel);

		tableObjRecogPropModel.addColumn(Message.fmt("getproptablemodel.name_column_header"));
		tableObjRecogPropModel.addColumn(Message.fmt("uwh.property.value"));
		 JTableHeader tableheader = tableObjRecogProp.getTableHeader();
		 tableheader.setReorderingAllowed(false);
		 tableObjRecogProp.setShowGrid(true);
		 tableObjRecogProp.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		 tableObjRecogProp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 tableObjRecogProp.setColumnSelectionAllowed(false);
		 tableObjRecogProp.setCellSelectionEnabled(false);
		 tableObjRecogProp.setRowSelectionAllowed(true);
		 DefaultTableCellRenderer tableRenderer = (DefaultTableCellRenderer) tableheader.getDefaultRenderer();
		 tableRenderer.setHorizontalAlignment(JLabel.LEFT);
		 tableRenderer.setVerticalAlignment(JLabel.BOTTOM);
		 tableObjRecogProp.getSelectionModel().addListSelectionListener(objectPropertyLisnter);
	}


	private void createActiveWindowTable() {
		windowTextTable= new JTable();
		activeWindowtableModel = new DefaultTableModel();
		windowTextTable.setModel(activeWindowtableModel);
		//Add columns to the Table
		activeWindowtableModel.addColumn("");

		// set up our JTable
		JTableHeader tableheader = windowTextTable.getTableHeader();
		tableheader.setReorderingAllowed(false);
		windowTextTable.setShowGrid(false);
		windowTextTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		windowTextTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		windowTextTable.setColumnSelectionAllowed(false);
		windowTextTable.setCellSelectionEnabled(true);
		windowTextTable.setRowSelectionAllowed(true);
		windowTextTable.setShowVerticalLines(false);

		DefaultTableCellRenderer tableRenderer = (DefaultTableCellRenderer) tableheader.getDefaultRenderer();
		tableRenderer.setHorizontalAlignment(JLabel.LEFT);
		tableRenderer.setVerticalAlignment(JLabel.BOTTOM);
		TableColumn col = windowTextTable.getColumnModel().getColumn(0);
		col.setCellEditor( new UnexpectedWindowTableCellEditor(this,windowTextTable, 0));
		windowTextLisnter = new WindowTextListListener();
		windowTextTable.getSelectionModel().addListSelectionListener(windowTextLisnter);
		// Return ends an edit on its own row, so a new row's action and properties can be set
		// before Apply; outside an edit it moves to the next row as before.
		final Action nextRow = windowTextTable.getActionMap().get("selectNextRowCell");
		windowTextTable.getActionMap().put("selectNextRowCell", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				if (windowTextTable.isEditing()) {
					windowTextTable.getCellEditor().stopCellEditing();
				} else {
					nextRow.actionPerformed(evt);
				}
			}
		});
	}

	private void setPropButtonPanel() {
		propButtonPanel.setLayout(new BoxLayout(propButtonPanel, BoxLayout.X_AXIS));
		propButtonPanel.add(addPropButton);
		propButtonPanel.add(Box.createHorizontalStrut(5));
		propButtonPanel.add(removePropButton);
		propButtonPanel.setAlignmentX(230.0F);
	}
	 /**
	 * Sets the UI size and location from the preferred size of the dialog.
	 * @param preferences
	 */
    private void setSizeAndLocation(WindowUIPreferences preferences){

        Rectangle bounds = null;
        // pack() first so getPreferredSize() reflects the laid-out content.
        pack();
       	Dimension dim = getPreferredSize();
        //add border padding
        dim.width+=40;
        // Example: a preferred size of 700 x 500 asks for 740 x 500. The rectangle returned
        // becomes minSize, the floor that componentResized() enforces.
        Rectangle rect = UiUtil.getDefaultScreenRectangle(dim.width, dim.height);
        minSize = rect.getSize();
        if (bounds == null) {
        	bounds = rect;
        } else {
            // if we have a bounds rect then give it the minimum size
            bounds.width = minSize.width;
            bounds.height = minSize.height;
            bounds = UiUtil.checkPrefRect(bounds, bounds.width, bounds.height);
        }
        setBounds(bounds);
      }

    /**
	 * This method is used to notify that the frame should be closed. The frame
	 * is disposed; the flag is ignored.
	 * @param promptForSave true if save is needed. Otherwise false
	 */
	public void close(boolean promptForSave) {
		dispose();
	}

	/**
     * Returns the file name that used by the DisplayStatusManager to save the
     * position and size of the dialog.
     * @return String the file name
     */
	public String getFileName() {
		return NAME;
	}

	/**
	 * This method always return null as there is no associated Modal title
	 *   @return String dialog tittle
	 */
	public String getModalDialogTitle() {
		return null;
	}

	/**
	 * This method will return true if the dialog was disposed
	 * @return boolean true if the dialog is disposed
	 */
	public boolean isClosed() {
		return displayClosed;
	}

	/**
	 * This method will return true if the UI needs to be saved.
	 * @return boolean true if the properties need to be saved
	 */
	public boolean isDirty() {
		return needToSave;
	}

	/**
	 * This method is called after the UI was already closed and all modification
	 * were disposed.
	 */
	public void kill() {
		applicationExit();
	}

	/**
	 * Can run several times for one close: from the buttons, from windowClosing, and from
	 * windowClosed after dispose(). displayClosed limits dispose() to the first call; the
	 * remaining steps repeat.
	 */
	private void applicationExit() {
		if (!displayClosed) {
			dispose();
			displayClosed = true;
		}
		// Removing the marker lets open() start a new dialog.
		SpyMemory.delete(TOOL_STARTED);
		DisplayStatusManager.getDisplayStatusManager().remove(NAME);
		done = true;
		OperatingSystem.trimWorkingSetSize();
	}

	private Property[] getPropertyTableData() {
		 Property[] props = null;
		 // The listener is removed so that stopping the editor and clearing the selection do not
		 // trigger selection handling while rows are read.
		 ListSelectionModel model=tableObjRecogProp.getSelectionModel();
		 if (model != null) {
			 model.removeListSelectionListener(objectPropertyLisnter);
		 }
		 // Stops editing first, so a value still being typed is committed to the model before it
		 // is read.
		 if (tableObjRecogProp.getCellEditor() != null) {
			 tableObjRecogProp.getCellEditor().stopCellEditing();
			 tableObjRecogProp.clearSelection();

		 }
		  // When the close-action placeholder model is installed it has no rows, so this array is
		  // empty.
		  props = new Property[tableObjRecogProp.getRowCount()];
		 for (int row = 0; row < tableObjRecogProp.getRowCount(); row++) {
			 Property prop = null;
		     if (tableObjRecogProp.getRowCount() >= 0) {
		    	String propName =  (String)tableObjRecogProp.getModel().getValueAt(row, 0);
		        String propValue= (String)tableObjRecogProp.getModel().getValueAt(row, 1);
		        prop = new Property(propName, propValue);
		        props[row] = prop;
		     }
		 }
		 if (model != null) {
			 model.addListSelectionListener(objectPropertyLisnter);
		 }
		 return props;
	}

	/**
	 * Writes the selected window's configuration to UnexpectedWindowConfigurationManager and saves
	 * it. It returns without saving the window, leaving a message in the banner, in three cases:
	 * the window text is empty while rows exist (the close-window flag is still saved); a new or
	 * renamed text is already configured in the domain; or a property name or value is empty. Callers detect failure through
	 * bannerPanel.getErrorMessage().
	 */
	public void saveData() {
		//get selcted parameters
		String domainName =(String)domainCombo.getSelectedItem();
		String windowText =getSelectedWindowText();
		com.bravoria.test.ft.script.UnexpectedWindow window = new com.bravoria.test.ft.script.UnexpectedWindow();

		Property[] properties = getPropertyTableData();

		// With no window text, only the close-window flag is stored. The error is shown only when
		// there are properties or rows that would otherwise go unsaved.
		if (windowText == null || windowText.isEmpty()) {
			UnexpectedWindowConfigurationManager.updateCloseWindowFlag(domainName, String.valueOf(chkCloseWindowControl.isSelected()));
			UnexpectedWindowConfigurationManager.save();
			if (properties.length != 0 || windowTextTable.getRowCount()>0) {
				bannerPanel.setErrorMessage(Message.fmt("unexpectedwindow.windownameempty"));
			}
			return;
		} else {
			//check for duplicate
			boolean newRowSelected = rowInserted && windowTextTable.getSelectedRow() == windowTextTable.getRowCount() - 1;
			if (newRowSelected) {
				setOriginalString(null);
				if (isDuplicateWindowText(windowText, domainName)) {
					return;
				}
			}
			//check for empty properites
			if (emptyPropertiesFound(properties)) {
				return;
			} else {
				// A remembered original that differs from the current text means a rename. The
				// manager receives the old text as the window text and the new one as the modified
				// text.
				if (!windowText.equals( getOriginalString()) && getOriginalString() != null  && !getOriginalString().isEmpty()) {
					//check for duplicate after changing window text
					if (isDuplicateWindowText(windowText, domainName)) {
						 //get the original window
						originalBeforeduplication = getOriginalString();
						return;
					} else {
						window.setModifiedWindowText(windowText);
						if (originalBeforeduplication != null) {
							window.setWindowText(originalBeforeduplication);
							originalBeforeduplication=null;
						} else {
							window.setWindowText(getOriginalString());
						}
					}
				} else {
					// Same text, or no remembered original: the entry is updated under its own
					// text.
					window.setWindowText(windowText);
				}

				// The action is stored as the displayed, localized combo text.
				String action = action_details.getSelectedItem().toString();
				window.setAction(action);
				window.setProperties(properties);
				UnexpectedWindowConfigurationManager.updateActiveWindows(window, domainName, chkCloseWindowControl.isSelected());
				//set original string to null
				setOriginalString(null);
				if (newRowSelected) {
					rowInserted=false;
				}
				bannerPanel.setErrorMessage(null);
				// Saved only after the in-memory update; Cancel reloads this saved file.
				UnexpectedWindowConfigurationManager.save();
			}
			return;
		}
	}

	/**
	 * Stops at the first row whose name or value is the empty string, shows the error and enables
	 * Apply. true means nothing should be saved.
	 */
	private boolean emptyPropertiesFound(Property[] properties) {
		for (int i = 0; i < properties.length; i++) {
			if ((properties[i].getPropertyName().equals(NULL_STRING)) || ((String)properties[i].getPropertyValue()).equals(NULL_STRING)) {
				 bannerPanel.setErrorMessage(Message.fmt("unexpectedwindow.emptyproperty"));
				 applyButton.setEnabled(true);
				 return true;
			}
		}
		return false;
	}

	/**
	 * On a duplicate, the Add button and both combos stay disabled until enableControls() runs, so
	 * the domain or action cannot change while the conflict is pending.
	 */
	private boolean isDuplicateWindowText(String windowText, String domainName) {
		boolean isWindowConfigured=  UnexpectedWindowConfigurationManager.isWindowConfigured(new Object[] {domainName}, windowText) ;
	 	 if (isWindowConfigured) {
			bannerPanel.setErrorMessage(Message.fmt("unexpectedwindow.duplicatewindowtext"));
			bannerPanel.revalidate();
		    addWindowButton.setEnabled(false);
			action_details.setEnabled(false);
			domainCombo.setEnabled(false);
			return true;
		}
	 	//enable after checking
	  	enableControls();
		return false;
	}

	/**
	 * Also re-enables Finish, which Apply disables after a failed save.
	 */
	private void enableControls() {
		bannerPanel.setErrorMessage(null);
  	    addWindowButton.setEnabled(true);
        okButton.setEnabled(true);
  	    action_details.setEnabled(true);
  	    domainCombo.setEnabled(true);
	}

	/**
    * Notification from the UI Automation DisplayManager that the state of the dialog has changed.
    * @param mapId String
    * @param script String
    */
	 public void updateState(String mapId, String script) {}

	/**
     * Called when dialog is brought 'forward'.
     * The windowClosing method calls applicationExit when it detects that the
     * window is being closed.
     */
	public void activate() {	}

	public void windowActivated(WindowEvent e) {	}

	public void windowClosed(WindowEvent e) {
		applicationExit();
	}
	public void windowClosing(WindowEvent e) {
		applicationExit();
	}

	public void windowDeactivated(WindowEvent e) {	}

	public void windowDeiconified(WindowEvent e) {	}

	public void windowIconified(WindowEvent e) {	}

	public void windowOpened(WindowEvent e) {	}

	public void componentHidden(ComponentEvent e) {	}

	public void componentMoved(ComponentEvent e) {	}

	/**
	 * Clamps each dimension to minSize separately. For example, with minSize 740 x 500, a resize
	 * to 600 x 800 becomes 740 x 800.
	 */
	public void componentResized(ComponentEvent ce) {
		 Component c = ce.getComponent();
	     if (c.getWidth()<minSize.getWidth())
	     {
	        c.setSize((int)minSize.getWidth(),c.getHeight());
	     }

	     if (c.getHeight()<minSize.getHeight())
	     {
	        c.setSize(c.getWidth(),(int)minSize.getHeight());
	     }
	 }

	/**
	 * Always returns true. Disables Apply, Remove and the action combo when the domain has no
	 * windows.
	 */
	private boolean buildActiveWindows(String domainString, boolean showSelection) {
		String[] domains =  {domainString};
		@SuppressWarnings("unchecked")
		//Fill the window text table from the active window list of the domain.
		 ArrayList<com.bravoria.test.ft.script.UnexpectedWindow> activeWindowList = UnexpectedWindowConfigurationManager.getActiveWindowList(domains);
		 if (activeWindowList.size() < 1) {
			 applyButton.setEnabled(false);
			 removeWindowButton.setEnabled(false);
			 action_details.setEnabled(false);
		 } else {
			 removeWindowButton.setEnabled(true);
			 action_details.setEnabled(true);
		 }
		 //reset active window list
		 resetActiveWindowList(activeWindowList, showSelection);
		 return true;
	}

	/**
	 * Order matters here. setSelected() on the check box can fire its listener, which enables
	 * Apply, so Apply is disabled afterwards. insertActiveWindowPerformed() selects the last row,
	 * which drives the window text listener.
	 */
	private void resetActiveWindowList(ArrayList<com.bravoria.test.ft.script.UnexpectedWindow> activeWindowList, boolean showSelection) {
		 String[] controls = (String[]) null;
	     controls = getUnexpectedWindowNames(activeWindowList);
		 //Delete all existing window text rows
		 removewindowTextRows(windowTextTable);
		 // Installs the close-action placeholder before rows are added, so the property table
		 // starts in the close state.
		 addMessageToPropertyTable();
		 insertActiveWindowPerformed(controls);
		 if (windowTextTable.getCellEditor() != null) {
			windowTextTable.getCellEditor().stopCellEditing();
		 }
		 chkCloseWindowControl.setSelected(showSelection);
         applyButton.setEnabled(false);
         windowTextTable.revalidate();
         chkCloseWindowControl.revalidate();
	}

	/**
	 * Names stay in list order, so table row i matches list entry i.
	 */
	private String[] getUnexpectedWindowNames( ArrayList<com.bravoria.test.ft.script.UnexpectedWindow> activeWindowList ) {
		String[] windowText = new String[activeWindowList.size()];
		for(int i = 0; i < activeWindowList.size(); i++) {
        	com.bravoria.test.ft.script.UnexpectedWindow window = activeWindowList.get(i);
        	windowText[i] = window.getWindowText();
        }
		 return windowText;
	}

	/**
	 * Minimum, preferred and maximum sizes are equal, so BoxLayout neither stretches nor shrinks
	 * the pane. The width comes from the constructor; the height is always TABLE_HEIGHT (305).
	 */
	class FixedWidthScrollTablePane extends JScrollPane {

		private static final long serialVersionUID = 1L;
        int tableWidth = 0;
        int tablehight = 0;

		public FixedWidthScrollTablePane(Component view, int width, int hight) {
		    super(view);
		    tableWidth = width;
		    tablehight = hight;
	    }
		public Dimension getMinimumSize(){
			return new Dimension(tableWidth,TABLE_HEIGHT);
	    }
		public Dimension getPreferredSize(){
			return new Dimension( tableWidth,TABLE_HEIGHT);
	    }
		public Dimension getMaximumSize() {
			return new Dimension(tableWidth, TABLE_HEIGHT);
		}
	}

	/**
	 * Caps the height at the preferred height so the button row does not grow vertically, while it
	 * still widens with the frame.
	 */
	class FixedHeightPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		public Dimension getMaximumSize()
	    {
	        int height = super.getPreferredSize().height;
	        int width  = super.getMaximumSize().width;
	        return new Dimension(width,height);
	    }
	}

	public void componentShown(ComponentEvent e) {
	}

	public void callStaticOpen(boolean returnImmediately) {
		open(returnImmediately);
	}

	/**
	 * Only one dialog runs at a time. The TOOL_STARTED marker in SpyMemory is checked here,
	 * created after construction succeeds, and removed on failure or exit. With returnImmediately
	 * false, the call blocks until the dialog exits, polling every 100 ms; an interrupt ends the
	 * wait early.
	 */
	public static void open(boolean returnImmediately) {
		// if tool is already started, then just tell the user
		if (SpyMemory.locate(TOOL_STARTED) != null) {
			String messageArr[] = { Message.fmt("unexpectedwindow.already_started_message") };
			MessageDialog.show(null, messageArr, Message.fmt("unexpectedwindow.already_started_title"), 1, 2, null);
			return;
		}else {
			if (FtDebug.DEBUG) {
				debug.verbose("open");
			}
			// create and show the dialog
			try {
				// start it
				UiUtil.setDefaultLookAndFeel();
				instance = new UnexpectedWindow();
				new SpyMemory(TOOL_STARTED, 1);
				instance.setVisible(true);
				instance.toFront();
				// Listeners are attached after construction, so componentResized() never sees a
				// null minSize.
				instance.addWindowListener(instance);
				instance.addComponentListener(instance);
				DisplayStatusManager.getDisplayStatusManager().add(new DisplayStatus(instance));
			} catch (Exception exc) {
				debug.error("rational_ft: " + exc);
				SpyMemory.delete(TOOL_STARTED);
				return;
			}
			if (returnImmediately == false) {
				try {
					// wait until we're told to finish
					while (instance.done == false) {
						Thread.sleep(100);
					}
				} catch (InterruptedException ie) {
					// keep the interrupt status for the caller
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public static void main(String[] args) {
		open(true);
	}

	class ButtonListener implements ActionListener {
		public ButtonListener() {
		}

		/**
		 * Buttons are identified by their localized label text. The checks are independent ifs
		 * rather than else-if, so a label matching two messages would run both branches.
		 */
		public void actionPerformed(ActionEvent event) {
			 DialogButton cb = (DialogButton)event.getSource();
			 if (cb.getText().equals(Message.fmt("unexpectedwindow.finish"))) {
				// false means Click was chosen with no property rows.
				boolean isActionValid =  checkForSelectAction();
				if (isActionValid ) {
					saveData();
				}
				// Finish exits only when no error remains in the banner, whether the check or
				// saveData() set it.
				if ( bannerPanel.getErrorMessage()== null) {
					applicationExit();
				}
			  }
			 if (cb.getText().equals(Message.fmt("unexpectedwindow.addstring"))) {
				 bannerPanel.setErrorMessage(null);
				 insertActiveWindowPerformed(null);
				 rowInserted = true;
				 enableControls();
			 }
			 if (cb.getText().equals(Message.fmt("unexpectedwindow.removestring"))) {
				 removeWindowText();
				 applyButton.setEnabled(true);
			 }

			 if (cb.getText().equals(Message.fmt("unexpectedwindow.addpropstring"))) {
				 insertPropertyRowsActionPerformed();
			 }
			 if (cb.getText().equals(Message.fmt("unexpectedwindow.removepropstring"))) {
				 deletePropertyRowsActionPerformed();
				 applyButton.setEnabled(true);
			 }

			 if (cb.getText().equals(Message.fmt("unexpectedwindow.cancel"))) {
				 // Reloads the saved file, so changes the manager holds but has not saved, such as
				 // deletions from Remove, are dropped.
				 UnexpectedWindowConfigurationManager.loadFile();
				 applicationExit();
			 }

			 if (cb.getText().equals(Message.fmt("unexpectedwindow.apply"))) {
				 boolean isActionValid =  checkForSelectAction();
				 if (isActionValid ) {
					saveData();
					if ( bannerPanel.getErrorMessage()== null) {
						 applyButton.setEnabled(false);
						 okButton.setEnabled(true);
					}
				 }

				 // Finish stays disabled while an error is pending; enableControls() turns it back
				 // on.
				 if (isActionValid == false || bannerPanel.getErrorMessage()!= null) {
					 okButton.setEnabled(false);
				 }
				 if (windowTextTable.getRowCount()>0)  {
					 removeWindowButton.setEnabled(true);
				 } else {
					 removeWindowButton.setEnabled(false);
					 action_details.setEnabled(false);
				 }
			 }

			 if (cb.getText().equals(Message.fmt("unexpectedwindow.help"))) {
				 showHelp();
			 }
		}

		/**
		 * Close needs no properties; any other action needs at least one row. With the close
		 * placeholder model installed, the row count is 0.
		 */
		private boolean checkForSelectAction() {
			if (tableObjRecogProp.getRowCount() == 0 && !(action_details.getSelectedItem().equals(Message.fmt("uhw.close")))) {
				bannerPanel.setErrorMessage(errorMessage);
				bannerPanel.revalidate();
				return false;
			}
			return true;
		}

		private void removeWindowText() {
			 String windowToBeDeleted = getSelectedWindowText();
			 String domainName = domainCombo.getSelectedItem().toString();
			 // An error in the banner means the selected row's edits were not saved, so it is
			 // dropped from the table, and a saved rule is deleted from the manager under its saved
			 // text. Otherwise it is deleted from the manager and the list is rebuilt.
			 if (bannerPanel.getErrorMessage() != null) {
				 ListSelectionModel model = windowTextTable.getSelectionModel();
				 if (model != null) {
					 model.removeListSelectionListener(windowTextLisnter);
					 }
				 int row = windowTextTable.getSelectedRow();
				 if (!(rowInserted && row == windowTextTable.getRowCount() - 1)) {
					 String savedText = originalBeforeduplication != null ? originalBeforeduplication : getOriginalString();
					 UnexpectedWindowConfigurationManager.deleteWindow(savedText == null || savedText.isEmpty() ? windowToBeDeleted : savedText);
				 }
				 ((DefaultTableModel)windowTextTable.getModel()).removeRow(row);
				 if (model != null) {
					 model.addListSelectionListener(windowTextLisnter);
				 }
			 }else {
				 // No save() follows here. Apply or Finish saves; Cancel reloads the file.
				 UnexpectedWindowConfigurationManager.deleteWindow(windowToBeDeleted);
				 buildActiveWindows(domainName, UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain(domainName));
			 }
			 setOriginalString( null);
			 originalBeforeduplication = null;
			 rowInserted = false;
			 enableControls();
			 // Where no rule remains, resetting to Close fires ComboListener, which swaps in the
			 // close placeholder; otherwise the last rule is selected and shows its own action.
			 if (windowTextTable.getRowCount() == 0) {
				 action_details.setSelectedIndex(0);
			 } else {
				 windowTextTable.changeSelection(windowTextTable.getRowCount() - 1, 0, false, false);
			 }
		}
	}

	/**
	 * Falls back to row 0 when nothing is selected; returns null only when the table is empty.
	 */
	private String getSelectedWindowText() {
		// remove the list selection listener while reading, so that stopping the cell editor
		// does not trigger valueChanged() of the window text listener
		ListSelectionModel model=windowTextTable.getSelectionModel();
		 if (model != null) {
			 model.removeListSelectionListener(windowTextLisnter);
		 }
		 int row =  windowTextTable.getSelectedRow() ;
		 if (row <0 ) {
			row=0;
		 }
		 // Commits an edit in progress, so the returned text is what the user typed.
		 if (windowTextTable.getCellEditor() != null) {
			 windowTextTable.getCellEditor().stopCellEditing();
		 }
		 String windowtext = null;
		 if (windowTextTable.getRowCount() > 0 &&  row >= 0) {
			 windowtext =  (String)windowTextTable.getModel().getValueAt(row, 0);
		 }
		 if (model != null) {
			 model.addListSelectionListener(windowTextLisnter);
		 }
		 return windowtext;
	}

	class ComboListener implements ItemListener {
		String domainString =null;

	    public ComboListener() { }

	    /**
	     * Called for both the deselect and the select event of one change. Each branch only resets
	     * state, so the second run repeats the same result.
	     */
	    public void itemStateChanged(ItemEvent evt) {
	    	JComboBox combo =  (JComboBox)evt.getSource();
			// Branches on the selected text: the two action labels, and otherwise the domain
			// combo. A domain whose name equals an action label takes the action branch.
			if (combo.getSelectedItem().equals(Message.fmt("uhw.click"))) {
				//reset label if user switch  selction
				resetPropertyTableLabel();
				addPropButton.setEnabled(true);
				removePropButton.setEnabled(true);
				// Reloads saved properties for the selected window, discarding rows typed but not
				// saved.
				addRowsToPropertyTable();
				applyButton.setEnabled(true);
			}else if (combo.getSelectedItem().equals(Message.fmt("uhw.close"))) {
				bannerPanel.setErrorMessage(null);
				removeAllPropertyRows(tableObjRecogProp);
				addMessageToPropertyTable();
				addPropButton.setEnabled(false);
				removePropButton.setEnabled(false);
				applyButton.setEnabled(true);
			}else {
				Object objSel = domainCombo.getSelectedItem();
				if (objSel == null) {
					return;
				}
				domainString = objSel.toString();
				if (domainString != null || !domainString.isEmpty()) {
					 // Switching domain resets the action to Close first, then refills the window
					 // list.
					 action_details.setSelectedItem(Message.fmt("uhw.close"));
		    		 buildActiveWindows( domainString, UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain(domainString));
		    	}
			}
		}
	}

	private void buildPropertyWindow() {
		tableObjRecogProp.setEnabled(true);
   		bannerPanel.setErrorMessage(null);
   		addRowsToPropertyTable();
	}

	/**
	 * Replaces all rows with the saved properties of the selected window; a null result leaves the
	 * table empty.
	 */
	private Property[] addRowsToPropertyTable() {
		 String windowText = getSelectedWindowText();
		 String domainName = (String)domainCombo.getSelectedItem();
		 @SuppressWarnings("unchecked")
		 Property[] props =  UnexpectedWindowConfigurationManager.getConfiguredTestObjectProperties(new Object[] {domainName}, windowText);
		 //Cleans previous content of the table
		 removeAllPropertyRows(tableObjRecogProp);
		 if (props != null) {
			 for (int i = 0; i<props.length; i++) {
			    Object[] rowData = new Object[2];
			    rowData[0]=props[i].getPropertyName();
			    rowData[1]=props[i].getPropertyValue();
				tableObjRecogPropModel.addRow(rowData);
		    }
		 }
		 tableObjRecogProp.revalidate();
		 return props;
	}

	private void removeAllPropertyRows(JTable tableObjRecogProp) {
		// Stops editing so no editor stays open on a row that is removed.
		if (tableObjRecogProp.getCellEditor() != null) {
			tableObjRecogProp.getCellEditor().stopCellEditing();
		}
		if (tableObjRecogProp.getModel().getRowCount() != 0) {
			while (tableObjRecogProp.getModel().getRowCount() >0 ) {
				((DefaultTableModel)tableObjRecogProp.getModel()).removeRow(0);
			}
		}
		tableObjRecogProp.revalidate();
	}

	/**
	 * The listener is removed so deleting rows does not fire a selection change per row. An edit in
	 * progress is cancelled first, so no editor stays open on a row that is removed.
	 */
	private void removewindowTextRows(JTable table) {
		if (table.getCellEditor() != null) {
			table.getCellEditor().cancelCellEditing();
		}
		ListSelectionModel model = table.getSelectionModel();
		if (model != null) {
			model.removeListSelectionListener(windowTextLisnter);
		}
		if (table.getModel().getRowCount() != 0) {
			while (table.getModel().getRowCount() >0 ) {
				((DefaultTableModel)table.getModel()).removeRow(0);
			}
		}
		 if (model != null) {
			 model.addListSelectionListener(windowTextLisnter);
		 }
	}

	class WindowTextListListener  implements ListSelectionListener {

		public WindowTextListListener() {
		}
		public void valueChanged(ListSelectionEvent evt){
           // Ignores events from other selection models.
           if (evt.getSource() == windowTextTable.getSelectionModel()) {
        	   String windowText = getSelectedWindowText();
        	   String domainName = (String)domainCombo.getSelectedItem();
        	   // An empty table (null text) or a saved close action selects Close. Otherwise Click
        	   // is selected and the saved properties are loaded.
        	   if (windowText == null || UnexpectedWindowConfigurationManager.isCloseAction(new Object[] {domainName }, windowText)) {
        		   action_details.setSelectedItem(Message.fmt("uhw.close"));
        		   removeAllPropertyRows(tableObjRecogProp);
        	   } else {
        		   action_details.setSelectedItem(Message.fmt("uhw.click"));
        		   resetPropertyTableLabel();
        		   buildPropertyWindow();
        	   }
     	   }
       }
	}

	/**
	 * Passing null adds one empty row for a new window; an array adds one row per name. The
	 * listener is off while rows are added and back on before the last row is selected, so the
	 * handler runs once, for the final selection.
	 */
	public void insertActiveWindowPerformed(String[] windowText) {
		ListSelectionModel model = windowTextTable.getSelectionModel();
		if (model != null) {
			model.removeListSelectionListener(windowTextLisnter);
		}
		//add the default window text to the table model
		if (windowText != null) {
			for (int i=0; i<windowText.length; i++) {
			    //Add to table model too
			    Object[] rowData = new Object[1];
			    rowData[0]=windowText[i];
			    activeWindowtableModel.addRow(rowData);
		    }
		} else {
			//Add an empty row
			 Object[] rowData = new Object[1];
			 rowData[0] = "";
			 activeWindowtableModel.addRow(rowData);
		}
		windowTextTable.revalidate();
		if (model != null) {
			 model.addListSelectionListener(windowTextLisnter);
		}
		windowTextTable.changeSelection(windowTextTable.getRowCount()-1, 0, false, false);
		model.setAnchorSelectionIndex(windowTextTable.getRowCount()-1);
	}


	public void insertPropertyRowsActionPerformed(){
		int row = tableObjRecogProp.getRowCount();
		// At most 10 property rows. At the limit a message is shown and no row is added.
		if (row < 10) {
		   Object[] rowData = new Object[2];
		   rowData[0] = "";
		   rowData[1]="";
		   tableObjRecogPropModel.addRow(rowData);
		   tableObjRecogProp.revalidate();
		} else {
			String msg = "Exceeding the limit for search";
			MessageDialog.show(this,new String[] { msg }, getTitle(), 1, 2, null);

		}
		// Selects the last row, which is the new one when a row was added.
		tableObjRecogProp.changeSelection(tableObjRecogProp.getRowCount()-1, 0, false, false);
		bannerPanel.setErrorMessage(null);
	    applyButton.setEnabled(true);
	}

	public void deletePropertyRowsActionPerformed() {
		ListSelectionModel model=tableObjRecogProp.getSelectionModel();;
		if (model != null) {
			 model.removeListSelectionListener(objectPropertyLisnter);
		}
		// With no selection the rows are unchanged, but the error is still cleared.
		int row = tableObjRecogProp.getSelectedRow();
		if (row >= 0) {
			tableObjRecogPropModel.removeRow(row);
		}
		 if (model != null) {
			 model.addListSelectionListener(objectPropertyLisnter);
		 }
		 bannerPanel.setErrorMessage(null);
		 okButton.setEnabled(true);
		 tableObjRecogProp.revalidate();
	}

	public String getOriginalString() {
		return originalWindowText;
	}

	public void setOriginalString(String originalString) {
		originalWindowText = originalString;
	}

	public void setDataChanged() {
		applyButton.setEnabled(true);
	}

	/**
	 * Installs a throwaway one-column model with no rows, so tableObjRecogPropModel keeps its rows
	 * until resetPropertyTableLabel() puts it back.
	 */
	public void addMessageToPropertyTable() {
		DefaultTableModel model=new DefaultTableModel();
    	model.addColumn("");
	    if (objectRecog != null) {
	    	objectRecog.setText(Message.fmt("unexpectedwindow.closeaction"));
	    	objectRecog.revalidate();
	    }
		tableObjRecogProp.setModel(model);
	}

	public void resetPropertyTableLabel() {
		// Restores the shared model, whose rows are whatever it held before the placeholder.
		tableObjRecogProp.setModel(tableObjRecogPropModel);
		objectRecog.setText(Message.fmt("unexpectedwindow.configureaction"));
		objectRecog.revalidate();
	}

	private void showHelp() {
		try {
			// try to show help
			String page="r_config_unexpected_windows.html";
			UiUtil.showHelp(page);
		} catch (Exception e) {
			// assume help isn't available
			debug.warning(e.toString());
		}
	}
}
