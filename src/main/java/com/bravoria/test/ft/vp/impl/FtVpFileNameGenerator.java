package com.bravoria.test.ft.vp.impl;

/**
 * The names in the names of VP files (SCRIPT.VPNAME.KIND.rftvp).
 */
public class FtVpFileNameGenerator
{
	/** The name of the VP that the file is of. */
	public static String getVPName(String fileName)
	{
		return FtVerificationPoint.getVPName(fileName);
	}
}
