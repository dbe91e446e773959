package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;

/**
 * Two enumeration values side by side in enumeration editors, the left one
 * editable when asked.
 */
public class EnumerationComparator extends SideBySideComparator
{
	public EnumerationComparator(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline)
	{
		super(new EnumerationEditor(left, leftEditable, dirtyBit), new EnumerationEditor(right, false, new DirtyBit()), isBaseline);
	}

	/** The left value as edited. */
	public Object getLeftData()
	{
		return ((EnumerationEditor) getLeft()).getData();
	}
}
