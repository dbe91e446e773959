package com.bravoria.test.ft.value.managers;

/**
 * Replaces one value with another, for a value manager that replaces the
 * values held in its own (such as a property set's values).
 */
public interface IReplaceValueClass
{
	public Object replace(Object left, Object right);
}
