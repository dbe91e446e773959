package com.bravoria.test.ft.ocr.vop;

/**
 * Stand-in for the engine's optical character recognition extension, which
 * is not installed here.
 */
public class Ocr
{
	public static boolean isEnabled()
	{
		return false;
	}
}
