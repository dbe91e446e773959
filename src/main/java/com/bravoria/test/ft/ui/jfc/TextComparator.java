package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;

/**
 * Two texts side by side in text editors, the left one editable when asked.
 */
public class TextComparator extends SideBySideComparator
{
	public TextComparator(Object left, Object right, boolean leftEditable, DirtyBit dirtyBit, boolean isBaseline)
	{
		super(new TextEditor(left, leftEditable, dirtyBit), new TextEditor(right, false, new DirtyBit()), isBaseline);
	}

	/** The left text as edited. */
	public Object getLeftData()
	{
		return ((TextEditor) getLeft()).getData();
	}
}
