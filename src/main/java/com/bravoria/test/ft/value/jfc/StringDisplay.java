package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.services.StringTableService;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.JfcUtilities;
import com.bravoria.test.ft.ui.jfc.TextComparator;
import com.bravoria.test.ft.ui.jfc.TextEditor;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The StringDisplay class represents the compound object editor
 * delegate for compound objects of type java.lang.String.
 */
public class StringDisplay extends RegularExpressionDisplay implements
		IDisplayValueClass {
	private static final FtDebug debug = new FtDebug("value");

	/**
	 * Returns a text description of the simple property that can be used to render the 
	 * object in a textual and text-orientated representation. 
	 * 
	 * @param theObject object used in the original query.
	 */
	public String getPropertyDescription(Object theObject) {
		//  if theObject is in RegularExpression format, return regular expression format
		if (theObject instanceof RegularExpression) {
			// In each of these methods, RegularExpression values are handed to the superclass.
			return super.getPropertyDescription(theObject);
		}
		
		// A null object is shown as the text "null".
		String str = (theObject != null) ? theObject.toString() : "null";	
		//  remap the string to table value
		str = StringTableService.getString(str);
		
		// HTML tags are stripped from the table value before it reaches the label.
		return JfcUtilities.removeHtmlTag(str);
	}

	/**
	 * Gets a display of the simple property, editable when requested.
	 * 
	 * @param theObject object used in the original query.
	 * @param editable determines whether the display must be modifiable.
	 */
	public Component getPropertyDisplay(Object theObject, boolean editable) {	
		//	if theObject is in RegularExpression format, return regular expression format
		if (theObject instanceof RegularExpression) {
			return super.getPropertyDisplay(theObject, editable);
		}
		
		//	we do not support property edit for multi-line string
		if (editable) {	
			if (theObject instanceof String) { 
				String str = (String) theObject;
				//  multi-line string
				if (str.indexOf("\n") != -1) {
					// Returning null gives no inline editor for text that contains a newline.
					return null;
				}
			}
			// A null object puts the literal text "null" in the field, and saving that unchanged
			// returns the four-letter string rather than null.
			return new JTextField((theObject != null) ? ((theObject instanceof String) ? (String)theObject : theObject.toString()) : "null");	
		} else {
			return new JLabel(getPropertyDescription(theObject));
		}
	}

	/**
	 * Gets the editor used to modify the value of the complex property. 
	 * This is the editing interface for the values of complex properties.
	 *  
	 * @param theObject object used in the original query.
	 * @param editable determines whether the display must be modifiable.
	 * @param dirtyBit indicates whether the updated component is the same
	 * as the original one.
	 */
	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit) {
		TextEditor editor = new TextEditor(theObject, editable, dirtyBit);
		return editor;
	}

	/**
	 * Gets a UI component that highlights the differences that exist between two
	 * objects of this type.
	 * 
	 * @param leftObject the left object.
	 * @param rightObject the right object.
	 * @param leftEditable determines whether the display must be modifiable.
	 * @param dirtyBit indicates whether the updated component is the same
	 * as the original one.
	 * @param isBaseline passed on to the comparator.
	 */
	public Component getDifferenceDisplay(Object leftObject, Object rightObject, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline) {
		TextComparator comparator = new TextComparator(leftObject, rightObject, leftEditable, dirtyBit, isBaseline);
		
		return comparator;
	}
	
	/**
	 * Update the value of this object based on the new input value from the UI component
	 * 
	 * @param theObject the current object.
	 * @param display the UI component.
	 */
	public Object getUpdatedObject(Object theObject, Component display) {	
		//	if display is null field
		if (display == null) {
			return theObject;
		}
	
		// A text field edit always returns a String, whatever type the original object had.
		if (display instanceof JTextField) {
			String str = ((JTextField) display).getText();
			return str;
		} if (display instanceof TextEditor) {
			// The value editor and the comparator return their own data; for the comparator only
			// the left side is used.
			return ((TextEditor) display).getData();
		} else if (display instanceof TextComparator) {
			return ((TextComparator) display).getLeftData();
		}
		
		// Any other kind of display leaves the object unchanged.
		return theObject;
	}

	/*
	 * Set the value from sub-children
	 * @see IDisplayValueClass#updateFromChildren(Object, Object, Object)
	 */
	public Object updateFromChildren(Object property, Object value, Object theObject) {
		// Strings have no sub-properties; both child methods return null.
		return null;
	}

	/*
	 * Return the property set of sub-children
	 * @see IDisplayValueClass#getChildren(Object)
	 */
	public PropertySet getChildren(Object theObject) {
		return null;
	}
}
