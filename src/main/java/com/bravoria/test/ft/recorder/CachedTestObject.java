package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.PropertyAccessException;
import com.bravoria.test.ft.PropertyNotFoundException;
import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.object.TestObjectReference;
import com.bravoria.test.ft.object.interfaces.DomainTestObject;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.sys.HashtableEx;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.impl.TestData;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A test object as the recorder keeps it while a wizard works with it: the
 * live object, the mapped object it matched in a map (if any), and its
 * properties, data types and image, read once and kept.
 */
public class CachedTestObject
{
	private static FtDebug debug = new FtDebug("recorder");

	/** The properties that recognize an object, when it has them. */
	private static final String[] RECOGNITION = { ".class", "name", "text", "title" };

	private TestObject testObject;
	private TestObjectManager manager;
	private boolean representingScreen = false;
	IMappedTestObject mappedObject = null;
	private Hashtable properties = null;
	private Hashtable testDataTypes = null;
	private String imageTmpName = null;
	private BufferedImage image = null;
	private Rectangle imageArea = null;

	public CachedTestObject(TestObject testObject, TestObjectManager manager)
	{
		this.testObject = testObject;
		this.manager = manager;
	}

	public void setRepresentingScreen(boolean representingScreen)
	{
		this.representingScreen = representingScreen;
	}

	public boolean isRepresentingScreen()
	{
		return representingScreen;
	}

	public TestObject getTestObject()
	{
		return testObject;
	}

	/** The object of a map that this one matched when it was made; null when none. */
	public IMappedTestObject getMappedObject()
	{
		return mappedObject;
	}

	/** An object of this JVM is written with no special flags. */
	public ScriptCommandFlags getScriptCommandFlags()
	{
		return new ScriptCommandFlags(0);
	}

	public TestObjectReference getObjectReference()
	{
		return testObject.getObjectReference();
	}

	/** Reads the properties and data types now, while the object lives; only the properties when propertiesOnly. */
	public void loadData(boolean propertiesOnly)
	{
		getProperties();
		if (!propertiesOnly)
			getTestDataTypes();
	}

	public Hashtable getProperties()
	{
		if (properties == null)
			properties = testObject.getProperties();
		return properties;
	}

	/** The properties of text, truth or number values: those that a properties VP checks by default. */
	public Hashtable getStandardProperties()
	{
		Hashtable standard = new Hashtable();
		for (Object name : getProperties().keySet())
		{
			Object value = getProperties().get(name);
			if (value instanceof String || value instanceof Boolean || value instanceof Number)
				standard.put(name, value);
		}
		return standard;
	}

	/** The properties that recognize the object: its class, and its name, text or title when set. */
	public HashtableEx getRecognitionProperties()
	{
		HashtableEx recognition = new HashtableEx();
		for (String name : RECOGNITION)
		{
			Object value = getProperties().get(name);
			boolean generated = name.equals("name") && testObject.getComponent() instanceof Window;
			if (value != null && !generated && !"".equals(value))
				recognition.put(name, value);
		}
		return recognition;
	}

	/** How much the property counts when the object is recognized: 100 for a recognition property, else 0. */
	public int getRecognitionPropertyWeight(String name)
	{
		return getRecognitionProperties().containsKey(name) ? 100 : 0;
	}

	public Hashtable getTestDataTypes()
	{
		if (testDataTypes == null)
			testDataTypes = testObject.getTestDataTypes();
		return testDataTypes;
	}

	public TestData getTestData(String key)
	{
		return testObject.getTestData(key);
	}

	public String getDescriptiveName()
	{
		return testObject.getDescriptiveName();
	}

	/** The name a script gives the object by default: its descriptive name and role as an identifier. */
	public String getDefaultDescriptiveName()
	{
		String name = getDescriptiveName();
		String role = getRole();
		return ProxyUtilities.convertToIdentifier((name != null ? name : "") + " " + (role != null ? role : ""), 64);
	}

	public String getRole()
	{
		return testObject.getRole();
	}

	public String getObjectClassName()
	{
		return testObject.getObjectClassName();
	}

	public DomainTestObject getDomain()
	{
		return testObject.getDomain();
	}

	/** The live value of the property: ".class", else the component's bean property of that name. */
	public Object getProperty(String name)
	{
		if (name.equals(".class"))
			return getObjectClassName();
		Component component = testObject.getComponent();
		try
		{
			for (PropertyDescriptor property : Introspector.getBeanInfo(component.getClass()).getPropertyDescriptors())
			{
				if (property.getName().equals(name) && property.getReadMethod() != null)
					return property.getReadMethod().invoke(component);
			}
		}
		catch (Exception e)
		{
			throw new PropertyAccessException(name + ": " + e);
		}
		throw new PropertyNotFoundException(name);
	}

	/** Whether the object shows only for a moment, as the items of a popup menu do. */
	public boolean isTemporal()
	{
		Component component = testObject.getComponent();
		return component != null && SwingUtilities.getAncestorOfClass(JPopupMenu.class, component) != null;
	}

	/**
	 * The nearest ancestor that a map holds: a window, or a component that
	 * the program named (Swing's own panes are named "null.*"); null for a
	 * window.
	 */
	public CachedTestObject getMappableParent()
	{
		Component component = testObject.getComponent();
		if (component == null || component instanceof Window)
			return null;
		Container parent = component.getParent();
		while (parent != null && !(parent instanceof Window)
			&& (parent.getName() == null || parent.getName().startsWith("null.")))
			parent = parent.getParent();
		return parent == null ? null : new CachedTestObject(new GuiTestObject(parent), manager);
	}

	/** The window that owns this window; null for other objects and windows of their own. */
	public CachedTestObject getOwner()
	{
		Component component = testObject.getComponent();
		if (!(component instanceof Window) || ((Window) component).getOwner() == null)
			return null;
		return new CachedTestObject(new GuiTestObject(((Window) component).getOwner()), manager);
	}

	/** The components directly inside this one, renderers left out. */
	public CachedTestObject[] getChildren()
	{
		Vector<CachedTestObject> children = new Vector<CachedTestObject>();
		Component component = testObject.getComponent();
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				if (child instanceof JComponent && !(child instanceof CellRendererPane))
					children.add(new CachedTestObject(new GuiTestObject(child), manager));
			}
		}
		return children.toArray(new CachedTestObject[children.size()]);
	}

	/** The part of the object that shows on the screen. */
	public Rectangle getVisibleArea()
	{
		return ((GuiTestObject) testObject).getClippedScreenRectangle();
	}

	/** An image of the part of the object that shows, taken the first time and kept. */
	public BufferedImage getImage()
	{
		if (image == null)
		{
			imageArea = getVisibleArea();
			image = capture(imageArea);
		}
		return image;
	}

	/** An image of that screen rectangle, cut from the kept image when it holds it, also written as a PNG file. */
	public BufferedImage getImage(Rectangle rect, String pngFile)
	{
		BufferedImage image = this.image != null && imageArea.contains(rect)
			? this.image.getSubimage(rect.x - imageArea.x, rect.y - imageArea.y, rect.width, rect.height) : capture(rect);
		try
		{
			File file = new File(pngFile);
			file.getAbsoluteFile().getParentFile().mkdirs();
			ImageIO.write(image, "png", file);
			imageTmpName = pngFile;
		}
		catch (IOException e)
		{
			debug.exception("Cannot write " + pngFile, e);
		}
		return image;
	}

	/** The file of the last image written, or null. */
	public String getImageTmpName()
	{
		return imageTmpName;
	}

	private static BufferedImage capture(Rectangle rect)
	{
		try
		{
			return new Robot().createScreenCapture(rect);
		}
		catch (AWTException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String toString()
	{
		return testObject.toString();
	}
}
