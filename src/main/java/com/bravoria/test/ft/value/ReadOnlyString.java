package com.bravoria.test.ft.value;

import java.io.Serializable;

/**
 * A value shown as text that cannot be edited, such as a mapped object's id
 * or owner: made from the value and the text that shows it.
 */
public class ReadOnlyString implements Serializable
{
	private String text;

	public ReadOnlyString(Object value, String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
