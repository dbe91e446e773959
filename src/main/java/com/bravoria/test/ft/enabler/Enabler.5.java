package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.NoSuchRegistryKeyException;
import com.bravoria.test.ft.config.Application;
import com.bravoria.test.ft.config.ApplicationValue;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The Enabler is responsible for setting up some configuration options within
 * the system, mostly dealing with browsers and Java VMs.
 */

public class Enabler extends JFrame implements IDisplay,
              WindowListener, ComponentListener,
              IEnabler
{
  static FtDebug debug = new FtDebug("enabler");
  private Configuration configuration = null;
  private JVMList jvmlist = null;
  private BrowserList browserlist = null;
  private boolean searchInProgress = false;
  private JList j_listOfJVMs = null;
  private DialogButton j_testButton = null;
  private JList b_listOfBrowsers = null;
  private DialogButton b_selectAllButton = null;
  private JPanel b_details = null;
  private DialogButton b_searchButton = null;
  private DialogButton b_addButton = null;
  private DialogButton b_setAsDefaultButton = null;
  private DialogButton b_removeButton = null;
  private DialogButton b_enableButton = null;
  private DialogButton b_disableButton = null;
  private DialogButton b_testButton = null;
  private DialogButton s_disableButton = null;
  private DialogButton s_enableButton = null;
  private DialogButton s_testButton = null;
  private DialogButton okButton = null;
  private DialogButton applyButton = null;
  private DialogButton cancelButton = null;
  private DialogButton changeFontButton = null;
  private DialogButton helpButton = null;
  private JVM currentJVM = null;
  private JTextField jdetails_name = createJtextFieldForEnabler();
  private JTextField jdetails_path = createJtextFieldForEnabler();
  private JTextField jdetails_runCommand = createJtextFieldForEnabler();
  private JTextField jdetails_runOptions = createJtextFieldForEnabler();
  private Browser currentBrowser = null;
  private JTextField bdetails_name = createJtextFieldForEnabler();
  private JTextField bdetails_kind = createJtextFieldForEnabler();
  private JTextField bdetails_path = createJtextFieldForEnabler();
  private JTextField bdetails_command = createJtextFieldForEnabler();
  private JTextField sdetails_state = createJtextFieldForEnabler();
  private EclipseShell currentEclipse = null;
  private JTextField edetails_name = createJtextFieldForEnabler();
  private JTextField edetails_path = createJtextFieldForEnabler();
  private boolean needToSave = false;
  private String invalidPathStr = Message.fmt("enabler.invalid_path");
  private String errorMessage = null;
  
  //test to see if the JVM file chosen is already in the JVM list
  private boolean jvmExists (File file) {
    // Matches on the absolute path. On a match a dialog names the existing entry and true is
    // returned, so callers must not add the file again.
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
   * On Windows the search runs on the calling thread, with searchInProgress raised around it and
   * the detail panel emptied first. Elsewhere it runs on a background thread and this method
   * returns before any results arrive, without setting searchInProgress.
   */
  private void searchForBrowsers (){
    if (OperatingSystem.isWindows()){
		searchInProgress = true;
		b_details.removeAll ();
		b_details.validate ();
		BrowserList tempBrowserlist = SearchBrowsers.doSearch (null);
		// New results are added to the existing list rather than replacing it.
		browserlist.append (tempBrowserlist);
		populateBrowserList (0);
		searchInProgress = false;
    } else {
		SearchBrowsersThread s = new SearchBrowsersThread();
		s.start ();
    }
  }
  
  /**
   * Joining right after start makes the search synchronous for the caller. An interrupt ends only
   * the wait, silently, and the search thread may still be running.
   */
  private void searchForJVMs() {
    SearchThread s = new SearchThread();
    try {
	  s.start();
      s.join();
    }
    catch (InterruptedException e) {}
  }
  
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
	// Only the first failing check is reported. A hidden path field clears any error instead of
	// validating.
	String newErrorMessage = null;
    if (!jdetails_path.isShowing()) {
      setErrorMessage(null);
	  return;
    }
    String path = ApplicationValue.translate(jdetails_path.getText());
    File f = new File(path);
	
    if (!f.exists() || !f.isDirectory()) {
      newErrorMessage = invalidPathStr;
    }
    
    if (newErrorMessage == null) {
      if (jdetails_runCommand.getText().length() == 0) {
        newErrorMessage = Message.fmt("enabler.no_runcmd");
      } else {
        // The run command is looked up in the "bin" sibling of the given directory, e.g. path
        // /opt/jre/lib with command java checks /opt/jre/bin/java, and on Windows also
        // /opt/jre/bin/java.exe.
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
      // The command is looked up inside the path directory. On Windows, "start" in C:\b passes if
      // start, start.bat, start.com or start.exe exists there.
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
	  // Off Windows, a command containing the file separator is checked as a path of its own, e.g.
	  // /usr/local/bin/browser, ignoring the path field.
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
   * Syncs the scripting buttons and state text with the registry. Scripting counts as enabled only
   * when both UserScripting values are nonzero and both warning values are zero. The
   * non-short-circuit & always runs all four reads, so a missing key anywhere falls into the
   * NoSuchRegistryKeyException branch and shows the disabled state.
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
       // Any other failure returns the caller's toDisable unchanged and leaves the buttons and
       // state text as they were.
       return toDisable;
    }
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
     if (Application.getPathFromKeyForSap() != null || Application.getPathFromKeyForSap() != ""){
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
   * Turns scripting on and both warnings off. The machine-wide value is written only when it is
   * not already 1; the three per-user values are always written.
   */
  private static void enableSapEnvironment () {
     if (Application.getPathFromKeyForSap() != null || Application.getPathFromKeyForSap() != ""){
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
   * Applies the same four-value rule as checkSapFields without touching the UI. Any read failure,
   * including a missing key, yields false.
   */
  private static boolean testSapEnvironment(){
     boolean result = false;
     if (Application.getPathFromKeyForSap() != null || Application.getPathFromKeyForSap() != ""){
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
      // A null, missing or non-directory argument gives false. saplogon.exe must be a regular
      // file, not a directory of that name.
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
	  // The test button is changed only for a single selection that anyEnabled accepts; otherwise
	  // it keeps its previous state.
	  if ((sel.length == 1) && jvmlist.anyEnabled (sel))
	  	j_testButton.setEnabled((errorMessage == null));
    }
  }
  
  class BrowserCaretListener implements CaretListener {
	public BrowserCaretListener() {}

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
	  // Same rule as for JVMs: one selected entry, accepted by anyEnabled, and no pending error
	  // message.
	  if ((sel.length == 1) && browserlist.anyEnabled (sel))
	  b_testButton.setEnabled(errorMessage == null);
    }
  }
    
  class EclipseCaretListener implements CaretListener {
	public EclipseCaretListener() {}

	@Override
	public void caretUpdate(CaretEvent event){
      String uiName = trimEnabledFromString(edetails_name.getText());
      // Makes sure change has actually happened before setting changes
      // required and displayed
      if (currentEclipse == null ||
         !uiName.equals(currentEclipse.getName()) ||
         !edetails_path.getText().equals(currentEclipse.getPath ())) {
        needToSave=true;
        applyButton.setEnabled(true);
      }
      // Also gets the actual source of the change, only checking specific
      // fields when changes occur in those fields (path)
      if (event.getSource().equals(edetails_path))
        checkEclipseFields();
    }
  }
  
  /**
   * Enables or disables a batch of browsers off the caller's thread. As a daemon it does not keep
   * the VM alive on exit.
   */
  class NetscapeEnablerThread extends Thread {
    private Browser[] browsers;
    private boolean disable = false;
    public NetscapeEnablerThread (Browser browser, boolean disable) {
      // Wraps a single browser so both constructors share one code path.
      this (new Browser[] {browser}, disable);
    }
    public NetscapeEnablerThread (Browser[] browsers, boolean disable) {
      super();
      setDaemon (true);
      this.browsers = browsers;
      this.disable = disable;
    }
    @Override
    public void run () {
      GlobalFtDebugLogging.logThreadStart(this);
      // A null array makes the thread do nothing but log its start and end.
      if (browsers != null) {
        // Every control and the frame itself are disabled while the browsers change, so no other
        // action can start in the meantime. changeFontButton is optional and checked for null.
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
        Enabler.this.setEnabled (false);
        for (int x=0; x < browsers.length; x++) {
          // Null entries in the array are skipped.
          if (browsers[x] != null) {
            if (disable) browsers[x].disable ();
            else browsers[x].enable ();
          }
        }
        Enabler.this.setEnabled (true);
        // After disabling, only the enable button comes back; after enabling, test and disable
        // come back instead. Buttons not named here stay disabled.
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
        setErrorMessage (null);
        // The selection is saved before setListData, which replaces the list model and clears the
        // selection, then restored by index, so it assumes the order is unchanged.
        int[] sel = b_listOfBrowsers.getSelectedIndices ();
        String defaultBrowser = configuration.getDefaults().getDefaultBrowser ();
        b_listOfBrowsers.setListData (browserlist.getDirList (defaultBrowser));
        b_listOfBrowsers.setSelectedIndices (sel);
        Enabler.this.toFront ();
      }
      GlobalFtDebugLogging.logThreadEnd(this);
    }
  }
}
