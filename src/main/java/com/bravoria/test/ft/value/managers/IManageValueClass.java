package com.bravoria.test.ft.value.managers;

/**
 * A value manager: the class that knows how to treat the values of one
 * class. RegisteredConverters finds it by the value's class.
 */
public interface IManageValueClass
{
}
