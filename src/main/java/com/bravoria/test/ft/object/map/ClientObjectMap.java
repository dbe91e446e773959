package com.bravoria.test.ft.object.map;

import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.recorder.ScriptHelper;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

/**
 * The object-map service of the tools: changes to a map that reach into the
 * scripts that use it.
 */
public class ClientObjectMap implements IGuiClient
{
	/**
	 * Unifies source and target into the merged object (see
	 * ObjectMap.mergeThisToThat): the object whose id the merged one keeps
	 * takes its properties and the other's children and owned objects, and
	 * the other leaves the map. With a manager, the scripts that named the
	 * object that left name the kept one, and their helpers follow. Returns
	 * whether the map changed.
	 */
	public static boolean setThisToThat(ObjectMap map, IMappedTestObject source, IMappedTestObject target,
		IMappedTestObject merged, ScriptDefinitionManager sdMgr)
	{
		final MappedTestObject kept = (MappedTestObject) (merged.getId().equals(source.getId()) ? source : target);
		final MappedTestObject gone = (MappedTestObject) (kept == source ? target : source);
		if (kept == gone)
			return false;
		ObjectMap.updateMergedProperties(kept, merged);
		for (IMappedTestObject child : gone.getChildren())
		{
			child.setParent(kept);
			kept.children.add(child);
		}
		gone.children.clear();
		reown(map.getTopObjects(), gone, kept);
		map.remove(gone);
		map.setUserModified(kept.getId());
		if (sdMgr != null)
		{
			sdMgr.locateMapIds(new String[] { gone.getId() }, new ScriptDefinitionManager.IScriptTracker()
			{
				private ScriptDefinition sd;
				private boolean writable;

				public void startScript(ScriptDefinition script, CMScriptTransaction cm, boolean readOnly, boolean checkedIn)
				{
					sd = script;
					writable = cm.checkoutIfNecessary(null, true, false);
				}

				public void foundElement(String name, String mapId)
				{
					if (!writable)
						return;
					sd.addTestObjectName(name, kept.getId(), kept.getRole());
					ScriptDefinition.store(sd, sd.getScriptDefinitionFile());
					new ScriptHelper(sd, sd.getDatastore(), map).generateHelper();
				}
			}, false);
		}
		return true;
	}

	private static void reown(IMappedTestObject[] objects, IMappedTestObject gone, IMappedTestObject kept)
	{
		for (IMappedTestObject mto : objects)
		{
			if (mto.getOwner() == gone)
				mto.setOwner(kept);
			reown(mto.getChildren(), gone, kept);
		}
	}
}
