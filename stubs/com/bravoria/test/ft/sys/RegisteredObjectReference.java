package com.bravoria.test.ft.sys;

/**
 * Stand-in for the test engine's reference to an object registered in a
 * transaction of a test context.
 */
public class RegisteredObjectReference
{
	private Object objectId;

	public RegisteredObjectReference(long transactionId, TestContext.Reference context, Object objectId)
	{
		this.objectId = objectId;
	}

	public RegisteredObjectReference(RemoteProxyReference reference)
	{
		this.objectId = reference.getObjectId();
	}

	/** Calls the method on the registered object. */
	public Object invoke(String method, String signature, Object[] args)
	{
		return TestContext.getRunningTestContextReference().invoke(0, objectId, method, signature, args);
	}

	public Object getObjectId()
	{
		return objectId;
	}

	public TestContext.Reference getTestContextReference()
	{
		return TestContext.getRunningTestContextReference();
	}
}
