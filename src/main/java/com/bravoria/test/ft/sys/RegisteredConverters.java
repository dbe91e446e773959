package com.bravoria.test.ft.sys;

import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.value.managers.IManageValueClass;
import com.bravoria.test.ft.value.managers.TestDataManager;
import com.bravoria.test.ft.vp.ITestDataElement;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataElementList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Operations on the values of properties, whatever their class.
 */
public class RegisteredConverters
{
	private static FtDebug debug = new FtDebug("sys");

	/** The value managers by the class of the values they manage. */
	private static HashMap<Class, IManageValueClass> managers = new HashMap<Class, IManageValueClass>();

	static
	{
		IManageValueClass testData = new TestDataManager();
		managers.put(TestData.class, testData);
		managers.put(MaskedPropertySet.class, testData);
		managers.put(TestDataElementList.class, testData);
	}

	/** The manager of values of that class (or of its nearest superclass that has one), or null. */
	public static IManageValueClass managerForClass(Class valueClass)
	{
		for (Class c = valueClass; c != null; c = c.getSuperclass())
		{
			if (managers.containsKey(c))
				return managers.get(c);
		}
		return null;
	}

	/**
	 * How well the actual value matches the expected one, 100 for a match and
	 * 0 for none: an expected regular expression matches the actual value's
	 * text, a numeric range the numbers within its bounds, list elements match
	 * by their values, and other values when they are equal.
	 */
	public static int doCompare(Object expected, Object actual)
	{
		if (expected instanceof ITestDataElement && actual instanceof ITestDataElement)
			return doCompare(((ITestDataElement) expected).getElement(), ((ITestDataElement) actual).getElement());
		if (expected == null || actual == null)
			return expected == actual ? 100 : 0;
		if (expected instanceof RegularExpression)
		{
			RegularExpression re = (RegularExpression) expected;
			int flags = re.isCaseSensitiveComparison() ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE;
			return java.util.regex.Pattern.compile(re.getPattern(), flags).matcher(actual.toString()).matches() ? 100 : 0;
		}
		if (expected instanceof NumericRange && actual instanceof Number)
		{
			NumericRange range = (NumericRange) expected;
			double value = ((Number) actual).doubleValue();
			int bounds = range.getCompareBounds();
			boolean above = range.getLower() == null
				|| ((bounds & 2) != 0 ? value > range.getLower().doubleValue() : value >= range.getLower().doubleValue());
			boolean below = range.getUpper() == null
				|| ((bounds & 1) != 0 ? value < range.getUpper().doubleValue() : value <= range.getUpper().doubleValue());
			return above && below ? 100 : 0;
		}
		return expected.equals(actual) ? 100 : 0;
	}

	/**
	 * A copy of the value that can be changed without changing the value:
	 * strings, numbers and booleans are their own copy; another serializable
	 * value is copied through serialization; any other value comes back as it
	 * is.
	 */
	public static Object copy(Object value)
	{
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
			|| !(value instanceof Serializable))
			return value;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (Exception e)
		{
			debug.exception("Cannot copy " + value, e);
			return value;
		}
	}
}
