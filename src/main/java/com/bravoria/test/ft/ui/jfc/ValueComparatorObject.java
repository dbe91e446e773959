package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.value.jfc.IDisplayValueClass;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A property's left (baseline or expected) and right (actual) values, and
 * the display that shows them side by side, made by the display class of
 * their class. The left value is read back from the last such display.
 */
public class ValueComparatorObject
{
	private String property;
	private ValueObject left;
	private ValueObject right;
	private Component display = null;

	public ValueComparatorObject(String property, ValueObject left, ValueObject right)
	{
		this.property = property;
		this.left = left;
		this.right = right;
	}

	public String getProperty()
	{
		return property;
	}

	public ValueObject getLeftObject()
	{
		return left;
	}

	public ValueObject getRightObject()
	{
		return right;
	}

	private IDisplayValueClass getValueDisplay()
	{
		Object value = left.getObject() != null ? left.getObject() : right.getObject();
		return value == null ? null : ValueObject.getDisplay(value.getClass());
	}

	/** The left value as edited in the last difference display. */
	public ValueObject updateLeftObject()
	{
		IDisplayValueClass valueDisplay = getValueDisplay();
		if (display != null && valueDisplay != null)
			left.setObject(valueDisplay.getUpdatedObject(left.getObject(), display));
		return left;
	}

	/**
	 * Both values side by side, the left one editable when asked; values of a
	 * class without a display show their descriptions.
	 */
	public Component getDataDifferenceDisplay(JFrame frame, JDialog dialog, boolean editable, DirtyBit dirtyBit,
		boolean isBaseline)
	{
		IDisplayValueClass valueDisplay = getValueDisplay();
		display = valueDisplay == null ? null
			: valueDisplay.getDifferenceDisplay(left.getObject(), right.getObject(), editable, dirtyBit, isBaseline);
		if (display != null)
			return display;
		return new SideBySideComparator(new JLabel(left.getDescription()), new JLabel(right.getDescription()), isBaseline);
	}

	/** The difference display in a dialog; OK takes the edited left value and tells the panel. */
	public RegisteredDialog getDifferenceDialog(String title, JFrame frame, JDialog dialog, boolean editable, final DataPanel panel,
		DirtyBit dirtyBit, boolean isBaseline)
	{
		Component component = getDataDifferenceDisplay(frame, dialog, editable && isBaseline, dirtyBit, isBaseline);
		return new RegisteredDialog(dialog != null ? dialog : frame, title, component, editable && isBaseline, new Runnable()
		{
			public void run()
			{
				updateLeftObject();
				if (panel != null)
				{
					panel.updateAfterDialogClosed();
					panel.repaint();
				}
			}
		});
	}
}
