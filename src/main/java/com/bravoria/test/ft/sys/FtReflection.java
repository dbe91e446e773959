package com.bravoria.test.ft.sys;

/**
 * Calls methods by name.
 */
public class FtReflection
{
	/** Calls the public method name(types) on target and returns its int result. */
	public static int invokeIntMethod(String name, Object target, Object[] args, Class[] types) throws Exception
	{
		return ((Number) target.getClass().getMethod(name, types).invoke(target, args)).intValue();
	}
}
