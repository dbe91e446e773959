package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.script.NetCheckedState;
import com.bravoria.test.ft.script.State;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.value.EnumerationType;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.Pattern;
import com.bravoria.test.ft.value.PropertyWeight;
import com.bravoria.test.ft.value.RecognitionIndex;
import com.bravoria.test.ft.value.RecognitionString;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.value.jfc.EnumerationTypeDisplay;
import com.bravoria.test.ft.value.jfc.IntegerDisplay;
import com.bravoria.test.ft.value.jfc.IDisplayValueClass;
import com.bravoria.test.ft.value.jfc.NumericRangeDisplay;
import com.bravoria.test.ft.value.jfc.PropertyWeightDisplay;
import com.bravoria.test.ft.value.jfc.RecognitionIndexDisplay;
import com.bravoria.test.ft.value.jfc.RecognitionStringDisplay;
import com.bravoria.test.ft.value.jfc.RectangleDisplay;
import com.bravoria.test.ft.value.jfc.RegularExpressionDisplay;
import com.bravoria.test.ft.value.jfc.ScriptNetCheckedStateDisplay;
import com.bravoria.test.ft.value.jfc.ScriptStateDisplay;
import com.bravoria.test.ft.value.jfc.ShortDisplay;
import com.bravoria.test.ft.value.jfc.StringDisplay;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * A value as the sheets show it: its description, icon and the displays that
 * edit it, from the display class of the value's class (or of its nearest
 * superclass that has one). The last display handed out is the one that
 * updateObject reads the edited value back from.
 */
public class ValueObject
{
	private static final FtDebug debug = new FtDebug("ui");

	/** The display class of each value class; the names follow no one rule. */
	private static HashMap<Class, Class> displays = new HashMap<Class, Class>();

	static
	{
		displays.put(String.class, StringDisplay.class);
		displays.put(RegularExpression.class, RegularExpressionDisplay.class);
		displays.put(NumericRange.class, NumericRangeDisplay.class);
		displays.put(RecognitionString.class, RecognitionStringDisplay.class);
		displays.put(Short.class, ShortDisplay.class);
		displays.put(Integer.class, IntegerDisplay.class);
		displays.put(PropertyWeight.class, PropertyWeightDisplay.class);
		displays.put(RecognitionIndex.class, RecognitionIndexDisplay.class);
		displays.put(EnumerationType.class, EnumerationTypeDisplay.class);
		displays.put(State.class, ScriptStateDisplay.class);
		displays.put(NetCheckedState.class, ScriptNetCheckedStateDisplay.class);
		displays.put(Rectangle.class, RectangleDisplay.class);
	}

	private Object object;
	private Component display = null;
	private boolean dpRefDisplay = false;

	public ValueObject(Object object)
	{
		this.object = object;
	}

	/** The display of values of that class, or null when there is none. */
	public static IDisplayValueClass getDisplay(Class valueClass)
	{
		for (Class c = valueClass; c != null; c = c.getSuperclass())
		{
			Class displayClass = displays.get(c);
			if (displayClass != null)
			{
				try
				{
					return (IDisplayValueClass) displayClass.newInstance();
				}
				catch (Exception e)
				{
					debug.exception("Cannot make the display " + displayClass, e);
				}
			}
		}
		return null;
	}

	private IDisplayValueClass getDisplay()
	{
		return object == null ? null : getDisplay(object.getClass());
	}

	public Object getObject()
	{
		return object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}

	/** Takes the edited value from the last display handed out, and returns it. */
	public Object updateObject()
	{
		IDisplayValueClass valueDisplay = getDisplay();
		if (display != null && valueDisplay != null && !dpRefDisplay)
			object = valueDisplay.getUpdatedObject(object, display);
		return object;
	}

	/** As updateObject; a datapool reference takes the column chosen in its display. */
	public Object updateObject(IDatapool datapool)
	{
		if (dpRefDisplay && object instanceof DatapoolReference)
		{
			DatapoolReference reference = (DatapoolReference) object;
			object = new DatapoolReference((String) ((JComboBox) display).getSelectedItem(), reference.getActiveValue(),
				reference.getOriginalValue());
			return object;
		}
		return updateObject();
	}

	public String getDescription()
	{
		IDisplayValueClass valueDisplay = getDisplay();
		if (valueDisplay != null)
			return valueDisplay.getPropertyDescription(object);
		if (object instanceof Pattern)
			return JfcUtilities.getDescription((Pattern) object);
		return String.valueOf(object);
	}

	public String toString()
	{
		return getDescription();
	}

	/** The parts of the value, such as a rectangle's x, y, width and height; null when it has none. */
	public PropertySet getChildren()
	{
		IDisplayValueClass valueDisplay = getDisplay();
		return valueDisplay == null ? null : valueDisplay.getChildren(object);
	}

	/** Takes the other value in place of this one, and returns it. */
	public Object replace(Object right)
	{
		object = right;
		display = null;
		return object;
	}

	/** Whether the value has a dialog of its own to open. */
	public boolean hasPopup()
	{
		return getDisplay() != null;
	}

	/** The cell editor of an administrative value, as getDialogDisplay. */
	public Component getPropertyDisplay(String title, JFrame frame, JDialog dialog, boolean editable, DirtyBit dirtyBit)
	{
		return getDialogDisplay(title, frame, dialog, editable, dirtyBit);
	}

	public String getClassName()
	{
		return object == null ? "" : object.getClass().getName();
	}

	/** The icon of a pattern's kind, or null. */
	public Icon getIcon()
	{
		if (object instanceof RegularExpression)
			return JfcUtilities.loadIcon("regexp_16");
		if (object instanceof NumericRange)
			return JfcUtilities.loadIcon("numrange_16");
		if (object instanceof DatapoolReference)
			return JfcUtilities.loadIcon("dpref_16");
		return null;
	}

	public String getToolTipText()
	{
		return getClassName();
	}

	/**
	 * The cell editor: the value's property display, or, when it has none, its
	 * description with a button that opens its value dialog.
	 */
	public Component getDialogDisplay(final String title, final JFrame frame, final JDialog dialog, final boolean editable,
		final DirtyBit dirtyBit)
	{
		IDisplayValueClass valueDisplay = getDisplay();
		dpRefDisplay = false;
		display = valueDisplay == null ? null : valueDisplay.getPropertyDisplay(object, editable);
		if (display != null)
			return display;
		final JLabel label = new JLabel(getDescription());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		if (valueDisplay != null)
		{
			JButton open = new JButton("...");
			open.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					RegisteredDialog valueDialog = getDialog(title, frame, dialog, editable, dirtyBit, null);
					if (valueDialog != null)
						valueDialog.setVisible(true);
					label.setText(getDescription());
				}
			});
			panel.add(open, BorderLayout.EAST);
		}
		return panel;
	}

	/**
	 * The value's dialog: its value display with OK and Cancel. OK takes the
	 * edited value and tells the panel (if any) that the dialog closed. Null
	 * when the value has no value display.
	 */
	public RegisteredDialog getDialog(String title, JFrame frame, JDialog dialog, boolean editable, DirtyBit dirtyBit,
		final DataPanel panel)
	{
		IDisplayValueClass valueDisplay = getDisplay();
		final Component valueComponent = valueDisplay == null ? null : valueDisplay.getValueDisplay(object, editable, dirtyBit);
		if (valueComponent == null)
			return null;
		return new RegisteredDialog(dialog != null ? dialog : frame, title, valueComponent, editable, new Runnable()
		{
			public void run()
			{
				display = valueComponent;
				dpRefDisplay = false;
				updateObject();
				if (panel != null)
				{
					panel.updateAfterDialogClosed();
					panel.repaint();
				}
			}
		});
	}

	/**
	 * The cell editor of a datapool reference: a choice of the datapool's
	 * columns. Null when there are no columns to choose from.
	 */
	public Component getDpRefDisplay(String title, JFrame frame, JDialog dialog, boolean editable, DirtyBit dirtyBit,
		String[] columns)
	{
		if (columns == null || columns.length == 0)
			return null;
		JComboBox combo = new JComboBox(columns);
		combo.setSelectedItem(((DatapoolReference) object).getColumn());
		combo.setEnabled(editable);
		display = combo;
		dpRefDisplay = true;
		return combo;
	}

	/** The dialog of a datapool reference: its column choice, or its value dialog when there are no columns. */
	public RegisteredDialog getDpRefDialog(String title, JFrame frame, JDialog dialog, boolean editable, DirtyBit dirtyBit,
		DataPanel panel, String[] columns)
	{
		final Component combo = getDpRefDisplay(title, frame, dialog, editable, dirtyBit, columns);
		if (combo == null)
			return getDialog(title, frame, dialog, editable, dirtyBit, panel);
		return new RegisteredDialog(dialog != null ? dialog : frame, Message.fmt("ui.datapoolreferencedialog.title"), combo,
			editable, null);
	}
}
