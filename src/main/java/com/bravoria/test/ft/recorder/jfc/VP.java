package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;

import java.io.File;

/**
 * A verification point being made in the wizard: its name and the object it
 * checks. A name is used when the script already has a baseline of it.
 */
public abstract class VP
{
	private IRecordToolbar toolbar;
	private String vpName = null;
	private CachedTestObject selectedObject = null;

	public VP(IRecordToolbar toolbar)
	{
		this.toolbar = toolbar;
	}

	public String getVPName()
	{
		return vpName;
	}

	public void setVPName(String vpName)
	{
		this.vpName = vpName;
	}

	public CachedTestObject getSelectedObject()
	{
		return selectedObject;
	}

	public void setSelectedObject(CachedTestObject selectedObject)
	{
		this.selectedObject = selectedObject;
	}

	public boolean isNameAlreadyUsed(String name)
	{
		return new File(FtVerificationPoint.getVPBaselineFileName(null, toolbar.getScriptDefinition().getScriptName(), name)).exists();
	}

	/** The text as a VP name, with "_2", "_3"... after it when the name is used. */
	protected String getUniqueName(String text)
	{
		String base = ProxyUtilities.convertToIdentifier(text, FtVerificationPoint.MAX_VP_NAME_LENGTH - 4);
		String name = base;
		for (int i = 2; isNameAlreadyUsed(name); i++)
			name = base + "_" + i;
		return name;
	}
}
