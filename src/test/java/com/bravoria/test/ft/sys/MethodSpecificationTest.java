/*
 * Checks the script text that MethodSpecification builds for proxy calls, verification points,
 * casts and assignments in the java, vb and cs languages. Specifications nest: one can be an
 * argument, a cast operand or the receiver of another, and getScriptCommand renders the whole tree
 * for the language named.
 */
package com.bravoria.test.ft.sys;

import static org.junit.Assert.assertEquals;

import com.bravoria.test.ft.object.map.MappedTestObject;

import org.junit.Test;

/**
 * The script text of the commands that the wizards insert, per language.
 */
public class MethodSpecificationTest
{
	/**
	 * Sets only #name and #role, at weight 0; the expected texts show both joined into the finder
	 * call, so "fruit" and "List" give fruitList().
	 */
	static MappedTestObject mto(String name, String role)
	{
		MappedTestObject mto = new MappedTestObject();
		mto.setProperty("#name", name, 0);
		mto.setProperty("#role", role, 0);
		return mto;
	}

	@Test
	public void commandsOnAnObject()
	{
		MappedTestObject list = mto("fruit", "List");
		MethodSpecification wait = MethodSpecification.proxyMethod(list, "waitForExistence", new Object[] { 20.0, 2.0 }, null, 0);
		assertEquals("fruitList().waitForExistence(20.0, 2.0);", wait.getScriptCommand("java"));
		// The same call has no trailing semicolon in vb.
		assertEquals("fruitList().waitForExistence(20.0, 2.0)", wait.getScriptCommand("vb"));
		// Passed as an argument, the verification point renders as its own call; the space in
		// "fruit list" appears as _u0020 before the VP suffix.
		MethodSpecification vp = MethodSpecification.vpMethod("fruit list", null, null, "data", "List Elements");
		assertEquals("fruitList().performTest(fruit_u0020listVP());",
			MethodSpecification.proxyMethod(list, "performTest", new Object[] { vp }, null, 0).getScriptCommand("cs"));
		assertEquals("okVP().performTest(2.0, 20.0);", MethodSpecification.performTest("ok", null, new Object[] { 2.0, 20.0 }, null).getScriptCommand("java"));
	}

	@Test
	public void propertyIntoAVariable()
	{
		MethodSpecification get = MethodSpecification.proxyMethod(mto("Name \"first\"", "Text"), "getProperty", new Object[] { "selectedIndex" }, null, 0);
		// The cast is parenthesized around the whole getProperty call before intValue is applied,
		// as the expected Java shows.
		MethodSpecification unboxed = MethodSpecification.objectMethod(MethodSpecification.cast(get, "Integer"), "intValue", null);
		assertEquals("int index = ((Integer)nameFirstText().getProperty(\"selectedIndex\")).intValue();",
			MethodSpecification.assign("index", unboxed, "int", false, "0").getScriptCommand("java"));
		// With the array flag true and a type given, vb declares the variable with Dim ... As
		// String().
		assertEquals("Dim names As String() = nameFirstText().getProperty(\"selectedIndex\")",
			MethodSpecification.assign("names", get, "String", true, null).getScriptCommand("vb"));
		// With no type, the result is a plain assignment with no declaration.
		assertEquals("names = nameFirstText().getProperty(\"selectedIndex\");",
			MethodSpecification.assign("names", get, null, false, null).getScriptCommand("cs"));
	}
}
