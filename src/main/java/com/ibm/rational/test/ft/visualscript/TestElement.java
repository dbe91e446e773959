package com.ibm.rational.test.ft.visualscript;

import org.eclipse.emf.ecore.EObject;

/**
 * An element of a visual script, shown as one line. Temporary attributes
 * carry values between the steps that build an element; they are not saved.
 */
public interface TestElement extends EObject
{
	public void setElementType(String elementType);

	public Object getTempAttribute(String name);

	public void setTempAttribute(String name, Object value);

	public void removeTempAttribute(String name);
}
