package com.ibm.rational.test.ft.tools.interfaces;

import com.bravoria.test.ft.recorder.CachedTestObject;

/**
 * The recording session of the engine's browser recorder, looked up in the
 * ServiceBroker under this interface's name; none is provided here.
 */
public interface IClearscriptSession
{
	/** Whether the session records data VPs of the object. */
	public boolean isSupportTestData(CachedTestObject object);

	/** Whether the session records data VPs of that kind of the object's data. */
	public boolean isSupportTestDataType(CachedTestObject object, Object dataType);
}
