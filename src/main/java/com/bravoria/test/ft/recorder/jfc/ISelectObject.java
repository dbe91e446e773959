package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;

/**
 * What an object is selected for: it takes the selected object, and answers
 * whether the object could be used.
 */
public interface ISelectObject
{
	public void setSelectObjectWizard(ISelectObjectWizard wizard);

	public boolean setSelectedObject(CachedTestObject object);
}
