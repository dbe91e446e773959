package com.bravoria.test.ft.vp;

/**
 * An element of a list verification point; a masked element is not
 * compared.
 */
public interface ITestDataElement
{
	public boolean getMasked();

	public void setMasked(boolean masked);

	public Object getElement();

	public void setElement(Object element);
}
