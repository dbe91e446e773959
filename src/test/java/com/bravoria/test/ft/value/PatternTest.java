/*
 * Tests how numeric range text is read into bounds and validity, and how the Regex wrapper matches
 * with and without case.
 */
package com.bravoria.test.ft.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.ui.jfc.JfcUtilities;
import com.bravoria.test.util.regex.Regex;

import org.junit.Test;

/**
 * How numeric ranges are read from text, and how regular expressions made
 * from values match.
 */
public class PatternTest
{
	@Test
	public void numericRangesAreReadFromTheirText()
	{
		NumericRange range = new NumericRange(" <1.5 .. 20] ", 0, true);
		// Spaces around the text and around ".." are dropped, and the brackets "<" and "]" give
		// compare-bounds 2.
		assertEquals("1.5 20 2", range.getLower() + " " + range.getUpper() + " " + range.getCompareBounds());
		assertEquals("Range: <1.5 .. 20]", JfcUtilities.getDescription(range));
		// A single number gives a range whose lower and upper ends are both that number.
		assertEquals("7 7", new NumericRange("7", 0, true).getLower() + " " + new NumericRange("7", 0, true).getUpper());
		// Reversed ends are refused as an invalid range, and so are equal ends with one side open.
		assertFalse(new NumericRange("20..10", 0, true).isValidRange());
		assertFalse(new NumericRange("[5..5>", 0, true).isValidRange());
		// canConvert accepts two numeric ends but refuses a non-number, a third part and empty
		// text.
		assertTrue(NumericRange.canConvert("10..20"));
		assertFalse(NumericRange.canConvert("10..abc"));
		assertFalse(NumericRange.canConvert("1..2..3"));
		assertFalse(NumericRange.canConvert(""));
	}

	@Test
	public void regularExpressionsMatchAsTheEvaluatorMatchesThem()
	{
		RegularExpression expression = new RegularExpression("Hello w.rld", true, true);
		assertEquals("Hello w.rld", expression.getOriginalValue());
		// Flag 0 keeps case and flag 1 ignores it, as the asserts below show. getMatch(0) returns
		// the whole matched text.
		Regex caseSensitive = new Regex("w.rld", 0);
		assertTrue(caseSensitive.matches("Hello world!"));
		assertEquals("world", caseSensitive.getMatch(0));
		assertFalse(caseSensitive.matches("HELLO WORLD"));
		assertTrue(new Regex("w.rld", 1).matches("HELLO WORLD"));
		try
		{
			new Regex("w(rld", 0);
			// AssertionError is an Error, not a RuntimeException, so the catch below cannot
			// swallow this failure.
			throw new AssertionError("a pattern of wrong syntax was taken");
		}
		catch (RuntimeException e)
		{
			// refused
		}
	}
}
