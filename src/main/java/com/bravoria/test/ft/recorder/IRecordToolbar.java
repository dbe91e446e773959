package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;

import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * The recording session that the host hands to the wizards: the script
 * being recorded, where the commands they make go, and its datapool.
 */
public interface IRecordToolbar
{
	public IScriptDefinition getScriptDefinition();

	/** Inserts the command into the script. */
	public void insertAction(MethodSpecification spec, TestObjectManager testObjectManager);

	/** The commands inserted so far in the session, in order. */
	public Vector<MethodSpecification> getMethodSpecifications();

	/** The script's datapool; null when it has none (and create is false). */
	public IDatapool getDatapool(boolean create);
}
