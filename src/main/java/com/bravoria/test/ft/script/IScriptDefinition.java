package com.bravoria.test.ft.script;

/**
 * The definition of a script as the recorder reads it: its name, its
 * language ("java", "cs" or "vb") and the file name of its datapool.
 */
public interface IScriptDefinition
{
	public String getScriptName();

	public String getLanguage();

	public String getDatapoolName();
}
