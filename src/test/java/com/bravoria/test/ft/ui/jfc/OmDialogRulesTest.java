package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.map.ClientObjectMap;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ObjectMapTest;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.recorder.ScriptIo;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.value.RegularExpression;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules under the object-map editor's update, unify and renew dialogs:
 * how a mapped object is scored against a live one, what unifying two objects
 * does to the map and its scripts, and how names are renewed in a script's
 * text.
 */
public class OmDialogRulesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	JFrame frame;

	@After
	public void tearDown() throws Exception
	{
		if (frame != null)
			onEdt(() -> frame.dispose());
	}

	@Test
	public void nodeScoreWeighsEachDifferingProperty() throws Exception
	{
		JButton[] button = new JButton[1];
		onEdt(() -> {
			frame = new JFrame("Shop");
			button[0] = new JButton("Order");
			frame.getContentPane().add(button[0]);
			frame.pack();
			frame.setVisible(true);
		});
		MappedTestObject mto = new MappedTestObject();
		mto.setProperty(".class", "javax.swing.JButton", 100);
		mto.setProperty("#domain", "Java", 0);
		mto.setProperty("text", "OK", 90);
		mto.setProperty("toolTipText", "unused", 0);
		TestObjectManager manager = new TestObjectManager();
		OmUpdateTreeTableNode node = new OmUpdateTreeTableNode(mto, manager.createCachedTestObject(new GuiTestObject(button[0])));
		// the text differs entirely at weight 90; a property of weight 0 is not scored
		assertEquals(9000, node.getScore());
		assertEquals(2, node.getChildCount());
		mto.setProperty("text", new RegularExpression("Or.*", true, false), 90);
		node.setScore(-1);
		assertEquals(0, node.getScore());
		// an object of another class is a mismatch
		mto.setProperty(".class", "javax.swing.JLabel", 100);
		node.setScore(-1);
		assertEquals(OmUpdateTreeTableNode.VERY_BAD, node.getScore());
		assertEquals(0, ((OmUpdateTreeTableNode) node.getChildAt(0)).getScore());
	}

	@Test
	public void unifyMovesChildrenScriptsAndOwners() throws Exception
	{
		File file = ObjectMapTest.datastore(tmp.getRoot());
		String ds = tmp.getRoot().getPath();
		ObjectMap map = ObjectMap.load(file);
		IMappedTestObject frame = map.find("1"), dialog = map.find("6"), ok = map.find("2");
		ok.setOwner(dialog);
		dialog.setProperty("title", "About", 90);
		// the dialog (used by no script, its label by Info) is unified into the frame (used by Order)
		IMappedTestObject merged = map.mergeThisToThat(dialog, frame);
		assertEquals("1", merged.getId());
		assertEquals("About", merged.getProperty("title"));
		assertEquals("javax.swing.JFrame", merged.getProperty(".class"));
		assertTrue(ClientObjectMap.setThisToThat(map, dialog, frame, merged, null));
		assertNull(map.find("6"));
		assertSame(frame, map.find("7").getParent());
		assertSame(frame, ok.getOwner());
		assertEquals("About", frame.getProperty("title"));
		assertEquals(1, map.getTopObjects().length);
		assertTrue(map.isModified());

		// the scripts that named the OK button name the help button it is unified into, and their helpers follow
		IMappedTestObject help = map.find("5");
		assertTrue(ClientObjectMap.setThisToThat(map, ok, help, map.mergeThisToThat(ok, help), new ScriptDefinitionManager(ds, file.getName())));
		assertEquals("okButton", ScriptDefinition.load(ds, "Order").getTestObjectName("5"));
		assertEquals("ok", ScriptDefinition.load(ds, "Info").getTestObjectName("5"));
		assertTrue(new String(Files.readAllBytes(new File(ds, "resources/InfoHelper.java").toPath())).contains("ok()\n\t{\n\t\treturn getMappedTestObject(\"5\");"));

		// unifying an object into one of its own children keeps the object's id and place
		map = ObjectMap.load(file);
		IMappedTestObject panel = map.find("4");
		help = map.find("5");
		merged = map.mergeThisToThat(panel, help);
		assertEquals("4", merged.getId());
		assertTrue(ClientObjectMap.setThisToThat(map, panel, help, merged, null));
		assertNull(map.find("5"));
		assertEquals("Help", map.find("4").getProperty("text"));
		assertSame(map.find("1"), map.find("4").getParent());
		assertFalse(ClientObjectMap.setThisToThat(map, panel, panel, map.mergeThisToThat(panel, panel), null));
	}

	@Test
	public void renewRewritesCallsInTheScriptsEncoding() throws Exception
	{
		File script = tmp.newFile("Order.java");
		String text = "// \u00e4\nokButton().click();\nnameField ().setText(\"\u00e4\");\nmy.okButton().x(); xokButton();\n";
		Files.write(script.toPath(), text.getBytes("ISO-8859-1"));
		OptionManager.set("rt.script_encoding", "ISO-8859-1");
		try
		{
			ScriptIo io = new ScriptIo(script);
			io.initializeFromScript();
			Hashtable<String, String> names = new Hashtable<String, String>();
			names.put("okButton", "nameField");
			names.put("nameField", "okButton");
			io.renewTestObjectNames(names);
		}
		finally
		{
			OptionManager.set("rt.script_encoding", null);
		}
		assertArrayEquals(("// \u00e4\nnameField().click();\nokButton ().setText(\"\u00e4\");\nmy.okButton().x(); xokButton();\n")
			.getBytes("ISO-8859-1"), Files.readAllBytes(script.toPath()));
	}

	@Test
	public void displayWithIconsKeepsWeightsAndNames() throws Exception
	{
		// the update wizard's merged display: editable, with the icon column
		MappedTestObject mto = new MappedTestObject();
		mto.setProperty(".class", "javax.swing.JButton", 100);
		mto.setProperty("text", "OK", 90);
		mto.setProperty("#name", "okButton", 0);
		OmMappedTestObjectDisplay[] display = new OmMappedTestObjectDisplay[1];
		onEdt(() -> display[0] = new OmMappedTestObjectDisplay(mto, null, true, new DirtyBit(), property -> null));
		JTable recog = (JTable) Gui.field(display[0], "recogTable");
		JTable admin = (JTable) Gui.field(display[0], "adminTable");
		// only the value column of an administrative row is edited, not the property's name
		assertFalse(admin.isCellEditable(0, 1));
		assertTrue(admin.isCellEditable(0, 2));
		// closing the value dialog of the text row keeps its weight
		onEdt(() -> {
			recog.setRowSelectionInterval(1, 1);
			display[0].updateAfterDialogClosed();
		});
		assertEquals(90, mto.getPropertyWeight("text"));
	}
}
