/*
 * Runs the object-selection wizard against the live shop window of WizardDriver and checks the
 * commands it inserts into the recording and the names it allows for verification points. setUp
 * calls insertCommand on a thread of its own, then waits for the wizard dialog to show before a
 * test drives it. Tests move through pages with the driver's select, next, click and finish, then
 * read toolbar.getInserted; tearDown disposes every window. The tests that use Robot move the real
 * mouse, so they need a display.
 */
package com.bravoria.test.ft.recorder.jfc;

import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The object-selection wizard as the recording toolbar opens it (its insert start): picking an
 * object, the commands it inserts, and the rules of VP names.
 */
public class SelectObjectWizardTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Made again for each test, with a fresh shop window and datastore.
	 */
	WizardDriver shop;
	/**
	 * Runs insertCommand; one test joins it so that its map writes are done before the map is
	 * read.
	 */
	Thread host;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@Before
	public void setUp() throws Exception
	{
		shop = new WizardDriver(tmp.getRoot());
		// On its own thread so this thread can drive the dialog while insertCommand runs.
		host = new Thread(() -> shop.toolbar.insertCommand(new TestObjectManager(), shop.map));
		host.start();
		shop.waitForWizard();
	}

	@After
	public void tearDown() throws Exception
	{
		shop.dispose();
	}

	@Test
	public void finderSelectsAnObjectAndTheHierarchyShowsItsParents() throws Exception
	{
		SelectObjectWizardPage page = (SelectObjectWizardPage) shop.dialog.getCurrentPage();
		shop.drag(shop.fruit);
		// Row 0 of the recognition properties is .class; row 1 holds the list's name, fruit.
		assertEquals(".class", page.recPropTableModel.getValueAt(0, 0));
		assertEquals("javax.swing.JList", page.recPropTableModel.getValueAt(0, 1));
		assertEquals("fruit", page.recPropTableModel.getValueAt(1, 1));

		// a timed selection of the OK button caches its parents for the hierarchy page
		onEdt(() -> {
			// With the counter at 1, the pointer is moved onto OK right after the click, so the
			// timed selection lands there.
			page.selectionMethodChoice.setSelectedIndex(SelectObjectWizardPage.TIMED_SELECTION_TAB);
			page.timedCounterText.setText("1");
		});
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		Point timed = WizardDriver.center(page.timedFinderButton);
		robot.mouseMove(timed.x, timed.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Point ok = WizardDriver.center(shop.ok);
		robot.mouseMove(ok.x, ok.y);
		// Polls up to 100 times 50 ms for the cached hierarchy, then waits half a second more.
		for (int i = 0; i < 100 && shop.wizard().getCachedObjectHierarchy() == null; i++)
			Thread.sleep(50);
		Thread.sleep(500);
		shop.next(ObjectHierarchyWizardPage.PAGE_NAME);
		JList list = find((Container) ((WizardPage) shop.dialog.getCurrentPage()).getControl(), JList.class);
		// The hierarchy lists the object first, then its frame; the panel between them is not
		// listed.
		assertEquals("PushButton: OK", list.getModel().getElementAt(0));
		assertEquals("Frame: Shop", list.getModel().getElementAt(1));
		assertEquals(2, list.getModel().getSize());
	}

	/** Picks the object, Get Property and the property, up to the page that names its variable. */
	void getProperty(Component object, String property) throws Exception
	{
		// Sets the selection directly, without the finder.
		shop.select(object);
		shop.next(SelectActionWizardPage.PAGE_NAME);
		shop.click("selectactionwizardpage.propval");
		shop.next("GetPropertyWizardPage");
		JTable table = find((Container) ((WizardPage) shop.dialog.getCurrentPage()).getControl(), JTable.class);
		onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
			{
				// Selects the row whose property name matches; with no match, no row is selected.
				if (table.getValueAt(row, 0).equals(property))
					table.setRowSelectionInterval(row, row);
			}
		});
		shop.next(PropertyWizardPage.PAGE_NAME);
	}

	@Test
	public void getPropertyInsertsItsAssignmentAndMapsItsObject() throws Exception
	{
		// JTextField's columns property is an int, so the assignment casts to Integer and calls
		// intValue.
		getProperty(shop.customer, "columns");
		shop.finish();
		assertEquals(Arrays.asList("int textCustomer_columns = ((Integer)customerText().getProperty(\"columns\")).intValue();"),
			shop.toolbar.getInserted());
		// the object is in the map under the name that the script text gives it
		host.join(10000);
		ScriptDefinition sd = ScriptDefinition.load(shop.scriptDef.getScriptDefinitionFile());
		// The script definition maps customerText to the id of the map entry for the customer
		// field.
		assertEquals("customer", ObjectMap.load(shop.map.getFile()).find(sd.getMapId("customerText")).getProperty("name"));
	}

	@Test
	public void getPropertyOfAnotherObjectPickedAfterBack() throws Exception
	{
		// After the customer's property page, three Back presses return to object selection, and
		// the fruit list is picked instead.
		for (Component object : new Component[] { shop.customer, shop.fruit })
		{
			getProperty(object, "name");
			if (object == shop.customer)
			{
				for (int i = 0; i < 3; i++)
					onEdt(() -> Gui.button(shop.dialog, Message.fmt("wizarddialog.back")).doClick());
			}
		}
		shop.finish();
		// Only the command for the object picked last is inserted.
		assertEquals(Arrays.asList("String listFruit_name = (String)fruitList().getProperty(\"name\");"), shop.toolbar.getInserted());
	}

	@Test
	public void waitForExistenceInsertsItsCommand() throws Exception
	{
		shop.select(shop.ok);
		shop.next(SelectActionWizardPage.PAGE_NAME);
		shop.click("selectactionwizardpage.objexist");
		shop.next("WaitForExistenceWizardPage");
		// After this click the inserted call carries the explicit arguments 120.0 and 2.0.
		shop.click("selectactionwizardpage.objexist.use_defaults_checkbox_text");
		shop.finish();
		assertEquals(Arrays.asList("oKPushButton().waitForExistence(120.0, 2.0);"), shop.toolbar.getInserted());
	}

	@Test
	public void vpNamesAreChecked() throws Exception
	{
		PropertyVP vp = new PropertyVP(shop.toolbar);
		// An existing baseline file makes the name oKPushButton count as used in script Order.
		File used = new File(FtVerificationPoint.getVPBaselineFileName(null, "Order", "oKPushButton"));
		used.getParentFile().mkdirs();
		used.createNewFile();
		// One character over the longest allowed VP name.
		char[] tooLong = new char[FtVerificationPoint.MAX_VP_NAME_LENGTH + 1];
		Arrays.fill(tooLong, 'a');
		// Empty, too long, bad first character, invalid characters and already used each give
		// their own message; a valid name gives null.
		assertEquals(Message.fmt("selectactionwizardpage.no_vp_name"), SelectActionWizardPage.getVPNameErrorMessage("", vp));
		assertEquals(Message.fmt("selectactionwizardpage.vp_name_too_long", FtVerificationPoint.MAX_VP_NAME_LENGTH),
			SelectActionWizardPage.getVPNameErrorMessage(new String(tooLong), vp));
		assertEquals(Message.fmt("selectactionwizardpage.vp_name_firstchar_invalid"), SelectActionWizardPage.getVPNameErrorMessage("9lives", vp));
		assertEquals(Message.fmt("vp.name.invalid_name_specification"), SelectActionWizardPage.getVPNameErrorMessage("a-b", vp));
		assertEquals(Message.fmt("datavpnamewizardpage.name_already_used"), SelectActionWizardPage.getVPNameErrorMessage("oKPushButton", vp));
		assertNull(SelectActionWizardPage.getVPNameErrorMessage("oKPushButton_2", vp));
		// a proposed name is never a used one
		assertEquals("oKPushButton_2", vp.getUniqueVPName(shop.wizard().getTestObjectManager().createCachedTestObject(new GuiTestObject(shop.ok))));
	}
}
