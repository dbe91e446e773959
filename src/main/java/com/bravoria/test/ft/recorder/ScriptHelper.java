package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.script.impl.ScriptDefinition;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The helper of a script: the class, generated from the script's definition,
 * whose methods give the script its test objects by the names it uses, each
 * found in the object map by its id.
 */
public class ScriptHelper
{
	private ScriptDefinition sd;
	private ObjectMap map;

	public ScriptHelper(ScriptDefinition sd, String datastore, ObjectMap map)
	{
		this.sd = sd;
		this.map = map;
	}

	/** Writes the helper file anew. */
	public void generateHelper()
	{
		File file = sd.getScriptHelperFile();
		String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
		StringBuffer text = new StringBuffer("// Generated from the definition of script " + sd.getScriptName() + "; do not edit.\n");
		text.append("public abstract class " + name + " extends RationalTestScript\n{\n");
		for (Map.Entry<String, String[]> entry : sd.getTestObjects().entrySet())
		{
			String toName = entry.getKey();
			String id = entry.getValue()[0];
			IMappedTestObject mto = map.find(id);
			text.append("\t/** " + (mto != null ? mto.getSimpleDescription() : "?") + " */\n");
			text.append("\tprotected TestObject " + toName + "()\n\t{\n\t\treturn getMappedTestObject(\"" + id + "\");\n\t}\n\n");
		}
		text.append("}\n");
		file.getParentFile().mkdirs();
		try
		{
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
