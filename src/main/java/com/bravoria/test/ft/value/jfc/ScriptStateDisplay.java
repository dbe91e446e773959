/*
 * Shows a State as one of the texts from State.getStateText, indexed by getState, in a label or,
 * when editable, a combo box; an EnumerationEditor serves as value display and an
 * EnumerationComparator for differences. getUpdatedObject maps whichever of these components it
 * receives back to a State. Child properties are not supported: getChildren and updateFromChildren
 * return null.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.script.State;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.EnumerationComparator;
import com.bravoria.test.ft.ui.jfc.EnumerationEditor;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Display delegate for State objects.
 */
public class ScriptStateDisplay extends EnumerationTypeDisplay implements
		IDisplayValueClass {

	private static final FtDebug debug = new FtDebug("value");

	/*
	 * @see IDisplayValueClass#getPropertyDescription(Object)
	 */
	public String getPropertyDescription(Object theObject) {
		String[] stateText = State.getStateText();
		
		if (theObject == null) {
			return stateText[0];
		}
		
		// The state number is used directly as the array index; a null object falls back to the
		// first text.
		return stateText[((State) theObject).getState()];
	}

	/*
	 * @see IDisplayValueClass#getPropertyDisplay(Object, boolean)
	 */
	public Component getPropertyDisplay(Object theObject, boolean isEditable) {
		if (isEditable == false) {
			return new JLabel(getPropertyDescription(theObject));

		} else {
			JComboBox cb = new JComboBox(State.getStateText());
			// Selecting by state number works because the combo box is filled from the same text
			// array; a null theObject is not handled here.
			cb.setSelectedIndex(((State) theObject).getState());
			return cb;
		}
	}

	/*
	 * @see IDisplayValueClass#getValueDisplay(Object, boolean, DirtyBit)
	 */
	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit) {
		EnumerationEditor editor = new EnumerationEditor(theObject, editable, dirtyBit);
		return editor;
	}

	/*
	 * @see IDisplayValueClass#getDifferenceDisplay(Object, Object, boolean, DirtyBit, boolean)
	 */
	public Component getDifferenceDisplay(Object leftObject, Object rightObject, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline) {
		EnumerationComparator comparator = new EnumerationComparator(leftObject, rightObject, leftEditable, dirtyBit, isBaseline);

		return comparator;
	}
	
	/*
	 * @see IDisplayValueClass#getUpdatedObject(Object, Component)
	 */
	public Object getUpdatedObject(Object theObject, Component display) {	
		//	if display is null field
		if (display == null) {
			return theObject;
		}

		//  no current state: start from indeterminate
		State state = (State) theObject;
		if (state == null) {
			state = State.indeterminate();
		}
		
		if (display instanceof JComboBox) {
			// Writes the selected index into the existing or new indeterminate State and returns
			// it, changing the caller's object.
			state.updateState(((JComboBox)display).getSelectedIndex());
		} else if (display instanceof EnumerationEditor) {
			State data = (State)((EnumerationEditor) display).getData();
		} else if (display instanceof EnumerationComparator) {
			// The comparator's left data is returned in place of the state.
			State newState = (State)((EnumerationComparator) display).getLeftData();
			return newState;
		}
		return state;		
	}
	
	public PropertySet getChildren(Object theObject) {
		return null;
	}
	
	public Object updateFromChildren(Object property, Object value, Object theObject) {
		return null;
	}
}
