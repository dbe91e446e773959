package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.map.OmFindFilter;

import java.util.HashSet;
import java.util.Vector;

/**
 * The objects of a map that no script uses (an object is used when a script
 * refers to it or to one of its descendants), and which of them are checked
 * for deletion: all of them at first. As a find filter it matches the unused
 * objects.
 */
public class OmUnUsedObjectSet implements OmFindFilter, ScriptDefinitionManager.IScriptTracker
{
	private HashSet<String> used = new HashSet<String>();
	private HashSet<String> checked = new HashSet<String>();

	public OmUnUsedObjectSet(ObjectMap map, ScriptDefinitionManager scripts)
	{
		Vector<IMappedTestObject> all = new Vector<IMappedTestObject>();
		collect(map.getTopObjects(), all);
		String[] ids = new String[all.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = all.get(i).getId();
		scripts.locateMapIds(ids, this, false);
		for (IMappedTestObject mto : all)
			setChecked(mto.getId(), match(mto));
	}

	private void collect(IMappedTestObject[] mtos, Vector<IMappedTestObject> all)
	{
		for (IMappedTestObject mto : mtos)
		{
			all.add(mto);
			collect(mto.getChildren(), all);
		}
	}

	public boolean match(IMappedTestObject mto)
	{
		if (used.contains(mto.getId()))
			return false;
		for (IMappedTestObject child : mto.getChildren())
		{
			if (!match(child))
				return false;
		}
		return true;
	}

	public boolean getChecked(String id)
	{
		return checked.contains(id);
	}

	public void setChecked(String id, boolean isChecked)
	{
		if (isChecked)
			checked.add(id);
		else
			checked.remove(id);
	}

	public void startScript(ScriptDefinition script, CMScriptTransaction cm, boolean readOnly, boolean checkedIn)
	{
	}

	public void foundElement(String name, String mapId)
	{
		used.add(mapId);
	}
}
