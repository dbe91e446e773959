package com.bravoria.test.ft.ui.jfc;

/**
 * The popup menu of a comparator sheet's table: open (the difference
 * dialog) and, on an editable baseline, the conversions of the left value.
 */
public abstract class RightMouseListenerComparator extends RightMouseListener
{
	public RightMouseListenerComparator(boolean isEditable, boolean isBaseline, DataPanel panel)
	{
		super(isEditable && isBaseline, true, true, true, false, panel);
		if (panel instanceof ToolbarPanel)
			((ToolbarPanel) panel).rml = this;
	}

	/** The right (actual) value of that row. */
	protected abstract Object getRightObject(int row);
}
