package com.bravoria.test.ft.object.map;

import java.util.Enumeration;

/**
 * A test object as an object map holds it: its place in the map's tree and
 * its properties, each with a recognition weight. Properties whose name starts
 * with "#" are artificial (administrative) ones, such as "#id", "#name" and
 * "#description"; the others recognize the object.
 */
public interface IMappedTestObject
{
	public String getId();

	/** The number of children, or of all descendants when deep. */
	public int getChildCount(boolean deep);

	public IMappedTestObject[] getChildren();

	public IMappedTestObject getParent();

	public String getRole();

	public String getDescriptiveName();

	public String getSimpleDescription();

	public String[] getPropertyNames();

	/** The property of that name, or null. */
	public MappedTestObjectProperty getPropertyData(String name);

	/** The value of the property of that name, or null. */
	public Object getProperty(String name);

	/** Adds the property, or replaces the value and weight of the one of that name. */
	public void setProperty(String name, Object value, int weight);

	public void removeProperty(String name);

	public boolean isArtificialProperty(String name);

	public boolean isPersistentProperty(String name);

	public void setParent(IMappedTestObject parent);

	/** The ancestor that has no parent; null for an object without a parent. */
	public IMappedTestObject getTopParent();

	/** The object that owns this one (a window owning a dialog), or null. */
	public IMappedTestObject getOwner();

	public void setOwner(IMappedTestObject owner);

	/** The name the object is known by: its descriptive name, else its role. */
	public String getSimpleName();

	/** The class of the object's test object (".class"). */
	public String getTestObjectClassName();

	/** The domain of the object ("#domain"), such as "Java". */
	public String getDomainName();

	/** The ".class" value: a String, or a RegularExpression the live class must match. */
	public Object getClassName();

	public boolean hasProperty(String name);

	/** The weight of the property of that name, 0 if there is none. */
	public int getPropertyWeight(String name);

	/** The MappedTestObjectProperty records, in the order set. */
	public Enumeration getPropertyEnumeration();

	/** The object's links in the map: its parent and its owner. */
	public IMappedTestObject[] getMapProperties();

	public void setMapProperties(IMappedTestObject[] links);
}
