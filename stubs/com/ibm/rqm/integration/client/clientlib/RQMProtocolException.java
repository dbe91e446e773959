package com.ibm.rqm.integration.client.clientlib;

import java.net.ProtocolException;

/**
 * Stand-in for the quality-manager client library's protocol error: a
 * request that the server answered with an error code, which it carries.
 */
public class RQMProtocolException extends ProtocolException
{
	private int responseCode;

	public RQMProtocolException(int responseCode, String message)
	{
		super(message);
		this.responseCode = responseCode;
	}

	public int getResponseCode()
	{
		return responseCode;
	}
}
