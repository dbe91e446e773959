package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.SpyMappedTestObject;
import com.bravoria.test.ft.sys.Transaction;
import com.bravoria.test.ft.sys.graphical.Highlighter;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vom.VOMUpdater;
import com.bravoria.test.ft.vom.VisualObjectMapUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Finds the objects of the application under test and keeps what the
 * recorder learns of them. The application under test is the Swing windows
 * of this JVM, less the wizards' own. Objects that a wizard describes before
 * they are in the script's map are kept in a map of their own, the spy map.
 */
public class TestObjectManager
{
	private static FtDebug debug = new FtDebug("recorder");
	private ObjectMap spyMap = new ObjectMap(null);
	private long spyMapTransactionId;

	public TestObjectManager()
	{
		Transaction.begin();
		spyMapTransactionId = Transaction.getCurrentTransactionId();
	}

	/**
	 * The deepest showing component at that screen point, in the window
	 * there that has the focus, else the one opened last; null where no
	 * window of the application under test shows.
	 */
	public TestObject getObjectAtPoint(int x, int y, boolean checkIfInteresting)
	{
		Window found = null;
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && window.getBounds().contains(x, y) && !isToolWindow(window)
				&& (found == null || !found.isFocused()))
				found = window;
		}
		if (found == null)
			return null;
		Point origin = found.getLocationOnScreen();
		Component component = SwingUtilities.getDeepestComponentAt(found, x - origin.x, y - origin.y);
		return new GuiTestObject(component != null ? component : found);
	}

	/** Whether the window is a stand-in's, or a wizard's or one of its dialogs. */
	public static boolean isToolWindow(Window window)
	{
		for (Window w = window; w != null; w = w.getOwner())
		{
			if (w instanceof WizardDialog || Highlighter.STANDIN.equals(w.getName()))
				return true;
		}
		return false;
	}

	/** The cached object of the test object; null for none. */
	public CachedTestObject createCachedTestObject(TestObject testObject)
	{
		return testObject == null ? null : new CachedTestObject(testObject, this);
	}

	/** The cached object, with the object of the map it matches as its mapped object. */
	public CachedTestObject createCachedTestObject(TestObject testObject, ObjectMap map, boolean fetchParents)
	{
		CachedTestObject cto = createCachedTestObject(testObject);
		cto.mappedObject = find(cto, map);
		return cto;
	}

	public CachedTestObject createCachedTestObject(TestObject testObject, IRecordToolbar toolbar, boolean fetchParents)
	{
		return createCachedTestObject(testObject);
	}

	/** How the pages name the object: its role and descriptive name, else its class. */
	public String getDescriptiveName(CachedTestObject cto)
	{
		String name = cto.getDescriptiveName();
		String role = cto.getRole();
		if (name == null)
			return role != null ? role : cto.getObjectClassName();
		return role != null ? role + ": " + name : name;
	}

	/** The mapped object of the cached object: the one of a map it matched, else its object in the spy map. */
	public IMappedTestObject getMergedMappedObject(CachedTestObject cto, IRecordToolbar toolbar, boolean newObject)
	{
		return cto.getMappedObject() != null ? cto.getMappedObject() : addObjectToMap(cto, spyMap, false, false, false, false);
	}

	public IMappedTestObject getMergedMappedObject(SpyMappedTestObject mto, IRecordToolbar toolbar)
	{
		return mto;
	}

	/**
	 * Merges what was learnt of the objects into the toolbar's map. The
	 * objects met here come from that map or go into it when the VP is made,
	 * so nothing is left to merge.
	 */
	public void mergeMap(IRecordToolbar toolbar)
	{
	}

	public CachedTestObject[] getMappableChildren(CachedTestObject cto)
	{
		return cto.getChildren();
	}

	public ObjectMap getSpyMap()
	{
		return spyMap;
	}

	public long getSpyMapTransactionId()
	{
		return spyMapTransactionId;
	}

	/** Forgets the objects of the spy map. */
	public void unregister()
	{
		spyMap = new ObjectMap(null);
	}

	/**
	 * The object of the map for the cached object, added with its mappable
	 * parents where the map has none that match: an object matches when it
	 * has the same parent and the same recognition properties.
	 */
	public IMappedTestObject addObjectToMap(CachedTestObject cto, ObjectMap map, boolean b1, boolean b2, boolean b3, boolean b4)
	{
		CachedTestObject parent = cto.getMappableParent();
		IMappedTestObject mappedParent = parent == null ? null : addObjectToMap(parent, map, b1, b2, b3, b4);
		IMappedTestObject mto = find(cto, mappedParent, map);
		if (mto == null)
		{
			MappedTestObject added = new MappedTestObject();
			for (Object entry : cto.getRecognitionProperties().entrySet())
				added.setProperty((String) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue(), 100);
			if (cto.getDescriptiveName() != null)
				added.setProperty("#name", cto.getDescriptiveName(), 0);
			if (cto.getRole() != null)
				added.setProperty("#role", cto.getRole(), 0);
			added.setProperty("#domain", "Java", 0);
			map.add(mappedParent, added);
			mto = added;
			if (VisualObjectMapUtil.isVOMEnabled() && map.getFile() != null)
				addToVisualObjectMap(map.getFile().getParent(), mto, cto.getTestObject());
		}
		return mto;
	}

	/**
	 * Takes the new object into the visual object map of the datastore, as
	 * VOMUpdater writes it: its window's image with its rectangle there and,
	 * for an object in a window, its own image (vom id: its map id).
	 */
	private void addToVisualObjectMap(String datastore, IMappedTestObject mto, TestObject testObject)
	{
		try
		{
			new VOMUpdater(datastore, mto, testObject, 0).update();
			if (mto.getParent() != null)
				new VOMUpdater(datastore, mto, testObject, Integer.parseInt(mto.getId())).update();
		}
		catch (Exception e)
		{
			if (FtDebug.DEBUG) debug.stackTrace("VOM: add " + mto.getId(), e, 2);
		}
	}

	/** The object of the map that the cached object matches, under the parents that its own match; null when none. */
	private IMappedTestObject find(CachedTestObject cto, ObjectMap map)
	{
		CachedTestObject parent = cto.getMappableParent();
		IMappedTestObject mappedParent = parent == null ? null : find(parent, map);
		return parent != null && mappedParent == null ? null : find(cto, mappedParent, map);
	}

	private IMappedTestObject find(CachedTestObject cto, IMappedTestObject mappedParent, ObjectMap map)
	{
		Hashtable recognition = cto.getRecognitionProperties();
		for (IMappedTestObject candidate : mappedParent == null ? map.getTopObjects() : mappedParent.getChildren())
		{
			int count = 0;
			boolean same = true;
			for (String name : candidate.getPropertyNames())
			{
				if (!candidate.isArtificialProperty(name))
				{
					count++;
					same &= recognition.get(name) != null && recognition.get(name).equals(candidate.getProperty(name));
				}
			}
			if (same && count == recognition.size())
				return candidate;
		}
		return null;
	}
}
