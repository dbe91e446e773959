package com.bravoria.test.ft.sys;

/**
 * The value managers, which carry values of one component model over to
 * another.
 */
public class ValueManagerManager
{
	/**
	 * The class in the target model that stands for that value class of the
	 * source model, or null when no value manager translates it. A class
	 * translates only into its own component model: no value manager of
	 * another model is installed.
	 */
	public static String translateValueClassAcrossComponentModels(String className, ComponentModel from, ComponentModel to)
	{
		return from == to ? className : null;
	}
}
