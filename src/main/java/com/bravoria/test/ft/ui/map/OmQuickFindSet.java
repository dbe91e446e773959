package com.bravoria.test.ft.ui.map;

import java.util.Vector;

/**
 * The quick finds made in an object-map editor, the latest last.
 */
public class OmQuickFindSet
{
	private Vector<OmQuickFind> finds = new Vector<OmQuickFind>();

	public void add(OmQuickFind find)
	{
		finds.add(find);
	}

	/** The latest quick find, or null. */
	public OmQuickFind getLatest()
	{
		return finds.isEmpty() ? null : finds.lastElement();
	}

	/** The texts looked for, the latest first, each once. */
	public Object[] getQuickFindStringArray()
	{
		Vector<String> texts = new Vector<String>();
		for (int i = finds.size() - 1; i >= 0; i--)
		{
			if (!texts.contains(finds.get(i).getText()))
				texts.add(finds.get(i).getText());
		}
		return texts.toArray();
	}
}
