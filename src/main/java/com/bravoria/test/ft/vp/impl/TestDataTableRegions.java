/*
 * Keeps a table's compared regions in order, in a Vector copied from the array, so later changes
 * here leave that array unchanged.
 */
package com.bravoria.test.ft.vp.impl;

import java.util.Arrays;
import java.util.Vector;

/**
 * The compared regions of a table, in order.
 */
public class TestDataTableRegions
{
	private Vector<TestDataTableRegion> regions;

	public TestDataTableRegions(TestDataTableRegion[] regions)
	{
		this.regions = new Vector<TestDataTableRegion>(Arrays.asList(regions));
	}

	public int getRegionCount()
	{
		return regions.size();
	}

	public TestDataTableRegion getRegion(int index)
	{
		return regions.get(index);
	}

	public void addRegion(TestDataTableRegion region)
	{
		regions.add(region);
	}

	/**
	 * Removes the first identical region, since TestDataTableRegion keeps Object's equals; a
	 * region not present is ignored.
	 */
	public void removeRegion(TestDataTableRegion region)
	{
		regions.remove(region);
	}

	public void removeAllRegions()
	{
		regions.clear();
	}
}
