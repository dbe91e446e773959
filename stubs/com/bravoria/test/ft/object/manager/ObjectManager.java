package com.bravoria.test.ft.object.manager;

import com.bravoria.test.ft.RationalTestError;
import com.bravoria.test.ft.object.interfaces.TestObject;

import java.lang.reflect.Method;

/**
 * Stand-in for the test engine's object manager, which calls methods of
 * test objects in the test context that holds them: here they are objects
 * of this JVM, called by reflection.
 */
public class ObjectManager
{
	/** Calls the public method of that name and number of arguments; throws RationalTestError when it fails. */
	public static Object findObjectAndInvoke(TestObject testObject, String method, String signature, Object[] args)
	{
		int count = args == null ? 0 : args.length;
		try
		{
			for (Method m : testObject.getClass().getMethods())
			{
				if (m.getName().equals(method) && m.getParameterTypes().length == count)
					return m.invoke(testObject, args);
			}
		}
		catch (Exception e)
		{
			throw new RationalTestError(method + ": " + e);
		}
		throw new RationalTestError("No method " + method + " in " + testObject);
	}

	public static Object findObjectAndInvoke(boolean wait, TestObject testObject, String method, String signature, Object[] args)
	{
		return findObjectAndInvoke(testObject, method, signature, args);
	}

	/** Lets go of the test objects: nothing is held for an object of this JVM. */
	public static void unregister(Object[] testObjects)
	{
	}
}
