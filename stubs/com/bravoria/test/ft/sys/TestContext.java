package com.bravoria.test.ft.sys;

import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.manager.ObjectManager;

/**
 * Stand-in for the test engine's test contexts. There is one: this JVM,
 * which is the client and also holds the application under test.
 */
public class TestContext
{
	private static Reference running = new Reference();

	public static Reference getRunningTestContextReference()
	{
		return running;
	}

	/** The reference to a test context, through which its objects are called. */
	public static class Reference
	{
		public boolean isClient()
		{
			return true;
		}

		/** Calls the method on the object of that id, a test object of this JVM. */
		public Object invoke(int kind, Object objectId, String method, String signature, Object[] args)
		{
			return ObjectManager.findObjectAndInvoke((TestObject) objectId, method, signature, args);
		}
	}
}
