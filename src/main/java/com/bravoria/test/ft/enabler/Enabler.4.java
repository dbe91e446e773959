package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.config.ApplicationValue;
import com.bravoria.test.ft.config.ConfigPreferences;
import com.bravoria.test.ft.services.FtInstallOptions;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.FontChooser;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.ConfigReadException;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.JavaSystemUtilities;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.UsersPreferences;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Properties;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Main window with Java, browser, SAP and Eclipse tabs, where each button acts on the tab that is
 * showing. Changes to the lists set needToSave, which is cleared only after a successful store on
 * Apply.
 */
public class Enabler extends JFrame implements IDisplay, WindowListener, ComponentListener, IEnabler {

	static FtDebug debug = new FtDebug("enabler");

	static Enabler instance = null;
	private Configuration configuration = null;
	private JVMList jvmlist = null;
	private BrowserList browserlist = null;
	private EclipseShellList eclipselist = null;
	ConfigPreferences preferences = null;
	// Private variables
	private boolean stopSearch = false;
	private JList j_listOfJVMs = null;
	private JList b_listOfBrowsers = null;
	private JList e_listOfEclipses = null;
	private DialogButton applyButton = null;
	private JPanel mainJavaPanel = new JPanel();
	private JPanel mainBrowserPanel = new JPanel();
	private JPanel mainSapPanel = new JPanel();
	private JPanel mainEclipsePanel = new JPanel();

	private DialogTabbedPane tabbedPane = null;
	private JVM currentJVM = null;
	private JTextField jdetails_path = createJtextFieldForEnabler();
	private JTextField jdetails_runCommand = createJtextFieldForEnabler();
	private JTextField jdetails_runOptions = createJtextFieldForEnabler();
	private Browser currentBrowser = null;
	private JTextField bdetails_path = createJtextFieldForEnabler();
	private JTextField bdetails_command = createJtextFieldForEnabler();
	private EclipseShell currentEclipse = null;

	private String addString = Message.fmt("enabler.add");
	private String searchString = Message.fmt("enabler.search");
	private String stopString = Message.fmt("enabler.stop");
	private String setAsDefaultString = Message.fmt("enabler.setasdefault");
	private String removeString = Message.fmt("enabler.remove");
	private String enableString = Message.fmt("enabler.enable");
	private String disableString = Message.fmt("enabler.disable");
	private String testString = Message.fmt("enabler.test");
	private String selectAllString = Message.fmt("enabler.select_all");

	private boolean needToSave = false;	// whether configuration needs to be saved

	/**
	 * Accepts every file, so the Java chooser lists plain files as well as folders; only folders
	 * can be approved there.
	 */
	static class MyFileFilter_j extends FileFilter {

		public boolean accept(File file) {
			return true;
		}

		public String getDescription() {
			return Message.fmt("enabler.file_filter_j");
		}
	}

	/**
	 * Lists folders only, for the browser chooser.
	 */
	static class MyFileFilter_b extends FileFilter {

		public boolean accept(File file) {
			return file.isDirectory();
		}

		public String getDescription() {
			return Message.fmt("enabler.file_filter_b");
		}
	}

	static class MyFileFilter_e extends FileFilter {

		public boolean accept(File file) {
			return file.isDirectory();
		}

		public String getDescription() {
			return Message.fmt("enabler.file_filter_e");
		}
	}

	class ButtonListener implements ActionListener {

		/**
		 * Buttons are told apart by their localized label text, so each action command must match
		 * the Message.fmt string exactly. Every branch acts on the list of the tab that is
		 * currently showing.
		 */
		public void actionPerformed(ActionEvent event) {
			if(event.getActionCommand().equals(searchString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					SearchDialog search = new SearchDialog(Enabler.instance, SearchDialog.JRES);
					UiUtil.setLocationCascade(search);
					search.setVisible(true);
					JVMList newJVMs = search.getJVMList();
					if (newJVMs != null) {
						// If the parent directory of any of these JVMs is already disabled,
						// disable the JVM also
						for (int i=0; i<newJVMs.length(); i++) {
							JVM jvm = newJVMs.getJVM(i);
							if (jvm != null && jvm.getDir() != null) {
								disableJVMIfNecessary(jvm.getDir());
							}
						}
						// A return of 0 is taken to mean the list was empty before, so the first
						// entry becomes the recording default. In the add paths below the same
						// value picks the row to select.
						int n = jvmlist.append(newJVMs);
						if (n == 0) {
							// set first item as default for recording
							configuration.setAsDefault(jvmlist.getJVM(0));
						}
						populateJVMList(0);
					}
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					SearchDialog search = new SearchDialog(Enabler.instance, SearchDialog.BROWSERS);
					UiUtil.setLocationCascade(search);
					search.setVisible(true);
					BrowserList newBrowsers = search.getBrowserList();
					if(newBrowsers != null) {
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
							EclipseShell eclipse = newShells.getEclipseShell(i);
							if (eclipse != null && eclipse.getDir() != null) {
								disableEclipseIfNecessary(eclipse.getDir());
							}
						}
						// Eclipse shells have no recording default, so the append result only
						// chooses the selected row.
						int n = eclipselist.append(newShells);
						populateEclipseList(n);
					}
				}
				// This is set whenever a search ran on a list tab, even if the dialog returned no
				// results.
				needToSave = true;
				applyButton.setEnabled(true);
			}
			else if(event.getActionCommand().equals(stopString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// Both the local flag and the static stop of the matching search class are
					// set. Which class is used depends on the visible tab.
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
				// Only a duplicate clears this flag. A cancelled chooser or a rejected folder
				// still marks the configuration as changed.
				boolean added = true;
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					MyFileChooser fileChooser = new MyFileChooser(preferences.getLastJREDir());
					fileChooser.setDialogTitle(Message.fmt("enabler.add.add_jvm"));
					fileChooser.setApproveButtonText(Message.fmt("enabler.add.add"));
					// Removing the accept-all filter leaves this tab's own filter as the only
					// choice. DIRECTORIES_ONLY still limits what can be approved.
					fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fileChooser.setFileFilter(new MyFileFilter_j());
					int selected = fileChooser.showOpenDialog(Enabler.this);
					if (selected == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						// validateFile may return a different file than the one chosen; null means
						// the folder is not accepted as a JVM.
						file = JVM.validateFile(file);
						if (file != null) {
							// If the parent directory of this JVM is already disabled,
							// disable the JVM also
							disableJVMIfNecessary(file);
							
							if (jvmExists(file))
								added = false;
							else {
								JVMList jvmlistToAppend = new JVMList();
								jvmlistToAppend.setDirs(new File[] {file});
								int n = jvmlist.append(jvmlistToAppend);
								if (n == 0) {
									// set first item as default for recording
									configuration.setAsDefault(jvmlist.getJVM(0));
								}
								populateJVMList(n);
								// The parent folder is remembered so the next chooser opens beside
								// this one.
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
					// Needs at least one selected row. When several are selected, only the first
					// becomes the default.
					int sel[] = j_listOfJVMs.getSelectedIndices();
					// A disabled entry may still become the default, but only after the user
					// confirms.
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
						// Declining returns before any change, so needToSave and the Apply button
						// stay as they were.
						if(!ret) {
							return;
						}
					}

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
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					int sel[] = j_listOfJVMs.getSelectedIndices();
					boolean defaultRemoved = false;
					String defaultJVM = configuration.getDefaults().getDefaultJVM();
					if (defaultJVM != null && defaultJVM.length() != 0) {
						// Only the first selected entry that matches the default raises the
						// prompt, and one confirmation covers the whole removal.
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
								break;
							}
						}
					}
					// Entries are disabled before they are taken out of the list, so removing one
					// also undoes its enablement.
					jvmlist.disable(sel);	// disable JVM
					jvmlist.remove(sel);
					if (defaultRemoved) {
						// An empty name is what the check above treats as no default. Removing the
						// last JVM therefore leaves no default rather than the name of a removed
						// entry.
						if (jvmlist.length() == 0) {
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
					
					// Netscape and Firefox installs are not disabled inline. They are collected
					// from index 0 upward and handed to a NetscapeEnablerThread with true, as in
					// the Disable action. Unused slots stay null, so a null first slot means none
					// were collected.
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
					// The thread receives the Browser objects themselves, which by this point are
					// already out of browserlist.
					if (nsBrowsers.length >0 && nsBrowsers[0] != null) {
						NetscapeEnablerThread nst = new NetscapeEnablerThread(nsBrowsers, true);
						nst.start();					
					}					
				}
				else if (tabbedPane.getSelectedComponent() == mainEclipsePanel) {
					int sel[] = e_listOfEclipses.getSelectedIndices();
					eclipselist.disable(sel);
					eclipselist.remove(sel);
					populateEclipseList(0);
				}

				needToSave = true;
				applyButton.setEnabled(true);
			}
			else if(event.getActionCommand().equals(enableString)) {
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					int sel[] = j_listOfJVMs.getSelectedIndices();
					jvmlist.enable(sel);
					String defaultJVM = configuration.getDefaults().getDefaultJVM();
					j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));
					j_listOfJVMs.setSelectedIndices(sel);
				} else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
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
							// Cancelling returns at once. Non-Mozilla browsers earlier in the
							// selection stay enabled, no thread is started and the list is not
							// redrawn.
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
					// The list is refreshed here only when no Netscape or Firefox browser was
					// selected. Once a thread is started, this method does not redraw the list.
					if (nsBrowsers.length >0 && nsBrowsers[0] != null) {
						NetscapeEnablerThread ent = new NetscapeEnablerThread(nsBrowsers, false);
						ent.start();
					} else {
						String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
						b_listOfBrowsers.setListData(browserlist.getDirList(defaultBrowser));
						b_listOfBrowsers.setSelectedIndices(sel);
					}
				} else if (tabbedPane.getSelectedComponent() == mainSapPanel) {
					enableSapEnvironment();
					// Called with false, the result of checkSapFields means success.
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
					int sel[] = e_listOfEclipses.getSelectedIndices();
					eclipselist.enable(sel);
					e_listOfEclipses.setListData(eclipselist.getDirList());
					e_listOfEclipses.setSelectedIndices(sel);
				}

			}
			else if(event.getActionCommand().equals(disableString)) {
				// Disabling the default needs confirmation, and the default setting itself is left
				// unchanged.
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					String defaultJVM = configuration.getDefaults().getDefaultJVM();
					int sel[] = j_listOfJVMs.getSelectedIndices();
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
					disableSapEnvironment();
					// Called with true, the result is read as a failure flag, the reverse of the
					// enable case.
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
				if (tabbedPane.getSelectedComponent() == mainJavaPanel) {
					// Java
					String libpath = ApplicationValue.translate(jdetails_path.getText());
					// The bin directory is taken as a sibling of the entered path. For example,
					// "/opt/jre/lib" with run command "java" gives the quoted program
					// "/opt/jre/bin/java".
					File libdir = new File(libpath);
					File bindir = new File(libdir.getParentFile(), "bin");
					StringBuffer cmdLine = new StringBuffer();
					cmdLine.append(new StringBuilder("\"").append(bindir).append(File.separator).toString());
					cmdLine.append(jdetails_runCommand.getText());
					cmdLine.append("\"");
					String runoptions = jdetails_runOptions.getText();
					if(runoptions != null)
						cmdLine.append(new StringBuilder(" ").append(runoptions).toString());

					//Take care of locale as well
					String tmpPropFile = null;
					try {
						StringBuffer sb = new StringBuffer();
						String javaTmpDir = System.getProperty("java.io.tmpdir");
						sb.append(javaTmpDir);
						if(null != javaTmpDir)
						{
							if(!javaTmpDir.endsWith(File.separator))
								sb.append(File.separator);
						}
						// Fields are appended unpadded and Calendar.MONTH counts from 0. So month
						// index 1 with day 11 and month index 11 with day 1 both give the digits
						// "111". The name changes at most once a day, and each test overwrites the
						// file.
						sb.append("RFT")
						  .append(Calendar.getInstance().get(Calendar.YEAR))
						  .append(Calendar.getInstance().get(Calendar.MONTH))
						  .append(Calendar.getInstance().get(Calendar.DATE))
						  .append(".properties");
						
						tmpPropFile = sb.toString();  

						if(null != tmpPropFile)
						{
							// The current locale's verify.* strings are written to a temporary
							// properties file, and its path becomes the last argument to
							// VerifyEnabledJRE.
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
						// Any failure while writing the file drops the argument appended below.
						// VerifyEnabledJRE is then started without a properties path, rather than
						// with a path to a partial file.
						tmpPropFile = null;
						debug.exception("Error persisting property locale file: " + th.getMessage() , th);
					}
					
					// The test class runs in the tested JVM with only the core util and core
					// components jars on its quoted classpath.
					cmdLine.append(new StringBuilder(" -classpath \"").append(JavaSystemUtilities.getCoreUtilJar(debug)).append(File.pathSeparator).append(JavaSystemUtilities.getCoreComponentsJar(debug)).append("\"").toString());
					cmdLine.append(" com.bravoria.test.ft.enabler.VerifyEnabledJRE");
					if(null != tmpPropFile)
					{
						cmdLine.append(" ").append(tmpPropFile);
					}
					debug.info("JVM Test Commandline: {0}", new Object[] {cmdLine.toString()});
					new EnvTestThread(cmdLine.toString()).start();
				}
				else if (tabbedPane.getSelectedComponent() == mainBrowserPanel) {
					// Browser
					String path = ApplicationValue.translate(bdetails_path.getText());
					StringBuffer cmdLine = new StringBuffer();
					cmdLine.append("\"");
					String cmd = bdetails_command.getText();
					// A command that already contains a path separator is used as is. A bare
					// program name is prefixed with the browser directory.
					if((null == cmd) || (cmd.indexOf(File.separator) == -1)) {
						cmdLine.append(new StringBuilder(String.valueOf(path)).append(File.separator).toString());
					}
					cmdLine.append(bdetails_command.getText());
					cmdLine.append("\"");
					// Any command other than exactly "chrome.exe" opens the plugin info page. The
					// match is case-sensitive and on the whole text, so a command that includes a
					// path never takes the Chrome branch.
					if(!cmd.equals("chrome.exe"))
			        {
						cmdLine.append(new StringBuilder(" \"file://").append(FtInstallOptions.getInstallDir()).append(File.separator).append("diagnostic").append(File.separator).append("PluginInfo.htm\"").toString()); 
			        }
			        else
			        {
                        // When this install option is set, its value replaces the two default
                        // flags entirely rather than adding to them.
                        String chromeCustomeRuntimeArgs = FtInstallOptions.getOption("rational.test.ft.browser.chrome.commandlineflags");
                        if(null == chromeCustomeRuntimeArgs)
                        {
                            cmdLine.append("-allow-outdated-plugins -allow-file-access-from-files");
                        }
                        else{
                            if(com.bravoria.test.ft.util.FtDebug.DEBUG)
                            {
                                debug.verbose("Reading Chrome runtime flags from ivory.properties : " + chromeCustomeRuntimeArgs);
                            }
                            cmdLine.append(chromeCustomeRuntimeArgs);
                        }
			            cmdLine.append(new StringBuilder(" \"file://").append(FtInstallOptions.getInstallDir()).append(File.separator) .append("diagnostic") .append(File.separator).append("JavaEnablementBrowser.html\"").toString());
			        }
					// Every backslash in the whole command becomes a forward slash, in the program
					// path and the file URL alike. For example, "C:\Browsers\app" turns into
					// "C:/Browsers/app".
					String command = cmdLine.toString().replace('\\', '/');
					debug.info("Browser Test Command line: {0}", new Object[] {command});
					new EnvTestThread(command).start();
				}
				else if (tabbedPane.getSelectedComponent() == mainSapPanel) {
					String messageOnSapDialog;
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
					// Selects every row from index 0 to the last index of the list model.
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
				applyButton.setEnabled(false);
			}
			else if (event.getActionCommand().equals(Message.fmt("enabler.change_font"))) {

				FontChooser fc = new FontChooser(Enabler.this);
				UiUtil.setLocationCascade(fc);
				fc.setVisible(true);
				// A new font takes full effect only after a restart. setFontAll applies what it
				// can now, falling back to the global font preferences when the user has none
				// saved.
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
				showHelp();
			}
		}
	}
}
