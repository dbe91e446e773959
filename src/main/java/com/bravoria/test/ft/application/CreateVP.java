package com.bravoria.test.ft.application;

import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.ibm.rational.test.ft.visualscript.impl.VisualscriptPackageImpl;

import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * The recording session of a VP made without recording: the host's toolbar,
 * to which it passes the script and the commands, and the name the host
 * chose for the VP. When a baseline is being updated, the VP of that
 * baseline is the old VP; no update runs through this session.
 */
public class CreateVP implements IRecordToolbar
{
	static
	{
		// The host registers the model of its visual scripts with EMF; without one, the session
		// that adds VPs to them does.
		VisualscriptPackageImpl.init();
	}

	private static Object oldVP = null;

	private IRecordToolbar toolbar;
	private String vpName;

	public CreateVP(IRecordToolbar toolbar, String vpName)
	{
		this.toolbar = toolbar;
		this.vpName = vpName;
	}

	/** Whether the wizard updates the baseline of an existing VP. */
	public static boolean fromUpdateBaseline()
	{
		return oldVP != null;
	}

	/** The VP whose baseline is updated: a TestData or an FtVerificationPointData. */
	public static Object getOldVP()
	{
		return oldVP;
	}

	public String getVPName()
	{
		return vpName;
	}

	public IScriptDefinition getScriptDefinition()
	{
		return toolbar.getScriptDefinition();
	}

	public void insertAction(MethodSpecification spec, TestObjectManager testObjectManager)
	{
		toolbar.insertAction(spec, testObjectManager);
	}

	public Vector<MethodSpecification> getMethodSpecifications()
	{
		return toolbar.getMethodSpecifications();
	}

	public IDatapool getDatapool(boolean create)
	{
		return toolbar.getDatapool(create);
	}
}
