package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.util.Message;

import java.io.File;
import java.util.Vector;

/**
 * A list of JVMs, browsers or Eclipse shells, as the enabler shows and
 * changes it.
 */
abstract class EnvironmentList<T extends Environment>
{
	Vector<T> list = new Vector<T>();

	/** A new entry for the folder, or null when it is none of this kind. */
	abstract T create(File dir);

	public int length()
	{
		return list.size();
	}

	T get(int index)
	{
		return list.elementAt(index);
	}

	T get(String name)
	{
		for (T entry : list)
		{
			if (entry.getName().equals(name))
				return entry;
		}
		return null;
	}

	T getByPath(String path)
	{
		for (T entry : list)
		{
			if (entry.getDir().getAbsolutePath().equals(new File(path).getAbsolutePath()))
				return entry;
		}
		return null;
	}

	void add(T entry)
	{
		list.addElement(entry);
	}

	/**
	 * Adds an entry for each folder not listed yet.
	 */
	public void setDirs(File[] dirs)
	{
		for (int i = 0; i < dirs.length; i++)
		{
			T entry = create(dirs[i]);
			if (entry != null && getByPath(entry.getPath()) == null)
				list.addElement(entry);
		}
	}

	/**
	 * Adds the entries of other whose folders are not listed yet, and returns
	 * the length before.
	 */
	int appendList(EnvironmentList<T> other)
	{
		int length = list.size();
		for (int i = 0; other != null && i < other.length(); i++)
		{
			if (getByPath(other.get(i).getPath()) == null)
				list.addElement(other.get(i));
		}
		return length;
	}

	public void remove(int[] indices)
	{
		Vector<T> removed = new Vector<T>();
		for (int i = 0; i < indices.length; i++)
			removed.addElement(list.elementAt(indices[i]));
		list.removeAll(removed);
	}

	public void enable(int[] indices)
	{
		for (int i = 0; i < indices.length; i++)
			list.elementAt(indices[i]).enable();
	}

	public void disable(int[] indices)
	{
		for (int i = 0; i < indices.length; i++)
			list.elementAt(indices[i]).disable();
	}

	public void disable()
	{
		for (T entry : list)
			entry.disable();
	}

	public boolean anyEnabled(int[] indices)
	{
		for (int i = 0; i < indices.length; i++)
		{
			if (list.elementAt(indices[i]).isEnabled())
				return true;
		}
		return false;
	}

	public boolean anyNeedEnabling(int[] indices)
	{
		for (int i = 0; i < indices.length; i++)
		{
			if (!list.elementAt(indices[i]).isEnabled())
				return true;
		}
		return false;
	}

	/**
	 * The names as the lists show them, each followed by whether it is
	 * enabled and whether it is the default.
	 */
	public String[] getDirList(String defaultName)
	{
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
		{
			T entry = list.elementAt(i);
			boolean isDefault = entry.getName().equals(defaultName);
			names[i] = entry.getName();
			if (entry.isEnabled())
				names[i] += " " + Message.fmt(isDefault ? "enabler.enabled_and_default" : "enabler.enabled");
			else if (isDefault)
				names[i] += " " + Message.fmt("enabler.default");
		}
		return names;
	}

	public String toString()
	{
		return list.toString();
	}
}
