/*
 * Shows a RegularExpression as its pattern and edits it in a text field, a TextEditor or a
 * TextComparator. getUpdatedObject reads the value back from whichever of these components it is
 * given.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.TextComparator;
import com.bravoria.test.ft.ui.jfc.TextEditor;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Shows and edits a RegularExpression: its pattern in a text field, or in
 * the text editor with its conversions.
 */
public class RegularExpressionDisplay implements IDisplayValueClass
{
	public String getPropertyDescription(Object theObject)
	{
		// The cast means any object other than a RegularExpression throws ClassCastException.
		return ((RegularExpression) theObject).getPattern();
	}

	public Component getPropertyDisplay(Object theObject, boolean editable)
	{
		String pattern = getPropertyDescription(theObject);
		// The text field starts with the pattern; the read-only label shows the same text.
		return editable ? new JTextField(pattern) : new JLabel(pattern);
	}

	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit)
	{
		return new TextEditor(theObject, editable, dirtyBit);
	}

	public Component getDifferenceDisplay(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline)
	{
		return new TextComparator(left, right, leftEditable, dirtyBit, isBaseline);
	}

	public Object getUpdatedObject(Object theObject, Component display)
	{
		// With a JTextField, theObject's pattern is set in place, its case setting is kept, and
		// theObject is returned. The editor and the comparator return their own data instead. A
		// JLabel or any other component leaves the value unchanged.
		if (display instanceof JTextField)
			((RegularExpression) theObject).setPattern(((JTextField) display).getText());
		else if (display instanceof TextEditor)
			return ((TextEditor) display).getData();
		else if (display instanceof TextComparator)
			return ((TextComparator) display).getLeftData();
		return theObject;
	}

	public PropertySet getChildren(Object theObject)
	{
		// This type has no child properties, so updateFromChildren returns null as well.
		return null;
	}

	public Object updateFromChildren(Object property, Object value, Object theObject)
	{
		return null;
	}
}
