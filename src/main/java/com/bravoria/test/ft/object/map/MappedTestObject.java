/*
 * Holds a map object's weighted properties in a LinkedHashMap, so names come back in the order
 * first set, together with the parent, owner and children links that the map's tree uses. The
 * well-known names ("#id", "#role", "#name", "#domain", ".class") are ordinary properties read
 * through typed getters, so a missing one reads as null. ObjectMap and ClientObjectMap reach the
 * package-visible parent and children fields directly when they insert, remove or merge objects.
 */
package com.bravoria.test.ft.object.map;

import com.bravoria.test.ft.sys.RegisteredConverters;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A test object of an object map: its properties in the order they were set,
 * its parent and its children. The map sets "#id" when the object is added.
 */
public class MappedTestObject implements IMappedTestObject
{
	/**
	 * Keyed by name; putting an existing name replaces the record but keeps its place in the
	 * order.
	 */
	private LinkedHashMap<String, MappedTestObjectProperty> properties = new LinkedHashMap<String, MappedTestObjectProperty>();
	IMappedTestObject parent = null;
	private IMappedTestObject owner = null;
	/**
	 * ObjectMap.insert and merges fill this list; setParent does not touch it, so callers must
	 * keep parent and children in step.
	 */
	Vector<IMappedTestObject> children = new Vector<IMappedTestObject>();

	public MappedTestObject()
	{
	}

	/** A copy of the object's properties (their values copied) and links, outside any map's tree. */
	public MappedTestObject(IMappedTestObject mto)
	{
		for (String name : mto.getPropertyNames())
			setProperty(name, RegisteredConverters.copy(mto.getProperty(name)), mto.getPropertyWeight(name));
		// setMapProperties expects two entries, parent first and owner second, which
		// getMapProperties always gives.
		setMapProperties(mto.getMapProperties());
	}

	public String getId()
	{
		return (String) getProperty("#id");
	}

	public int getChildCount(boolean deep)
	{
		int count = children.size();
		if (deep)
		{
			// A deep count recurses; for example, a root with two children, one of which has
			// three, gives 2 + 3 = 5.
			for (IMappedTestObject child : children)
				count += child.getChildCount(true);
		}
		return count;
	}

	public IMappedTestObject[] getChildren()
	{
		return children.toArray(new IMappedTestObject[children.size()]);
	}

	public IMappedTestObject getParent()
	{
		return parent;
	}

	public String getRole()
	{
		return (String) getProperty("#role");
	}

	public String getDescriptiveName()
	{
		return (String) getProperty("#name");
	}

	/** "role: name" (or the one of them set, else the class), as the map's tree shows it. */
	public String getSimpleDescription()
	{
		String name = getDescriptiveName();
		String role = getRole();
		// With the name null and no role, the class is shown, or the text "null" when .class is
		// unset too.
		if (name == null)
			return role != null ? role : String.valueOf(getProperty(".class"));
		return role != null ? role + ": " + name : name;
	}

	public String[] getPropertyNames()
	{
		return properties.keySet().toArray(new String[properties.size()]);
	}

	public MappedTestObjectProperty getPropertyData(String name)
	{
		return properties.get(name);
	}

	public Object getProperty(String name)
	{
		MappedTestObjectProperty property = properties.get(name);
		return property == null ? null : property.getValue();
	}

	public void setProperty(String name, Object value, int weight)
	{
		// A new record is made each time, so a property's value and weight are replaced together.
		properties.put(name, new MappedTestObjectProperty(name, value, weight));
	}

	public void removeProperty(String name)
	{
		properties.remove(name);
	}

	public boolean isArtificialProperty(String name)
	{
		return name.startsWith("#");
	}

	/** Every property the object holds is stored with the map. */
	public boolean isPersistentProperty(String name)
	{
		return properties.containsKey(name);
	}

	public String toString()
	{
		return getSimpleDescription();
	}

	public void setParent(IMappedTestObject parent)
	{
		this.parent = parent;
	}

	public IMappedTestObject getTopParent()
	{
		IMappedTestObject top = parent;
		// Stops at the ancestor whose parent is null; a child of a top object gets that top
		// object.
		while (top != null && top.getParent() != null)
			top = top.getParent();
		return top;
	}

	public IMappedTestObject getOwner()
	{
		return owner;
	}

	public void setOwner(IMappedTestObject owner)
	{
		this.owner = owner;
	}

	public String getSimpleName()
	{
		// An empty descriptive name still wins over the role; only null falls through.
		return getDescriptiveName() != null ? getDescriptiveName() : getRole();
	}

	public String getTestObjectClassName()
	{
		return (String) getProperty(".class");
	}

	public String getDomainName()
	{
		return (String) getProperty("#domain");
	}

	public Object getClassName()
	{
		return getProperty(".class");
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name);
	}

	public int getPropertyWeight(String name)
	{
		MappedTestObjectProperty property = properties.get(name);
		return property == null ? 0 : property.getWeight();
	}

	public Enumeration getPropertyEnumeration()
	{
		return Collections.enumeration(properties.values());
	}

	public IMappedTestObject[] getMapProperties()
	{
		return new IMappedTestObject[] { parent, owner };
	}

	public void setMapProperties(IMappedTestObject[] links)
	{
		parent = links[0];
		owner = links[1];
	}
}
