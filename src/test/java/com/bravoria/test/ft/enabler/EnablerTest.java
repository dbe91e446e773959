/*
 * Tests the Enabler, the window that lists Java environments (JVMs) and marks the chosen ones with
 * a .ftenabled file in their lib folder. setUp builds fake Java homes (a lib folder and an empty
 * bin/java) in a temporary folder, and configure() writes configuration.properties by hand; UI
 * tests then open the window, select rows of the JVM list and press buttons found by field name,
 * and check the list's labels, the marker files, and the file read back by stored(). Modal dialogs
 * are closed by Gui.answer, which returns their text; where the Enabler's constructor or start
 * shows one, the test runs that call on its own thread. Enabler.main runs in a child JVM, and the
 * search, JVM.validateFile and ConfigurationManager are tested without a window.
 */
package com.bravoria.test.ft.enabler;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.noDialog;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static com.bravoria.test.ft.Gui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.UsersPreferences;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The Enabler's jobs, through its window as a user works it, and its start
 * without a window.
 */
public class EnablerTest
{
	static final File CONFIG = Gui.CONFIG;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * jreA sits directly in jvms and jreB one level deeper under sub, so searches must descend
	 * into subfolders.
	 */
	File jvms;
	File jreA;
	File jreB;
	Enabler enabler;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	/** A Java home (bin/java and lib) at path under folder. */
	static File javaHome(File folder, String path) throws IOException
	{
		File home = new File(folder, path);
		new File(home, "lib").mkdirs();
		new File(home, "bin").mkdirs();
		new File(home, "bin/java").createNewFile();
		return home;
	}

	@Before
	public void setUp() throws Exception
	{
		// No configuration file and no started marker, so a new Enabler neither reads old settings
		// nor refuses to start.
		new File(CONFIG, "configuration.properties").delete();
		SpyMemory.delete("Enabler_Started");
		jvms = tmp.newFolder("jvms");
		jreA = javaHome(jvms, "jreA");
		jreB = javaHome(jvms, "sub/jreB");
	}

	@After
	public void tearDown() throws Exception
	{
		// Only when a test created one; tests that construct it on another thread also set this
		// field.
		if (enabler != null)
			enabler.kill();
		onEdt(new Runnable() {
			public void run()
			{
				for (Window window : Window.getWindows())
					window.dispose();
			}
		});
	}

	/** Writes the configuration file: jreA, the default and enabled, and jreB. */
	void configure() throws IOException
	{
		FileWriter writer = new FileWriter(new File(CONFIG, "configuration.properties"));
		// Keys are numbered per JVM from 0 and their paths point at each home's lib folder;
		// default.jvm names jreA.
		writer.write("jvm.0.name=jreA\njvm.0.path=" + jreA + "/lib\njvm.0.runCommand=java\njvm.0.runOptions=\n"
				+ "jvm.1.name=jreB\njvm.1.path=" + jreB + "/lib\njvm.1.runCommand=java\njvm.1.runOptions=\n"
				+ "default.jvm=jreA\ndefault.browser=\n");
		writer.close();
		// Writes jreA's marker so the list shows it as enabled and default.
		JVM a = new JVM();
		a.setDir(new File(jreA, "lib"));
		a.enable();
	}

	static Properties stored() throws IOException
	{
		// Reads the file fresh on every call, so assertions see what the Enabler last wrote.
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(new File(CONFIG, "configuration.properties"));
		props.load(in);
		in.close();
		return props;
	}

	/** Opens the window on its Java tab. */
	void open() throws Exception
	{
		// Constructed on the test thread and shown on the event thread; the Java tab is selected
		// so its list and buttons are the ones in view.
		enabler = new Enabler();
		onEdt(new Runnable() {
			public void run()
			{
				enabler.setVisible(true);
				try
				{
					((JTabbedPane) field(enabler, "tabbedPane")).setSelectedComponent((Component) field(enabler, "mainJavaPanel"));
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
	}

	void click(String button) throws Exception
	{
		press((AbstractButton) field(enabler, button));
	}

	void clickAndWait(String button) throws Exception
	{
		click(button);
		// An empty task on the event thread returns only after the events the click queued have
		// run, so the list and files reflect the click.
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
	}

	void select(final int... indices) throws Exception
	{
		final JList list = (JList) field(enabler, "j_listOfJVMs");
		onEdt(new Runnable() {
			public void run()
			{
				list.setSelectedIndices(indices);
			}
		});
	}

	String[] jvmList() throws Exception
	{
		ListModel model = ((JList) field(enabler, "j_listOfJVMs")).getModel();
		String[] items = new String[model.getSize()];
		for (int i = 0; i < items.length; i++)
			items[i] = model.getElementAt(i).toString();
		return items;
	}

	/** Chooses folder in the open Add chooser; returns at once, since a refusal is modal. */
	static void choose(final File folder) throws Exception
	{
		// The chooser is looked for in the dialog that is open at the moment of the call.
		final JFileChooser chooser = find(dialog(), JFileChooser.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				chooser.setSelectedFile(folder);
				chooser.approveSelection();
			}
		});
	}

	@Test
	public void windowListsTheConfigurationWithItsDefault() throws Exception
	{
		configure();
		open();
		assertEquals(3, ((JTabbedPane) field(enabler, "tabbedPane")).getTabCount());
		// Three tabs, and the list follows the file's order with jreA labelled enabled and
		// default.
		assertEquals(Arrays.asList("jreA (enabled, default)", "jreB"), Arrays.asList(jvmList()));
	}

	@Test
	public void searchAddsTheJVMsFoundUnderAFolder() throws Exception
	{
		open();
		click("j_searchButton");
		JDialog search = dialog();
		find(search, JTextField.class).setText(jvms.getPath());
		// The search dialog closes when the search ends; noDialog waits for that before the list
		// is read.
		press(Gui.button(search, "Search..."));
		noDialog();
		String list = Arrays.asList(jvmList()).toString();
		assertTrue(list, list.contains("jreA") && list.contains("jreB"));
	}

	@Test
	public void listButtonsChangeTheListAndDetails() throws Exception
	{
		configure();
		open();
		File jreC = javaHome(tmp.getRoot(), "jreC");
		click("j_addButton");
		choose(jreC);
		noDialog();
		// An added JVM goes to the end of the list, index 2 after the two configured ones.
		assertEquals("jreC", jvmList()[2]);

		select(1);
		clickAndWait("j_enableButton");
		assertEquals("jreB (enabled)", jvmList()[1]);
		// Enabling writes the marker into the JVM's lib folder, and disabling removes it.
		assertTrue(new File(jreB, "lib/.ftenabled").exists());
		assertEquals("jreB", ((JTextField) field(enabler, "jdetails_name")).getText());

		clickAndWait("j_disableButton");
		assertEquals("jreB", jvmList()[1]);
		assertFalse(new File(jreB, "lib/.ftenabled").exists());

		click("j_setAsDefaultButton");
		// Making a JVM that is not enabled the default asks first; answering Yes moves the default
		// to jreB.
		assertTrue(answer("Yes").contains("not enabled"));
		assertEquals("jreB (default)", jvmList()[1]);

		select(2);
		clickAndWait("j_removeButton");
		// Removing jreC leaves jreA enabled but no longer default.
		assertEquals(Arrays.asList("jreA (enabled)", "jreB (default)"), Arrays.asList(jvmList()));
	}

	@Test
	public void testRunsTheSelectedJVMAndShowsItsResult() throws Exception
	{
		File jdk = new File(tmp.getRoot(), "jdk");
		jdk.mkdir();
		String home = System.getProperty("java.home");
		// Hard links (cp -al) copy the running JDK cheaply; if cp fails, as it can across file
		// systems or without cp, the test is skipped.
		Process copy = new ProcessBuilder("cp", "-al", home + "/bin", home + "/lib", home + "/conf", jdk.getPath()).start();
		Assume.assumeTrue("a linked copy of the running JDK", copy.waitFor() == 0);
		FileWriter writer = new FileWriter(new File(CONFIG, "configuration.properties"));
		writer.write("jvm.0.name=jdk\njvm.0.path=" + jdk + "/lib\njvm.0.runCommand=java\njvm.0.runOptions=\ndefault.jvm=jdk\n");
		writer.close();
		JVM jvm = new JVM();
		jvm.setDir(new File(jdk, "lib"));
		jvm.enable();
		open();
		select(0);
		// disabled behind the Enabler's back: the JVM itself finds it out
		jvm.disable();
		click("j_testButton");
		String result = answer("OK");
		assertTrue(result, result.contains("The Java environment test failed") && result.contains("is not enabled for testing"));
	}

	@Test
	public void applyStoresOkStoresAndCancelDrops() throws Exception
	{
		configure();
		open();
		select(1);
		onEdt(new Runnable() {
			public void run()
			{
				try
				{
					((JTextField) field(enabler, "jdetails_runOptions")).setText("-Xmx64m");
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		clickAndWait("applyButton");
		// Apply writes the new run options under jvm.1, the row selected.
		assertEquals("-Xmx64m", stored().getProperty("jvm.1.runOptions"));

		select(0);
		clickAndWait("j_removeButton");
		answer("Yes");
		// Cancel drops the removal of jreA, so jreB keeps its key index 1 in the file.
		clickAndWait("cancelButton");
		assertEquals("jreB", stored().getProperty("jvm.1.name"));

		open();
		select(0);
		clickAndWait("j_removeButton");
		answer("Yes");
		clickAndWait("okButton");
		// After removing jreA and pressing OK, jreB is renumbered to index 0, index 1 is gone, and
		// the default passes to jreB.
		assertEquals("jreB", stored().getProperty("jvm.0.name"));
		assertNull(stored().getProperty("jvm.1.name"));
		assertEquals("jreB", stored().getProperty("default.jvm"));
		open();
		assertEquals(Arrays.asList("jreB (default)"), Arrays.asList(jvmList()));
	}

	@Test
	public void addRefusesAFolderThatIsNoJVMAndOneAlreadyListed() throws Exception
	{
		configure();
		open();
		click("j_addButton");
		choose(tmp.newFolder("plain"));
		assertTrue(answer("OK").contains("is not a Java environment"));
		// The refusal leaves the chooser open, so it is cancelled before Add is pressed again.
		press(Gui.button(dialog(), "Cancel"));
		noDialog();
		click("j_addButton");
		choose(jreA);
		assertTrue(answer("OK").contains("already listed as the Java environment jreA"));
		// Both refusals leave the list at its two configured JVMs.
		assertEquals(2, jvmList().length);
	}

	static int runMain(String arg) throws Exception
	{
		// Runs Enabler.main with the test's config folder and the compiled classes in
		// target/classes, so those classes must be built; output goes to this process's console
		// and the exit code is returned.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dft.config.dir=" + CONFIG, "-cp", new File("target/classes").getAbsolutePath(),
				Enabler.class.getName(), arg).inheritIO().start();
		return process.waitFor();
	}

	@Test
	public void enablesAFolderWithoutAWindow() throws Exception
	{
		configure();
		File eclipse = tmp.newFolder("eclipse");
		new File(eclipse, "plugins").mkdir();
		new File(eclipse, "eclipse").createNewFile();
		// A folder holding plugins and an eclipse file is enabled by path: its marker is written
		// and it is stored as eclipse.0.path.
		assertEquals(0, runMain(eclipse.getPath()));
		assertTrue(new File(eclipse, ".ftenabled").exists());
		assertEquals(eclipse.getPath(), stored().getProperty("eclipse.0.path"));

		// DISABLE_ALL removes the markers of the Eclipse folder and of the JVM enabled in
		// configure().
		assertEquals(0, runMain("DISABLE_ALL"));
		assertFalse(new File(eclipse, ".ftenabled").exists());
		assertFalse(new File(jreA, "lib/.ftenabled").exists());
	}

	@Test
	public void aSecondStartIsRefused() throws Exception
	{
		open();
		// Creates the started marker by hand, so the next start sees the Enabler as already
		// running.
		new SpyMemory("Enabler_Started", 1);
		Thread start = new Thread() {
			public void run()
			{
				Enabler.open(null, true);
			}
		};
		start.start();
		assertTrue(answer("OK").contains("The Enabler is already running."));
		// Bounded wait, so a start that never returns cannot hold the test until the Timeout rule
		// fires.
		start.join(5000);
	}

	@Test
	public void changeFontAndHelp() throws Exception
	{
		open();
		click("changeFontButton");
		assertTrue(answer("OK").contains("Size:"));
		// The font dialog is followed by a second message saying the change applies after a
		// restart.
		String restart = answer("OK");
		assertTrue(restart, restart.contains("started again"));
		assertTrue(UsersPreferences.getPreferences("font") instanceof FontPreferences);

		click("helpButton");
		assertTrue(answer("OK").contains("JREsTabDB.htm"));
	}

	// The rules the jobs rest on

	void type(final String field, final String text) throws Exception
	{
		final JTextField textField = (JTextField) field(enabler, field);
		onEdt(new Runnable() {
			public void run()
			{
				// No button is pressed after typing: the field checks run on the text change
				// itself.
				textField.setText(text);
			}
		});
	}

	@Test
	public void configurationRoundTripsThroughItsFile() throws Exception
	{
		File browser = tmp.newFolder("mozilla");
		new File(browser, "components").mkdir();
		new File(browser, "mozilla").createNewFile();
		File eclipse = tmp.newFolder("eclipse");
		new File(eclipse, "plugins").mkdir();
		new File(eclipse, "eclipse").createNewFile();
		Configuration config = ConfigurationManager.getDefaultConfig();
		config.getJvmList().setDirs(new File[] { jreB });
		// Index 1 is the jreB just set, since the read configuration finds the same options under
		// the name jreB.
		config.getJvmList().getJVM(1).setRunOptions("-Da=b c");
		config.getBrowserList().setDirs(new File[] { browser });
		config.getEclipseShellList().setDirs(new File[] { eclipse });
		config.setAsDefault(config.getJvmList().getJVM(1));
		config.setAsDefault(config.getBrowserList().getBrowser(0));
		ConfigurationManager.storeCurrentConfig();

		Configuration read = ConfigurationManager.getCurrentConfig(true);
		// getCurrentConfig(true) reads the file into a new object, so equal text proves the round
		// trip through the file and not a shared object.
		assertTrue(read != config);
		assertEquals(config.toString(), read.toString());
		assertEquals("-Da=b c", read.getJvmList().getJVM("jreB").getRunOptions());
		// A folder with components and a mozilla file counts as a Netscape-kind browser whose
		// command is mozilla.
		assertEquals("Netscape", read.getBrowserList().getBrowser(0).getKind());
		assertEquals("mozilla", read.getBrowserList().getBrowser(0).getCommand());
		assertEquals("jreB", read.getDefaults().getDefaultJVM());
	}

	@Test
	public void anUnreadableConfigurationFallsBackToTheDefault() throws Exception
	{
		// A folder where the file should be cannot be read as properties, so loading fails and the
		// default configuration is used.
		new File(CONFIG, "configuration.properties").mkdir();
		try
		{
			Thread start = new Thread() {
				public void run()
				{
					// The constructor shows a modal message, so it runs on its own thread while
					// answer closes the message.
					enabler = new Enabler();
				}
			};
			start.start();
			assertTrue(answer("OK").contains("The default configuration is used"));
			start.join();
			String list = Arrays.asList(jvmList()).toString();
			assertTrue(list, list.contains("(default)"));
		}
		finally
		{
			// Removes the folder even on failure, so later tests can write the file again.
			new File(CONFIG, "configuration.properties").delete();
		}
	}

	@Test
	public void searchesFindEachKindAndNothingElse() throws Exception
	{
		// A jre folder nested inside jreA is not listed as a JVM of its own.
		javaHome(jvms, "jreA/jre");
		// A bin/java without a lib folder is not a Java home.
		new File(jvms, "nolib/bin").mkdirs();
		new File(jvms, "nolib/bin/java").createNewFile();
		File firefox = new File(jvms, "apps/firefox");
		firefox.mkdirs();
		new File(firefox, "firefox").createNewFile();
		File eclipse = new File(jvms, "apps/eclipse");
		new File(eclipse, "plugins").mkdirs();
		new File(eclipse, "eclipse").createNewFile();
		// A plugins folder without an eclipse file is not an Eclipse shell.
		new File(jvms, "apps/pluginsonly/plugins").mkdirs();

		JVMList found = Search.doSearch(jvms.getPath());
		assertEquals(Arrays.asList(jreA.getName(), jreB.getName()),
				Arrays.asList(found.getJVM(0).getName(), found.getJVM(1).getName()));
		assertEquals(2, found.length());
		// A found JVM's path is its lib folder, not its home.
		assertEquals(new File(jreB, "lib").getPath(), found.getJVM("jreB").getPath());
		BrowserList browsers = SearchBrowsers.doSearch(jvms.getPath());
		assertEquals(1, browsers.length());
		assertEquals("Firefox", browsers.getBrowser(0).getKind());
		EclipseShellList shells = SearchEclipseShells.doSearch(jvms.getPath());
		assertEquals(1, shells.length());
		assertEquals(eclipse.getPath(), shells.getEclipseShell(0).getPath());
	}

	@Test
	public void aJavaHomeIsFoundFromItselfItsBinOrItsLib() throws Exception
	{
		File lib = new File(jreA, "lib");
		assertEquals(lib, JVM.validateFile(jreA));
		// A home, its bin or its lib all lead to the same lib folder; a folder that is none of
		// these gives null.
		assertEquals(lib, JVM.validateFile(new File(jreA, "bin")));
		assertEquals(lib, JVM.validateFile(lib));
		assertNull(JVM.validateFile(jvms));
	}

	@Test
	public void fieldChecksShowTheFirstFaultInTheBanner() throws Exception
	{
		configure();
		open();
		select(0);
		type("jdetails_path", tmp.getRoot() + "/none");
		// Checks run in order and the banner shows the first that fails: path, then empty command,
		// then a command missing from bin; with all valid it is null.
		assertEquals("The path is not a folder.", enabler.getErrorMessage());
		type("jdetails_path", jreA + "/lib");
		type("jdetails_runCommand", "");
		assertEquals("Enter a run command.", enabler.getErrorMessage());
		type("jdetails_runCommand", "javaw");
		assertEquals("The run command javaw is not in " + jreA + "/bin.", enabler.getErrorMessage());
		type("jdetails_runCommand", "java");
		assertNull(enabler.getErrorMessage());
	}

	@Test
	public void anEmptyOrDuplicateNameIsRefused() throws Exception
	{
		configure();
		open();
		select(1);
		type("jdetails_name", "");
		click("applyButton");
		// An empty name is refused and the field goes back to the stored name.
		assertTrue(answer("OK").contains("The name cannot be empty; it stays jreB."));
		assertEquals("jreB", ((JTextField) field(enabler, "jdetails_name")).getText());
		type("jdetails_name", "jreA");
		click("applyButton");
		assertTrue(answer("OK").contains("There is already a Java environment named jreA."));
		// Neither refusal reached the file, where jvm.1 is still jreB.
		assertEquals("jreB", stored().getProperty("jvm.1.name"));
	}

	@Test
	public void aJVMEnabledByAnotherVersionIsDisabledOnOpen() throws Exception
	{
		configure();
		FileWriter marker = new FileWriter(new File(jreB, "lib/.ftenabled"));
		// A marker recording a version other than this tool's counts as enabled by another
		// version.
		marker.write("version=0\n");
		marker.close();
		Thread start = new Thread() {
			public void run()
			{
				enabler = new Enabler();
			}
		};
		start.start();
		assertTrue(answer("OK").contains("was enabled by another version of the tools. It is disabled."));
		start.join();
		assertFalse(new File(jreB, "lib/.ftenabled").exists());
		// Only the other version's marker is removed; jreA's, written by this version in
		// configure(), stays.
		assertTrue(new File(jreA, "lib/.ftenabled").exists());
	}
}
