package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.SelectObjectPreferences;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.ui.wizarddialog.IWizard;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A wizard that selects an object of the application under test and then
 * does something with it: it holds the selection and what its pages chose,
 * so that each page can read what the pages before it set.
 */
public interface ISelectObjectWizard extends IWizard
{
	public CachedTestObject getSelectedObject();

	/** Selects the object; false when it cannot be. */
	public boolean setSelectedObject(CachedTestObject selectedObject);

	/** The properties of the selected object, read once when it was picked; null when not read. */
	public Hashtable getSelectedObjectProperties();

	public void setSelectedObjectProperties(Hashtable selectedObjectProperties);

	public ScriptCommandFlags getScriptCommandFlags();

	public void setScriptCommandFlags(ScriptCommandFlags flags);

	public TestObjectManager getTestObjectManager();

	public void setTestObjectManager(TestObjectManager testObjectManager);

	public ImageVP getImageVP();

	public void setImageVP(ImageVP imageVP);

	public PropertyVP getPropertyVP();

	public void setPropertyVP(PropertyVP propertyVP);

	/** The property chosen for a get-property command. */
	public String getPropertyName();

	public void setPropertyName(String name);

	public DataVP getDataVP();

	public void setDataVP(DataVP dataVP);

	public SelectObjectPreferences getSelectObjectPreferences();

	/** The selected object and its mappable parents, cached by a timed selection; null when none. */
	public Vector getCachedObjectHierarchy();

	public void setCachedObjectHierarchy(Vector cachedObjectHierarchy);

	/** Whether the object was picked by a timed selection that cached its parents. */
	public boolean isTimedObjectSelection();

	public void setRetryInterval(Double retryInterval);

	public void setRetryMax(Double retryMax);

	public Double getRetryInterval();

	public Double getRetryMax();

	/** Whether the VP command retries until the maximum time. */
	public boolean includeRetry();

	public void setIncludeRetry(boolean includeRetry);
}
