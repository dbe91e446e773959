package com.bravoria.test.ft.script;

import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.vp.IFtVerificationPoint;

/**
 * Told by the object manager what happens while it finds test objects and
 * runs their methods.
 */
public interface IObjectManagerEventListener
{
	void onObjectNotFound(ITestObjectMethodState tomstate);

	/** Several objects match: the listener may pick one through tomstate. */
	void onAmbiguousRecognition(ITestObjectMethodState tomstate, TestObject[] foundTestObjects, int[] scores);

	void onSubitemNotFound(ITestObjectMethodState tomstate, TestObject foundTestObject, String subStringDescription);

	void onTestObjectMethodException(ITestObjectMethodState tomstate, TestObject foundTestObject);

	void onRecognitionWarning(ITestObjectMethodState tomstate, TestObject foundTestObject, int score);

	void onVpFailure(IFtVerificationPoint vp);

	void onUnexpectedActiveWindow(ITestObjectMethodState tomstate);
}
