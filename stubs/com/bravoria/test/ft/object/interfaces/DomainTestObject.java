package com.bravoria.test.ft.object.interfaces;

/**
 * Stand-in for the test engine's test object of a domain (the kind of user
 * interface a component belongs to); every component here is of the Java
 * domain.
 */
public class DomainTestObject
{
	/** Whether images of the domain's objects can be taken: every window of this JVM can be captured. */
	public boolean hasImageVPSupport()
	{
		return true;
	}

	/** The domain's name. */
	public String getName()
	{
		return "Java";
	}
}
