package com.bravoria.test.ft.object.map;

import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.script.impl.DatastoreDefinition;
import com.bravoria.test.ft.script.impl.ScriptDefinition;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The script definitions of the scripts of a datastore that use one object
 * map.
 */
public class ScriptDefinitionManager
{
	/** Told of each script looked through and of the names found in it. */
	public interface IScriptTracker
	{
		public void startScript(ScriptDefinition script, CMScriptTransaction cm, boolean readOnly, boolean checkedIn);

		public void foundElement(String name, String mapId);
	}

	private String datastore;
	private String mapName;

	public ScriptDefinitionManager(String datastore, String mapName)
	{
		this.datastore = datastore;
		this.mapName = mapName;
	}

	/**
	 * Finds the names by which the map's scripts refer to those map ids. For
	 * each script that refers to one of them (each script, when reportAll),
	 * the tracker is told of the script, then of each name found in it.
	 */
	public void locateMapIds(String[] ids, IScriptTracker tracker, boolean reportAll)
	{
		Enumeration<String> scripts = DatastoreDefinition.get(datastore).getObjectMapScripts(mapName);
		while (scripts.hasMoreElements())
		{
			String script = scripts.nextElement();
			ScriptDefinition sd = ScriptDefinition.load(datastore, script);
			if (sd == null)
				continue;
			Vector<String[]> found = new Vector<String[]>();
			for (String id : ids)
			{
				String name = sd.getTestObjectName(id);
				if (name != null)
					found.add(new String[] { name, id });
			}
			if (found.isEmpty() && !reportAll)
				continue;
			CMScriptTransaction cm = new CMScriptTransaction(sd);
			boolean readOnly = !ScriptDefinition.getFile(datastore, script).canWrite();
			tracker.startScript(sd, cm, readOnly, cm.isUnderCM() && !cm.isCheckedOutSelf());
			for (String[] element : found)
				tracker.foundElement(element[0], element[1]);
		}
	}
}
