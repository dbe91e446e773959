package com.bravoria.test.ft.sys;

/**
 * Stand-in for the test engine's reference to a proxy in the test context
 * that holds it. Here every proxy is in this JVM: the reference holds the
 * object itself as its id.
 */
public class RemoteProxyReference
{
	private Object object;

	public RemoteProxyReference(Object object)
	{
		this.object = object;
	}

	public TestContext.Reference getTestContextReference()
	{
		return TestContext.getRunningTestContextReference();
	}

	public Object getObjectId()
	{
		return object;
	}
}
