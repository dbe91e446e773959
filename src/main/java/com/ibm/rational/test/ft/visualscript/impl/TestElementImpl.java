/*
 * Base of each script element that stands as a line: elementType goes through its EMF feature,
 * while temporary attributes are kept beside it.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.TestElement;

import java.util.HashMap;

import org.eclipse.emf.ecore.EClass;

/**
 * An element of a visual script, with its temporary attributes.
 */
public class TestElementImpl extends VisualscriptObjectImpl implements TestElement
{
	/**
	 * A plain Java map, not an EMF feature, so XMI never writes it and a reloaded element starts
	 * with none; a missing name and a stored null both read as null.
	 */
	private HashMap<String, Object> tempAttributes = new HashMap<String, Object>();

	protected TestElementImpl(EClass eClass)
	{
		super(eClass);
	}

	public void setElementType(String elementType)
	{
		set("elementType", elementType);
	}

	public Object getTempAttribute(String name)
	{
		return tempAttributes.get(name);
	}

	public void setTempAttribute(String name, Object value)
	{
		tempAttributes.put(name, value);
	}

	public void removeTempAttribute(String name)
	{
		tempAttributes.remove(name);
	}
}
