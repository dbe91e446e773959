package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.jfc.SideBySideComparator;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Edits a whole number between a lower and an upper bound in a text field.
 * The edit comes back as a Long; a text that is no number in the bounds is
 * refused with a message, and the value stays as it was.
 */
public class LongDisplay implements IDisplayValueClass
{
	private long min;
	private long max;

	public LongDisplay(long min, long max)
	{
		this.min = min;
		this.max = max;
	}

	public String getPropertyDescription(Object theObject)
	{
		return String.valueOf(theObject);
	}

	public Component getPropertyDisplay(Object theObject, boolean editable)
	{
		return editable ? new JTextField(getPropertyDescription(theObject)) : new JLabel(getPropertyDescription(theObject));
	}

	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit)
	{
		return getPropertyDisplay(theObject, editable);
	}

	public Component getDifferenceDisplay(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline)
	{
		return new SideBySideComparator(getPropertyDisplay(left, leftEditable), getPropertyDisplay(right, false), isBaseline);
	}

	public Object getUpdatedObject(Object theObject, Component display)
	{
		if (display instanceof SideBySideComparator)
			display = ((SideBySideComparator) display).getLeft();
		if (!(display instanceof JTextComponent))
			return theObject;
		JTextComponent field = (JTextComponent) display;
		try
		{
			long value = Long.parseLong(field.getText().trim());
			if (value >= min && value <= max)
				return new Long(value);
		}
		catch (NumberFormatException e)
		{
			// refused below
		}
		field.setText(getPropertyDescription(theObject));
		MessageDialog.show(display, new String[] { Message.fmt("value.ui.long.out_of_range", new Long(min), new Long(max)) },
			Message.fmt("value.ui.long.out_of_range.title"), 1, 1, null);
		return theObject;
	}

	public PropertySet getChildren(Object theObject)
	{
		return null;
	}

	public Object updateFromChildren(Object property, Object value, Object theObject)
	{
		return null;
	}
}
