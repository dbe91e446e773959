package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.vp.ITestData;

import java.io.Serializable;

/**
 * The data of a verification point: its kind, description and properties
 * (metadata), of which the one named "data" holds the data itself: a
 * PropertySet for a properties VP, a TestDataElementList for a list VP, a
 * TestDataTableData for a table VP.
 */
public class TestData implements ITestData, Serializable
{
	private String description;
	private String dataType;
	/** The name of the VP of the data. */
	private String name = null;
	private MaskedPropertySet properties = new MaskedPropertySet();

	public TestData()
	{
	}

	public TestData(Object data)
	{
		setProperty("data", data, false);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDataType()
	{
		return dataType;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	public void setProperty(String name, Object value, boolean masked)
	{
		properties.addProperty(name, value, masked);
	}

	public MaskedPropertySet getProperties()
	{
		return properties;
	}

	public Object getData()
	{
		IProperty data = properties.getProperty("data");
		return data == null ? null : data.getValue();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** Adds a property of the VP to the data's metadata. */
	public void addVPMetaData(String name, Object value)
	{
		setProperty(name, value, false);
	}
}
