package com.bravoria.test.ft.vp.impl;

import java.io.Serializable;

/**
 * A value held by reference in verification-point data.
 */
public class ObjectReference implements Serializable
{
	private Object object;

	public ObjectReference(Object object)
	{
		this.object = object;
	}

	public Object getObject()
	{
		return object;
	}
}
