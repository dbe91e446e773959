package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

/**
 * Edits a short by reusing the long editor with narrower bounds.
 */
public class ShortDisplay extends LongDisplay implements IDisplayValueClass {
	/**
	 * The default constructor. Allowable range of values is from 
	 * Short.MIN_VALUE to Short.MAX_VALUE.
	 */
	public ShortDisplay() { 
		// The Short limits are widened to long, from -32768 to 32767.
		super((long) Short.MIN_VALUE, (long) Short.MAX_VALUE);
		
	}
    
	/**
	 * Returns the edited value converted to a Short.
	 * 
	 * @see IDisplayValueClass#getUpdatedObject(Object, Component)
	 */	
	public Object getUpdatedObject(Object theObject, Component display) {		
		Object l = super.getUpdatedObject(theObject, display);		
		if (l instanceof Long) {
			// shortValue keeps only the low 16 bits. Values within the bounds convert unchanged,
			// but 40000 would become -25536.
			l = new Short(((Long) l).shortValue());
		}
		return l;
	}	
    
	/*
	 * Set the value from sub-children
	 * @see IDisplayValueClass#updateFromChildren(Object, Object, Object)
	 */
	public Object updateFromChildren(Object property, Object value, Object theObject) {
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
