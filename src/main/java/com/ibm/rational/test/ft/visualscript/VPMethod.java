package com.ibm.rational.test.ft.visualscript;

/**
 * A verification point as the argument of an object's performTest.
 */
public interface VPMethod extends TestElement
{
	public void setVpname(String vpName);
}
