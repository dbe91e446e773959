package com.ibm.rational.test.ft.tools.interfaces;

import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.ui.DisplayStatus;
import com.bravoria.test.ft.ui.IActivateDisplay;

/**
 * The display service: opens files, object maps, the comparator and the
 * test-object inspector, and highlights mapped objects.
 */
public interface IClientDisplay extends IGuiClient
{
	DisplayStatus callStaticDisplay(String fileName, String datastore, boolean allowEdit, String id, String cm_id);

	DisplayStatus callStaticDisplayObjectMap(String mapName, ObjectMap map, boolean isEditable, String id, String cm_id);

	DisplayStatus compare(String datastore, String baseline, String left, String right);

	DisplayStatus callStaticRunTestObjectInspectorTool();

	void callStaticHighlight(String project, String script, String testObjectName, IActivateDisplay hostDisplay, boolean activateIdeWhenDone);
}
