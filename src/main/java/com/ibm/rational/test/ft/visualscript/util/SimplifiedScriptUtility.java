package com.ibm.rational.test.ft.visualscript.util;

import com.ibm.rational.test.ft.visualscript.RFTScript;
import com.ibm.rational.test.ft.visualscript.TestElement;
import com.ibm.rational.test.ft.visualscript.common.TestElementGroup;
import com.ibm.rational.test.ft.visualscript.impl.TopLevelWindowImpl;
import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;

/**
 * Works on visual scripts, whose lines are their elements in order, each
 * group before the elements in it, counted from 1.
 */
public class SimplifiedScriptUtility
{
	/** Writes the script to the file it was read from. */
	public static void saveScript(RFTScript script)
	{
		try
		{
			script.eResource().save(Collections.EMPTY_MAP);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The group that holds the element of that line and its index there, as
	 * {group, Integer}; {null, 0} when the script has no such line.
	 */
	public static Object[] getGroupAndIndexForInsertion(RFTScript script, int line)
	{
		Object[] found = find(script, new int[] { line });
		return found != null ? found : new Object[] { null, Integer.valueOf(0) };
	}

	private static Object[] find(TestElementGroup group, int[] line)
	{
		for (int i = 0; i < group.getTestElements().size(); i++)
		{
			Object element = group.getTestElements().get(i);
			if (--line[0] == 0)
				return new Object[] { group, Integer.valueOf(i) };
			if (element instanceof TestElementGroup)
			{
				Object[] found = find((TestElementGroup) element, line);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The script's top-level window of that map id, added when the script has none. */
	public static TopLevelWindow addTopLevelWindow(RFTScript script, String id)
	{
		for (Object window : script.getTopLevelWindows())
		{
			if (id != null && id.equals(((TopLevelWindowImpl) window).getId()))
				return (TopLevelWindow) window;
		}
		TopLevelWindowImpl window = new TopLevelWindowImpl();
		window.setId(id);
		script.getTopLevelWindows().add(window);
		return window;
	}

	/** The script that holds the element. */
	public static RFTScript getRftScript(TestElement element)
	{
		EObject object = element;
		while (object != null && !(object instanceof RFTScript))
			object = object.eContainer();
		return (RFTScript) object;
	}
}
