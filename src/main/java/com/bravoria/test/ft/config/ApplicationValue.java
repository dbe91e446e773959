package com.bravoria.test.ft.config;

/**
 * A value of an application's configuration, such as a path, that may name
 * variables as ${name}: each is replaced by the system property of that name,
 * else the environment variable.
 */
public class ApplicationValue
{
	public static String translate(String value)
	{
		StringBuffer result = new StringBuffer();
		int from = 0;
		int start;
		while ((start = value.indexOf("${", from)) != -1)
		{
			int end = value.indexOf('}', start);
			if (end == -1)
				break;
			String name = value.substring(start + 2, end);
			String replacement = System.getProperty(name, System.getenv(name));
			result.append(value.substring(from, start));
			result.append(replacement != null ? replacement : value.substring(start, end + 1));
			from = end + 1;
		}
		return result.append(value.substring(from)).toString();
	}
}
