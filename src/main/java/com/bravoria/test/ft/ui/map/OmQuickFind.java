package com.bravoria.test.ft.ui.map;

import com.bravoria.test.ft.object.map.IMappedTestObject;

/**
 * A quick find: the objects with a property whose name (attribute 0), value
 * (1) or either (2) holds the text, with or without matching case.
 */
public class OmQuickFind implements OmFindFilter
{
	private String text;
	private int attribute;
	private boolean matchCase;

	public OmQuickFind(String text, int attribute, boolean matchCase)
	{
		this.text = text;
		this.attribute = attribute;
		this.matchCase = matchCase;
	}

	public String getText()
	{
		return text;
	}

	public boolean match(IMappedTestObject mto)
	{
		for (String name : mto.getPropertyNames())
		{
			if ((attribute != 1 && holds(name)) || (attribute != 0 && holds(String.valueOf(mto.getProperty(name)))))
				return true;
		}
		return false;
	}

	private boolean holds(String s)
	{
		return matchCase ? s.contains(text) : s.toLowerCase().contains(text.toLowerCase());
	}
}
