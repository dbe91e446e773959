package com.ibm.rational.test.ft.visualscript.common;

import com.ibm.rational.test.ft.visualscript.TestElement;

import org.eclipse.emf.common.util.EList;

/**
 * An element that holds other elements, in script order.
 */
public interface TestElementGroup extends TestElement
{
	public EList getTestElements();
}
