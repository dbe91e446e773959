package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.jfc.JfcUtilities;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.NumericRange;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Shows and edits a NumericRange: in a text field as it is written, such as
 * "[5 .. 15]", or in the text editor with its conversions. A text that
 * writes no range is refused with a message, and the range stays as it was.
 */
public class NumericRangeDisplay extends RegularExpressionDisplay implements IDisplayValueClass
{
	public String getPropertyDescription(Object theObject)
	{
		return JfcUtilities.getDescription((NumericRange) theObject);
	}

	/** The range as it is written, its bounds marked inclusive '[' ']' or exclusive '<' '>'. */
	private static String getText(NumericRange range)
	{
		int bounds = range.getCompareBounds();
		return (bounds == 0 || bounds == 1 ? "[" : "<") + range.getLower() + " .. " + range.getUpper()
			+ (bounds == 0 || bounds == 2 ? "]" : ">");
	}

	public Component getPropertyDisplay(Object theObject, boolean editable)
	{
		String text = getText((NumericRange) theObject);
		return editable ? new JTextField(text) : new JLabel(text);
	}

	public Object getUpdatedObject(Object theObject, Component display)
	{
		if (!(display instanceof JTextComponent))
			return super.getUpdatedObject(theObject, display);
		JTextComponent field = (JTextComponent) display;
		if (NumericRange.canConvert(field.getText()))
			return new NumericRange(field.getText(), 0, true);
		field.setText(getText((NumericRange) theObject));
		MessageDialog.show(display, new String[] { Message.fmt("value.ui.numeric_range.refused") },
			Message.fmt("value.ui.numeric_range.refused.title"), 1, 1, null);
		return theObject;
	}
}
