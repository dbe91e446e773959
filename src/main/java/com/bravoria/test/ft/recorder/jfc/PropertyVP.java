package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;

/**
 * A properties verification point being made: how deep into the object's
 * children it goes (0 none, 1 the immediate ones, 2 all) and whether it
 * checks the standard properties or all of them.
 */
public class PropertyVP extends VP
{
	private int childrenLevel = 0;
	private boolean standardProperties = true;

	public PropertyVP(IRecordToolbar toolbar)
	{
		super(toolbar);
	}

	public int getChildrenLevel()
	{
		return childrenLevel;
	}

	public void setChildrenLevel(int childrenLevel)
	{
		this.childrenLevel = childrenLevel;
	}

	public boolean getStandardProperties()
	{
		return standardProperties;
	}

	public void setStandardProperties(boolean standardProperties)
	{
		this.standardProperties = standardProperties;
	}

	/** An unused name from the object's default name, such as "okButton". */
	public String getUniqueVPName(CachedTestObject cto)
	{
		return getUniqueName(cto.getDefaultDescriptiveName());
	}
}
