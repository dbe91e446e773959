package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.jfc.SelectObjectWizard;
import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.FtDebug;

import java.util.Vector;

import javax.swing.JOptionPane;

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

	/**
	 * The toolbar's "insert a command": the object-selection wizard with all
	 * its commands (VPs, get a property, wait for existence) on this toolbar.
	 * When Finish inserted one, the object goes into the map and gets its name
	 * in the script definition, and both are stored, as for a VP. Whether a
	 * command was inserted.
	 */
	public boolean insertCommand(TestObjectManager testObjectManager, ObjectMap map)
	{
		SelectObjectWizard wizard = new SelectObjectWizard(this, testObjectManager);
		WizardDialog dialog = new WizardDialog(JOptionPane.getRootFrame(), wizard);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (!wizard.isFinished())
			return false;
		ScriptDefinition sd = (ScriptDefinition) scriptDefinition;
		sd.getTestObjectName(testObjectManager.addObjectToMap(wizard.getSelectedObject(), map, false, false, false, false));
		ObjectMap.store(map, map.getFile());
		ScriptDefinition.store(sd, sd.getScriptDefinitionFile());
		return true;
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
