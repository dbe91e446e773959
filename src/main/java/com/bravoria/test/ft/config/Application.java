package com.bravoria.test.ft.config;

/**
 * An application under test.
 */
public class Application
{
	/**
	 * The SAP GUI install folder, which the Windows registry names. There is
	 * no registry on this platform, so there is none: "".
	 */
	public static String getPathFromKeyForSap()
	{
		return "";
	}
}
