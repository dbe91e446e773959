package com.bravoria.test.ft.vp.impl;

/**
 * The data of a list verification point: a TestDataElementList.
 */
public class TestDataList extends TestData
{
	public TestDataList(TestDataElementList list)
	{
		super(list);
	}
}
