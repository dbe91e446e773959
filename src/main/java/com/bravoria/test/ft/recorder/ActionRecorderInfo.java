package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.object.map.ObjectMap;

/**
 * Whether actions are being recorded, and while they are, the map that
 * holds the objects met and the transaction they were met in.
 */
public class ActionRecorderInfo
{
	private static boolean recording = false;
	private static ObjectMap mapOfObjects = null;
	private static long transactionId = 0;

	public static synchronized boolean isRecording()
	{
		return recording;
	}

	public static synchronized void startRecording(long transaction, ObjectMap map)
	{
		recording = true;
		transactionId = transaction;
		mapOfObjects = map;
	}

	public static synchronized void stopRecording()
	{
		recording = false;
		mapOfObjects = null;
	}

	public static synchronized ObjectMap getMapOfObjects()
	{
		return mapOfObjects;
	}

	public static synchronized long getTransactionId()
	{
		return transactionId;
	}
}
