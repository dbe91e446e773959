package com.bravoria.test.ft.vom;

import com.bravoria.test.ft.object.map.IMappedTestObject;

/**
 * What VOMFinder found of a mapped object: FOUND_ALL when the window's image
 * has the object's rectangle, FOUND_TOP when it has only the window's image,
 * NOT_FOUND when there is none.
 */
public class VOMFindResult
{
	public static final int NOT_FOUND = 0;
	public static final int FOUND_TOP = 1;
	public static final int FOUND_ALL = 2;

	private int matchFlag;
	private IMappedTestObject matchedObject;
	private IMappedTestObject topObject;
	private String imageFilePath;

	VOMFindResult(int matchFlag, IMappedTestObject matchedObject, IMappedTestObject topObject, String imageFilePath)
	{
		this.matchFlag = matchFlag;
		this.matchedObject = matchedObject;
		this.topObject = topObject;
		this.imageFilePath = imageFilePath;
	}

	public int getMatchFlag()
	{
		return matchFlag;
	}

	/** The object found, or null when only its window was. */
	public IMappedTestObject getMatchedObject()
	{
		return matchedObject;
	}

	public IMappedTestObject getTopObject()
	{
		return topObject;
	}

	/** The window's image. */
	public String getImageFilePath()
	{
		return imageFilePath;
	}
}
