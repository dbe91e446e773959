package com.ibm.rational.test.ft.visualscript;

import org.eclipse.emf.ecore.EObject;

/**
 * An argument of an action, given by an element such as a VP.
 */
public interface Argument extends EObject
{
	public void setTestelement(TestElement testElement);
}
