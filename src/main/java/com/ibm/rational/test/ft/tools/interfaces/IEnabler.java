package com.ibm.rational.test.ft.tools.interfaces;

import java.awt.Component;

/**
 * The enabler as a service of the tools provider.
 */
public interface IEnabler extends IGuiClient
{
	void callStaticOpen(String fileToEnable, boolean returnImmediately);

	String[] callStaticGetJVMs();

	String[] callStaticGetBrowsers();

	boolean getEenableShowDialogs();

	Component getEnablerStaticInstance();

	boolean getgefFlag();

	String getErrorMessage();

	String getModalDialogTitle();
}
