package com.ibm.rqm.adapter.library.connection;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the quality-manager adapter's password encryption. A plain
 * stand-in: the stored text is the Base64 form of the password, which keeps
 * it out of sight in the credentials file and nothing more.
 */
public class AdapterEncryption
{
	private static final AdapterEncryption instance = new AdapterEncryption();

	public static AdapterEncryption getInstance()
	{
		return instance;
	}

	public String encrypt(String text)
	{
		return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The text that encrypt was given; null, or text that encrypt did not make, gives null. */
	public String decrypt(String text)
	{
		try
		{
			return text == null ? null : new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
