package com.bravoria.test.ft.script.impl;

import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.script.IScriptDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The definition of a script: its name, the object map it uses, and the names
 * by which the script refers to objects of that map, each with the object's
 * map id and role. A name whose object was deleted from the map is marked so.
 * It is kept as the properties file resources/SCRIPT.scriptdef of the
 * datastore: "script", "map" (the map's file name in the datastore),
 * "language" (java, cs or vb), "datapool" (its file name, if any),
 * "to.NAME" = "MAPID,ROLE", and "deleted.NAME" = "true".
 */
public class ScriptDefinition implements IScriptDefinition
{
	public static final String SUFFIX = ".scriptdef";

	private String scriptName;
	private String mapName;
	private String language = "java";
	private String datapoolName = null;
	private File file = null;
	private LinkedHashMap<String, String[]> testObjects = new LinkedHashMap<String, String[]>();
	private HashSet<String> deleted = new HashSet<String>();

	public ScriptDefinition(String scriptName, String mapName)
	{
		this.scriptName = scriptName;
		this.mapName = mapName;
	}

	/** The definition file of that script of the datastore. */
	public static File getFile(String datastore, String script)
	{
		return new File(datastore, "resources/" + script + SUFFIX);
	}

	public static ScriptDefinition load(String datastore, String script)
	{
		return load(getFile(datastore, script));
	}

	public static ScriptDefinition load(File file)
	{
		Properties p = new Properties();
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				p.load(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		ScriptDefinition sd = new ScriptDefinition(p.getProperty("script"), p.getProperty("map"));
		sd.file = file;
		sd.language = p.getProperty("language", sd.language);
		sd.datapoolName = p.getProperty("datapool");
		for (String key : p.stringPropertyNames())
		{
			if (key.startsWith("to."))
				sd.testObjects.put(key.substring(3), p.getProperty(key).split(",", 2));
			else if (key.startsWith("deleted."))
				sd.setDeletedFromMap(key.substring(8), Boolean.valueOf(p.getProperty(key)).booleanValue());
		}
		return sd;
	}

	public static void store(ScriptDefinition sd, String datastore, String script)
	{
		store(sd, getFile(datastore, script));
	}

	public static void store(ScriptDefinition sd, File file)
	{
		Properties p = new Properties();
		p.setProperty("script", sd.scriptName);
		p.setProperty("map", sd.mapName);
		p.setProperty("language", sd.language);
		if (sd.datapoolName != null)
			p.setProperty("datapool", sd.datapoolName);
		for (Map.Entry<String, String[]> entry : sd.testObjects.entrySet())
			p.setProperty("to." + entry.getKey(), entry.getValue()[0] + "," + entry.getValue()[1]);
		for (String name : sd.deleted)
			p.setProperty("deleted." + name, "true");
		file.getParentFile().mkdirs();
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				p.store(out, "script definition");
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		sd.file = file;
	}

	public String getScriptName()
	{
		return scriptName;
	}

	/** The file of the object map that the script uses, in the datastore. */
	public String getMapName()
	{
		return mapName;
	}

	/** The file the definition was loaded from or stored to, or null. */
	public File getScriptDefinitionFile()
	{
		return file;
	}

	/** The name by which the script refers to the object of that map id, or null. */
	public String getTestObjectName(String mapId)
	{
		for (Map.Entry<String, String[]> entry : testObjects.entrySet())
		{
			if (entry.getValue()[0].equals(mapId))
				return entry.getKey();
		}
		return null;
	}

	public void addTestObjectName(String name, String mapId, String role)
	{
		testObjects.put(name, new String[] { mapId, role });
	}

	/** Marks the name as one whose object is (or is no longer) deleted from the map. */
	public void setDeletedFromMap(String name, boolean isDeleted)
	{
		if (isDeleted)
			deleted.add(name);
		else
			deleted.remove(name);
	}

	public String toString()
	{
		return scriptName;
	}

	/** The script's language: "java", "cs" or "vb". */
	public String getLanguage()
	{
		return language;
	}

	/** The file name of the script's datapool in the datastore, or null. */
	public String getDatapoolName()
	{
		return datapoolName;
	}

	/** The datastore folder, that holds the resources folder of the definition file. */
	public String getDatastore()
	{
		return file.getAbsoluteFile().getParentFile().getParent();
	}

	/** The script's source file in the datastore, by its name and language ("tests.Login" in java: tests/Login.java). */
	public File getScriptFile()
	{
		return new File(getDatastore(), scriptName.replace('.', '/') + "." + language);
	}

	/**
	 * The name by which the script refers to the object of the map; a new
	 * object gets one made from its simple name and role, unused in the
	 * script ("fruitList", "fruitList2"...).
	 */
	public String getTestObjectName(IMappedTestObject mto)
	{
		String name = getTestObjectName(mto.getId());
		if (name == null)
		{
			String base = ProxyUtilities.convertToIdentifier(mto.getSimpleName() + " " + (mto.getRole() != null ? mto.getRole() : ""), 64);
			name = base;
			for (int i = 2; testObjects.containsKey(name); i++)
				name = base + i;
			addTestObjectName(name, mto.getId(), mto.getRole());
		}
		return name;
	}
}
