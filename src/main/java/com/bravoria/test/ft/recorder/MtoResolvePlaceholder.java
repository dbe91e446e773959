package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.object.map.IMappedTestObject;

/**
 * Resolves the placeholders %map:NAME% against a mapped test object: its
 * property NAME, or else its artificial property #NAME (so %map:role% is the
 * object's #role and %map:.class% its .class).
 */
public class MtoResolvePlaceholder
{
	private IMappedTestObject mto = null;

	public void updateMappedTestObject(IMappedTestObject mto)
	{
		this.mto = mto;
	}

	/** The text of the placeholder (such as "map:role"), or null when it is not one of a map's or has no value. */
	public String resolve(String placeholder)
	{
		if (mto == null || !placeholder.startsWith("map:"))
			return null;
		String name = placeholder.substring(4);
		Object value = mto.getProperty(name);
		if (value == null)
			value = mto.getProperty("#" + name);
		return value == null ? null : value.toString();
	}
}
