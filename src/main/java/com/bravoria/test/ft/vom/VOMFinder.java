/*
 * Looks for a mapped object's window image in a datastore's image folder and checks whether any
 * rectangle is recorded for the object, reporting the outcome as a VOMFindResult.
 */
package com.bravoria.test.ft.vom;

import com.bravoria.test.ft.object.map.IMappedTestObject;

import java.io.File;

/**
 * Finds mapped objects in the visual object map of a datastore.
 */
public class VOMFinder
{
	private String datastore;

	private VOMFinder(String datastore)
	{
		this.datastore = datastore;
	}

	public static VOMFinder getVomFinder(String datastore)
	{
		// Also sets VisualObjectMapUtil's static datastore, so each new finder replaces the value
		// the previous one set.
		VisualObjectMapUtil.datastore = datastore;
		return new VOMFinder(datastore);
	}

	public VOMFindResult findMatch(IMappedTestObject mto)
	{
		IMappedTestObject top = VisualObjectMapUtil.top(mto);
		// The image is named by the top object's id; for example, id w1 gives w1.jpg.
		File image = new File(VisualObjectMapUtil.getImageDir(datastore), top.getId() + ".jpg");
		if (!image.exists())
			return new VOMFindResult(VOMFindResult.NOT_FOUND, null, top, image.getPath());
		// FOUND_ALL needs at least one rectangle recorded for the object, in any image.
		boolean all = !VisualObjectMapUtil.getRectangle(mto).getVomIDMap().isEmpty();
		return new VOMFindResult(all ? VOMFindResult.FOUND_ALL : VOMFindResult.FOUND_TOP, all ? mto : null, top, image.getPath());
	}
}
