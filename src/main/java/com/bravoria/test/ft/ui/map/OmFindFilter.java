package com.bravoria.test.ft.ui.map;

import com.bravoria.test.ft.object.map.IMappedTestObject;

/**
 * A test of the objects of an object map; the editor's find steps through the
 * objects it matches.
 */
public interface OmFindFilter
{
	public boolean match(IMappedTestObject mto);
}
