package com.bravoria.test.value;

/**
 * Stand-in for the test engine's value type of an unsigned 32-bit integer. The tools only
 * test whether a value is one.
 */
public class UInt32
{
}
