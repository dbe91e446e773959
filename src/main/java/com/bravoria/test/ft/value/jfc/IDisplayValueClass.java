package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

/**
 * Shows and edits the values of one class: in a sheet cell (property
 * display), in a dialog (value display) and beside another value (difference
 * display); getUpdatedObject hands back the value that one of them holds.
 */
public interface IDisplayValueClass
{
	public String getPropertyDescription(Object theObject);

	public Component getPropertyDisplay(Object theObject, boolean editable);

	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit);

	public Component getDifferenceDisplay(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline);

	public Object getUpdatedObject(Object theObject, Component display);

	public PropertySet getChildren(Object theObject);

	public Object updateFromChildren(Object property, Object value, Object theObject);
}
