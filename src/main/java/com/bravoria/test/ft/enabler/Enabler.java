/*
 * Provides the window, and the headless entry points, that keep the configuration's JVM, browser
 * and Eclipse shell lists enabled or disabled, plus the SAP scripting registry values. The
 * constructor loads the current configuration and builds one tab per kind. A single ButtonListener
 * and per-tab selection and caret listeners copy edits from the detail fields into the selected
 * JVM, Browser or EclipseShell objects and mark needToSave. OK, Apply or the exit prompt then
 * persist the edits through ConfigurationManager.storeCurrentConfig. main and open check SpyMemory
 * markers, then either show the window or enable one path without it, and wait by polling the done
 * flag.
 */
package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.NoSuchRegistryKeyException;
import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.config.Application;
import com.bravoria.test.ft.config.ApplicationValue;
import com.bravoria.test.ft.config.ConfigPreferences;
import com.bravoria.test.ft.services.FtInstallOptions;
import com.bravoria.test.ft.sys.FileSystem;
import com.bravoria.test.ft.sys.OSProcessInformation;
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
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.FontChooser;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.BannerPanel;
import com.bravoria.test.ft.util.ConfigReadException;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.JavaSystemUtilities;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.util.UsersPreferences;
import com.ibm.rational.test.ft.tools.interfaces.IEnabler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * The window is its own WindowListener and ComponentListener; main and open register the instance
 * with itself, so closing runs applicationExit and resizing is held to minSize. The static
 * instance field is how the static entry points, the inner threads and the search dialogs reach
 * the single live window.
 */
public class Enabler extends JFrame implements IDisplay, WindowListener, ComponentListener, IEnabler {
  
  private String titleBarText = Message.fmt("enabler.titlebar_text");
  private String bannerTitle = Message.fmt("enabler.banner_title");
  private String bannerMessage = Message.fmt("enabler.banner_message");
  private ImageIcon bannerIcon = null;
    
  /**
   * Configuration loaded by the constructor, or the default one after a read failure; the three
   * list fields are taken from it, and every setAsDefault call goes to it.
   */
  private Configuration configuration = null;
  private JVMList jvmlist = null;
  private BrowserList browserlist = null;
  private EclipseShellList eclipselist = null;
  
  /**
   * True while a search thread or the Windows browser search runs; the selection listeners then
   * leave most action buttons alone, so the disabled state the search set stays in place until the
   * search restores it.
   */
  private boolean searchInProgress = false;
  /**
   * Boxed flag read through isListenerAdded, where null counts as false; open sets it after
   * registering the window and component listeners, so opening the same instance again does not
   * register them twice.
   */
  private Boolean isListenerAdded;
  
  /**
   * Set when the window exits or a headless enable finishes; main and open poll it every 100 ms,
   * and enable("ALL") checks it to cut its half-second waits short.
   */
  boolean done = false;
  /**
   * Lets applicationExit dispose the frame only once, even when it is reached again from
   * windowClosed after dispose; open clears it each time the instance is shown again.
   */
  private boolean displayClosed = false;
  /**
   * Remembers the parent directories last used by the three Add file choosers, so each chooser
   * opens where the previous one ended.
   */
  ConfigPreferences preferences = null;
  /**
   * Cleared at the start of each search thread and set by the Stop action; the threads test it
   * only between file system roots, so the current root ends through the search class's own
   * stopSearch call.
   */
  private boolean stopSearch = false;
  
  private BannerPanel bannerPanel = null;
  private DialogLabel javaEnvironmentsLabel = null;
  private FixedWidthScrollPane j_scrollPane = null;
  private JList j_listOfJVMs = null;
  
  private DialogButton j_selectAllButton = null;
  private JLabel j_detailsLabel = null;
  private JPanel j_details = null;
  private DialogButton j_searchButton = null;
  private DialogButton j_addButton = null;
  private DialogButton j_setAsDefaultButton = null;
  private DialogButton j_removeButton = null;
  private DialogButton j_enableButton = null;
  private DialogButton j_disableButton = null;
  private DialogButton j_testButton = null;
  /**
   * Java tab layout: list and Select All on the left, then a middle column holding the details
   * label and a row of details grid plus button column; the b_ and e_ panel groups below repeat
   * this shape for the browser and Eclipse tabs.
   */
  private JPanel j_leftSubpanel = new JPanel();
  private JPanel j_middleSubpanel = new JPanel();
  private JPanel j_rightSubpanel = new JPanel();
  private JPanel j_mainSubpanel = new JPanel();
  
  private DialogLabel webBrowsersLabel = null;
  private FixedWidthScrollPane b_scrollPane = null;
  private JList b_listOfBrowsers = null;
  private DialogButton b_selectAllButton = null;
  private JLabel b_detailsLabel = null;
  private JPanel b_details = null;
  private DialogButton b_searchButton = null;
  private DialogButton b_addButton = null;
  private DialogButton b_setAsDefaultButton = null;
  private DialogButton b_removeButton = null;
  private DialogButton b_enableButton = null;
  private DialogButton b_disableButton = null;
  private DialogButton b_testButton = null;
  private JPanel b_leftSubpanel = new JPanel();
  private JPanel b_middleSubpanel = new JPanel();
  private JPanel b_rightSubpanel = new JPanel();
  private JPanel b_mainSubpanel = new JPanel();
  
  /**
   * SAP tab buttons; their enabled state follows the registry values read in the constructor and
   * later in checkSapFields, not any list selection.
   */
  private DialogButton s_disableButton = null;
  private DialogButton s_enableButton = null;
  private DialogButton s_testButton = null;
  
  private DialogLabel eclipsePlatformsLabel = null;
  private FixedWidthScrollPane e_scrollPane = null;
  private JList e_listOfEclipses = null;
  private DialogButton e_selectAllButton = null;
  private JLabel e_detailsLabel = null;
  private JPanel e_details = null;
  private DialogButton e_searchButton = null;
  private DialogButton e_addButton = null;
  private DialogButton e_removeButton = null;
  private DialogButton e_enableButton = null;
  private DialogButton e_disableButton = null;
  private DialogButton e_setAsDefaultButton = null;
  private JPanel e_leftSubpanel = new JPanel();
  private JPanel e_middleSubpanel = new JPanel();
  private JPanel e_rightSubpanel = new JPanel();
  private JPanel e_mainSubpanel = new JPanel();
  
  private DialogButton okButton = null;
  private DialogButton applyButton = null;
  private DialogButton cancelButton = null;
  private DialogButton changeFontButton = null;
  private DialogButton helpButton = null;
  
  /**
   * Status line and progress bar, which stay hidden or blank except while a search thread walks
   * the file system roots.
   */
  private JPanel statusPanel = new JPanel();
  private JLabel progressLabel = new JLabel();
  private JProgressBar pBar = null;
  
  static final int ONE_TICK = 2;
  static final int BUTTON_SPACER_X = 5;
  static final int BUTTON_SPACER_Y = 5;
  /**
   * TEXTFIELD_SIZE holds the same column count that createJtextFieldForEnabler passes to
   * JTextField as a literal.
   */
  static final int TEXTFIELD_SIZE = 40;

  /**
   * FixedHeightPanel caps this row at its preferred height, so the content pane's vertical
   * BoxLayout gives any extra height to the tabs instead of the button row.
   */
  private JPanel buttonPanel = new FixedHeightPanel();
  private JPanel mainJavaPanel = new JPanel();
  private JPanel mainBrowserPanel = new JPanel();
  private JPanel mainSapPanel = new JPanel();
  private JPanel mainEclipsePanel = new JPanel();
  /**
   * Tab order is browsers, JVMs, Eclipse, then SAP on Windows only; listeners branch on
   * getSelectedComponent rather than on indexes, except setEnabledAt(3) for the SAP tab.
   */
  private DialogTabbedPane tabbedPane = null;

  /**
   * Pixel width every FixedWidthScrollPane reports as its minimum, preferred and maximum width, so
   * the lists keep this width however the window is resized.
   */
  static final int LIST_WIDTH = 180;
  
  /**
   * JVM whose values the Java detail fields show; build_j_details saves the previous one before
   * switching, and doOK, Apply and applicationExit copy the fields back into it.
   */
  private JVM currentJVM = null;
  /**
   * Detail fields are created in field initializers, so they exist with the user's font before the
   * constructor body sets their margins and alignment and the build methods place them in the
   * grids.
   */
  private JTextField jdetails_name = createJtextFieldForEnabler();

  /**
   * Each DialogLabel gets a label message, a mnemonic message and the field it labels; the kind
   * label and the SAP labels are given null for the mnemonic.
   */
  private DialogLabel jdetails_nameLabel = new DialogLabel(Message.fmt("enabler.jdetails.name"), Message.fmt("enabler.jdetails.name.mnemonic"), jdetails_name);
  private JTextField jdetails_path = createJtextFieldForEnabler();

  private DialogLabel jdetails_pathLabel = new DialogLabel(Message.fmt("enabler.jdetails.path"), Message.fmt("enabler.jdetails.path.mnemonic"), jdetails_path);
  private JTextField jdetails_runCommand = createJtextFieldForEnabler();

  private DialogLabel jdetails_runCommandLabel = new DialogLabel(Message.fmt("enabler.jdetails.run_command"), Message.fmt("enabler.jdetails.run_command.mnemonic"), jdetails_runCommand);
  private JTextField jdetails_runOptions = createJtextFieldForEnabler();

  private DialogLabel jdetails_runOptionsLabel = new DialogLabel(Message.fmt("enabler.jdetails.run_options"), Message.fmt("enabler.jdetails.run_options.mnemonic"), jdetails_runOptions);
  
  /**
   * Browser whose values the browser detail fields show; managed by build_b_details and
   * save_bdetails the same way currentJVM is.
   */
  private Browser currentBrowser = null;
  private JTextField bdetails_name = createJtextFieldForEnabler();

  private DialogLabel bdetails_nameLabel = new DialogLabel(Message.fmt("enabler.bdetails.name"), Message.fmt("enabler.bdetails.name.mnemonic"), bdetails_name);
  private JTextField bdetails_kind = createJtextFieldForEnabler();

  /**
   * The kind field is also made read-only in the constructor, yet save_bdetails still compares it
   * and copies it back into the Browser.
   */
  private DialogLabel bdetails_kindLabel = new DialogLabel(Message.fmt("enabler.bdetails.kind"), null, bdetails_kind);
  private JTextField bdetails_path = createJtextFieldForEnabler();
  
  private DialogLabel bdetails_pathLabel = new DialogLabel(Message.fmt("enabler.bdetails.path"), Message.fmt("enabler.bdetails.path.mnemonic"), bdetails_path);
  private JTextField bdetails_command = createJtextFieldForEnabler();

  private DialogLabel bdetails_commandLabel = new DialogLabel(Message.fmt("enabler.bdetails.command"), Message.fmt("enabler.bdetails.command.mnemonic"), bdetails_command);

  /**
   * SAP detail fields are filled once in the constructor and made read-only; only sdetails_state
   * changes later, rewritten by checkSapFields.
   */
  private JTextField sdetails_name = createJtextFieldForEnabler();
  private DialogLabel sdetails_nameLabel = new DialogLabel(Message.fmt("enabler.sdetails.name"), null, sdetails_name);
  private JTextField sdetails_path = createJtextFieldForEnabler();
  private DialogLabel sdetails_pathLabel = new DialogLabel(Message.fmt("enabler.sdetails.path"), null, sdetails_path);
  private JTextField sdetails_state = createJtextFieldForEnabler();
  private DialogLabel sdetails_stateLabel = new DialogLabel(Message.fmt("enabler.sdetails.state"), null, sdetails_state);
  
  /**
   * Eclipse shell shown in the Eclipse detail fields; unlike the JVM and browser, its saves
   * involve no default entry.
   */
  private EclipseShell currentEclipse = null;
  private JTextField edetails_name = createJtextFieldForEnabler();
  private DialogLabel edetails_nameLabel = new DialogLabel(Message.fmt("enabler.edetails.name"), Message.fmt("enabler.edetails.name.mnemonic"), edetails_name);
  /**
   * Checkbox placed in the Eclipse details grid; MyListSelectionListener_e sets its state from the
   * selection, and getgefFlag reports it to other code.
   */
  private DialogCheckBox edetails_GEFchkbox = new DialogCheckBox(Message.fmt("enabler.edetails.gefchkbox"), Message.fmt("enabler.edetails.gefchkbox.mnemonic"));
  private JTextField edetails_path = createJtextFieldForEnabler();
  private DialogLabel edetails_pathLabel = new DialogLabel(Message.fmt("enabler.edetails.path"), Message.fmt("enabler.edetails.path.mnemonic"), edetails_path);
  
  static FtDebug debug = new FtDebug("enabler");
  /**
   * Single live window: the constructor and main set it, and the static open, enable and search
   * paths use it, so open assumes a window has already been constructed.
   */
  static Enabler instance = null;

  /**
   * Button labels also serve as action commands: ButtonListener compares event.getActionCommand()
   * with these strings, so relabelling the search button with stopString makes the same button
   * take the Stop branch.
   */
  private String addString = Message.fmt("enabler.add");
  private String searchString = Message.fmt("enabler.search");
  private String stopString = Message.fmt("enabler.stop");
  private String setAsDefaultString = Message.fmt("enabler.setasdefault");
  private String removeString = Message.fmt("enabler.remove");
  private String enableString = Message.fmt("enabler.enable");
  private String disableString = Message.fmt("enabler.disable");
  private String testString = Message.fmt("enabler.test");
  private String selectAllString = Message.fmt("enabler.select_all");
  
  /**
   * Dirty flag set by any edit, add, remove, default change or search, and cleared only after a
   * successful store or by doEscape; isDirty reports it.
   */
  private boolean needToSave = false;
  /**
   * Whether applicationExit should copy detail fields back and offer to store; it starts true, and
   * close, kill and the window events set it before calling applicationExit.
   */
  private boolean checkNeedToSave = true;
  
  private WindowUIPreferences uiPreferences = null;
  /**
   * Guards saveSizeAndLocation, so the bounds are written once even though windowClosing and
   * windowClosed both call it.
   */
  private boolean uiPreferencesSaved = false;
  /**
   * Set by setSizeAndLocation at the end of the constructor and enforced by componentResized; it
   * is null until then.
   */
  private Dimension minSize = null;

  /**
   * One caret listener instance per tab, kept in fields so the build_*_details methods can detach
   * it while they refill the fields and attach the same instance again.
   */
  private BrowserCaretListener browserCaretListener;
  private JVMCaretListener jvmCaretListener;
  private EclipseCaretListener eclipseCaretListener;
  private String invalidPathStr = Message.fmt("enabler.invalid_path");
  /**
   * Last validation message shown in the banner, or null when the visible details are valid; the
   * caret and selection listeners enable Test only while it is null.
   */
  private String  errorMessage = null;
  
  public static final String NAME = "Enabler";
  /**
   * Resolves to "Enabler_Started", the same SpyMemory name that main, open, applicationExit and
   * the constructor spell out literally.
   */
  public static final String TOOL_STARTED = NAME + "_Started";
  
  /**
   * Cleared while enable("ENABLE_DEFAULTS") runs and set back afterwards; getEenableShowDialogs
   * exposes it through IEnabler.
   */
  public static boolean enableShowDialogs = true;

    // CONSTRUCTOR
    public Enabler() {

        // Published first, so the static callers and the SearchDialog owners see this window even
        // while construction is still going on.
        instance = this;
        done = false;
        displayClosed = false;

        //
        // FIRST, look for the config dir! If we don't have it,
        // ask the user whether to go on.
        //

        debug.detail("Enabler()");

        // A null configuration directory leads to a question dialog; the answer decides whether
        // construction continues without one.
        String configDir = OperatingSystem.getConfigurationDir();
        if (configDir == null) {

            setIDEOperationCompleted();

            String messageArr[] = {
                (OperatingSystem.isWindows() ? Message.fmt("enabler.null_config_dir_message_win")
                        : Message.fmt("enabler.null_config_dir_message_unix"))};
            String message = Message.fmt("enabler.null_config_dir");

            debug.log(2, message + ": {0}", messageArr);

            // The boolean answer decides the branch below: false ends construction early, and any
            // other answer continues without a configuration directory.
            boolean ret = com.bravoria.test.ft.ui.jfc.MessageDialog.show(null // helpParent
                    , messageArr //
                    , message // title
                    , 3 //
                    , 4 // defaultValue
                    , null // helpContextId
                    , false //
            );

            // Declining sets done and removes the running marker before returning, so the caller's
            // wait loop ends at once on a window that was never built.
            if (ret == false) {
                done = true;
                SpyMemory.delete("Enabler_Started");
                return;
            }
        }

        debug.config("config dir = {0}", new Object[]{configDir});

        // Preferences that hold the last directories used by the Add choosers; read and written
        // only inside ButtonListener.
        preferences = ConfigPreferences.getConfigPreferences();

        try {

            // getCurrentConfig(true) may throw; any Throwable, not only a read error, lands in the
            // fallback below that switches to the default configuration.
            configuration = ConfigurationManager.getCurrentConfig(true);

            debug.config("configuration = {0}", new Object[]{configuration.toString()});

        } catch (Throwable t) {

            setIDEOperationCompleted();

            // the config file couldn't be read, so fall back to the default config
            String exceptionMsg = t.getMessage();
            // Exceptions without a message get a generic text, so the dialog still shows something
            // after the default configuration text.
            if (null == exceptionMsg) {
                exceptionMsg = Message.fmt("enabler.default_config_msg");
            }

            String messageArr[] = {Message.fmt("enabler.default_config", exceptionMsg)};
            debug.log(2, messageArr[0]);

            // display a dialog box for this message
            com.bravoria.test.ft.ui.jfc.MessageDialog.show(null // helpParent
                    , messageArr // message can be String type or String[] type
                    , Message.fmt("enabler.error_title") // title
                    , 1 // messageType
                    , 3 // defaultValue
                    , null // helpContextId

            );

            // Switches to the default configuration and marks it dirty, so OK, Apply or the exit
            // prompt will write it out.
            configuration = ConfigurationManager.getDefaultConfig();
            needToSave = true;
        }

        // Saved bounds kept under the name "Enabler"; setSizeAndLocation reads them at the end of
        // the constructor, and saveSizeAndLocation writes them when the window closes.
        uiPreferences = WindowUIPreferences.getWindowUIPreferences("Enabler");

        setTitle(titleBarText);
        setResizable(true);
        // A missing dialog image only gets logged; the window is still built without an icon.
        try {
            setIconImage(UiUtil.createDialogImage());
        } catch (Exception ignore) {
            debug.exception(ignore.getMessage(), ignore);
        }

        //
        // construct the storage areas inside of the window
        //
        bannerPanel = new BannerPanel();

        bannerPanel.setTitle(bannerTitle);
        bannerPanel.setMessage(bannerMessage);

        // The banner image name is built with the platform separator; if UiUtil cannot load it,
        // the image area is hidden instead of construction failing.
        String bannerIconDir = "banners" + File.separator;
        String bannerIconName = bannerIconDir + "enabler_wiz";
        try {

            bannerIcon = UiUtil.createImageIcon(bannerIconName);
            bannerPanel.setImage(bannerIcon);

        } catch (Exception ignore) {

            debug.exception(ignore.getMessage(), ignore);
            bannerPanel.setImageVisible(false);
        }

        // keep the banner at its preferred height
        Dimension prefsize = bannerPanel.getPreferredSize();
        Dimension maxsize = bannerPanel.getMaximumSize();
        bannerPanel.setMaximumSize(new Dimension(maxsize.width, prefsize.height));

        // One ButtonListener serves every button on every tab; it chooses its action from the
        // action command text and from whichever tab panel is selected.
        TabListener tabListener = new TabListener();
        ButtonListener buttonListener = new ButtonListener();

        // The caret listeners are created once here and attached by the build_*_details methods
        // only after the fields have been filled.
        browserCaretListener = new BrowserCaretListener();

        jvmCaretListener = new JVMCaretListener();

        eclipseCaretListener = new EclipseCaretListener();

        //
        // Java tab
        //
        jvmlist = configuration.getJvmList();
        debug.detail("JVM List: {0}", new Object[]{jvmlist.toString()});

        // Disable flagged off elements:
        for (int i = 0; jvmlist != null && i < jvmlist.length(); i++) {
            // Each listed JVM directory is checked for bootstrap integrity; disableJVMIfNecessary
            // builds a fresh JVM for that directory, shows a dialog and disables it when the check
            // fails.
            JVM jvm = jvmlist.getJVM(i);
            if (jvm != null && jvm.getDir() != null) disableJVMIfNecessary(jvm.getDir());
        }

        j_listOfJVMs = new JList();

        javaEnvironmentsLabel = new DialogLabel(Message.fmt("enabler.java_environments_label")
                , Message.fmt("enabler.java_environments_label.mnemonic") //
                , j_listOfJVMs);

        // MyCellRenderer bolds the entries whose text ends with one of the default markers, so the
        // default JVM stands out in the list.
        j_listOfJVMs.setCellRenderer(new MyCellRenderer());

        // The default JVM's name is passed to getDirList so it can mark that entry, which the
        // renderer bolds and trimEnabledFromString strips.
        String defaultJVM = configuration.getDefaults().getDefaultJVM();
        debug.info("Default JVM: {0}", new Object[]{defaultJVM});

        // fill the list, passing the default JVM along
        j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));

        // Listener for selection changes; it rebuilds the details panel and the button states
        // whenever the selection changes, including changes made by code.
        j_listOfJVMs.addListSelectionListener(new MyListSelectionListener_j());

        // The scroll pane reports LIST_WIDTH for its minimum, preferred and maximum width, so the
        // list column keeps a constant width.
        j_scrollPane = new FixedWidthScrollPane(j_listOfJVMs);

        String mnemonicMessage = Message.fmt("enabler.select_all.mnemonic");
        j_selectAllButton = new DialogButton(selectAllString, mnemonicMessage);
        j_selectAllButton.addActionListener(buttonListener);

        j_leftSubpanel.setLayout(new BoxLayout(j_leftSubpanel, BoxLayout.Y_AXIS));

        javaEnvironmentsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        j_scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        j_selectAllButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        // now add the items to the panel
        j_leftSubpanel.add(j_scrollPane);
        j_leftSubpanel.add(Box.createVerticalStrut(5));
        j_leftSubpanel.add(j_selectAllButton);

        j_detailsLabel = new JLabel(" ");

        // hack: simulate a shallow notch on the JTextField (by adding a tiny bit of white space)
        Insets textFieldInsets = new Insets(0, 2, 0, 2);
        jdetails_name.setMargin(textFieldInsets);
        jdetails_path.setMargin(textFieldInsets);
        jdetails_runCommand.setMargin(textFieldInsets);
        jdetails_runOptions.setMargin(textFieldInsets);

        jdetails_name.setHorizontalAlignment(JTextField.LEFT);
        jdetails_path.setHorizontalAlignment(JTextField.LEFT);
        jdetails_runCommand.setHorizontalAlignment(JTextField.LEFT);
        jdetails_runOptions.setHorizontalAlignment(JTextField.LEFT);

        // used for "j_details" (selected java environment)
        j_details = new JPanel();
        // The details grid starts empty; build_j_details clears it and fills it again for the
        // selected JVM on each selection change.
        j_details.setLayout(new GridBagLayout());

        // right sub-panel
        mnemonicMessage = Message.fmt("enabler.search.mnemonic");
        j_searchButton = new DialogButton(searchString, mnemonicMessage);
        j_searchButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.add.mnemonic");
        j_addButton = new DialogButton(addString, mnemonicMessage);
        j_addButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.remove.mnemonic");
        j_removeButton = new DialogButton(removeString, mnemonicMessage);
        j_removeButton.addActionListener(buttonListener);
        // Buttons that need a selection start disabled; the constructor's final
        // setSelectedIndex(0) fires MyListSelectionListener_j, which enables the ones that apply.
        j_removeButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.enable.mnemonic");
        j_enableButton = new DialogButton(enableString, mnemonicMessage);
        j_enableButton.addActionListener(buttonListener);
        j_enableButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.disable.mnemonic");
        j_disableButton = new DialogButton(disableString, mnemonicMessage);
        j_disableButton.addActionListener(buttonListener);
        j_disableButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.setasdefault.mnemonic");
        j_setAsDefaultButton = new DialogButton(setAsDefaultString, mnemonicMessage);
        j_setAsDefaultButton.addActionListener(buttonListener);
        j_setAsDefaultButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.test.mnemonic");
        j_testButton = new DialogButton(testString, mnemonicMessage);
        j_testButton.addActionListener(buttonListener);
        j_testButton.setEnabled(false);

        // Button column order: Search, Add, Remove, then Enable, Disable, Test, then Set As
        // Default, with 15-pixel struts separating the groups and glue below.
        j_rightSubpanel.setLayout(new BoxLayout(j_rightSubpanel, BoxLayout.Y_AXIS));

        j_rightSubpanel.add(j_searchButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_addButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_removeButton);
        j_rightSubpanel.add(Box.createVerticalStrut(15));

        j_rightSubpanel.add(j_enableButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_disableButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_testButton);
        j_rightSubpanel.add(Box.createVerticalStrut(15));

        j_rightSubpanel.add(j_setAsDefaultButton);
        j_rightSubpanel.add(Box.createVerticalGlue());

        // Details grid and button column side by side, both top-aligned so the buttons stay level
        // with the first detail row.
        JPanel j_subPanel = new JPanel();
        j_subPanel.setLayout(new BoxLayout(j_subPanel, BoxLayout.X_AXIS));
        //
        j_details.setAlignmentY(Component.TOP_ALIGNMENT);
        j_rightSubpanel.setAlignmentY(Component.TOP_ALIGNMENT);
        //
        j_subPanel.add(j_details);
        j_subPanel.add(Box.createHorizontalStrut(10));
        j_subPanel.add(j_rightSubpanel);

        j_middleSubpanel.setLayout(new BoxLayout(j_middleSubpanel, BoxLayout.Y_AXIS));

        j_detailsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        j_subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        j_middleSubpanel.add(j_detailsLabel);
        j_middleSubpanel.add(Box.createVerticalStrut(5));
        j_middleSubpanel.add(j_subPanel);
        j_middleSubpanel.add(Box.createVerticalGlue());

        // Left list column, a 15-pixel gap, then the middle column; mainJavaPanel puts the tab
        // heading label above this row.
        j_mainSubpanel.setLayout(new BoxLayout(j_mainSubpanel, BoxLayout.X_AXIS));
        //
        j_mainSubpanel.add(j_leftSubpanel);
        j_mainSubpanel.add(Box.createHorizontalStrut(15));
        j_mainSubpanel.add(j_middleSubpanel);

        mainJavaPanel.setLayout(new BoxLayout(mainJavaPanel, BoxLayout.Y_AXIS));
        //
        mainJavaPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        //
        javaEnvironmentsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        j_mainSubpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        //
        mainJavaPanel.add(javaEnvironmentsLabel);
        mainJavaPanel.add(Box.createVerticalStrut(5));
        mainJavaPanel.add(j_mainSubpanel);

        //
        // browser tab
        //
        browserlist = configuration.getBrowserList();
        // Browser tab: built the same way as the Java tab but from the configuration's browser
        // list and with its own selection listener.
        debug.detail("Browser List: {0}", new Object[]{browserlist.toString()});

        b_listOfBrowsers = new JList();

        webBrowsersLabel = new DialogLabel(Message.fmt("enabler.web_browsers_label"),
                Message.fmt("enabler.web_browsers_label.mnemonic"), b_listOfBrowsers);
        // Two pixels of left padding on the heading label.
        webBrowsersLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

        b_listOfBrowsers.setCellRenderer(new MyCellRenderer());

        String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
        debug.info("Default Browser: {0}", new Object[]{defaultBrowser});

        // As with the JVMs, the default browser's name goes to getDirList so that entry can carry
        // the default marker.
        b_listOfBrowsers.setListData(browserlist.getDirList(defaultBrowser));

        b_listOfBrowsers.addListSelectionListener(new MyListSelectionListener_b());

        b_scrollPane = new FixedWidthScrollPane(b_listOfBrowsers);

        mnemonicMessage = Message.fmt("enabler.select_all.mnemonic");
        b_selectAllButton = new DialogButton(selectAllString, mnemonicMessage);
        b_selectAllButton.addActionListener(buttonListener);

        b_leftSubpanel.setLayout(new BoxLayout(b_leftSubpanel, BoxLayout.Y_AXIS));

        b_scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        b_selectAllButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        // now add the items to the panel
        b_leftSubpanel.add(b_scrollPane);
        b_leftSubpanel.add(Box.createVerticalStrut(5));
        b_leftSubpanel.add(b_selectAllButton);

        b_detailsLabel = new JLabel(" ");

        // The kind field is read-only; users can change the name, path and command of a browser
        // but not its kind.
        bdetails_kind.setEditable(false);

        // hack: simulate a shallow notch on the JTextField (by adding a tiny bit of white space)
        bdetails_name.setMargin(textFieldInsets);
        bdetails_kind.setMargin(textFieldInsets);
        bdetails_path.setMargin(textFieldInsets);
        bdetails_command.setMargin(textFieldInsets);

        bdetails_name.setHorizontalAlignment(JTextField.LEFT);
        bdetails_kind.setHorizontalAlignment(JTextField.LEFT);
        bdetails_path.setHorizontalAlignment(JTextField.LEFT);
        bdetails_command.setHorizontalAlignment(JTextField.LEFT);

        // used for "b_details" (selected web browser)
        b_details = new JPanel();
        // Filled by build_b_details each time the browser selection changes.
        b_details.setLayout(new GridBagLayout());

        // right sub-panel
        mnemonicMessage = Message.fmt("enabler.search.mnemonic");
        b_searchButton = new DialogButton(searchString, mnemonicMessage);
        b_searchButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.add.mnemonic");
        b_addButton = new DialogButton(addString, mnemonicMessage);
        b_addButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.remove.mnemonic");
        b_removeButton = new DialogButton(removeString, mnemonicMessage);
        b_removeButton.addActionListener(buttonListener);
        b_removeButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.enable.mnemonic");
        b_enableButton = new DialogButton(enableString, mnemonicMessage);
        b_enableButton.addActionListener(buttonListener);
        b_enableButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.disable.mnemonic");
        b_disableButton = new DialogButton(disableString, mnemonicMessage);
        b_disableButton.addActionListener(buttonListener);
        b_disableButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.setasdefault.mnemonic");
        b_setAsDefaultButton = new DialogButton(setAsDefaultString, mnemonicMessage);
        b_setAsDefaultButton.addActionListener(buttonListener);
        b_setAsDefaultButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.test.mnemonic");
        b_testButton = new DialogButton(testString, mnemonicMessage);
        b_testButton.addActionListener(buttonListener);
        b_testButton.setEnabled(false);

        b_rightSubpanel.setLayout(new BoxLayout(b_rightSubpanel, BoxLayout.Y_AXIS));

        b_rightSubpanel.add(b_searchButton);
        b_rightSubpanel.add(Box.createVerticalStrut(5));

        b_rightSubpanel.add(b_addButton);
        b_rightSubpanel.add(Box.createVerticalStrut(5));

        b_rightSubpanel.add(b_removeButton);
        b_rightSubpanel.add(Box.createVerticalStrut(15));

        b_rightSubpanel.add(b_enableButton);
        b_rightSubpanel.add(Box.createVerticalStrut(5));

        b_rightSubpanel.add(b_disableButton);
        b_rightSubpanel.add(Box.createVerticalStrut(5));

        b_rightSubpanel.add(b_testButton);
        b_rightSubpanel.add(Box.createVerticalStrut(15));

        b_rightSubpanel.add(b_setAsDefaultButton);
        b_rightSubpanel.add(Box.createVerticalGlue());

        JPanel b_subPanel = new JPanel();
        b_subPanel.setLayout(new BoxLayout(b_subPanel, BoxLayout.X_AXIS));
        //
        b_details.setAlignmentY(Component.TOP_ALIGNMENT);
        b_rightSubpanel.setAlignmentY(Component.TOP_ALIGNMENT);
        //
        b_subPanel.add(b_details);
        b_subPanel.add(Box.createHorizontalStrut(15));
        b_subPanel.add(b_rightSubpanel);

        b_middleSubpanel.setLayout(new BoxLayout(b_middleSubpanel, BoxLayout.Y_AXIS));

        b_detailsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        b_subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        b_middleSubpanel.add(b_detailsLabel);
        b_middleSubpanel.add(Box.createVerticalStrut(5));
        b_middleSubpanel.add(b_subPanel);
        b_middleSubpanel.add(Box.createVerticalGlue());

        b_mainSubpanel.setLayout(new BoxLayout(b_mainSubpanel, BoxLayout.X_AXIS));
        //
        b_mainSubpanel.add(b_leftSubpanel);
        b_mainSubpanel.add(Box.createHorizontalStrut(15));
        b_mainSubpanel.add(b_middleSubpanel);

        mainBrowserPanel.setLayout(new BoxLayout(mainBrowserPanel, BoxLayout.Y_AXIS));
        //
        mainBrowserPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        //
        webBrowsersLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        b_mainSubpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        //
        mainBrowserPanel.add(webBrowsersLabel);
        mainBrowserPanel.add(Box.createVerticalStrut(5));
        mainBrowserPanel.add(b_mainSubpanel);

        //
        // SAP tab
        //

        DialogLabel sapGuiLabel = null;
        // The SAP tab's containers are locals because nothing after the constructor needs them;
        // only its buttons and detail fields are kept as fields.
        JLabel s_detailsLabel = null;
        JPanel s_details = null;
        JPanel s_leftSubpanel = new JPanel();
        JPanel s_middleSubpanel = new JPanel();
        JPanel s_rightSubpanel = new JPanel();
        JPanel s_mainSubpanel = new JPanel();

        // The SAP heading has no mnemonic and no labelled component, and the tab has no list, so
        // its left column stays empty.
        sapGuiLabel = new DialogLabel(Message.fmt("enabler.sap_client_label"), null, null);
        sapGuiLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        s_leftSubpanel.setLayout(new BoxLayout(s_leftSubpanel, BoxLayout.Y_AXIS));

        s_detailsLabel = new JLabel(Message.fmt("enabler.sdetails"));

        sdetails_name.setMargin(textFieldInsets);
        sdetails_path.setMargin(textFieldInsets);

        sdetails_name.setHorizontalAlignment(JTextField.LEFT);
        sdetails_path.setHorizontalAlignment(JTextField.LEFT);

        // used for "s_details" (selected SAP client)
        s_details = new JPanel();
        s_details.setLayout(new GridBagLayout());

        // right sub-panel

        mnemonicMessage = Message.fmt("enabler.enable.mnemonic");
        // SAP buttons are not disabled here; the registry read below sets them when it succeeds.
        s_enableButton = new DialogButton(enableString, mnemonicMessage);
        s_enableButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.disable.mnemonic");
        s_disableButton = new DialogButton(disableString, mnemonicMessage);
        s_disableButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.test.mnemonic");
        s_testButton = new DialogButton(testString, mnemonicMessage);
        s_testButton.addActionListener(buttonListener);

        s_rightSubpanel.setLayout(new BoxLayout(s_rightSubpanel, BoxLayout.Y_AXIS));

        s_rightSubpanel.add(s_enableButton);
        s_rightSubpanel.add(Box.createVerticalStrut(5));

        s_rightSubpanel.add(s_disableButton);
        s_rightSubpanel.add(Box.createVerticalStrut(5));

        s_rightSubpanel.add(s_testButton);
        s_rightSubpanel.add(Box.createVerticalGlue());

        JPanel s_subPanel = new JPanel();
        s_subPanel.setLayout(new BoxLayout(s_subPanel, BoxLayout.X_AXIS));
        //
        s_details.setAlignmentY(Component.TOP_ALIGNMENT);
        s_rightSubpanel.setAlignmentY(Component.TOP_ALIGNMENT);
        //
        s_subPanel.add(s_details);
        s_subPanel.add(Box.createHorizontalStrut(15));
        s_subPanel.add(s_rightSubpanel);

        s_middleSubpanel.setLayout(new BoxLayout(s_middleSubpanel, BoxLayout.Y_AXIS));

        s_detailsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        s_subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The extra 15-pixel strut leaves room where the other tabs show their details label, so
        // the SAP details sit at a similar height.
        s_middleSubpanel.add(Box.createVerticalStrut(15));
        s_middleSubpanel.add(s_detailsLabel);
        s_middleSubpanel.add(Box.createVerticalStrut(5));
        s_middleSubpanel.add(s_subPanel);
        s_middleSubpanel.add(Box.createVerticalGlue());

        s_mainSubpanel.setLayout(new BoxLayout(s_mainSubpanel, BoxLayout.X_AXIS));
        //
        s_mainSubpanel.add(s_leftSubpanel);
        s_mainSubpanel.add(Box.createHorizontalStrut(15));
        s_mainSubpanel.add(s_middleSubpanel);

        mainSapPanel.setLayout(new BoxLayout(mainSapPanel, BoxLayout.Y_AXIS));
        //
        mainSapPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        //
        sapGuiLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        s_mainSubpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        //
        mainSapPanel.add(Box.createVerticalStrut(5));
        mainSapPanel.add(sapGuiLabel);
        mainSapPanel.add(Box.createVerticalStrut(5));
        mainSapPanel.add(s_mainSubpanel);

        sdetails_name.setText(Message.fmt("enabler.sap"));
        // Value cells get a 3-pixel left gap and the labels none; the label column's 0.1 weight
        // against 0.7 for the value column gives most extra width to the values.
        Insets insetsName = new Insets(0, 0, 0, 0);
        Insets insetsValue = new Insets(0, 3, 0, 0);

        s_details.add(sdetails_nameLabel, new // GridBagConstraints(gridx,
                // gridy,
                GridBagConstraints(0, 0//
                        , 1, 1 // gridwidth, gridheight
                        , 0.1, 0.0 // weightx. weighty
                        , GridBagConstraints.CENTER // anchor
                        , GridBagConstraints.BOTH // fill
                        , insetsName // insets
                        , 0, 0 // ipadx, ipady
                ));
        s_details.add(sdetails_name, new // GridBagConstraints(gridx,
                // gridy,
                GridBagConstraints(1, 0//
                        , 1, 1 // gridwidth, gridheight
                        , 0.7, 0.0 // weightx. weighty
                        , GridBagConstraints.CENTER // anchor
                        , GridBagConstraints.BOTH // fill
                        , insetsValue // insets
                        , 0, 0 // ipadx, ipady
                ));

        // SAP path
        sdetails_path.setText(Application.getPathFromKeyForSap());

        s_details.add(sdetails_pathLabel, new // GridBagConstraints(gridx,
        // gridy,
        GridBagConstraints(0, 1, 1, 1// gridwidth, gridheight
                , 0.0, 0.0 // weightx, weighty
                , GridBagConstraints.CENTER // anchor
                , GridBagConstraints.BOTH // fill
                , insetsName // insets
                , 0, 0 // ipadx, ipady
        ));
        s_details.add(sdetails_path, new // GridBagConstraints(gridx, gridy,
                GridBagConstraints(1, 1//
                        , 1, 1 // gridwidth, gridheight
                        , 0.0, 0.0 // weightx. weighty
                        , GridBagConstraints.CENTER // anchor
                        , GridBagConstraints.BOTH // fill
                        , insetsValue // insets
                        , 0, 0 // ipadx, ipady
                ));

        // SAP state
        s_details.add(sdetails_stateLabel,

                new // GridBagConstraints(gridx, gridy,
                GridBagConstraints(0, 3//
                        , 1, 1 // gridwidth, gridheight
                        , 0.0, 0.0 // weightx. weighty
                        , GridBagConstraints.CENTER // anchor
                        , GridBagConstraints.BOTH // fill
                        , insetsName // insets
                        , 0, 0 // ipadx, ipady
                ));
        s_details.add(sdetails_state, new // GridBagConstraints(gridx, gridy,
                GridBagConstraints(1, 3//
                        , 1, 1 // gridwidth, gridheight
                        , 0.0, 0.0 // weightx. weighty
                        , GridBagConstraints.CENTER // anchor
                        , GridBagConstraints.BOTH // fill
                        , insetsValue // insets
                        , 0, 0 // ipadx, ipady
                ));

        // filler element used for keeping all the elements
        // pressed towards the top of the panel
        JLabel filler = new JLabel(" ");
        // Rows 2, 4 and 5 hold nothing; GridBagLayout gives empty rows no height, so the gaps in
        // gridy numbering do not appear on screen.
        s_details.add(filler, new // GridBagConstraints(gridx,
                // gridy, gridwidth,
                // gridheight,
                GridBagConstraints(1, 6//
                        , 1, 1 // gridwidth, gridheight
                        , 0.0, 1.0 // weightx. weighty
                        , GridBagConstraints.CENTER // anchor
                        , GridBagConstraints.BOTH // fill
                        , insetsValue // insets
                        , 0, 0 // ipadx, ipady
                ));

        // All three SAP fields are informational, so none can be edited.
        sdetails_name.setEditable(false);
        sdetails_path.setEditable(false);
        sdetails_state.setEditable(false);

        // read the value of the key,  HKEY_LOCAL_MACHINE\SOFTWARE\SAP\SAPGUI
        // Front\SAP Frontend Server\Security\UserScripting
        try {
            // Only the machine-wide UserScripting value is read here; nonzero turns Disable and
            // Test on and Enable off. If the read throws, the three buttons stay as created and
            // the state field stays blank.
            boolean enabled = (0 != OperatingSystem
                    .getRegistryIntValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting"));
            s_disableButton.setEnabled(enabled);
            s_enableButton.setEnabled(!enabled);
            s_testButton.setEnabled(enabled);

            if (enabled)
                sdetails_state.setText(Message.fmt("enabler.sap_state_enabled"));
            else
                sdetails_state.setText(Message.fmt("enabler.sap_state_disabled"));

        } catch (Exception e1) {
            debug.info("No SAP in System!");
        }

        //
        // Eclipse tab
        //
        eclipselist = configuration.getEclipseShellList();
        // Eclipse tab: built like the others, except that the list has no default entry and the
        // button column has no Test button.
        debug.detail("Eclipse list: {0}", new Object[]{eclipselist.toString()});

        // Disable flagged off elements:
        for (int i = 0; eclipselist != null && i < eclipselist.length(); i++) {
            // Eclipse directories are checked for both bootstrap and plugin integrity; failing
            // either disables the shell with a dialog.
            EclipseShell eclipse = eclipselist.getEclipseShell(i);
            if (eclipse != null && eclipse.getDir() != null)
                disableEclipseIfNecessary(eclipse.getDir());
        }

        e_listOfEclipses = new JList();

        eclipsePlatformsLabel = new DialogLabel(Message.fmt("enabler.eclipse_platforms_label"),
                Message.fmt("enabler.eclipse_platforms_label.mnemonic"), e_listOfEclipses);

        e_listOfEclipses.setCellRenderer(new MyCellRenderer());

        // getDirList is called without a default name here, unlike the JVM and browser lists.
        e_listOfEclipses.setListData(eclipselist.getDirList());

        e_listOfEclipses.addListSelectionListener(new MyListSelectionListener_e());

        e_scrollPane = new FixedWidthScrollPane(e_listOfEclipses);

        mnemonicMessage = Message.fmt("enabler.select_all.mnemonic");
        e_selectAllButton = new DialogButton(selectAllString, mnemonicMessage);
        e_selectAllButton.addActionListener(buttonListener);

        e_leftSubpanel.setLayout(new BoxLayout(e_leftSubpanel, BoxLayout.Y_AXIS));

        e_scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        e_selectAllButton.setAlignmentX(Component.LEFT_ALIGNMENT);

        // now add the items to the panel
        e_leftSubpanel.add(e_scrollPane);
        e_leftSubpanel.add(Box.createVerticalStrut(5));
        e_leftSubpanel.add(e_selectAllButton);

        e_detailsLabel = new JLabel(" ");

        // hack: simulate a shallow notch on the JTextField (by adding a tiny bit of white space)
        edetails_name.setMargin(textFieldInsets);
        edetails_path.setMargin(textFieldInsets);

        edetails_name.setHorizontalAlignment(JTextField.LEFT);
        edetails_path.setHorizontalAlignment(JTextField.LEFT);

        // used for "e_details" (selected Eclipse platform)
        e_details = new JPanel();
        e_details.setLayout(new GridBagLayout());

        // right sub-panel
        mnemonicMessage = Message.fmt("enabler.search.mnemonic");
        e_searchButton = new DialogButton(searchString, mnemonicMessage);
        e_searchButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.add.mnemonic");
        e_addButton = new DialogButton(addString, mnemonicMessage);
        e_addButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.remove.mnemonic");
        e_removeButton = new DialogButton(removeString, mnemonicMessage);
        e_removeButton.addActionListener(buttonListener);
        // As on the other tabs, selection-dependent buttons start disabled until
        // MyListSelectionListener_e runs.
        e_removeButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.enable.mnemonic");
        e_enableButton = new DialogButton(enableString, mnemonicMessage);
        e_enableButton.addActionListener(buttonListener);
        e_enableButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.disable.mnemonic");
        e_disableButton = new DialogButton(disableString, mnemonicMessage);
        e_disableButton.addActionListener(buttonListener);
        e_disableButton.setEnabled(false);

        mnemonicMessage = Message.fmt("enabler.setasdefault.mnemonic");
        e_setAsDefaultButton = new DialogButton(setAsDefaultString, mnemonicMessage);
        e_setAsDefaultButton.addActionListener(buttonListener);
        e_setAsDefaultButton.setEnabled(false);

        e_rightSubpanel.setLayout(new BoxLayout(e_rightSubpanel, BoxLayout.Y_AXIS));

        e_rightSubpanel.add(e_searchButton);
        e_rightSubpanel.add(Box.createVerticalStrut(5));

        e_rightSubpanel.add(e_addButton);
        e_rightSubpanel.add(Box.createVerticalStrut(5));

        e_rightSubpanel.add(e_removeButton);
        e_rightSubpanel.add(Box.createVerticalStrut(15));

        e_rightSubpanel.add(e_enableButton);
        e_rightSubpanel.add(Box.createVerticalStrut(5));

        e_rightSubpanel.add(e_disableButton);
        e_rightSubpanel.add(Box.createVerticalStrut(15));

        e_rightSubpanel.add(e_setAsDefaultButton);
        e_rightSubpanel.add(Box.createVerticalGlue());

        // Has to run after the Java and browser button columns are filled, because it sizes every
        // action button on all three tabs from their preferred widths.
        setButtonWidth();

        JPanel e_subPanel = new JPanel();
        e_subPanel.setLayout(new BoxLayout(e_subPanel, BoxLayout.X_AXIS));
        //
        e_details.setAlignmentY(Component.TOP_ALIGNMENT);
        e_rightSubpanel.setAlignmentY(Component.TOP_ALIGNMENT);
        //
        e_subPanel.add(e_details);
        e_subPanel.add(Box.createHorizontalStrut(15));
        e_subPanel.add(e_rightSubpanel);

        e_middleSubpanel.setLayout(new BoxLayout(e_middleSubpanel, BoxLayout.Y_AXIS));

        e_detailsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        e_subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        e_middleSubpanel.add(e_detailsLabel);
        e_middleSubpanel.add(Box.createVerticalStrut(5));
        e_middleSubpanel.add(e_subPanel);
        e_middleSubpanel.add(Box.createVerticalGlue());

        e_mainSubpanel.setLayout(new BoxLayout(e_mainSubpanel, BoxLayout.X_AXIS));
        //
        e_mainSubpanel.add(e_leftSubpanel);
        e_mainSubpanel.add(Box.createHorizontalStrut(15));
        e_mainSubpanel.add(e_middleSubpanel);

        mainEclipsePanel.setLayout(new BoxLayout(mainEclipsePanel, BoxLayout.Y_AXIS));
        //
        mainEclipsePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        //
        eclipsePlatformsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        e_mainSubpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        //
        mainEclipsePanel.add(eclipsePlatformsLabel);
        mainEclipsePanel.add(Box.createVerticalStrut(5));
        mainEclipsePanel.add(e_mainSubpanel);

        // tabbed pane in main panel

        if (OperatingSystem.isWindows()) {
            // the SAP tab is only shown on Windows
            tabbedPane = new DialogTabbedPane(new String[] { //
                    "enabler.browsers_tab" //
                    , "enabler.jvm_tab" //
                    , "enabler.eclipses_tab" //
                    , "enabler.sap_tab" //
            }, new String[] { //
                    "enabler.browsers_tab.mnemonic" //
                    , "enabler.jvm_tab.mnemonic" //
                    , "enabler.eclipses_tab.mnemonic" //
                    , "enabler.sap_tab.mnemonic" //
            }, new Component[] { mainBrowserPanel, mainJavaPanel, mainEclipsePanel, mainSapPanel });

            // the SAP tab is enabled only when an SAP path is known
            tabbedPane.setEnabledAt(3, (Application.getPathFromKeyForSap() != null & !""
                    .equals(Application.getPathFromKeyForSap())) ? true : false);
        } else {
            // other systems get the browser, JVM and Eclipse tabs only
            tabbedPane = new DialogTabbedPane(new String[] { //
                    "enabler.browsers_tab" //
                    , "enabler.jvm_tab" //
                            , "enabler.eclipses_tab" //
            }, new String[] { //
                    "enabler.browsers_tab.mnemonic" //
                    , "enabler.jvm_tab.mnemonic" //
                            , "enabler.eclipses_tab.mnemonic" //
            }, new Component[] { mainBrowserPanel, mainJavaPanel, mainEclipsePanel });
        }

        // Whichever set of tabs was built, TabListener revalidates the detail fields of the tab
        // that becomes selected.
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tabbedPane.addChangeListener(tabListener);

        // OK, Cancel, Apply, Change Font and Help are recognised in ButtonListener by comparing
        // the action command with the same Message.fmt texts used as their labels.
        mnemonicMessage = Message.fmt("enabler.ok.mnemonic");
        okButton = new DialogButton(Message.fmt("enabler.ok"), mnemonicMessage);
        okButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.cancel.mnemonic");
        cancelButton = new DialogButton(Message.fmt("enabler.cancel"), mnemonicMessage);
        cancelButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.apply.mnemonic");
        applyButton = new DialogButton(Message.fmt("enabler.apply"), mnemonicMessage);
        applyButton.addActionListener(buttonListener);
        // Apply starts disabled; any change turns it on, and a successful Apply turns it off
        // again.
        applyButton.setEnabled(false);

        // the Change Font button is only offered when the operating system is not Windows
        if (!OperatingSystem.isWindows()) {
            // Change Font exists only on systems other than Windows; buttonPanel and
            // NetscapeEnablerThread check it for null before touching it.
            mnemonicMessage = Message.fmt("enabler.change_font.mnemonic");
            changeFontButton = new DialogButton(Message.fmt("enabler.change_font"), mnemonicMessage);
            changeFontButton.addActionListener(buttonListener);
        }
        
        mnemonicMessage = Message.fmt("enabler.help.mnemonic");
        helpButton = new DialogButton(Message.fmt("enabler.help"), mnemonicMessage);
        helpButton.addActionListener(buttonListener);

        // status panel and the buttons with the progress bar

        progressLabel.setText(" ");

        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.Y_AXIS));
        statusPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        statusPanel.add(progressLabel);
        progressLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The progress bar is hidden until a search thread shows it, and each thread hides it and
        // resets it to 0 when the walk ends.
        pBar = new JProgressBar();
        pBar.setValue(0);
        pBar.setVisible(false);

        pBar.setAlignmentY(Component.CENTER_ALIGNMENT);
        okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        applyButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        if (changeFontButton != null) {
            changeFontButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        }
        helpButton.setAlignmentY(Component.CENTER_ALIGNMENT);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        //
        buttonPanel.add(pBar);
        // Glue after the progress bar pushes the dialog buttons to the right edge of the row.
        buttonPanel.add(Box.createHorizontalGlue());
        //
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(okButton);
        //
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        //
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(applyButton);
        //
        if (changeFontButton != null) {
            buttonPanel.add(Box.createHorizontalStrut(5));
            buttonPanel.add(changeFontButton);
        }
        //
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(helpButton);

        //
        // add all the top level components to the main window
        //
        bannerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        statusPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        //
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // Top to bottom: banner, tabs, status line, button row.
        getContentPane().add(bannerPanel);
        getContentPane().add(tabbedPane);
        getContentPane().add(statusPanel);
        getContentPane().add(buttonPanel);

        // select item within lists:
        if (j_listOfJVMs.getModel().getSize() > 0) j_listOfJVMs.setSelectedIndex(0);
        // Selecting index 0 in each non-empty list fires that list's selection listener, which
        // builds the first details panel and sets the tab's button states.
        if (b_listOfBrowsers.getModel().getSize() > 0) b_listOfBrowsers.setSelectedIndex(0);
        if (e_listOfEclipses.getModel().getSize() > 0) e_listOfEclipses.setSelectedIndex(0);

        // Enter in the window presses OK, which reaches doOK through ButtonListener.
        getRootPane().setDefaultButton(okButton);

        // pressing 'esc' triggers the cancel action
        KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        // Escape is bound in the cancel button's WHEN_IN_FOCUSED_WINDOW map, so it works wherever
        // focus is in the window, and calls doEscape directly rather than through ButtonListener.
        Action keyActionForEscape = new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent evt) {
                doEscape();
            }
        };
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escKeyStroke, "Cancel");
        cancelButton.getActionMap().put("Cancel", keyActionForEscape);


        // pressing F1 shows the help, when available
        KeyStroke helpKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        // F1 uses the same WHEN_IN_FOCUSED_WINDOW binding on the help button, but does nothing
        // when UiUtil reports no help is available.
        Action keyActionForHelp = new AbstractAction("Help") {
            public void actionPerformed(ActionEvent evt) {
                if (UiUtil.isHelpAvailable()) {
                    showHelp();
                }
            }
        };
        helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(helpKeyStroke, "Help");
        helpButton.getActionMap().put("Help", keyActionForHelp);

        // compute and set the location of this window
        setSizeAndLocation(uiPreferences);
    }

	/**
	 * Copies all three detail panels back, stores the configuration if anything changed and closes
	 * without a prompt; a ConfigReadException from the store shows a dialog and keeps the window
	 * open with needToSave still true.
	 */
	public void doOK() {
		debug.detail("doOK()");
		if (currentJVM != null) save_jdetails(currentJVM);
		if (currentBrowser != null) save_bdetails(currentBrowser);
		if (currentEclipse != null) save_edetails(currentEclipse);

		if (needToSave) {

			try {
				ConfigurationManager.storeCurrentConfig();
				needToSave = false;
			} catch (ConfigReadException cre) {
				String[] messageArr = {cre.getMessage()};
				String message = Message.fmt("enabler.store_error_title");
				debug.log(5, message, messageArr);
				MessageDialog.show(this, messageArr, message, 1, 1, null,false);
				return;
			}
		}

		close(false);
	}

	/**
	 * Clearing needToSave and closing with close(false) means applicationExit neither copies the
	 * detail fields nor prompts, so nothing changed since the last store is written.
	 */
	public void doEscape() {
		debug.detail("doEscape()");
		needToSave = false;
		close(false);
	}

	/**
	 * Chooses a help page from the selected tab; no page name is chosen for the SAP tab. Any
	 * failure from UiUtil.showHelp is only logged.
	 */
	public void showHelp() {
		try {
			String page = "";
			if ( tabbedPane.getSelectedComponent() == mainJavaPanel )
				page = "JREsTabDB.htm";
			else if ( tabbedPane.getSelectedComponent() == mainBrowserPanel )
				page = "BrowsersTabDB.htm";
			else if ( tabbedPane.getSelectedComponent() == mainEclipsePanel )
			    page = "EclipseTabDB.htm";

			UiUtil.showHelp(page);
		} catch (Exception e) {
			debug.exception(e.getMessage(), e);
		}
	}

	/**
	 * When rational_ft_impl returns no IDE client the call does nothing; otherwise the client is
	 * told the operation finished, which the constructor does before each of its error dialogs.
	 */
	private void setIDEOperationCompleted() {
		IRational_ide ide = rational_ft_impl.getIDEClient();
		if (ide != null) ide.setOperationCompleted();
	}

	/**
	 * Starting size is the preferred height plus 50 pixels and a width of 65 times the content
	 * font size, so a 12-point font gives 780 pixels. UiUtil fits that to the screen and the
	 * result becomes minSize. With no saved bounds the window takes that rectangle; with saved
	 * bounds it keeps their position but takes minSize's width and height, passed through
	 * UiUtil.checkPrefRect.
	 */
	private void setSizeAndLocation(WindowUIPreferences uiPreferences){
			Rectangle bounds = uiPreferences.getRectangle();
			
			Dimension dim = getPreferredSize();
			dim.height += 50;
			int fontSize = this.getContentPane().getFont().getSize();
			dim.width = fontSize*65;

			Rectangle rect = UiUtil.getDefaultScreenRectangle(dim.width, dim.height);
			minSize = rect.getSize();
			if ( bounds == null) {
					bounds = rect;
			}
			else {
					bounds.width = (int)minSize.width;
					bounds.height = (int)minSize.height;
					bounds = UiUtil.checkPrefRect(bounds, bounds.width, bounds.height);
			}
			setBounds(bounds);
	}
	
	public void componentHidden(ComponentEvent ce) {
	}
	public void componentMoved(ComponentEvent ce) {
	}
	/**
	 * Holds the window at least at minSize, checking width and height separately: a 300 by 200
	 * resize against a 780 by 600 minimum ends at 780 by 600 after two setSize calls.
	 */
	public void componentResized(ComponentEvent ce) {
		Component c = ce.getComponent(); 
		
		if (c.getWidth() < minSize.getWidth())
			c.setSize((int)minSize.getWidth(), c.getHeight());
		
		if (c.getHeight() < minSize.getHeight())
			c.setSize(c.getWidth(), (int)minSize.getHeight());			
	}
	public void componentShown(ComponentEvent ce) {
	}

	
	/**
	 * Gives every action button on the three tabs one size: the wider preferred width of the Java
	 * and browser button columns, and the Add button's preferred height. Setting both minimum and
	 * maximum to it makes the vertical BoxLayouts draw equal-width buttons; the Eclipse column is
	 * not measured, so its buttons follow the other two.
	 */
	private void setButtonWidth(){
		Dimension dimPanel = j_rightSubpanel.getPreferredSize();
		Dimension dim2 = b_rightSubpanel.getPreferredSize();
			
		dimPanel.width = Math.max(dimPanel.width, dim2.width);
		Dimension dimButton = j_addButton.getPreferredSize();
		Dimension buttonSize = new Dimension(dimPanel.width, dimButton.height);

		j_searchButton.setMaximumSize(buttonSize);
		j_addButton.setMaximumSize(buttonSize);
		j_removeButton.setMaximumSize(buttonSize);
		j_enableButton.setMaximumSize(buttonSize);
		j_disableButton.setMaximumSize(buttonSize);
		j_testButton.setMaximumSize(buttonSize);
		j_setAsDefaultButton.setMaximumSize(buttonSize);
			
		b_searchButton.setMaximumSize(buttonSize);
		b_addButton.setMaximumSize(buttonSize);
		b_removeButton.setMaximumSize(buttonSize);
		b_enableButton.setMaximumSize(buttonSize);
		b_disableButton.setMaximumSize(buttonSize);
		b_testButton.setMaximumSize(buttonSize);
		b_setAsDefaultButton.setMaximumSize(buttonSize);
			
		e_searchButton.setMaximumSize(buttonSize);
		e_addButton.setMaximumSize(buttonSize);
		e_removeButton.setMaximumSize(buttonSize);
		e_enableButton.setMaximumSize(buttonSize);
		e_disableButton.setMaximumSize(buttonSize);
		e_setAsDefaultButton.setMaximumSize(buttonSize);

		j_searchButton.setMinimumSize(buttonSize);
		j_addButton.setMinimumSize(buttonSize);
		j_removeButton.setMinimumSize(buttonSize);
		j_enableButton.setMinimumSize(buttonSize);
		j_disableButton.setMinimumSize(buttonSize);
		j_testButton.setMinimumSize(buttonSize);
		j_setAsDefaultButton.setMinimumSize(buttonSize);
			
		b_searchButton.setMinimumSize(buttonSize);
		b_addButton.setMinimumSize(buttonSize);
		b_removeButton.setMinimumSize(buttonSize);
		b_enableButton.setMinimumSize(buttonSize);
		b_disableButton.setMinimumSize(buttonSize);
		b_testButton.setMinimumSize(buttonSize);
		b_setAsDefaultButton.setMinimumSize(buttonSize);

		e_searchButton.setMinimumSize(buttonSize);
		e_addButton.setMinimumSize(buttonSize);
		e_removeButton.setMinimumSize(buttonSize);
		e_enableButton.setMinimumSize(buttonSize);
		e_disableButton.setMinimumSize(buttonSize);
		e_setAsDefaultButton.setMinimumSize(buttonSize);
	}

	    /**
	     * Skips the banner update only when the new text equals the current non-null one; null is
	     * always passed on, which clears the banner.
	     */
	    public void setErrorMessage(String newMessage)
    {
    	if ( errorMessage != null &&
    		 errorMessage.equals(newMessage) )
    		return;  // err message is already the same
    	errorMessage = newMessage;
    	bannerPanel.setErrorMessage(errorMessage);
    }
    
    public String getErrorMessage()
    {
    	return errorMessage;
    }

	/**
	 * Rebuilds the list text from jvmlist so the enabled and default markers are current, then
	 * selects selectedIndex when it is in range. A negative or too large index leaves nothing
	 * selected. setListData clears the old selection, and both that and the new selection reach
	 * MyListSelectionListener_j.
	 */
	private void populateJVMList(int selectedIndex) {

		String defaultJVM = configuration.getDefaults().getDefaultJVM();
		j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));		
		if ( selectedIndex >= 0 &&
			j_listOfJVMs.getModel().getSize() > selectedIndex )
			j_listOfJVMs.setSelectedIndex(selectedIndex);
		j_listOfJVMs.repaint();		
	}

	/**
	 * Same as populateJVMList for browsers, with the default browser's name passed to getDirList.
	 */
	private void populateBrowserList(int selectedIndex) {

		String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
		b_listOfBrowsers.setListData(browserlist.getDirList(defaultBrowser));		
		if ( selectedIndex >= 0 &&
			b_listOfBrowsers.getModel().getSize() > selectedIndex )
			b_listOfBrowsers.setSelectedIndex(selectedIndex);
		b_listOfBrowsers.repaint();		
	}

	/**
	 * Same as populateJVMList for Eclipse shells, without any default name.
	 */
	private void populateEclipseList(int selectedIndex) {
		e_listOfEclipses.setListData(eclipselist.getDirList());
		if( selectedIndex >= 0 &&
				e_listOfEclipses.getModel().getSize() > selectedIndex )
				e_listOfEclipses.setSelectedIndex(selectedIndex);
		e_listOfEclipses.repaint();	
	}

	public String getFileName() { return "Enabler"; }
	public boolean isVisible() { return super.isVisible(); }
	/**
	 * Reports the dirty flag to IDisplay callers; it becomes false only after a successful store
	 * or doEscape.
	 */
	public boolean isDirty() { return needToSave; }


	/**
	 * Restores the window if it is minimised, then shows it and brings it to the front.
	 */
	public void activate() {

		if (FtDebug.DEBUG) debug.verbose("activate");

		if ( Frame.ICONIFIED == getState() )
			setState(Frame.NORMAL);
		setVisible(true);
		toFront();
	}

	/**
	 * promptForSave becomes checkNeedToSave, so close(true) lets applicationExit copy the Java and
	 * browser fields back and ask whether to store; close(false) skips both.
	 */
	public void close(boolean promptForSave)
	{
		if (FtDebug.DEBUG) debug.verbose("close promptForSave=" + promptForSave);
		checkNeedToSave = promptForSave;
		applicationExit();
	}

	/**
	 * True from the first applicationExit on, until open clears it through setDisplayClosed.
	 */
	public boolean isClosed() { return displayClosed; }

	/**
	 * Copies the Java and browser fields back and stores the configuration whether or not
	 * needToSave is set; failures are only logged, leaving needToSave unchanged. The Eclipse
	 * fields are not copied here.
	 */
	public void saveData() 
	{ 							
		if ( currentJVM != null ) save_jdetails(currentJVM); 	
		if ( currentBrowser != null ) save_bdetails(currentBrowser); 

		try {	
			ConfigurationManager.storeCurrentConfig(); 
			needToSave = false; // just saved it
		} catch (Throwable exc) { 
			debug.exception(exc.getMessage(), exc);
		}
	}

	/**
	 * Exits without copying fields back or asking to store.
	 */
	public void kill() {
		debug.detail("kill()");
		checkNeedToSave = false;	// no save
		applicationExit();
	}

	/**
	 * Part of IDisplay; this window ignores state updates.
	 */
	public void updateState(String mapId, String script) {}

	public String getModalDialogTitle() { return null; }

	//
	//	Show the default entries in bold
	//
	class MyCellRenderer extends DefaultListCellRenderer
	{
	    /**
	     * Renders each entry with the list's font, bold when its text ends with either default
	     * marker; the renderer itself is returned, as DefaultListCellRenderer does.
	     */
	    public Component getListCellRendererComponent( 
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {

		super.getListCellRendererComponent( list, value, index, isSelected,cellHasFocus);

		String s = value.toString();

		if ( s.endsWith( Message.fmt("enabler.enabled_and_default")) ||
		     s.endsWith( Message.fmt("enabler.default" )) ) 
		    setFont( list.getFont().deriveFont(Font.BOLD));
		else
		    setFont( list.getFont() );
		return this;
	    }
	}

	/**
	 * Removes the enabled, enabled-and-default and default markers from the end of a list text,
	 * each at most once and in that order, trimming after each, so the name typed in a detail
	 * field can be compared with the stored name. Markers elsewhere in the name are left as they
	 * are.
	 */
	private String trimEnabledFromString(String s) {
		String enabledStr = Message.fmt("enabler.enabled");
		String enabledAndDefaultStr = Message.fmt("enabler.enabled_and_default");
		String defaultStr = Message.fmt("enabler.default");
		String str = new String(s);
		if (str.endsWith(enabledStr)) {
			str = str.substring(0, str.lastIndexOf(enabledStr)).trim();
		}
		if (str.endsWith(enabledAndDefaultStr)) {
			str = str.substring(0, str.lastIndexOf(enabledAndDefaultStr)).trim();
		}
		if (str.endsWith(defaultStr)) {
			str = str.substring(0, str.lastIndexOf(defaultStr)).trim();
		}
		return str;
	}

	/**
	 * Accepts every file; the chooser is set to DIRECTORIES_ONLY, so only directories are offered,
	 * and JVM.validateFile then checks the choice.
	 */
	static class MyFileFilter_j extends FileFilter 
	{
		public boolean accept(File file) {
			return true;
		}
		public String getDescription() {
			return Message.fmt("enabler.file_filter_j");
		}
	}

	/**
	 * Directory-only filter for the browser chooser; Browser.looksLikeSupportedBrowser later
	 * decides whether the chosen directory is kept.
	 */
	static class MyFileFilter_b extends FileFilter 
	{
		public boolean accept(File file)
		{
			return file.isDirectory();
		}
		public String getDescription()
		{
			return Message.fmt("enabler.file_filter_b");
		}
	}

	/**
	 * Directory-only filter for the Eclipse chooser; EclipseShell.looksLikeEclipseShell later
	 * decides whether the chosen directory is kept.
	 */
	static class MyFileFilter_e extends FileFilter
	{
		public boolean accept(File file)
		{
			return file.isDirectory();
		}
		public String getDescription()
		{
			return Message.fmt("enabler.file_filter_e");
		}
	}

  /**
   * Revalidates the detail fields of the newly selected tab, so the banner's message always
   * belongs to the visible tab; each check method clears the banner when its own path field is not
   * showing.
   */
  class TabListener implements ChangeListener
	{
		public TabListener() 
		{
		}
		
		public void stateChanged(ChangeEvent event)
		{
			if ( tabbedPane.getSelectedComponent() == mainJavaPanel)
		        checkJVMFields();
			else if ( tabbedPane.getSelectedComponent() == mainBrowserPanel)
			    checkBrowserFields();
			else if ( tabbedPane.getSelectedComponent() == mainEclipsePanel)
			    checkEclipseFields();
			else if ( tabbedPane.getSelectedComponent() == mainSapPanel)
			    checkSapFields(false);
		}
	}	

	/**
	 * Dispatches first on the action command text, compared with the localized label strings, then
	 * on the selected tab panel, so one Add, Remove, Enable or Disable label serves every tab.
	 */
	class ButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			if(event.getActionCommand().equals(searchString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// The results are read as soon as setVisible returns; a null list from the
					// dialog means nothing is added and the list is left as it was.
					SearchDialog search = new SearchDialog(Enabler.instance, SearchDialog.JRES);
					UiUtil.setLocationCascade(search);
					search.setVisible(true);
					JVMList newJVMs = search.getJVMList();
					if (newJVMs != null) {
						// If the parent directory of any of these JVMs is already disabled,
						// disable the JVM also
						for (int i=0; i<newJVMs.length(); i++) {
							// Each found JVM directory gets the same integrity check as the listed
							// ones before the batch is appended.
							JVM jvm = newJVMs.getJVM(i);
							if (jvm != null && jvm.getDir() != null) {
								disableJVMIfNecessary(jvm.getDir());
							}
						}
						// n, the value append returns, is compared with 0; in that case the first
						// JVM becomes the default.
						int n = jvmlist.append(newJVMs);
						if (n == 0) {
							// set first item as default for recording
							configuration.setAsDefault(jvmlist.getJVM(0));
						}
						// The list is refreshed with the first entry selected, not the newly found
						// ones.
						populateJVMList(0);
					}
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					SearchDialog search = new SearchDialog(Enabler.instance, SearchDialog.BROWSERS);
					UiUtil.setLocationCascade(search);
					search.setVisible(true);
					BrowserList newBrowsers = search.getBrowserList();
					if(newBrowsers != null) {
						// Same handling as the Java search, without the integrity check.
						int n = browserlist.append(newBrowsers);
						if (n == 0) {
							// set first item as default for recording
							configuration.setAsDefault(browserlist.getBrowser(0));
						}
						populateBrowserList(0);
					}
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					SearchDialog search = new SearchDialog(Enabler.instance, SearchDialog.ECLIPSE);
					UiUtil.setLocationCascade(search);
					search.setVisible(true);
					EclipseShellList newShells = search.getEclipseShellList();
					  if (newShells != null) {
						// If the parent directory of any of these shells is already disabled,
						// disable the shell also
						for (int i=0; i<newShells.length(); i++) {
							// Found Eclipse directories get the bootstrap and plugin integrity
							// check before being appended.
							EclipseShell eclipse = newShells.getEclipseShell(i);
							if (eclipse != null && eclipse.getDir() != null) {
								disableEclipseIfNecessary(eclipse.getDir());
							}
						}
						// The value append returns is used as the index to select, and no default
						// is set for Eclipse shells.
						int n = eclipselist.append(newShells);
						populateEclipseList(n);
					}
				}
				// Marks the configuration dirty even when the search returned nothing.
				needToSave = true;
				applyButton.setEnabled(true);
			}
			else if(event.getActionCommand().equals(stopString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// Stop is the search button after a search thread relabelled it; the flag ends
					// the thread's loop over roots, and Search.stopSearch asks the running root
					// search to stop.
					stopSearch = true;
					Search.stopSearch();
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					stopSearch = true;
					SearchBrowsers.stopSearch();
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					stopSearch = true;
					SearchEclipseShells.stopSearch();
				}
			}
			else if(event.getActionCommand().equals(addString)) {
				// Becomes false only for a duplicate, so cancelling the chooser or choosing a
				// directory that fails validation still marks the configuration dirty and enables
				// Apply.
				boolean added = true;
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					MyFileChooser fileChooser = new MyFileChooser(preferences.getLastJREDir());
					fileChooser.setDialogTitle(Message.fmt("enabler.add.add_jvm"));
					fileChooser.setApproveButtonText(Message.fmt("enabler.add.add"));
					// Only the filter set just below is offered, since the accept-all filter is
					// removed from the chooser.
					fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fileChooser.setFileFilter(new MyFileFilter_j());
					int selected = fileChooser.showOpenDialog(Enabler.this);
					if (selected == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						// The chosen directory is replaced by validateFile's result; null rejects
						// it and nothing is added.
						file = JVM.validateFile(file);
						if (file != null) {
							// If the parent directory of this JVM is already disabled,
							// disable the JVM also
							disableJVMIfNecessary(file);
							
							// jvmExists shows a dialog naming the JVM that already has this path.
							if (jvmExists(file))
								added = false;
							else {
								// The new directory is wrapped in a one-entry JVMList so the same
								// append and default rule as the search applies.
								JVMList jvmlistToAppend = new JVMList();
								jvmlistToAppend.setDirs(new File[] {file});
								int n = jvmlist.append(jvmlistToAppend);
								if (n == 0) {
									// set first item as default for recording
									configuration.setAsDefault(jvmlist.getJVM(0));
								}
								populateJVMList(n);
								// The parent of the added directory is remembered, so the next Add
								// starts one level above it.
								preferences.setLastJREDir(file.getParent());
							}
						}
					}
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					MyFileChooser_b fileChooser = new MyFileChooser_b(preferences.getLastBrowserDir());
					fileChooser.setDialogTitle(Message.fmt("enabler.add.add_browser"));
					fileChooser.setApproveButtonText(Message.fmt("enabler.add.add"));
					fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fileChooser.setFileFilter(new MyFileFilter_b());
					int selected = fileChooser.showOpenDialog(Enabler.this);
					if (selected == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						// Browsers get no integrity check before being added, only the
						// supported-browser test and the duplicate-path test.
						if (Browser.looksLikeSupportedBrowser(file)) {
							if (browserExists(file))
								added = false;
							else {
								BrowserList browserlistToAppend = new BrowserList();
								browserlistToAppend.setDirs(new File[] {file});
								int n = browserlist.append(browserlistToAppend);
								if (n == 0) {
									// set first item as default for recording
									configuration.setAsDefault(browserlist.getBrowser(0));
								}
								populateBrowserList(n);
								preferences.setLastBrowserDir(file.getParent());
							}
						}
					}
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					MyFileChooser_e fileChooser = new MyFileChooser_e(preferences.getLastEclipseShellDir());
					fileChooser.setDialogTitle(Message.fmt("enabler.add.add_eclipse"));
					fileChooser.setApproveButtonText(Message.fmt("enabler.add.add"));
					fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fileChooser.setFileFilter(new MyFileFilter_e());
					int selected = fileChooser.showOpenDialog(Enabler.this);
					if (selected == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						// Eclipse shells are checked for integrity but not for duplicate paths
						// before being appended.
						if (EclipseShell.looksLikeEclipseShell(file)) {
							// If the parent directory of this shell is already disabled,
							// disable the shell also
							disableEclipseIfNecessary(file);
							
							EclipseShellList eclipselistToAppend = new EclipseShellList();
							eclipselistToAppend.setDirs(new File[] {file});

							int n = eclipselist.append(eclipselistToAppend);
							populateEclipseList(n);
							preferences.setLastEclipseShellDir(file.getParent());
						}
					}				
				}

				if (added) {
					needToSave = true;
					applyButton.setEnabled(true);
				}
			}
			else if(event.getActionCommand().equals(setAsDefaultString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// Only the first selected index is used; the selection listeners enable Set As
					// Default only for a single selection.
					int sel[] = j_listOfJVMs.getSelectedIndices();
					// Making a disabled JVM the default needs confirmation; declining returns
					// before anything changes or is marked dirty.
					if (!jvmlist.getJVM(sel[0]).isEnabled()) {
						String[] messageArr = { Message.fmt("enabler.default_disabled_j")
								};
						debug.log(2, messageArr[0]);
						boolean ret = MessageDialog.show(	Enabler.this,
															messageArr,
															Message.fmt("enabler.default_disabled_j_title"),
															3,
															4,
															null);
						if(!ret) {
							return;
						}
					}

					// The list is rebuilt with the same entry selected so its default marker and
					// bold font move to it.
					configuration.setAsDefault(jvmlist.getJVM(sel[0]));
					populateJVMList(sel[0]);
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					int sel[] = b_listOfBrowsers.getSelectedIndices();
					if (!browserlist.getBrowser(sel[0]).isEnabled()) {
						String[] messageArr = {Message.fmt("enabler.default_disabled_b")};
						debug.log(2, messageArr[0]);
						boolean ret = MessageDialog.show(	Enabler.this,
															messageArr,
															Message.fmt("enabler.default_disabled_b_title"),
															3,
															4,
															null);
						if(!ret) {
							return;
						}
					}

					configuration.setAsDefault(browserlist.getBrowser(sel[0]));
					populateBrowserList(sel[0]);
				}

				needToSave = true;
				applyButton.setEnabled(true);
			}
			else if(event.getActionCommand().equals(removeString)) {
				// Asks once if the current default is among the selected JVMs, then disables and
				// removes all of them; a default that is removed is replaced by the first
				// remaining JVM, or by a new nameless JVM when none remain.
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					int sel[] = j_listOfJVMs.getSelectedIndices();
					boolean defaultRemoved = false;
					String defaultJVM = configuration.getDefaults().getDefaultJVM();
					// The default check is skipped when no default name is set or it has length
					// zero.
					if (defaultJVM != null && defaultJVM.length() != 0) {
						for (int i = 0; i < sel.length; i++) {
							if (defaultJVM.equals(jvmlist.getJVM(sel[i]).getName())) {
								String[] messageArr = { Message.fmt("enabler.removing_default_j")
										};
								debug.log(2, messageArr[0]);
								boolean ret = MessageDialog.show(	Enabler.this,
																	messageArr,
																	Message.fmt("enabler.removing_default_j_title"),
																	3,
																	4,
																	null);
								if(!ret) {
									return;
								} else {
									defaultRemoved = true;
								}
								// The first matching entry settles the question, so the dialog is
								// shown at most once.
								break;
							}
						}
					}
					// Selected JVMs are disabled before they leave the list, so removing one also
					// undoes its enablement.
					jvmlist.disable(sel);	// disable JVM
					jvmlist.remove(sel);
					if (defaultRemoved) {
						if (jvmlist.length() == 0) {
							// With no JVM left, a new JVM given an empty name is made the default.
							JVM nullJVM = new JVM();
							nullJVM.setName("");
							configuration.setAsDefault(nullJVM);
						} else {
							configuration.setAsDefault(jvmlist.getJVM(0));
						}
					}
					populateJVMList(0);
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					// Same default handling as the JVM branch, but disabling is split: browsers
					// that pass looksLikeMozillaNSBrowser or looksLikeFirefoxBrowser for their
					// kind are handed to NetscapeEnablerThread, and the rest are disabled here.
					int sel[] = b_listOfBrowsers.getSelectedIndices();
					boolean defaultRemoved = false;
					String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
					if (defaultBrowser != null && defaultBrowser.length() != 0) {
						for (int i = 0; i < sel.length; i++) {
							if (defaultBrowser.equals(browserlist.getBrowser(sel[i]).getName())) { 
								String[] messageArr = {Message.fmt("enabler.removing_default_b")};
								debug.log(2, messageArr[0]);
								boolean ret = MessageDialog.show(	Enabler.this,
																	messageArr,
																	Message.fmt("enabler.removing_default_b_title"),
																	3,
																	4,
																	null);
								if(!ret) {
									return;
								} else {
									defaultRemoved = true;
								}
								break;
							}
						}
					}
					
					// Filled from index 0, so a non-null first slot means at least one browser was
					// collected for the thread.
					Browser[] nsBrowsers = new Browser [sel.length];
					int nsIndex = 0;
					for (int i=0; i < sel.length; i++) {
						Browser browser = browserlist.getBrowser(sel[i]);
 						if ((	browser.getKind().equals("Netscape") && 
								Browser.looksLikeMozillaNSBrowser(browser.getDir())) ||
							(browser.getKind().equals("Firefox") &&
							Browser.looksLikeFirefoxBrowser(browser.getDir())))
						{
							nsBrowsers[nsIndex++] = browser;
						} else {
							browser.disable();
						}
					}
					
					// The list entries are removed before the thread starts; the thread still
					// holds the Browser objects it must disable.
					browserlist.remove(sel);
					if (defaultRemoved) {
						if (browserlist.length() == 0) {
							Browser nullBrowser = new Browser();
							nullBrowser.setName("");
							configuration.setAsDefault(nullBrowser);
						} else {
							configuration.setAsDefault(browserlist.getBrowser(0));
						}
					}
					populateBrowserList(0);
					// The thread disables the collected browsers, then re-enables the buttons and
					// refreshes the list itself.
					if (nsBrowsers.length >0 && nsBrowsers[0] != null) {
						NetscapeEnablerThread nst = new NetscapeEnablerThread(nsBrowsers, true);
						nst.start();					
					}					
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					// Eclipse shells are disabled and removed with no default check, since the tab
					// has no default entry.
					int sel[] = e_listOfEclipses.getSelectedIndices();
					eclipselist.disable(sel);
					eclipselist.remove(sel);
					populateEclipseList(0);
				}

				// Remove always marks the configuration dirty, even for the SAP tab, which has no
				// Remove button.
				needToSave = true;
				applyButton.setEnabled(true);
			}
			else if(event.getActionCommand().equals(enableString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					int sel[] = j_listOfJVMs.getSelectedIndices();
					// Enable marks nothing dirty and leaves Apply as it was for the Java, browser
					// and Eclipse tabs.
					jvmlist.enable(sel);
					String defaultJVM = configuration.getDefaults().getDefaultJVM();
					// Rebuilding the list text shows the new enabled markers, and the selection is
					// restored afterwards.
					j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));
					j_listOfJVMs.setSelectedIndices(sel);
				} else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					// Browsers of the two kinds handled by NetscapeEnablerThread are collected for
					// it after an optional warning; all others are enabled at once.
					int sel[] = b_listOfBrowsers.getSelectedIndices();
					int len = sel.length;

					int nsIndex = 0;
					Browser[] nsBrowsers = new Browser [len];
					Browser browser = null;
					for(int i=0; i< len; i++) {
						browser = browserlist.getBrowser(sel[i]);
						if ((	browser.getKind().equals("Netscape") && 
								Browser.looksLikeMozillaNSBrowser(browser.getDir())) ||
							(browser.getKind().equals("Firefox") &&
							Browser.looksLikeFirefoxBrowser(browser.getDir())))
						{
							// isEvilMozVersion asks for confirmation; declining returns at once,
							// so browsers enabled earlier in the loop stay enabled and none of the
							// collected ones are passed to the thread.
							if (browser.isEvilMozVersion()) {
								String[] messageArr = { Message.fmt("enabler.unsupported_version_j")
										};
								debug.log(4, messageArr[0]);
								boolean ret = MessageDialog.show(	Enabler.this,
																	messageArr,
																	Message.fmt("enabler.unsupported_version_j_title"),
																	3,
																	2,
																	null);
								if(!ret) {
									return;
								}
							}
							nsBrowsers[nsIndex++] = browser;
						}
						else {
							browser.enable();
						}						
					}
					// When a thread starts, it refreshes the list itself once it finishes;
					// otherwise the list is refreshed here.
					if (nsBrowsers.length >0 && nsBrowsers[0] != null) {
						NetscapeEnablerThread ent = new NetscapeEnablerThread(nsBrowsers, false);
						ent.start();
					} else {
						String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
						b_listOfBrowsers.setListData(browserlist.getDirList(defaultBrowser));
						b_listOfBrowsers.setSelectedIndices(sel);
					}
				} else if (tabbedPane.getSelectedComponent() == mainSapPanel) {
					// enableSapEnvironment writes the registry values, then checkSapFields(false)
					// reports whether all four now read as enabled; false is shown as a failure.
					enableSapEnvironment();
					boolean success = checkSapFields(false);
					if (!success) {
						String []failureMsg = new String [1];
						failureMsg[0] = Message.fmt("enabler.enablingsapfailure");
						debug.log(5, failureMsg[0]);
						MessageDialog.show(	Enabler.this,
											failureMsg,
											Message.fmt("enabler.enablingsapgui"),
											1,
											1,
											null);
					}
					applyButton.setEnabled(true);
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					// Eclipse shells are enabled in one call for all selected indices, and the
					// list is rebuilt with the selection kept.
					int sel[] = e_listOfEclipses.getSelectedIndices();
					eclipselist.enable(sel);
					e_listOfEclipses.setListData(eclipselist.getDirList());
					e_listOfEclipses.setSelectedIndices(sel);
				}

			}
			else if(event.getActionCommand().equals(disableString)) {
				// Disabling the default JVM needs confirmation; declining returns before any JVM
				// is disabled.
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					String defaultJVM = configuration.getDefaults().getDefaultJVM();
					int sel[] = j_listOfJVMs.getSelectedIndices();
					// The loop stops at the first default found, so the question is asked at most
					// once.
					for (int i = 0; i < sel.length; i++) {
						if (jvmlist.getJVM(sel[i]).getName().equals(defaultJVM)) {
							String[] messageArr = { Message.fmt("enabler.disabling_default_j")
									};
							debug.log(2, messageArr[0]);
							boolean ret = MessageDialog.show(Enabler.this, messageArr, Message.fmt("enabler.disabling_default_j_title"), 3, 4, null);
							if (!ret) {
								return;
							}
							break;
						}
					}
					jvmlist.disable(sel);
					j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));
					j_listOfJVMs.setSelectedIndices(sel);
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					// Same default check as for JVMs; the collected browsers then go to
					// NetscapeEnablerThread with disable set to true.
					String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
					int sel[] = b_listOfBrowsers.getSelectedIndices();
					for (int i = 0; i < sel.length; i++) {
						if (browserlist.getBrowser(sel[i]).getName().equals(defaultBrowser)) {
							String[] messageArr = {Message.fmt("enabler.disabling_default_b")};
							debug.log(2, messageArr[0]);
							boolean ret = MessageDialog.show(Enabler.this, messageArr, Message.fmt("enabler.disabling_default_b_title"), 3, 4, null);
							if (!ret) {
								return;
							}
							break;
						}
					}

					// As in Remove, only browsers that pass the directory checks for their kind go
					// to the thread, and the rest are disabled at once.
					Browser[] nsBrowsers = new Browser [sel.length];
					int nsIndex = 0;

					for (int i=0; i < sel.length; i++) {
						Browser browser = browserlist.getBrowser(sel[i]);

						if ((	browser.getKind().equals("Netscape") && 
								Browser.looksLikeMozillaNSBrowser(browser.getDir())) ||
							(browser.getKind().equals("Firefox") &&
							Browser.looksLikeFirefoxBrowser(browser.getDir())))
						{
							nsBrowsers[nsIndex++] = browser;
						}
						else {
							browser.disable();	
						}
					}
					if (nsBrowsers.length >0 && nsBrowsers[0] != null) {
						NetscapeEnablerThread nst = new NetscapeEnablerThread(nsBrowsers, true);
						nst.start();
					}
					else {
						b_listOfBrowsers.setListData(browserlist.getDirList(defaultBrowser));
						b_listOfBrowsers.setSelectedIndices(sel);
					}
				}
				else if (tabbedPane.getSelectedComponent() == mainSapPanel) {
					// checkSapFields(true) returns true when the values still read as enabled,
					// which is the failure case here; a failed read returns its argument, true,
					// and so also counts as failure.
					disableSapEnvironment();
					boolean failure = checkSapFields(true);
					if (failure) {
						String []failureMsg = new String [1];
						failureMsg[0] = Message.fmt("enabler.disablingsapfailure");
						debug.log(5, failureMsg[0]);
						MessageDialog.show(	Enabler.this,
											failureMsg,
											Message.fmt("enabler.enablingsapgui"),
											1,
											1,
											null);
					}
					applyButton.setEnabled(true);
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					int sel[] = e_listOfEclipses.getSelectedIndices();
					eclipselist.disable(sel);
					e_listOfEclipses.setListData(eclipselist.getDirList());
					e_listOfEclipses.setSelectedIndices(sel);
				}
			}
			else if(event.getActionCommand().equals(testString)) {
				// Builds a command that runs the selected JVM's run command from the bin directory
				// next to the detail path's directory, with the run options, a classpath of the
				// two core jars and VerifyEnabledJRE as the main class.
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// Java
					String libpath = ApplicationValue.translate(jdetails_path.getText());
					File libdir = new File(libpath);
					// For a path of /opt/jre/lib and command java, the executable becomes
					// "/opt/jre/bin/java" in quotes, followed by the options.
					File bindir = new File(libdir.getParentFile(), "bin");
					StringBuffer cmdLine = new StringBuffer();
					cmdLine.append(new StringBuilder("\"").append(bindir).append(File.separator).toString());
					cmdLine.append(jdetails_runCommand.getText());
					cmdLine.append("\"");
					String runoptions = jdetails_runOptions.getText();
					// Run options are appended after a space; only a null value is left out, so an
					// empty field adds a lone space.
					if(runoptions != null)
						cmdLine.append(new StringBuilder(" ").append(runoptions).toString());

					//Take care of locale as well
					String tmpPropFile = null;
					try {
						StringBuffer sb = new StringBuffer();
						// Writes the localized verify.* messages to a properties file in
						// java.io.tmpdir and passes its path as the last argument, for
						// VerifyEnabledJRE to use.
						String javaTmpDir = System.getProperty("java.io.tmpdir");
						sb.append(javaTmpDir);
						// A separator is added only when the temp directory does not already end
						// with one; with no temp directory property the name has no directory
						// part.
						if(null != javaTmpDir)
						{
							if(!javaTmpDir.endsWith(File.separator))
								sb.append(File.separator);
						}
						// The name joins the year, Calendar's zero-based month and the day of the
						// month, so every test on the same day writes the same file again.
						sb.append("RFT")
						  .append(Calendar.getInstance().get(Calendar.YEAR))
						  .append(Calendar.getInstance().get(Calendar.MONTH))
						  .append(Calendar.getInstance().get(Calendar.DATE))
						  .append(".properties");
						
						tmpPropFile = sb.toString();  

						if(null != tmpPropFile)
						{
							Properties prop = new Properties();
							String []testJVMLocales = new String[] 
							                                 {
									"verify.version",
									"verify.vendor",
									"verify.success",
									"verify.failure",
									"verify.bootstrap",
									"verify.domain",
									"verify.title"
							                                 };
							int count = testJVMLocales.length;
							String msgID = null;
							
							for(int i =0 ; i < count; i++)	
							{
								msgID = testJVMLocales[i];
								prop.setProperty(msgID, Message.fmt(msgID));
							}
							FileOutputStream fos = new FileOutputStream(tmpPropFile);
							prop.store(fos, Message.fmt("verify.title"));
							fos.flush();
							fos.close();
						}
					}
					catch (Throwable th)
					{
						// Any failure while writing the file drops the file argument and the test
						// still runs.
						tmpPropFile = null;
						debug.exception("Error persisting property locale file: " + th.getMessage() , th);
					}
					
					// The classpath holds the two core jars, quoted as one argument and joined by
					// the platform path separator.
					cmdLine.append(new StringBuilder(" -classpath \"").append(JavaSystemUtilities.getCoreUtilJar(debug)).append(File.pathSeparator).append(JavaSystemUtilities.getCoreComponentsJar(debug)).append("\"").toString());
					cmdLine.append(" com.bravoria.test.ft.enabler.VerifyEnabledJRE");
					if(null != tmpPropFile)
					{
						cmdLine.append(" ").append(tmpPropFile);
					}
					debug.info("JVM Test Commandline: {0}", new Object[] {cmdLine.toString()});
					// EnvTestThread runs the command in the background and reports errors in a
					// dialog.
					new EnvTestThread(cmdLine.toString()).start();
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					// Browser
					String path = ApplicationValue.translate(bdetails_path.getText());
					// The executable is quoted; the path directory is prefixed only when the
					// command text has no file separator, so an absolute command is used as typed.
					StringBuffer cmdLine = new StringBuffer();
					cmdLine.append("\"");
					String cmd = bdetails_command.getText();
					if((null == cmd) || (cmd.indexOf(File.separator) == -1)) {
						cmdLine.append(new StringBuilder(String.valueOf(path)).append(File.separator).toString());
					}
					cmdLine.append(bdetails_command.getText());
					cmdLine.append("\"");
					// Any command other than the literal name tested here opens the diagnostic
					// PluginInfo.htm page from the install directory; that one command instead
					// gets extra flags, from the install option when it is set or the two built-in
					// flags otherwise, and opens JavaEnablementBrowser.html.
					if(!cmd.equals("chrome.exe"))
			        {
						cmdLine.append(new StringBuilder(" \"file://").append(FtInstallOptions.getInstallDir()).append(File.separator).append("diagnostic").append(File.separator).append("PluginInfo.htm\"").toString()); 
			        }
			        else
			        {
                        String chromeCustomeRuntimeArgs = FtInstallOptions.getOption("rational.test.ft.browser.chrome.commandlineflags");
                        if(null == chromeCustomeRuntimeArgs)
                        {
                            cmdLine.append(" -allow-outdated-plugins -allow-file-access-from-files");
                        }
                        else{
                            if(com.bravoria.test.ft.util.FtDebug.DEBUG)
                            {
                                debug.verbose("Reading Chrome runtime flags from ivory.properties : " + chromeCustomeRuntimeArgs);
                            }
                            cmdLine.append(" ").append(chromeCustomeRuntimeArgs);
                        }
			            cmdLine.append(new StringBuilder(" \"file://").append(FtInstallOptions.getInstallDir()).append(File.separator) .append("diagnostic") .append(File.separator).append("JavaEnablementBrowser.html\"").toString());
			        }
					// Every backslash becomes a forward slash, including those in the file URL and
					// any flags.
					String command = cmdLine.toString().replace('\\', '/');
					debug.info("Browser Test Command line: {0}", new Object[] {command});
					new EnvTestThread(command).start();
				}
				else if (tabbedPane.getSelectedComponent() == mainSapPanel) {
					String messageOnSapDialog;
					// The SAP test only reads registry values and reports the result in a dialog;
					// nothing is run.
					if (testSapEnvironment()) {
						messageOnSapDialog = Message.fmt("enabler.sap_state_enabled_message");
					} else {
						messageOnSapDialog = Message.fmt("enabler.sap_state_disabled_message");
					}
					String []messageOnDialog = new String[1];
					messageOnDialog[0] = messageOnSapDialog;
					debug.log(2, messageOnDialog[0]);
					MessageDialog.show(	Enabler.this,
										messageOnDialog,
										Message.fmt("enabler.sap_state_dialog_title"),
										1,
										3,
										null,
										false);
				}
			} else if (event.getActionCommand().equals(selectAllString)) {
				// select all items
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// Selects every entry at once, which fires the selection listener with a
					// multiple selection, so Test and Set As Default are switched off.
					j_listOfJVMs.setSelectionInterval(0, j_listOfJVMs.getModel().getSize() - 1);
					j_listOfJVMs.repaint();
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					b_listOfBrowsers.setSelectionInterval(0, b_listOfBrowsers.getModel().getSize() - 1);
					b_listOfBrowsers.repaint();
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					e_listOfEclipses.setSelectionInterval(0, e_listOfEclipses.getModel().getSize() - 1);
					e_listOfEclipses.repaint();
				}
			} else if(event.getActionCommand().equals(Message.fmt("enabler.ok"))) {
				doOK();
			}
			else if(event.getActionCommand().equals(Message.fmt("enabler.cancel"))) {
				doEscape();
			}
			else if(event.getActionCommand().equals(Message.fmt("enabler.apply"))) {
				// Save Java details
				if  (currentJVM != null) {
					// Apply copies each shown detail panel back and rebuilds its list so renamed
					// or changed entries show at once, keeping the first selected index.
					save_jdetails(currentJVM);
					int sel[] = j_listOfJVMs.getSelectedIndices(); 
					populateJVMList(sel[0]);
				}

				// Save Browser details
				if  (currentBrowser != null) {
					save_bdetails(currentBrowser);
					int sel[] = b_listOfBrowsers.getSelectedIndices(); 
					populateBrowserList(sel[0]);
				}
				
				// Save Eclipse details
				if  (currentEclipse != null) {
					save_edetails(currentEclipse);
					int sel[] = e_listOfEclipses.getSelectedIndices(); 
					populateEclipseList(sel[0]);
				}
				
				// Revalidates only the visible tab, since the banner shows one message at a time.
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					checkJVMFields();
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					checkBrowserFields();
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					checkEclipseFields();
				}
				else if (tabbedPane.getSelectedComponent() == mainSapPanel) {
					checkSapFields(false);
				}	

				// If the lists have changed, then store them out
				if (needToSave) {
					// A failed store shows the error and returns before Apply is disabled, so the
					// user can try again.
					try {
						ConfigurationManager.storeCurrentConfig();
						needToSave = false;
					} catch (ConfigReadException cre) {
						String[] messageArr = { cre.getMessage()
								};
						debug.log(5, messageArr[0]);
						MessageDialog.show(	Enabler.this,
											messageArr,
											Message.fmt("enabler.store_error_title"),
											1,
											1,
											null,
											false);
						return;
					}
				}
				// Reached after a successful store or when nothing needed storing.
				applyButton.setEnabled(false);
			}
			else if (event.getActionCommand().equals(Message.fmt("enabler.change_font"))) {

				// A confirmed font choice shows the restart message, then applies the saved font
				// preferences, or the defaults when none are saved, to all components through
				// UiUtil.setFontAll.
				FontChooser fc = new FontChooser(Enabler.this);
				UiUtil.setLocationCascade(fc);
				fc.setVisible(true);
				if (fc.getResult()) {

					String[] messageArr = {Message.fmt("enabler.must_restart_enabler")};
					debug.log(2, messageArr[0]);
					MessageDialog.show(	Enabler.this,
										messageArr,
										Message.fmt("fontchooser.title"),
										1,
										3,
										null,
										false);
					FontPreferences font = (FontPreferences) UsersPreferences.getPreferences("font");
					if(font == null) {
						font = FontPreferences.getFontPreferences();
					}
					UiUtil.setFontAll(font.getName(), font.getStyle(), font.getSize());
				}
			} else if (event.getActionCommand().equals(Message.fmt("enabler.help"))) {
				// Same help lookup as F1, but without checking UiUtil.isHelpAvailable first.
				showHelp();
			}
		}
	}

  //test to see if the JVM file chosen is already in the JVM list
  private boolean jvmExists (File file) {
    // Looks the chosen file up by absolute path; a match shows a dialog naming the JVM already
    // there and returns true, which stops the Add.
    JVM jvm = jvmlist.getJVMByPath(file.getAbsolutePath());
    if (jvm != null) {
      String[] messageArr = {Message.fmt ("enabler.duplicate_jvm_location", jvm.getName())};
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, 
                         Message.fmt ("enabler.duplicate_location"),
                         1, 1, null, false);
      return true;
    }
    return false;
  }
  
  //test to see if the browser file chosen is already in the Browser list
  private boolean browserExists (File file) {
    // Same duplicate-path test as jvmExists, for browsers.
    Browser browser = browserlist.getBrowserByPath(file.getAbsolutePath());
    if (browser != null) {
      String[] messageArr = {Message.fmt ("enabler.duplicate_browser_location", browser.getName())};
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, 
                         Message.fmt("enabler.duplicate_location"),
                         1, 1, null, false);
      return true;
    }
    return false;
  }
  
  /**
   * On Windows the search runs on the calling thread over doSearch(null) with the details panel
   * cleared, and returns once the list is repopulated; elsewhere it starts SearchBrowsersThread
   * and returns at once.
   */
  private void searchForBrowsers (){
    if (OperatingSystem.isWindows()){
		searchInProgress = true;
		b_details.removeAll ();
		b_details.validate ();
		BrowserList tempBrowserlist = SearchBrowsers.doSearch (null);
		browserlist.append (tempBrowserlist);
		populateBrowserList (0);
		searchInProgress = false;
    } else {
		SearchBrowsersThread s = new SearchBrowsersThread();
		s.start ();
    }
  }
  
  /**
   * Starts SearchThread and joins it, so the caller blocks until every root is searched or Stop
   * ends the walk; an interrupt only ends the wait early.
   */
  private void searchForJVMs() {
    SearchThread s = new SearchThread();
    try {
	  s.start();
      s.join();
    }
    catch (InterruptedException e) {}
  }
  
  /**
   * Starts SearchEclipsesThread and waits for it in the same way as searchForJVMs.
   */
  private void searchForEclipses () {
    SearchEclipsesThread s = new SearchEclipsesThread ();
    try {
      s.start ();
      s.join ();
    }
    catch (InterruptedException e) {}
  }
  
  /**
   * Determines whether the JVM details are valid. If they are not valid,
   * then an error message is displayed in the Enabler.
   */
  private void checkJVMFields() {
	String newErrorMessage = null;
    // When the Java details are not showing, the banner is cleared instead, so a hidden tab never
    // leaves its message behind.
    if (!jdetails_path.isShowing()) {
      setErrorMessage(null);
	  return;
    }
    // ApplicationValue.translate turns the stored path text into a file system path before it is
    // tested.
    String path = ApplicationValue.translate(jdetails_path.getText());
    File f = new File(path);
	
    if (!f.exists() || !f.isDirectory()) {
      newErrorMessage = invalidPathStr;
    }
    
    // Checks stop at the first failure: the path must be an existing directory, then the run
    // command must be non-empty and exist in the bin directory next to it. On Windows the name
    // with .exe added also counts, so C:\jre\lib with java passes when C:\jre\bin\java.exe exists.
    if (newErrorMessage == null) {
      if (jdetails_runCommand.getText().length() == 0) {
        newErrorMessage = Message.fmt("enabler.no_runcmd");
      } else {
        File libdir = new File(path);
        File bindir = new File(libdir.getParentFile(), "bin");
        f = new File(bindir, jdetails_runCommand.getText ());
        if (! f.exists()) {
          if(OperatingSystem.isWindows()) {
            f = new File(bindir, jdetails_runCommand.getText() + ".exe");
            if(!f.exists()) {
              newErrorMessage = Message.fmt("enabler.invalid_runcmd", 
                                            jdetails_runCommand.getText(),
                                            bindir.getPath());
            }
          } else {
            newErrorMessage = Message.fmt("enabler.invalid_runcmd",
                                          jdetails_runCommand.getText(),
                                          bindir.getPath());
          }
        }
      }
    }
    
    // Only failures are logged, but setErrorMessage runs in both cases, so a valid state clears
    // the banner.
    if (newErrorMessage != null)
      debug.error("checkJVMFields {0}", new Object[]{newErrorMessage});
	setErrorMessage(newErrorMessage);
  }

  /**
   * Determines whether the browser details are valid.
   * If they are not valid,
   * then an error message is displayed in the Enabler.
   */
  
  private void checkBrowserFields() {
    String newErrorMessage = null;
    // Same hidden-tab rule as checkJVMFields.
    if (!bdetails_path.isShowing()) {
      setErrorMessage(null);
	  return;
    }
    String path = ApplicationValue.translate(bdetails_path.getText());
    File f = new File(path);
    if (!f.exists() || !f.isDirectory()) {
      newErrorMessage = invalidPathStr;
    }
    
    if (newErrorMessage == null) {
      // The command is first looked for inside the path directory; on Windows the name with .bat,
      // .com or .exe added also counts, and elsewhere a command containing a separator is tested
      // as a path of its own.
      f = new File (path, bdetails_command.getText ());
      if (!f.exists()) {
        if (OperatingSystem.isWindows()) {
          File f_bat = new File (path, bdetails_command.getText () + ".bat");
          File f_com = new File (path, bdetails_command.getText() + ".com");
          File f_exe = new File (path, bdetails_command.getText() + ".exe");
          if (!f_bat.exists()  && !f_com.exists() && !f_exe.exists()) {
            newErrorMessage = Message.fmt ("enabler.invalid_cmd",bdetails_command.getText (),bdetails_path.getText ());
          }
          
        } else {
	  // if using absolute path, check that path/cmd exists!!!
	  String cmd = bdetails_command.getText();
	  if ((cmd != null) && (cmd.indexOf(File.separator) != -1)) {
	    f = new File(bdetails_command.getText() );	    
	  }
	  if (!f.exists()) {
	    newErrorMessage = Message.fmt("enabler.invalid_cmd",
	                                  bdetails_command.getText(),
	                                  bdetails_path.getText());
	  }
        }
      }
    }

    if (newErrorMessage != null)
      debug.log(5, "checkBrowserFields {0}",
                new Object[]{newErrorMessage});
	setErrorMessage(newErrorMessage);
  }
   
   
  /**
   * Determines whether the Eclipse details are valid. If they are not valid,
   * then an error message is displayed in the Enabler.
   */
  
  private void checkEclipseFields() {
    // Only the path is validated for Eclipse shells: it must be an existing directory.
    String newErrorMessage = null;
    if (!edetails_path.isShowing()) {
      setErrorMessage(null);
	  return;
    }
    String path = ApplicationValue.translate(edetails_path.getText());
    File f = new File(path);
    if (!f.exists() || !f.isDirectory()) {
      newErrorMessage = invalidPathStr;
    }
    
    if (newErrorMessage != null)
      debug.log(5, "checkEclipseFields {0}",
                new Object[]{newErrorMessage});
	setErrorMessage(newErrorMessage);
  }

  /**
   * Scripting counts as enabled only when both UserScripting values are nonzero and both warning
   * values are zero; the non-short-circuit & reads all four. NoSuchRegistryKeyException means
   * disabled. Any other error returns toDisable without touching the buttons, which both callers
   * then report as a failure.
   */
  private boolean checkSapFields (boolean toDisable)
  {
    boolean scriptingEnabled = false;  
    try {
       scriptingEnabled = (OperatingSystem.getRegistryIntValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting") != 0) &
                                (OperatingSystem.getRegistryIntValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting") != 0) &
                                (OperatingSystem.getRegistryIntValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\WarnOnAttach") == 0) &
                                (OperatingSystem.getRegistryIntValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\WarnOnConnection") == 0);
    } catch (NoSuchRegistryKeyException e) {
       debug.warning("Registry key might have to be created to enable SAP GUI");
       scriptingEnabled = false;
    }catch (Exception e){
       debug.exception("Unhandled error while enabling SAP GUI: "+e.getMessage(), e);
       return toDisable;
    }
    // Enable is offered only while scripting is off, and Disable and Test only while it is on.
    s_enableButton.setEnabled(!scriptingEnabled);
    s_disableButton.setEnabled(scriptingEnabled);
    s_testButton.setEnabled(scriptingEnabled);
    if(scriptingEnabled){
       sdetails_state.setText(Message.fmt("enabler.sap_state_enabled"));
    }else{
       sdetails_state.setText(Message.fmt("enabler.sap_state_disabled"));
    }
	return scriptingEnabled;
  }
  
  /**
   * Disables SAP GUI scripting in the registry.
   */
  private static void disableSapEnvironment() {
     // Does nothing unless a SAP install path is known. Clears the machine-wide value only when it
     // is nonzero, then always clears the per-user value; the two warning values are left
     // unchanged, and errors are only logged.
     if (Application.getPathFromKeyForSap() != null && !Application.getPathFromKeyForSap().equals("")){
        try{
           if (OperatingSystem.getRegistryIntValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting") != 0){
              OperatingSystem.setRegistryDWORDValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting", 0, false);
           }
           OperatingSystem.setRegistryDWORDValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting", 0, false);
        }catch (Exception e){
           debug.error("Failure in disabling SAP environment");
           debug.exception(e.getMessage(), e);
        }
     }
  }
  
  /**
   * Sets the machine-wide value to 1 unless it already is, then sets the per-user UserScripting to
   * 1 and both warning values to 0, the exact combination checkSapFields and testSapEnvironment
   * count as enabled. A NoSuchRegistryKeyException and any other error are only logged.
   */
  private static void enableSapEnvironment () {
     if (Application.getPathFromKeyForSap() != null && !Application.getPathFromKeyForSap().equals("")){
        try{
           if (OperatingSystem.getRegistryIntValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting") != 1) {
              OperatingSystem.setRegistryDWORDValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting", 1, false);
           }
           OperatingSystem.setRegistryDWORDValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting", 1, true);
           OperatingSystem.setRegistryDWORDValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\WarnOnAttach", 0, true);
           OperatingSystem.setRegistryDWORDValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\WarnOnConnection", 0, true);
        } catch (NoSuchRegistryKeyException e) {
              debug.error("Fatal Error: scripting for SAP GUI might not be installed!");
              debug.exception(e.getMessage(), e);
        } catch (Exception e){
              debug.error("Error while enabling SAP GUI " + e.toString());
              debug.exception(e.getMessage(), e);
        }
     }
  }

  /**
   * The same four-value test as checkSapFields without touching the window; when no SAP path is
   * known, or any read fails, the result is false.
   */
  private static boolean testSapEnvironment(){
     boolean result = false;
     if (Application.getPathFromKeyForSap() != null && !Application.getPathFromKeyForSap().equals("")){
        try{
           result = 
              (OperatingSystem.getRegistryIntValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting") != 0) &
              (OperatingSystem.getRegistryIntValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\UserScripting") != 0) &
              (OperatingSystem.getRegistryIntValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\WarnOnAttach") == 0) &
              (OperatingSystem.getRegistryIntValue("HKEY_CURRENT_USER\\Software\\SAP\\SAPGUI Front\\SAP Frontend Server\\Security\\WarnOnConnection") == 0);
        } catch (Exception e) {
           debug.error("Error while reading SAP registry values" + e.toString());
           return false;
        }
     }
     return result; 
  }

   /**
    * Returns true iff the directory seems to be the top level directory
    * of a SAP installation.
    */
   private static boolean looksLikeSapInstallDir(File dir){
      // True only for an existing directory that holds a saplogon.exe file, not a directory of
      // that name.
      if (dir != null && dir.exists() && dir.isDirectory()) {
         File sapLogon = new File(dir, "saplogon.exe");
         if (sapLogon.exists() && ! sapLogon.isDirectory()) {
            return true;
         }
      }
      return false;
   }
   

   
  class JVMCaretListener implements CaretListener {
	public JVMCaretListener() {}

	/**
	 * Runs on every caret move, not only on edits, so it compares the fields with currentJVM and
	 * marks the configuration dirty only when one differs; the name is compared after
	 * trimEnabledFromString.
	 */
	public void caretUpdate(CaretEvent event){
      String uiName = trimEnabledFromString(jdetails_name.getText());

      // Makes sure change has actually happened before setting changes
      // required and displayed

      if (currentJVM == null ||
         !uiName.equals(currentJVM.getName()) ||
         !jdetails_path.getText().equals(currentJVM.getPath()) ||
         !jdetails_runCommand.getText().equals(
                currentJVM.getRunCommand ()) ||
         !jdetails_runOptions.getText().equals(
                 currentJVM.getRunOptions ())) {
        needToSave=true;
        applyButton.setEnabled(true);
      }
      // Also gets the actual source of the change, only checking specific
      // fields when changes occur in those fields (path and command)
      if (event.getSource().equals(jdetails_path) ||
          event.getSource().equals (jdetails_runCommand))
        checkJVMFields();
	  
	  // enable test button if only one Jvm is selected
	  int[] sel = j_listOfJVMs.getSelectedIndices ();
	  // With exactly one enabled JVM selected, Test follows the banner message; otherwise Test
	  // stays as the selection listener left it.
	  if ((sel.length == 1) && jvmlist.anyEnabled (sel))
	  	j_testButton.setEnabled((errorMessage == null));
    }
  }
  
  class BrowserCaretListener implements CaretListener {
	public BrowserCaretListener() {}

	/**
	 * Same comparison as the JVM caret listener, over name, kind, path and command; only path and
	 * command edits trigger checkBrowserFields.
	 */
	public void caretUpdate(CaretEvent event){
    
      String uiName = trimEnabledFromString(bdetails_name.getText());
      // Makes sure change has actually happened before setting changes
      // required and displayed
      if (currentBrowser == null ||
         !uiName.equals(currentBrowser.getName()) ||
         !bdetails_kind.getText().equals(currentBrowser.getKind()) ||
         !bdetails_path.getText().equals(currentBrowser.getPath ()) ||
         !bdetails_command.getText().equals(
                currentBrowser.getCommand ())) {
        needToSave=true;
        applyButton.setEnabled(true);
      }
      // Also gets the actual source of the change, only checking specific
      // fields when changes occur in those fields (path and command)
      if (event.getSource().equals(bdetails_path) ||
          event.getSource().equals(bdetails_command))
        checkBrowserFields();
      
	  // enable test button if only one browser is selected
	  int[] sel = b_listOfBrowsers.getSelectedIndices ();
	  // Test follows the banner message only for a single enabled browser.
	  if ((sel.length == 1) && browserlist.anyEnabled (sel))
	  b_testButton.setEnabled(errorMessage == null);
    }
  }
    

  /**
   * Enables or disables a set of browsers on a background thread while the window and every
   * browser and dialog button are disabled, then turns them back on and refreshes the list with
   * its selection kept. After disabling, only Enable among Enable, Disable and Test comes back;
   * after enabling, Test and Disable do. Null array entries are skipped, so callers may pass
   * partly filled arrays.
   */
  class NetscapeEnablerThread extends Thread {
    private Browser[] browsers;
    private boolean disable = false;
    public NetscapeEnablerThread (Browser browser, boolean disable) {
      this (new Browser[] {browser}, disable);
    }
    public NetscapeEnablerThread (Browser[] browsers, boolean disable) {
      super();
      // Daemon, so a still-running enable or disable does not keep the process alive by itself.
      setDaemon (true);
      this.browsers = browsers;
      this.disable = disable;
    }
    @Override
    public void run () {
      GlobalFtDebugLogging.logThreadStart(this);
      if (browsers != null) {
        b_disableButton.setEnabled (false);
        b_testButton.setEnabled (false);
        b_enableButton.setEnabled (false);
        b_searchButton.setEnabled (false);
        b_addButton.setEnabled (false);
        b_setAsDefaultButton.setEnabled (false);
        b_removeButton.setEnabled (false);
        b_selectAllButton.setEnabled (false);
        okButton.setEnabled (false);
        applyButton.setEnabled (false);
        cancelButton.setEnabled (false);
        if (changeFontButton != null) changeFontButton.setEnabled (false);
        helpButton.setEnabled (false);
        // The whole frame is disabled as well as each button, so no input reaches it while the
        // browsers are being changed.
        Enabler.this.setEnabled (false);
        for (int x=0; x < browsers.length; x++) {
          if (browsers[x] != null) {
            if (disable) browsers[x].disable ();
            else browsers[x].enable ();
          }
        }
        Enabler.this.setEnabled (true);
        if (disable) b_enableButton.setEnabled (true);
        else {
          b_testButton.setEnabled (true);
          b_disableButton.setEnabled (true);
        }
        okButton.setEnabled (true);
        applyButton.setEnabled (true);
        cancelButton.setEnabled (true);
        if (changeFontButton != null) changeFontButton.setEnabled (true);
        helpButton.setEnabled (true);
        b_searchButton.setEnabled (true);
        b_addButton.setEnabled (true);
        b_setAsDefaultButton.setEnabled (true);
        b_removeButton.setEnabled (true);
        b_selectAllButton.setEnabled (true);
        // The banner is cleared because the details being shown may no longer match the browsers'
        // state.
        setErrorMessage (null);
        // The list is rebuilt to show the new enabled markers, then the earlier selection is put
        // back.
        int[] sel = b_listOfBrowsers.getSelectedIndices ();
        String defaultBrowser = configuration.getDefaults().getDefaultBrowser ();
        b_listOfBrowsers.setListData (browserlist.getDirList (defaultBrowser));
        b_listOfBrowsers.setSelectedIndices (sel);
        Enabler.this.toFront ();
      }
      GlobalFtDebugLogging.logThreadEnd(this);
    }
  }

  /**
   * Saves the previous JVM's fields, then refills the grid for jvm, or leaves it empty for null.
   * The caret listener is detached while setText runs so filling the fields does not mark the
   * configuration dirty, and currentJVM is assigned last, after the listener is back.
   */
  void build_j_details (JVM jvm)
  {
    //if we currently had a jdetails populated, we save it now
    if (currentJVM != null)
      save_jdetails(currentJVM);

    j_details.removeAll();
    j_detailsLabel.setText(" ");

    jdetails_name.removeCaretListener(jvmCaretListener);
    jdetails_path.removeCaretListener(jvmCaretListener);
    jdetails_runCommand.removeCaretListener(jvmCaretListener);
    jdetails_runOptions.removeCaretListener(jvmCaretListener);

    if (jvm != null)
    {
      String headname = jvm.getName();
      // Long names are cut for the heading: a 45-character name becomes its first 39 characters
      // plus "...", 42 in all.
      if (headname.length() > 40)
        headname = headname.substring(0, 39) + "...";
      j_detailsLabel.setText(Message.fmt("enabler.jdetails", headname));

      jdetails_name.setText(jvm.getName());
      // Caret set to 0 so long values show their start rather than their end.
      jdetails_name.setCaretPosition(0);
      Insets insetsName = new Insets(0, 0, 0, 0);
      Insets insetsValue = new Insets(0, 3, 0, 0);
      j_details.add(jdetails_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_name, new GridBagConstraints(1, 0, 1, 1, 0.7, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      jdetails_path.setText(jvm.getPath());
      jdetails_path.setCaretPosition (0);
      j_details.add(jdetails_pathLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_path, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      jdetails_runCommand.setText(jvm.getRunCommand());
      jdetails_runCommand.setCaretPosition (0);
      j_details.add(jdetails_runCommandLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_runCommand, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      jdetails_runOptions.setText(jvm.getRunOptions());
      jdetails_runOptions.setCaretPosition (0);
      j_details.add(jdetails_runOptionsLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_runOptions, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      JLabel filler = new JLabel(" ");
      j_details.add(filler, new GridBagConstraints(1, 4, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      // Validates the new values at once, so the banner reflects the newly selected JVM.
      checkJVMFields();
    }

    jdetails_name.addCaretListener(jvmCaretListener);
    jdetails_path.addCaretListener(jvmCaretListener);
    jdetails_runCommand.addCaretListener(jvmCaretListener);
    jdetails_runOptions.addCaretListener(jvmCaretListener);

    // The middle column is revalidated and repainted because components were removed and added
    // after it was laid out.
    j_middleSubpanel.validate();
    j_middleSubpanel.repaint();

    currentJVM = jvm;
  }

  /**
   * Copies each detail field that differs into jvm and sets needToSave for each real change. An
   * empty name is refused and restored from jvm; a name another JVM already has is refused with a
   * dialog but left in the field. Renaming the default JVM calls setAsDefault again, so the
   * default follows the new name.
   */
  void save_jdetails(JVM jvm)
  {
    if (jdetails_name.getText().length() == 0)
    {
      String[] messageArr = new String [1];
      messageArr[0] = Message.fmt("enabler.nozerolengthname1", jvm.getName());
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, Message.fmt("enabler.nozerolengthname2"), 1, 1, null, false);
      jdetails_name.setText(jvm.getName());
    }
    else
    {
      if (jdetails_name.getText().equals(jvm.getName()))
        ;
      else if (jvmlist.getJVM(jdetails_name.getText()) != null)
      {
        String[] messageArr = new String [1];
        messageArr[0] = Message.fmt("enabler.duplicate_jvm_name1", jdetails_name.getText());
        debug.log(5, messageArr[0]);
        MessageDialog.show(this, messageArr, Message.fmt("enabler.duplicate_jvm_name2"), 1, 1, null, false);
      }
      else
      {
        // The default is stored by name, so the default JVM is renamed and then registered again
        // as default.
        if (configuration.getDefaults().getDefaultJVM().equals(jvm.getName()))
        {
          jvm.setName(jdetails_name.getText());
          configuration.setAsDefault(jvm);
        }
        else
          jvm.setName(jdetails_name.getText());
        needToSave = true;
      }
    }

    if (jdetails_path.getText().equals(jvm.getPath()))
      ;
    else
    {
      jvm.setPath(jdetails_path.getText());
      needToSave = true;
    }

    if (jdetails_runCommand.getText().equals(jvm.getRunCommand()))
      ;
    else
    {
      jvm.setRunCommand(jdetails_runCommand.getText());
      needToSave = true;
    }

    if (jdetails_runOptions.getText().equals(jvm.getRunOptions()))
      ;
    else
    {
      jvm.setRunOptions(jdetails_runOptions.getText());
      needToSave = true;
    }

    // needToSave may already be true from earlier edits, so Apply can be enabled even when this
    // call changed nothing.
    if (needToSave)
      applyButton.setEnabled(true);
  }

  //Display the details
  void build_b_details(Browser browser)
  {
    //if we currently had a bdetails populated, we save it now
    if (currentBrowser != null)
      save_bdetails(currentBrowser);

    // Same order as build_j_details: the previous browser is saved first, then the grid is cleared
    // and refilled with the caret listener detached, and currentBrowser is set last.
    b_details.removeAll();
    b_detailsLabel.setText(" ");

    bdetails_name.removeCaretListener(browserCaretListener);
    bdetails_kind.removeCaretListener(browserCaretListener);
    bdetails_path.removeCaretListener(browserCaretListener);
    bdetails_command.removeCaretListener(browserCaretListener);

    if (browser != null)
    {
      String headname = browser.getName();
      if (headname.length() > 40)
        headname = headname.substring(0, 39) + "...";
      b_detailsLabel.setText(Message.fmt("enabler.bdetails", headname));

      bdetails_name.setText(browser.getName());
      bdetails_name.setCaretPosition (0);
      Insets insetsName = new Insets(0, 0, 0, 0);
      Insets insetsValue = new Insets(0, 3, 0, 0);
      b_details.add(bdetails_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_name, new GridBagConstraints(1, 0, 1, 1, 0.7, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      bdetails_kind.setText(browser.getKind());
      bdetails_kind.setCaretPosition (0);
      b_details.add(bdetails_kindLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_kind, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      bdetails_path.setText(browser.getPath());
      bdetails_path.setCaretPosition(0);
      b_details.add(bdetails_pathLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_path, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      bdetails_command.setText(browser.getCommand());
      bdetails_command.setCaretPosition(0);
      b_details.add(bdetails_commandLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_command, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      JLabel filler = new JLabel(" ");
      // Rows 4 and 5 stay empty; the filler with weighty 1 takes the spare height and keeps the
      // fields at the top.
      b_details.add(filler, new GridBagConstraints(1, 6, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      checkBrowserFields();
    }

    bdetails_name.addCaretListener(browserCaretListener);
    bdetails_kind.addCaretListener(browserCaretListener);
    bdetails_path.addCaretListener(browserCaretListener);
    bdetails_command.addCaretListener(browserCaretListener);

    b_middleSubpanel.validate();
    b_middleSubpanel.repaint();

    currentBrowser = browser;
  }

  /**
   * Same rules as save_jdetails with the browser messages, plus the kind field, which is compared
   * and copied even though it is read-only.
   */
  void save_bdetails(Browser browser)
  {
    if (bdetails_name.getText().length() == 0)
    {
      String[] messageArr = new String [1];
      messageArr[0] = Message.fmt("enabler.zero_length_name1", browser.getName());
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, Message.fmt("enabler.zero_length_name2"), 1, 1, null, false);
      bdetails_name.setText(browser.getName());
    }
    else
    {
      if (bdetails_name.getText().equals(browser.getName()))
        ;
      else if (browserlist.getBrowser(bdetails_name.getText()) != null)
      {
        String[] messageArr = new String [1];
        messageArr[0] = Message.fmt("enabler.duplicate_browser_name1", bdetails_name.getText());
        debug.log(5, messageArr[0]);
        MessageDialog.show(this, messageArr, Message.fmt("enabler.duplicate_browser_name2"), 1, 1, null, false);
      }
      else
      {
        // The default browser is also stored by name, so a rename of the default registers it
        // again.
        if (configuration.getDefaults().getDefaultBrowser().equals(browser.getName()))
        {
          browser.setName(bdetails_name.getText());
          configuration.setAsDefault(browser);
        }
        else
          browser.setName(bdetails_name.getText());
        needToSave = true;
      }
    }

    if (bdetails_kind.getText().equals(browser.getKind()))
      ;
    else
    {
      browser.setKind(bdetails_kind.getText());
      needToSave = true;
    }

    if (bdetails_path.getText().equals(browser.getPath()))
      ;
    else
    {
      browser.setPath(bdetails_path.getText());
      needToSave = true;
    }

    if (bdetails_command.getText().equals(browser.getCommand()))
      ;
    else
    {
      browser.setCommand(bdetails_command.getText());
      needToSave = true;
    }

    if (needToSave)
      applyButton.setEnabled(true);
  }


  //Display the details
  void build_e_details(EclipseShell eclipse)
  {
    //if we currently had an edetails populated, we save it now
    if (currentEclipse != null)
      save_edetails(currentEclipse);

    // Same rebuild order as the other build methods, with the checkbox placed in column 0 under
    // the path row.
    e_details.removeAll();
    e_detailsLabel.setText(" ");

    edetails_name.removeCaretListener(eclipseCaretListener);
    edetails_path.removeCaretListener(eclipseCaretListener);

    if (eclipse != null)
    {
      String headname = eclipse.getName();
      if (headname.length() > 40)
        headname = headname.substring(0, 39) + "...";
      e_detailsLabel.setText(Message.fmt("enabler.edetails", headname));

      edetails_name.setText(eclipse.getName());
      edetails_name.setCaretPosition (0);
      Insets insetsName = new Insets(0, 0, 0, 0);
      Insets insetsValue = new Insets(0, 3, 0, 0);
      e_details.add(edetails_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      e_details.add(edetails_name, new GridBagConstraints(1, 0, 1, 1, 0.7, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      edetails_path.setText(eclipse.getPath());
      edetails_path.setCaretPosition (0);
      e_details.add(edetails_pathLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      e_details.add(edetails_path, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      e_details.add(edetails_GEFchkbox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      JLabel filler = new JLabel(" ");
      e_details.add(filler, new GridBagConstraints(1, 3, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      checkEclipseFields();
    }

    edetails_name.addCaretListener(eclipseCaretListener);
    edetails_path.addCaretListener(eclipseCaretListener);

    e_middleSubpanel.validate();
    e_middleSubpanel.repaint();

    currentEclipse = eclipse;
  }

  /**
   * Same rules as save_jdetails for name and path, without any default handling.
   */
  void save_edetails(EclipseShell eclipse)
  {
    if (edetails_name.getText().length() == 0)
    {
      String[] messageArr = new String [1];
      messageArr[0] = Message.fmt("enabler.nozerolengthname1", eclipse.getName());
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, Message.fmt("enabler.nozerolengthname2"), 1, 1, null, false);
      edetails_name.setText(eclipse.getName());
    }
    else
    {
      if (edetails_name.getText().equals(eclipse.getName()))
        ;
      else if (eclipselist.getEclipseShell(edetails_name.getText()) != null)
      {
        String[] messageArr = new String [1];
        messageArr[0] = Message.fmt("enabler.duplicate_eclipse_name1", edetails_name.getText());
        debug.log(5, messageArr[0]);
        MessageDialog.show(this, messageArr, Message.fmt("enabler.duplicate_eclipse_name2"), 1, 1, null, false);
      }
      else
      {
        eclipse.setName(edetails_name.getText());
        needToSave = true;
      }
    }

    if (edetails_path.getText().equals(eclipse.getPath()))
      ;
    else
    {
      eclipse.setPath(edetails_path.getText());
      needToSave = true;
    }

    if (needToSave)
      applyButton.setEnabled(true);
  }



  //Selection listener for the JVM list: shows the details and updates the buttons.
  class MyListSelectionListener_j implements ListSelectionListener
  {
    public MyListSelectionListener_j()
    {
    }

    /**
     * Saves pending edits, shows the first selected JVM, then sets the buttons: Set As Default
     * only for one non-default entry, Test only for one enabled entry with no banner message.
     * During a search the search thread keeps control of most buttons, but a multiple or empty
     * selection still switches Test off, and an empty one switches all off.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
      //if we currently had a jdetails populated, we save it now
      if (needToSave && currentJVM != null)
        save_jdetails(currentJVM);

      int[] sel = j_listOfJVMs.getSelectedIndices();

      if (sel.length == 1)
      {
        build_j_details(jvmlist.getJVM(sel[0]));

        if (!searchInProgress)
        {
          // The default is matched by name, so Set As Default is disabled when the selected JVM
          // already is the default.
          if (configuration.getDefaults().getDefaultJVM().equals(jvmlist.getJVM(sel[0]).getName()))
            j_setAsDefaultButton.setEnabled(false);
          else
            j_setAsDefaultButton.setEnabled(true);

          j_removeButton.setEnabled(true);
          j_enableButton.setEnabled(jvmlist.anyNeedEnabling(sel));
          j_disableButton.setEnabled(jvmlist.anyEnabled(sel));

          // For an enabled JVM the list is rebuilt so its markers are current; this listener
          // removes itself first so the rebuild's selection events do not run it again, and a new
          // instance is added afterwards.
          if (jvmlist.anyEnabled(sel))
          {
            //repopulate the list without this listener reacting to it
            j_listOfJVMs.removeListSelectionListener(this);
            populateJVMList(sel[0]);
            j_listOfJVMs.addListSelectionListener(new MyListSelectionListener_j());
          }

          j_testButton.setEnabled(jvmlist.anyEnabled(sel) && (errorMessage == null));
          j_selectAllButton.setEnabled(true);
        }
      }
      else if (sel.length > 1)
      {
        // With several entries selected, the details show the first one and Set As Default and
        // Test are switched off.
        build_j_details(jvmlist.getJVM(sel[0]));

        if (!searchInProgress)
        {
          j_setAsDefaultButton.setEnabled(false);
          j_removeButton.setEnabled(true);
          j_enableButton.setEnabled(jvmlist.anyNeedEnabling(sel));
          j_disableButton.setEnabled(jvmlist.anyEnabled(sel));
          j_selectAllButton.setEnabled(true);
        }
        j_testButton.setEnabled(false);
      }
      else
      {
        // An empty selection clears the details panel and currentJVM.
        build_j_details(null);
        j_setAsDefaultButton.setEnabled(false);
        j_removeButton.setEnabled(false);
        j_enableButton.setEnabled(false);
        j_disableButton.setEnabled(false);
        j_testButton.setEnabled(false);
        j_selectAllButton.setEnabled(false);
      }
    }
  }

    /**
     * Runs a test command with the window disabled, sends stderr to a temporary file, waits up to
     * 120000 ms, and shows the captured output only when the run failed or timed out and the file
     * is not empty. setEnabled and toFront here resolve to the enclosing Enabler, since Thread has
     * neither.
     */
    class EnvTestThread extends Thread {

        String cmd;

        public EnvTestThread(String cmd) {
            this.cmd = cmd;
            this.setDaemon(true);
        }

        public void run() {
            GlobalFtDebugLogging.logThreadStart(this);
            setEnabled(false);
            File errfile = null;
            String errname = null;
            try {
                // If the temporary file cannot be created, errname stays null, exec gets no error
                // file and no output is shown later.
                errfile = File.createTempFile("rfttst", ".err");
                errname = errfile.toString();
            } catch (IOException e) {
                debug.exception(e.getMessage(), e);
            }
            // On systems other than Windows, the install directory's libftevent.so is appended to
            // LD_PRELOAD unless that exact path is already there, so a value of /a.so becomes
            // /a.so:<install>/libftevent.so; the change stays in the environment after the run.
            if (!OperatingSystem.isWindows()) {
                String installDir = FtInstallOptions.getInstallDir();
                String preloadStr = OperatingSystem.getenv("LD_PRELOAD");

                if (preloadStr != null) {
                    if (preloadStr.indexOf(installDir + "/libftevent.so") == -1) {
                        String newString = preloadStr + ":" + installDir + "/libftevent.so";
                        OperatingSystem.setenv("LD_PRELOAD", newString);
                    }
                } else
                    OperatingSystem.setenv("LD_PRELOAD", installDir + "/libftevent.so");

                if (FtDebug.DEBUG)
                    debug.verbose("---Env[" + OperatingSystem.getenv("LD_PRELOAD") + "]");
            }
            debug.info("Executing command: {0}", new Object[]{cmd});
            OSProcessInformation info =
                    OperatingSystem.exec(cmd, ".", false, false, false, null,
                            errname);
            // False means the process did not finish within the two minutes.
            boolean success =
                    OperatingSystem.waitWithTimeout(info, 120000);
            if (errfile != null) {
                if ((!success || info.exitCode != 0) &&
                        errfile.length() > 0) {
                    try {
                        BufferedReader br =
                                new BufferedReader(new FileReader(errfile));
                        String line = br.readLine();
                        StringBuffer procOut = new StringBuffer();
                        while (line != null) {
                            procOut.append(line + "\n");
                            line = br.readLine();
                        }
                        br.close();
                        String dlgTitle = null;
                        String dlgMsg = null;
                        // Anything not on the Java tab, including the SAP tab, is reported with
                        // the browser test texts.
                        if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
                            dlgTitle = Message.fmt("enabler.jretest_error_title");
                            dlgMsg = Message.fmt("enabler.jretest_error");
                        } else {
                            dlgTitle = Message.fmt("enabler.browsertest_error_title");
                            dlgMsg = Message.fmt("enabler.browsertest_error");
                        }
                        String[] messageArr = new String[]{dlgMsg, procOut.toString()};
                        debug.log(5, messageArr[0]);
                        MessageDialog.show(Enabler.this,
                                messageArr,
                                dlgTitle,
                                1,
                                1,
                                null, true);
                    } catch (IOException e) {
                        debug.exception(e.getMessage(), e);
                    }
                }
                // The error file is deleted whether or not its content was shown.
                errfile.delete();
            }
            setEnabled(true);
            toFront();
            GlobalFtDebugLogging.logThreadEnd(this);
        }
    }

    class MyListSelectionListener_e implements ListSelectionListener {
        public MyListSelectionListener_e() {
        }

        /**
         * Works like MyListSelectionListener_j for Eclipse shells, with no default button, no Test
         * button and no list rebuild; it also sets the GEF checkbox.
         */
        public void valueChanged(ListSelectionEvent evt) {
            if (needToSave && currentEclipse != null)
                save_edetails(currentEclipse);

            int[] sel = e_listOfEclipses.getSelectedIndices();
            if (sel.length == 1) {
                build_e_details(eclipselist.getEclipseShell(sel[0]));

                if (!searchInProgress) {
                    e_removeButton.setEnabled(true);

                    e_enableButton.setEnabled(eclipselist.anyNeedEnabling(sel));
                    e_disableButton.setEnabled(eclipselist.anyEnabled(sel));

                    // When nothing in the selection needs enabling, the checkbox is disabled and
                    // ticked only if the shell needs no GEF enabling; otherwise it is cleared and
                    // enabled for the user to choose.
                    if (!e_enableButton.isEnabled()) {
                        edetails_GEFchkbox.setEnabled(false);
                        edetails_GEFchkbox.setSelected(!eclipselist.isGefEnablingNeeded(sel));
                    } else {
                        edetails_GEFchkbox.setSelected(false);
                        edetails_GEFchkbox.setEnabled(true);
                    }

                    e_selectAllButton.setEnabled(true);
                }
            } else if (sel.length > 1) {
                build_e_details(eclipselist.getEclipseShell(sel[0]));

                if (!searchInProgress) {
                    e_removeButton.setEnabled(true);

                    e_enableButton.setEnabled(eclipselist.anyNeedEnabling(sel));
                    e_disableButton.setEnabled(eclipselist.anyEnabled(sel));

                    // With several shells selected, the checkbox is ticked when GEF enabling is
                    // needed, and its enabled state is left as it was.
                    edetails_GEFchkbox.setSelected(eclipselist.isGefEnablingNeeded(sel));
                    e_selectAllButton.setEnabled(true);
                }
            } else {
                build_e_details(null);

                e_removeButton.setEnabled(false);
                e_enableButton.setEnabled(false);
                e_disableButton.setEnabled(false);
                e_selectAllButton.setEnabled(false);
            }
        }
    } /* MyListSelectionListener_e */

    class MyListSelectionListener_b implements ListSelectionListener {

        public MyListSelectionListener_b() {
        }

        /**
         * Works like MyListSelectionListener_j for browsers, except that Enable and Disable follow
         * the single browser's own state, and there is no list rebuild.
         */
        public void valueChanged(ListSelectionEvent evt) {
            if (needToSave && currentBrowser != null)
                save_bdetails(currentBrowser);

            int[] sel = b_listOfBrowsers.getSelectedIndices();
            if (sel.length == 1) {
                Browser browser = browserlist.getBrowser(sel[0]);
                build_b_details(browser);

                if (!searchInProgress) {
                    if (configuration.getDefaults().getDefaultBrowser().equals(browser.getName()))
                        b_setAsDefaultButton.setEnabled(false);
                    else
                        b_setAsDefaultButton.setEnabled(true);

                    b_removeButton.setEnabled(true);

                    b_testButton.setEnabled(browserlist.anyEnabled(sel) && (errorMessage == null));

                    b_selectAllButton.setEnabled(true);

                    if (Browser.looksLikeNetscape4xBrowser(browser.getDir())) {
                        /* Old Netscape 4.x browsers can be neither enabled
                         * nor disabled. */
                        b_enableButton.setEnabled(false);
                        // Both buttons stay off for browsers that looksLikeNetscape4xBrowser
                        // recognises.
                        b_disableButton.setEnabled(false);
                    } else {
                        // Enable is offered only for a disabled browser, and Disable only for an
                        // enabled one.
                        boolean enabled = browser.isEnabled();
                        b_enableButton.setEnabled(!enabled);
                        b_disableButton.setEnabled(browser.isEnabled());
                    }
                }

            } else if (sel.length > 1) {
                build_b_details(browserlist.getBrowser(sel[0]));

                if (!searchInProgress) {
                    b_setAsDefaultButton.setEnabled(false);

                    b_removeButton.setEnabled(true);

                    b_enableButton.setEnabled(browserlist.anyNeedEnabling(sel));
                    b_disableButton.setEnabled(browserlist.anyEnabled(sel));

                    b_selectAllButton.setEnabled(true);
                }
                // Test needs exactly one browser, so a multiple selection always switches it off.
                b_testButton.setEnabled(false);

            } else {
                build_b_details(null);

                b_setAsDefaultButton.setEnabled(false);

                b_removeButton.setEnabled(false);
                b_enableButton.setEnabled(false);
                b_disableButton.setEnabled(false);
                b_testButton.setEnabled(false);
                b_selectAllButton.setEnabled(false);
            }
        }
    } /* MyListSelectionListener_b */

    /**
     * Walks each file system root in turn and merges each root's finds into eclipselist after the
     * integrity checks, with the progress bar and Stop label showing. OK, Cancel and the other
     * tabs' list actions are off during the walk; afterwards buttons come back from the current
     * selections, Remove needing any selection and Set As Default exactly one. An exception skips
     * the restore but still clears searchInProgress.
     */
    class SearchEclipsesThread extends Thread {

        public SearchEclipsesThread() {
            this.setDaemon(true);
        }

        public void run() {
            GlobalFtDebugLogging.logThreadStart(this);
            try {
                searchInProgress = true;

                okButton.setEnabled(false);
                cancelButton.setEnabled(false);

                e_searchButton.setText(stopString);
                e_addButton.setEnabled(false);
                e_removeButton.setEnabled(false);
                e_selectAllButton.setEnabled(false);

                j_searchButton.setEnabled(false);
                j_addButton.setEnabled(false);
                j_removeButton.setEnabled(false);
                j_setAsDefaultButton.setEnabled(false);
                j_selectAllButton.setEnabled(false);

                b_searchButton.setEnabled(false);
                b_addButton.setEnabled(false);
                b_removeButton.setEnabled(false);
                b_setAsDefaultButton.setEnabled(false);
                b_selectAllButton.setEnabled(false);

                // Cleared before the walk, so an earlier Stop does not end a new search at once.
                stopSearch = false;

                pBar.setVisible(true);

                String[] roots = FileSystem.getRoots();
                for (int i = 0; i < roots.length && !stopSearch; i++) {
                    // Progress is i times 100 divided by the root count, using integer division,
                    // with at least 2: for 3 roots it shows 2, 33 and 66 and never reaches 100
                    // before being reset.
                    pBar.setValue(Math.max(2, i * (100 / roots.length)));

                    progressLabel.setText(Message.fmt("enabler.searching_in_e", roots[i]));

                    EclipseShellList tempEclipselist =
                            com.bravoria.test.ft.enabler.SearchEclipseShells.doSearch(roots[i]);

                    for (int j = 0; tempEclipselist != null && j < tempEclipselist.length(); j++) {
                        EclipseShell eclipse = tempEclipselist.getEclipseShell(j);
                        if (eclipse != null && eclipse.getDir() != null) {
                            disableEclipseIfNecessary(eclipse.getDir());
                        }
                    }
                    // Each root's results are appended and shown at once, so the list grows while
                    // the search goes on.
                    eclipselist.append(tempEclipselist);
                    populateEclipseList(0);
                }

                progressLabel.setText(" ");

                pBar.setValue(0);

                pBar.setVisible(false);

                okButton.setEnabled(true);
                cancelButton.setEnabled(true);

                int[] b_sel = b_listOfBrowsers.getSelectedIndices();
                int[] j_sel = j_listOfJVMs.getSelectedIndices();
                int[] e_sel = e_listOfEclipses.getSelectedIndices();

                b_searchButton.setEnabled(true);
                b_addButton.setEnabled(true);
                b_removeButton.setEnabled(b_sel.length > 0);
                b_setAsDefaultButton.setEnabled(b_sel.length == 1);
                b_selectAllButton.setEnabled(true);

                j_searchButton.setEnabled(true);
                j_addButton.setEnabled(true);
                j_removeButton.setEnabled(j_sel.length > 0);
                j_setAsDefaultButton.setEnabled(j_sel.length == 1);
                j_selectAllButton.setEnabled(true);

                // The search button gets its Search label back, so its next press starts a search
                // rather than Stop.
                e_searchButton.setText(searchString);
                e_searchButton.setEnabled(true);
                e_addButton.setEnabled(true);
                e_removeButton.setEnabled(e_sel.length > 0);
                e_selectAllButton.setEnabled(true);

            } catch (Exception e) {
                debug.exception(e.getMessage(), e);
            }
            searchInProgress = false;
            GlobalFtDebugLogging.logThreadEnd(this);
        }

    } /* SearchEclipsesThread */

    /**
     * Same walk and button handling as SearchEclipsesThread for browsers, without the integrity
     * check and without a surrounding try.
     */
    class SearchBrowsersThread extends Thread {

        public SearchBrowsersThread() {
            this.setDaemon(true);
        }

        public void run() {
            GlobalFtDebugLogging.logThreadStart(this);
            searchInProgress = true;

            okButton.setEnabled(false);
            cancelButton.setEnabled(false);

            b_searchButton.setText(stopString);
            b_addButton.setEnabled(false);
            b_removeButton.setEnabled(false);
            b_setAsDefaultButton.setEnabled(false);
            b_selectAllButton.setEnabled(false);

            j_searchButton.setEnabled(false);
            j_addButton.setEnabled(false);
            j_removeButton.setEnabled(false);
            j_setAsDefaultButton.setEnabled(false);
            j_selectAllButton.setEnabled(false);

            e_searchButton.setEnabled(false);
            e_addButton.setEnabled(false);
            e_removeButton.setEnabled(false);
            e_selectAllButton.setEnabled(false);

            stopSearch = false;

            pBar.setVisible(true);

            String[] roots = FileSystem.getRoots();
            for (int i = 0; i < roots.length && !stopSearch; i++) {
                pBar.setValue(Math.max(2, i * (100 / roots.length)));

                progressLabel.setText(Message.fmt("enabler.searching_in_b", roots[i]));

                BrowserList tempBrowserlist = SearchBrowsers.doSearch(roots[i]);
                browserlist.append(tempBrowserlist);
                populateBrowserList(0);
            }

            progressLabel.setText(" ");
            pBar.setValue(0);
            pBar.setVisible(false);

            okButton.setEnabled(true);
            cancelButton.setEnabled(true);

            int[] b_sel = b_listOfBrowsers.getSelectedIndices();
            int[] j_sel = j_listOfJVMs.getSelectedIndices();
            int[] e_sel = e_listOfEclipses.getSelectedIndices();
            b_searchButton.setText(searchString);
            b_addButton.setEnabled(true);
            b_removeButton.setEnabled(b_sel.length > 0);
            b_setAsDefaultButton.setEnabled(b_sel.length == 1);
            b_selectAllButton.setEnabled(true);
            j_searchButton.setEnabled(true);
            j_addButton.setEnabled(true);
            j_removeButton.setEnabled(j_sel.length > 0);
            j_setAsDefaultButton.setEnabled(j_sel.length == 1);
            j_selectAllButton.setEnabled(true);

            e_searchButton.setEnabled(true);
            e_addButton.setEnabled(true);
            e_removeButton.setEnabled(e_sel.length > 0);
            e_selectAllButton.setEnabled(true);

            searchInProgress = false;
            GlobalFtDebugLogging.logThreadEnd(this);
        }

    } /* SearchBrowsersThread */

    /**
     * Same walk as SearchEclipsesThread for JVMs, with the bootstrap integrity check on each found
     * directory.
     */
    class SearchThread extends Thread {

        public SearchThread() {
            this.setDaemon(true);
        }

        public void run() {
            GlobalFtDebugLogging.logThreadStart(this);
            try {
                searchInProgress = true;

                okButton.setEnabled(false);
                cancelButton.setEnabled(false);

                j_searchButton.setText(stopString);
                j_addButton.setEnabled(false);
                j_removeButton.setEnabled(false);
                j_setAsDefaultButton.setEnabled(false);
                j_selectAllButton.setEnabled(false);

                b_searchButton.setEnabled(false);
                b_addButton.setEnabled(false);
                b_removeButton.setEnabled(false);
                b_setAsDefaultButton.setEnabled(false);
                b_selectAllButton.setEnabled(false);

                e_searchButton.setEnabled(false);
                e_addButton.setEnabled(false);
                e_removeButton.setEnabled(false);
                e_selectAllButton.setEnabled(false);

                stopSearch = false;

                pBar.setVisible(true);

                String[] roots = FileSystem.getRoots();
                for (int i = 0; i < roots.length && !stopSearch; i++) {
                    pBar.setValue(Math.max(2, i * (100 / roots.length)));

                    progressLabel.setText(Message.fmt("enabler.searching_in", roots[i]));

                    com.bravoria.test.ft.enabler.JVMList tempJvmlist = com.bravoria.test.ft.enabler.Search.doSearch(roots[i]);

                    for (int j = 0; tempJvmlist != null && j < tempJvmlist.length(); j++) {
                        JVM jvm = tempJvmlist.getJVM(j);
                        if (jvm != null && jvm.getDir() != null) {
                            disableJVMIfNecessary(jvm.getDir());
                        }
                    }
                    jvmlist.append(tempJvmlist);
                    populateJVMList(0);
                }

                progressLabel.setText(" ");
                pBar.setValue(0);
                pBar.setVisible(false);

                okButton.setEnabled(true);
                cancelButton.setEnabled(true);

                int[] j_sel = j_listOfJVMs.getSelectedIndices();
                int[] b_sel = b_listOfBrowsers.getSelectedIndices();
                int[] e_sel = e_listOfEclipses.getSelectedIndices();

                j_searchButton.setText(searchString);
                j_addButton.setEnabled(true);
                j_removeButton.setEnabled(j_sel.length > 0);
                j_setAsDefaultButton.setEnabled(j_sel.length == 1);
                j_selectAllButton.setEnabled(true);

                b_searchButton.setEnabled(true);
                b_addButton.setEnabled(true);
                b_removeButton.setEnabled(b_sel.length > 0);
                b_setAsDefaultButton.setEnabled(b_sel.length == 1);
                b_selectAllButton.setEnabled(true);

                e_searchButton.setEnabled(true);
                e_addButton.setEnabled(true);
                e_removeButton.setEnabled(e_sel.length > 0);
                e_selectAllButton.setEnabled(true);

            } catch (Exception e) {
                debug.exception(e.getMessage(), e);
            }
            searchInProgress = false;
            GlobalFtDebugLogging.logThreadEnd(this);
        }

    } /* SearchThread */

	/**
	 * When checkNeedToSave is set it is cleared, the Java and browser fields are copied back and
	 * the user is asked whether to store a dirty configuration; a failed store only shows a
	 * dialog. Then the window is disposed once, done is set for the waiting callers and the
	 * running marker is removed.
	 */
	public void applicationExit() {
		if (FtDebug.DEBUG) {
			debug.verbose("applicationExit");
		}

		if (checkNeedToSave) {
			// Cleared first, so a second call through the window events does not ask again.
			checkNeedToSave = false;

			if (currentJVM != null) {
				save_jdetails(currentJVM);
			}
			if (currentBrowser != null) {
				save_bdetails(currentBrowser);
			}
			if (needToSave) {
				String messageArr[] = new String[] { Message.fmt("enabler.exit_save_message") };
				debug.log(2, messageArr[0]);
				boolean reply = MessageDialog.show(this, messageArr, Message.fmt("enabler.exit_save_title"),
						3, 4, null);
				if (reply) {
					try {
						ConfigurationManager.storeCurrentConfig();
					} catch (ConfigReadException cre) {
						messageArr = new String[] { cre.getMessage() };
						debug.log(5, messageArr[0]);
						MessageDialog.show(this, messageArr, Message.fmt("enabler.store_error_title"),
								1, 1, null, false);
					}
				}
			}
		}

		// The previous value decides whether to dispose: dispose fires windowClosed, which calls
		// applicationExit again, and that second call must not dispose again.
		boolean displayClosedAlready = displayClosed;
		displayClosed = true;

		// The window is taken out of DisplayStatusManager, where open added it.
		DisplayStatusManager.getDisplayStatusManager().remove("Enabler");

		if (!displayClosedAlready) {
			dispose();
		}

		// Releases the polling loops in main and open.
		done = true;

		// Removes the marker that main or open created, so another start is allowed.
		SpyMemory.delete("Enabler_Started");

		OperatingSystem.trimWorkingSetSize();
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * Focus starts in the browser list, the first tab.
	 */
	public void windowOpened(WindowEvent e) {
		b_listOfBrowsers.requestFocus();
	}

	/**
	 * windowClosing and windowClosed both save the bounds and exit without a prompt;
	 * uiPreferencesSaved and displayClosed keep the second call from repeating the work.
	 */
	public void windowClosed(WindowEvent e) {
		saveSizeAndLocation();
		checkNeedToSave = false;
		applicationExit();
	}

	public void windowClosing(WindowEvent e) {
		saveSizeAndLocation();
		checkNeedToSave = false;
		applicationExit();
	}

	/**
	 * Writes the window's bounds once per window; uiPreferencesSaved is never cleared, so later
	 * closes of the same instance keep the first saved bounds.
	 */
	private void saveSizeAndLocation() {
		if (uiPreferencesSaved) {
			return;
		}

		uiPreferencesSaved = true;
		uiPreferences.setRectangle(this.getBounds());
		uiPreferences.save();
	}

	/**
	 * Refuses to start while this tool or either of the two other tools' SpyMemory markers exists,
	 * then creates its own marker and either enables the path from args[0] without a window or
	 * shows the window. It then polls done every 100 ms and exits the process.
	 */
	public static void main(String args[]) {
		// check for another instance already running

		if (SpyMemory.locate("Enabler_Started") != null) {
			String messageArr[] = new String[] { Message.fmt("enabler.already_started_message") };
			debug.log(4, messageArr[0]);
			MessageDialog.show(null, messageArr, Message.fmt("enabler.already_started_title"),
					1, 2, null);
			return;
		}
		if (SpyMemory.locate("AppConfigTool_Started") != null) {
			String messageArr[] = new String[] { Message.fmt("enabler.appconfig_running_message") };
			debug.log(4, messageArr[0]);
			MessageDialog.show(null, messageArr, Message.fmt("enabler.already_started_title"),
					1, 2, null);
			return;
		}
		if (SpyMemory.locate("Object_Library_Started") != null) {
			String messageArr[] = new String[] { Message.fmt("enabler.objectlib_running_message") };
			debug.log(4, messageArr[0]);
			MessageDialog.show(null, messageArr, Message.fmt("enabler.already_started_title"),
					1, 2, null);
			return;
		}
		// The marker is created before construction, so another start is refused from here on.
		new SpyMemory("Enabler_Started", 1);

		// A blank or whitespace-only first argument counts as none, and the window is shown.
		EnablerSupport.fileToEnable = null;
		if (args != null && args.length >= 1) {
			if (args[0] != null && args[0].trim().length() != 0) {
				EnablerSupport.fileToEnable = args[0].trim();
			}
		}

		try {
			UiUtil.setDefaultLookAndFeel();

			instance = new Enabler();

			// The headless path never registers the window listeners, so only enable itself sets
			// done.
			if (EnablerSupport.fileToEnable != null) {
				// enable a file without showing the main dialog
				instance.enable(EnablerSupport.fileToEnable);
			} else {
				instance.setVisible(true);

				// add listeners
				instance.addWindowListener(instance);
				// The instance is its own window and component listener, which routes closing to
				// applicationExit and resizing to componentResized.
				instance.addComponentListener(instance);
			}
		} catch (EnablerException exc) {
			// An EnablerException from enable removes the marker and ends the process at once.
			debug.exception(exc.getMessage(), exc);
			SpyMemory.delete("Enabler_Started");
			System.exit(0);
		}
		//
		// wait for window to close
		//
		try {
			// Polls until done is set by applicationExit or enable.
			while (!instance.done) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
		SpyMemory.delete("Enabler_Started");
		System.exit(0);
	}

	/**
	 * Disables every browser, Eclipse shell and JVM in the current configuration and clears the
	 * SAP scripting values; it does not store the configuration itself.
	 */
	public static void disableAll() {
		debug.detail("disableAll()");

		Configuration configuration = ConfigurationManager.getCurrentConfig();
		JVMList jvmlist = configuration.getJvmList();
		BrowserList browserlist = configuration.getBrowserList();
		EclipseShellList eclipselist = configuration.getEclipseShellList();

		//disable browsers, JVMs, Eclipse, and SAP client
		browserlist.disable();
		eclipselist.disable();
		jvmlist.disable();
		disableSapEnvironment();

	}

	/**
	 * Enables each entry through EnablerSupport.enableNoUI, continuing past failures, then stores
	 * the configuration. Only the first RuntimeException is kept and rethrown as an
	 * EnablerException carrying its message, so two failures report the first one.
	 */
	public static void enable(String[] whatToEnable) {
		RuntimeException savedException = null;
		Configuration configuration = ConfigurationManager.getCurrentConfig();
		for (int i = 0; i < whatToEnable.length; i++) {
			try {
				EnablerSupport.enableNoUI(whatToEnable[i], configuration, true);
			} catch (RuntimeException e) {
				debug.exception(e.getMessage(), e);
				if (savedException == null) {
					savedException = e;
				}
			}
		}

		// The store runs even when some entries failed, so the entries that did succeed are
		// written.
		ConfigurationManager.storeCurrentConfig();

		if (savedException != null) {
			throw new EnablerException(savedException.getMessage());
		}
	}

	/**
	 * Accepts "ALL", "DISABLE_ALL", "ENABLE_DEFAULTS" or a path, and sets done in every case that
	 * returns; a path that does not exist or is not recognised throws EnablerException after
	 * setting done.
	 */
	private void enable(String whatToEnable) {
		if (whatToEnable.equals("ALL")) {
			boolean displayUI = false;
			try {
				// The "rt.interactive" option decides whether the window is visible during the ALL
				// flow; any error reading it keeps it hidden.
				displayUI = OptionManager.getBoolean("rt.interactive");
			} catch (Exception e) {
				displayUI = false;
			}
			this.setVisible(displayUI);

			// search from the Browsers panel
			tabbedPane.setSelectedComponent(instance.mainBrowserPanel);

			// search for browsers
			searchForBrowsers();

			// enable Netscape/Mozilla last
			int browsersFound = browserlist.length();
			// After the browser search, browsers of the two kinds handled by NetscapeEnablerThread
			// go to that thread, and all others are enabled here.
			if (browsersFound > 0) {
				Browser[] nsBrowsers = new Browser[browsersFound];
				int nsIndex = 0;

				for (int j = 0; j < browsersFound; j++) {
					Browser browser = browserlist.getBrowser(j);
					if (((browser.getKind().equals("Netscape")) && (Browser.looksLikeMozillaNSBrowser(browser.getDir())))
							|| ((browser.getKind().equals("Firefox"))
									&& (Browser.looksLikeFirefoxBrowser(browser.getDir())))) {
						nsBrowsers[nsIndex++] = browser;
					} else {
						browser.enable();
					}
				}
				if (nsBrowsers.length > 0 && nsBrowsers[0] != null) {
					NetscapeEnablerThread ent = new NetscapeEnablerThread(nsBrowsers, false);
					ent.start();
				}
			}

			// yield control on this thread before showing the JVM tab
			try {
				// Waits up to 10 times 500 ms, five seconds, or less once done is set, before
				// going on to the JVM tab.
				for (int k = 0; k < 10 && !done; k++) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
			} ;

			// search from the JVM panel
			tabbedPane.setSelectedComponent(instance.mainJavaPanel);
			// searchForJVMs blocks until the walk ends; if the window was closed meanwhile, the
			// found JVMs are not enabled.
			searchForJVMs();
			if (!done) {
				int jvmsFound = jvmlist.length();
				if (jvmsFound > 0) {
					// Builds the indices 0 to jvmsFound minus 1, so every listed JVM, old or new,
					// is enabled.
					int[] indices = new int[jvmsFound];
					for (int j = 0; j < jvmsFound; j++) {
						indices[j] = j;
					}
					jvmlist.enable(indices);
					j_listOfJVMs.setListData(instance.jvmlist.getDirList(""));
					j_listOfJVMs.setSelectedIndex(0);
				}
			}

			// yield control on this thread before showing the Eclipse tab
			try {
				for (int k = 0; k < 10 && !done; k++) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
			} ;

			// search from the Eclipse panel
			tabbedPane.setSelectedComponent(instance.mainEclipsePanel);
			// The Eclipse search and enabling follow the same pattern as the JVMs.
			searchForEclipses();
			if (!done) {
				int eclipsesFound = eclipselist.length();
				if (eclipsesFound > 0) {
					int[] indices = new int[eclipsesFound];
					for (int j = 0; j < eclipsesFound; j++) {
						indices[j] = j;
					}
					eclipselist.enable(indices);
					e_listOfEclipses.setListData(eclipselist.getDirList());
					e_listOfEclipses.setSelectedIndex(0);
				}
			}

			// SAP scripting is enabled last; enableSapEnvironment does nothing unless a SAP path
			// is known.
			enableSapEnvironment();
			// try to save whatever we have and then exit
			try {
				// A last wait of up to five seconds comes before the store.
				for (int k = 0; k < 10 && !instance.done; k++) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
			} ;

			try {
				// A failed store shows a dialog but the flow still finishes and sets done.
				ConfigurationManager.storeCurrentConfig();
			} catch (ConfigReadException cre) {
				String messageArr[] = new String[] { cre.getMessage() };
				debug.log(5, messageArr[0]);
				MessageDialog.show(this, messageArr, Message.fmt("enabler.store_error_title"),
						1, 1, null, false);
			}

			searchInProgress = false;
			done = true;
		} else if (whatToEnable.equals("DISABLE_ALL")) {
			disableAll();

			done = true;
		} else if (whatToEnable.equals("ENABLE_DEFAULTS")) {
			// Dialogs are suppressed, through the flag getEenableShowDialogs exposes, while the
			// defaults are enabled, and allowed again afterwards.
			enableShowDialogs = false;

			EnablerSupport es = EnablerSupport.getEnablerSupport();
			if (es != null) {
				// The count is read once, and enableNextDefaultEnvironment is called that many
				// times, each call enabling one default environment and returning its name for the
				// log.
				int listsize = es.getDefaultEnvironmentsCount();
				try {
					System.out.println("Attempting to Enable the JRE set by the User as Default");
					es.enableDefaultJRE();
					System.out.println("Attempting to Enable the \"RATIONAL FT JRE\"");
					es.enableRftDefaultJRE();
					// An exception stops the remaining defaults in the loop, but the SAP step
					// below still runs.
					for (int i = 0; i < listsize; i++) {
						String environment = es.enableNextDefaultEnvironment();
						debug.info("Attempting to enable the default environment: {0}", new Object[] { environment });
					}
				} catch (Exception e) {
					debug.exception("Exception enabling default environment", e);
				}
			}

			//enable SAP client from default or from setup.
			if ((Application.getPathFromKeyForSap() != null) && !Application.getPathFromKeyForSap().equals("")) {
				// The SAP result is checked with testSapEnvironment and only logged.
				enableSapEnvironment();
				if (testSapEnvironment()) {
					debug.info("Enabled SAP GUI client environment successfully");
				} else {
					debug.error("Error enabling SAP GUI Client environment");
				}
			}
			done = true;
			enableShowDialogs = true;
		} else {
			// check to see if the supplied argument is a valid file
			File file = new File(whatToEnable);
			// A path that does not exist sets done and throws.
			if (!file.exists()) {
				done = true;
				throw new EnablerException(Message.fmt("enabler.filechoosermsg1", whatToEnable));
			}

			// try to enable the file name
			if (EclipseShell.looksLikeEclipseShell(file)) {
				// Recognition order is Eclipse shell, then JVM through validateFile, then the two
				// browser checks, then SAP install directory; the first match wins.
				eclipselist.setDirs(new File[] { file });
				EclipseShell es = eclipselist.getEclipseShellByPath(file.getAbsolutePath());
				if (es != null) {
					es.enable();
				}
			} else {
				// validateFile's result, not the given file, is used to look up and enable the
				// JVM.
				File jvmfile = JVM.validateFile(file);
				if (jvmfile != null) {
					jvmlist.setDirs(new File[] { jvmfile });
					JVM jvm = jvmlist.getJVMByPath(jvmfile.getPath());
					jvm.enable();
				} else if (Browser.looksLikeIEBrowser(file) || Browser.looksLikeNetscapeBrowser(file)) {
					browserlist.setDirs(new File[] { file });

					// Netscape/Mozilla browsers are enabled in a separate thread
					Browser browser = browserlist.getBrowserByPath(file.getAbsolutePath());
					if (browser != null) {
						// Only the "Netscape" kind that passes looksLikeMozillaNSBrowser goes to
						// NetscapeEnablerThread here; all other browsers are enabled directly.
						if ((browser.getKind().equals("Netscape")) && Browser.looksLikeMozillaNSBrowser(browser.getDir())) {
							NetscapeEnablerThread ent = new NetscapeEnablerThread(browser, false);
							ent.start();
						} else {
							browser.enable();
						}
					}
				} else if (looksLikeSapInstallDir(file)) {
					enableSapEnvironment();
					if (testSapEnvironment()) {
						debug.info("Enabled SAP GUI Client Environment successfully");
					} else {
						debug.error("Error enabling SAP GUI Client Environment");
					}
				} else {
					done = true;
					throw new EnablerException(Message.fmt("enabler.filechoosermsg5", whatToEnable));
				}
			}

			// The configuration is stored for every recognised kind; a failed store only shows a
			// dialog.
			try {
				ConfigurationManager.storeCurrentConfig();
			} catch (ConfigReadException cre) {
				String messageArr[] = new String[] { cre.getMessage() };
				debug.log(5, messageArr[0]);
				MessageDialog.show(this, messageArr, Message.fmt("enabler.store_error_title"),
						1, 1, null, false);
			}
			done = true;
		}
	}

	/**
	 * IEnabler wrapper that forwards to the static open.
	 */
	public void callStaticOpen(String fileToEnable, boolean returnImmediately) {
		open(fileToEnable, returnImmediately);
	}

	/**
	 * IEnabler accessor for enableShowDialogs.
	 */
	public boolean getEenableShowDialogs() {
		return enableShowDialogs;
	}

	/**
	 * Returns the static instance, which is null until a window is constructed.
	 */
	public Component getEnablerStaticInstance() {
		return instance;
	}

	/**
	 * Like main, but reuses the existing static instance and returns to the caller. It refuses
	 * while any of the three markers exists, optionally reloads the configuration, then either
	 * enables a path without the window or shows the window and registers it with
	 * DisplayStatusManager. With returnImmediately false it waits for done.
	 */
	public static void open(String fileToEnable, boolean returnImmediately) {
		debug.detail("open({0}, {1});", new Object[] { fileToEnable, Boolean.valueOf(returnImmediately) });
		// check for another instance already running
		if (SpyMemory.locate("Enabler_Started") != null) {
			String messageArr[] = new String[] { Message.fmt("enabler.already_started_message") };
			debug.log(4, messageArr[0]);
			MessageDialog.show(null, messageArr, Message.fmt("enabler.already_started_title"),
					1, 2, null);
			return;
		}
		if (SpyMemory.locate("AppConfigTool_Started") != null) {
			String messageArr[] = new String[] { Message.fmt("enabler.appconfig_running_message") };
			debug.log(4, messageArr[0]);
			MessageDialog.show(null, messageArr, Message.fmt("enabler.already_started_title"),
					1, 2, null);
			return;
		}
		if (SpyMemory.locate("Object_Library_Started") != null) {
			String messageArr[] = new String[] { Message.fmt("enabler.objectlib_running_message") };
			debug.log(4, messageArr[0]);
			MessageDialog.show(null, messageArr, Message.fmt("enabler.already_started_title"),
					1, 2, null);
			return;
		}
		// When ConfigurationManager has no configuration list, the current configuration is loaded
		// again into the existing instance; failures are only logged.
		if (ConfigurationManager.getConfigurationList() == null) {
			try {
				instance.configuration = ConfigurationManager.getCurrentConfig(true);
			} catch (Throwable t) {
				debug.exception("Error getting config: " + t.getMessage(), t);
			}
		}

		EnablerSupport.fileToEnable = null;
		if (fileToEnable != null && fileToEnable.trim().length() != 0) {
			EnablerSupport.fileToEnable = fileToEnable.trim();
		}

		try {
			UiUtil.setDefaultLookAndFeel();

			if (EnablerSupport.fileToEnable != null) {
				// enable a file without showing the main dialog
				instance.enable(EnablerSupport.fileToEnable);
			} else {
				// The running marker is created only on the windowed path; the headless path does
				// not create one.
				new SpyMemory("Enabler_Started", 1);
				instance.setVisible(true);
				// Reopening a window that applicationExit closed needs displayClosed cleared so
				// its next exit disposes it again.
				instance.setDisplayClosed(false);
				instance.toFront();
				// Listeners are added only on the first open of this instance.
				if (!instance.isListenerAdded()) {
					instance.addWindowListener(instance);
					instance.addComponentListener(instance);
					instance.setListenerAdded(Boolean.TRUE);
				}

			}

			// The window is registered on both paths, and applicationExit removes it again by the
			// name "Enabler".
			DisplayStatusManager.getDisplayStatusManager().add(new DisplayStatus(instance));

		} catch (EnablerException exc) {
			debug.exception(exc.getMessage(), exc);
			SpyMemory.delete("Enabler_Started");
			return;
		}
		// With returnImmediately set, the caller gets control back while the window stays open.
		if (returnImmediately == true) {
			// return to the caller and let the Enabler run in a separate thread.
		} else {
			try {
				while (!instance.done) {
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
			}
		}
	}

	public String[] callStaticGetJVMs() {
		return getJVMs();
	}

	/**
	 * Returns the names of the configured JVMs in list order; no configuration, no list or an
	 * empty list gives a zero-length array, never null.
	 */
	public static String[] getJVMs() {
		Configuration config = ConfigurationManager.getCurrentConfig();
		String[] jvmArray = (String[]) null;
		if (config != null) {
			JVMList jvmList = config.getJvmList();
			if (jvmList != null) {
				Vector jvms = jvmList.getJVMs();
				int size = jvms.size();
				if (size > 0) {
					jvmArray = new String[size];
					for (int i = 0; i < size; i++) {
						JVM jvm = (JVM) jvms.elementAt(i);
						jvmArray[i] = jvm.getName();
					}
				}
			}
		}
		return jvmArray != null ? jvmArray : new String[0];
	}

	public String[] callStaticGetBrowsers() {
		return getBrowsers();
	}

	/**
	 * Same as getJVMs for browser names.
	 */
	public static String[] getBrowsers() {
		Configuration config = ConfigurationManager.getCurrentConfig();
		String[] browserArray = (String[]) null;
		if (config != null) {
			BrowserList browserList = config.getBrowserList();
			if (browserList != null) {
				Vector browsers = browserList.getBrowsers();
				int size = browsers.size();
				if (size > 0) {
					browserArray = new String[size];
					for (int i = 0; i < size; i++) {
						Browser browser = (Browser) browsers.elementAt(i);
						browserArray[i] = browser.getName();
					}
				}
			}
		}
		return browserArray != null ? browserArray : new String[0];
	}

	/**
	 * Same as getJVMs for Eclipse shell names.
	 */
	public static String[] getEclipses() {
		Configuration config = ConfigurationManager.getCurrentConfig();
		String[] eclipseArray = (String[]) null;
		if (config != null) {
			EclipseShellList eclipseList = config.getEclipseShellList();
			if (eclipseList != null) {
				Vector eclipses = eclipseList.getEclipseShells();
				int size = eclipses.size();
				if (size > 0) {
					eclipseArray = new String[size];
					for (int i = 0; i < size; i++) {
						EclipseShell eclipse = (EclipseShell) eclipses.elementAt(i);
						eclipseArray[i] = eclipse.getName();
					}
				}
			}
		}
		return eclipseArray != null ? eclipseArray : new String[0];
	}

	/**
	 * Checks a directory through a new JVM object; when verifyBootstrapIntegrity fails it shows a
	 * dialog, disables that JVM and returns true, otherwise false.
	 */
	private boolean disableJVMIfNecessary(File jvmDir) {
		boolean disabled = false;
		JVM addedJVM = new JVM();
		addedJVM.setDir(jvmDir);
		if (!addedJVM.verifyBootstrapIntegrity()) {
			String messageArr[] = new String[] {
					Message.fmt("enabler.version_skew", "JVM", jvmDir.toString()) };
			debug.log(2, messageArr[0]);
			MessageDialog.show(this, messageArr, Message.fmt("enabler.generictitle"), 1,
					3, null);
			addedJVM.disable();
			disabled = true;
		}

		return disabled;
	}

	/**
	 * Same as disableJVMIfNecessary for Eclipse directories, where failing either the bootstrap or
	 * the plugin check triggers the dialog and the disable.
	 */
	private boolean disableEclipseIfNecessary(File eclipseDir) {
		boolean disabled = false;
		EclipseShell addedEclipse = new EclipseShell();
		addedEclipse.setDir(eclipseDir);
		if (!addedEclipse.verifyBootstrapIntegrity() || !addedEclipse.verifyPluginIntegrity()) {
			String messageArr[] = new String[] {
					Message.fmt("enabler.version_skew", "Eclipse Platform", eclipseDir.toString()) };
			debug.log(2, messageArr[0]);
			MessageDialog.show(this, messageArr, Message.fmt("enabler.generictitle"), 1,
					3, null);
			addedEclipse.disable();
			disabled = true;
		}

		return disabled;
	}

	/**
	 * Lets open mark a previously closed window as open again before it is shown.
	 */
	public void setDisplayClosed(boolean closed) {
		this.displayClosed = closed;
	}

	/**
	 * Treats a null Boolean as false.
	 */
	private boolean isListenerAdded() {
		if (isListenerAdded != null && isListenerAdded.booleanValue())
			return true;
		return false;
	}

	private void setListenerAdded(Boolean isLisAdded) {
		this.isListenerAdded = isLisAdded;
	}

    /**
     * Reports whether the GEF checkbox in the Eclipse details is ticked.
     */
    public boolean getgefFlag() {
        return edetails_GEFchkbox.isSelected();
    }

    /**
     * Creates a 40-column field in the user's saved font, or the default font preferences when
     * none are saved; it runs from field initializers, before the constructor body.
     */
    private JTextField createJtextFieldForEnabler() {
        JTextField textField = new JTextField(40);

        FontPreferences font = (FontPreferences) UsersPreferences.getPreferences("font");
        if (font == null) {
            font = FontPreferences.getFontPreferences();
        }
        textField.setFont(new Font(font.getName(), font.getStyle(), font.getSize()));

        return textField;
    }


  // EDetails caret listener
  class EclipseCaretListener implements CaretListener {
    public EclipseCaretListener() {
    }

    /**
     * Same change test as the other caret listeners over name and path; only path edits trigger
     * checkEclipseFields, and there is no Test button to update.
     */
    public void caretUpdate(CaretEvent event) {
      String name = trimEnabledFromString(edetails_name.getText());

      if (currentEclipse == null || 
          !name.equals(currentEclipse.getName()) || 
          !edetails_path.getText().equals(currentEclipse.getPath())) {
        needToSave = true;
        applyButton.setEnabled(true);
      }

      if ((event.getSource()).equals(edetails_path)) {
        checkEclipseFields();
      }
    }
  }

  // Panel whose maximum height is limited to its preferred height
  class FixedHeightPanel extends JPanel {
    /**
     * Keeps the parent's maximum width but limits the maximum height to the preferred height, so a
     * vertical BoxLayout never stretches the panel.
     */
    public Dimension getMaximumSize() {
      int height = super.getPreferredSize().height;
      int width = super.getMaximumSize().width;
      return new Dimension(width, height);
    }
  }

  /**
   * Reports LIST_WIDTH as its minimum, preferred and maximum width while keeping the normal
   * heights, so the list column never widens or shrinks with the window.
   */
  class FixedWidthScrollPane extends JScrollPane {
    public FixedWidthScrollPane(Component view) {
       super(view);
    }
    public Dimension getMinimumSize() {
       return new Dimension(LIST_WIDTH, super.getMinimumSize().height);
    }   
    public Dimension getPreferredSize() {
       return new Dimension(LIST_WIDTH, super.getPreferredSize().height);
    }   
    public Dimension getMaximumSize() {
       return new Dimension(LIST_WIDTH, super.getMaximumSize().height);
    }
  }
}
