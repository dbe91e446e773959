package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.ui.map.OmFindFilterSet;
import com.bravoria.test.ft.ui.map.OmQuickFindSet;

import java.awt.Frame;

/**
 * An object-map editor as its dialogs see it: the map, where it lives, and
 * the editor's window, finds and saving.
 */
public interface IOmObjectMapEditor
{
	public Frame getFrame();

	/** The map's file name in its datastore. */
	public String getMapName();

	/** The datastore folder of the map. */
	public String getDatastore();

	public ObjectMap getObjectMap();

	/** Whether the map belongs to one script rather than to the datastore. */
	public boolean isPrivateMap();

	/** Stores the map; failures are shown when showErrors, else only logged. */
	public void save(boolean showErrors);

	public void setWatchCursor(boolean on);

	public OmQuickFindSet getQuickFindSet();

	public OmFindFilterSet getFindFilterSet();
}
