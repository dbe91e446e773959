package com.bravoria.test.ft;

/**
 * An exception that a method of the application under test threw, wrapped
 * with the description of the call that threw it.
 */
public class WrappedException extends RuntimeException
{
	private String contextDescription;

	public WrappedException(String contextDescription, Throwable cause)
	{
		super(cause);
		this.contextDescription = contextDescription;
	}

	/** The call that threw, such as "getText() of javax.swing.JButton". */
	public String getContextDescription()
	{
		return contextDescription;
	}
}
