package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;

/**
 * A data verification point being made: which of the object's kinds of
 * data it checks, by key (the data choice) and description (the data
 * value).
 */
public class DataVP extends VP
{
	private String dataValue = null;
	private String dataChoice = null;

	public DataVP(IRecordToolbar toolbar)
	{
		super(toolbar);
	}

	public String getDataValue()
	{
		return dataValue;
	}

	public void setDataValue(String dataValue)
	{
		this.dataValue = dataValue;
	}

	public String getDataChoice()
	{
		return dataChoice;
	}

	public void setDataChoice(String dataChoice)
	{
		this.dataChoice = dataChoice;
	}

	/** An unused name from the object's default name and the data's key, such as "fruitList_list". */
	public String getUniqueVPName(CachedTestObject cto, String key, String description)
	{
		return getUniqueName(cto.getDefaultDescriptiveName() + "_" + (key != null ? key : description));
	}
}
