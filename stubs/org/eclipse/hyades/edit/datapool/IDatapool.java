package org.eclipse.hyades.edit.datapool;

/**
 * Stand-in for the datapool of the Eclipse test platform's datapool library,
 * which no package registry serves: a table whose columns are its variables.
 * Only the members that the tools call.
 */
public interface IDatapool
{
	public int getVariableCount();

	public IDatapoolVariable getVariable(int index);

	/** Adds the variable of that name, which holds the initial value in every record. */
	public void appendVariable(String name, Object initialValue);
}
