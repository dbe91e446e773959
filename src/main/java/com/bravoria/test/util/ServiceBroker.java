package com.bravoria.test.util;

import java.util.HashMap;

/**
 * The services that parts of the tools provide to each other, by name.
 */
public class ServiceBroker
{
	private static ServiceBroker broker = new ServiceBroker();

	private HashMap<String, Object> services = new HashMap<String, Object>();

	public static ServiceBroker getServiceBroker()
	{
		return broker;
	}

	public synchronized void provideService(String name, Object service)
	{
		services.put(name, service);
	}

	public synchronized void removeService(String name)
	{
		services.remove(name);
	}

	/** The service of that name, or null when none is provided. */
	public synchronized Object findService(String name)
	{
		return services.get(name);
	}
}
