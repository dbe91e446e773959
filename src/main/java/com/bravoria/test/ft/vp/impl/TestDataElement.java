/*
 * Holds one element of a list VP and its mask flag; TestDataElementList keeps these in order.
 */
package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.vp.ITestDataElement;

import java.io.Serializable;

/**
 * An element of a list verification point and whether it is masked.
 */
public class TestDataElement implements ITestDataElement, Serializable
{
	private Object element;
	private boolean masked;

	/**
	 * Starts with a null element that is not masked.
	 */
	public TestDataElement()
	{
	}

	/**
	 * A masked element stays in the list but is left out of the comparison.
	 */
	public TestDataElement(Object element, boolean masked)
	{
		this.element = element;
		this.masked = masked;
	}

	public boolean getMasked()
	{
		return masked;
	}

	public void setMasked(boolean masked)
	{
		this.masked = masked;
	}

	public Object getElement()
	{
		return element;
	}

	public void setElement(Object element)
	{
		this.element = element;
	}
}
