package com.bravoria.test.ft.sys;

import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.recorder.ScriptEncodingManager;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.TestData;

import java.util.Hashtable;

/**
 * A script command that the recorder inserts: a call on a test object, a
 * verification point's performTest, or an expression built on another
 * specification (a cast, a method call, an assignment to a variable). It
 * writes itself as script text in the script's language: "java", "cs" or
 * "vb".
 */
public class MethodSpecification
{
	private static final int VP = 1;
	private static final int PERFORM_TEST = 2;
	private static final int PROXY = 3;
	private static final int CAST = 4;
	private static final int OBJECT_METHOD = 5;
	private static final int ASSIGN = 6;

	private int type;
	/** The test object (a mapped one, or one of the engine), the VP name, or the specification built on. */
	private Object object;
	private String name;
	private Object[] args;
	private MethodSpecification anchor;
	private Hashtable tempProperties = new Hashtable();

	private MethodSpecification(int type, Object object, String name, Object[] args, MethodSpecification anchor)
	{
		this.type = type;
		this.object = object;
		this.name = name;
		this.args = args;
		this.anchor = anchor;
	}

	/** A call of the method on the test object, reached after the anchor's command. */
	public static MethodSpecification proxyMethod(Object testObject, String method, Object[] args, MethodSpecification anchor, long flags)
	{
		return new MethodSpecification(PROXY, testObject, method, args, anchor);
	}

	/** The verification point of that name, as an argument of the object's performTest. */
	public static MethodSpecification vpMethod(String vpName, TestData data, Object expected, String vpType, String description)
	{
		return new MethodSpecification(VP, null, vpName, null, null);
	}

	/** The performTest of the verification point of that name, with the retry arguments if any. */
	public static MethodSpecification performTest(String vpName, FtVerificationPointData vp, Object[] retry, MethodSpecification anchor)
	{
		return new MethodSpecification(PERFORM_TEST, null, vpName, retry, anchor);
	}

	public static MethodSpecification cast(MethodSpecification spec, String type)
	{
		return new MethodSpecification(CAST, spec, type, null, null);
	}

	/** A call of the method on the value of the specification. */
	public static MethodSpecification objectMethod(MethodSpecification spec, String method, Object[] args)
	{
		return new MethodSpecification(OBJECT_METHOD, spec, method, args, null);
	}

	/** The value of the specification assigned to the variable, declared of that type unless it is null. */
	public static MethodSpecification assign(String variable, MethodSpecification spec, String type, boolean array, Object value)
	{
		return new MethodSpecification(ASSIGN, spec, variable, new Object[] { type, Boolean.valueOf(array) }, null);
	}

	public void setTempProperty(String key, Object value)
	{
		if (value != null)
			tempProperties.put(key, value);
	}

	/** 3 for a call on a test object. */
	public int getSpecificationType()
	{
		return type;
	}

	public Object getObject()
	{
		return object;
	}

	public MethodSpecification getAnchor()
	{
		return anchor;
	}

	/** The name of the method called. */
	public String getMethodName()
	{
		return name;
	}

	/** A copy whose arguments can be changed apart from this one's. */
	public MethodSpecification copy()
	{
		return new MethodSpecification(type, object, name, args == null ? null : (Object[]) args.clone(), anchor);
	}

	/** Where the value of a call on a test object is among the arguments: the first string or datapool reference; -1 when it has none. */
	private int getValueIndex()
	{
		for (int i = 0; type == PROXY && args != null && i < args.length; i++)
		{
			if (args[i] instanceof String || args[i] instanceof DatapoolReference)
				return i;
		}
		return -1;
	}

	/** The value that a datapool column can supply, as recorded (a datapool reference gives its original value); null when there is none. */
	public Object getValue()
	{
		int i = getValueIndex();
		if (i < 0)
			return null;
		return args[i] instanceof DatapoolReference ? ((DatapoolReference) args[i]).getOriginalValue() : args[i];
	}

	/** Makes the value read that datapool column, which holds columnValue; with no column (null or ""), the value is the recorded one again. */
	public void setDatapoolColumn(String column, Object columnValue)
	{
		Object value = getValue();
		if (value != null)
			args[getValueIndex()] = column == null || column.length() == 0 ? value : new DatapoolReference(column, columnValue, value);
	}

	/** The datapool column that the first datapool reference among the arguments reads, or null. */
	public String getDatapoolColumn()
	{
		for (int i = 0; args != null && i < args.length; i++)
		{
			if (args[i] instanceof DatapoolReference)
				return ((DatapoolReference) args[i]).getColumn();
		}
		return null;
	}

	public void updateMappedTestObject(IMappedTestObject mto)
	{
		object = mto;
	}

	/** The command as a statement of the script language. */
	public String getScriptCommand(String language)
	{
		return getExpression(language) + (language.equalsIgnoreCase("vb") ? "" : ";");
	}

	private String getExpression(String language)
	{
		boolean vb = language.equalsIgnoreCase("vb");
		switch (type)
		{
			case VP:
				return vpName() + "()";
			case PERFORM_TEST:
				return vpName() + "().performTest(" + getArguments(language) + ")";
			case PROXY:
				return getObjectName() + "()." + name + "(" + getArguments(language) + ")";
			case CAST:
				return "(" + name + ")" + ((MethodSpecification) object).getExpression(language);
			case OBJECT_METHOD:
				String target = ((MethodSpecification) object).getExpression(language);
				if (((MethodSpecification) object).type == CAST)
					target = "(" + target + ")";
				return target + "." + name + "(" + getArguments(language) + ")";
			default:
				String value = ((MethodSpecification) object).getExpression(language);
				String varType = (String) args[0];
				boolean array = ((Boolean) args[1]).booleanValue();
				if (varType == null)
					return name + " = " + value;
				if (vb)
					return "Dim " + name + " As " + varType + (array ? "()" : "") + " = " + value;
				return varType + (array ? "[]" : "") + " " + name + " = " + value;
		}
	}

	/** The VP's name in scripts: encoded, with "VP" after it. */
	private String vpName()
	{
		return ScriptEncodingManager.getEncodingManager().getEncodedString(name) + "VP";
	}

	/** How the script names the test object: its descriptive name and role as an identifier. */
	private String getObjectName()
	{
		if (object instanceof IMappedTestObject)
		{
			IMappedTestObject mto = (IMappedTestObject) object;
			String text = (mto.getDescriptiveName() != null ? mto.getDescriptiveName() : "") + " " + (mto.getRole() != null ? mto.getRole() : "");
			return ProxyUtilities.convertToIdentifier(text, 64);
		}
		return ProxyUtilities.convertToIdentifier(((TestObject) object).getDescriptiveName(), 64);
	}

	private String getArguments(String language)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; args != null && i < args.length; i++)
		{
			if (i > 0)
				text.append(", ");
			if (args[i] instanceof MethodSpecification)
				text.append(((MethodSpecification) args[i]).getExpression(language));
			else if (args[i] instanceof DatapoolReference)
				text.append("dp(\"").append(((DatapoolReference) args[i]).getColumn()).append("\")");
			else if (args[i] instanceof String)
				text.append('"').append(((String) args[i]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			else
				text.append(args[i]);
		}
		return text.toString();
	}
}
