package com.bravoria.test.ft.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the user-visible texts by key in one properties bundle
 * (com/bravoria/test/ft/util/messages.properties) and fills in {0}, {1}...
 * with the arguments. A key that the bundle lacks comes back as itself.
 */
public class Message
{
	private static ResourceBundle bundle = null;

	private static synchronized ResourceBundle getBundle()
	{
		if (bundle == null)
			bundle = ResourceBundle.getBundle("com.bravoria.test.ft.util.messages");
		return bundle;
	}

	public static String fmt(String key, Object... args)
	{
		String text;
		try
		{
			text = getBundle().getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
		if (args == null || args.length == 0)
			return text;
		return MessageFormat.format(text, args);
	}
}
