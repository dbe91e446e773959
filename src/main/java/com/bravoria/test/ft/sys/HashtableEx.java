package com.bravoria.test.ft.sys;

import java.util.Hashtable;

/**
 * A Hashtable of the properties of a test object.
 */
public class HashtableEx extends Hashtable
{
}
