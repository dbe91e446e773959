package com.bravoria.test.ft.sys;

/**
 * A component model: the kind of program (Java or .NET) whose value classes
 * a script names.
 */
public class ComponentModel
{
	private static ComponentModel java = new ComponentModel("java");
	private static ComponentModel net = new ComponentModel("net");

	private String name;

	private ComponentModel(String name)
	{
		this.name = name;
	}

	public static ComponentModel getJavaComponentModel()
	{
		return java;
	}

	public static ComponentModel getNetComponentModel()
	{
		return net;
	}

	public String toString()
	{
		return name;
	}
}
