package com.bravoria.test.ft.object.manager;

import com.bravoria.test.ft.ObjectNotFoundException;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ObjectMapPropertySetManager;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.IObjectManagerEventListener;
import com.bravoria.test.ft.script.ITestObjectMethodState;
import com.bravoria.test.ft.sys.RegisteredObjectReference;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the test engine's internal object manager: the mapped test
 * object that a recording gives a registered object, and the finding of a
 * mapped object among the showing components of this JVM's windows, with
 * the invoking of a method of the test object found. The mapped object's
 * parent is the one of the map properties set for the find, if any.
 */
public class ObjectManagerInternal
{
	private static IObjectManagerEventListener eventListener = null;

	public static IObjectManagerEventListener getEventListener()
	{
		return eventListener;
	}

	public static void setEventListener(IObjectManagerEventListener listener)
	{
		eventListener = listener;
	}

	/**
	 * Finds the test object (when it stands for a mapped object) and invokes
	 * that method of it, without arguments: "getProxy" gives the test object
	 * found itself. Several matches go to the event listener, which may pick
	 * one; when it picks none, the result is null.
	 */
	public static Object proxyFindAndInvoke(TestObject testObject, String method, String signature, Object[] args, int x, int y)
	{
		TestObject found = testObject.getMappedObject() == null ? testObject : find(testObject.getMappedObject());
		if (found == null || method.equals("getProxy"))
			return found;
		if (!found.exists())
			throw new ObjectNotFoundException(String.valueOf(testObject));
		try
		{
			return found.getClass().getMethod(method).invoke(found);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	private static TestObject find(IMappedTestObject mto)
	{
		Vector<TestObject> found = new Vector<TestObject>();
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && !TestObjectManager.isToolWindow(window))
				collect(window, mto, found);
		}
		if (found.isEmpty())
			throw new ObjectNotFoundException(mto.getSimpleDescription());
		if (found.size() == 1 || eventListener == null)
			return found.get(0);
		final TestObject[] chosen = { null };
		eventListener.onAmbiguousRecognition(new ITestObjectMethodState()
		{
			public void setFoundTestObject(TestObject testObject)
			{
				chosen[0] = testObject;
			}
		}, found.toArray(new TestObject[found.size()]), new int[found.size()]);
		return chosen[0];
	}

	private static void collect(Component component, IMappedTestObject mto, Vector<TestObject> found)
	{
		IMappedTestObject[] links = ObjectMapPropertySetManager.getCurrentObjectMapProperties();
		if (matches(new CachedTestObject(new GuiTestObject(component), null), mto, links != null ? links[0] : mto.getParent()))
			found.add(new GuiTestObject(component));
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				if (child.isShowing())
					collect(child, mto, found);
			}
		}
	}

	/** Whether the object has the mapped object's recognition properties, under parents that match the parent and its parents. */
	private static boolean matches(CachedTestObject cto, IMappedTestObject mto, IMappedTestObject parent)
	{
		if (cto == null || mto == null)
			return cto == null && mto == null;
		Hashtable recognition = cto.getRecognitionProperties();
		int count = 0;
		for (String name : mto.getPropertyNames())
		{
			if (!mto.isArtificialProperty(name))
			{
				count++;
				if (!mto.getProperty(name).equals(recognition.get(name)))
					return false;
			}
		}
		return count == recognition.size() && matches(cto.getMappableParent(), parent, parent == null ? null : parent.getParent());
	}

	/** The object of the recording's map for the registered test object, added when the map has none. */
	public static IMappedTestObject getMappedTestObject(RegisteredObjectReference reference, ObjectMap mapOfObjects, long transactionId)
	{
		TestObjectManager manager = new TestObjectManager();
		return manager.addObjectToMap(manager.createCachedTestObject((TestObject) reference.getObjectId()), mapOfObjects, false, false, false, false);
	}
}
