package com.bravoria.test.ft.value;

import java.io.Serializable;

/**
 * How much a recognition property counts, 0 to 100. A fixed weight cannot be
 * changed by the user.
 */
public class PropertyWeight implements Serializable
{
	private int weight;
	private boolean fixed;

	public PropertyWeight(int weight)
	{
		this(weight, false);
	}

	public PropertyWeight(int weight, boolean fixed)
	{
		this.weight = weight;
		this.fixed = fixed;
	}

	public int getWeight()
	{
		return weight;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	public boolean isFixedWeight()
	{
		return fixed;
	}

	public String toString()
	{
		return String.valueOf(weight);
	}
}
