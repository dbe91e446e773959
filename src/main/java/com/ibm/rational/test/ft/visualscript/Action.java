package com.ibm.rational.test.ft.visualscript;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An action done on a test object: a method and its arguments.
 */
public interface Action extends EObject
{
	public void setName(String name);

	/** The arguments (Argument) of the action. */
	public EList getArgument();
}
