package com.bravoria.test.ft.ui.map;

/**
 * The find filter of an object-map editor that is in force (none at first).
 */
public class OmFindFilterSet
{
	private OmFindFilter activeFilter = null;

	public OmFindFilter getActiveFilter()
	{
		return activeFilter;
	}

	public void setActiveFilter(OmFindFilter filter)
	{
		activeFilter = filter;
	}
}
