package com.bravoria.test.ft.vp;

/**
 * The data of a verification point: its kind (data type), description and
 * the data itself.
 */
public interface ITestData
{
	public String getDescription();

	public void setDescription(String description);

	public String getDataType();

	public void setDataType(String dataType);

	public Object getData();

	/** Names the VP of the data. */
	public void setName(String name);
}
