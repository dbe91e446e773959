package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.util.FtDebug;

import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * Stand-in for the host's recording toolbar (the IDE's script recorder that
 * hands itself to the wizards): it holds the definition and the datapool of
 * the script being recorded, and keeps the script text of each command
 * inserted, in the script's language.
 */
public class RecordToolbar implements IRecordToolbar
{
	private static FtDebug debug = new FtDebug("toolbar");

	private IScriptDefinition scriptDefinition;
	private IDatapool datapool;
	private Vector<String> inserted = new Vector<String>();

	public RecordToolbar(IScriptDefinition scriptDefinition, IDatapool datapool)
	{
		this.scriptDefinition = scriptDefinition;
		this.datapool = datapool;
	}

	public IScriptDefinition getScriptDefinition()
	{
		return scriptDefinition;
	}

	public void insertAction(MethodSpecification spec, TestObjectManager testObjectManager)
	{
		String text = spec.getScriptCommand(scriptDefinition.getLanguage());
		debug.debug("insert " + text);
		inserted.add(text);
	}

	public IDatapool getDatapool(boolean create)
	{
		return datapool;
	}

	/** The script text of the commands inserted so far, in order. */
	public Vector<String> getInserted()
	{
		return inserted;
	}
}
