package com.bravoria.test.ft.object.interfaces;

import com.bravoria.test.ft.object.TestObjectReference;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataList;
import com.bravoria.test.ft.vp.impl.TestDataTable;
import com.bravoria.test.ft.vp.impl.TestDataTableData;
import com.bravoria.test.ft.vp.impl.TestDataText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Stand-in for the test engine's test object. The application under test is
 * the Swing windows of this JVM, so a test object is the proxy of one of its
 * components: its class, its bean properties of plain values, and the data
 * that a list, combo box, table or text component shows.
 */
public class TestObject
{
	/** The value types of the bean properties that a test object reports. */
	private static final Class[] PLAIN = { String.class, Boolean.class, boolean.class, Character.class, char.class,
		Integer.class, int.class, Long.class, long.class, Short.class, short.class, Byte.class, byte.class,
		Float.class, float.class, Double.class, double.class, Color.class, Point.class, Dimension.class, Rectangle.class };

	protected Component component;
	private IMappedTestObject mappedObject = null;

	public TestObject(Component component)
	{
		this.component = component;
	}

	/**
	 * The test object of a mapped object, not yet found: the object manager
	 * finds its component when a method of it is invoked (anchor and flags
	 * narrow the search in the engine; here every window is searched).
	 */
	public TestObject(IMappedTestObject mappedObject, TestObject anchor, int flags)
	{
		this((Component) null);
		this.mappedObject = mappedObject;
	}

	/** The mapped object this test object is to be found by, or null for one already found. */
	public IMappedTestObject getMappedObject()
	{
		return mappedObject;
	}

	/** Lets go of the component; the test object no longer exists. */
	public void unregister()
	{
		component = null;
	}

	/** Whether the component is still there to be reached. */
	public boolean exists()
	{
		return component != null && component.isDisplayable();
	}

	/** The test object of the window that holds the component; null for a window. */
	public TestObject getTopMappableParent()
	{
		Window window = component instanceof Window ? null : SwingUtilities.getWindowAncestor(component);
		return window == null ? null : new GuiTestObject(window);
	}

	/** The component this proxy stands for. */
	public Component getComponent()
	{
		return component;
	}

	/** The nearest class of the Java class library that the component is. */
	public String getObjectClassName()
	{
		Class c = component.getClass();
		while (!c.getName().startsWith("java.") && !c.getName().startsWith("javax."))
			c = c.getSuperclass();
		return c.getName();
	}

	/** The program's own class of the component, or null for a class of the library. */
	public String getObjectCustomClassName()
	{
		String name = component.getClass().getName();
		return name.equals(getObjectClassName()) ? null : name;
	}

	/** The text, title or name the user knows the component by, or null. */
	public String getDescriptiveName()
	{
		String name = null;
		if (component instanceof AbstractButton)
			name = ((AbstractButton) component).getText();
		else if (component instanceof JLabel)
			name = ((JLabel) component).getText();
		else if (component instanceof Frame)
			name = ((Frame) component).getTitle();
		else if (component instanceof Dialog)
			name = ((Dialog) component).getTitle();
		if (name == null || name.trim().length() == 0)
			name = component.getName();
		AccessibleContext context = component.getAccessibleContext();
		if ((name == null || name.trim().length() == 0) && context != null)
			name = context.getAccessibleName();
		return name == null || name.trim().length() == 0 ? null : name.trim();
	}

	/** The accessible role, in words joined with capitals ("PushButton"), or null. */
	public String getRole()
	{
		AccessibleContext context = component.getAccessibleContext();
		if (context == null || context.getAccessibleRole() == null)
			return null;
		StringBuffer role = new StringBuffer();
		for (String word : context.getAccessibleRole().toDisplayString(Locale.ENGLISH).split(" "))
		{
			if (word.length() > 0)
				role.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return role.toString();
	}

	/** ".class" and the bean properties whose values are plain (text, numbers, colours, geometry). */
	public Hashtable getProperties()
	{
		Hashtable properties = new Hashtable();
		properties.put(".class", getObjectClassName());
		try
		{
			for (PropertyDescriptor property : Introspector.getBeanInfo(component.getClass()).getPropertyDescriptors())
			{
				if (property.getReadMethod() == null || !isPlain(property.getPropertyType()))
					continue;
				try
				{
					Object value = property.getReadMethod().invoke(component);
					if (value != null)
						properties.put(property.getName(), value);
				}
				catch (Exception e)
				{
					// a property that cannot be read is left out
				}
			}
		}
		catch (Exception e)
		{
			return properties;
		}
		return properties;
	}

	private static boolean isPlain(Class type)
	{
		for (Class plain : PLAIN)
		{
			if (plain == type)
				return true;
		}
		return false;
	}

	/** The kinds of data the component shows, by key, with their descriptions; null when none. */
	public Hashtable getTestDataTypes()
	{
		Hashtable types = new Hashtable();
		if (component instanceof JList || component instanceof JComboBox)
		{
			types.put("list", "List Elements");
			types.put("selected", "Selected List Elements");
		}
		else if (component instanceof JTable)
		{
			types.put("contents", "Table Contents");
			types.put("selected", "Selected Table Contents");
		}
		else if (component instanceof JTextComponent || component instanceof AbstractButton || component instanceof JLabel)
			types.put("text", "Text");
		return types.isEmpty() ? null : types;
	}

	/** The data of that kind as the component shows it now, or null for a kind it does not have. */
	public TestData getTestData(String key)
	{
		if (component instanceof JList || component instanceof JComboBox)
		{
			TestDataElementList list = new TestDataElementList();
			if (component instanceof JList)
			{
				JList jlist = (JList) component;
				for (int i = 0; i < jlist.getModel().getSize(); i++)
				{
					if (key.equals("list") || jlist.isSelectedIndex(i))
						list.add(new TestDataElement(String.valueOf(jlist.getModel().getElementAt(i)), false));
				}
			}
			else
			{
				JComboBox combo = (JComboBox) component;
				for (int i = 0; i < combo.getItemCount(); i++)
				{
					if (key.equals("list") || i == combo.getSelectedIndex())
						list.add(new TestDataElement(String.valueOf(combo.getItemAt(i)), false));
				}
			}
			return new TestDataList(list);
		}
		if (component instanceof JTable)
		{
			JTable table = (JTable) component;
			Object[] headers = new Object[table.getColumnCount()];
			for (int c = 0; c < headers.length; c++)
				headers[c] = table.getColumnName(c);
			TestDataTable data = new TestDataTable(headers, null);
			for (int r = 0; r < table.getRowCount(); r++)
			{
				if (key.equals("selected") && !table.isRowSelected(r))
					continue;
				Object[] row = new Object[headers.length];
				for (int c = 0; c < headers.length; c++)
					row[c] = table.getValueAt(r, c) == null ? null : String.valueOf(table.getValueAt(r, c));
				((TestDataTableData) data.getData()).addRow(row);
			}
			return data;
		}
		TestDataText text = new TestDataText();
		if (key.equals("text") && component instanceof JTextComponent)
			text.setProperty("data", ((JTextComponent) component).getText(), false);
		else if (key.equals("text") && component instanceof AbstractButton)
			text.setProperty("data", ((AbstractButton) component).getText(), false);
		else if (key.equals("text") && component instanceof JLabel)
			text.setProperty("data", ((JLabel) component).getText(), false);
		else
			return null;
		return text;
	}

	/** The domain of the component: every component here is of the Java domain. */
	public DomainTestObject getDomain()
	{
		return new DomainTestObject();
	}

	public TestObjectReference getObjectReference()
	{
		return new TestObjectReference(this);
	}

	/**
	 * The script commands that lead to this object before its own: none, since
	 * an object of this JVM is found from its map entry alone.
	 */
	public Object getScriptCommandAnchor()
	{
		return null;
	}

	public boolean equals(Object other)
	{
		return other instanceof TestObject && ((TestObject) other).component == component;
	}

	public int hashCode()
	{
		return component == null ? 0 : component.hashCode();
	}

	public String toString()
	{
		return getClass().getSimpleName() + "(" + component + ")";
	}
}
