package com.ibm.rational.test.ft.tools.interfaces;

import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * The VP-creation wizard as a service of the tools provider: it returns the
 * name by which the script refers to the VP's object.
 */
public interface ICreateVP extends IGuiClient
{
	public String open(IRecordToolbar toolbar, TestObjectManager testObjectManager, boolean VPFlag, String testObjectName,
		boolean isJava, ScriptDefinition scriptDef, String datastore, ObjectMap objectMap, String script,
		IDatapool datapool, int startLine);
}
