package com.bravoria.test.ft.vp.impl;

/**
 * The data of a list verification point: a TestDataElementList. Its
 * metadata property "ordered" (a Boolean) tells that the elements are
 * compared place by place rather than by value.
 */
public class TestDataList extends TestData
{
	public TestDataList(TestDataElementList list)
	{
		super(list);
	}

	public boolean getOrdered()
	{
		IProperty ordered = getProperties().getProperty((Object) "ordered");
		return ordered != null && Boolean.TRUE.equals(ordered.getValue());
	}
}
