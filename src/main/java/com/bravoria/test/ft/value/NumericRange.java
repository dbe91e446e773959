package com.bravoria.test.ft.value;

/**
 * A range of numbers that a value must fall in, written "lower..upper" or as
 * one number, each end optionally marked inclusive ('[' or ']') or exclusive
 * ('<' or '>'), for example "[10 .. 20>". Compare bounds: 0 = [..], 1 =
 * [..>, 2 = <..], 3 = <..>. The last argument is not used.
 */
public class NumericRange extends Pattern
{
	private Number lower;
	private Number upper;
	private int compareBounds;

	public NumericRange(Number value, int compareBounds, boolean unused)
	{
		super(value);
		lower = value;
		upper = value;
		this.compareBounds = compareBounds;
	}

	/** The range that text writes; canConvert(text) must be true. */
	public NumericRange(String text, int compareBounds, boolean unused)
	{
		super(text);
		String s = text.trim();
		if (s.startsWith("<") || s.startsWith("["))
		{
			compareBounds = s.startsWith("<") ? compareBounds | 2 : compareBounds & 1;
			s = s.substring(1);
		}
		if (s.endsWith(">") || s.endsWith("]"))
		{
			compareBounds = s.endsWith(">") ? compareBounds | 1 : compareBounds & 2;
			s = s.substring(0, s.length() - 1);
		}
		String[] ends = s.split("\\.\\.", -1);
		if (ends.length > 2)
			throw new NumberFormatException(text);
		lower = parse(ends[0]);
		upper = ends.length > 1 ? parse(ends[1]) : lower;
		this.compareBounds = compareBounds;
	}

	private static Number parse(String s)
	{
		s = s.trim();
		try
		{
			return Long.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return Double.valueOf(s);
		}
	}

	/** Whether the text writes a range. */
	public static boolean canConvert(String text)
	{
		try
		{
			new NumericRange(text, 0, true);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	public Number getLower()
	{
		return lower;
	}

	public Number getUpper()
	{
		return upper;
	}

	public int getCompareBounds()
	{
		return compareBounds;
	}

	/** Whether some number can fall in the range. */
	public boolean isValidRange()
	{
		double lo = lower.doubleValue();
		double hi = upper.doubleValue();
		return compareBounds == 0 ? lo <= hi : lo < hi;
	}
}
