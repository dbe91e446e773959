package com.bravoria.test.ft.recorder;

/**
 * Fills a pattern's placeholders %NAME% through a resolver. A '^' marks off
 * an optional part: a part in which a placeholder has no value is left out
 * whole. "^%map:state%: ^%map:role%^: %map:name%" gives "Button: OK" for an
 * object with no state, role Button and name OK.
 */
public class Placeholders
{
	private MtoResolvePlaceholder resolver;

	public Placeholders(MtoResolvePlaceholder resolver)
	{
		this.resolver = resolver;
	}

	public String process(String pattern)
	{
		StringBuffer result = new StringBuffer();
		for (String part : pattern.split("\\^", -1))
		{
			StringBuffer text = new StringBuffer();
			String[] pieces = part.split("%", -1);
			boolean missing = false;
			for (int i = 0; i < pieces.length; i++)
			{
				// The odd pieces lie between two '%': placeholders, when the '%' after them is there.
				if (i % 2 == 1 && i < pieces.length - 1)
				{
					String value = resolver.resolve(pieces[i]);
					missing |= value == null;
					text.append(value == null ? "" : value);
				}
				else
					text.append(i % 2 == 1 ? "%" + pieces[i] : pieces[i]);
			}
			if (!missing)
				result.append(text);
		}
		return result.toString();
	}
}
