package com.bravoria.test.ft.object.map;

/**
 * The map properties (the links in its map: parent and owner) of the mapped
 * object that the object manager finds next on this thread, as
 * IMappedTestObject.getMapProperties gives them.
 */
public class ObjectMapPropertySetManager
{
	private static ThreadLocal<IMappedTestObject[]> current = new ThreadLocal<IMappedTestObject[]>();

	public void setCurrentObjectMapProperties(IMappedTestObject[] mapProperties)
	{
		current.set(mapProperties);
	}

	/** The map properties set last on this thread, or null. */
	public static IMappedTestObject[] getCurrentObjectMapProperties()
	{
		return current.get();
	}
}
