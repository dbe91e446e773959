package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.services.FtInstallOptions;
import com.bravoria.test.ft.sys.FileSystem;
import com.bravoria.test.ft.sys.OSProcessInformation;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Main enabler window. It holds the JVM, browser and Eclipse shell lists, each with its own
 * search, add, remove and select-all buttons.
 */
public class Enabler
        extends JFrame
        implements IDisplay, WindowListener, ComponentListener, IEnabler {

    static FtDebug debug = new FtDebug("enabler");

    private Configuration configuration = null;
    private JVMList jvmlist = null;
    private BrowserList browserlist = null;
    private EclipseShellList eclipselist = null;

    /**
     * Set by the search threads. While it is true, the selection listeners update details only and
     * leave button states alone.
     */
    private boolean searchInProgress = false;
    /**
     * Checked by the search loops before each root. Setting it ends a search after the current
     * root.
     */
    private boolean stopSearch = false;

    private JList j_listOfJVMs = null;

    private DialogButton j_selectAllButton = null;
    private DialogButton j_searchButton = null;
    private DialogButton j_addButton = null;
    private DialogButton j_setAsDefaultButton = null;
    private DialogButton j_removeButton = null;

    private JList b_listOfBrowsers = null;

    private DialogButton b_selectAllButton = null;
    private DialogButton b_searchButton = null;
    private DialogButton b_addButton = null;
    private DialogButton b_setAsDefaultButton = null;
    private DialogButton b_removeButton = null;

    private DialogButton b_enableButton = null;
    private DialogButton b_disableButton = null;
    private DialogButton b_testButton = null;

    private JList e_listOfEclipses = null;

    private DialogButton e_selectAllButton = null;
    private DialogButton e_searchButton = null;
    private DialogButton e_addButton = null;
    private DialogButton e_removeButton = null;

    private DialogButton e_enableButton = null;
    private DialogButton e_disableButton = null;

    private DialogButton okButton = null;
    private DialogButton cancelButton = null;

    private JLabel progressLabel = new JLabel();
    private JProgressBar pBar = null;

    private JPanel mainJavaPanel = new JPanel();
    private DialogTabbedPane tabbedPane = null;

    private Browser currentBrowser = null;
    private EclipseShell currentEclipse = null;

    private DialogCheckBox edetails_GEFchkbox = new DialogCheckBox(
            Message.fmt("enabler.edetails.gefchkbox"),
            Message.fmt("enabler.edetails.gefchkbox.mnemonic"));

    /**
     * The search buttons switch between these two labels at the start and end of a search.
     */
    private String searchString = Message.fmt("enabler.search");
    private String stopString = Message.fmt("enabler.stop");

    /**
     * When true, the details of the currently shown item are written back before the selection
     * moves.
     */
    private boolean needToSave = false;
    private String errorMessage = null;

    /**
     * Runs a test command off the UI thread and shows its stderr if it fails. It is a daemon so it
     * does not keep the JVM alive.
     */
    class EnvTestThread extends Thread {

        String cmd;

        public EnvTestThread(String cmd) {
            this.cmd = cmd;
            this.setDaemon(true);
        }

        public void run() {
            GlobalFtDebugLogging.logThreadStart(this);
            // The whole frame is disabled while the test command runs. It is re-enabled and raised
            // at the end.
            setEnabled(false);
            File errfile = null;
            String errname = null;
            try {
                // If the temp file cannot be created, errname stays null and is passed to exec as
                // is. errfile stays null too, so no error dialog is shown and nothing is deleted.
                errfile = File.createTempFile("rfttst", ".err");
                errname = errfile.toString();
            } catch (IOException e) {
                debug.exception(e.getMessage(), e);
            }
            // On non-Windows systems the install directory's libftevent.so is added to LD_PRELOAD
            // before the exec below. For example, "/x.so" becomes
            // "/x.so:<installDir>/libftevent.so", and an unset variable becomes just the library
            // path.
            if (!OperatingSystem.isWindows()) {
                String installDir = FtInstallOptions.getInstallDir();
                String preloadStr = OperatingSystem.getenv("LD_PRELOAD");

                if (preloadStr != null) {
                    // The substring check keeps repeated tests from appending the same library
                    // again.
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
            // Waits at most 120000 ms (two minutes). A timeout counts as failure just like a
            // non-zero exit code.
            boolean success =
                    OperatingSystem.waitWithTimeout(info, 120000);
            if (errfile != null) {
                // The dialog appears only when the command failed and wrote something to the error
                // file. A failing command with empty stderr shows nothing.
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
                        // The dialog text depends on the selected tab. The Java panel gets the JRE
                        // wording, and any other tab gets the browser wording.
                        if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
                            dlgTitle = Message.fmt("enabler.jretest_error_title");
                            dlgMsg = Message.fmt("enabler.jretest_error");
                        } else {
                            dlgTitle = Message.fmt("enabler.browsertest_error_title");
                            dlgMsg = Message.fmt("enabler.browsertest_error");
                        }
                        // The first entry is the fixed message and the second is the captured
                        // stderr. Only the fixed message is logged.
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
                // The error file is deleted whether or not a dialog was shown, and also after a
                // read failure.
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

        public void valueChanged(ListSelectionEvent evt) {
            // Pending edits for the previously shown shell are saved before the details panel is
            // rebuilt for the new selection.
            if (needToSave && currentEclipse != null)
                save_edetails(currentEclipse);

            int[] sel = e_listOfEclipses.getSelectedIndices();
            if (sel.length == 1) {
                build_e_details(eclipselist.getEclipseShell(sel[0]));

                // While a search runs only the details panel follows the selection. Button states
                // are left to the search thread.
                if (!searchInProgress) {
                    e_removeButton.setEnabled(true);

                    e_enableButton.setEnabled(eclipselist.anyNeedEnabling(sel));
                    e_disableButton.setEnabled(eclipselist.anyEnabled(sel));

                    // When nothing needs enabling, the GEF box is locked and checked only if GEF
                    // enabling is not needed. Otherwise it starts unchecked and editable.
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

                    // With several shells selected, the box is checked when GEF enabling is
                    // needed, and its enabled state is not touched.
                    edetails_GEFchkbox.setSelected(eclipselist.isGefEnablingNeeded(sel));
                    e_selectAllButton.setEnabled(true);
                }
            } else {
                // With an empty selection the buttons are disabled even during a search.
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

        public void valueChanged(ListSelectionEvent evt) {
            // Pending edits for the previously shown browser are saved before the details panel is
            // rebuilt.
            if (needToSave && currentBrowser != null)
                save_bdetails(currentBrowser);

            int[] sel = b_listOfBrowsers.getSelectedIndices();
            if (sel.length == 1) {
                Browser browser = browserlist.getBrowser(sel[0]);
                build_b_details(browser);

                if (!searchInProgress) {
                    // Set-as-default is turned off when the selected browser's name already
                    // matches the configured default.
                    if (configuration.getDefaults().getDefaultBrowser().equals(browser.getName()))
                        b_setAsDefaultButton.setEnabled(false);
                    else
                        b_setAsDefaultButton.setEnabled(true);

                    b_removeButton.setEnabled(true);

                    // Testing needs an enabled browser and no recorded error message.
                    b_testButton.setEnabled(browserlist.anyEnabled(sel) && (errorMessage == null));

                    b_selectAllButton.setEnabled(true);

                    if (Browser.looksLikeNetscape4xBrowser(browser.getDir())) {
                        /* Old Netscape 4.x browsers can be neither enabled
                         * nor disabled. */
                        b_enableButton.setEnabled(false);
                        b_disableButton.setEnabled(false);
                    } else {
                        boolean enabled = browser.isEnabled();
                        b_enableButton.setEnabled(!enabled);
                        b_disableButton.setEnabled(browser.isEnabled());
                    }
                }

            } else if (sel.length > 1) {
                // With several browsers selected, the details panel shows the first one.
                build_b_details(browserlist.getBrowser(sel[0]));

                if (!searchInProgress) {
                    b_setAsDefaultButton.setEnabled(false);

                    b_removeButton.setEnabled(true);

                    b_enableButton.setEnabled(browserlist.anyNeedEnabling(sel));
                    b_disableButton.setEnabled(browserlist.anyEnabled(sel));

                    b_selectAllButton.setEnabled(true);
                }
                // Testing is never offered for a multiple selection, even during a search.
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
     * Searches every file-system root for Eclipse shells, appending results to eclipselist as each
     * root finishes.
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

                // This tab's search button is only relabeled with the stop text. It stays enabled
                // while every other list button and OK/Cancel are disabled.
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

                // Cleared before the loop so a stop request from an earlier search does not end
                // this one at once.
                stopSearch = false;

                pBar.setVisible(true);

                String[] roots = FileSystem.getRoots();
                // stopSearch is checked only between roots. A stop request takes effect after the
                // current root's search returns.
                for (int i = 0; i < roots.length && !stopSearch; i++) {
                    // Progress is i times the integer step 100 / roots.length, floored at 2 so the
                    // bar never looks empty. With 3 roots the step is 33 and the bar shows 2, 33,
                    // 66 and never reaches 100 inside the loop. With more than 100 roots the step
                    // is 0 and the bar stays at 2.
                    pBar.setValue(Math.max(2, i * (100 / roots.length)));

                    progressLabel.setText(Message.fmt("enabler.searching_in_e", roots[i]));

                    EclipseShellList tempEclipselist =
                            com.bravoria.test.ft.enabler.SearchEclipseShells.doSearch(roots[i]);

                    for (int j = 0; tempEclipselist != null && j < tempEclipselist.length(); j++) {
                        EclipseShell eclipse = tempEclipselist.getEclipseShell(j);
                        if (eclipse != null && eclipse.getDir() != null) {
                            // Each shell found is passed to disableEclipseIfNecessary before it is
                            // merged into the shared list.
                            disableEclipseIfNecessary(eclipse.getDir());
                        }
                    }
                    eclipselist.append(tempEclipselist);
                    // The list is repopulated after every root, so results appear while the search
                    // is still running.
                    populateEclipseList(0);
                }

                progressLabel.setText(" ");

                pBar.setValue(0);

                pBar.setVisible(false);

                okButton.setEnabled(true);
                cancelButton.setEnabled(true);

                // Button states are rebuilt from the current selections. Remove needs at least one
                // selected entry, and set-as-default needs exactly one.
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

                e_searchButton.setText(searchString);
                e_searchButton.setEnabled(true);
                e_addButton.setEnabled(true);
                e_removeButton.setEnabled(e_sel.length > 0);
                e_selectAllButton.setEnabled(true);

            } catch (Exception e) {
                debug.exception(e.getMessage(), e);
            }
            // Cleared outside the try, so the flag is reset even when the search throws.
            searchInProgress = false;
            GlobalFtDebugLogging.logThreadEnd(this);
        }

    } /* SearchEclipsesThread */

    /**
     * Searches every file-system root for browsers, appending each root's results to browserlist.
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

            // Only relabeled, never disabled, so this button stays usable during the search.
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
     * Searches every file-system root for JVMs, appending each root's results to jvmlist.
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
                            // Each JVM found is passed to disableJVMIfNecessary before it is
                            // merged into the shared list.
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
            // Cleared outside the try, so the flag is reset even when the search throws.
            searchInProgress = false;
            GlobalFtDebugLogging.logThreadEnd(this);
        }

    } /* SearchThread */

}  /* class Enabler */
