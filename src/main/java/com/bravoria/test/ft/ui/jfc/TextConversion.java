package com.bravoria.test.ft.ui.jfc;

/**
 * A text as shown, and which of its characters stand for hidden characters.
 */
public class TextConversion
{
	public String text;
	public boolean[] converted;

	public TextConversion(String text, boolean[] converted)
	{
		this.text = text;
		this.converted = converted;
	}
}
