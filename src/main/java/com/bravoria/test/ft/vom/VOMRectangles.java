package com.bravoria.test.ft.vom;

import com.bravoria.test.ft.object.map.IMappedTestObject;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Where a mapped object is in the images of the visual object map: its
 * rectangle in each image, by vom id ("0" for the window's image).
 */
public class VOMRectangles
{
	private Hashtable<String, Rectangle> rects = new Hashtable<String, Rectangle>();

	VOMRectangles(IMappedTestObject mto, Properties vom)
	{
		String prefix = mto.getId() + ".";
		for (String key : vom.stringPropertyNames())
		{
			if (key.startsWith(prefix))
			{
				String[] r = vom.getProperty(key).split(",");
				rects.put(key.substring(prefix.length()),
					new Rectangle(Integer.parseInt(r[0]), Integer.parseInt(r[1]), Integer.parseInt(r[2]), Integer.parseInt(r[3])));
			}
		}
	}

	public Hashtable getVomIDMap()
	{
		return rects;
	}
}
