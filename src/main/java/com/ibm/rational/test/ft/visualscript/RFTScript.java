package com.ibm.rational.test.ft.visualscript;

import com.ibm.rational.test.ft.visualscript.common.TestElementGroup;

import org.eclipse.emf.common.util.EList;

/**
 * The root of a visual script: its elements, and the top-level windows that
 * its elements act in.
 */
public interface RFTScript extends TestElementGroup
{
	/** The script's top-level windows (links.TopLevelWindow). */
	public EList getTopLevelWindows();
}
