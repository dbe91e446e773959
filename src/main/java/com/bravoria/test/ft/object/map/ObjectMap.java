package com.bravoria.test.ft.object.map;

import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.PropertiesFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An object map: a tree of mapped test objects, found by their ids, kept in a
 * properties file. The file lists the ids in tree order ("objects"), and for
 * each object its parent ("ID.parent") and its properties ("ID.p.NAME" =
 * "WEIGHT,VALUE"). A value is written as one letter for its type and its
 * text: S (string), I (integer), B (boolean), O (the id of another object of
 * the map), N (null), or J (any other serializable value, in Base64).
 */
public class ObjectMap
{
	private static FtDebug debug = new FtDebug("map");

	/** The ending of a map file's name. */
	public static final String SUFFIX = ".objmap";

	private File file;
	private Vector<IMappedTestObject> topObjects = new Vector<IMappedTestObject>();
	private Hashtable<String, MappedTestObject> objects = new Hashtable<String, MappedTestObject>();
	private Hashtable<String, SpyMappedTestObject> shared = new Hashtable<String, SpyMappedTestObject>();
	private int nextId = 1;
	private boolean modified = false;

	public ObjectMap(File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	/** The object of that id, or null. */
	public IMappedTestObject find(String id)
	{
		return id == null ? null : objects.get(id);
	}

	/** The objects that have no parent, in the order added. */
	public IMappedTestObject[] getTopObjects()
	{
		return topObjects.toArray(new IMappedTestObject[topObjects.size()]);
	}

	/** Adds the object under parent (null for a top object) and gives it the next free id. */
	public void add(IMappedTestObject parent, MappedTestObject mto)
	{
		mto.setProperty("#id", Integer.toString(nextId++), 0);
		insert(parent, mto);
		modified = true;
	}

	private void insert(IMappedTestObject parent, MappedTestObject mto)
	{
		mto.parent = parent;
		if (parent == null)
			topObjects.add(mto);
		else
			((MappedTestObject) parent).children.add(mto);
		objects.put(mto.getId(), mto);
	}

	/** Takes the object and all its descendants out of the map. */
	public void remove(IMappedTestObject mto)
	{
		if (mto.getParent() == null)
			topObjects.remove(mto);
		else
			((MappedTestObject) mto.getParent()).children.remove(mto);
		forget(mto);
		modified = true;
	}

	private void forget(IMappedTestObject mto)
	{
		objects.remove(mto.getId());
		for (IMappedTestObject child : mto.getChildren())
			forget(child);
	}

	/** Notes that the user changed the object of that id, so the map needs storing. */
	public void setUserModified(String id)
	{
		if (FtDebug.DEBUG)
			debug.debug("setUserModified " + id);
		modified = true;
	}

	/**
	 * A new object, outside the map, that unifies source into target: the
	 * target's properties and those of the source that the target lacks. It
	 * keeps the target's id and place, or the source's when the target lies
	 * under the source, which unifying takes out of the map.
	 */
	public IMappedTestObject mergeThisToThat(IMappedTestObject source, IMappedTestObject target)
	{
		MappedTestObject merged = new MappedTestObject(target);
		for (String name : source.getPropertyNames())
		{
			if (!merged.hasProperty(name))
				merged.setProperty(name, RegisteredConverters.copy(source.getProperty(name)), source.getPropertyWeight(name));
		}
		for (IMappedTestObject up = target.getParent(); up != null; up = up.getParent())
		{
			if (up == source)
			{
				merged.setProperty("#id", source.getId(), 0);
				merged.setMapProperties(source.getMapProperties());
			}
		}
		return merged;
	}

	/** Gives the original object the merged object's properties, and only those. */
	public static void updateMergedProperties(IMappedTestObject original, IMappedTestObject merged)
	{
		for (String name : original.getPropertyNames())
		{
			if (!merged.hasProperty(name))
				original.removeProperty(name);
		}
		for (String name : merged.getPropertyNames())
			original.setProperty(name, RegisteredConverters.copy(merged.getProperty(name)), merged.getPropertyWeight(name));
	}

	/** The spy copy of the object that the map shares with those who find it live; one per object until freeObjectMap. */
	public SpyMappedTestObject getSharedInstance(IMappedTestObject mto)
	{
		if (mto == null)
			return null;
		SpyMappedTestObject spy = shared.get(mto.getId());
		if (spy == null)
		{
			spy = new SpyMappedTestObject(mto);
			shared.put(mto.getId(), spy);
		}
		return spy;
	}

	/** Forgets the shared copies of the objects. */
	public void freeObjectMap()
	{
		shared.clear();
	}

	/** Forgets the objects of the map. */
	public void cleanup()
	{
		topObjects.clear();
		objects.clear();
	}

	/** Whether the map changed since it was loaded or stored. */
	public boolean isModified()
	{
		return modified;
	}

	public static ObjectMap load(File file)
	{
		Properties p = PropertiesFile.load(file);
		ObjectMap map = new ObjectMap(file);
		map.nextId = Integer.parseInt(p.getProperty("nextid", "1"));
		String ids = p.getProperty("objects", "");
		String[] list = ids.length() == 0 ? new String[0] : ids.split(",");
		for (String id : list)
		{
			MappedTestObject mto = new MappedTestObject();
			mto.setProperty("#id", id, 0);
			map.insert(map.find(p.getProperty(id + ".parent")), mto);
		}
		// The objects are made first, so that a value may name any object of the map.
		for (String id : list)
		{
			String prefix = id + ".p.";
			for (String key : p.stringPropertyNames())
			{
				if (key.startsWith(prefix))
				{
					String[] v = p.getProperty(key).split(",", 2);
					map.objects.get(id).setProperty(key.substring(prefix.length()), map.decode(v[1]), Integer.parseInt(v[0]));
				}
			}
		}
		map.modified = false;
		return map;
	}

	/**
	 * Stores the map into that file.
	 */
	public static void store(ObjectMap map, File file)
	{
		Properties p = new Properties();
		StringBuffer ids = new StringBuffer();
		for (IMappedTestObject top : map.topObjects)
			map.write(top, p, ids);
		p.setProperty("objects", ids.toString());
		p.setProperty("nextid", Integer.toString(map.nextId));
		PropertiesFile.store(file, p, "object map");
		map.file = file;
		map.modified = false;
	}

	private void write(IMappedTestObject mto, Properties p, StringBuffer ids)
	{
		String id = mto.getId();
		ids.append(ids.length() == 0 ? "" : ",").append(id);
		if (mto.getParent() != null)
			p.setProperty(id + ".parent", mto.getParent().getId());
		for (String name : mto.getPropertyNames())
		{
			MappedTestObjectProperty property = mto.getPropertyData(name);
			p.setProperty(id + ".p." + name, property.getWeight() + "," + encode(property.getValue()));
		}
		for (IMappedTestObject child : mto.getChildren())
			write(child, p, ids);
	}

	private String encode(Object value)
	{
		if (value == null)
			return "N";
		if (value instanceof String)
			return "S" + value;
		if (value instanceof Integer)
			return "I" + value;
		if (value instanceof Boolean)
			return "B" + value;
		if (value instanceof IMappedTestObject)
			return "O" + ((IMappedTestObject) value).getId();
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return "J" + Base64.getEncoder().encodeToString(bytes.toByteArray());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private Object decode(String text)
	{
		String value = text.substring(1);
		switch (text.charAt(0))
		{
			case 'S':
				return value;
			case 'I':
				return Integer.valueOf(value);
			case 'B':
				return Boolean.valueOf(value);
			case 'O':
				return find(value);
			case 'J':
				try
				{
					return new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(value))).readObject();
				}
				catch (Exception e)
				{
					debug.exception("Cannot read a value of " + file, e);
					return null;
				}
			default:
				return null;
		}
	}
}
