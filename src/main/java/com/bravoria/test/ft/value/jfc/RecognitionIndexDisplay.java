/*
 * Edits a RecognitionIndex through the numeric editing inherited from LongDisplay, bounded from
 * zero to Integer.MAX_VALUE, and writes the edited number back into the object passed in.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.value.RecognitionIndex;

import java.awt.Component;

public class RecognitionIndexDisplay extends LongDisplay implements
		IDisplayValueClass {
	public RecognitionIndexDisplay() {
		super((long) 0, (long) Integer.MAX_VALUE);
	}

	/**
	 * 
	 * @see IDisplayValueClass#getUpdatedObject(Object, Component)
	 */
	public Object getUpdatedObject(Object theObject, Component display) {
		Object value = super.getUpdatedObject(theObject, display);

		if (value instanceof Long) {
			((RecognitionIndex) theObject).setRecognitionIndex(((Long) value).intValue());
			// The edited object itself is returned, not the Long.
			value = theObject;
		}

		return value;
	}

}
