package com.ibm.rational.test.ft.visualscript.common;

/**
 * A named group of elements.
 */
public interface Group extends TestElementGroup
{
	public String getGroupName();

	public void setGroupName(String groupName);
}
