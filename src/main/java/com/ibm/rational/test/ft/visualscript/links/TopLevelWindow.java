package com.ibm.rational.test.ft.visualscript.links;

import org.eclipse.emf.ecore.EObject;

/**
 * A top-level window of a script, known by the map id of its object.
 */
public interface TopLevelWindow extends EObject
{
	public String getName();

	public void setName(String name);
}
