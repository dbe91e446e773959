package com.bravoria.test.ft.sys;

/**
 * Stand-in for the test engine's transactions, within which registered
 * objects stay valid: each begin starts the next numbered transaction.
 */
public class Transaction
{
	private static long current = 0;

	public static synchronized void begin()
	{
		current++;
	}

	public static void end()
	{
	}

	public static synchronized long getCurrentTransactionId()
	{
		return current;
	}
}
