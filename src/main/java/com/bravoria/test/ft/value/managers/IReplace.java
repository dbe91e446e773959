package com.bravoria.test.ft.value.managers;

/**
 * A value manager that can replace a value with another of its class while
 * keeping what belongs to the first, such as its masks. The values held
 * inside go through the given replacer.
 */
public interface IReplace
{
	public Object replace(Object left, Object right, IReplaceValueClass replacer);
}
