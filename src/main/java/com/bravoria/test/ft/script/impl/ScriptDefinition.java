package com.bravoria.test.ft.script.impl;

import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.MtoResolvePlaceholder;
import com.bravoria.test.ft.recorder.Placeholders;
import com.bravoria.test.ft.recorder.TemplateManager;
import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.util.PropertiesFile;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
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
 * "encoding" (of the script's text, if not the default one),
 * "to.NAME" = "MAPID,ROLE", and "deleted.NAME" = "true".
 */
public class ScriptDefinition implements IScriptDefinition
{
	public static final String SUFFIX = ".scriptdef";

	private String scriptName;
	private String mapName;
	private String language = "java";
	private String datapoolName = null;
	private String encoding = null;
	private File file = null;
	private String datastore = null;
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

	/** The definition kept in that file, or null when there is none. */
	public static ScriptDefinition load(File file)
	{
		if (!file.exists())
			return null;
		Properties p = PropertiesFile.load(file);
		ScriptDefinition sd = new ScriptDefinition(p.getProperty("script"), p.getProperty("map"));
		sd.file = file;
		sd.language = p.getProperty("language", sd.language);
		sd.datapoolName = p.getProperty("datapool");
		sd.encoding = p.getProperty("encoding");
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
		if (sd.encoding != null)
			p.setProperty("encoding", sd.encoding);
		for (Map.Entry<String, String[]> entry : sd.testObjects.entrySet())
			p.setProperty("to." + entry.getKey(), entry.getValue()[0] + "," + entry.getValue()[1]);
		for (String name : sd.deleted)
			p.setProperty("deleted." + name, "true");
		file.getParentFile().mkdirs();
		PropertiesFile.store(file, p, "script definition");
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

	/** The datastore folder: the one set, else the one that holds the resources folder of the definition file. */
	public String getDatastore()
	{
		return datastore != null ? datastore : file.getAbsoluteFile().getParentFile().getParent();
	}

	public void setDatastore(String datastore)
	{
		this.datastore = datastore;
	}

	/** The map id of the object the script refers to by that name, or null. */
	public String getMapId(String testObjectName)
	{
		String[] entry = testObjects.get(testObjectName);
		return entry == null ? null : entry[0];
	}

	/** The baseline image of the script's VP of that name (its baseline file with ".png"), or null when there is none. */
	public File getImageFile(String vpName)
	{
		File image = new File(FtVerificationPoint.getVPBaselineFileName(getDatastore(), scriptName, vpName).replaceFirst("\\.rftvp$", ".png"));
		return image.exists() ? image : null;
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

	/** The encoding of the script's text, or null for the default one. */
	public String getScriptEncoding()
	{
		return encoding;
	}

	/** The script's helper, resources/SCRIPTHelper.LANGUAGE in the datastore. */
	public File getScriptHelperFile()
	{
		return new File(getDatastore(), "resources/" + scriptName.replace('.', '/') + "Helper." + language);
	}

	/** The names the script uses, each with its object's map id and role. */
	public Map<String, String[]> getTestObjects()
	{
		return java.util.Collections.unmodifiableMap(testObjects);
	}

	public void removeTestObjectName(String name)
	{
		testObjects.remove(name);
		deleted.remove(name);
	}

	/** Gives the object of the old name the new one. */
	public void renameTestObject(String oldName, String newName)
	{
		String[] value = testObjects.remove(oldName);
		if (value != null)
			testObjects.put(newName, value);
		if (deleted.remove(oldName))
			deleted.add(newName);
	}

	/** The suggested name, or the first of name2, name3... that no other object of the script has. */
	public String getTestObjectNameFromDescriptiveName(IMappedTestObject mto, String suggested)
	{
		String name = suggested;
		for (int i = 2; testObjects.containsKey(name) && !testObjects.get(name)[0].equals(mto.getId()); i++)
			name = suggested + i;
		return name;
	}

	/**
	 * Names every object the script uses anew from its object in the map,
	 * through the datastore's name template of its domain (its #name, if
	 * there is none). Returns the old names by the new ones for those that
	 * changed.
	 */
	public Hashtable renameAllTestObjects(ObjectMap map)
	{
		Hashtable<String, String> renamed = new Hashtable<String, String>();
		TemplateManager templates = new TemplateManager(getDatastore(), language);
		MtoResolvePlaceholder resolver = new MtoResolvePlaceholder();
		Placeholders placeholders = new Placeholders(resolver);
		for (String name : testObjects.keySet().toArray(new String[0]))
		{
			IMappedTestObject mto = map.find(testObjects.get(name)[0]);
			if (mto == null)
				continue;
			String template;
			try
			{
				template = new String(templates.loadTemplate(templates.getObjectNameTemplateFile(mto.getDomainName())));
			}
			catch (IOException e)
			{
				template = "%map:name%";
			}
			String newName = getTestObjectNameFromDescriptiveName(mto,
				getTestObjectNameBase(mto, templates, resolver, placeholders, template, language));
			if (!newName.equals(name))
			{
				renameTestObject(name, newName);
				renamed.put(name, newName);
			}
		}
		return renamed;
	}

	/** The name the template gives the object, as an identifier (its role when the template gives nothing). */
	public static String getTestObjectNameBase(IMappedTestObject mto, TemplateManager templates, MtoResolvePlaceholder resolver,
		Placeholders placeholders, String template, String language)
	{
		resolver.updateMappedTestObject(mto);
		String text = placeholders.process(template).trim();
		return ProxyUtilities.convertToIdentifier(text.length() > 0 ? text : String.valueOf(mto.getRole()), 100);
	}
}
