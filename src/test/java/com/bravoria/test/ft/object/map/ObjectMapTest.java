/*
 * Writes a small datastore with datastore, one object map and two script definitions, and checks
 * that an ObjectMap stored and loaded back keeps its tree, its property values with their weights
 * and its references between objects. It also checks that ScriptDefinitionManager reports, script
 * by script, which of the scripts bound to a map use given map ids. The object helper builds each
 * MappedTestObject with class, role and name and adds it under its parent; ids follow the order of
 * adding, which the numbers in the datastore description and the assertions rely on.
 */
package com.bravoria.test.ft.object.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.value.RegularExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The object map's file round trip, and the search of the scripts that use a
 * map, over a datastore of several objects and two scripts.
 */
public class ObjectMapTest
{
	/**
	 * Each test writes its datastore into its own folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A null parent adds a top object; .class is stored with weight 100, role and name with weight
	 * 0.
	 */
	static MappedTestObject object(ObjectMap map, IMappedTestObject parent, String role, String name, String className)
	{
		MappedTestObject mto = new MappedTestObject();
		mto.setProperty(".class", className, 100);
		mto.setProperty("#role", role, 0);
		mto.setProperty("#name", name, 0);
		map.add(parent, mto);
		return mto;
	}

	/**
	 * The datastore the tests work on: the map shop.objmap, a frame (1) with an
	 * OK button (2), a name field (3) and a tool panel (4) with a help button
	 * (5), and an about dialog (6) with a version label (7); script Order uses
	 * 1, 2 and 3, script Info uses 2 and 7.
	 */
	public static File datastore(File ds)
	{
		// Scripts refer to the map by this file name, not its path.
		File file = new File(ds, "shop" + ObjectMap.SUFFIX);
		ObjectMap map = new ObjectMap(file);
		MappedTestObject frame = object(map, null, "Frame", "mainFrame", "javax.swing.JFrame");
		object(map, frame, "Button", "okButton", "javax.swing.JButton").setProperty("text", "OK", 90);
		object(map, frame, "Text", "nameField", "javax.swing.JTextField").setProperty("name", "customerName", 80);
		MappedTestObject panel = object(map, frame, "Panel", "toolsPanel", "javax.swing.JPanel");
		object(map, panel, "Button", "helpButton", "javax.swing.JButton").setProperty("text", "Help", 90);
		MappedTestObject dialog = object(map, null, "Dialog", "aboutDialog", "javax.swing.JDialog");
		object(map, dialog, "Label", "versionLabel", "javax.swing.JLabel").setProperty("text", "Version 1.0", 90);
		ObjectMap.store(map, file);
		ScriptDefinition order = new ScriptDefinition("Order", file.getName());
		// Each entry binds a script's object name to a map id and role; Order uses ids 1, 2 and 3.
		order.addTestObjectName("mainFrame", "1", "Frame");
		order.addTestObjectName("okButton", "2", "Button");
		order.addTestObjectName("nameField", "3", "Text");
		ScriptDefinition.store(order, ds.getPath(), "Order");
		ScriptDefinition info = new ScriptDefinition("Info", file.getName());
		// Info names id 2 "ok", so the search reports each script's own name for an id.
		info.addTestObjectName("ok", "2", "Button");
		info.addTestObjectName("version", "7", "Label");
		ScriptDefinition.store(info, ds.getPath(), "Info");
		return file;
	}

	@Test
	public void mapRoundTrip() throws Exception
	{
		File file = datastore(tmp.getRoot());
		ObjectMap map = ObjectMap.load(file);
		IMappedTestObject frame = map.find("1");
		// One value of each kind is set, Boolean, Integer, RegularExpression and a reference to
		// another object, and one property is removed, so the store and load cover them all.
		frame.setProperty("visible", Boolean.TRUE, 50);
		frame.setProperty("width", Integer.valueOf(640), 10);
		frame.setProperty("title", new RegularExpression("Shop.*", false, false), 70);
		frame.setProperty("#owner", map.find("6"), 0);
		frame.removeProperty("#role");
		ObjectMap.store(map, file);

		ObjectMap back = ObjectMap.load(file);
		// The frame and the about dialog are the only top objects.
		assertEquals(2, back.getTopObjects().length);
		frame = back.getTopObjects()[0];
		assertEquals("1", frame.getId());
		// The count includes nested children: OK, name field, tool panel and its help button make
		// 4.
		assertEquals(4, frame.getChildCount(true));
		assertEquals("okButton", frame.getChildren()[0].getDescriptiveName());
		// Help button 5 sits in panel 4 in frame 1; parent links are rebuilt to the same loaded
		// instances.
		assertSame(frame, back.find("5").getParent().getParent());
		assertEquals(Boolean.TRUE, frame.getProperty("visible"));
		assertEquals(Integer.valueOf(640), frame.getProperty("width"));
		assertEquals(10, frame.getPropertyData("width").getWeight());
		RegularExpression title = (RegularExpression) frame.getProperty("title");
		assertEquals("Shop.*", title.getPattern());
		assertFalse(title.isCaseSensitiveComparison());
		// The #owner reference resolves to the loaded object 6 itself.
		assertSame(back.find("6"), frame.getProperty("#owner"));
		assertNull(frame.getProperty("#role"));
		assertEquals("javax.swing.JFrame", frame.getProperty(".class"));
		assertEquals(100, frame.getPropertyData(".class").getWeight());
		// The simple description is the role, a colon and the name.
		assertEquals("Label: versionLabel", back.find("7").getSimpleDescription());
		// A freshly loaded map counts as unmodified.
		assertFalse(back.isModified());

		// new objects take ids after the stored ones
		object(back, null, "Window", "w", "java.awt.Window");
		// Ids 1 to 7 are taken, so this third top object gets 8.
		assertEquals("8", back.getTopObjects()[2].getId());
	}

	@Test
	public void scriptsThatUseTheIds() throws Exception
	{
		File file = datastore(tmp.getRoot());
		// Other names id 2 too but is bound to another map, so the search must skip it.
		ScriptDefinition other = new ScriptDefinition("Other", "other" + ObjectMap.SUFFIX);
		other.addTestObjectName("okButton", "2", "Button");
		ScriptDefinition.store(other, tmp.getRoot().getPath(), "sub/Other");
		final List<String> seen = new ArrayList<String>();
		ScriptDefinitionManager.IScriptTracker tracker = new ScriptDefinitionManager.IScriptTracker()
		{
			public void startScript(ScriptDefinition script, CMScriptTransaction cm, boolean readOnly, boolean checkedIn)
			{
				seen.add(script.getScriptName());
			}

			public void foundElement(String name, String mapId)
			{
				seen.add(name + "=" + mapId);
			}
		};
		new ScriptDefinitionManager(tmp.getRoot().getPath(), file.getName()).locateMapIds(new String[] { "2", "3" }, tracker, true);
		// Info only uses id 2, Order uses both; Info is reported before Order.
		assertArrayEquals(new Object[] { "Info", "ok=2", "Order", "okButton=2", "nameField=3" }, seen.toArray());

		seen.clear();
		new ScriptDefinitionManager(tmp.getRoot().getPath(), file.getName()).locateMapIds(new String[] { "3" }, tracker, false);
		// Info uses no id 3, so its start is not reported at all.
		assertArrayEquals(new Object[] { "Order", "nameField=3" }, seen.toArray());
	}
}
