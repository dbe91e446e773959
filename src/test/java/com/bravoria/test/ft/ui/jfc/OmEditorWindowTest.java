/*
 * Exercises the object-map editor window through menu items found by their visible text, on the
 * ObjectMapTest datastore in a temporary folder. It then checks OmUnUsedObjectSet directly. Tests
 * select objects with select, choose items with menu and answer dialogs through Gui. They then
 * check the editor's map, the script-definition files read by definition, or the window
 * preferences. tearDown disposes every window after each test.
 */
package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static com.bravoria.test.ft.Gui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ObjectMapTest;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The object-map editor's jobs through its menu and dialogs, as
 * Display.displayObjectMap opens it, on a datastore of several objects and two
 * scripts; then the rules of the unused objects and of the delete's
 * bookkeeping in the script definitions.
 */
public class OmEditorWindowTest
{
	static final File CONFIG = Gui.CONFIG;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	File file;
	OmEditorWindow editor;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@Before
	public void setUp() throws Exception
	{
		// Removes any saved OmEditorWindow properties, such as the width 25 that highlightSettings
		// saves, before the editor opens.
		new File(CONFIG, "OmEditorWindow.window.properties").delete();
		file = ObjectMapTest.datastore(tmp.getRoot());
		open();
	}

	@After
	public void tearDown() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				for (Window window : Window.getWindows())
					window.dispose();
			}
		});
	}

	/**
	 * Also called after Close, so a new editor reads the file again and shows what Save stored.
	 */
	void open() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				editor = new OmEditorWindow(file, null, null, true);
				editor.setVisible(true);
			}
		});
	}

	void select(final String id) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				editor.setSelected(id);
			}
		});
	}

	/** Chooses the editor's menu item of that text, without waiting for the dialog it opens. */
	void menu(String text)
	{
		// getSubElements()[0] of each menu is its popup, whose sub-elements are the items; the
		// first match is pressed and the search stops.
		for (MenuElement menu : editor.getJMenuBar().getSubElements())
		{
			for (MenuElement item : menu.getSubElements()[0].getSubElements())
			{
				if (((JMenuItem) item).getText().equals(text))
				{
					press((JMenuItem) item);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Reads the script's definition file as Properties; a key that is absent, such as
	 * deleted.version, gives null.
	 */
	String definition(String script, String key) throws Exception
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(ScriptDefinition.getFile(tmp.getRoot().getPath(), script));
		p.load(in);
		in.close();
		return p.getProperty(key);
	}

	/**
	 * Writes one line per visible row, from its last node's toString, so collapsed children do not
	 * appear.
	 */
	String treeText(JTree tree)
	{
		StringBuffer text = new StringBuffer();
		for (int row = 0; row < tree.getRowCount(); row++)
			text.append(tree.getPathForRow(row).getLastPathComponent()).append('\n');
		return text.toString();
	}

	/** Types text into a cell through its editor; later, when that shows a dialog. */
	void edit(final JTable table, final int row, final int column, final String text, boolean later) throws Exception
	{
		Runnable edit = new Runnable() {
			public void run()
			{
				// The cell is selected before editing starts, and stopCellEditing commits the
				// typed text. When the commit shows a modal dialog, invokeLater keeps the test
				// thread free to answer it.
				table.changeSelection(row, column, false, false);
				table.editCellAt(row, column);
				((JTextComponent) table.getEditorComponent()).setText(text);
				table.getCellEditor().stopCellEditing();
			}
		};
		if (later)
			SwingUtilities.invokeLater(edit);
		else
			onEdt(edit);
	}

	@Test
	public void openEditAndSave() throws Exception
	{
		// Only the map and its two top objects are visible rows.
		assertEquals("shop.objmap\nFrame: mainFrame\nDialog: aboutDialog\n", treeText(editor.getOMTree().getTree()));
		select("2");
		OmMappedTestObjectDisplay display = (OmMappedTestObjectDisplay) field(editor, "display");
		final JTable recognition = (JTable) field(display, "recogTable");
		assertEquals("text", recognition.getValueAt(1, 0));
		assertEquals("OK", recognition.getValueAt(1, 1).toString());
		edit(recognition, 1, 1, "Order", false);
		edit(recognition, 1, 2, "75", false);
		// 150 is outside 0 to 100, so a message dialog reports the range, and the reload below
		// still finds 75.
		edit(recognition, 1, 2, "150", true);
		assertTrue(answer("OK").contains("from 0 to 100"));
		onEdt(new Runnable() {
			public void run()
			{
				// The .class weight cell's editor is a label, so it cannot be typed into, and its
				// weight stays 100.
				recognition.editCellAt(0, 2);
				assertTrue(recognition.getEditorComponent() instanceof JLabel);
				recognition.getCellEditor().stopCellEditing();
			}
		});
		menu("Save");
		menu("Close");
		open();
		IMappedTestObject button = editor.getObjectMap().find("2");
		assertEquals("Order", button.getProperty("text"));
		assertEquals(75, button.getPropertyData("text").getWeight());
		assertEquals(100, button.getPropertyData(".class").getWeight());
	}

	@Test
	public void deleteAnObject() throws Exception
	{
		select("1");
		menu("Delete...");
		// Deleting frame 1 removes 5 objects with it. The next page lists each script followed by
		// the names of the deleted objects it uses.
		assertTrue(text(dialog()).contains("descendants): 5"));
		answer("Next >");
		JTree scripts = find(dialog(), JTree.class);
		assertEquals("Info\nok\nOrder\nmainFrame\nokButton\nnameField\n", treeText(scripts));
		answer("Finish");

		ObjectMap map = editor.getObjectMap();
		assertNull(map.find("1"));
		assertNull(map.find("5"));
		assertEquals(1, map.getTopObjects().length);
		// Each deleted name is marked in its script's definition as deleted.<name>=true; Info's
		// name for an object outside the frame stays unmarked.
		assertEquals("true", definition("Order", "deleted.okButton"));
		assertEquals("true", definition("Order", "deleted.nameField"));
		assertEquals("true", definition("Info", "deleted.ok"));
		assertNull(definition("Info", "deleted.version"));
	}

	@Test
	public void deleteFinishedFromTheFirstPageMarksOnlyTheNamesOfTheObject() throws Exception
	{
		select("3");
		menu("Delete...");
		// Finishing on the first page marks only the deleted object's own name, nameField.
		answer("Finish");
		assertNull(editor.getObjectMap().find("3"));
		assertEquals("true", definition("Order", "deleted.nameField"));
		assertNull(definition("Order", "deleted.okButton"));
		assertNull(definition("Info", "deleted.ok"));
	}

	@Test
	public void deleteAllNotUsed() throws Exception
	{
		menu("Delete All Not Used...");
		JDialog dialog = dialog();
		// The wizard sets the editor's active find filter to the unused set, with objects 4 and 5
		// checked and the used ones unchecked.
		OmUnUsedObjectSet set = (OmUnUsedObjectSet) editor.getFindFilterSet().getActiveFilter();
		assertTrue(set.getChecked("4") && set.getChecked("5"));
		assertFalse(set.getChecked("1") || set.getChecked("2") || set.getChecked("6") || set.getChecked("7"));
		answer("Finish");
		// the editor deletes the objects after the wizard has closed
		for (int i = 0; i < 100 && (editor.getObjectMap().find("4") != null || editor.getObjectMap().find("5") != null); i++)
			Thread.sleep(50);
		assertNull(editor.getObjectMap().find("4"));
		assertNull(editor.getObjectMap().find("5"));
		// Frame 1 is left with two objects once 4 and 5 are gone, and the filter is cleared.
		assertEquals(2, editor.getObjectMap().find("1").getChildCount(true));
		assertNull(editor.getFindFilterSet().getActiveFilter());
	}

	@Test
	public void unusedObjects() throws Exception
	{
		ObjectMap map = editor.getObjectMap();
		OmUnUsedObjectSet set = new OmUnUsedObjectSet(map, new ScriptDefinitionManager(tmp.getRoot().getPath(), file.getName()));
		// an object is used when a script refers to it or to one of its descendants
		assertTrue(set.match(map.find("4")));
		assertTrue(set.match(map.find("5")));
		// Dialog 6 does not match because a script uses its child 7, and frame 1 does not match
		// because scripts use its descendants.
		assertFalse(set.match(map.find("6")));
		assertFalse(set.match(map.find("1")));
		// Checks are kept per id: unchecking 5 leaves its parent 4 checked.
		set.setChecked("5", false);
		assertFalse(set.getChecked("5"));
		assertTrue(set.getChecked("4"));
	}

	@Test
	public void description() throws Exception
	{
		select("2");
		menu("Description...");
		final JTextArea area = find(dialog(), JTextArea.class);
		onEdt(new Runnable() {
			public void run()
			{
				area.setText("The button that orders");
			}
		});
		answer("Finish");
		// The description is stored as the #description property.
		assertEquals("The button that orders", editor.getObjectMap().find("2").getProperty("#description"));
	}

	JSlider slider(String name) throws Exception
	{
		// Reads the named slider field of the wizard's current page.
		return (JSlider) field(((WizardDialog) dialog()).getCurrentPage(), name);
	}

	@Test
	public void highlightSettings() throws Exception
	{
		menu("Highlight Settings...");
		final JSlider border = slider("borderSlider");
		final JSlider flash = slider("flashSlider");
		final JSlider time = slider("displaySlider");
		onEdt(new Runnable() {
			public void run()
			{
				border.setValue(9);
				flash.setValue(600);
				time.setValue(5000);
			}
		});
		answer("Finish");
		WindowUIPreferences preferences = WindowUIPreferences.getWindowUIPreferences("OmEditorWindow");
		assertEquals(9, preferences.getProperty("highlight.width"));
		assertEquals(400, preferences.getProperty("highlight.flash"));
		assertEquals(5000, preferences.getProperty("highlight.time"));
		assertEquals(Color.red.getRGB(), preferences.getProperty("highlight.color"));

		menu("Highlight Settings...");
		assertEquals(9, slider("borderSlider").getValue());
		assertEquals(600, slider("flashSlider").getValue());
		answer("Cancel");

		// Width 25 is saved outside the slider's range, so reopening shows a message giving the
		// range 1 to 20.
		preferences.setProperty("highlight.width", Integer.valueOf(25));
		preferences.save();
		menu("Highlight Settings...");
		assertTrue(answer("OK").contains("width 25 is not between 1 and 20"));
	}

	@Test
	public void quickFind() throws Exception
	{
		menu("Quick Find...");
		final JDialog dialog = dialog();
		onEdt(new Runnable() {
			public void run()
			{
				// Searching values for "jbutton" selects object 2 first; Next moves to 5 and
				// Previous back to 2.
				find(dialog, JComboBox.class).setSelectedItem("jbutton");
				((JRadioButton) Gui.button(dialog, "Value")).setSelected(true);
			}
		});
		answer("Finish");
		assertEquals("2", editor.getOMTree().getSelectedMto().getId());
		menu("Next");
		// The empty tasks wait for the selection made by Next or Previous before the test reads
		// it.
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
		assertEquals("5", editor.getOMTree().getSelectedMto().getId());
		menu("Next");
		menu("Previous");
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
		assertEquals("2", editor.getOMTree().getSelectedMto().getId());

		menu("Quick Find...");
		final JDialog again = dialog();
		onEdt(new Runnable() {
			public void run()
			{
				// With the dialog's check box set, "JButton" matches no object, and a message
				// reports that.
				find(again, JComboBox.class).setSelectedItem("JButton");
				Gui.find(again, DialogCheckBox.class).setSelected(true);
			}
		});
		answer("Finish");
		assertTrue(answer("OK").contains("No test object matches \"JButton\"."));
	}
}
