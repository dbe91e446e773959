package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.config.ConfigPreferences;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.wizarddialog.BannerPanel;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Main frame of the enabler. It holds one tab each for Java environments (j_ and jdetails_
 * fields), web browsers (b_, bdetails_), Eclipse platforms (e_, edetails_) and the panel with s_
 * and sdetails_ fields. Each tab has a fixed-width list, a details panel and a column of action
 * buttons.
 */
public class Enabler extends JFrame implements IDisplay, WindowListener, ComponentListener, IEnabler {
  
  private String titleBarText = Message.fmt("enabler.titlebar_text");
  private String bannerTitle = Message.fmt("enabler.banner_title");
  private String bannerMessage = Message.fmt("enabler.banner_message");
  private ImageIcon bannerIcon = null;
    
  private Configuration configuration = null;
  private JVMList jvmlist = null;
  private BrowserList browserlist = null;
  private EclipseShellList eclipselist = null;
  
  private boolean searchInProgress = false;
  private Boolean isListenerAdded;
  
  boolean done = false;
  private boolean displayClosed = false;
  ConfigPreferences preferences = null;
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
  
  private JPanel statusPanel = new JPanel();
  private JLabel progressLabel = new JLabel();
  private JProgressBar pBar = null;
  
  static final int ONE_TICK = 2;
  static final int BUTTON_SPACER_X = 5;
  static final int BUTTON_SPACER_Y = 5;
  static final int TEXTFIELD_SIZE = 40;

  private JPanel buttonPanel = new FixedHeightPanel();
  private JPanel mainJavaPanel = new JPanel();
  private JPanel mainBrowserPanel = new JPanel();
  private JPanel mainSapPanel = new JPanel();
  private JPanel mainEclipsePanel = new JPanel();
  private DialogTabbedPane tabbedPane = null;

  /**
   * Fixed width of every list scroll pane; see FixedWidthScrollPane.
   */
  static final int LIST_WIDTH = 180;
  
  private JVM currentJVM = null;
  /**
   * Field initializers run in declaration order, so each text field must be declared before the
   * DialogLabel that takes it. Moving a label above its field would hand the label null.
   */
  private JTextField jdetails_name = createJtextFieldForEnabler();

  private DialogLabel jdetails_nameLabel = new DialogLabel(Message.fmt("enabler.jdetails.name"), Message.fmt("enabler.jdetails.name.mnemonic"), jdetails_name);
  private JTextField jdetails_path = createJtextFieldForEnabler();

  private DialogLabel jdetails_pathLabel = new DialogLabel(Message.fmt("enabler.jdetails.path"), Message.fmt("enabler.jdetails.path.mnemonic"), jdetails_path);
  private JTextField jdetails_runCommand = createJtextFieldForEnabler();

  private DialogLabel jdetails_runCommandLabel = new DialogLabel(Message.fmt("enabler.jdetails.run_command"), Message.fmt("enabler.jdetails.run_command.mnemonic"), jdetails_runCommand);
  private JTextField jdetails_runOptions = createJtextFieldForEnabler();

  private DialogLabel jdetails_runOptionsLabel = new DialogLabel(Message.fmt("enabler.jdetails.run_options"), Message.fmt("enabler.jdetails.run_options.mnemonic"), jdetails_runOptions);
  
  private Browser currentBrowser = null;
  private JTextField bdetails_name = createJtextFieldForEnabler();

  private DialogLabel bdetails_nameLabel = new DialogLabel(Message.fmt("enabler.bdetails.name"), Message.fmt("enabler.bdetails.name.mnemonic"), bdetails_name);
  private JTextField bdetails_kind = createJtextFieldForEnabler();

  /**
   * The kind label gets a null mnemonic. The sdetails_ labels below have none either.
   */
  private DialogLabel bdetails_kindLabel = new DialogLabel(Message.fmt("enabler.bdetails.kind"), null, bdetails_kind);
  private JTextField bdetails_path = createJtextFieldForEnabler();
  
  private DialogLabel bdetails_pathLabel = new DialogLabel(Message.fmt("enabler.bdetails.path"), Message.fmt("enabler.bdetails.path.mnemonic"), bdetails_path);
  private JTextField bdetails_command = createJtextFieldForEnabler();

  private DialogLabel bdetails_commandLabel = new DialogLabel(Message.fmt("enabler.bdetails.command"), Message.fmt("enabler.bdetails.command.mnemonic"), bdetails_command);

  private JTextField sdetails_name = createJtextFieldForEnabler();
  private DialogLabel sdetails_nameLabel = new DialogLabel(Message.fmt("enabler.sdetails.name"), null, sdetails_name);
  private JTextField sdetails_path = createJtextFieldForEnabler();
  private DialogLabel sdetails_pathLabel = new DialogLabel(Message.fmt("enabler.sdetails.path"), null, sdetails_path);
  private JTextField sdetails_state = createJtextFieldForEnabler();
  private DialogLabel sdetails_stateLabel = new DialogLabel(Message.fmt("enabler.sdetails.state"), null, sdetails_state);
  
  private EclipseShell currentEclipse = null;
  private JTextField edetails_name = createJtextFieldForEnabler();
  private DialogLabel edetails_nameLabel = new DialogLabel(Message.fmt("enabler.edetails.name"), Message.fmt("enabler.edetails.name.mnemonic"), edetails_name);
  private DialogCheckBox edetails_GEFchkbox = new DialogCheckBox(Message.fmt("enabler.edetails.gefchkbox"), Message.fmt("enabler.edetails.gefchkbox.mnemonic"));
  private JTextField edetails_path = createJtextFieldForEnabler();
  private DialogLabel edetails_pathLabel = new DialogLabel(Message.fmt("enabler.edetails.path"), Message.fmt("enabler.edetails.path.mnemonic"), edetails_path);
  
  static FtDebug debug = new FtDebug("enabler");
  /**
   * Single shared frame reference, null until assigned.
   */
  static Enabler instance = null;

  private String addString = Message.fmt("enabler.add");
  private String searchString = Message.fmt("enabler.search");
  private String stopString = Message.fmt("enabler.stop");
  private String setAsDefaultString = Message.fmt("enabler.setasdefault");
  private String removeString = Message.fmt("enabler.remove");
  private String enableString = Message.fmt("enabler.enable");
  private String disableString = Message.fmt("enabler.disable");
  private String testString = Message.fmt("enabler.test");
  private String selectAllString = Message.fmt("enabler.select_all");
  
  private boolean needToSave = false;
  /**
   * Starts true, so the unsaved-changes check is on by default.
   */
  private boolean checkNeedToSave = true;
  
  private WindowUIPreferences uiPreferences = null;
  private boolean uiPreferencesSaved = false;
  private Dimension minSize = null;

  private BrowserCaretListener browserCaretListener;
  private JVMCaretListener jvmCaretListener;
  private EclipseCaretListener eclipseCaretListener;
  private String invalidPathStr = Message.fmt("enabler.invalid_path");
  private String  errorMessage = null;
  
  public static final String NAME = "Enabler";
  /**
   * Resolves to "Enabler_Started".
   */
  public static final String TOOL_STARTED = NAME + "_Started";
  
  /**
   * Public and static, so any caller can switch dialogs off for every Enabler in the JVM.
   */
  public static boolean enableShowDialogs = true;

  // EDetails caret listener
  class EclipseCaretListener implements CaretListener {
    public EclipseCaretListener() {
    }

    /**
     * Runs on every caret move in an Eclipse details field. This includes plain cursor moves, so
     * the comparison below decides whether anything actually changed.
     */
    public void caretUpdate(CaretEvent event) {
      // The typed name goes through trimEnabledFromString before it is compared with the stored
      // name. The path is compared exactly as typed.
      String name = trimEnabledFromString(edetails_name.getText());

      // With no Eclipse selected, any caret event counts as a change. Otherwise a differing name
      // or path does.
      if (currentEclipse == null || 
          !name.equals(currentEclipse.getName()) || 
          !edetails_path.getText().equals(currentEclipse.getPath())) {
        // Only ever set here, never cleared. Reverting the text to its stored value leaves the
        // dialog dirty and Apply enabled.
        needToSave = true;
        applyButton.setEnabled(true);
      }

      // Only edits to the path field trigger the field check; name edits skip it.
      if ((event.getSource()).equals(edetails_path)) {
        checkEclipseFields();
      }
    }
  }

  // Panel whose maximum height is limited to its preferred height
  class FixedHeightPanel extends JPanel {
    public Dimension getMaximumSize() {
      // Height is capped at the preferred height. Width still comes from the inherited maximum.
      int height = super.getPreferredSize().height;
      int width = super.getMaximumSize().width;
      return new Dimension(width, height);
    }
  }

  /**
   * Scroll pane that reports LIST_WIDTH (180) as its minimum, preferred and maximum width. The
   * lists therefore keep the same width whatever the frame size, and only the height follows the
   * superclass.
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
