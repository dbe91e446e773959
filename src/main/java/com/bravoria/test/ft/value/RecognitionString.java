/*
 * Wraps a changeable text; toString gives the text itself, which may be null.
 */
package com.bravoria.test.ft.value;

import java.io.Serializable;

/**
 * A recognition property's text value.
 */
public class RecognitionString implements Serializable
{
	private String text;

	public RecognitionString(String text)
	{
		this.text = text;
	}

	/**
	 * Changes the text in place, so every holder of this object sees the new text.
	 */
	public void setRecognitionString(String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
