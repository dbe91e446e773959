package com.bravoria.test.ft.script;

/**
 * The flags that tell how a script command for a test object is written.
 */
public class ScriptCommandFlags
{
	private long flags;

	public ScriptCommandFlags(long flags)
	{
		this.flags = flags;
	}

	public long getFlags()
	{
		return flags;
	}
}
