package com.bravoria.test.value;

/**
 * Stand-in for the test engine's value type of a decimal number. The tools only
 * test whether a value is one.
 */
public class Decimal
{
}
