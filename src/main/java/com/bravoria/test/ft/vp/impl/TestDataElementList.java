/*
 * Keeps list-VP elements in insertion order; the index-based methods throw
 * ArrayIndexOutOfBoundsException outside the list.
 */
package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.vp.ITestDataElement;

import java.io.Serializable;
import java.util.Vector;

/**
 * The elements of a list verification point, in order.
 */
public class TestDataElementList implements Serializable
{
	private Vector<ITestDataElement> elements = new Vector<ITestDataElement>();

	public int getLength()
	{
		return elements.size();
	}

	public ITestDataElement getElement(int index)
	{
		return elements.get(index);
	}

	public void add(ITestDataElement element)
	{
		elements.add(element);
	}

	/**
	 * Inserts before index and shifts later elements up; index may equal getLength(), so with 3
	 * elements index 3 appends.
	 */
	public void add(ITestDataElement element, int index)
	{
		elements.add(index, element);
	}

	/**
	 * Returns the live Vector, so changing it changes this list.
	 */
	public Vector<ITestDataElement> getElements()
	{
		return elements;
	}

	public void remove(int index)
	{
		elements.remove(index);
	}
}
