/*
 * Shows a NetCheckedState as one of the texts from NetCheckedState.getStateText, indexed by
 * getState, in a label or, when editable, a combo box, and builds an EnumerationComparator for
 * differences. getUpdatedObject reads a change back from whichever of those components it is
 * handed. No value editor or child properties are provided: those methods return null.
 */
package com.bravoria.test.ft.value.jfc;

import com.bravoria.test.ft.script.NetCheckedState;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.jfc.EnumerationComparator;
import com.bravoria.test.ft.ui.jfc.EnumerationEditor;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ScriptNetCheckedStateDisplay extends EnumerationTypeDisplay implements IDisplayValueClass {

	private static final FtDebug debug = new FtDebug("value");

	/*
	 * @see IDisplayValueClass#getPropertyDescription(Object)
	 */
	public String getPropertyDescription(Object theObject) {
		// A null state shows the first entry of the text array; otherwise getState is used
		// directly as the index.
		String[] stateText = NetCheckedState.getStateText();
		if (theObject == null) {
			return stateText[0];
		}

		return stateText[((NetCheckedState) theObject).getState()];
	}

	/*
	 * @see IDisplayValueClass#getPropertyDisplay(Object, boolean)
	 */
	public Component getPropertyDisplay(Object theObject, boolean isEditable) {
		
		if (isEditable == false) {
			return new JLabel(getPropertyDescription(theObject));
		} else {
			JComboBox cb = new JComboBox(NetCheckedState.getStateText());
			// The combo box lists the same texts, so the selected index equals the state number;
			// theObject must not be null here, unlike in getPropertyDescription.
			cb.setSelectedIndex(((NetCheckedState) theObject).getState());
			return cb;
		}
	}

	/*
	 * @see IDisplayValueClass#getValueDisplay(Object, boolean, DirtyBit)
	 */
	public Component getValueDisplay(Object theObject, boolean editable, DirtyBit dirtyBit) {
		return null;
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
		NetCheckedState state = (NetCheckedState) theObject;
		if (state == null) {
			state = NetCheckedState.indeterminate();
		}
		
		if (display instanceof JComboBox) {
			// The selected index is written into the existing state, or the new indeterminate one,
			// which is then returned, so the caller's object is changed in place.
			state.updateState(((JComboBox)display).getSelectedIndex());
		} else if (display instanceof EnumerationEditor) {
			NetCheckedState data = (NetCheckedState)((EnumerationEditor) display).getData();
		} else if (display instanceof EnumerationComparator) {
			// For a comparison the left data replaces the state outright rather than updating it.
			NetCheckedState newState = (NetCheckedState)((EnumerationComparator) display).getLeftData();
			return newState;
		}
		return state;		
	}
	
	/*
	 * @see IDisplayValueClass#getChildren(Object)
	 */
	public PropertySet getChildren(Object theObject) {
		return null;
	}
	
	/*
	 * @see IDisplayValueClass#updateFromChildren(Object, Object, Object)
	 */
	public Object updateFromChildren(Object property, Object value, Object theObject) {
		return null;
	}
}
