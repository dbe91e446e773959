package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.object.map.IMappedTestObject;

/**
 * Resolves the placeholders %map:NAME% against a mapped test object: its
 * property NAME, or else its artificial property #NAME (so %map:role% is the
 * object's #role and %map:.class% its .class). With case sensitivity 2 the
 * property's name is found in any case; 1 (the default) takes it as written.
 */
public class MtoResolvePlaceholder
{
	private IMappedTestObject mto = null;
	private int caseSensitivity = 1;

	public void setCaseSensitivity(int caseSensitivity)
	{
		this.caseSensitivity = caseSensitivity;
	}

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
		for (String property : mto.getPropertyNames())
		{
			if (caseSensitivity == 2 && (property.equalsIgnoreCase(name) || property.equalsIgnoreCase("#" + name)))
				name = property.startsWith("#") && !name.startsWith("#") ? property.substring(1) : property;
		}
		Object value = mto.getProperty(name);
		if (value == null)
			value = mto.getProperty("#" + name);
		return value == null ? null : value.toString();
	}
}
