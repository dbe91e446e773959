package com.bravoria.test.util.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression. Flags: 0 matches normally, 1 ignores case. A pattern
 * of wrong syntax throws when the Regex is made.
 */
public class Regex
{
	private Pattern pattern;
	private Matcher matcher = null;

	public Regex(String pattern, int flags)
	{
		this.pattern = Pattern.compile(pattern, flags == 1 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
	}

	/** Whether the pattern matches some part of text. */
	public boolean matches(String text)
	{
		matcher = pattern.matcher(text);
		return matcher.find();
	}

	/** Group i of the last match (0 is the whole matched part). */
	public String getMatch(int i)
	{
		return matcher.group(i);
	}
}
