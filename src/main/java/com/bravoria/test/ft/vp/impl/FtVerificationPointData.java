package com.bravoria.test.ft.vp.impl;

import com.bravoria.test.ft.value.managers.TestDataManager;
import com.bravoria.test.ft.vp.ITestData;
import com.bravoria.test.ft.vp.ITestObjectDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores and loads verification point baselines: a baseline file holds the
 * VP's data (a TestData, or this class) as a serialized Java object. A file
 * that cannot be read or written throws a RuntimeException naming it. An
 * instance is a VP of a test object: the tree of its test object and the
 * objects around it (TestObjectProperties), one of which holds the data.
 */
public class FtVerificationPointData implements Serializable
{
	/** The baseline file the VP was made for. */
	private String baselineFileName;
	private ITestObjectDescriptor testObjectData = null;
	/** The VP's own metadata, such as its kind. */
	private Hashtable<String, Object> vpMetaData = new Hashtable<String, Object>();

	public FtVerificationPointData(String baselineFileName)
	{
		this.baselineFileName = baselineFileName;
	}

	public ITestObjectDescriptor getTestObjectData()
	{
		return testObjectData;
	}

	public void setTestObjectData(ITestObjectDescriptor testObjectData)
	{
		this.testObjectData = testObjectData;
	}

	/** The data of the first object of the tree that has data, or null. */
	public TestData getTestData()
	{
		return (TestData) getTestData((TestObjectProperties) testObjectData);
	}

	private static ITestData getTestData(TestObjectProperties node)
	{
		if (node == null || node.getTestData() != null)
			return node == null ? null : node.getTestData();
		for (TestObjectProperties child : node.getChildren())
		{
			ITestData data = getTestData(child);
			if (data != null)
				return data;
		}
		return null;
	}

	/** The image file of an image VP, or null. */
	public String getFullImageFileName()
	{
		ITestData data = getTestData();
		return data instanceof TestDataBufferedImage ? ((TestDataBufferedImage) data).getFullImageFileName() : null;
	}

	/**
	 * Takes the data of the other VP's objects, object by object in the order
	 * of the two trees, keeping this VP's masks; returns this VP.
	 */
	public Object replace(FtVerificationPointData other)
	{
		replace((TestObjectProperties) testObjectData, (TestObjectProperties) other.getTestObjectData(), new TestDataManager());
		return this;
	}

	private static void replace(TestObjectProperties left, TestObjectProperties right, TestDataManager manager)
	{
		if (left == null || right == null)
			return;
		if (left.getTestData() != null && right.getTestData() != null)
			manager.replace(left.getTestData(), right.getTestData());
		Vector<TestObjectProperties> leftChildren = left.getChildren(), rightChildren = right.getChildren();
		for (int i = 0; i < Math.min(leftChildren.size(), rightChildren.size()); i++)
			replace(leftChildren.get(i), rightChildren.get(i), manager);
	}

	public static Object load(String file)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try
			{
				return in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot read the verification point " + file, e);
		}
	}

	public static void store(String file, Object vp)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try
			{
				out.writeObject(vp);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Cannot write the verification point " + file, e);
		}
	}

	public String getVPFileName()
	{
		return baselineFileName;
	}

	public void addVPMetaData(String name, Object value)
	{
		vpMetaData.put(name, value);
	}
}
