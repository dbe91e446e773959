/*
 * Checks which mapped objects a quick find accepts and which texts a quick-find set gives back.
 * Each find is built from a text, a mode and a case flag, and is tried against one object that
 * holds a text value and a name property.
 */
package com.bravoria.test.ft.ui.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.object.map.MappedTestObject;

import org.junit.Test;

/**
 * What a quick find matches: a property name, a value or either, with or
 * without case; and the texts it offers again.
 */
public class OmQuickFindTest
{
	@Test
	public void matching()
	{
		MappedTestObject mto = new MappedTestObject();
		mto.setProperty("text", "Order Now", 90);
		mto.setProperty("#name", "orderButton", 0);

		// These expectations fix the modes: 0 matches property names, 1 matches values and 2
		// matches either, each by substring. A false flag ignores case, so "now" finds "Order Now"
		// only when case is not kept.
		assertTrue(new OmQuickFind("now", 1, false).match(mto));
		assertFalse(new OmQuickFind("now", 1, true).match(mto));
		assertFalse(new OmQuickFind("text", 1, false).match(mto));
		assertTrue(new OmQuickFind("TEXT", 0, false).match(mto));
		assertFalse(new OmQuickFind("Now", 0, false).match(mto));
		assertTrue(new OmQuickFind("Now", 2, true).match(mto));
		assertTrue(new OmQuickFind("ext", 2, true).match(mto));
		assertFalse(new OmQuickFind("cancel", 2, false).match(mto));

		OmQuickFindSet set = new OmQuickFindSet();
		set.add(new OmQuickFind("a", 0, false));
		set.add(new OmQuickFind("b", 1, false));
		set.add(new OmQuickFind("a", 2, true));
		// The repeated "a" comes back once, in the order it was first added, whatever its mode or
		// case flag.
		assertArrayEquals(new Object[] { "a", "b" }, set.getQuickFindStringArray());
	}
}
