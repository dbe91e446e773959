/*
 * Edits a RecognitionString with the editing inherited from StringDisplay, copying any edited
 * String into that object and returning the same object, even when no String came back.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.value.RecognitionString;

import java.awt.Component;

public class RecognitionStringDisplay extends StringDisplay implements
		IDisplayValueClass {
	/**
	 * 
	 * @see IDisplayValueClass#getUpdatedObject(Object, Component)
	 */
	public Object getUpdatedObject(Object theObject, Component c) {
		Object value = super.getUpdatedObject(theObject, c);

		if (value instanceof String) {
			((RecognitionString) theObject).setRecognitionString((String) value);
		}

		return theObject;
	}
}
