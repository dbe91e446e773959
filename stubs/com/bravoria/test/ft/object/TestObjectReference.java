package com.bravoria.test.ft.object;

import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.sys.RemoteProxyReference;

/**
 * Stand-in for the test engine's reference to a test object. The objects
 * live in this JVM, so the reference holds the test object itself.
 */
public class TestObjectReference
{
	private TestObject testObject;

	public TestObjectReference(TestObject testObject)
	{
		this.testObject = testObject;
	}

	public RemoteProxyReference getRemoteProxyReference()
	{
		return new RemoteProxyReference(testObject);
	}
}
