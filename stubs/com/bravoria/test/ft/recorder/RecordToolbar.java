package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.util.FtDebug;

import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * Stand-in for the host's recording toolbar (the IDE's script recorder that
 * hands itself to the wizards): it holds the definition and the datapool of
 * the script being recorded, and keeps each command inserted, whose script
 * text it gives in the script's language.
 */
public class RecordToolbar implements IRecordToolbar
{
	private static FtDebug debug = new FtDebug("toolbar");

	private IScriptDefinition scriptDefinition;
	private IDatapool datapool;
	private Vector<MethodSpecification> inserted = new Vector<MethodSpecification>();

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
		debug.debug("insert " + spec.getScriptCommand(scriptDefinition.getLanguage()));
		inserted.add(spec);
	}

	public Vector<MethodSpecification> getMethodSpecifications()
	{
		return inserted;
	}

	public IDatapool getDatapool(boolean create)
	{
		return datapool;
	}

	/** The script text of the commands inserted so far, in order, as they read now. */
	public Vector<String> getInserted()
	{
		Vector<String> text = new Vector<String>();
		for (MethodSpecification spec : inserted)
			text.add(spec.getScriptCommand(scriptDefinition.getLanguage()));
		return text;
	}
}
