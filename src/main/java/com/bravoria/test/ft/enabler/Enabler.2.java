package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.config.Application;
import com.bravoria.test.ft.config.ConfigPreferences;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.BannerPanel;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Main window with tabs for JVMs, browsers, Eclipse shells and, on Windows only, a fourth tab
 * driven by a registry value. The constructor can stop early and leave the frame unbuilt, so check
 * done before showing it.
 */
public class Enabler extends JFrame implements IDisplay, WindowListener, ComponentListener,
        IEnabler {

    // fields

    static FtDebug debug = new FtDebug("enabler");

    /**
     * Holds the most recently constructed window. The constructor sets it as its first step, so it
     * is set even when construction stops early.
     */
    static Enabler instance = null;

    /**
     * Field initializers run before the constructor body, so these message lookups happen even
     * when the constructor returns early.
     */
    private String titleBarText = Message.fmt("enabler.titlebar_text");

    private String bannerTitle = Message.fmt("enabler.banner_title");

    private String bannerMessage = Message.fmt("enabler.banner_message");

    private ImageIcon bannerIcon = null;

    private Configuration configuration = null;

    private JVMList jvmlist = null;
    private BrowserList browserlist = null;
    private EclipseShellList eclipselist = null;

    /**
     * Set to true when the user declines to continue without a configuration directory. In that
     * case none of the panels below are built.
     */
    boolean done = false;
    private boolean displayClosed = false;

    /**
     * Assigned only once the configuration-directory check has passed or the user has chosen to go
     * on.
     */
    ConfigPreferences preferences = null;

    // for "title banner":
    private BannerPanel bannerPanel = null;

    // Java tab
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
    private JPanel j_leftSubpanel = new JPanel();
    private JPanel j_middleSubpanel = new JPanel();
    private JPanel j_rightSubpanel = new JPanel();
    private JPanel j_mainSubpanel = new JPanel();

    // browser tab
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

    // SAP tab
    private DialogButton s_disableButton = null;
    private DialogButton s_enableButton = null;
    private DialogButton s_testButton = null;

    // Eclipse tab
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

    // buttons common to all tabs (panels)
    private DialogButton okButton = null;
    private DialogButton applyButton = null;
    private DialogButton cancelButton = null;
    private DialogButton changeFontButton = null;
	private DialogButton helpButton = null;

    private JPanel statusPanel = new JPanel();
    private JLabel progressLabel = new JLabel();
    private JProgressBar pBar = null;
    private JPanel buttonPanel = new FixedHeightPanel();
    private JPanel mainJavaPanel = new JPanel();
    private JPanel mainBrowserPanel = new JPanel();
    private JPanel mainSapPanel = new JPanel();
    private JPanel mainEclipsePanel = new JPanel();
    private DialogTabbedPane tabbedPane = null;

    // Java tab
    private JTextField jdetails_name = createJtextFieldForEnabler();
    /**
     * These fields are initialized in declaration order before the constructor body runs, so
     * createJtextFieldForEnabler runs once per field ahead of any layout code.
     */
    private JTextField jdetails_path = createJtextFieldForEnabler();
    private JTextField jdetails_runCommand = createJtextFieldForEnabler();
    private JTextField jdetails_runOptions = createJtextFieldForEnabler();

    // browser tab
    private JTextField bdetails_name = createJtextFieldForEnabler();
    private JTextField bdetails_kind = createJtextFieldForEnabler();
    private JTextField bdetails_path = createJtextFieldForEnabler();
    private JTextField bdetails_command = createJtextFieldForEnabler();

    // SAP tab
    private JTextField sdetails_name = createJtextFieldForEnabler();
    /**
     * Field initializers run in textual order. sdetails_name must stay declared above this line,
     * or a null field would be handed to the label.
     */
    private DialogLabel sdetails_nameLabel = new DialogLabel(Message.fmt("enabler.sdetails.name"), null, sdetails_name);
    private JTextField sdetails_path = createJtextFieldForEnabler();
    private DialogLabel sdetails_pathLabel = new DialogLabel(Message.fmt("enabler.sdetails.path"), null, sdetails_path);
    private JTextField sdetails_state = createJtextFieldForEnabler();

    // Eclipse tab
    private JTextField edetails_name = createJtextFieldForEnabler();

    // the configuration has changes that should be saved
    private boolean needToSave = false;

    // CONSTRUCTOR
    public Enabler() {

        instance = this;
        done = false;
        displayClosed = false;

        //
        // FIRST, look for the config dir! If we don't have it,
        // ask the user whether to go on.
        //

        debug.detail("Enabler()");

        // A null directory is the only case handled here. The user may still choose to go on with
        // it.
        String configDir = OperatingSystem.getConfigurationDir();
        if (configDir == null) {

            // Called before the modal dialog opens, and again in the catch below, so the IDE-side
            // operation is marked finished before the code blocks on user input.
            setIDEOperationCompleted();

            String messageArr[] = {
                (OperatingSystem.isWindows() ? Message.fmt("enabler.null_config_dir_message_win")
                        : Message.fmt("enabler.null_config_dir_message_unix"))};
            String message = Message.fmt("enabler.null_config_dir");

            debug.log(2, message + ": {0}", messageArr);

            // Blocks until the user answers. Only a false result stops construction.
            boolean ret = com.bravoria.test.ft.ui.jfc.MessageDialog.show(null // helpParent
                    , messageArr //
                    , message // title
                    , 3 //
                    , 4 // defaultValue
                    , null // helpContextId
                    , false //
            );

            if (ret == false) {
                // Callers see done == true and must not use this half-built frame. The
                // "Enabler_Started" marker is removed so that a later launch is not treated as
                // already running.
                done = true;
                SpyMemory.delete("Enabler_Started");
                return;
            }
        }

        // configDir can still be null at this point if the user chose to continue.
        debug.config("config dir = {0}", new Object[]{configDir});

        preferences = ConfigPreferences.getConfigPreferences();

        try {

            // Any Throwable, including errors, leads to the fallback below rather than aborting
            // construction.
            configuration = ConfigurationManager.getCurrentConfig(true);

            debug.config("configuration = {0}", new Object[]{configuration.toString()});

        } catch (Throwable t) {

            // Every failure path that opens a dialog marks the IDE operation finished first.
            setIDEOperationCompleted();

            // the config file couldn't be read, so fall back to the default config
            String exceptionMsg = t.getMessage();
            // Many exceptions carry no message. A fixed text is used instead, so the formatted
            // dialog never shows "null".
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

            // The default configuration exists only in memory. needToSave makes sure it is written
            // out even if the user changes nothing.
            configuration = ConfigurationManager.getDefaultConfig();
            needToSave = true;
        }

        // Read here and used as the last step of the constructor to size and place the window.
        uiPreferences = WindowUIPreferences.getWindowUIPreferences("Enabler");

        setTitle(titleBarText);
        setResizable(true);
        // A missing window icon is logged and otherwise ignored.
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

        String bannerIconDir = "banners" + File.separator;
        String bannerIconName = bannerIconDir + "enabler_wiz";
        try {

            // If the banner image cannot be loaded, the image area is hidden and the banner still
            // shows its title and message.
            bannerIcon = UiUtil.createImageIcon(bannerIconName);
            bannerPanel.setImage(bannerIcon);

        } catch (Exception ignore) {

            debug.exception(ignore.getMessage(), ignore);
            bannerPanel.setImageVisible(false);
        }

        // keep the banner at its preferred height
        Dimension prefsize = bannerPanel.getPreferredSize();
        // In the vertical BoxLayout of the content pane, capping the maximum height at the
        // preferred height keeps the banner from growing. Extra window height then goes to the tab
        // pane instead.
        Dimension maxsize = bannerPanel.getMaximumSize();
        bannerPanel.setMaximumSize(new Dimension(maxsize.width, prefsize.height));

        TabListener tabListener = new TabListener();
        ButtonListener buttonListener = new ButtonListener();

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
            // Entries that are null, or that have a null directory, are skipped. Every other entry
            // goes through disableJVMIfNecessary before the list widget is filled.
            JVM jvm = jvmlist.getJVM(i);
            if (jvm != null && jvm.getDir() != null) disableJVMIfNecessary(jvm.getDir());
        }

        j_listOfJVMs = new JList();

        javaEnvironmentsLabel = new DialogLabel(Message.fmt("enabler.java_environments_label")
                , Message.fmt("enabler.java_environments_label.mnemonic") //
                , j_listOfJVMs);

        j_listOfJVMs.setCellRenderer(new MyCellRenderer());

        String defaultJVM = configuration.getDefaults().getDefaultJVM();
        debug.info("Default JVM: {0}", new Object[]{defaultJVM});

        // fill the list, passing the default JVM along
        j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));

        // Registered before anything is selected. The first-item selection near the end of the
        // constructor is what notifies this listener for the first time.
        j_listOfJVMs.addListSelectionListener(new MyListSelectionListener_j());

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

        // A single space, rather than empty text, gives the label a non-zero height, so the layout
        // does not jump once real text is set.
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
        // Remove, Enable, Disable, Test and Set as Default all start disabled. Nothing in this
        // constructor enables them directly; only Search and Add are usable without a selection.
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

        j_rightSubpanel.setLayout(new BoxLayout(j_rightSubpanel, BoxLayout.Y_AXIS));

        j_rightSubpanel.add(j_searchButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_addButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_removeButton);
        // The 15-pixel struts split the column into three groups: Search/Add/Remove,
        // Enable/Disable/Test, and Set as Default on its own. The 5-pixel struts separate buttons
        // within a group.
        j_rightSubpanel.add(Box.createVerticalStrut(15));

        j_rightSubpanel.add(j_enableButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_disableButton);
        j_rightSubpanel.add(Box.createVerticalStrut(5));

        j_rightSubpanel.add(j_testButton);
        j_rightSubpanel.add(Box.createVerticalStrut(15));

        j_rightSubpanel.add(j_setAsDefaultButton);
        // Vertical glue at the end keeps the buttons packed at the top when the column is taller
        // than they need.
        j_rightSubpanel.add(Box.createVerticalGlue());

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
        // The details label, gap and grid stay packed at the top; any extra height goes to this
        // glue.
        j_middleSubpanel.add(Box.createVerticalGlue());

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
        debug.detail("Browser List: {0}", new Object[]{browserlist.toString()});

        b_listOfBrowsers = new JList();

        webBrowsersLabel = new DialogLabel(Message.fmt("enabler.web_browsers_label"),
                Message.fmt("enabler.web_browsers_label.mnemonic"), b_listOfBrowsers);
        // A 2-pixel left inset lines the label text up with the list border below it.
        webBrowsersLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

        b_listOfBrowsers.setCellRenderer(new MyCellRenderer());

        String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
        debug.info("Default Browser: {0}", new Object[]{defaultBrowser});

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

        // The browser kind is shown but cannot be typed into; the other browser detail fields keep
        // the default editable state.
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
        JLabel s_detailsLabel = null;
        JPanel s_details = null;
        JPanel s_leftSubpanel = new JPanel();
        JPanel s_middleSubpanel = new JPanel();
        JPanel s_rightSubpanel = new JPanel();
        JPanel s_mainSubpanel = new JPanel();

        // This label is built with no mnemonic and no target component, unlike the list labels on
        // the other tabs.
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

        // This tab has no list, so a 15-pixel strut takes the place of the row height the other
        // tabs give to their details label.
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
        // No inset on the name column, and a 3-pixel left inset on the value column, so value text
        // never touches its label.
        Insets insetsName = new Insets(0, 0, 0, 0);
        Insets insetsValue = new Insets(0, 3, 0, 0);

        // Only row 0 gives the columns any weightx, and GridBagLayout uses the largest weight in
        // each column. Spare width is therefore split 0.1 : 0.7. For example, 80 spare pixels give
        // about 10 to the label column and 70 to the value column.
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

        // The grid uses rows 0, 1, 3 and 6. Rows with no components take no height in
        // GridBagLayout, so the gaps in numbering add no space.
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
        // This is the only cell with weighty 1.0. It takes all spare height, which keeps rows 0 to
        // 3 at the top. Giving it a weighty of 0 would let GridBagLayout center the rows
        // vertically.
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

        // All three detail fields of this tab are read-only. Their text comes from messages, the
        // registry path and the registry state below.
        sdetails_name.setEditable(false);
        sdetails_path.setEditable(false);
        sdetails_state.setEditable(false);

        // read the value of the key,  HKEY_LOCAL_MACHINE\SOFTWARE\SAP\SAPGUI
        // Front\SAP Frontend Server\Security\UserScripting
        try {
            // Any non-zero registry value counts as enabled. Only the opposite action is offered,
            // and Test is offered only while enabled.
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
            // If the registry read throws, none of the three buttons was ever disabled, so all
            // stay enabled and the state field stays blank.
            debug.info("No SAP in System!");
        }

        //
        // Eclipse tab
        //
        eclipselist = configuration.getEclipseShellList();
        debug.detail("Eclipse list: {0}", new Object[]{eclipselist.toString()});

        // Disable flagged off elements:
        for (int i = 0; eclipselist != null && i < eclipselist.length(); i++) {
            // Same skip rule as the JVM loop: null entries and null directories are passed over,
            // and the rest go through disableEclipseIfNecessary.
            EclipseShell eclipse = eclipselist.getEclipseShell(i);
            if (eclipse != null && eclipse.getDir() != null)
                disableEclipseIfNecessary(eclipse.getDir());
        }

        e_listOfEclipses = new JList();

        eclipsePlatformsLabel = new DialogLabel(Message.fmt("enabler.eclipse_platforms_label"),
                Message.fmt("enabler.eclipse_platforms_label.mnemonic"), e_listOfEclipses);

        e_listOfEclipses.setCellRenderer(new MyCellRenderer());

        // Unlike the JVM and browser lists, no default entry is passed to getDirList here.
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

        // Runs only after every list-tab button exists. OK, Cancel, Apply, Change Font and Help
        // are created later, so this call does not see them.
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

        // The tab order is browsers, JVMs, Eclipse shells, then the fourth tab on Windows.
        // setEnabledAt(3) above relies on that exact position, so reordering the arrays means
        // changing that index.
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tabbedPane.addChangeListener(tabListener);

        mnemonicMessage = Message.fmt("enabler.ok.mnemonic");
        okButton = new DialogButton(Message.fmt("enabler.ok"), mnemonicMessage);
        okButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.cancel.mnemonic");
        cancelButton = new DialogButton(Message.fmt("enabler.cancel"), mnemonicMessage);
        cancelButton.addActionListener(buttonListener);

        mnemonicMessage = Message.fmt("enabler.apply.mnemonic");
        applyButton = new DialogButton(Message.fmt("enabler.apply"), mnemonicMessage);
        applyButton.addActionListener(buttonListener);
        // Apply starts disabled, even when needToSave was set by the configuration fallback.
        applyButton.setEnabled(false);

        // the Change Font button is only offered when the operating system is not Windows
        if (!OperatingSystem.isWindows()) {
            // changeFontButton stays null on Windows. Every later use of it is guarded by a null
            // check.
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

        // Hidden at start. The glue added right after it pushes the dialog buttons to the right
        // edge whether or not the bar is visible.
        pBar = new JProgressBar();
        pBar.setValue(0);
        pBar.setVisible(false);

        pBar.setAlignmentY(Component.CENTER_ALIGNMENT);
        okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        applyButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        // Only present off Windows; see where it is created.
        if (changeFontButton != null) {
            changeFontButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        }
        helpButton.setAlignmentY(Component.CENTER_ALIGNMENT);

        // A FixedHeightPanel, so the vertical BoxLayout of the content pane does not stretch the
        // button row.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        //
        buttonPanel.add(pBar);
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
        getContentPane().add(bannerPanel);
        getContentPane().add(tabbedPane);
        getContentPane().add(statusPanel);
        getContentPane().add(buttonPanel);

        // select item within lists:
        if (j_listOfJVMs.getModel().getSize() > 0) j_listOfJVMs.setSelectedIndex(0);
        if (b_listOfBrowsers.getModel().getSize() > 0) b_listOfBrowsers.setSelectedIndex(0);
        if (e_listOfEclipses.getModel().getSize() > 0) e_listOfEclipses.setSelectedIndex(0);

        // Enter activates OK from anywhere in the window.
        getRootPane().setDefaultButton(okButton);

        // pressing 'esc' triggers the cancel action
        KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        // Escape runs doEscape rather than clicking the Cancel button.
        Action keyActionForEscape = new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent evt) {
                doEscape();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus, not only when
        // Cancel has it.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escKeyStroke, "Cancel");
        cancelButton.getActionMap().put("Cancel", keyActionForEscape);


        // pressing F1 shows the help, when available
        KeyStroke helpKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        // F1 does nothing when help is not available. The Help button itself is always added and
        // has no such check here.
        Action keyActionForHelp = new AbstractAction("Help") {
            public void actionPerformed(ActionEvent evt) {
                if (UiUtil.isHelpAvailable()) {
                    showHelp();
                }
            }
        };
        // Bound on the Help button with the same window-wide scope as Escape, so F1 works from any
        // focused component.
        helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(helpKeyStroke, "Help");
        helpButton.getActionMap().put("Help", keyActionForHelp);

        // compute and set the location of this window
        setSizeAndLocation(uiPreferences);
    }

}
