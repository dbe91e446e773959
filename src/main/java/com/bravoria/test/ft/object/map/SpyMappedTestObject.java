package com.bravoria.test.ft.object.map;

/**
 * A mapped test object of the recorder's spy map: an object met while
 * recording, before it goes into the script's map.
 */
public class SpyMappedTestObject extends MappedTestObject
{
	public SpyMappedTestObject()
	{
	}

	/** A copy of the object, with its links in the map. */
	public SpyMappedTestObject(IMappedTestObject mto)
	{
		super(mto);
	}
}
