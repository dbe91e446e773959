package com.bravoria.test.ft.script;

import com.bravoria.test.ft.object.interfaces.TestObject;

/**
 * The state of a test-object method that the object manager is running, as
 * its event listener sees it: the listener may name the object found.
 */
public interface ITestObjectMethodState
{
	void setFoundTestObject(TestObject testObject);
}
