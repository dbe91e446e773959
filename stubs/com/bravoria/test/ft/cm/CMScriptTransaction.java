package com.bravoria.test.ft.cm;

import com.bravoria.test.ft.script.impl.ScriptDefinition;

/**
 * Stand-in for the source-control transaction of a script. Nothing is under
 * source control here, so a script is never checked in, and a checkout
 * succeeds where the script's definition file is writable.
 */
public class CMScriptTransaction
{
	private ScriptDefinition script;

	public CMScriptTransaction(ScriptDefinition script)
	{
		this.script = script;
	}

	public boolean isUnderCM()
	{
		return false;
	}

	public boolean isCheckedOutSelf()
	{
		return false;
	}

	/** Whether the script's definition can be written. */
	public boolean checkoutIfNecessary(String comment, boolean interactive, boolean reserved)
	{
		return script.getScriptDefinitionFile() != null && script.getScriptDefinitionFile().canWrite();
	}
}
