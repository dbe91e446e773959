package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.config.Application;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.DisplayStatus;
import com.bravoria.test.ft.ui.DisplayStatusManager;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.ConfigReadException;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.util.UsersPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Enabler extends JFrame implements IDisplay, WindowListener, ComponentListener, IEnabler {
	public static boolean enableShowDialogs = true;

	/* debugging */
	static FtDebug debug = new FtDebug("enabler");

	/* a handle to the main class to use in runtime event handlers */
	static Enabler instance = null;

	private JVMList jvmlist = null;
	private BrowserList browserlist = null;
	private EclipseShellList eclipselist = null;

	private boolean searchInProgress = false;
	private Boolean isListenerAdded;


	/* a done flag that is set to true when the panel is inactive */
	boolean done = false;
	private boolean displayClosed = false;

	private JList j_listOfJVMs = null;
	private JList b_listOfBrowsers = null;
	private JList e_listOfEclipses = null;
	private DialogTabbedPane tabbedPane = null;

	private JVM currentJVM = null;
	private Browser currentBrowser = null;

	private DialogCheckBox edetails_GEFchkbox = new DialogCheckBox(Message.fmt("enabler.edetails.gefchkbox"),
			Message.fmt("enabler.edetails.gefchkbox.mnemonic"));

	/* a flag that keeps track of whether or not we need to ask about saving */
	private boolean needToSave = false;

	/* a flag used to prevent duplicate exit code */
	private boolean checkNeedToSave = true;

	private WindowUIPreferences uiPreferences = null;
	private boolean uiPreferencesSaved = false;

	/**
	 * Runs from windowClosing, windowClosed and the enable paths, so it may run more than once.
	 * checkNeedToSave limits the save prompt to one run, and displayClosed limits dispose() to one
	 * call.
	 */
	public void applicationExit() {
		if (FtDebug.DEBUG) {
			debug.verbose("applicationExit");
		}

		// The window handlers clear checkNeedToSave before calling this, so closing the window
		// skips the save prompt. Only a direct call with the flag still true reaches it.
		if (checkNeedToSave) {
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

		// The old value is read before the flag is set. dispose() fires windowClosed, which
		// re-enters this method, and the re-entered call must see the display as closed so it does
		// not dispose again.
		boolean displayClosedAlready = displayClosed;
		displayClosed = true;

		DisplayStatusManager.getDisplayStatusManager().remove("Enabler");

		if (!displayClosedAlready) {
			dispose();
		}

		// main() and a blocking open() poll this flag, so setting it ends their wait loops.
		done = true;

		// Removes the marker that main() and open() use to refuse a second concurrent start.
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

	public void windowOpened(WindowEvent e) {
		b_listOfBrowsers.requestFocus();
	}

	public void windowClosed(WindowEvent e) {
		saveSizeAndLocation();
		checkNeedToSave = false;
		applicationExit();
	}

	public void windowClosing(WindowEvent e) {
		// windowClosing and windowClosed may both fire. saveSizeAndLocation and applicationExit
		// each guard against repeating their work.
		saveSizeAndLocation();
		checkNeedToSave = false;
		applicationExit();
	}

	private void saveSizeAndLocation() {
		// Makes sure the bounds are written once per instance, even though both close events call
		// this.
		if (uiPreferencesSaved) {
			return;
		}

		uiPreferencesSaved = true;
		uiPreferences.setRectangle(this.getBounds());
		uiPreferences.save();
	}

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
		new SpyMemory("Enabler_Started", 1);

		EnablerSupport.fileToEnable = null;
		// A first argument switches the run to headless enabling of that file. An empty or missing
		// argument shows the dialog instead.
		if (args != null && args.length >= 1) {
			if (args[0] != null) {
				EnablerSupport.fileToEnable = args[0].trim();
			}
		}

		try {
			UiUtil.setDefaultLookAndFeel();

			instance = new Enabler();

			if (EnablerSupport.fileToEnable != null) {
				// enable a file without showing the main dialog
				instance.enable(EnablerSupport.fileToEnable);
			} else {
				instance.setVisible(true);

				// add listeners
				instance.addWindowListener(instance);
				instance.addComponentListener(instance);
			}
		} catch (EnablerException exc) {
			debug.exception(exc.getMessage(), exc);
			SpyMemory.delete("Enabler_Started");
			System.exit(0);
		}
		//
		// wait for window to close
		//
		try {
			// Polls every 100 ms until applicationExit or an enable path sets done. An interrupt
			// ends the wait and falls through to the exit.
			while (!instance.done) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
		SpyMemory.delete("Enabler_Started");
		System.exit(0);
	}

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
	 * Tries every entry even when some of them fail, and stores the configuration either way. Only
	 * the first failure's message is rethrown, after the store. An empty array just stores the
	 * configuration.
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

		ConfigurationManager.storeCurrentConfig();

		if (savedException != null) {
			throw new EnablerException(savedException.getMessage());
		}
	}

	private void enable(String whatToEnable) {
		// The keywords "ALL", "DISABLE_ALL" and "ENABLE_DEFAULTS" are matched exactly and
		// case-sensitively. Any other value is treated as a path.
		if (whatToEnable.equals("ALL")) {
			boolean displayUI = false;
			try {
				// A missing or unreadable option counts as non-interactive, so the window stays
				// hidden.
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
			if (browsersFound > 0) {
				// Sized for every browser, so the unused trailing slots stay null. A non-null
				// first slot means at least one Netscape or Firefox browser matched.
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
				// The matched Netscape and Firefox browsers are enabled in one separate thread,
				// after all the other browsers have been enabled here.
				if (nsBrowsers.length > 0 && nsBrowsers[0] != null) {
					NetscapeEnablerThread ent = new NetscapeEnablerThread(nsBrowsers, false);
					ent.start();
				}
			}

			// yield control on this thread before showing the JVM tab
			try {
				// Pauses up to 10 × 500 ms = 5 s. The pause is cut short once done is set, for
				// example when the window is closed.
				for (int k = 0; k < 10 && !done; k++) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
			} ;

			// search from the JVM panel
			tabbedPane.setSelectedComponent(instance.mainJavaPanel);
			searchForJVMs();
			// Skips enabling when the window was closed during the search.
			if (!done) {
				int jvmsFound = jvmlist.length();
				if (jvmsFound > 0) {
					// Indices 0..n-1 select every JVM that was found. For example, 3 found gives
					// {0, 1, 2}.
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

			enableSapEnvironment();
			// try to save whatever we have and then exit
			try {
				for (int k = 0; k < 10 && !instance.done; k++) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
			} ;

			try {
				ConfigurationManager.storeCurrentConfig();
			} catch (ConfigReadException cre) {
				String messageArr[] = new String[] { cre.getMessage() };
				debug.log(5, messageArr[0]);
				MessageDialog.show(this, messageArr, Message.fmt("enabler.store_error_title"),
						1, 1, null, false);
			}

			// Set after the store, so the threads polling done do not exit before the
			// configuration is written.
			searchInProgress = false;
			done = true;
		} else if (whatToEnable.equals("DISABLE_ALL")) {
			disableAll();

			done = true;
		} else if (whatToEnable.equals("ENABLE_DEFAULTS")) {
			// Dialogs are suppressed while the defaults are enabled and turned back on at the end.
			// An exception inside the try is logged and skips the remaining default environments.
			enableShowDialogs = false;

			EnablerSupport es = EnablerSupport.getEnablerSupport();
			if (es != null) {
				int listsize = es.getDefaultEnvironmentsCount();
				try {
					System.out.println("Attempting to Enable the JRE set by the User as Default");
					es.enableDefaultJRE();
					System.out.println("Attempting to Enable the \"RATIONAL FT JRE\"");
					es.enableRftDefaultJRE();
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
			// done is set before each throw so that a caller waiting on it still returns.
			if (!file.exists()) {
				done = true;
				throw new EnablerException(Message.fmt("enabler.filechoosermsg1", whatToEnable));
			}

			// try to enable the file name
			if (EclipseShell.looksLikeEclipseShell(file)) {
				eclipselist.setDirs(new File[] { file });
				EclipseShell es = eclipselist.getEclipseShellByPath(file.getAbsolutePath());
				if (es != null) {
					es.enable();
				}
			} else {
				File jvmfile = JVM.validateFile(file);
				if (jvmfile != null) {
					// The JVM is registered and looked up by the file that validateFile returned,
					// which is not necessarily the path the caller passed.
					jvmlist.setDirs(new File[] { jvmfile });
					JVM jvm = jvmlist.getJVMByPath(jvmfile.getPath());
					jvm.enable();
				} else if (Browser.looksLikeIEBrowser(file) || Browser.looksLikeNetscapeBrowser(file)) {
					browserlist.setDirs(new File[] { file });

					// Netscape/Mozilla browsers are enabled in a separate thread
					for (int j = 0; j < browserlist.length() - 1; j++) {
						Browser browser = browserlist.getBrowser(j);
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

	public void callStaticOpen(String fileToEnable, boolean returnImmediately) {
		open(fileToEnable, returnImmediately);
	}

	public boolean getEenableShowDialogs() {
		return enableShowDialogs;
	}

	public Component getEnablerStaticInstance() {
		return instance;
	}

	/**
	 * Performs the same single-instance checks as main(). Unlike main(), the Enabler_Started
	 * marker is created only when the dialog is shown, not for a file or keyword argument.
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
		// Loads the current configuration only when no configuration list is loaded yet. A failure
		// is logged and does not stop the open.
		if (ConfigurationManager.getConfigurationList() == null) {
			try {
				instance.configuration = ConfigurationManager.getCurrentConfig(true);
			} catch (Throwable t) {
				debug.exception("Error getting config: " + t.getMessage(), t);
			}
		}

		EnablerSupport.fileToEnable = null;
		if (fileToEnable != null && fileToEnable.length() != 0) {
			EnablerSupport.fileToEnable = fileToEnable.trim();
		}

		try {
			UiUtil.setDefaultLookAndFeel();

			if (EnablerSupport.fileToEnable != null) {
				// enable a file without showing the main dialog
				instance.enable(EnablerSupport.fileToEnable);
			} else {
				new SpyMemory("Enabler_Started", 1);
				instance.setVisible(true);
				// Resets displayClosed so that the next applicationExit disposes the reused window
				// again.
				instance.setDisplayClosed(false);
				instance.toFront();
				// open() can run more than once on the same instance. The flag keeps the listeners
				// from being registered twice, which would fire every close handler twice.
				if (!instance.isListenerAdded()) {
					instance.addWindowListener(instance);
					instance.addComponentListener(instance);
					instance.setListenerAdded(Boolean.TRUE);
				}

			}

			DisplayStatusManager.getDisplayStatusManager().add(new DisplayStatus(instance));

		} catch (EnablerException exc) {
			debug.exception(exc.getMessage(), exc);
			SpyMemory.delete("Enabler_Started");
			return;
		}
		// If returnImmediately is false, the call blocks, polling done every 100 ms.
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

	/**
	 * Caps the maximum height at the preferred height, so box-style layouts stretch the panel only
	 * horizontally.
	 */
	class FixedHeightPanel extends JPanel {
		public Dimension getMaximumSize() {
			int height = super.getPreferredSize().height;
			int width = super.getMaximumSize().width;
			return new Dimension(width, height);
		}
	}

	/**
	 * Holds the width at 180 px for the minimum, preferred and maximum sizes. Only the height
	 * follows the wrapped view.
	 */
	class FixedWidthScrollPane extends JScrollPane {
		public FixedWidthScrollPane(Component view) {
			super(view);
		}

		public Dimension getMinimumSize() {
			return new Dimension(180, super.getMinimumSize().height);
		}

		public Dimension getPreferredSize() {
			return new Dimension(180, super.getPreferredSize().height);
		}

		public Dimension getMaximumSize() {
			return new Dimension(180, super.getMaximumSize().height);
		}
	}

	public String[] callStaticGetJVMs() {
		return getJVMs();
	}

	/**
	 * Never returns null. A missing configuration, a missing JVM list or an empty JVM list all
	 * yield an empty array.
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
	 * Never returns null. A missing configuration, browser list or browser gives an empty array.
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
	 * Never returns null. A missing configuration, shell list or shell gives an empty array.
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
	 * Returns true only when the bootstrap check fails. In that case the user is told and that JVM
	 * directory is disabled.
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
	 * Fails if either the bootstrap check or the plugin check fails. Returns true only when the
	 * Eclipse directory was disabled.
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

	public void setDisplayClosed(boolean closed) {
		this.displayClosed = closed;
	}

	/**
	 * A null value counts as not added.
	 */
	private boolean isListenerAdded() {
		if (isListenerAdded != null && isListenerAdded.booleanValue())
			return true;
		return false;
	}

	private void setListenerAdded(Boolean isLisAdded) {
		this.isListenerAdded = isLisAdded;
	}

    public boolean getgefFlag() {
        return edetails_GEFchkbox.isSelected();
    }

    private JTextField createJtextFieldForEnabler() {
        JTextField textField = new JTextField(40);

        // Falls back to the default font preferences when the user has none saved.
        FontPreferences font = (FontPreferences) UsersPreferences.getPreferences("font");
        if (font == null) {
            font = FontPreferences.getFontPreferences();
        }
        textField.setFont(new Font(font.getName(), font.getStyle(), font.getSize()));

        return textField;
    }
}
