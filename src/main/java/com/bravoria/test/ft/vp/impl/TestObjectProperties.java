package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObject;
import com.bravoria.test.ft.script.IScriptDefinition;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.vp.ITestData;
import com.bravoria.test.ft.vp.ITestObjectDescriptor;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A test object of a verification point's object tree: the mapped object's
 * properties (kept with the VP, so that a loaded VP gives the object back),
 * the data verified on it, if any, with its kind, and its children. Of the
 * recording's script command flags and script definition nothing is kept.
 */
public class TestObjectProperties implements ITestObjectDescriptor, Serializable
{
	private transient IMappedTestObject mto;
	private LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();
	private LinkedHashMap<String, Integer> weights = new LinkedHashMap<String, Integer>();
	private ITestData data = null;
	private String type = null;
	private Vector<TestObjectProperties> children = new Vector<TestObjectProperties>();
	/** Whether the object's data is left out of the comparison. */
	private boolean masked = false;

	public TestObjectProperties(IMappedTestObject mto, ScriptCommandFlags flags, IScriptDefinition scriptDef)
	{
		this.mto = mto;
		for (String name : mto.getPropertyNames())
		{
			properties.put(name, mto.getProperty(name));
			weights.put(name, mto.getPropertyData(name).getWeight());
		}
	}

	/** The mapped object; after loading, one made from the kept properties. */
	public IMappedTestObject getMappedTestObject()
	{
		if (mto == null)
		{
			mto = new MappedTestObject();
			for (Map.Entry<String, Object> property : properties.entrySet())
				mto.setProperty(property.getKey(), property.getValue(), weights.get(property.getKey()));
		}
		return mto;
	}

	/** The data verified on the object, of that kind. */
	public void setData(ITestData data, String type)
	{
		this.data = data;
		this.type = type;
	}

	/** The data verified on the object, or null. */
	public ITestData getTestData()
	{
		return data;
	}

	public void addChild(TestObjectProperties child)
	{
		children.add(child);
	}

	public Vector<TestObjectProperties> getChildren()
	{
		return children;
	}

	public void setMasked(boolean masked)
	{
		this.masked = masked;
	}

	/** Sets a property of the object kept with the VP; the mapped object is then made from the kept properties. */
	public void setTestObjectProperty(String name, Object value)
	{
		properties.put(name, value);
		weights.put(name, Integer.valueOf(name.startsWith("#") ? 0 : 100));
		mto = null;
	}
}
