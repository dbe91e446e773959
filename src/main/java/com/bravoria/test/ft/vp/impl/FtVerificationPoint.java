package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.script.RationalTestScript;
import com.bravoria.test.ft.script.impl.ScriptDefinition;

import java.io.File;

/**
 * A verification point of a script. Its files are named
 * SCRIPT.VPNAME.KIND.rftvp, KIND telling baseline, expected or actual.
 */
public class FtVerificationPoint
{
	public static final int MAX_VP_NAME_LENGTH = 64;
	/** What a VP's metadata calls its kind, by the kind's number. */
	public static final String[] VerificationPointType = { "static", "dynamic", "image" };

	private String datastore;
	private String script;
	private String vpName;

	/** The VP of that name of the script in the datastore (null: the current project). */
	public FtVerificationPoint(String datastore, String script, String vpName)
	{
		this.datastore = datastore;
		this.script = script;
		this.vpName = vpName;
	}

	/** The verification point's name in the name of one of its files; the name itself when it is not so named. */
	public static String getVPName(String fileName)
	{
		String[] parts = new File(fileName).getName().split("\\.");
		return parts.length > 3 ? parts[parts.length - 3] : parts[0];
	}

	/** Whether the name can name a VP: a Java identifier, which also keeps the dots of its file names apart. */
	public static boolean isValidVPName(String name)
	{
		boolean valid = Character.isJavaIdentifierStart(name.charAt(0));
		for (char c : name.toCharArray())
			valid &= Character.isJavaIdentifierPart(c);
		return valid;
	}

	/** The baseline file of the VP: resources/SCRIPT.VPNAME.base.rftvp in the datastore (null: the current project). */
	public static String getVPBaselineFileName(String datastore, String script, String vpName)
	{
		String folder = datastore != null ? datastore : RationalTestScript.getCurrentProject().getLocation();
		return new File(folder, "resources" + File.separator + script + "." + vpName + ".base.rftvp").getPath();
	}

	/** Stores the data as a baseline file. */
	public static void store(String file, TestData data)
	{
		FtVerificationPointData.store(file, data);
	}

	/** Stores the data as this VP's baseline; kind 3 is the baseline, the one kind stored here. */
	public void store(int kind, TestData data)
	{
		store(getVPBaselineFileName(datastore, script, vpName), data);
	}

	/** The name by which scripts refer to the screen, the object of a screen image VP. */
	public static String getImageVPTestObjectName(ScriptDefinition scriptDef)
	{
		return "screen";
	}
}
