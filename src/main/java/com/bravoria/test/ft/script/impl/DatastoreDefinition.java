package com.bravoria.test.ft.script.impl;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

/**
 * What a datastore folder holds: its scripts, found by their definitions
 * under its resources folder, and the object map each of them uses. It is
 * read once per datastore and kept until refresh.
 */
public class DatastoreDefinition
{
	private static Hashtable<String, DatastoreDefinition> definitions = new Hashtable<String, DatastoreDefinition>();

	/** The map file of each script, by script name. */
	private TreeMap<String, String> scripts = new TreeMap<String, String>();

	private DatastoreDefinition(String datastore)
	{
		scan(datastore, new File(datastore, "resources"), "");
	}

	private void scan(String datastore, File folder, String prefix)
	{
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			String name = prefix + file.getName();
			if (file.isDirectory())
				scan(datastore, file, name + "/");
			else if (name.endsWith(ScriptDefinition.SUFFIX))
				scripts.put(name.substring(0, name.length() - ScriptDefinition.SUFFIX.length()), ScriptDefinition.load(file).getMapName());
		}
	}

	public static synchronized DatastoreDefinition get(String datastore)
	{
		if (definitions.get(datastore) == null)
			refresh(datastore);
		return definitions.get(datastore);
	}

	/** Reads the datastore's scripts again. */
	public static synchronized void refresh(String datastore)
	{
		definitions.put(datastore, new DatastoreDefinition(datastore));
	}

	/** The names of the scripts that use that object map, in name order. */
	public Enumeration<String> getObjectMapScripts(String mapName)
	{
		Vector<String> names = new Vector<String>();
		for (String script : scripts.keySet())
		{
			if (mapName.equals(scripts.get(script)))
				names.add(script);
		}
		return names.elements();
	}

	/** The names of all the datastore's scripts, in name order. */
	public Enumeration<String> getScripts()
	{
		return new Vector<String>(scripts.keySet()).elements();
	}
}
