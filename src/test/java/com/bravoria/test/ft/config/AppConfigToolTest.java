/*
 * Works the application-configuration tool as a user would: open() shows it on the event thread,
 * add() presses Add and takes the WizardDialog and its wizard, and click() and finish() press
 * wizard buttons found by their label text. Files the wizard is pointed at come from a
 * TemporaryFolder, and setUp deletes applications.properties so the list starts empty; each wizard
 * test ends by reading the name the tool selects, which comes from the file name without its
 * extension or, for a URL, from the URL itself. The rest of the tests call
 * Application.validateApp, the file filters and ApplicationList directly, without a window.
 */
package com.bravoria.test.ft.config;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.button;
import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.noDialog;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.Message;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.ListModel;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The application-configuration tool's jobs, through its Add wizard as a
 * user works it, and the rules of applications, filters and the list.
 */
public class AppConfigToolTest
{
	static final File CONFIG = Gui.CONFIG;

	/**
	 * Holds the per-test files; their names become the listed names, for example Shop.jar lists as
	 * Shop.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Set on the event thread by open(); add() also sets wizardDialog, which click() and finish()
	 * need.
	 */
	AppConfigTool tool;
	WizardDialog wizardDialog;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@Before
	public void setUp() throws Exception
	{
		new File(CONFIG, "applications.properties").delete();
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes every window, so a wizard or message dialog left by a failed test cannot block
		// the next one.
		onEdt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	void open() throws Exception
	{
		onEdt(() -> {
			tool = new AppConfigTool();
			tool.setVisible(true);
		});
	}

	/** Opens the tool and its Add wizard, and returns the wizard. */
	AddAppWizard add() throws Exception
	{
		open();
		press(tool.addButton);
		// dialog() is taken to return the wizard dialog that Add opened.
		wizardDialog = (WizardDialog) dialog();
		return (AddAppWizard) wizardDialog.getCurrentPage().getWizard();
	}

	void click(String key) throws Exception
	{
		// The button is found by its label, built from the message key, so the test follows the
		// texts in the tool's messages.
		onEdt(() -> button(wizardDialog, Message.fmt(key)).doClick());
	}

	/** Presses Finish and waits for the wizard to close. */
	void finish() throws Exception
	{
		press(button(wizardDialog, Message.fmt("wizarddialog.finish")));
		// Finish returns before the dialog closes; noDialog waits until it has, so the list can be
		// read afterwards.
		noDialog();
	}

	String[] listed()
	{
		ListModel<String> model = tool.a_listOfApps.getModel();
		String[] names = new String[model.getSize()];
		for (int i = 0; i < names.length; i++)
			names[i] = model.getElementAt(i);
		return names;
	}

	File file(String name) throws Exception
	{
		// newFile creates an empty file and fails if the name already exists in the folder.
		return tmp.newFile(name);
	}

	@Test
	public void addsAJavaJarPickedByBrowse() throws Exception
	{
		File jar = file("Shop.jar");
		AddAppWizard wizard = add();
		click("wizarddialog.next");
		// Next from the first page goes to the Java page, so Java is the kind preselected on the
		// kind page.
		assertTrue(wizardDialog.getCurrentPage() == wizard.addJavaAppPage);
		press(wizard.addJavaAppPage.browseButton);
		// The chooser opens asynchronously, so the test polls every 50 ms; only the Timeout rule
		// bounds this loop.
		while (find(dialog(), JFileChooser.class) == null)
			Thread.sleep(50);
		JFileChooser chooser = find(dialog(), JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(jar);
			chooser.approveSelection();
		});
		finish();
		assertEquals("Shop", tool.a_listOfApps.getSelectedValue());
	}

	@Test
	public void addsAnHtmlApplicationByUrl() throws Exception
	{
		AddAppWizard wizard = add();
		click("selectappkindpage.app_kind.html");
		click("wizarddialog.next");
		onEdt(() -> wizard.addHtmlAppPage.pathText.setText("http://example.org/shop/"));
		finish();
		assertEquals("http://example.org/shop/", tool.a_listOfApps.getSelectedValue());
	}

	@Test
	public void addsAnHtmlApplicationByFile() throws Exception
	{
		File page = file("start.html");
		AddAppWizard wizard = add();
		click("selectappkindpage.app_kind.html");
		click("wizarddialog.next");
		click("addhtmlapp.url_type.local");
		onEdt(() -> wizard.addHtmlAppPage.pathText.setText(page.getPath()));
		finish();
		assertEquals("start", tool.a_listOfApps.getSelectedValue());
	}

	@Test
	public void addsAnExecutable() throws Exception
	{
		File script = file("run.sh");
		script.setExecutable(true);
		AddAppWizard wizard = add();
		// The executable kind has a separate button, and label key, on Windows and on other
		// systems.
		click(OperatingSystem.isWindows() ? "selectappkindpage.app_kind.executable.windows"
			: "selectappkindpage.app_kind.executable.unix");
		click("wizarddialog.next");
		onEdt(() -> wizard.addExecutableAppPage.pathText.setText(script.getPath()));
		finish();
		assertEquals("run", tool.a_listOfApps.getSelectedValue());
	}

	@Test
	public void addsAFlexApplicationByUrl() throws Exception
	{
		AddAppWizard wizard = add();
		onEdt(() -> {
			// Shown directly with showPage instead of through the kind page, which on some systems
			// offers no Flex button.
			wizardDialog.showPage(wizard.addFlexAppPage);
			wizard.addFlexAppPage.addURLRadioButton.doClick();
			wizard.addFlexAppPage.URLText.setText("http://example.org/flex/Store.swf");
		});
		finish();
		assertEquals("Store", tool.a_listOfApps.getSelectedValue());
	}

	@Test
	public void kindPageOffersNoSapOrFlexOffWindows() throws Exception
	{
		// Skipped on Windows, where the kind page shows these buttons.
		Assume.assumeFalse(OperatingSystem.isWindows());
		SelectAppKindPage page = (SelectAppKindPage) add().selectAppKindPage;
		// A button with no parent was never added to the page.
		assertNull(page.sapButton.getParent());
		assertNull(page.flexButton.getParent());
		assertNotNull(page.htmlButton.getParent());
	}

	@Test
	public void helpShowsTheStandInPage() throws Exception
	{
		add();
		press(button(wizardDialog, Message.fmt("wizarddialog.help")));
		assertTrue(answer("OK").contains("AddAppDB.htm"));
	}

	@Test
	public void refusesAFileOfTheWrongKind() throws Exception
	{
		File notes = file("notes.txt");
		AddAppWizard wizard = add();
		click("wizarddialog.next");
		onEdt(() -> wizard.addJavaAppPage.pathText.setText(notes.getPath()));
		press(button(wizardDialog, Message.fmt("wizarddialog.finish")));
		// A .txt file on the Java page is refused with the Java page's error, the wizard stays
		// open, and nothing is listed.
		assertTrue(answer("OK").contains(Message.fmt("addjavaapppage.err1")));
		assertTrue(wizardDialog.isShowing());
		assertEquals(0, listed().length);
	}

	@Test
	public void listsTheStoredApplicationsWhileMarked() throws Exception
	{
		ApplicationList list = new ApplicationList();
		list.add(new File[] { file("b.jar"), file("A.html") });
		list.store();
		open();
		// Names are listed sorted and without extensions: A before b.
		assertEquals(Arrays.asList("A", "b"), Arrays.asList(listed()));
		assertNotNull(SpyMemory.locate("AppConfigTool_Started"));
		onEdt(() -> tool.dispose());
		// An empty task run after dispose waits until what dispose queued on the event thread has
		// run, so the started marker is already removed.
		onEdt(() -> {
		});
		assertNull(SpyMemory.locate("AppConfigTool_Started"));
	}

	@Test
	public void validateAppTellsTheKindByTheFile() throws Exception
	{
		File dir = tmp.getRoot();
		File script = file("go");
		script.setExecutable(true);
		String[] names = { "a.jar", "A.CLASS", "a.htm", "a.html", "a.mxml", "a.as", "a.swf", "a.swc", "saplogon.exe", "go", "a.txt" };
		String[] kinds = { "java", "java", "html", "html", "flex", "flex", "flex", "flex", "sap",
			OperatingSystem.isWindows() ? "none" : "executable", "none" };
		// The message is the file name, so a failure shows which case broke; the extension test
		// ignores case (A.CLASS), and go counts as executable only off Windows.
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], kinds[i], Application.validateApp(dir, names[i]));
	}

	@Test
	public void filtersShowFoldersAndTheirFiles() throws Exception
	{
		FileFilter[] filters = { new MyFileFilter_a(), new MyFileFilter_a_html(), new MyFileFilter_a_sap(),
			new MyFileFilter_a_flexCompileTime(), new MyFileFilter_a_flexRuntime(), new MyFileFilter_a_flexLibs() };
		String[] accepted = { "x.jar x.class", "x.html x.HTM", "x.exe", "x.mxml x.as", "x.swf", "x.swc" };
		for (int i = 0; i < filters.length; i++)
		{
			// Every filter accepts folders, so the chooser can still browse into them.
			assertTrue(filters[i].accept(tmp.getRoot()));
			assertFalse(filters[i].accept(new File("x.txt")));
			for (String name : accepted[i].split(" "))
				assertTrue(name, filters[i].accept(new File(name)));
		}
		// The exe filter accepts a .sh file only off Windows.
		assertEquals(!OperatingSystem.isWindows(), new MyFileFilter_a_exe().accept(new File("x.sh")));
	}

	@Test
	public void listKeepsItsOrderAndFieldsAcrossAStore() throws Exception
	{
		ApplicationList list = new ApplicationList();
		Application web = new Application();
		web.setName("beta");
		web.setKind("html");
		web.setPath("http://example.org/");
		web.setCommand("go");
		web.setWorkingDir("/w");
		assertEquals(0, list.add(web));
		ApplicationList more = new ApplicationList();
		more.add(new File[] { file("Alpha.jar") });
		assertEquals(0, list.add(more));
		// Adding the same list a second time gives -1, the result for a refused duplicate.
		assertEquals(-1, list.add(more));
		list.store();

		ApplicationList read = new ApplicationList();
		read.load();
		assertEquals(Arrays.asList("Alpha", "beta"), Arrays.asList(read.getFileListSorted()));
		// After store and load, the read list still knows beta, so adding it again is refused and
		// the count stays 2.
		assertEquals(-1, read.add(web));
		assertEquals(2, read.getFileListSorted().length);
	}

	@Test
	public void typingTheMainSourceOfALocalFlexApplicationNamesItsPage() throws Exception
	{
		File out = tmp.newFolder("out");
		AddFlexAppConfigPage page = add().addFlexAppConfigPage;
		onEdt(() -> {
			wizardDialog.showPage(page);
			page.localAppRadioButton.doClick();
			page.swfTargetText.setText(out.getPath());
			page.mainApplicationPathText.setText(out.getPath() + File.separator + "Main");
		});
		// Typing the main source fills the web page field with the main file's name plus .html,
		// inside the SWF target folder.
		assertEquals(new File(out, "Main.html").getPath(), page.webAppURLText.getText());
	}

}
