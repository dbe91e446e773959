package com.bravoria.test.ft.ui.jfc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * A sheet that compares baseline (or expected) values on the left with actual
 * values on the right. Its toolbar steps through the rows that differ: first,
 * previous, next and last, each enabled when it would move.
 */
public abstract class ComparatorToolbarPanel extends ToolbarPanel
{
	protected boolean isBaseline;
	private ToolbarButton firstButton, prevButton, nextButton, lastButton;

	public ComparatorToolbarPanel(boolean isEditable, boolean isBaseline)
	{
		super(isEditable);
		this.isBaseline = isBaseline;
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object source = e.getSource();
				if (source == firstButton)
					jumpToFirst();
				else if (source == prevButton)
					stepBackward();
				else if (source == nextButton)
					stepForward();
				else
					jumpToLast();
				setDifferenceEnabled();
			}
		};
		toolBar.removeAll();
		toolBar.add(firstButton = getToolbarButton("jump_to_first_16", "map.ui.menubar.first", "", listener, null, false));
		toolBar.add(prevButton = getToolbarButton("step_backward_16", "map.ui.menubar.previous", "", listener, null, false));
		toolBar.add(nextButton = getToolbarButton("step_forward_16", "map.ui.menubar.next", "", listener, null, false));
		toolBar.add(lastButton = getToolbarButton("jump_to_last_16", "map.ui.menubar.last", "", listener, null, false));
	}

	/** Enables the steps that would move from the selected row. */
	public void setDifferenceEnabled()
	{
		firstButton.setEnabled(hasSelectedFirst());
		prevButton.setEnabled(hasSelectedPrev());
		nextButton.setEnabled(hasSelectedNext());
		lastButton.setEnabled(hasSelectedLast());
	}

	/** The datapool of the window the sheet shows in. */
	public IDatapool getDatapool()
	{
		return getFrame() instanceof JfcUIWindow ? ((JfcUIWindow) getFrame()).getDatapool() : null;
	}

	protected abstract boolean hasSelectedFirst();

	protected abstract boolean hasSelectedLast();

	protected abstract boolean hasSelectedPrev();

	protected abstract boolean hasSelectedNext();

	public abstract void jumpToFirst();

	public abstract void jumpToLast();

	public abstract void stepBackward();

	public abstract void stepForward();

	/** The right (actual) value of that row. */
	public abstract Object getRightObject(int row);

	/** The left value of that row, a ValueObject. */
	protected abstract Object getValueObject(int row);
}
