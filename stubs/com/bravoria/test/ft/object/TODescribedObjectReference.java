package com.bravoria.test.ft.object;

import com.bravoria.test.ft.domain.DescribedObjectReference;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Map;

/**
 * Stand-in for the test engine's search for a described object: the first
 * showing component of this JVM's windows whose properties hold every
 * described property.
 */
public class TODescribedObjectReference
{
	private DescribedObjectReference described;

	public TODescribedObjectReference(DescribedObjectReference described)
	{
		this.described = described;
	}

	/** The object found, or null. */
	public TestObject find()
	{
		for (Window window : Window.getWindows())
		{
			TestObject found = find(window);
			if (found != null)
				return found;
		}
		return null;
	}

	private TestObject find(Component component)
	{
		if (!component.isShowing())
			return null;
		GuiTestObject candidate = new GuiTestObject(component);
		Hashtable properties = candidate.getProperties();
		boolean matches = true;
		for (Object entry : described.getProperties().entrySet())
			matches &= ((Map.Entry) entry).getValue().equals(properties.get(((Map.Entry) entry).getKey()));
		if (matches)
			return candidate;
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				TestObject found = find(child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
