package com.bravoria.test.ft.vp;

/**
 * The description of a test object in a verification point: the object as
 * its map knows it, and the data verified on it, if any.
 */
public interface ITestObjectDescriptor
{
}
