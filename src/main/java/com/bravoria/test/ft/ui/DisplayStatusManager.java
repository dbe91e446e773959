/*
 * Keeps one shared map from each display's file name to its DisplayStatus; add, get and remove
 * synchronize on the single instance that getDisplayStatusManager returns.
 */
package com.bravoria.test.ft.ui;

import java.util.HashMap;

/**
 * The open displays, by the file name each of them gives.
 */
public class DisplayStatusManager
{
	private static DisplayStatusManager manager = new DisplayStatusManager();

	private HashMap<String, DisplayStatus> displays = new HashMap<String, DisplayStatus>();

	public static DisplayStatusManager getDisplayStatusManager()
	{
		return manager;
	}

	public synchronized void add(DisplayStatus status)
	{
		// A display whose file name is already present replaces the earlier entry.
		displays.put(status.display.getFileName(), status);
	}

	public synchronized DisplayStatus get(String fileName)
	{
		return displays.get(fileName);
	}

	public synchronized void remove(String fileName)
	{
		displays.remove(fileName);
	}
}
