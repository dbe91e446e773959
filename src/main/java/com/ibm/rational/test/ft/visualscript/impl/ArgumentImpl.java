/*
 * Wraps one test element as an action's argument; testelement is a containment reference, so
 * setting it moves the element under this argument.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.ibm.rational.test.ft.visualscript.Argument;
import com.ibm.rational.test.ft.visualscript.TestElement;

public class ArgumentImpl extends VisualscriptObjectImpl implements Argument
{
	public ArgumentImpl()
	{
		super(VisualscriptPackageImpl.ARGUMENT);
	}

	public void setTestelement(TestElement testElement)
	{
		set("testelement", testElement);
	}
}
