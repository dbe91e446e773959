package com.ibm.rational.test.ft.tools.interfaces;

/**
 * The recording session of the engine's browser recorder, looked up in the
 * ServiceBroker under this interface's name; none is provided here.
 */
public interface IClearscriptSession
{
}
