package com.bravoria.test.ft.domain;

/**
 * Helpers for the names that scripts give to test objects.
 */
public class ProxyUtilities
{
	/**
	 * The text as a Java identifier of at most maxLength characters: its
	 * words joined, each after the first starting in upper case, the first
	 * character in lower case ("Login button" gives "loginButton"), with "_"
	 * before a first character that cannot start an identifier.
	 */
	public static String convertToIdentifier(String text, int maxLength)
	{
		StringBuffer result = new StringBuffer();
		boolean newWord = false;
		for (char c : text.toCharArray())
		{
			if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c))
			{
				newWord = true;
				continue;
			}
			result.append(result.length() == 0 ? Character.toLowerCase(c) : newWord ? Character.toUpperCase(c) : c);
			newWord = false;
		}
		if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0)))
			result.insert(0, '_');
		return result.length() > maxLength ? result.substring(0, maxLength) : result.toString();
	}
}
