package com.bravoria.test.ft.object.manager;

import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.sys.RegisteredObjectReference;

/**
 * Stand-in for the test engine's internal object manager: the mapped test
 * object that a recording gives a registered object.
 */
public class ObjectManagerInternal
{
	/** The object of the recording's map for the registered test object, added when the map has none. */
	public static IMappedTestObject getMappedTestObject(RegisteredObjectReference reference, ObjectMap mapOfObjects, long transactionId)
	{
		TestObjectManager manager = new TestObjectManager();
		return manager.addObjectToMap(manager.createCachedTestObject((TestObject) reference.getObjectId()), mapOfObjects, false, false, false, false);
	}
}
