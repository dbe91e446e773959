/*
 * Opens the comparator window through the display service on a script's expected and actual VPs
 * and works it through performAction commands as a user would: stepping through differences,
 * loading the baseline, masking, saving, replacing and closing. The @Before writes a script
 * definition and three properties VPs, baseline and expected alike and actual differing in enabled
 * and text, and open takes the showing comparator window among the frames. Tests of table, list
 * and image VPs dispose that window and reopen it on their own files. Loading and replacing run on
 * the window's own threads, so tests poll with short sleeps that stay under the timeout rule.
 */
package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.Display;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataList;
import com.bravoria.test.ft.vp.impl.TestDataTableData;
import com.ibm.rational.test.ft.tools.interfaces.IClientDisplay;
import com.ibm.rational.test.ft.tools.provider.FtToolsProvider;
import com.ibm.rational.test.ft.tools.provider.FtToolsProviderTest;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The comparator window as the display service opens it for a properties VP
 * with a baseline: its differences, masks, replace and closing with edits.
 */
public class VerificationPointComparatorWindowTest
{
	/**
	 * Holds the datastore: the script definition, the three VP files and any images.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fails a test after 60 seconds, for example one stuck polling.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * The comparator that open found; every command acts on it and close disposes it.
	 */
	VerificationPointComparatorWindow window;
	/**
	 * The properties table of the sheet the window opens on; the difference steps move its
	 * selection.
	 */
	JTable table;
	/**
	 * Full path of the baseline file, which saves and replaces write.
	 */
	String baseline;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	/**
	 * A properties VP with four unmasked properties; the sheet lists them by name, so enabled is
	 * row 0 and text row 2.
	 */
	static TestData vp(String enabled, String text)
	{
		MaskedPropertySet set = new MaskedPropertySet();
		set.addProperty("enabled", enabled, false);
		set.addProperty("name", "okButton", false);
		set.addProperty("text", text, false);
		set.addProperty("visible", "true", false);
		return new TestData(set);
	}

	/**
	 * Loads the file and gives its property set; a VP of another kind fails the cast.
	 */
	static MaskedPropertySet stored(String file)
	{
		return (MaskedPropertySet) ((TestData) FtVerificationPointData.load(file)).getData();
	}

	@Before
	public void compare() throws Exception
	{
		File ds = tmp.getRoot();
		// The VP belongs to script Order, whose definition is stored where getFile places it in
		// the datastore.
		ScriptDefinition.store(new ScriptDefinition("Order", "shop.objmap"), ScriptDefinition.getFile(ds.getPath(), "Order"));
		// Kept as a full path here, while compare gets it relative to the datastore.
		baseline = new File(ds, "resources/Order.check.base.rftvp").getPath();
		FtVerificationPointData.store(baseline, vp("true", "OK"));
		FtVerificationPointData.store(new File(ds, "exp.rftvp").getPath(), vp("true", "OK"));
		FtVerificationPointData.store(new File(ds, "act.rftvp").getPath(), vp("false", "Cancel"));
		open();
		MetadataComparatorSheet meta = (MetadataComparatorSheet) field(window, "metaComparatorSheet");
		// The property table is the view of the scroll pane that is the second child of the
		// sheet's data component.
		table = (JTable) ((JScrollPane) ((java.awt.Container) meta.getDataPropertyComponent(false)).getComponent(1)).getViewport()
			.getView();
	}

	void open() throws Exception
	{
		File ds = tmp.getRoot();
		IClientDisplay display = (IClientDisplay) new FtToolsProvider().getService("Display");
		// Baseline path, then the expected and actual files.
		display.compare(ds.getPath(), "resources/Order.check.base.rftvp", new File(ds, "exp.rftvp").getPath(),
			new File(ds, "act.rftvp").getPath());
		// Earlier windows are disposed and no longer showing, so this picks the new one.
		for (Frame frame : Frame.getFrames())
		{
			if (frame instanceof VerificationPointComparatorWindow && frame.isShowing())
				window = (VerificationPointComparatorWindow) frame;
		}
	}

	@After
	public void close() throws Exception
	{
		window.dispose();
	}

	/**
	 * Runs a menu command on the event thread and waits for it.
	 */
	void act(final String command) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				window.performAction(command, null);
			}
		});
	}

	@Test
	public void stepsThroughTheTwoDifferences() throws Exception
	{
		// enabled and text differ, rows 0 and 2; name, row 1, matches, so every step lands on 0 or
		// 2.
		act("Diff.Last");
		assertEquals(2, table.getSelectedRow());
		act("Diff.First");
		assertEquals(0, table.getSelectedRow());
		act("Diff.Next");
		assertEquals(2, table.getSelectedRow());
		act("Diff.Previous");
		assertEquals(0, table.getSelectedRow());
	}

	@Test
	public void loadsTheBaselineMasksAllAndSaves() throws Exception
	{
		// the window opens on expected against actual; the baseline is loaded to edit it
		loadBaseline();
		// Uncheck masks every property, enabled and text among them, and Save writes that to the
		// baseline file.
		act("Edit.Uncheck");
		act("File.Save");
		assertTrue(stored(baseline).getProperty("enabled").getMasked());
		assertTrue(stored(baseline).getProperty("text").getMasked());
	}

	/**
	 * Polls up to 100 times 50 ms for the sheet's left data to be the window's baseline and the
	 * split pane to show the sheet's data; it ends quietly if neither comes, leaving the asserts
	 * to fail.
	 */
	void loadBaseline() throws Exception
	{
		// the window loads it on a thread of its own; the sheet's component is read, not made, while it does
		act("File.Baseline");
		MetadataComparatorSheet meta = (MetadataComparatorSheet) field(window, "metaComparatorSheet");
		javax.swing.JSplitPane split = (javax.swing.JSplitPane) field(window, "splitPane1");
		for (int i = 0; i < 100 && (meta.getLeftTestData() != field(window, "vpBaseData")
			|| split.getRightComponent() != field(meta, "dataComponent")); i++)
			Thread.sleep(50);
	}

	/**
	 * Rows numbered 0, 1, ... in Id, with no key columns.
	 */
	static com.bravoria.test.ft.vp.impl.TestDataTable table(String... names)
	{
		com.bravoria.test.ft.vp.impl.TestDataTable table = new com.bravoria.test.ft.vp.impl.TestDataTable(new Object[] { "Id", "Name" }, null);
		for (int i = 0; i < names.length; i++)
			((TestDataTableData) table.getData()).addRow(new Object[] { "" + i, names[i] });
		return table;
	}

	@Test
	public void aTableVpMarksStepsAndSavesItsComparedRegion() throws Exception
	{
		window.dispose();
		File ds = tmp.getRoot();
		FtVerificationPointData.store(baseline, table("Apple", "Pear"));
		FtVerificationPointData.store(new File(ds, "exp.rftvp").getPath(), table("Apple", "Pear"));
		// Actual changes Pear to Plum in row 1 and adds Fig as row 2.
		FtVerificationPointData.store(new File(ds, "act.rftvp").getPath(), table("Apple", "Plum", "Fig"));
		open();
		TestDataTableComparator comparator = (TestDataTableComparator) ((MetadataComparatorSheet) field(window,
			"metaComparatorSheet")).getDataPropertyComponent(false);
		JTable right = (JTable) field(field(comparator, "right"), "table");
		act("Diff.Last");
		// The last difference is the added row's Name cell, the first is Plum's.
		assertEquals("2 1", right.getSelectedRow() + " " + right.getSelectedColumn());
		act("Diff.First");
		assertEquals("1 1", right.getSelectedRow() + " " + right.getSelectedColumn());
		loadBaseline();
		// After the baseline loads, the left side is an editable sheet on it.
		final TestDataTable left = (TestDataTable) field(((MetadataComparatorSheet) field(window, "metaComparatorSheet"))
			.getDataPropertyComponent(false), "left");
		onEdt(new Runnable() {
			public void run()
			{
				((JTable) SheetRulesTest.fieldOf(left, "table")).changeSelection(0, 0, false, false);
				left.updateComparisonRegion();
			}
		});
		act("File.Save");
		com.bravoria.test.ft.vp.impl.TestDataTable saved = (com.bravoria.test.ft.vp.impl.TestDataTable) FtVerificationPointData.load(baseline);
		assertEquals("Id", saved.getComparisonRegions()[0].getColumn().getHeader());
	}

	/**
	 * A list VP of unmasked elements.
	 */
	static TestDataList list(String... names)
	{
		TestDataElementList list = new TestDataElementList();
		for (String name : names)
			list.add(new TestDataElement(name, false));
		return new TestDataList(list);
	}

	@Test
	public void aListVpStepsToTheUnmatchedElementAndSavesTheMasks() throws Exception
	{
		window.dispose();
		File ds = tmp.getRoot();
		FtVerificationPointData.store(baseline, list("Apple", "Banana", "Cherry"));
		FtVerificationPointData.store(new File(ds, "exp.rftvp").getPath(), list("Apple", "Banana", "Cherry"));
		// Only the middle element differs, so the first difference is row 1.
		FtVerificationPointData.store(new File(ds, "act.rftvp").getPath(), list("Apple", "Blueberry", "Cherry"));
		open();
		loadBaseline();
		act("Diff.First");
		JTable list = (JTable) field(((MetadataComparatorSheet) field(window, "metaComparatorSheet")).getDataPropertyComponent(false),
			"table");
		assertEquals(1, list.getSelectedRow());
		// Uncheck masks all three elements, not just the selected one.
		act("Edit.Uncheck");
		act("File.Save");
		TestDataElementList saved = (TestDataElementList) ((TestData) FtVerificationPointData.load(baseline)).getData();
		assertTrue(saved.getElement(0).getMasked() && saved.getElement(1).getMasked() && saved.getElement(2).getMasked());
	}

	/**
	 * True once the baseline holds the actual's text Cancel; false while loading it throws.
	 */
	boolean replaced()
	{
		try
		{
			return "Cancel".equals(stored(baseline).getProperty("text").getValue());
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	@Test
	public void replacesTheBaselineWithTheActual() throws Exception
	{
		act("File.Replace");
		// the replace writes the file on a thread of its own
		for (int i = 0; i < 100 && !replaced(); i++)
			Thread.sleep(50);
		assertEquals("false", stored(baseline).getProperty("enabled").getValue());
		assertEquals("Cancel", stored(baseline).getProperty("text").getValue());
	}

	@Test
	public void closingWithEditsAsksToSave() throws Exception
	{
		act("Diff.First");
		act("Edit.Uncheck");
		// Exit asks in a modal dialog, so it is queued rather than waited on, leaving this thread
		// free to answer No.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run()
			{
				window.performAction("File.Exit", null);
			}
		});
		assertTrue(answer("No").contains("unsaved changes"));
		assertFalse(window.isShowing());
		// No closes the window without saving, so the mask never reaches the file.
		assertFalse(stored(baseline).getProperty("enabled").getMasked());
	}

	/** An image VP whose image file is that wide. */
	TestDataBufferedImage image(String name, int width) throws Exception
	{
		File png = new File(tmp.getRoot(), name + ".png");
		// A black image 10 pixels high.
		ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		return new TestDataBufferedImage(png.getPath());
	}

	/** Opens the comparator anew on image VPs: baseline and expected 30 wide, actual 40. */
	void openImageVps() throws Exception
	{
		window.dispose();
		File ds = tmp.getRoot();
		FtVerificationPointData.store(baseline, image("base", 30));
		FtVerificationPointData.store(new File(ds, "exp.rftvp").getPath(), image("exp", 30));
		FtVerificationPointData.store(new File(ds, "act.rftvp").getPath(), image("act", 40));
		open();
	}

	@Test
	public void anImageVpShowsTheExpectedAndActualImagesSideBySide() throws Exception
	{
		openImageVps();
		// The expected side shows 30, while the actual side's label shows 40.
		assertEquals(30, shownBaselineWidth());
		SideBySideComparator images = (SideBySideComparator) ((MetadataComparatorSheet) field(window, "metaComparatorSheet"))
			.getDataPropertyComponent(false);
		assertEquals(40, Gui.find((java.awt.Container) images.getComponent(1), JLabel.class).getIcon().getIconWidth());
	}

	@Test
	public void replacingAnImageVpPutsTheActualImageInTheBaselinesFile() throws Exception
	{
		openImageVps();
		act("File.Replace");
		// the replace runs on a thread of its own, then the window shows the baseline anew
		for (int i = 0; i < 100 && shownBaselineWidth() != 40; i++)
			Thread.sleep(50);
		assertEquals(40, shownBaselineWidth());
		File png = new File(tmp.getRoot(), "base.png");
		// base.png now holds the actual's pixels, and the VP still names that same file.
		assertEquals(40, ImageIO.read(png).getWidth());
		assertEquals(png.getPath(), ((TestDataBufferedImage) FtVerificationPointData.load(baseline)).getFullImageFileName());
	}

	/**
	 * Width of the label that find gives first in the side-by-side component, the baseline side.
	 */
	int shownBaselineWidth() throws Exception
	{
		SideBySideComparator images = (SideBySideComparator) ((MetadataComparatorSheet) field(window, "metaComparatorSheet"))
			.getDataPropertyComponent(false);
		return Gui.find(images, JLabel.class).getIcon().getIconWidth();
	}

	@Test
	public void remoteCompareTakesARelativeLogFolder() throws Exception
	{
		// The logs are in shop_logs/run1 with a shop folder beside them, passed relative to the
		// working directory.
		final File logs = tmp.newFolder("shop_logs", "run1");
		tmp.newFolder("shop");
		FtVerificationPointData.store(new File(logs, "exp.rftvp").getPath(), vp("true", "OK"));
		FtVerificationPointData.store(new File(logs, "act.rftvp").getPath(), vp("false", "OK"));
		final String relative = new File("").getAbsoluteFile().toPath().relativize(logs.toPath()).toString();
		// remoteCompare may not return while the second JVM runs, so it gets its own daemon
		// thread.
		Thread host = new Thread(new Runnable() {
			public void run()
			{
				Display.remoteCompare(relative, null, "exp.rftvp", "act.rftvp");
			}
		});
		host.setDaemon(true);
		host.start();
		// the second JVM starts in the log folder, so it is given the files from the root
		String files = new File(tmp.getRoot(), "shop") + " null " + new File(logs, "exp.rftvp");
		String jvm = null;
		// Polls up to 100 times 100 ms for a running comparator whose command line holds those
		// files; the line starts with its process ID.
		for (int i = 0; i < 100 && jvm == null; i++, Thread.sleep(100))
			jvm = FtToolsProviderTest.comparatorProcess(files);
		assertNotNull(jvm);
		// Ends the second JVM with kill on its process ID, then waits for the host thread at most
		// 10 seconds.
		new ProcessBuilder("kill", jvm.trim().split(" ")[0]).start().waitFor();
		host.join(10000);
	}
}
