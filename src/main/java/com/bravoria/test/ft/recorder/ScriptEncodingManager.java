package com.bravoria.test.ft.recorder;

/**
 * Writes names into scripts: a character that is not an ASCII letter, digit
 * or "_" is written as "_u" and its four hexadecimal digits, so that every
 * script language takes the name.
 */
public class ScriptEncodingManager
{
	private static ScriptEncodingManager manager = new ScriptEncodingManager();

	public static ScriptEncodingManager getEncodingManager()
	{
		return manager;
	}

	public String getEncodedString(String text)
	{
		StringBuffer result = new StringBuffer();
		for (char c : text.toCharArray())
		{
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_')
				result.append(c);
			else
				result.append(String.format("_u%04x", Integer.valueOf(c)));
		}
		return result.toString();
	}
}
