package com.bravoria.test.ft.graphics;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.eclipse.jface.resource.ImageDescriptor;
import org.junit.Test;

/**
 * The image table: every descriptor finds its image and reads its data.
 */
public class RftUIImagesTest
{
	@Test
	public void eachDescriptorLoadsItsImage() throws Exception
	{
		for (Field field : RftUIImages.class.getFields())
		{
			if (field.getType() == ImageDescriptor.class)
				assertNotNull(field.getName(), ((ImageDescriptor) field.get(null)).getImageData(100));
		}
	}
}
