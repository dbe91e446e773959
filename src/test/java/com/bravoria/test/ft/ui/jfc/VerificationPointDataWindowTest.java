/*
 * Opens a stored baseline in the VP data window as the display does and works each kind of sheet
 * as a user would: properties, lists, tables, images and a test object's data, plus the value
 * editors and the prompt to save. open stores a VP to vp.rftvp in the temporary folder, and reopen
 * loads that file and shows a new window on the event thread, so reopening after save shows what
 * the file kept. Edits go through the sheets' own actions and cell editors on the event thread;
 * anything that opens a modal dialog is queued with later so the test thread can answer it through
 * the Gui helpers. tearDown disposes every window, so no window or dialog stays for the next test.
 */
package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.button;
import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static com.bravoria.test.ft.Gui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.object.map.MappedTestObject;
import com.bravoria.test.ft.script.NetCheckedState;
import com.bravoria.test.ft.script.State;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.PropertyWeight;
import com.bravoria.test.ft.value.RecognitionIndex;
import com.bravoria.test.ft.value.RecognitionString;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.value.jfc.RectangleDisplay;
import com.bravoria.test.ft.vp.ITestDataTableRegion;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataList;
import com.bravoria.test.ft.vp.impl.TestDataTableData;
import com.bravoria.test.ft.vp.impl.TestObjectProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The VP data window's jobs through the sheets it shows for a baseline, as a
 * user works them.
 */
public class VerificationPointDataWindowTest
{
	static final File CONFIG = Gui.CONFIG;

	/**
	 * Holds vp.rftvp and any images the tests write.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fails a test after 60 seconds, for example one waiting on a dialog that never opens.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * The window reopen showed last; save and the prompts act on it.
	 */
	VerificationPointDataWindow window;
	/**
	 * Full path of vp.rftvp, set by open and read again by reopen.
	 */
	String file;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@After
	public void tearDown() throws Exception
	{
		// Runs on the event thread and takes every window, dialogs included.
		onEdt(new Runnable() {
			public void run()
			{
				for (Window window : Window.getWindows())
					window.dispose();
			}
		});
	}

	/**
	 * Runs the call on the event thread and waits; get gives its value, or an ExecutionException
	 * wrapping what it threw. invokeAndWait throws if called from the event thread itself.
	 */
	static <T> T edt(Callable<T> call) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Queues work without waiting, for calls that block on a modal dialog the test must answer.
	 */
	static void later(Runnable runnable)
	{
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Listed by name in the sheet: enabled, label, then text as row 2.
	 */
	static PropertySet properties()
	{
		PropertySet set = new PropertySet();
		set.addProperty("text", "Hello world");
		set.addProperty("enabled", "true");
		set.addProperty("label", "OK");
		return set;
	}

	/**
	 * The second argument is the mask, so Banana starts masked.
	 */
	static TestDataList list()
	{
		TestDataElementList list = new TestDataElementList();
		list.add(new TestDataElement("Apple", false));
		list.add(new TestDataElement("Banana", true));
		list.add(new TestDataElement("Cherry", false));
		return new TestDataList(list);
	}

	/**
	 * No key columns, so rows are named by index.
	 */
	static com.bravoria.test.ft.vp.impl.TestDataTable table()
	{
		com.bravoria.test.ft.vp.impl.TestDataTable table = new com.bravoria.test.ft.vp.impl.TestDataTable(new Object[] { "Id", "Name" }, null);
		TestDataTableData rows = (TestDataTableData) table.getData();
		rows.addRow(new Object[] { "1", "Apple" });
		rows.addRow(new Object[] { "2", "Banana" });
		rows.addRow(new Object[] { "3", "Cherry" });
		return table;
	}

	/** Stores the VP as a baseline and opens it as Display.displayVpData does. */
	Component open(Object vp) throws Exception
	{
		file = new File(tmp.getRoot(), "vp.rftvp").getPath();
		FtVerificationPointData.store(file, vp);
		return reopen();
	}

	/**
	 * Loads the file anew, so what the window shows is what was saved.
	 */
	Component reopen() throws Exception
	{
		final Object vp = FtVerificationPointData.load(file);
		window = edt(new Callable<VerificationPointDataWindow>() {
			public VerificationPointDataWindow call()
			{
				VerificationPointDataWindow window = new VerificationPointDataWindow(vp, file, true);
				window.setVisible(true);
				return window;
			}
		});
		return sheet();
	}

	/**
	 * The data part of the window's metadata sheet; its class tells which kind of sheet the VP
	 * got.
	 */
	Component sheet() throws Exception
	{
		return ((MetadataSheet) field(window, "metaSheet")).getDataPropertyComponent();
	}

	/**
	 * Values read on the event thread as strings, so a null cell gives "null".
	 */
	static Object[] column(final JTable table, final int column) throws Exception
	{
		return edt(new Callable<Object[]>() {
			public Object[] call()
			{
				Object[] values = new Object[table.getRowCount()];
				for (int i = 0; i < values.length; i++)
					values[i] = String.valueOf(table.getValueAt(i, column));
				return values;
			}
		});
	}

	/** Types text into a cell through its editor, as a click, typing and Enter do. */
	static void edit(final JTable table, final int row, final int column, final String text) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				// Editing starts on the selected cell; stopCellEditing puts the typed text into
				// the model.
				table.changeSelection(row, column, false, false);
				table.editCellAt(row, column);
				((JTextComponent) table.getEditorComponent()).setText(text);
				table.getCellEditor().stopCellEditing();
			}
		});
	}

	/** Clicks a row: the toolbar follows the selection. */
	static void select(final ToolbarPanel sheet, final JTable table, final int row) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				table.changeSelection(row, 1, false, false);
				// Brings the toolbar buttons up to the new selection before they are pressed.
				sheet.setEditEnabled();
			}
		});
	}

	/**
	 * Writes the file, then disposes the window so a reopen starts fresh.
	 */
	void save() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				window.saveData();
				window.dispose();
			}
		});
	}

	@Test
	public void opensEachKindOfBaselineInItsSheet() throws Exception
	{
		// Rows sorted by name: enabled, label, text.
		PropertySheet properties = (PropertySheet) open(new TestData(properties()));
		assertEquals("[enabled, label, text]", Arrays.toString(column(properties.table, 0)));
		assertEquals("[true, OK, Hello world]", Arrays.toString(column(properties.table, 1)));

		JTable list = (JTable) field(open(list()), "table");
		assertEquals("[Apple, Banana, Cherry]", Arrays.toString(column(list, 1)));

		JTable table = (JTable) field(open(table()), "table");
		// Row 1 holds Banana with Id 2.
		assertEquals("[Banana, 2]", Arrays.toString(new Object[] { column(table, 1)[1], column(table, 0)[1] }));
		assertEquals("Name", table.getColumnModel().getColumn(1).getHeaderValue());
	}

	@Test
	public void propertyEditsAreSavedWithTheBaseline() throws Exception
	{
		final PropertySheet sheet = (PropertySheet) open(new TestData(properties()));
		// text becomes Goodbye, label is cut, and insert with nothing selected adds a row named 0
		// at the top.
		edit(sheet.table, 2, 1, "Goodbye");
		select(sheet, sheet.table, 1);
		press(sheet.cutButton);
		onEdt(new Runnable() {
			public void run()
			{
				sheet.table.clearSelection();
				sheet.insert();
			}
		});
		assertEquals("[0, enabled, text]", Arrays.toString(column(sheet.table, 0)));
		// Deleting the new row and pasting label back gives the three names again, text now
		// Goodbye.
		select(sheet, sheet.table, 0);
		press(sheet.deleteButton);
		press(sheet.pasteButton);
		save();

		PropertySheet reopened = (PropertySheet) reopen();
		assertEquals("[enabled, label, text]", Arrays.toString(column(reopened.table, 0)));
		assertEquals("[true, OK, Goodbye]", Arrays.toString(column(reopened.table, 1)));
	}

	@Test
	public void listEditsAndMasksAreSavedWithTheBaseline() throws Exception
	{
		final MaskedObjectSheet sheet = (MaskedObjectSheet) open(list());
		final JTable table = (JTable) field(sheet, "table");
		// Check unmasks every element, Banana too.
		press(sheet.checkButton);
		edit(table, 0, 1, "Apricot");
		// Trace: Apricot, Banana, Cherry; pasting the copied Cherry at row 0 goes before it,
		// insert adds an empty row 0, and deleting row 1 drops the pasted Cherry, leaving "",
		// Apricot, Banana, Cherry.
		select(sheet, table, 2);
		press(sheet.copyButton);
		select(sheet, table, 0);
		press(sheet.pasteButton);
		select(sheet, table, 0);
		press(sheet.insertButton);
		select(sheet, table, 1);
		press(sheet.deleteButton);
		// a click on the check box of row 3 unchecks it: unchecked is masked
		onEdt(new Runnable() {
			public void run()
			{
				// Row 3 is the original Cherry.
				table.changeSelection(3, 0, false, false);
				table.editCellAt(3, 0);
				((javax.swing.JCheckBox) table.getEditorComponent()).setSelected(false);
				table.getCellEditor().stopCellEditing();
			}
		});
		save();

		TestDataElementList list = (TestDataElementList) ((TestData) FtVerificationPointData.load(file)).getData();
		StringBuffer saved = new StringBuffer();
		for (int i = 0; i < list.getLength(); i++)
			saved.append(list.getElement(i).getElement()).append(list.getElement(i).getMasked() ? "(masked) " : " ");
		// The empty element comes first, and only Cherry is masked.
		assertEquals(" Apricot Banana Cherry(masked) ", saved.toString());
	}

	/** Picks the cells of that selection mode (0 columns, 1 rows, 2 cells) as the comparison region. */
	static void pick(final TestDataTable sheet, final int mode, final int row, final int column) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				try
				{
					((JComboBox) field(sheet, "selectionComboBox")).setSelectedIndex(mode);
					((JTable) field(sheet, "table")).changeSelection(row, column, false, false);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				// The button turns the selection into the region, replacing the one before it.
				sheet.selButton.doClick();
			}
		});
	}

	/** The regions tree's rows: kind and value. */
	String regionsTree() throws Exception
	{
		// The tree table of the window's regions tree.
		final JTable tree = (JTable) field(field(field(window, "metaSheet"), "regionsTree"), "treeTable");
		return edt(new Callable<String>() {
			public String call()
			{
				StringBuffer rows = new StringBuffer();
				for (int i = 0; i < tree.getRowCount(); i++)
					rows.append(tree.getValueAt(i, 0)).append(' ').append(((TestDataTableRegionNode) tree.getValueAt(i, 1)).getDescription()).append(';');
				return rows.toString();
			}
		});
	}

	@Test
	public void tableSelectionsBecomeComparisonRegionsThatSaveKeeps() throws Exception
	{
		TestDataTable sheet = (TestDataTable) open(table());
		// Column 1 in the columns mode, row 2 in rows mode, then the cell at row 1, Id, in cells
		// mode; each pick leaves only its own region.
		pick(sheet, 0, 0, 1);
		assertEquals("Column Name;", regionsTree());
		pick(sheet, 1, 2, 0);
		assertEquals("Row 2;", regionsTree());
		pick(sheet, 2, 1, 0);
		assertEquals("Cell 1, Id;", regionsTree());
		// Only the picked cell is in the region; its neighbour in the Name column is not.
		assertTrue(sheet.inComparisonRegion(1, 0));
		assertFalse(sheet.inComparisonRegion(1, 1));
		save();

		ITestDataTableRegion[] regions = ((com.bravoria.test.ft.vp.impl.TestDataTable) FtVerificationPointData.load(file)).getComparisonRegions();
		assertEquals(1, regions.length);
		// Saved as one cell region: row index 1, column Id.
		assertEquals(1, regions[0].getCell().getRow().getIndex().getIndex());
		assertEquals("Id", regions[0].getCell().getColumn().getHeader());
	}

	@Test
	public void stringEditorConvertsEvaluatesAndRefusesWrongRanges() throws Exception
	{
		final PropertySheet sheet = (PropertySheet) open(new TestData(properties()));
		// Row 2 is text, Hello world; open shows a modal value dialog, so it is queued.
		select(sheet, sheet.table, 2);
		later(new Runnable() {
			public void run()
			{
				sheet.open();
			}
		});
		JDialog valueDialog = dialog();
		final TextEditor editor = find(valueDialog, TextEditor.class);
		press(editor.reButton);
		press(editor.eeButton);
		JDialog evaluator = dialog();
		// dialog may still give the value dialog, so this loops until it gives the one with
		// Evaluate.
		while (button(evaluator, "Evaluate") == null)
			evaluator = dialog();
		final JDialog wizard = evaluator;
		onEdt(new Runnable() {
			public void run()
			{
				find(wizard, JTextField.class).setText("w.rld");
			}
		});
		press(button(wizard, "Evaluate"));
		// The result is read after a short pause.
		Thread.sleep(300);
		// w.rld matches Hello world but not goodbye.
		assertTrue(text(wizard).contains("\nMatch\n"));
		onEdt(new Runnable() {
			public void run()
			{
				find(wizard, JTextArea.class).setText("goodbye");
			}
		});
		press(button(wizard, "Evaluate"));
		Thread.sleep(300);
		assertTrue(text(wizard).contains("No match"));
		// Finish closes the wizard, and the editor hands back its pattern as a RegularExpression.
		answer("Finish");
		assertEquals("w.rld", ((RegularExpression) edt(new Callable<Object>() {
			public Object call()
			{
				return editor.getData();
			}
		})).getPattern());

		press(editor.reButton);
		final JTextArea area = (JTextArea) field(editor, "area");
		onEdt(new Runnable() {
			public void run()
			{
				area.setText("10..ab");
				// setText fires no key event, so a typed key is dispatched for the area to check
				// its text; 10..ab is not a range and the range button stays off.
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'c'));
			}
		});
		assertFalse(editor.nrButton.isEnabled());
		onEdt(new Runnable() {
			public void run()
			{
				area.setText("10..2");
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '0'));
				// Set again after the key so the area holds 10..20 whatever the key did.
				area.setText("10..20");
			}
		});
		press(editor.nrButton);
		// OK closes the value dialog, and the cell holds the range 10 to 20.
		answer("OK");
		NumericRange range = (NumericRange) ((ValueObject) sheet.table.getValueAt(2, 1)).getObject();
		assertEquals("10 20", range.getLower() + " " + range.getUpper());
	}

	/** Edits the value in its cell editor and returns what the editor hands back. */
	static Object editValue(final Object value, final String text, final int index) throws Exception
	{
		return edt(new Callable<Object>() {
			public Object call()
			{
				return editOnEdt(value, text, index);
			}
		});
	}

	/**
	 * Builds the editor the value's class gets: a combo box takes the index, any other takes the
	 * text; updateObject gives the value parsed back, so "12" on a Short gives Short 12. Must run
	 * on the event thread.
	 */
	static Object editOnEdt(Object value, String text, int index)
	{
		ValueObject valueObject = new ValueObject(value);
		Component display = valueObject.getDialogDisplay("", null, null, true, new DirtyBit());
		if (display instanceof JComboBox)
			((JComboBox) display).setSelectedIndex(index);
		else
			((JTextComponent) display).setText(text);
		return valueObject.updateObject();
	}

	@Test
	public void valueEditorsShowTheirValueAndHandBackTheEdit() throws Exception
	{
		assertEquals("new", editValue("old", "new", 0));
		assertEquals("renamed", editValue(new RecognitionString("name"), "renamed", 0).toString());
		assertEquals(Short.valueOf((short) 12), editValue(Short.valueOf((short) 3), "12", 0));
		assertEquals("80", editValue(new PropertyWeight(50), "80", 0).toString());
		assertEquals("4", editValue(new RecognitionIndex(1), "4", 0).toString());
		// States are picked by index in a combo box: index 2 gives state 2.
		assertEquals(2, ((State) editValue(new State(0), null, 2)).getState());
		assertEquals(1, ((State) editValue(new NetCheckedState(0), null, 1)).getState());
		RectangleDisplay rectangle = new RectangleDisplay();
		java.awt.Rectangle bounds = new java.awt.Rectangle(10, 20, 300, 40);
		PropertySheet fields = (PropertySheet) rectangle.getValueDisplay(bounds, true, new DirtyBit());
		// Row 1 of the rectangle's fields is its width, so 300 becomes 350.
		edit(fields.table, 1, 1, "350");
		assertEquals(350, ((java.awt.Rectangle) rectangle.getUpdatedObject(bounds, fields)).width);
		assertEquals("Hello", new ValueObject("Hello").getDescription());
		assertEquals("Checked", new ValueObject(new NetCheckedState(1)).getDescription());

		final Object[] refused = new Object[1];
		later(new Runnable() {
			public void run()
			{
				// 150 is out of the weight's range, so a modal message opens and editOnEdt runs
				// queued.
				refused[0] = editOnEdt(new PropertyWeight(50), "150", 0);
			}
		});
		assertTrue(answer("OK").contains("from 0 to 100"));
		// After OK the edit hands back the old weight, 50; polls up to 100 times 50 ms for it.
		for (int i = 0; i < 100 && refused[0] == null; i++)
			Thread.sleep(50);
		assertEquals("50", refused[0].toString());
	}

	@Test
	public void closingWithUnsavedEditsAsksToSave() throws Exception
	{
		PropertySheet sheet = (PropertySheet) open(new TestData(properties()));
		// Row 0 is enabled; the edit makes the window dirty.
		edit(sheet.table, 0, 1, "false");
		later(new Runnable() {
			public void run()
			{
				window.close(true);
			}
		});
		// Cancel keeps the window open; Yes saves and closes it.
		assertTrue(answer("Cancel").contains("Save the changes"));
		assertFalse(window.isClosed());
		later(new Runnable() {
			public void run()
			{
				window.close(true);
			}
		});
		answer("Yes");
		assertTrue(window.isClosed());
		assertEquals("false", ((PropertySet) ((TestData) FtVerificationPointData.load(file)).getData()).getProperty("enabled").getValue());
	}

	@Test
	public void opensTheBaselineOfATestObjectAsTheWizardWritesIt() throws Exception
	{
		// as the wizard's createBaselineData: the object's node holds the data, its parents wrap it
		MappedTestObject frame = new MappedTestObject(), fruit = new MappedTestObject();
		// Each object has one recognition property, .class, with weight 100.
		frame.setProperty(".class", "javax.swing.JFrame", 100);
		fruit.setProperty(".class", "javax.swing.JList", 100);
		TestObjectProperties object = new TestObjectProperties(fruit, null, null), parent = new TestObjectProperties(frame, null, null);
		// The list is stored on the child object under "list".
		object.setData(list(), "list");
		parent.addChild(object);
		FtVerificationPointData vp = new FtVerificationPointData(new File(tmp.getRoot(), "vp.rftvp").getPath());
		vp.setTestObjectData(parent);
		// The window opens on the child's list and selects its JList node in the object tree.
		MaskedObjectSheet sheet = (MaskedObjectSheet) open(vp);
		assertEquals("[Apple, Banana, Cherry]", Arrays.toString(column((JTable) field(sheet, "table"), 1)));
		assertEquals("javax.swing.JList", String.valueOf(find(window.getContentPane(), JTree.class).getSelectionPath().getLastPathComponent()));
		// Uncheck masks every element, so row 0's box is cleared after reopening.
		press(sheet.uncheckButton);
		save();

		MaskedObjectSheet reopened = (MaskedObjectSheet) reopen();
		assertFalse(((JCheckBox) ((JTable) field(reopened, "table")).getValueAt(0, 0)).isSelected());
		// The file stays a test-object VP, its test data still the list.
		assertTrue(((FtVerificationPointData) FtVerificationPointData.load(file)).getTestData().getData() instanceof TestDataElementList);
	}

	@Test
	public void anImageVpShowsItsImageFile() throws Exception
	{
		File png = new File(tmp.getRoot(), "vp.png");
		// A black image 30 by 20.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Component image = open(new TestDataBufferedImage(png.getPath()));
		assertEquals(30, find((java.awt.Container) image, JLabel.class).getIcon().getIconWidth());
	}

	@Test
	public void aListMaskStaysWhenAnotherRowsEditorCloses() throws Exception
	{
		final MaskedObjectSheet sheet = (MaskedObjectSheet) open(list());
		final JTable table = (JTable) field(sheet, "table");
		// a click unticks Cherry's box, whose editor stays on while the arrow key goes to Apple
		onEdt(new Runnable() {
			public void run()
			{
				// The editor on Cherry's box stays open while row 0 is selected and its value
				// dialog opened and closed.
				table.changeSelection(2, 0, false, false);
				table.editCellAt(2, 0);
				((JCheckBox) table.getEditorComponent()).setSelected(false);
			}
		});
		select(sheet, table, 0);
		later(new Runnable() {
			public void run()
			{
				sheet.open();
			}
		});
		answer("OK");
		save();
		// Cherry's mask still reaches the file.
		assertTrue(((TestDataElementList) ((TestData) FtVerificationPointData.load(file)).getData()).getElement(2).getMasked());
	}

	@Test
	public void aPropertiesVpsMaskIsSavedAndReopens() throws Exception
	{
		MaskedPropertySet set = new MaskedPropertySet();
		set.addProperty("enabled", "true", false);
		set.addProperty("text", "OK", false);
		// Both properties start unmasked; row 1 of the tree is text.
		final JTreeTable table = (JTreeTable) field(open(new TestData(set)), "table");
		// a click on the check box of "text" unchecks it: unchecked is masked
		onEdt(new Runnable() {
			public void run()
			{
				java.awt.Rectangle box = table.getTree().getRowBounds(1);
				// A click 4 pixels inside the row's bounds lands on its check box.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, box.x + 4, box.y + 4, 1, false));
			}
		});
		save();
		assertTrue(((MaskedPropertySet) ((TestData) FtVerificationPointData.load(file)).getData()).getProperty("text").getMasked());

		JTree reopened = ((JTreeTable) field(reopen(), "table")).getTree();
		// After reopening, only row 0, enabled, still shows a ticked box.
		for (int row = 0; row < 2; row++)
			assertEquals(row == 0, ((JCheckBox) reopened.getCellRenderer().getTreeCellRendererComponent(reopened,
				reopened.getPathForRow(row).getLastPathComponent(), false, false, true, row, false)).isSelected());
	}

	@Test
	public void aNumericRangeOpensInTheTextEditor() throws Exception
	{
		PropertySet set = new PropertySet();
		// A range from 1 to 9 stored as a property value.
		set.addProperty("count", new NumericRange("[1 .. 9]", 0, true));
		final PropertySheet sheet = (PropertySheet) open(new TestData(set));
		select(sheet, sheet.table, 0);
		later(new Runnable() {
			public void run()
			{
				sheet.open();
			}
		});
		JDialog valueDialog = dialog();
		final JTable range = (JTable) field(find(valueDialog, TextEditor.class), "table");
		later(new Runnable() {
			public void run()
			{
				// 5..x is no range, so a message opens over the value dialog.
				range.editCellAt(0, 0);
				((JTextComponent) range.getEditorComponent()).setText("5..x");
				range.getCellEditor().stopCellEditing();
			}
		});
		// Waits until dialog gives the new message instead of the value dialog.
		while (dialog() == valueDialog)
			Thread.sleep(50);
		assertTrue(answer("OK").contains("Enter a range"));
		// A valid range then closes the dialog, leaving 5 to 15 in the cell.
		edit(range, 0, 0, "[5 .. 15]");
		answer("OK");
		NumericRange edited = (NumericRange) ((ValueObject) sheet.table.getValueAt(0, 1)).getObject();
		assertEquals("5 15", edited.getLower() + " " + edited.getUpper());
	}
}
