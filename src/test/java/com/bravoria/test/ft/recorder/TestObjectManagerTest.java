/*
 * Checks that TestObjectManager.addObjectToMap copies a Swing button and its ancestors into an
 * ObjectMap and reuses entries already there, and that createCachedTestObject against a loaded map
 * links a component to its stored entry. The frame holds a panel named "buttons" with OK and
 * Cancel, and tearDown disposes it after the test.
 */
package com.bravoria.test.ft.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The merge of a selected object into an object map.
 */
public class TestObjectManagerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new test instance per test, so each test gets its own frame.
	 */
	JFrame frame = new JFrame("Shop");

	@After
	public void tearDown()
	{
		frame.dispose();
	}

	@Test
	public void selectedObjectMergesIntoTheMap() throws Exception
	{
		JPanel named = new JPanel();
		named.setName("buttons");
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		named.add(ok);
		named.add(cancel);
		frame.getContentPane().add(named, BorderLayout.CENTER);
		TestObjectManager manager = new TestObjectManager();
		ObjectMap map = new ObjectMap(tmp.newFile("shop.map"));

		// Of the ancestors, only the named panel and the frame appear, three levels in all.
		IMappedTestObject mto = manager.addObjectToMap(manager.createCachedTestObject(new GuiTestObject(ok)), map, false, false, false, false);
		assertEquals("OK", mto.getProperty("text"));
		assertEquals("javax.swing.JButton", mto.getProperty(".class"));
		assertEquals("buttons", mto.getParent().getProperty("name"));
		assertEquals("Shop", mto.getParent().getParent().getProperty("title"));
		assertNull(mto.getParent().getParent().getParent());

		// the same object again, and another under the same parents, add no parent twice
		assertSame(mto, manager.addObjectToMap(manager.createCachedTestObject(new GuiTestObject(ok)), map, false, false, false, false));
		IMappedTestObject other = manager.addObjectToMap(manager.createCachedTestObject(new GuiTestObject(cancel)), map, false, false, false, false);
		assertSame(mto.getParent(), other.getParent());
		// Cancel shares the panel and frame, so the map still has one top object.
		assertEquals(1, map.getTopObjects().length);

		// a stored map is matched when an object is made against it
		ObjectMap.store(map, map.getFile());
		// A new File from the path makes the loaded map come from disk, not from memory.
		ObjectMap loaded = ObjectMap.load(new File(map.getFile().getPath()));
		CachedTestObject cto = manager.createCachedTestObject(new GuiTestObject(cancel), loaded, false);
		assertEquals(other.getId(), cto.getMappedObject().getId());
		// A button never added to the map matches no stored entry.
		assertNull(manager.createCachedTestObject(new GuiTestObject(new JButton("Help")), loaded, false).getMappedObject());
	}
}
