/*
 * Checks TestDataManager.replace on a property-set baseline and on a list baseline. The actual
 * result's values replace the baseline's in place, while masks and the description come from the
 * baseline.
 */
package com.bravoria.test.ft.value.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataList;

import org.junit.Test;

/**
 * Replacing a baseline with the actual result takes the actual values and
 * keeps the baseline's masks and metadata.
 */
public class TestDataManagerTest
{
	@Test
	public void replaceTakesTheValuesAndKeepsTheMasks()
	{
		MaskedPropertySet baseline = new MaskedPropertySet();
		baseline.addProperty("text", "OK", true);
		baseline.addProperty("enabled", "true", false);
		MaskedPropertySet actual = new MaskedPropertySet();
		actual.addProperty("text", "Cancel", false);
		actual.addProperty("enabled", "false", false);
		actual.addProperty("visible", "true", false);
		TestData data = new TestData(baseline);
		data.setDescription("Object Properties");

		TestDataManager manager = new TestDataManager();
		// replace returns the baseline object itself, so the caller's reference now holds the new
		// values.
		assertSame(data, manager.replace(data, new TestData(actual)));
		MaskedPropertySet replaced = (MaskedPropertySet) data.getData();
		assertEquals("Cancel", replaced.getProperty("text").getValue());
		// "text" stays masked as in the baseline, although the actual copy is unmasked.
		assertTrue(replaced.getProperty("text").getMasked());
		assertEquals("false", replaced.getProperty("enabled").getValue());
		// A property found only in the actual result has no baseline mask, so it comes in
		// unmasked.
		assertFalse(replaced.getProperty("visible").getMasked());
		// The description set on the baseline survives the replace.
		assertEquals("Object Properties", data.getDescription());

		TestDataElementList left = new TestDataElementList(), right = new TestDataElementList();
		left.add(new TestDataElement("apple", true));
		right.add(new TestDataElement("peach", false));
		right.add(new TestDataElement("kiwi", false));
		TestDataList list = new TestDataList(left);
		manager.replace(list, new TestDataList(right));
		TestDataElementList elements = (TestDataElementList) list.getData();
		// The length follows the actual list, while masks go by position. Element 0 takes the
		// masked flag of "apple", and the extra "kiwi" stays unmasked.
		assertEquals(2, elements.getLength());
		assertEquals("peach", elements.getElement(0).getElement());
		assertTrue(elements.getElement(0).getMasked());
		assertFalse(elements.getElement(1).getMasked());
	}
}
