package com.bravoria.test.ft.object.manager.interfaces;

import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.sys.RegisteredObjectReference;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.HashSet;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the test engine's agent that keeps the proxies of registered
 * objects. The objects are test objects of this JVM; a window's unique id is
 * its class and title.
 */
public class MarshallerAgent
{
	private static HashSet<Object> registered = new HashSet<Object>();

	public static synchronized void registerControllingProxy(RegisteredObjectReference ror)
	{
		registered.add(ror.getObjectId());
	}

	/** The unique id of the window that holds the object. */
	public static String getTopLevelUniqueId(RegisteredObjectReference ror)
	{
		Component component = ((TestObject) ror.getObjectId()).getComponent();
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		if (window == null)
			return component.getClass().getName();
		String title = window instanceof Frame ? ((Frame) window).getTitle() : window instanceof Dialog ? ((Dialog) window).getTitle() : window.getName();
		return window.getClass().getName() + ":" + title;
	}

	public static synchronized void unregisterProxies(Object testContext, Object[] objectIds, String mailslot, String kind)
	{
		for (Object id : objectIds)
			registered.remove(id);
	}
}
