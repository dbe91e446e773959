/*
 * Makes top-level window groups through its shared instance, of the same class that
 * VisualscriptFactory.create gives for that name.
 */
package com.ibm.rational.test.ft.visualscript.common;

import com.ibm.rational.test.ft.visualscript.impl.TopLevelWindowGroupImpl;

/**
 * Makes the groups of the visual-script model.
 */
public class CommonFactory
{
	public static final CommonFactory eINSTANCE = new CommonFactory();

	public TopLevelWindowGroup createTopLevelWindowGroup()
	{
		return new TopLevelWindowGroupImpl();
	}
}
