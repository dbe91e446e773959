/*
 * Shows a verification point's baseline or expected data beside the actual data, and lets the user
 * edit, save, revert, load the baseline or replace it with the actual values. The constructor
 * sorts the data into three kinds: verification point data gets a test object tree over tabbed
 * property sheets, test data gets a metadata sheet, and any other value gets a value difference
 * display; refreshData later rebuilds the same kind from vpBaseData. A shared DirtyBit drives the
 * save and revert controls. When the expected file sits beside an RQM connection properties file,
 * baselines are fetched before and uploaded after each change.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ObjectNotFoundException;
import com.bravoria.test.ft.RationalTestException;
import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.cm.CMFileTransaction;
import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.cm.ClearCaseException;
import com.bravoria.test.ft.datapool.DatapoolFactory;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.Display;
import com.bravoria.test.ft.ui.IDirtyBitListener;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.util.FileManager;
import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.value.managers.IManageValueClass;
import com.bravoria.test.ft.value.managers.IReplace;
import com.bravoria.test.ft.value.managers.IReplaceValueClass;
import com.bravoria.test.ft.vp.ITestData;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.ObjectReference;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.util.ServiceBroker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * IDisplay supplies the window-manager callbacks (activate, close, kill, isDirty),
 * IDirtyBitListener receives the dirty and clean events, and IReplaceValueClass lets this window
 * be passed to value managers in replace(Object, Object).
 */
public class VerificationPointComparatorWindow extends JfcUIWindow
    implements IDisplay, IDirtyBitListener, IReplaceValueClass {
  private static final FtDebug debug     = new FtDebug("ui");
  /**
   * Key under which size, position, split locations, toolbar mask and the hide-meta flag are
   * stored and reloaded.
   */
  private final static String  PREFNAME = "VerificationPointComparatorWindow";

  /**
   * Baseline data that save, revert, baseline and replace write to disk and reload; the expected
   * data is shown only when the window is built, and refreshData afterwards compares vpBaseData
   * with the actual data.
   */
  private Object vpBaseData        = null;
  private Object vpExpData         = null;
  private Object vpActData         = null;
  private String vpBaseFileName    = null;
  private String vpExpFileName     = null;
  private String vpActFileName     = null;
  /**
   * Derived in the constructor from the expected data, or the actual data when expected is null;
   * isFtData is true when either of the other two flags is.
   */
  private boolean isFtData         = false;
  private boolean isVPData         = false;
  private boolean isTestData       = false;

  /**
   * Each menu item is paired with a toolbar button for the same command, and the code enables or
   * disables both together.
   */
  private JMenuItem saveMenuItem                  = null;
  private ToolbarButton saveToolbarButton         = null;
  private JMenuItem revertMenuItem                = null;
  private ToolbarButton revertToolbarButton       = null;
  private JMenuItem baseMenuItem                  = null;
  private ToolbarButton baseToolbarButton         = null;
  private JMenuItem replMenuItem                  = null;
  private ToolbarButton replToolbarButton         = null;

  public JMenuItem firstMenuItem             = null;
  public JMenuItem prevMenuItem             = null;
  public JMenuItem nextMenuItem             = null;
  public JMenuItem lastMenuItem             = null;

  public JMenuItem editCheckMenuItem             = null;
  public JMenuItem editUncheckMenuItem           = null;
  public JMenuItem editHideMenuItem              = null;

  /**
   * Both menus are switched together by setEditMenuEnabled; edit starts disabled in createMenuBar.
   */
  public JMenu edit                  = null;
  public JMenu diff                  = null;

  private JMenuItem highlightMenuItem             = null;

  private ToolbarButton metaButton                = null;

  /**
   * When hideMeta is true the left side of splitPane1 is collapsed by pinning its divider at 0; it
   * is read from the HideMeta preference and forced to false when the tree holds multiple data.
   */
  private JCheckBoxMenuItem metaToggle = null;
  private boolean hideMeta = false;

  /**
   * The meta toolbar and its toggle stay null unless isFtData, so code touching them checks for
   * null or runs only for Ft data.
   */
  private JToolBar fileToolbar = null, metaToolbar = null, helpToolbar = null;
  private JCheckBoxMenuItem fileToolbarToggle = null, metaToolbarToggle = null, helpToolbarToggle = null;

  private JPanel toolbarsPanel        = new JPanel();
  private JPanel panel1               = new JPanel();
  /**
   * splitPane1 splits left and right for Ft data and is also handed to the tree; splitPane2 stacks
   * the tree above the tabbed sheets for verification point data.
   */
  private JSplitPane splitPane1       = new JSplitPane();
  private JSplitPane splitPane2       = new JSplitPane();

  private MetadataComparatorSheet metaComparatorSheet = null;
  private ComparatorTestObjectTree tree               = null;

  /**
   * Starts as the constructor argument, or true in RQM mode; save() sets it false and a successful
   * checkout sets it true again.
   */
  private boolean isEditable = true;

  private DirtyBit dirtyBit = null;
  private boolean displayClosed = false;

  private boolean isVpDpRef = false;//is Verification Point set to datapool var ref.  IF so disable Load/Replace Baseline

  /**
   * Set true once a baseline is loaded or replaced; the ServiceBroker entry for this window always
   * publishes its negation.
   */
  private boolean isBaseline               = false;

  /**
   * Used only for plain values; refreshData replaces it with a new comparator each time.
   */
  ValueComparatorObject valueComparatorObject   = null;

  private boolean hasMultipleData  = false;
  private boolean isCheckedIn      = false;
  private ScriptDefinition scriptDef = null;

  /**
   * dpStamp holds the file's last-modified time at load, so getDatapool can tell when the file on
   * disk is newer than the loaded copy.
   */
  private IDatapool datapool;
  private File datapoolFile;
  private long dpStamp;

  /**
   * Static, and set only to true in initialize, so once a log opened from RQM is seen it stays set
   * for windows opened later in the same JVM.
   */
  private static boolean rqmLog    = false;
  private String logDir            = null;
  /**
   * Baseline name passed to the RQM connection when a baseline is downloaded or uploaded.
   */
  private String baseline          = null;
  RQMConnection RQMConnect         = null;


  /**
   * The order of steps matters: initialize must run before rqmLog is read, the data fields must be
   * set before isVPDpRef reads vpBaseData, and the toolbars and menu bar must exist before their
   * buttons are enabled or disabled below.
   */
  public VerificationPointComparatorWindow(String datastore, String baseline, Object vpBaseData,
                                           String vpBaseFileName, Object vpExpData,
                                           String vpExpFileName, Object vpActData,
                                           String vpActFileName, boolean isEditable) {
    // Only a log opened without a datastore is checked for RQM connection info.
    if (datastore == null)
        initialize(vpExpFileName,vpActFileName);

    this.baseline = baseline;
    this.vpBaseData = vpBaseData;
    this.vpExpData = vpExpData;
    this.vpActData = vpActData;
    this.vpBaseFileName = vpBaseFileName;
    this.vpExpFileName = vpExpFileName;
    this.vpActFileName = vpActFileName;

    // Classification uses the expected data, falling back to the actual data when expected is
    // null.
    Object vpData = (vpExpData != null) ? vpExpData : vpActData;

    isVPData = (vpData != null) && (vpData instanceof FtVerificationPointData);
    isTestData = (vpData != null) && (vpData instanceof TestData);
    isFtData = isVPData || isTestData;

    isVpDpRef = isVPDpRef();

    // In RQM mode the window is editable even when the caller asked for read-only.
    this.isEditable = isEditable || rqmLog;

    dirtyBit = new DirtyBit();
    dirtyBit.addListener(this);

    // The script definition is found from the baseline file name, and isCheckedIn also reads
    // vpBaseFileName, so both need the fields set above.
    scriptDef = getScriptDefinition(vpBaseFileName);
    isCheckedIn = isCheckedIn();

    // isBaseline is still false here, so the service starts out publishing true.
    ServiceBroker.getServiceBroker().provideService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow",new Boolean(!isBaseline));

    FontPreferences font = FontPreferences.getVPCFontPreferences();
    setFont(new Font(font.getName(), font.getStyle(), font.getSize()));

    preferences = WindowUIPreferences.getWindowUIPreferences(PREFNAME);
    // A missing split location means no preferences were saved yet, so defaults are seeded: an 800
    // by 430 frame at 10,10 and divider positions of 200 and 225.
    if (preferences.getProperty("SplitVerticalLocation") == null)    {
      preferences.setRectangle(new Rectangle(10, 10, 800, 430));
      preferences.setIconified(false);
      preferences.setProperty("SplitVerticalLocation", new Integer(200));
      preferences.setProperty("SplitHorizontalLocation", new Integer(225));
      preferences.setProperty("TestObjectDescription", "^%map:state%: ^%map:domain%: %map:role%^: %map:name%^: %map:.class%");
      preferences.setProperty("HideMeta", new Boolean(false));
    }

    Rectangle rect = preferences.getRectangle();
    double screenX = getToolkit().getScreenSize().getWidth();
    double screenY = getToolkit().getScreenSize().getHeight();
    double rectX = rect.getLocation().getX();
    double rectY = rect.getLocation().getY();

    // Only the origin is checked; for example, a frame saved at x=2500 on a 1920-wide screen is
    // moved to 0,0, while its size is kept.
    if ((rectX < 0) || (rectY < 0) || (rectX > screenX) || (rectY > screenY))
      rect.setLocation(0,0);

    Object obj = preferences.getProperty("HideMeta");
    if (obj != null)
      hideMeta = ((Boolean)obj).booleanValue();

    // Other kinds leave the sheet null, which is why the check, navigation and hide commands test
    // it before use.
    if (isFtData)
      metaComparatorSheet = new MetadataComparatorSheet(this.isEditable, dirtyBit);

    PropertySheet recPropSheet = null, adminSheet = null;
    if (isVPData)
    {
      // Both property sheets are built with false as their first argument; the metadata sheet gets
      // this.isEditable instead.
      recPropSheet = new PropertySheet(false, dirtyBit);
      recPropSheet.addTableMouseListener();
      adminSheet = new PropertySheet(false, dirtyBit);
      adminSheet.addTableMouseListener();

      String description = (String)preferences.getProperty("TestObjectDescription");
      if (description == null)      {
        description = "^%map:state%: ^%map:domain%: %map:role%^: %map:name%^: %map:.class%";
        preferences.setProperty("TestObjectDescription", description);
      }

      FtVerificationPointData data = (FtVerificationPointData)vpBaseData;

      tree = new ComparatorTestObjectTree(
          (vpBaseData != null) ? data.getTestObjectData() : null,
          (vpExpData != null) ? ((FtVerificationPointData)vpExpData).getTestObjectData() : null,
          (vpActData != null) ? ((FtVerificationPointData)vpActData).getTestObjectData() : null,
          recPropSheet,
          adminSheet,
          metaComparatorSheet,
          splitPane1,
          dirtyBit,
          this.isEditable,
          description);

      // With multiple data the metadata stays visible whatever the preference says, and
      // updatePreferences then does not save HideMeta.
      hasMultipleData = tree.hasMultipleData();
      if (hasMultipleData)
        hideMeta = false;
    }

    setTitle(Message.fmt("vp.ui.comparator.title", FtVerificationPoint.getVPName(vpExpFileName)));
    setIconImage(UiUtil.createImage("vp_16"));
    // Closing is routed through WindowListener to exitApplication so unsaved changes can be
    // prompted for.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout(0, 0));
    setSize(rect.width, rect.height);
    setLocation(rect.x, rect.y);
    setVisible(false);

    toolbarsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.getContentPane().add("North", toolbarsPanel);
    toolbarsPanel.setAlignmentX(0.222222f);
    toolbarsPanel.setAlignmentY(0.222222f);

    // The meta toolbar is built only for Ft data, matching the meta toggle made in createMenuBar.
    toolbarsPanel.add(fileToolbar = createToolBar(FILE_TOOLBAR));
    if ( isFtData )
      toolbarsPanel.add(metaToolbar = createToolBar(META_TOOLBAR));
    toolbarsPanel.add(helpToolbar = createToolBar(HELP_TOOLBAR));
    panel1.setLayout(new BorderLayout(0, 0));
    this.getContentPane().add("Center", panel1);

    if (isFtData)    {
      panel1.add("Center", splitPane1);
      splitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      splitPane1.setContinuousLayout(true);
      splitPane1.setDividerSize(6);
      splitPane1.setOneTouchExpandable(false);
      // Lets dragging the divider open a hidden metadata pane; see PropertyChangeAdapter.
      splitPane1.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeAdapter());

      if (isVPData)  {
        splitPane1.setLeftComponent(splitPane2);

        DialogTabbedPane tabbedPane = new DialogTabbedPane(
            new String[] { "om.ui.mto.recognition.tab", "om.ui.mto.administrative.tab", "vp.ui.meta.tab" },
            new String[] { "om.ui.mto.recognition.tab.mnemonic", "om.ui.mto.administrative.tab.mnemonic", "vp.ui.meta.tab.mnemonic" },
            new Component[] { recPropSheet, adminSheet, metaComparatorSheet });
        tabbedPane.setSelectedIndex(0);

        splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane2.setContinuousLayout(true);
        splitPane2.setOneTouchExpandable(false);
        splitPane2.setTopComponent(tree);
        splitPane2.setBottomComponent(tabbedPane);
        splitPane2.setDividerSize(6);
      }
      else      {
        // The test data view first compares expected with actual; refreshData later compares the
        // baseline instead.
        metaComparatorSheet.setData((TestData)vpExpData, (TestData)vpActData, false);

        splitPane1.setLeftComponent(metaComparatorSheet);
        splitPane1.setRightComponent(metaComparatorSheet.getDataPropertyComponent(false));
      }
    }
    else    {
      // Any other value is wrapped for the generic value difference display, which fills the
      // center of panel1 as its only child.
      valueComparatorObject =
          new ValueComparatorObject("Data", new ValueObject(vpExpData), new ValueObject(vpActData));

      Component right = valueComparatorObject.getDataDifferenceDisplay(this, null, this.isEditable, dirtyBit, isBaseline);
      panel1.add("Center", right);
    }

    WindowListener listener = new WindowListener();
    addWindowListener(listener);

    // createMenuBar builds the toolbar toggles that setDisplayPreferences hides, so the order
    // cannot be swapped.
    setJMenuBar(createMenuBar());
    setDisplayPreferences();

    // Without baseline data, and outside RQM mode, there is nothing to load or replace, so both
    // controls are disabled.
    if (vpBaseData == null && rqmLog == false)  {
      baseToolbarButton.setEnabled(false);
      replToolbarButton.setEnabled(false);
      baseMenuItem.setEnabled(false);
      replMenuItem.setEnabled(false);
    }

    scriptDef = getScriptDefinition(vpBaseFileName);

    final KeyStroke helpKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

    // Binding on the menu bar with WHEN_IN_FOCUSED_WINDOW makes F1 work wherever focus is inside
    // this frame; the action does nothing when help is unavailable.
    this.getJMenuBar().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(helpKeyStroke, "Help");

this.getJMenuBar().getActionMap().put("Help", new AbstractAction("Help") {
      public void actionPerformed(ActionEvent evt) {
        if( UiUtil.isHelpAvailable() ) {
          help();
        }
      }
    });


    debug.debug("expected=" + vpExpFileName + " base=" + vpBaseFileName + " actual=" + vpActFileName);

    // RQMConnect exists only in RQM mode. Every later dereference is guarded by rqmLog being true
    // and RQMConnect being set.
    if (rqmLog == true)
    {
        // logDir comes from initialize, so it is the folder holding the expected file.
        RQMConnect = new RQMConnection(logDir);
    }
}

  /**
   * Sets logDir to the parent folder of the expected file, if that file exists, and sets rqmLog if
   * that folder holds RQMConnectionInfo.properties. For example, an expected file in logs/run1
   * leads to a check for logs/run1/RQMConnectionInfo.properties.
   */
  private void initialize(String expVPfileName, String ActVpFileName)
  {
         if(FtDebug.DEBUG)
             debug.debug("VerificationPointComparator.initialize: Checking if the log is opened from RQM detailed log.");

         if (expVPfileName != null)
         {
            File vpFile = new File(expVPfileName);

            if (vpFile.exists())
                logDir = vpFile.getParent();
         }

         if (logDir != null)
         {
            File propertiesFile = new File(logDir + File.separator + "RQMConnectionInfo.properties");

            if (propertiesFile.exists())
                rqmLog = true;
         }
  }


  /**
   * Watches splitPane1's divider: the first event, from initial placement, is skipped, moves under
   * 10 pixels are ignored, and moving the divider right while hidden shows the metadata again. For
   * example, old 0 and new 40 clears hideMeta; old 40 and new 35 is ignored.
   */
  private class PropertyChangeAdapter
      implements PropertyChangeListener {
    boolean locInit = true;

    public void propertyChange(PropertyChangeEvent evt)    {
      if (locInit) {
        locInit = false;
        return;
      }

      int newValue = ((Integer)evt.getNewValue()).intValue();
      int oldValue = ((Integer)evt.getOldValue()).intValue();

      if (Math.abs(newValue - oldValue) < 10)
        return;

      if (hideMeta) {
        if (newValue > oldValue) {
          hideMeta = false;
        }
      }
    }
  }

  public void addNotify() {
    super.addNotify();

    // The flag only records that the first notification has happened.
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;
  }

  boolean frameSizeAdjusted  = false;
  boolean spSizeAdjusted     = false;

  /**
   * Every paint re-pins a hidden divider at 0, and the first paint restores saved divider
   * positions; a proportional JSplitPane location has no effect until the pane is on screen with a
   * size, which is why this runs here rather than in the constructor.
   */
  public void paint(Graphics g) {
    super.paint(g);

    hideSplitter(hideMeta);
    if (!spSizeAdjusted) {
      spSizeAdjusted = true;
      if (isFtData) {
        setSplitterLoc(splitPane1, "SplitVerticalLocation", 0.25D, hideMeta);
      }
      if (isVPData) {
        setSplitterLoc(splitPane2, "SplitHorizontalLocation", 0.666D, false);
      }
    }
  }

  private void hideSplitter(boolean hideMeta)  {
    if (hideMeta)
      splitPane1.setDividerLocation(0);
  }
  /**
   * A saved pixel location wins over the proportional default; with none saved, 0.25 on an
   * 800-pixel-wide pane puts the divider near 200. Hiding pins it at 0 and leaves the preference
   * untouched.
   */
  private void setSplitterLoc(JSplitPane pane, String propName, double defaultLoc, boolean hideMeta){
    if (hideMeta)   {
        pane.setDividerLocation(0);
    }
    else    {
      Object locObj = preferences.getProperty(propName);
      if (locObj != null) {
        int loc = ((Integer)locObj).intValue();
        pane.setDividerLocation(loc);
      }
      else    {
        pane.setDividerLocation(defaultLoc);
      }
    }
    pane.validate();
    pane.repaint();
  }

  public String getFileName() {
    return vpExpFileName;
  }
  public boolean isVisible() {
    return super.isVisible();
  }
  public boolean isDirty() {
    // A read-only window never reports itself dirty, so it closes without a save prompt.
    if (isEditable && dirtyBit.isDirty())
      return true;
    return false;
  }
  public void activate() {
    if (getState() == JFrame.ICONIFIED)
      setState(JFrame.NORMAL);
    toFront();
  }
  /**
   * Owned windows are closed first; without a prompt the data is discarded but preferences are
   * still saved.
   */
  public void close(boolean promptForSave) {
    killOwnedWindows();
    if (promptForSave)
      exitApplication();
    else
      closeDisplay(false, true);
  }
  public boolean isClosed() {
    return displayClosed;
  }
  public void saveData() {
    save();
  }

  public void kill() {
    // Unlike close(false), kill saves neither data nor preferences.
    closeDisplay(false, false);
  }
  public void updateState(String mapId, String script) {}

  /**
   * This inner class shadows the name java.awt.event.WindowListener within this window; it reacts
   * only to this frame closing.
   */
  class WindowListener
      extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      Object object = event.getSource();

      if (object == VerificationPointComparatorWindow.this)
        exitApplication();
    }
  }
/**
 * Maps the dialog to JOptionPane codes: a true result is YES, a cancel is CANCEL, anything else is
 * NO. The result is reset to false first so a dialog closed without a choice is not taken as YES.
 */
private int promptUserOnExit()  {
    MessageDialog dialog = new MessageDialog(
        this,
        new Object[]{ Message.fmt("vp.ui.comparator.savedata") },
        Message.fmt("vp.ui.comparator.savedata.title"),
        4,
        4,
        null,
        false);

    dialog.pack();
    UiUtil.setLocationCentered(dialog);
    dialog.setResult(false);
    dialog.show();

    boolean ret = dialog.getResult();
    int reply;
    if (ret) {
      reply = JOptionPane.YES_OPTION;
    }    else    {
      if (dialog.isCanceled())   {
        reply = JOptionPane.CANCEL_OPTION;
      }
      else     {
        reply = JOptionPane.NO_OPTION;
      }
    }
    return reply;
  }

/**
 * Any exception ends the attempt with an error message, and the window stays open.
 */
void exitApplication() {
    // Read-only or clean windows close at once; otherwise YES saves and closes, NO closes without
    // saving, CANCEL keeps the window open. Preferences are saved in every closing case.
    try  {
      if (!isEditable || !isDirty()) {
        closeDisplay(false, true);
        return;
      }
      int reply = promptUserOnExit();
      if (reply == JOptionPane.CANCEL_OPTION)
        return;
      closeDisplay(reply == JOptionPane.YES_OPTION, true);
    }
    catch (Exception e) {
      debug.stackTrace("Unable to close the comparator window", e, 1);
      postError(e.toString(), Message.fmt("vp.ui.comparator.savedata.title"));
    }
  }

 /**
  * The service entry is removed and displayClosed is set only just before the window is hidden.
  * An upload failure returns early and skips preferences, datapool unload and dispose.
  */
 private void closeDisplay(boolean saveData, boolean savePrefs)   {
    // Edits on the left side are collected first; the plain-value path also replaces vpBaseData
    // with the edited object before it is stored.
    if (saveData) {
      if (isFtData) {
        metaComparatorSheet.getLeftData();
      }
      else {
         vpBaseData = valueComparatorObject.updateLeftObject().getObject();
      }

      FtVerificationPointData.store(vpBaseFileName, vpBaseData);
      if ( uploadVPBaseline() == false) //upload VP Baseline to RQM server
         return;

      // The dirty bit is cleared only after both the store and the RQM upload succeed.
      dirtyBit.makeClean();
    }
    if (savePrefs)
      updatePreferences();
    // The datapool is unloaded and cleared so the closed window holds no loaded copy.
    if (datapool != null) {
      DatapoolFactory.get().unload(datapool);
      datapool = null;
    }
    ServiceBroker.getServiceBroker().removeService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow");
    displayClosed = true;
    setVisible(false);
    dispose();
    OperatingSystem.trimWorkingSetSize();
  }

  /**
   * Bit flags for the TOOLBARS preference, where a set bit means that toolbar is hidden; hiding
   * file and help stores 1 | 64 = 65.
   */
  private static final int FILE_TOOLBAR = 1;  private static final int META_TOOLBAR = 128;  private static final int HELP_TOOLBAR = 64;  private static final int PREFS_TOOLBAR = 16;

  private void setDisplayPreferences() {
    try  {
      Integer toolbars = (Integer)preferences.getProperty("TOOLBARS");
      // Only the file and help bits are applied when the window opens.
      if (toolbars != null)      {
        int toolbarsMask = toolbars.intValue();
        if ((toolbarsMask & FILE_TOOLBAR) != 0)
          hideToolbar(fileToolbar, fileToolbarToggle);
        if ((toolbarsMask & HELP_TOOLBAR) != 0)
          hideToolbar(helpToolbar, helpToolbarToggle);
      }
    }
    catch (Throwable t) {
      debug.stackTrace("Unable to update UI display preferences", t, 1);
    }
  }

  /**
   * Reads the toolbar toggles, so createMenuBar must have run, and calls getLocationOnScreen,
   * which requires the frame to be showing.
   */
  protected void updatePreferences() {
    int toolbarsMask = 0;
    if (!fileToolbarToggle.isSelected())    {
      toolbarsMask |= FILE_TOOLBAR;
    }
    if ((metaToolbarToggle != null) && !metaToolbarToggle.isSelected())    {
      toolbarsMask |= META_TOOLBAR;
    }
    if (!helpToolbarToggle.isSelected())    {
      toolbarsMask |= HELP_TOOLBAR;
    }
    preferences.setProperty("TOOLBARS", new Integer(toolbarsMask));

    preferences.setRectangle(new Rectangle(getLocationOnScreen(), getSize()));

    if (isFtData)    {
      // HideMeta is not saved when multiple data forced it false, so the user's stored choice
      // survives.
      if (!hasMultipleData)
        preferences.setProperty("HideMeta", new Boolean(hideMeta));

      // A hidden pane's divider sits at 0, so its position is saved only while shown, and the last
      // visible position is kept.
      if (!hideMeta)
        preferences.setProperty("SplitVerticalLocation", new Integer(splitPane1.getDividerLocation()));
    }

    if (isVPData && !hideMeta)
    {
      preferences.setProperty("SplitHorizontalLocation", new Integer(splitPane2.getDividerLocation()));
    }

    preferences.save();
  }

  /**
   * Replace and baseline run on their own threads because they may download or upload over the RQM
   * connection.
   */
  private class replaceVp extends Thread {
    public void run()
    {
        replace();
    }
  }
  private class loadBaseline extends Thread {
    public void run()
    {
        baselineVP();
    }
  }
  /**
   * Dispatches menu and toolbar commands by their prefix; unknown commands are ignored.
   */
  protected void performAction(String actionCommand, Object source) {
    if (actionCommand.startsWith("File.")) {
      if (actionCommand.equals("File.Save"))
        save();
      else if (actionCommand.equals("File.Revert"))
        revert();
      else if (actionCommand.equals("File.Baseline"))
      {
          Thread loadBaselineThread = new loadBaseline();
          loadBaselineThread.start();
      }
      else if (actionCommand.equals("File.Replace"))
      {
          Thread replaceVPThread = new replaceVp();
          replaceVPThread.start();
      }
      else if (actionCommand.equals("File.Exit"))
        exitApplication();
    }
    else if (actionCommand.startsWith("Edit.")) {
      if (actionCommand.equals("Edit.Check"))
        check();
      else if (actionCommand.equals("Edit.Uncheck"))
        uncheck();
      else if (actionCommand.equals("Edit.Hide"))
        hideOrShow();
    }
    else if (actionCommand.equals("TestObject.Highlight"))    {
      highlight();
    }
    else if(actionCommand.startsWith("Diff.")) {
      if (actionCommand.equals("Diff.First"))
        jumpToFirst();
      else if (actionCommand.equals("Diff.Previous"))
        stepBackward();
      else if (actionCommand.equals("Diff.Next"))
        stepForward();
      else if (actionCommand.equals("Diff.Last"))
        jumpToLast();
    }
    else if (actionCommand.equals("Prefs.TestObjDesc"))
      editTestObjectDescription();
    else if (actionCommand.equals("Meta"))    {
      // Menu toggle and toolbar button both arrive here, so the checkbox state is set from
      // hideMeta to keep the two in step.
      hideMeta = !hideMeta;
      metaToggle.setState(hideMeta);

      if (hideMeta) {
        // The visible divider position is stored before hiding, so showing again returns to the
        // same place.
        preferences.setProperty("SplitVerticalLocation", new Integer(splitPane1.getDividerLocation()));
      }
      setSplitterLoc(splitPane1, "SplitVerticalLocation", 0.25D, hideMeta);
    }
    else if (actionCommand.startsWith("Help.")) {
      if (actionCommand.equals("Help.Help"))
          help();
      else if (actionCommand.equals("Help.About"))
          helpAbout();
    }
    else if(actionCommand.startsWith("Toolbars.")){
      // Only the checkbox menu items send Toolbars commands, so the source cast holds for them.
      JCheckBoxMenuItem cmb = (JCheckBoxMenuItem)source;
      boolean checked = cmb.getState();
      if(actionCommand.equals("Toolbars.File"))
        fileToolbar.setVisible(checked);
      else if (actionCommand.equals("Toolbars.Meta"))
        metaToolbar.setVisible(checked);
      else if (actionCommand.equals("Toolbars.Help"))
        helpToolbar.setVisible(checked);
    }
  }

  /**
   * Closes the tree's internal dialogs before collecting edits, stores and uploads the baseline,
   * and stops, leaving the window dirty, if the upload fails. A datapool save error is shown but
   * the save still completes.
   */
  private void save()  {
    if (isFtData)
    {
      if (isVPData)
          tree.closeClosableInternalDialogs();

      metaComparatorSheet.getLeftData();
    }
    else
    {
      vpBaseData = valueComparatorObject.updateLeftObject().getObject();
    }

    FtVerificationPointData.store(vpBaseFileName, vpBaseData);
    if ( uploadVPBaseline() == false) //upload VP Baseline to RQM server
       return;

    refreshData();

    if(datapool != null) {
      try {
        DatapoolFactory.get().saveAs(datapool, datapoolFile);
      }
      catch(RationalTestException e) {
        MessageDialog.show(
          this,
          new Object[] { e.getMessage() },
          Message.fmt("vp.ui.comparator.savedatapool.title"),
          1,
          1,
          null, false);
      }
    }

    dirtyBit.makeClean();

    // refreshData has already run with the editable state; from here on, a later baseline or
    // replace first goes through a checkout.
    isEditable = false;
  }

  /**
   * Discards edits by reloading the baseline from its file and redrawing it.
   */
  private void revert() {
    vpBaseData = FtVerificationPointData.load(vpBaseFileName);
    refreshData();
    dirtyBit.makeClean();
  }

  /**
   * In RQM mode the baseline is fetched first; if that fails nothing changes.
   */
  private void baselineVP() {
    if ( initializeBaseline() ) //download Baseline from RQM server
       baseline();
  }

  /**
   * A read-only window whose file is checked in is checked out first, asking the user. It then
   * loads the baseline from vpBaseFileName, which may be the RQM file set by setBaseline, marks
   * the window as showing a baseline, and republishes the service with false.
   */
  private void baseline()
  {
    if (isEditable == false && isCheckedIn == true)
      checkoutBaseline(true);

    if (vpBaseFileName == null){
      return;
    }

    isBaseline         = true;
    baseToolbarButton.setEnabled(false);
    baseMenuItem.setEnabled(false);

    vpBaseData = FtVerificationPointData.load(vpBaseFileName);

    ServiceBroker.getServiceBroker().removeService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow");
    ServiceBroker.getServiceBroker().provideService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow",new Boolean(!isBaseline));

    if (isFtData)
      metaComparatorSheet.setBaseline(true);

    refreshData();

    dirtyBit.makeClean();
  }

  /**
   * Like baselineVP, a failed RQM fetch leaves the window unchanged.
   */
  private void replace() {
    if ( initializeBaseline() ) //download Baseline from RQM server
       replaceVP();
  }

    /**
     * Returns true at once outside RQM mode. In RQM mode a failed connection returns false; a
     * local script needs its baseline file to exist, or a message is shown; otherwise the baseline
     * is downloaded and must be a non-empty file. On success setBaseline points vpBaseFileName at
     * that file, so later stores write there.
     */
    private boolean initializeBaseline()
    {
        if ( rqmLog == true && RQMConnect != null ) // if the log is opened from RQM
        {
          if(FtDebug.DEBUG)debug.debug("VerficationPointComparator : Trying to connect to RQM");

          if ( RQMConnect.initializeRQMConnection(this) == true)
          {
             File sourceFile = null;

             if ( RQMConnect.isScriptLocal() == true ) //RQM script is found locally
             {
                  sourceFile = RQMConnect.getLocalVPBaseline(baseline);
                 if ( sourceFile.exists() == false )
                 {
                     Object msgs[] = {Message.fmt("vpcomparatorwindow.localbaseline.notfound.detail1", sourceFile),
                                                 Message.fmt("vpcomparatorwindow.localbaseline.notfound.detail2"),
                                                 Message.fmt("vpcomparatorwindow.localbaseline.notfound.detail3")
                     };

                     MessageDialog.show(null, msgs, Message.fmt("wswplugin.colorpreferencepage.vpcomparator"), 1, 1, null, true);
                     return false;
                 }
             }
             else  // RQM script file is not available locally, hence download the baseline from RQM
             {
                  if(FtDebug.DEBUG)debug.debug("VerficationPointComparator : Trying to download vpbaseline "+ baseline + "from RQM");

                  sourceFile = RQMConnect.downloadVPBaseLine(baseline);
                 if ( sourceFile == null || sourceFile.length() <= 0 )
                    return false;
              }

              if(FtDebug.DEBUG)debug.debug("VerficationPointComparator : baseline file =" + sourceFile.getPath());
              setBaseline(sourceFile);
              return true;
         }
         else
             return false;
        }
      else
         return true;
    }

    /**
     * A null file leaves the current baseline data and name as they were.
     */
    private void setBaseline(File sourceF)
    {
        if ( sourceF != null)
        {
           vpBaseData = FtVerificationPointData.load(sourceF.getPath());
           vpBaseFileName = sourceF.getPath();
        }
     }

    /**
     * Checks out without asking, and gives up if the window is still read-only afterwards.
     * Verification point data is replaced through its own replace method, any other data through
     * replace(Object, Object); the result is stored, uploaded, reloaded and shown as the new
     * baseline.
     */
    private void replaceVP() {
    if (isEditable == false)
        checkoutBaseline(false);

        if (isEditable == false)
          return;

        isBaseline         = true;
        baseToolbarButton.setEnabled(false);
        baseMenuItem.setEnabled(false);

        if(metaComparatorSheet != null)
          metaComparatorSheet.getLeftData();
        if (rqmLog == true && vpBaseData == null)
            vpBaseData = getVPBaseLine();

        if (isVPData)
          vpBaseData = ((FtVerificationPointData)vpBaseData).replace((FtVerificationPointData)vpActData);
        else
          vpBaseData = replace(vpBaseData, vpActData);

        FtVerificationPointData.store(vpBaseFileName, vpBaseData);
        if ( uploadVPBaseline() == false) //upload VP Baseline to RQM server
           return;

    // The reload after refreshing the IDE makes the window show what was actually written to the
    // file.
    UiUtil.refresh(vpBaseFileName);
    vpBaseData = FtVerificationPointData.load(vpBaseFileName);

    if (isFtData) {
      metaComparatorSheet.setBaseline(true);
    }
    ServiceBroker.getServiceBroker().removeService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow");
    ServiceBroker.getServiceBroker().provideService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow",new Boolean(!isBaseline));

    refreshData();
    dirtyBit.makeClean();

    // Replace is disabled until changeToDirty enables it again after a further edit.
    replToolbarButton.setEnabled(false);
    replMenuItem.setEnabled(false);
  }

  /**
   * Uploads only in RQM mode when the script is not local. An image baseline uploads its image
   * file before the verification point file; either failure returns false. All other cases return
   * true.
   */
  private boolean uploadVPBaseline()
  {
    if ( rqmLog == true && RQMConnect != null && RQMConnect.isScriptLocal() == false ) //upload baseline to the server
    {
       if ( FtDebug.DEBUG )
        debug.debug("VerficationPointComparatorWindow : uploading the baseline " + vpBaseFileName + " to RQM");

        String imageFileName = null;
        if ( vpBaseData instanceof FtVerificationPointData && ((FtVerificationPointData)vpBaseData).getTestData() instanceof TestDataBufferedImage )
                imageFileName = ((FtVerificationPointData)vpBaseData).getFullImageFileName();
        else if ( vpBaseData instanceof TestDataBufferedImage )
                imageFileName = ((TestDataBufferedImage)vpBaseData).getFullImageFileName();

        if ( imageFileName != null  &&  RQMConnect.uploadVPBaseline(baseline, imageFileName) == false )
                    return false;

            if ( RQMConnect.uploadVPBaseline(baseline, vpBaseFileName) == false)
                    return false;

        return true;
    }
    return true;
    }

   private Object getVPBaseLine()
    {
        return vpBaseData;
    }

  /**
   * Returns right when either side is null. Object references are unwrapped, and the value manager
   * registered for left's class, if it implements IReplace, merges the two with this window passed
   * on; otherwise right replaces left whole.
   */
  public Object replace(Object left, Object right) {

    if (left == null || right == null) return right;

    if (left instanceof ObjectReference) {
      ObjectReference ob = (ObjectReference)left;
      left = ob.getObject();
    }
    if (right instanceof ObjectReference) {
      ObjectReference ob = (ObjectReference)right;
      right = ob.getObject();
    }

    IManageValueClass value = RegisteredConverters.managerForClass(left.getClass());
    if (value != null && value instanceof IReplace) {
      return ((IReplace)value).replace(left, right, this);
    }
    return right;
  }

  /**
   * True when the baseline is under source control and not checked out by the current user; false
   * when there is no baseline file.
   */
  private boolean isCheckedIn()  {
    if (vpBaseFileName == null)
      return false;

    CMFileTransaction cm = new CMFileTransaction(vpBaseFileName);
    if (cm.isUnderCM() && !cm.isCheckedOutSelf())      {
    return true;
    }
    return false;
  }

  /**
   * File-only checkout used in RQM mode when no script definition was found: the baseline file
   * and, for image data, its image file are checked out unreserved, and success makes the window
   * editable.
   */
  private void checkoutVPBaseline(boolean askFirst)   {
    boolean reserved = false;
    CMFileTransaction cmFile;

    if ((vpBaseData != null) && (vpBaseFileName != null)) {
      cmFile = new CMFileTransaction(vpBaseFileName);
      try      {
        cmFile.checkoutIfNecessary("", true, reserved);
        String imageFileName = null;
        if((vpBaseData instanceof FtVerificationPointData) && ((FtVerificationPointData)vpBaseData).getTestData() instanceof TestDataBufferedImage)
            imageFileName = ((FtVerificationPointData)vpBaseData).getFullImageFileName();
        else if(vpBaseData instanceof TestDataBufferedImage)
            imageFileName = ((TestDataBufferedImage)vpBaseData).getFullImageFileName();

        if(imageFileName != null)  {
            cmFile = new CMFileTransaction(imageFileName);
            cmFile.checkoutIfNecessary("", true, reserved);
            if(FtDebug.DEBUG)
                debug.debug("Inside checkout baseline of ImageComparator:image file is "+imageFileName);
        }
        isEditable = true;
        if (metaComparatorSheet != null)
          metaComparatorSheet.setEditable(isEditable);
      }
      catch (ClearCaseException e)     {
        Display.postError(
          new Object[] { e.getMessage() },
          Message.fmt("vp.comparator.checkout.errortitle"),
           null, false);
      }
    }
  }

  /**
   * Without a script definition, RQM mode falls back to checkoutVPBaseline and other cases return
   * with isEditable unchanged. A checked-in script is checked out first, optionally through the
   * wizard, and the IDE is refreshed; then the baseline file and any image file are checked out
   * with the same reserved choice.
   */
  private void checkoutBaseline(boolean askFirst)
  {
    boolean isScriptCheckedIn;

    if (scriptDef == null)        {
      if (rqmLog == true) {
        checkoutVPBaseline(askFirst);
        return;
      }

    }

    if (scriptDef == null)
      return;

    CMScriptTransaction cm = new CMScriptTransaction(scriptDef);

    isScriptCheckedIn = (cm.isUnderCM() && !cm.isCheckedOutSelf());
    boolean reserved = false;

    if (isScriptCheckedIn)    {
      if (askFirst)      {
        int result = CheckOutWizardDialog.show(
                         this,
                         Message.fmt("ide.tool_title"),
                         null,
                         Message.fmt("vp.comparator.checkout.description"),
                         "banners\\checkout_wiz",
                         Message.fmt("vp.comparator.checkout.scriptname", getScriptName(vpBaseFileName)));

        // 2 cancels the checkout, 1 requests a reserved checkout
        if (result == 2)
          return;
        if (result == 1)
          reserved = true;
      }
      try        {
        // A failed script checkout stops here, so the baseline files are not checked out and the
        // window stays read-only.
        cm.checkoutIfNecessary("", true, reserved);
      }
      catch (ClearCaseException e)      {
        Display.postError(
          new Object[]{e.getMessage()}, Message.fmt("vp.comparator.checkout.errortitle"), null, false);
        return;
      }
      IRational_ide ide = rational_ft_impl.getIDEClient();
      if (ide != null)        {
        ide.refresh(new String[] {scriptDef.getScriptFile().getPath()});
      }
    }

    CMFileTransaction cmFile;
    if ((vpBaseData != null) && (vpBaseFileName != null))    {
      cmFile = new CMFileTransaction(vpBaseFileName);

      try      {
        cmFile.checkoutIfNecessary("", true, reserved);
        String imageFileName = null;

        if((vpBaseData instanceof FtVerificationPointData) && ((FtVerificationPointData)vpBaseData).getTestData() instanceof TestDataBufferedImage){
            imageFileName = ((FtVerificationPointData)vpBaseData).getFullImageFileName();
        }else if(vpBaseData instanceof TestDataBufferedImage){
            imageFileName = ((TestDataBufferedImage)vpBaseData).getFullImageFileName();
        }

        if(imageFileName != null){
            cmFile = new CMFileTransaction(imageFileName);
            cmFile.checkoutIfNecessary("", true, reserved);
            if(FtDebug.DEBUG)
                debug.debug("Inside checkout baseline of ImageComparator:image file is "+imageFileName);
        }

        isEditable = true;
        if (metaComparatorSheet != null)
          metaComparatorSheet.setEditable(isEditable);
      }
      catch (ClearCaseException e)      {
        Display.postError(
          new Object[]{e.getMessage()}, Message.fmt("vp.comparator.checkout.errortitle"),
          null, false);
      }
    }
  }

  /**
   * Rebuilds the view from vpBaseData and the actual data, using the same three kinds as the
   * constructor.
   */
  private void refreshData() {
    if (isVPData) {
      tree.refresh(((FtVerificationPointData)vpBaseData).getTestObjectData(), ((FtVerificationPointData)vpActData).getTestObjectData(), isEditable, isBaseline);
    }
    else if (isTestData) {
      metaComparatorSheet.setData((TestData)vpBaseData, (TestData)vpActData, false);

      // Swapping the right component resets the divider, so its position is saved and restored
      // around the swap.
      int loc = splitPane1.getDividerLocation();
      splitPane1.setRightComponent(metaComparatorSheet.getDataPropertyComponent(true));
      splitPane1.setDividerLocation(loc);
    }
    else {
      valueComparatorObject = new ValueComparatorObject("Data", new ValueObject(vpBaseData), new ValueObject(vpActData));
      Component right = valueComparatorObject.getDataDifferenceDisplay(this, null, isEditable, dirtyBit, isBaseline);

      // Removes index 0, relying on the value display being panel1's only child.
      panel1.remove(0);
      panel1.add("Center", right);
      panel1.validate();
    }
  }

  /**
   * These commands do nothing when no metadata sheet exists.
   */
  private void check() {
    if (metaComparatorSheet != null)
      metaComparatorSheet.check();
  }

  private void uncheck() {
    if (metaComparatorSheet != null)
      metaComparatorSheet.uncheck();
  }

  private void hideOrShow() {
    if (metaComparatorSheet != null)
      metaComparatorSheet.hideOrShow();
  }

  /**
   * Needs a script definition with a datastore, and a tree, to find the test object. An object
   * that cannot be found gets an extra explanatory line; any other failure shows its message. The
   * window is brought to the front before either error.
   */
  public void highlight()
  {
    if (scriptDef == null) return;

    String datastore = scriptDef.getDatastore();

    if (datastore == null) return;

    String testObjectName = tree.getTestObjectName();
    try
    {
      Display.highlight(datastore, scriptDef, testObjectName, this, false);
    }
    catch(ObjectNotFoundException e)
    {
      toFront();

      if (FtDebug.DEBUG) debug.stackTrace("Highlight Failed", e, 1);

      Object[] msgs = {
        e.getMessage(),
        Message.fmt("vp.ui.highlight.no_app")
      };

      Display.postError(
          msgs,
          Message.fmt("vp.ui.highlight.not_showing.title"),
          null, false);
    }
    catch(Throwable t)
    {
      toFront();

      Display.postError(
          new Object[] {t.getMessage()},
          Message.fmt("vp.ui.highlight.not_showing.title"),
          null, false);
    }
  }

  /**
   * Strips up to three trailing extensions from the file name, never cutting at index 0. For
   * example, Login.vp1.base.xml becomes Login, and .hidden stays as is.
   */
  private String getScriptName(String vpFileName)  {
    if(vpFileName == null)
      return null;
    String vpNameWithoutDirectory = new File(vpFileName).getName();
    String scriptName = new String(vpNameWithoutDirectory);
    int dotLoc;
    for (int i = 0; i < 3; i++)    {
      dotLoc = scriptName.lastIndexOf('.');
      if (dotLoc > 0)
        scriptName = scriptName.substring(0, dotLoc);
    }
    return scriptName;
  }

  /**
   * Strips up to three extensions from the full path and appends the script definition suffix.
   * When that file exists the definition is loaded into scriptDef; otherwise the current scriptDef
   * is returned unchanged.
   */
  private ScriptDefinition getScriptDefinition(String vpFileName)
  {
    if(vpFileName == null)
      return null;
    String scriptDefName = new String(vpFileName);
    int dotLoc;
    for (int i = 0; i < 3; i++)
    {
      dotLoc = scriptDefName.lastIndexOf('.');
      if (dotLoc > 0)
        scriptDefName = scriptDefName.substring(0, dotLoc);
    }
    scriptDefName = scriptDefName + "." + FileManager.getFileSuffix(3);
    if (scriptDefName == null)
      return null;
    File scriptDefFile = new File(scriptDefName);
    if (scriptDefFile.exists())
        scriptDef = ScriptDefinition.load(scriptDefFile);
    return scriptDef;
  }

  private void jumpToFirst() {
    if (metaComparatorSheet != null)
    metaComparatorSheet.jumpToFirst();
  }

  private void jumpToLast() {
    if (metaComparatorSheet != null)
      metaComparatorSheet.jumpToLast();
  }

  private void stepBackward() {
    if (metaComparatorSheet != null)
      metaComparatorSheet.stepBackward();
  }

  private void stepForward() {
    if (metaComparatorSheet != null)
      metaComparatorSheet.stepForward();
  }

  /**
   * Help failures are only logged as warnings.
   */
  private void help() {
    try       {
        UiUtil.showHelp("VPComparator.htm");
    }
    catch (Exception e)      {
        debug.warning(e.toString());
    }
  }

  private void helpAbout() {
    String title = Message.fmt("vp.comparator.ui.help.about.title");
    // The about text is filled with the fixed label BETA.
    String msg = Message.fmt("vp.comparator.ui.help.about", "BETA");
    Object msgs[] = {
      msg
    };
    MessageDialog.show(this, msgs, title, 1, 3, null, false);
  }

  /**
   * Uses the tree, so it only works for verification point data.
   */
  protected void updateDescription(String description, boolean reinitialize)  {
    tree.updateDescription(description, reinitialize);
  }

  /**
   * Enables save and revert; after a baseline has been loaded, replace is enabled again when the
   * window is editable or its file is checked in.
   */
  public void changeToDirty(){
    saveMenuItem.setEnabled(true);
    saveToolbarButton.setEnabled(true);
    revertMenuItem.setEnabled(true);
    revertToolbarButton.setEnabled(true);
    if (isBaseline && !replToolbarButton.isEnabled())
    {
      replToolbarButton.setEnabled(isEditable || isCheckedIn);
      replMenuItem.setEnabled(isEditable || isCheckedIn);
    }
  }

  public void changeToClean()  {
    saveMenuItem.setEnabled(false);
    saveToolbarButton.setEnabled(false);
    revertMenuItem.setEnabled(false);
    revertToolbarButton.setEnabled(false);
  }

  /**
   * Baseline and replace start disabled when the baseline points at a datapool variable, and
   * replace also needs an editable or checked-in file. Within this method the local preferences
   * menu shadows the preferences field.
   */
  private JMenuBar createMenuBar() {
    JMenu file = createMenu("ui.menubar.file");
    saveMenuItem =       addMenuItem(file, "file_save_16", "ui.menubar.save", "File.Save", false);
    revertMenuItem =       addMenuItem(file, "revert_16", "ui.menubar.revert", "File.Revert", false);
    baseMenuItem =       addMenuItem(file, "edit_baseline_16", "comparator.ui.menubar.baseline", "File.Baseline", !isVpDpRef);
    replMenuItem =       addMenuItem(file, "update_baseline_16", "comparator.ui.menubar.replace", "File.Replace", !isVpDpRef && (isEditable || isCheckedIn));
    file.addSeparator();
    addMenuItem(file, null, "ui.menubar.exit", "File.Exit", true);

    edit = createMenu("ui.menubar.edit");
    editCheckMenuItem = addMenuItem(edit, "check_16", "vp.ui.menubar.check", "Edit.Check", false);
    editUncheckMenuItem = addMenuItem(edit, "uncheck_16", "vp.ui.menubar.uncheck", "Edit.Uncheck", false);
    editHideMenuItem = addMenuItem(edit, "hide_unselected_prop_16", "vp.ui.menubar.hide", "Edit.Hide", false);
    edit.setEnabled(false);

    JMenu testObj = createMenu("map.ui.menubar.testobject");
    highlightMenuItem = addMenuItem(testObj, "highlight_testobject_16", "map.ui.menubar.highlight", "TestObject.Highlight", (tree != null));

    diff = createMenu("ui.menubar.diff");
    firstMenuItem =       addMenuItem(diff, "jump_to_first_16", "map.ui.menubar.first", "Diff.First", true);
    prevMenuItem =       addMenuItem(diff, "step_backward_16", "map.ui.menubar.previous", "Diff.Previous", true);
    nextMenuItem =       addMenuItem(diff, "step_forward_16", "map.ui.menubar.next", "Diff.Next", true);
    lastMenuItem =       addMenuItem(diff, "jump_to_last_16", "map.ui.menubar.last", "Diff.Last", true);

    JMenu preferences = createMenu("map.ui.menubar.preferences");
    JMenu toolbars = createMenu("map.ui.menubar.toolbars");
    fileToolbarToggle = addCheckedMenuItem(toolbars, "map.ui.menubar.toolbars.file", "Toolbars.File", true);
    if ( isFtData )
      metaToolbarToggle = addCheckedMenuItem(toolbars, "ui.menubar.toolbars.meta", "Toolbars.Meta", true);
    helpToolbarToggle = addCheckedMenuItem(toolbars, "map.ui.menubar.toolbars.help", "Toolbars.Help", true);

    preferences.add(toolbars);
    preferences.addSeparator();
    if (isVPData)
      addMenuItem(preferences, "test_object_appearance_in_map_and_vp_16", "map.ui.menubar.test_object_appearance", "Prefs.TestObjDesc", true);
    if (isVPData)
      metaToggle = addCheckedMenuItem(preferences, "ui.menubar.metadata.testobject", "Meta", hideMeta);
    else if (isTestData)
      metaToggle = addCheckedMenuItem(preferences, "ui.menubar.metadata.metadata", "Meta", hideMeta);

    JMenu help = createMenu("map.ui.menubar.help");
    addMenuItem(help, null, "vp.comparator.ui.menubar.help", "Help.Help", true);

    JMenuBar menuBar = new JMenuBar();
    menuBar.add(file);
    menuBar.add(edit);
    menuBar.add(diff);
    menuBar.add(testObj);
    menuBar.add(preferences);
    
    menuBar.add(help);
    
    return menuBar;
  }

  /**
   * Toolbar buttons use the same enablement rules as their menu items; for META_TOOLBAR, data of
   * neither kind adds no button.
   */
  private JToolBar createToolBar(int type) {
    JToolBar toolbar = new JToolBar();
    toolbar.setAlignmentY(0.222222f);
    toolbar.setAlignmentX(0.222222f);
    toolbar.setFloatable(true);
    switch (type) {
      case FILE_TOOLBAR:
        saveToolbarButton = getToolbarButton("file_save_16", Message.fmt("ui.save"), "File.Save", false);
        toolbar.add(saveToolbarButton);
        revertToolbarButton = getToolbarButton("revert_16", Message.fmt("ui.revert"), "File.Revert", false);
        toolbar.add(revertToolbarButton);
        baseToolbarButton = getToolbarButton("edit_baseline_16", Message.fmt("vp.ui.baseline.tooltip"), "File.Baseline", !isVpDpRef);
        toolbar.add(baseToolbarButton);
        replToolbarButton = getToolbarButton("update_baseline_16", Message.fmt("vp.ui.replace.tooltip"), "File.Replace", !isVpDpRef && (isEditable || isCheckedIn));
        toolbar.add(replToolbarButton);
        break;
      case META_TOOLBAR:
        if (isVPData)
          metaButton = getToolbarButton("toggle_window_16", Message.fmt("ui.metadata.testobject"), "Meta", true);
        else if (isTestData)
          metaButton = getToolbarButton("toggle_window_16", Message.fmt("ui.metadata.metadata"), "Meta", true);
        if (metaButton != null)
          toolbar.add(metaButton);
        break;
      case HELP_TOOLBAR:
        toolbar.add(getToolbarButton("help_16", Message.fmt("map.ui.help"), "Help.Help", true));
        break;
      case PREFS_TOOLBAR:
        toolbar.add(getToolbarButton("test_object_appearance_in_map_and_vp_16", Message.fmt("map.ui.menubar.test_object_appearance"), "Prefs.TestObjDesc", true));
        break;
    }
    return toolbar;
  }

  /**
   * True only when the baseline's test data holds a DatapoolReference; a null baseline or test
   * data gives false.
   */
  private boolean isVPDpRef()
  {
    ITestData td = null;

    Object data = null;

    if(vpBaseData != null)
    {
      if(vpBaseData instanceof FtVerificationPointData)
        td = ((FtVerificationPointData)vpBaseData).getTestData();
      else if(vpBaseData instanceof TestData)
        td = (TestData) vpBaseData;

      if(td != null)
        data = td.getData();
    }

    if(data != null && data instanceof DatapoolReference)
    {
      return true;
    }

    return false;
  }

  public void setEditMenuEnabled(boolean enabled)  {
    if (edit != null)
      edit.setEnabled(enabled);
    if(diff != null)
      diff.setEnabled(enabled);
  }

  public MetadataComparatorSheet getMetaComparatorSheet()
  {
    return metaComparatorSheet;
  }

  private void postError(String msg, String title)
  {
    Object[] msgs = {msg};

    MessageDialog.show(this, msgs, title, 1, 1, null, false);
  }

  public ScriptDefinition getScriptDefinition()
  {
    return scriptDef;
  }

  /**
   * True when the script definition names a datapool; false without a script definition.
   */
  public boolean hasDatapool()
  { if(scriptDef == null)
      return false;

    if(scriptDef.getDatapoolName() != null)
      return true;
    else
      return false;
  }

  /**
   * Loads the script's datapool for editing on first use and keeps it. If the file has changed on
   * disk since it was loaded, that is, its last-modified time is later than dpStamp, the copy is
   * unloaded and reloaded. A missing or empty datapool name gives null.
   */
  public IDatapool getDatapool()
  {
    if((datapoolFile != null) && (dpStamp < datapoolFile.lastModified())) {
      DatapoolFactory.get().unload(datapool);
      datapool = DatapoolFactory.get().loadForEdit(datapoolFile, true);
      dpStamp = datapoolFile.lastModified();
    }
    if(datapool != null)
      return datapool;

    if(scriptDef == null)
      return null;
    String datastore = scriptDef.getDatastore();
    String dpName = scriptDef.getDatapoolName();

    if((dpName == null) || dpName.equals(""))
      return null;
    datapoolFile = new File(datastore, dpName);
    if(datapoolFile != null) {
      datapool = DatapoolFactory.get().loadForEdit(datapoolFile, true);
      dpStamp = datapoolFile.lastModified();
    }
    return datapool;
  }

  /**
   * Returns the datapool's variable names in variable order, or null when there is no datapool.
   */
  public String[] getDatapoolColumns()
  {
   IDatapool dp = getDatapool();
   if(dp == null)
     return null;

   int colCount = dp.getVariableCount();
   String[] dpColumns = new String[colCount];
   for(int i=0; i < colCount; i++) {
     dpColumns[i] = dp.getVariable(i).getName();
   }
   return dpColumns;
  }

}
