package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.PropertyWeight;

import java.awt.Component;

import javax.swing.text.JTextComponent;

/**
 * Edits a PropertyWeight as a whole number between 0 and 100.
 */
public class PropertyWeightDisplay extends LongDisplay implements
		IDisplayValueClass {
	private static final FtDebug debug = new FtDebug("ui");

	/**
	 * The default constructor. Allowable range of values is from 0 (zero) to 100 (Zero is the
	 * lightest weight; 100 is the heaviest weight).
	 */

	public PropertyWeightDisplay() {
		super((long) 0, (long) 100);
	}

	/*
	 * @see IDisplayValueClass#getUpdatedObject(Object, Component)
	 */
	public Object getUpdatedObject(Object theObject, Component display) {
		Object l = super.getUpdatedObject(theObject, display);
		// Only a Long result becomes a weight; any other result from the superclass is passed back
		// as it is.
		if (l instanceof Long) {
			int newWeight = ((Long) l).intValue();
			if (theObject instanceof PropertyWeight) {
				PropertyWeight w = (PropertyWeight) theObject;
				if (w.isFixedWeight() && w.getWeight() != newWeight) { 
					//  a fixed weight cannot be changed: restore the text and tell the user
					((JTextComponent) display).setText(w.toString()); 
					String[] messageArr = { Message.fmt("map.ui.weight_is_fixed", w.toString()) };                    
					MessageDialog.show(display, messageArr, Message.fmt("map.ui.weight_is_fixed.title"), 1, 1, null);
				} else {
					w.setWeight(newWeight);
				}
				// The same PropertyWeight instance is returned, whether or not its weight changed.
				l = w;
			} 
			else {
				// A current object that is not a PropertyWeight is replaced by a new weight
				// holding the entered value.
				l = new PropertyWeight(newWeight);
			}
		}
		return l;
	}

}
