package com.bravoria.test.ft.script;

/**
 * The script that runs. Its project (datastore) is the folder that the
 * system property "ft.datastore" names, which the host sets; else the
 * folder the tools run in.
 */
public class RationalTestScript
{
	public static Project getCurrentProject()
	{
		return new Project(System.getProperty("ft.datastore", System.getProperty("user.dir")));
	}

	/** The project (datastore) of a script. */
	public static class Project
	{
		private String location;

		Project(String location)
		{
			this.location = location;
		}

		public String getLocation()
		{
			return location;
		}
	}
}
