/*
 * Drives the object-map editor's unify, renew-names and update wizards from its second menu,
 * beside a shop JFrame whose OK button and version label act as the live objects. setUp copies
 * ObjectMapTest's datastore into a temporary folder, gives its seven objects a Java domain, writes
 * two script texts and opens the editor. Each test selects a map object and chooses a menu item
 * with menu, waits for a named page with wizard, and presses buttons with push. It then checks the
 * saved map, the script definitions or the script texts. tearDown disposes every window and clears
 * the visual-script option that one test sets.
 */
package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.answer;
import static com.bravoria.test.ft.Gui.button;
import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ObjectMapTest;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.recorder.jfc.ISelectObjectWizard;
import com.bravoria.test.ft.recorder.jfc.SelectActionWizardPage;
import com.bravoria.test.ft.recorder.jfc.SelectObjectWizardPage;
import com.bravoria.test.ft.recorder.jfc.VerificationPointDataWizardPage;
import com.bravoria.test.ft.recorder.jfc.WizardDriver;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.vom.renderer.VomUpdateWizardPage;
import com.ibm.rational.test.ft.tools.provider.CreateVPDisplay;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The object-map editor's unify, renew and update dialogs as its menu opens
 * them, on the shop datastore of ObjectMapTest with the scripts' texts, beside
 * a shop window that is the application under test.
 */
public class OmEditorDialogsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * The map file in the temporary datastore; tests reload it after a wizard finishes to see what
	 * was stored.
	 */
	File file;
	OmEditorWindow editor;
	/**
	 * Live components picked as the object to update; ok carries the Swing name "okBtn", which the
	 * update is expected to copy into the mapped object.
	 */
	JButton ok;
	JLabel version;

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@Before
	public void setUp() throws Exception
	{
		file = ObjectMapTest.datastore(tmp.getRoot());
		ObjectMap map = ObjectMap.load(file);
		// The change is stored back to the file before the editor below opens it, so the editor
		// reads objects that already have the domain.
		for (String id : new String[] { "1", "2", "3", "4", "5", "6", "7" })
			map.find(id).setProperty("#domain", "Java", 0);
		ObjectMap.store(map, file);
		// Order's text calls okButton and nameField, and Info's calls ok; these are the texts that
		// the renew tests rewrite.
		Files.write(new File(tmp.getRoot(), "Order.java").toPath(), "okButton().click();\nnameField().setText(\"Ann\");\n".getBytes());
		Files.write(new File(tmp.getRoot(), "Info.java").toPath(), "ok().click();\n".getBytes());
		onEdt(() -> {
			JFrame shop = new JFrame("Shop");
			ok = new JButton("OK");
			ok.setName("okBtn");
			version = new JLabel("Version 1.0");
			// The content pane's default BorderLayout places the button at the top and the label
			// at the bottom.
			shop.getContentPane().add(ok, "North");
			shop.getContentPane().add(version, "South");
			shop.setBounds(600, 20, 200, 120);
			shop.setVisible(true);
			editor = new OmEditorWindow(file, null, null, true);
			editor.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception
	{
		// Runs after every test, so the option set by updateTheVisualObjectMap cannot leak into
		// later tests even when that test fails.
		OptionManager.set("rt.visual_script_enable", null);
		onEdt(() -> {
			// Disposes the shop frame, the editor and any wizard that a failing test left open.
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	/**
	 * Selects the object of that id, or the tree's first row (the map itself) when id is null. It
	 * then presses every item of the second menu whose text equals the message for key, without
	 * waiting for the dialog it opens.
	 */
	void menu(String key, String id) throws Exception
	{
		onEdt(() -> {
			if (id != null)
				editor.setSelected(id);
			else
				editor.getOMTree().getTree().setSelectionRow(0);
		});
		for (MenuElement item : editor.getJMenuBar().getMenu(1).getPopupMenu().getSubElements())
		{
			if (((JMenuItem) item).getText().equals(Message.fmt(key)))
				press((JMenuItem) item);
		}
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, until the showing dialog is a
	 * WizardDialog whose current page has that name.
	 */
	WizardDialog wizard(String page) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			if (dialog() instanceof WizardDialog && ((WizardDialog) dialog()).getCurrentPage().getName().equals(page))
			{
				// An empty task passed through onEdt before returning lets events already queued
				// by the page change be handled before the caller touches the page.
				onEdt(() -> {});
				return (WizardDialog) dialog();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no page " + page);
	}

	/**
	 * Presses the dialog's button whose text is the message for key, such as the one for
	 * "wizarddialog.next".
	 */
	void push(WizardDialog dialog, String key) throws Exception
	{
		press(button(dialog, Message.fmt(key)));
	}

	String text(String name) throws Exception
	{
		// Decodes with the platform charset, the same one getBytes used when setUp wrote the
		// scripts.
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
	}

	@Test
	public void unifyAnObjectIntoAnother() throws Exception
	{
		// Object 2 is the OK button, named okButton in Order and ok in Info.
		menu("ui.om.editor.menu.unify", "2");
		// The first dialog chooses the target from a combo box; answering OK opens the unify
		// wizard.
		JComboBox targets = find(dialog(), JComboBox.class);
		onEdt(() -> {
			for (int i = 0; i < targets.getItemCount(); i++)
			{
				if (targets.getItemAt(i).toString().equals("Button: helpButton"))
					targets.setSelectedIndex(i);
			}
		});
		answer("OK");
		WizardDialog dialog = wizard(OmUnifyDialog.OmUnifyWizardPage.PAGE_NAME);
		// the user adds the source's text to the merged object
		OmMappedTestObjectDisplay source = (OmMappedTestObjectDisplay) field(dialog.getCurrentPage(), "mtoSourceDisplay");
		JTable table = (JTable) field(source, "recogTable");
		onEdt(() -> {
			// Row 1 of the recognition table is the text property; row 0 holds .class.
			table.setRowSelectionInterval(1, 1);
			source.addToMerged();
		});
		push(dialog, "wizarddialog.next");
		wizard(OmUnifyDialog.OmUnifyScriptDefWizardPage.PAGE_NAME);
		push(dialog, "wizarddialog.finish");
		// Waits up to five seconds for the wizard to close; the checks below read the file, so
		// they rely on the finish having stored the map.
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(50);
		ObjectMap saved = ObjectMap.load(file);
		// The source is gone, its text "OK" now sits on the help button, and each script keeps its
		// own name for the merged object.
		assertNull(saved.find("2"));
		assertEquals("OK", saved.find("5").getProperty("text"));
		String ds = tmp.getRoot().getPath();
		assertEquals("okButton", ScriptDefinition.load(ds, "Order").getTestObjectName("5"));
		assertEquals("ok", ScriptDefinition.load(ds, "Info").getTestObjectName("5"));
	}

	@Test
	public void renewOneNameThenAll() throws Exception
	{
		// The typed name "order button" is expected back as orderButton in the results and in
		// every rewritten place.
		menu("ui.om.editor.menu.renewnames", "2");
		WizardDialog dialog = wizard("OmRenewOneNameWizardPage");
		JTextField name = find(dialog, JTextField.class);
		onEdt(() -> name.setText("order button"));
		push(dialog, "wizarddialog.next");
		wizard("OmRenewAssociatedScriptsWizardPage");
		// Info.java is made read-only before Finish, so its text cannot be rewritten; the results
		// report it as read-only while Order.java and its helper take the new name.
		new File(tmp.getRoot(), "Info.java").setWritable(false);
		push(dialog, "wizarddialog.finish");
		String results = answer("OK");
		assertTrue(results, results.contains(Message.fmt("map.ui.renew_script.renew_results.name_renewed", "okButton", "orderButton")));
		assertTrue(results, results.contains(Message.fmt("recorder.scriptio.read_only", new File(tmp.getRoot(), "Info.java").getPath())));
		assertEquals("orderButton().click();\nnameField().setText(\"Ann\");\n", text("Order.java"));
		assertEquals("ok().click();\n", text("Info.java"));
		assertEquals("orderButton", ScriptDefinition.load(tmp.getRoot().getPath(), "Order").getTestObjectName("2"));
		assertTrue(text("resources/OrderHelper.java").contains("orderButton()"));

		// with the map selected, every name is renewed from its object's name
		new File(tmp.getRoot(), "Info.java").setWritable(true);
		// With the map selected, the wizard opens directly on the associated-scripts page.
		menu("ui.om.editor.menu.renewnames", null);
		dialog = wizard("OmRenewAssociatedScriptsWizardPage");
		push(dialog, "wizarddialog.finish");
		results = answer("OK");
		// Info's definition took the new name though its text could not
		assertTrue(results, results.contains(Message.fmt("map.ui.renew_script.renew_results.name_renewed", "orderButton", "okButton")));
		// okButton comes back from object 2's name, and nameField becomes customerName from its
		// object's name.
		assertEquals("okButton().click();\ncustomerName().setText(\"Ann\");\n", text("Order.java"));
		assertEquals("ok().click();\n", text("Info.java"));
		assertEquals("versionLabel", ScriptDefinition.load(tmp.getRoot().getPath(), "Info").getTestObjectName("7"));
	}

	@Test
	public void renewNamePageNextFollowsTheName() throws Exception
	{
		// Next follows the text field: it is disabled for an empty name and enabled again once a
		// name is typed.
		menu("ui.om.editor.menu.renewnames", "2");
		WizardDialog dialog = wizard("OmRenewOneNameWizardPage");
		JTextField name = find(dialog, JTextField.class);
		AbstractButton next = button(dialog, Message.fmt("wizarddialog.next"));
		onEdt(() -> name.setText(""));
		assertFalse(next.isEnabled());
		onEdt(() -> name.setText("sendButton"));
		assertTrue(next.isEnabled());
	}

	/**
	 * Sets the live object on the select-object page directly, through the wizard's own
	 * TestObjectManager, instead of picking it in the application.
	 */
	void pick(WizardDialog dialog, Component live) throws Exception
	{
		onEdt(() -> {
			ISelectObjectWizard wizard = (ISelectObjectWizard) dialog.getCurrentPage().getWizard();
			((SelectObjectWizardPage) wizard.getPage(SelectObjectWizardPage.PAGE_NAME))
				.setSelectedObject(wizard.getTestObjectManager().createCachedTestObject(new GuiTestObject(live)));
		});
	}

	@Test
	public void updateFromTheLiveObject() throws Exception
	{
		// Edits the editor's in-memory map, not the file: a regular expression "O." at weight 90
		// and a name of "okButton" at weight 50.
		editor.getObjectMap().find("2").setProperty("text", new RegularExpression("O.", true, false), 90);
		editor.getObjectMap().find("2").setProperty("name", "okButton", 50);
		menu("ui.om.editor.menu.update", "2");
		WizardDialog dialog = wizard(SelectObjectWizardPage.PAGE_NAME);
		// a live object of another class scores as a mismatch
		pick(dialog, version);
		push(dialog, "wizarddialog.next");
		wizard(OmUpdateDialog.OmChooseObjectWizardPage.PAGE_NAME);
		JTable scores = (JTable) field(dialog.getCurrentPage(), "treeTable");
		// Row 0 reads as exact and row 1 as very bad for the label.
		assertEquals(Message.fmt("map.ui.update.choose.exact"), scores.getValueAt(0, 2));
		assertEquals(Message.fmt("map.ui.update.choose.very_bad"), scores.getValueAt(1, 2));
		push(dialog, "wizarddialog.back");
		wizard(SelectObjectWizardPage.PAGE_NAME);
		pick(dialog, ok);
		push(dialog, "wizarddialog.next");
		wizard(OmUpdateDialog.OmChooseObjectWizardPage.PAGE_NAME);
		// Traced with the rule shown in OmDialogRulesTest, where a wholly differing text at weight
		// 90 scores 9000: "O." matches "OK" and adds 0, and "okButton" against "okBtn" at weight
		// 50 adds 50 × 100 = 5000.
		assertEquals("5000", scores.getValueAt(1, 2));
		push(dialog, "wizarddialog.next");
		wizard(OmUpdateDialog.OmUpdateObjectWizardPage.PAGE_NAME);
		push(dialog, "wizarddialog.finish");
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(50);
		// the live name replaces the mapped one; the regular expression that matches the live text is kept
		IMappedTestObject button = editor.getObjectMap().find("2");
		assertEquals("okBtn", button.getProperty("name"));
		// The name's weight rises from 50 to 100 with the live value.
		assertEquals(100, button.getPropertyWeight("name"));
		assertEquals("O.", ((RegularExpression) button.getProperty("text")).getPattern());
		assertEquals(90, button.getPropertyWeight("text"));
		// The update only marks the editor dirty; nothing here saves the file.
		assertTrue(editor.isDirty());
	}

	@Test
	public void updateTheVisualObjectMap() throws Exception
	{
		// Enables the visual object map that the update page's updateVOM box depends on; tearDown
		// clears it.
		OptionManager.set("rt.visual_script_enable", "true");
		// the CreateVP wizard maps a shop's OK button for a script, and takes its window's and its own images
		WizardDriver vp = new WizardDriver(tmp.newFolder("vp"));
		// The CreateVP display runs on its own thread, joined for at most ten seconds after
		// Finish, while vp drives its pages from the test thread.
		Thread host = new Thread(() -> new CreateVPDisplay().open(new CreateVP(vp.toolbar, "okProps"), new TestObjectManager(), true, "none",
			true, vp.scriptDef, vp.datastore.getPath(), vp.map, "Order", null, 1));
		host.start();
		vp.waitForWizard();
		vp.select(vp.ok);
		vp.next(SelectActionWizardPage.PAGE_NAME);
		vp.click("selectactionwizardpage.propvp");
		vp.next("VPPropertyWizardPage");
		vp.next(VerificationPointDataWizardPage.PAGE_NAME);
		vp.finish();
		host.join(10000);
		// The button's image file, which the update below is expected to rewrite.
		File image = new File(vp.datastore, "resources/vom/1_2.jpg");
		assertTrue(image.exists());
		// the window's image is left as it is by the update page, which shows the button's
		File window = new File(vp.datastore, "resources/vom/1.jpg");
		// The window image's bytes are kept so the test can check that neither showing the VOM
		// page nor finishing changes them.
		byte[] windowImage = Files.readAllBytes(window.toPath());
		// The editor is reopened on the map that the CreateVP wizard wrote, so it contains the
		// mapped button.
		onEdt(() -> {
			editor.dispose();
			editor = new OmEditorWindow(vp.map.getFile(), null, null, true);
			editor.setVisible(true);
		});
		menu("ui.om.editor.menu.update", "2");
		WizardDialog dialog = wizard(SelectObjectWizardPage.PAGE_NAME);
		pick(dialog, vp.ok);
		push(dialog, "wizarddialog.next");
		wizard(OmUpdateDialog.OmChooseObjectWizardPage.PAGE_NAME);
		push(dialog, "wizarddialog.next");
		wizard(OmUpdateDialog.OmUpdateObjectWizardPage.PAGE_NAME);
		JCheckBox vom = (JCheckBox) field(dialog.getCurrentPage(), "updateVOM");
		assertTrue(vom.isEnabled());
		// Ticking the box adds the VOM update page after Next.
		onEdt(() -> vom.doClick());
		push(dialog, "wizarddialog.next");
		wizard(VomUpdateWizardPage.PAGE_NAME);
		JLabel shown = (JLabel) field(dialog.getCurrentPage(), "imageLabel");
		assertNotNull(shown.getIcon());
		assertArrayEquals(windowImage, Files.readAllBytes(window.toPath()));
		JComboBox images = (JComboBox) field(dialog.getCurrentPage(), "selectBox");
		onEdt(() -> images.setSelectedItem(image.getName()));
		// Zeroing the timestamp lets the loop after Finish detect the rewrite; it waits up to five
		// seconds.
		image.setLastModified(0);
		push(dialog, "wizarddialog.finish");
		for (int i = 0; i < 100 && image.lastModified() == 0; i++)
			Thread.sleep(50);
		assertTrue(image.lastModified() > 0);
		// The rewritten image has the live button's width, so it holds the button's own image.
		assertEquals(vp.ok.getWidth(), ImageIO.read(image).getWidth());
		assertArrayEquals(windowImage, Files.readAllBytes(window.toPath()));
	}

	@Test
	public void updateRowWithoutLiveObjectCannotBeChosen() throws Exception
	{
		menu("ui.om.editor.menu.update", "2");
		WizardDialog dialog = wizard(SelectObjectWizardPage.PAGE_NAME);
		// the live object is the shop window itself, so the map's frame above the button pairs with none
		pick(dialog, ok.getTopLevelAncestor());
		push(dialog, "wizarddialog.next");
		wizard(OmUpdateDialog.OmChooseObjectWizardPage.PAGE_NAME);
		JTable rows = (JTable) field(dialog.getCurrentPage(), "treeTable");
		// The top row has no live partner, scores very bad, and choosing it disables Next and
		// shows the no_test_object error.
		assertEquals(Message.fmt("map.ui.update.choose.very_bad"), rows.getValueAt(0, 2));
		onEdt(() -> rows.setRowSelectionInterval(0, 0));
		assertFalse(button(dialog, Message.fmt("wizarddialog.next")).isEnabled());
		assertEquals(Message.fmt("map.ui.update.choose.no_test_object"), dialog.getCurrentPage().getErrorMessage());
	}
}
