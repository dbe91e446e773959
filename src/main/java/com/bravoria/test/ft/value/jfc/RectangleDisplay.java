/*
 * Presents a java.awt.Rectangle as four integer properties named x, y, width and height, in a
 * property sheet, a side-by-side comparison sheet or a child property set. Edits come back through
 * getUpdatedObject, which reads the sheet's data into each field, or through updateFromChildren,
 * which changes one named field. Both change and return the Rectangle passed in, so the caller's
 * instance is the one updated. No inline property display is offered.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.MaskedPropertyComparatorTreeTableSheet;
import com.bravoria.test.ft.ui.jfc.PropertySheet;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;
import java.awt.Rectangle;

public class RectangleDisplay implements IDisplayValueClass {
	private static final FtDebug debug = new FtDebug("value");
	
	/**
	 * These keys must match between the sets built here and the lookups in getProperty and
	 * updateFromChildren.
	 */
	private static final String X = "x";
	private static final String Y = "y";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";

	/*
	 * @see IDisplayValueClass#getPropertyDescription(Object)
	 */
	public String getPropertyDescription(Object theObject) {
		Rectangle rect = (Rectangle)theObject;
		// Builds text such as Rect[10,20,300,40] for a rectangle at (10,20) sized 300 by 40; a
		// null argument throws on the first field read.
		StringBuilder sb = new StringBuilder("Rect[");
		sb.append(rect.x);
		sb.append(",");
		sb.append(rect.y);
		sb.append(",");
		sb.append(rect.width);
		sb.append(",");
		sb.append(rect.height);
		sb.append("]");
		return sb.toString();
	}

	/*
	 * @see IDisplayValueClass#getPropertyDisplay(Object, boolean)
	 */
	public Component getPropertyDisplay(Object theObject, boolean isEditable) {
		//	we do not support property edit for object edit
		return null;
	}

	/*
	 * @see IDisplayValueClass#getValueDisplay(Object, boolean, DirtyBit)
	 */
	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit) {
		
		Rectangle rect = (Rectangle) theObject;
		PropertySet set = new PropertySet();
		set.addProperty(X, new Integer(rect.x));
		set.addProperty(Y, new Integer(rect.y));
		set.addProperty(WIDTH, new Integer(rect.width));
		set.addProperty(HEIGHT, new Integer(rect.height));

		// Each property holds a boxed Integer, which getProperty later reads back directly.
		return new PropertySheet(set, editable, dirtyBit);
	}

	/*
	 * @see IDisplayValueClass#getDifferenceDisplay(Object, Object, boolean, DirtyBit, boolean)
	 */
	public Component getDifferenceDisplay(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline) {

		Rectangle leftRect = (Rectangle) left;
		MaskedPropertySet leftSet = null;
		// A null rectangle on either side leaves that set null, and the comparison sheet receives
		// that null.
		if (leftRect != null) {
			leftSet = new MaskedPropertySet();
			leftSet.addProperty(X, new Integer(leftRect.x), false);
			leftSet.addProperty(Y, new Integer(leftRect.y), false);
			leftSet.addProperty(WIDTH, new Integer(leftRect.width), false);
			leftSet.addProperty(HEIGHT, new Integer(leftRect.height), false);
		}

		Rectangle rightRect = (Rectangle) right;
		MaskedPropertySet rightSet = null;
		if (rightRect != null) {
			rightSet = new MaskedPropertySet();
			rightSet.addProperty(X, new Integer(rightRect.x), false);
			rightSet.addProperty(Y, new Integer(rightRect.y), false);
			rightSet.addProperty(WIDTH, new Integer(rightRect.width), false);
			rightSet.addProperty(HEIGHT, new Integer(rightRect.height), false);
		}

		//  create and return the sheet
		return new MaskedPropertyComparatorTreeTableSheet(leftSet, rightSet, leftEditable, dirtyBit, isBaseline);
	}

	/*
	 * @see IDisplayValueClass#getUpdatedObject(Object, Component)
	 */
	public Object getUpdatedObject(Object theObject, Component display) {

		Rectangle rect = (Rectangle) theObject;
		// Nothing to update into, so null is returned whatever the display holds.
		if (rect == null) {
			return null;
		}

		Object set = null;
		if (display instanceof PropertySheet) {
			set = ((PropertySheet) display).getData();
		}

		// From a comparison sheet only the left data is read back, the side that leftEditable may
		// make editable.
		if (display instanceof MaskedPropertyComparatorTreeTableSheet) {
			set = ((MaskedPropertyComparatorTreeTableSheet) display).getLeftData();
		}

		// Any other display leaves set null and the rectangle comes back unchanged.
		if (set != null) {
			rect.x = getProperty(set, X, rect.x);
			rect.y = getProperty(set, Y, rect.y);
			rect.width = getProperty(set, WIDTH, rect.width);
			rect.height = getProperty(set, HEIGHT, rect.height);
		}
		return rect;
	}

	/**
	 * Returns the new value for one field: an Integer is used as is, a String is parsed, so "15"
	 * gives 15 and non-numeric text throws NumberFormatException, while null or any other type
	 * keeps oldValue.
	 */
	private int getProperty(Object set, String property, int oldValue) {

		Object value = null;
		if (set instanceof PropertySet) {
			value = ((PropertySet) set).getProperty(property).getValue();
		} else if (set instanceof MaskedPropertySet) {
			value = ((MaskedPropertySet) set).getProperty(property).getValue();
		}

		if (value == null) {
			return oldValue;
		}

		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		} else if (value instanceof String) {
			return Integer.parseInt((String) value);
		} else {
			return oldValue;
		}
	}

	/*
	 * @see IDisplayValueClass#getChildren(Object)
	 */
	public PropertySet getChildren(Object theObject) {
		
		Rectangle rect = (Rectangle) theObject;
		PropertySet set = new PropertySet();
		set.addProperty(X, new Integer(rect.x));
		set.addProperty(Y, new Integer(rect.y));
		set.addProperty(WIDTH, new Integer(rect.width));
		set.addProperty(HEIGHT, new Integer(rect.height));

		return set;
	}

	/*
	 * @see IDisplayValueClass#updateFromChildren(Object, Object, Object)
	 */
	public Object updateFromChildren(Object property, Object value, Object theObject) {
		Rectangle rect = (Rectangle) theObject;
		// A value that is not an Integer, null included, sets the chosen field to zero; so a
		// String "5" for width gives width 0.
		int newValue = 0;
		if (value instanceof Integer) {
			newValue = ((Integer) value).intValue();
		}

		// An unrecognised property name changes nothing and the rectangle is still returned.
		if (property.toString().equals(X)) {
			rect.setLocation(newValue, rect.y);
		} else if (property.toString().equals(Y)) {
			rect.setLocation(rect.x, newValue);
		} else if (property.toString().equals(WIDTH)) {
			rect.setSize(newValue, rect.height);
		} else if (property.toString().equals(HEIGHT)) {
			rect.setSize(rect.width, newValue);
		}

		return rect;
	}
}
