/*
 * Drives FtToolsProvider the way a host would: each test asks the provider for a service by name,
 * calls it, then polls the AWT window list until the expected window shows and checks what it
 * holds. A JFrame with one OK button is built on the event thread before each test, and every
 * window is disposed after it, so a window left by one test cannot satisfy another test's search.
 * The configuration folder is prepared once for the class. Verification points, maps and script
 * definitions go to a per-test temporary folder, and the remote-compare test finds the
 * comparator's second JVM through the process list.
 */
package com.ibm.rational.test.ft.tools.provider;

import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.RationalTestException;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.library.ui.ObjectLibrary;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.RecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.sys.graphical.Highlighter;
import com.bravoria.test.ft.ui.Display;
import com.bravoria.test.ft.ui.DisplayStatus;
import com.bravoria.test.ft.ui.jfc.InspectorFrame;
import com.bravoria.test.ft.ui.jfc.OmEditorWindow;
import com.bravoria.test.ft.ui.jfc.VerificationPointDataWindow;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.ibm.rational.test.ft.tools.interfaces.IClientDisplay;
import com.ibm.rational.test.ft.tools.interfaces.ICreateVP;
import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.ibm.rational.test.ft.tools.interfaces.IUnexpectedWindowTool;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.table.TableModel;

import org.eclipse.hyades.edit.datapool.Datapool;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The tools provider's services as a host asks for them (ToolsHost's path):
 * the display service's files, compares, inspector and highlight, the
 * keyword wizard and the object library, and the service names.
 */
public class FtToolsProviderTest
{
	/**
	 * Gives each test a fresh directory, deleted after it, for the .rftvp, .objmap and script
	 * files the tests write.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fails any test after 60 seconds, so a window that never shows or a call that blocks ends
	 * that test instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	static final File CONFIG = Gui.CONFIG;
	FtToolsProvider provider = new FtToolsProvider();
	/**
	 * JUnit 4 builds a new instance for each test, so each test gets its own provider and display
	 * service.
	 */
	IClientDisplay display = (IClientDisplay) provider.getService("Display");
	JFrame app;
	JButton ok;

	/** The configuration folder, with no environments enabled (an Enabler asks about any it cannot find). */
	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
		new File(CONFIG, "configuration.properties").delete();
		ConfigurationManager.getCurrentConfig(true);
	}

	/** The application under test: a frame with an OK button. */
	@Before
	public void application() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				app = new JFrame("Shop");
				ok = new JButton("OK");
				app.getContentPane().add(ok);
				// A fixed on-screen position gives the OK button a real screen location, which the
				// highlight test measures against.
				app.setBounds(100, 100, 300, 200);
				app.setVisible(true);
			}
		});
	}

	@After
	public void dispose() throws Exception
	{
		// Disposes every window, including those the provider's tools opened, so the showing()
		// searches in the next test start from nothing.
		onEdt(new Runnable() {
			public void run()
			{
				for (Window window : Window.getWindows())
					window.dispose();
			}
		});
	}

	/**
	 * Stores a verification point with the single property "text" = "OK" under the given name and
	 * returns its path; the name's extension is what Display looks at, as the unknown-type test
	 * shows.
	 */
	String vp(String name) throws Exception
	{
		MaskedPropertySet set = new MaskedPropertySet();
		set.addProperty("text", "OK", false);
		File file = new File(tmp.getRoot(), name);
		FtVerificationPointData.store(file.getPath(), new TestData(set));
		return file.getPath();
	}

	/**
	 * Polls Window.getWindows() up to 100 times, 50 ms apart, about 5 seconds in all, and returns
	 * the first showing window of the type; otherwise it fails with the class's simple name.
	 */
	static <T extends Window> T showing(Class<T> type) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	@Test
	public void eachServiceNameGivesItsTool()
	{
		// The 18 names each must give a non-null service.
		String[] names = { "AppConfigTool", "Display", "ScriptInsertCommand", "CreateTestObject", "CreateVP", "DatapoolDriver",
			"Enabler", "ObjectLibTool", "UnexpectedWindowTool", "ScriptInsertVP", "ClientObjectMap", "ExceptionDialog",
			"ObjectFinderDialog", "StartAppWizard", "VpDynamicDialog", "ToolbarDisplay", "GuiMonitor", "KeywordDisplay" };
		for (String name : names)
			assertNotNull(name, provider.getService(name));
		assertTrue(provider.getService("CreateVP") instanceof ICreateVP);
		assertTrue(provider.getService("StartAppWizard") instanceof StartAppDialog);
		// The lookup is case-sensitive: "display" is not "Display" and gives null rather than an
		// exception.
		assertNull(provider.getService("display"));
		try
		{
			// A null name must throw NullPointerException.
			provider.getService(null);
			fail();
		}
		catch (NullPointerException e)
		{
			// as the code says
		}
	}

	@Test
	public void displayOpensAVpAndBringsItForwardAgain() throws Exception
	{
		String file = vp("Order.check.base.rftvp");
		display.callStaticDisplay(file, null, false, null, null);
		VerificationPointDataWindow window = showing(VerificationPointDataWindow.class);
		// The second call on the same file returns a status whose "display" field, read by
		// reflection, is the window already open, and no second window appears.
		DisplayStatus again = display.callStaticDisplay(file, null, false, null, null);
		assertSame(window, field(again, "display"));
		assertEquals(1, Arrays.stream(Frame.getFrames()).filter(f -> f instanceof VerificationPointDataWindow && f.isShowing()).count());
	}

	@Test
	public void displayOpensAMapInTheEditor() throws Exception
	{
		ObjectMap.store(new ObjectMap(null), new File(tmp.getRoot(), "shop.objmap"));
		// The relative map name is resolved against the datastore given as the second argument, so
		// the editor reports the joined path.
		display.callStaticDisplay("shop.objmap", tmp.getRoot().getPath(), true, null, null);
		assertEquals(new File(tmp.getRoot(), "shop.objmap").getPath(), showing(OmEditorWindow.class).getFileName());
	}

	@Test
	public void displayRefusesAFileOfAnUnknownType() throws Exception
	{
		try
		{
			display.callStaticDisplay(tmp.newFile("notes.txt").getPath(), null, false, null, null);
			fail();
		}
		catch (RationalTestException e)
		{
			// The type in the message is the part after the last dot: "notes.txt" gives "txt".
			assertEquals("Files of type \"txt\" cannot be displayed.", e.getMessage());
		}
	}

	/** The command line of the process running the comparator's main for these files, or null. */
	public static String comparatorProcess(String files) throws Exception
	{
		// "ps -eo pid,args" prints each process's id, then its command line; the id in the first
		// column is what kill receives below.
		Process ps = new ProcessBuilder("ps", "-eo", "pid,args").start();
		try (BufferedReader lines = new BufferedReader(new InputStreamReader(ps.getInputStream())))
		{
			return lines.lines().filter(l -> l.contains("JavaCommandLine") && l.contains(files)).findFirst().orElse(null);
		}
	}

	@Test
	public void remoteCompareRunsTheComparatorInASecondJvm() throws Exception
	{
		final File logs = tmp.newFolder("shop_logs", "run1");
		FtVerificationPointData.store(new File(logs, "exp.rftvp").getPath(), new TestData(new MaskedPropertySet()));
		FtVerificationPointData.store(new File(logs, "act.rftvp").getPath(), new TestData(new MaskedPropertySet()));
		// The compare runs on its own thread so this thread can watch the process list while the
		// call is under way; the join at the end waits at most 10 seconds.
		Thread host = new Thread(() -> Display.remoteCompare(logs.getPath(), null, "exp.rftvp", "act.rftvp"));
		host.start();
		// the datastore is the log folder's ancestor without "_logs"
		String files = new File(tmp.getRoot(), "shop") + " null " + new File(logs, "exp.rftvp");
		String jvm = null;
		// Polls up to 100 times, 100 ms apart; with a temporary root /t the matched text is
		// "/t/shop null /t/shop_logs/run1/exp.rftvp".
		for (int i = 0; i < 100 && jvm == null; i++, Thread.sleep(100))
			jvm = comparatorProcess(files);
		assertNotNull(jvm);
		Thread.sleep(3000);
		// Three seconds later the same command line must still be listed.
		assertNotNull("the comparator stays open", comparatorProcess(files));
		// ps pads the id with leading spaces, so trimming first makes token 0 of the split the id.
		new ProcessBuilder("kill", jvm.trim().split(" ")[0]).start().waitFor();
		host.join(10000);
	}

	@Test
	public void inspectorShowsTheApplicationsObjectsOnce() throws Exception
	{
		DisplayStatus status = display.callStaticRunTestObjectInspectorTool();
		InspectorFrame inspector = showing(InspectorFrame.class);
		JTree tree = find(inspector.getContentPane(), JTree.class);
		// The tree root's first child is the application frame, shown as its title and class.
		assertEquals("Frame: Shop (javax.swing.JFrame)", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());
		// A second request must reuse the open inspector instead of showing another.
		display.callStaticRunTestObjectInspectorTool();
		assertEquals(1, Arrays.stream(Frame.getFrames()).filter(f -> f instanceof InspectorFrame && f.isShowing()).count());
	}

	@Test
	public void highlightFlashesTheMappedObjectsBounds() throws Exception
	{
		ObjectMap map = new ObjectMap(new File(tmp.getRoot(), "shop.objmap"));
		TestObjectManager manager = new TestObjectManager();
		// Wraps the OK button, caches it and adds it to the map; the map and a definition that
		// names it "okButton" by its id and role are then stored where the highlight call looks
		// them up by datastore and script.
		IMappedTestObject mto = manager.addObjectToMap(manager.createCachedTestObject(new GuiTestObject(ok)), map, false, false, false, false);
		ObjectMap.store(map, map.getFile());
		ScriptDefinition sd = new ScriptDefinition("Order", "shop.objmap");
		sd.addTestObjectName("okButton", mto.getId(), mto.getRole());
		ScriptDefinition.store(sd, ScriptDefinition.getFile(tmp.getRoot().getPath(), "Order"));
		display.callStaticHighlight(tmp.getRoot().getPath(), "Order", "okButton", null, false);
		Rectangle button = new Rectangle(ok.getLocationOnScreen(), ok.getSize());
		// Polls more often than showing(), 100 times at 20 ms, about 2 seconds.
		for (int i = 0; i < 100; i++)
		{
			for (Window window : Window.getWindows())
			{
				// A highlight window is recognized as a showing JWindow whose name equals
				// Highlighter.STANDIN.
				if (window instanceof JWindow && Highlighter.STANDIN.equals(window.getName()) && window.isShowing())
				{
					Rectangle top = window.getBounds();
					// The window found sits directly above the button: its bottom edge meets the
					// button's top, so a button at y = 130 and a window 3 high put the window at y
					// = 127.
					assertEquals(button.y - top.height, top.y);
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("no highlight showed");
	}

	@Test
	public void earlierToolsOpenTheirWindows() throws Exception
	{
		// the Enabler refuses to start beside the application-configuration tool, so it goes first
		SpyMemory.delete("AppConfigTool_Started");
		((IEnabler) provider.getService("Enabler")).callStaticOpen(null, true);
		showing(com.bravoria.test.ft.enabler.Enabler.class);
		((IUnexpectedWindowTool) provider.getService("UnexpectedWindowTool")).callStaticOpen(true);
		showing(com.bravoria.test.ft.activewindow.ui.UnexpectedWindow.class);
		((Window) provider.getService("AppConfigTool")).setVisible(true);
		// This service is itself a Window, so it is shown with setVisible and not through an open
		// call.
		showing(com.bravoria.test.ft.config.AppConfigTool.class);
	}

	@Test
	public void keywordDisplayOpensTheKeywordDatapoolWizard() throws Exception
	{
		// Writes one keyword column, "user", into the shared configuration folder; the finally
		// block deletes it so later tests never see it.
		Files.write(new File(CONFIG, "keywordcolumns.txt").toPath(), Arrays.asList("user"));
		try
		{
			RecordToolbar toolbar = new RecordToolbar(new ScriptDefinition("Order", "shop.objmap"),
				new Datapool(tmp.newFile("Order.dp"), new String[] { "qty" }));
			// Opens the wizard on the event thread with the application frame as parent; dialog()
			// then finds it.
			onEdt(() -> ((KeywordDisplay) provider.getService("KeywordDisplay")).openDatapoolWizard(toolbar, app));
			JTable table = find(dialog(), JTable.class);
			assertEquals("Datapool Column", table.getColumnName(3));
			// Asks column 3's editor for its component at row 0 to read the choices it offers.
			JComboBox combo = (JComboBox) table.getColumnModel().getColumn(3).getCellEditor().getTableCellEditorComponent(table, null, false, 0, 3);
			// The combo lists the datapool's own column "qty" at index 0, then the keyword column
			// "user" from the file at index 1.
			assertEquals("qty", combo.getItemAt(0));
			assertEquals("user", combo.getItemAt(1));
		}
		finally
		{
			new File(CONFIG, "keywordcolumns.txt").delete();
		}
	}

	@Test
	public void objectLibraryShowsTheRecognitionPropertiesWithTheirWeights() throws Exception
	{
		onEdt(() -> ((ObjectLibrary) provider.getService("ObjectLibTool")).showProperties(new GuiTestObject(ok)));
		// The properties window is found by its title, "Recognition Properties - " followed by the
		// component's class name, through the title-matching overload.
		TableModel model = find(showing(JFrame.class, "Recognition Properties - javax.swing.JButton").getContentPane(), JTable.class).getModel();
		// ".class" once, in its own first row
		assertEquals("text", model.getValueAt(1, 1));
		// Column 0 holds the checkbox, column 1 the property name and column 2 the weight as text:
		// "text" is checked with weight "100".
		assertEquals(Boolean.TRUE, model.getValueAt(1, 0));
		assertEquals("100", model.getValueAt(1, 2));
		// The next row is unchecked with weight "0".
		assertEquals(Boolean.FALSE, model.getValueAt(2, 0));
		assertEquals("0", model.getValueAt(2, 2));
	}

	/**
	 * Ignores the type argument: it matches Frame.getFrames() by title alone and casts the match
	 * to JFrame, polling about 5 seconds like the other overload.
	 */
	static JFrame showing(Class<JFrame> type, String title) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			for (Frame frame : Frame.getFrames())
			{
				if (frame.isShowing() && title.equals(frame.getTitle()))
					return (JFrame) frame;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	@Test
	public void valueManagerProvidersHandBackTheirClassLoader()
	{
		// Both providers must return a class loader.
		assertNotNull(new GraphicalValueManagerProvider().getPluginClassLoader());
		assertNotNull(new GraphicsValueManagerProvider().getPluginClassLoader());
	}
}
