package com.ibm.rational.test.ft.tools.interfaces;

/**
 * A tool that the tools provider hands to a test engine as a service.
 */
public interface IGuiClient
{
}
