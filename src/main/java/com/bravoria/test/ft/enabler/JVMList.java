/*
 * Builds JVM entries from folders that JVM.validateFile accepts, and offers the inherited list
 * lookups under JVM-typed names.
 */
package com.bravoria.test.ft.enabler;

import java.io.File;
import java.util.Vector;

/**
 * The configured Java environments.
 */
public class JVMList extends EnvironmentList<JVM>
{
	JVM create(File dir)
	{
		File lib = JVM.validateFile(dir);
		if (lib == null)
			return null;
		JVM jvm = new JVM();
		jvm.setDir(lib);
		// Names the entry after the Java home, the parent of the lib folder; for example,
		// /opt/java8/lib gives java8.
		jvm.setName(lib.getAbsoluteFile().getParentFile().getName());
		return jvm;
	}

	public JVM getJVM(int index)
	{
		return get(index);
	}

	public JVM getJVM(String name)
	{
		return get(name);
	}

	public JVM getJVMByPath(String path)
	{
		return getByPath(path);
	}

	public int append(JVMList other)
	{
		return appendList(other);
	}

	public Vector getJVMs()
	{
		return list;
	}
}
