package org.eclipse.hyades.edit.datapool;

/**
 * Stand-in for a column (variable) of a datapool of the Eclipse test
 * platform's datapool library. Only the members that the tools call.
 */
public interface IDatapoolVariable
{
	public String getName();
}
