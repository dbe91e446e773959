package com.ibm.rational.test.ft.tools.interfaces;

/**
 * Hands a test engine the tool of a service name.
 */
public interface IGuiClientServices
{
	IGuiClient getService(String serviceName);
}
