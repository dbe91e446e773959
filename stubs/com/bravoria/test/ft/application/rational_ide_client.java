package com.bravoria.test.ft.application;

/**
 * Stand-in for the client that connects the tools to a running IDE. No IDE
 * runs here: the client reports on standard output what it was asked.
 */
public class rational_ide_client implements IRational_ide
{
	private String destination;

	public rational_ide_client(String destination, String kind)
	{
		this.destination = destination;
	}

	/** The destination of a running IDE of that kind: this machine's stand-in, named by the kind. */
	public static String getAvailableIDE(String kind, boolean any)
	{
		return kind;
	}

	public void openFile(String file, int line)
	{
		System.out.println("IDE " + destination + ": open " + file + " at line " + line);
	}

	public void activate()
	{
		System.out.println("IDE " + destination + ": activate");
	}

	public void setOperationCompleted()
	{
		System.out.println("IDE " + destination + ": operation completed");
	}

	public void refresh(String[] files)
	{
		System.out.println("IDE " + destination + ": refresh " + String.join(", ", files));
	}

	public void saveFiles(String[] files)
	{
		System.out.println("IDE " + destination + ": save " + String.join(", ", files));
	}
}
