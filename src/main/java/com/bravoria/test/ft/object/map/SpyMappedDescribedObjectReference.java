package com.bravoria.test.ft.object.map;

import com.bravoria.test.ft.sys.HashtableEx;

/**
 * An object of the spy map known only by its description: its recognition
 * properties, by which it is found again.
 */
public class SpyMappedDescribedObjectReference extends SpyMappedTestObject
{
	/** The recognition properties, those that are not artificial. */
	public HashtableEx getDescribedObjectReferenceProperties()
	{
		HashtableEx properties = new HashtableEx();
		for (String name : getPropertyNames())
		{
			if (!isArtificialProperty(name) && getProperty(name) != null)
				properties.put(name, getProperty(name));
		}
		return properties;
	}
}
