package com.ibm.rational.test.ft.tools.interfaces;

/**
 * The unexpected-window tool as a service of the tools provider.
 */
public interface IUnexpectedWindowTool extends IGuiClient
{
	void callStaticOpen(boolean returnImmediately);
}
