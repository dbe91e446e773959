package com.bravoria.test.ft.value.managers;

import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.vp.ITestDataElement;
import com.bravoria.test.ft.vp.impl.IMaskedProperty;
import com.bravoria.test.ft.vp.impl.IProperty;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;

/**
 * The manager of a verification point's data, its masked property sets and
 * its element lists. Replacing one with another takes the other's values and
 * keeps the first one's masks (by name in a property set, by place in a
 * list) and, for the data itself, its description, kind and other metadata;
 * an image VP's image file takes the other's image.
 */
public class TestDataManager implements IManageValueClass, IReplace, IReplaceValueClass
{
	public Object replace(Object left, Object right, IReplaceValueClass replacer)
	{
		if (left instanceof TestData && right instanceof TestData)
		{
			TestData data = (TestData) left;
			if (left instanceof TestDataBufferedImage && right instanceof TestDataBufferedImage)
				copy(((TestDataBufferedImage) right).getFullImageFileName(), ((TestDataBufferedImage) left).getFullImageFileName());
			IMaskedProperty old = data.getProperties().getProperty((Object) "data");
			data.setProperty("data", replacer.replace(data.getData(), ((TestData) right).getData()), old != null && old.getMasked());
			return data;
		}
		if (left instanceof MaskedPropertySet && right instanceof MaskedPropertySet)
		{
			MaskedPropertySet set = new MaskedPropertySet();
			Enumeration properties = ((MaskedPropertySet) right).getProperties();
			while (properties.hasMoreElements())
			{
				IProperty property = (IProperty) properties.nextElement();
				IMaskedProperty old = ((MaskedPropertySet) left).getProperty(property.getProperty());
				Object value = old == null ? property.getValue() : replacer.replace(old.getValue(), property.getValue());
				set.addProperty(property.getProperty(), value, old != null && old.getMasked());
			}
			return set;
		}
		if (left instanceof TestDataElementList && right instanceof TestDataElementList)
		{
			TestDataElementList oldList = (TestDataElementList) left, newList = (TestDataElementList) right;
			TestDataElementList list = new TestDataElementList();
			for (int i = 0; i < newList.getLength(); i++)
			{
				ITestDataElement old = i < oldList.getLength() ? oldList.getElement(i) : null;
				Object value = newList.getElement(i).getElement();
				list.add(new TestDataElement(old == null ? value : replacer.replace(old.getElement(), value), old != null
					&& old.getMasked()));
			}
			return list;
		}
		return right;
	}

	private static void copy(String from, String to)
	{
		try
		{
			Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Cannot copy the image " + from + " to " + to, e);
		}
	}

	/** Replaces through the manager of the left value's class, when it has one that replaces. */
	public Object replace(Object left, Object right)
	{
		if (left == null || right == null)
			return right;
		IManageValueClass manager = RegisteredConverters.managerForClass(left.getClass());
		return manager instanceof IReplace ? ((IReplace) manager).replace(left, right, this) : right;
	}
}
