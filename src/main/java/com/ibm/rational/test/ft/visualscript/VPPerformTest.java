package com.ibm.rational.test.ft.visualscript;

/**
 * The performTest of a verification point, as a line of its own.
 */
public interface VPPerformTest extends TestElement
{
	public void setVpName(String vpName);
}
