/*
 * Shows an EnumerationType as the text of its literal and edits it in a combo box of its literals,
 * an EnumerationEditor or an EnumerationComparator. getUpdatedObject reads the value back from
 * whichever of these components it is given.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.EnumerationComparator;
import com.bravoria.test.ft.ui.jfc.EnumerationEditor;
import com.bravoria.test.ft.value.EnumerationType;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Shows and edits an EnumerationType: its literal, chosen from a combo box
 * or from the list of the enumeration editor.
 */
public class EnumerationTypeDisplay implements IDisplayValueClass
{
	public String getPropertyDescription(Object theObject)
	{
		return String.valueOf(theObject);
	}

	public Component getPropertyDisplay(Object theObject, boolean editable)
	{
		// A read-only cell shows the literal's text in a plain label.
		if (!editable)
			return new JLabel(getPropertyDescription(theObject));
		EnumerationType value = (EnumerationType) theObject;
		JComboBox combo = new JComboBox(value.getEnumerationLiterals());
		// This preselects the current literal, so the index must lie within the literals or
		// setSelectedIndex throws.
		combo.setSelectedIndex(value.getValue());
		return combo;
	}

	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit)
	{
		return new EnumerationEditor(theObject, editable, dirtyBit);
	}

	public Component getDifferenceDisplay(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline)
	{
		return new EnumerationComparator(left, right, leftEditable, dirtyBit, isBaseline);
	}

	public Object getUpdatedObject(Object theObject, Component display)
	{
		// With a combo box, theObject is changed in place and returned. The editor and the
		// comparator return the data they hold instead. Any other component, such as the read-only
		// label, leaves the value as it was.
		if (display instanceof JComboBox)
			((EnumerationType) theObject).setValue(((JComboBox) display).getSelectedIndex());
		else if (display instanceof EnumerationEditor)
			return ((EnumerationEditor) display).getData();
		else if (display instanceof EnumerationComparator)
			return ((EnumerationComparator) display).getLeftData();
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
