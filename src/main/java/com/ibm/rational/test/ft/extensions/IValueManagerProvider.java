package com.ibm.rational.test.ft.extensions;

/**
 * Provides the class loader that value managers of a plug-in are loaded
 * with.
 */
public interface IValueManagerProvider
{
	ClassLoader getPluginClassLoader();
}
