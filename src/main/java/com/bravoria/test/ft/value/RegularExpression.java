package com.bravoria.test.ft.value;

/**
 * A regular expression that a value must match, case-sensitive or not
 * (matched through util.regex.Regex). Made from a value, its pattern is that
 * value's text; the third argument is not used.
 */
public class RegularExpression extends Pattern
{
	private String pattern;
	private boolean caseSensitive;

	public RegularExpression(Object originalValue, boolean caseSensitive, boolean unused)
	{
		super(originalValue);
		this.pattern = originalValue == null ? "" : originalValue.toString();
		this.caseSensitive = caseSensitive;
	}

	public String getPattern()
	{
		return pattern;
	}

	public void setPattern(String pattern)
	{
		this.pattern = pattern;
	}

	public boolean isCaseSensitiveComparison()
	{
		return caseSensitive;
	}

	public void setCaseSensitiveComparison(boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}

	public String toString()
	{
		return pattern;
	}
}
