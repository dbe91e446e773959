package com.bravoria.test.ft.domain;

import com.bravoria.test.ft.sys.HashtableEx;

/**
 * Stand-in for the test engine's description of an object by its
 * recognition properties.
 */
public class DescribedObjectReference
{
	private HashtableEx properties;

	public DescribedObjectReference(HashtableEx properties)
	{
		this.properties = properties;
	}

	public HashtableEx getProperties()
	{
		return properties;
	}
}
