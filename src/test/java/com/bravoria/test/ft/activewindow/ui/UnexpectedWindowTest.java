/*
 * Drives the unexpected-window configuration window through its buttons, tables and combos, and
 * checks both what the window shows and what the rule store holds after re-reading its properties
 * file. Each test starts with no saved rules and no started marker, may seed rules with rule(),
 * then calls open() and works components looked up by field name through Gui.field. Every step
 * that touches Swing state goes through onEdt, so it runs on the event thread. Assertions after
 * OK, Cancel or Apply call loadFile first, so they see what reached the file rather than what the
 * window still holds.
 */
package com.bravoria.test.ft.activewindow.ui;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.script.Property;
import com.bravoria.test.ft.script.UnexpectedWindowConfigurationManager;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.wizarddialog.BannerPanel;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The unexpected-window tool's jobs through its window, and the rule store
 * they rest on.
 */
public class UnexpectedWindowTest
{
	/**
	 * Folder holding unexpectedwindows.properties; setUp deletes that file there so every test
	 * begins with an empty store.
	 */
	static final File CONFIG = Gui.CONFIG;

	/**
	 * Fails a test after 60 seconds instead of hanging, for example when an awaited dialog never
	 * appears.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Set by open() from UnexpectedWindow.instance; click, edit, select and the readers look
	 * components up in it, so open() must come first.
	 */
	UnexpectedWindow window;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@Before
	public void setUp() throws Exception
	{
		// The order matters: the file is removed and the marker cleared before loadFile, so the
		// in-memory store is rebuilt from nothing and rules from an earlier test cannot leak in.
		new File(CONFIG, "unexpectedwindows.properties").delete();
		// Without clearing this marker, open() would be refused as a second start (see
		// aSecondStartIsRefusedAndHelpNamesItsPage).
		SpyMemory.delete(UnexpectedWindow.TOOL_STARTED);
		UnexpectedWindowConfigurationManager.loadFile();
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes every window, dialogs included, so no modal dialog or tool window carries over
		// to the next test.
		onEdt(new Runnable() {
			public void run()
			{
				for (Window window : Window.getWindows())
					window.dispose();
			}
		});
		// Cleared again after the windows close, so the marker is gone even when the window itself
		// does not remove it.
		SpyMemory.delete(UnexpectedWindow.TOOL_STARTED);
	}

	/** Adds a rule to the store and saves it. */
	static void rule(String domain, String text, String action, Property... properties)
	{
		// Fully qualified because this package has its own UnexpectedWindow class with the same
		// simple name.
		com.bravoria.test.ft.script.UnexpectedWindow rule = new com.bravoria.test.ft.script.UnexpectedWindow();
		rule.setWindowText(text);
		rule.setAction(action);
		rule.setProperties(properties);
		UnexpectedWindowConfigurationManager.updateActiveWindows(rule, domain, true);
		// Writing the rule to the file is needed because Cancel and the tests' own loadFile calls
		// rebuild the store from it.
		UnexpectedWindowConfigurationManager.save();
	}

	void open() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				UnexpectedWindow.open(true);
			}
		});
		// Read only after onEdt returns, so this relies on onEdt having finished the open on the
		// event thread.
		window = UnexpectedWindow.instance;
	}

	void click(final String button) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				try
				{
					((AbstractButton) field(window, button)).doClick();
				}
				catch (Exception e)
				{
					// Gui.field throws checked exceptions, which Runnable.run cannot declare, so
					// they are rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Types text into a cell of the table through its editor. */
	void edit(String tableField, final int row, final int column, final String text) throws Exception
	{
		final JTable table = (JTable) field(window, tableField);
		onEdt(new Runnable() {
			public void run()
			{
				// Selecting the cell first makes it the table's selected row, which Apply and
				// Remove act on.
				table.changeSelection(row, column, false, false);
				table.editCellAt(row, column);
				((JTextField) table.getEditorComponent()).setText(text);
				// Stopping the edit commits the typed text into the table model; left in the
				// editor, Apply would not see it.
				table.getCellEditor().stopCellEditing();
			}
		});
	}

	void select(final String comboField, final Object item) throws Exception
	{
		final JComboBox combo = (JComboBox) field(window, comboField);
		onEdt(new Runnable() {
			public void run()
			{
				// setSelectedItem fires the combo's listeners just as a user's choice would, so
				// switching domain or action runs the window's own handling.
				combo.setSelectedItem(item);
			}
		});
	}

	String[] windowTexts() throws Exception
	{
		// Column 0 of each row, in row order; an empty domain gives an empty array.
		JTable table = (JTable) field(window, "windowTextTable");
		String[] texts = new String[table.getRowCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = (String) table.getValueAt(i, 0);
		return texts;
	}

	String banner() throws Exception
	{
		// Null when no check failed, which the tests use to show that an Apply succeeded.
		return ((BannerPanel) field(window, "bannerPanel")).getErrorMessage();
	}

	@Test
	public void opensWithTheDomainsAndTheirWindows() throws Exception
	{
		rule("Html", "Security Alert", "Close");
		open();
		JComboBox domains = (JComboBox) field(window, "domainCombo");
		// Java comes first and shows no rows because only Html was seeded; four domains are
		// offered.
		assertEquals("Java", domains.getItemAt(0));
		assertEquals(4, domains.getItemCount());
		assertEquals(0, windowTexts().length);
		select("domainCombo", "Html");
		assertArrayEquals(new String[] { "Security Alert" }, windowTexts());
	}

	@Test
	public void addsACloseAndAClickRuleAndFinishSavesThem() throws Exception
	{
		open();
		click("addWindowButton");
		edit("windowTextTable", 0, 0, "Save Changes");
		click("applyButton");
		click("addWindowButton");
		edit("windowTextTable", 1, 0, "Error");
		select("action_details", "Click");
		click("addPropButton");
		click("addPropButton");
		edit("tableObjRecogProp", 0, 0, "label");
		edit("tableObjRecogProp", 0, 1, "OK");
		edit("tableObjRecogProp", 1, 0, ".class");
		edit("tableObjRecogProp", 1, 1, "javax.swing.JButton");
		((AbstractButton) field(window, "chkCloseWindowControl")).setSelected(false);
		click("okButton");
		assertTrue(window.isClosed());

		UnexpectedWindowConfigurationManager.loadFile();
		Object[] java = { "Java" };
		assertTrue(UnexpectedWindowConfigurationManager.isCloseAction(java, "Save Changes"));
		assertFalse(UnexpectedWindowConfigurationManager.isCloseAction(java, "Error"));
		// Properties keep the order they were entered: index 1 is the second row, the class
		// property.
		Property[] properties = UnexpectedWindowConfigurationManager.getConfiguredTestObjectProperties(java, "Error");
		assertEquals(".class", properties[1].getPropertyName());
		assertEquals("javax.swing.JButton", properties[1].getPropertyValue());
		assertFalse(UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain("Java"));
		open();
		assertArrayEquals(new String[] { "Save Changes", "Error" }, windowTexts());
	}

	@Test
	public void renamesAndDeletesAndCancelReloadsWhatIsSaved() throws Exception
	{
		rule("Java", "Save Changes", "Close");
		rule("Java", "Error", "Close");
		open();
		edit("windowTextTable", 0, 0, "Save All");
		click("applyButton");
		assertArrayEquals(new String[] { "Save All", "Error" }, windowTexts());
		// Row 1 holds Error; selecting it makes Remove delete Error rather than the renamed rule.
		onEdt(new Runnable() {
			public void run()
			{
				try
				{
					((JTable) field(window, "windowTextTable")).changeSelection(1, 0, false, false);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		click("removeWindowButton");
		assertArrayEquals(new String[] { "Save All" }, windowTexts());
		// Cancel drops the unapplied removal but not the rename, which Apply had already saved:
		// two rules remain, one named Save All and none named Save Changes.
		click("cancelButton");
		UnexpectedWindowConfigurationManager.loadFile();
		assertEquals(2, UnexpectedWindowConfigurationManager.getActiveWindowList(new String[] { "Java" }).size());
		assertTrue(UnexpectedWindowConfigurationManager.isWindowConfigured(new Object[] { "Java" }, "Save All"));
		assertFalse(UnexpectedWindowConfigurationManager.isWindowConfigured(new Object[] { "Java" }, "Save Changes"));
	}

	@Test
	public void anEmptyOrDuplicateWindowTextIsNotSaved() throws Exception
	{
		rule("Java", "Error", "Close");
		open();
		click("addWindowButton");
		edit("windowTextTable", 1, 0, "");
		click("applyButton");
		assertEquals("The window text is empty.", banner());
		// After an empty text is refused, a text equal to another rule's in the same domain is
		// refused too, and neither attempt adds to the store.
		edit("windowTextTable", 1, 0, "Error");
		click("applyButton");
		assertEquals("This window text is already configured in the domain.", banner());
		assertEquals(1, UnexpectedWindowConfigurationManager.getActiveWindowList(new String[] { "Java" }).size());
	}

	@Test
	public void aSavedRuleChangedAfterAddIsNoDuplicateOfItself() throws Exception
	{
		rule("Java", "Error", "Close");
		open();
		click("addWindowButton");
		// Row 0 is the saved Error rule itself; giving it its own text and a Click action must not
		// count as a duplicate of itself.
		edit("windowTextTable", 0, 0, "Error");
		select("action_details", "Click");
		click("addPropButton");
		edit("tableObjRecogProp", 0, 0, "label");
		edit("tableObjRecogProp", 0, 1, "OK");
		click("applyButton");
		assertNull(banner());
		assertFalse(UnexpectedWindowConfigurationManager.isCloseAction(new Object[] { "Java" }, "Error"));
	}

	@Test
	public void returnEndsTheEditOfANewRuleAndApplySavesIt() throws Exception
	{
		rule("Java", "Confirm Exit", "Click", new Property("label", "Yes"), new Property(".class", "javax.swing.JButton"));
		rule("Java", "Error Dialog", "Close");
		open();
		click("addWindowButton");
		final JTable texts = (JTable) field(window, "windowTextTable");
		onEdt(new Runnable() {
			public void run()
			{
				texts.editCellAt(2, 0);
				JTextField editor = (JTextField) texts.getEditorComponent();
				editor.setText("Save Changes");
				// Enter is dispatched to the editor as a key press instead of calling
				// stopCellEditing, so the keyboard's own commit path is what gets tested.
				editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		assertFalse(texts.isEditing());
		// The new third row (index 2) keeps the selection after the edit ends, so Apply saves that
		// row, with the default Close action.
		assertEquals(2, texts.getSelectedRow());
		click("applyButton");
		assertNull(banner());
		UnexpectedWindowConfigurationManager.loadFile();
		assertTrue(UnexpectedWindowConfigurationManager.isCloseAction(new Object[] { "Java" }, "Save Changes"));
	}

	@Test
	public void clickNeedsAPropertyAndPropertiesNeedNameAndValue() throws Exception
	{
		rule("Java", "Error", "Close");
		open();
		select("action_details", "Click");
		click("applyButton");
		assertEquals("Click needs at least one property of the test object to click.", banner());
		click("addPropButton");
		edit("tableObjRecogProp", 0, 0, "label");
		click("applyButton");
		assertEquals("A property name or value is empty.", banner());
		// Neither failed Apply reached the store, so Error still closes.
		assertTrue(UnexpectedWindowConfigurationManager.isCloseAction(new Object[] { "Java" }, "Error"));
		click("removeWindowButton");
		click("okButton");
		UnexpectedWindowConfigurationManager.loadFile();
		assertFalse(UnexpectedWindowConfigurationManager.isWindowConfigured(new Object[] { "Java" }, "Error"));
	}

	@Test
	public void removingARuleWhoseRenameFailedDeletesItsSavedRuleAlone() throws Exception
	{
		rule("Java", "Error", "Close");
		rule("Java", "Warning", "Close");
		open();
		// Renaming Error to Warning fails as a duplicate; the following Remove and OK must delete
		// only the saved Error rule and leave Warning.
		edit("windowTextTable", 0, 0, "Warning");
		click("applyButton");
		assertEquals("This window text is already configured in the domain.", banner());
		click("removeWindowButton");
		click("okButton");
		UnexpectedWindowConfigurationManager.loadFile();
		assertFalse(UnexpectedWindowConfigurationManager.isWindowConfigured(new Object[] { "Java" }, "Error"));
		assertTrue(UnexpectedWindowConfigurationManager.isWindowConfigured(new Object[] { "Java" }, "Warning"));
	}

	@Test
	public void aSecondStartIsRefusedAndHelpNamesItsPage() throws Exception
	{
		open();
		// The refusal is a modal dialog that would block the caller, so the second start runs on
		// its own thread while answer("OK") closes the dialog and returns its text.
		Thread second = new Thread() {
			public void run()
			{
				UnexpectedWindow.open(true);
			}
		};
		second.start();
		assertTrue(answer("OK").contains("already running"));
		second.join();
		press((AbstractButton) field(window, "helpButton"));
		assertTrue(answer("OK").contains("r_config_unexpected_windows.html"));
	}

	@Test
	public void removingAndSwitchingDomainKeepTheRulesAndApplyStoresThem() throws Exception
	{
		rule("Java", "Error Dialog", "Close");
		rule("Java", "Confirm Exit", "Click", new Property("label", "Yes"), new Property(".class", "javax.swing.JButton"));
		rule("Html", "Security Alert", "Close");
		UnexpectedWindowConfigurationManager.updateCloseWindowFlag("Html", "false");
		UnexpectedWindowConfigurationManager.save();
		open();
		final JTable texts = (JTable) field(window, "windowTextTable");
		onEdt(new Runnable() {
			public void run()
			{
				// Leaves an edit open on row 1 while the domain switches, to show that switching
				// keeps the rules.
				texts.editCellAt(1, 0);
			}
		});
		select("domainCombo", "Html");
		assertArrayEquals(new String[] { "Security Alert" }, windowTexts());
		assertFalse(((AbstractButton) field(window, "chkCloseWindowControl")).isSelected());
		select("domainCombo", "Java");
		onEdt(new Runnable() {
			public void run()
			{
				texts.changeSelection(0, 0, false, false);
			}
		});
		click("removeWindowButton");
		// Removing row 0 (Error Dialog) selects the remaining Confirm Exit rule, whose saved
		// action Click shows in the combo.
		assertEquals("Click", ((JComboBox) field(window, "action_details")).getSelectedItem());
		click("applyButton");
		select("domainCombo", "Html");
		click("removeWindowButton");
		click("applyButton");
		select("domainCombo", "Win");
		((AbstractButton) field(window, "chkCloseWindowControl")).setSelected(false);
		click("applyButton");
		click("okButton");
		assertTrue(window.isClosed());

		UnexpectedWindowConfigurationManager.loadFile();
		// Confirm Exit kept both properties, Html lost its only rule, and Win's unchecked box was
		// stored as false.
		assertEquals(2, UnexpectedWindowConfigurationManager.getConfiguredTestObjectProperties(new Object[] { "Java" }, "Confirm Exit").length);
		assertEquals(0, UnexpectedWindowConfigurationManager.getActiveWindowList(new String[] { "Html" }).size());
		assertFalse(UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain("Win"));
	}

	@Test
	public void theStoreFindsRulesByDomainAndText() throws Exception
	{
		rule("Java", "Error", "Click", new Property("label", "OK"));
		rule("Win", "Error", "Close");
		UnexpectedWindowConfigurationManager.updateCloseWindowFlag("Win", "false");
		UnexpectedWindowConfigurationManager.save();
		UnexpectedWindowConfigurationManager.loadFile();
		assertFalse(UnexpectedWindowConfigurationManager.isCloseAction(new Object[] { "Java" }, "Error"));
		assertTrue(UnexpectedWindowConfigurationManager.isCloseAction(new Object[] { "Win" }, "Error"));
		// A text with no rule counts as a close action.
		assertTrue(UnexpectedWindowConfigurationManager.isCloseAction(new Object[] { "Java" }, "Unknown"));
		// A domain without a rule for the text gives null, not an empty array.
		assertNull(UnexpectedWindowConfigurationManager.getConfiguredTestObjectProperties(new Object[] { "Html" }, "Error"));
		assertEquals("OK", UnexpectedWindowConfigurationManager.getConfiguredTestObjectProperties(new Object[] { "Java" }, "Error")[0].getPropertyValue());
		// Java never had its flag set, so it reads true, while Win was set to false.
		assertTrue(UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain("Java"));
		assertFalse(UnexpectedWindowConfigurationManager.getCloseWindowFlagForDomain("Win"));
		// deleteWindow takes only the text and removes Error from both Java and Win.
		UnexpectedWindowConfigurationManager.deleteWindow("Error");
		assertEquals(0, UnexpectedWindowConfigurationManager.getActiveWindowList(new String[] { "Java", "Win" }).size());
	}
}
