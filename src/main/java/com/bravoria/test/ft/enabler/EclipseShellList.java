/*
 * Supplies the EnvironmentList base with EclipseShell entries. It adds typed accessors that
 * delegate to the base's lookups. create returns null unless the folder has a plugins folder and
 * an eclipse launcher, and names an accepted shell after its absolute folder.
 */
package com.bravoria.test.ft.enabler;

import java.io.File;
import java.util.Vector;

/**
 * The configured Eclipse shells.
 */
public class EclipseShellList extends EnvironmentList<EclipseShell>
{
	EclipseShell create(File dir)
	{
		if (!EclipseShell.looksLikeEclipseShell(dir))
			return null;
		EclipseShell eclipse = new EclipseShell();
		eclipse.setDir(dir.getAbsoluteFile());
		eclipse.setName(dir.getAbsoluteFile().getName());
		return eclipse;
	}

	public EclipseShell getEclipseShell(int index)
	{
		return get(index);
	}

	public EclipseShell getEclipseShell(String name)
	{
		return get(name);
	}

	public EclipseShell getEclipseShellByPath(String path)
	{
		return getByPath(path);
	}

	public int append(EclipseShellList other)
	{
		return appendList(other);
	}

	public String[] getDirList()
	{
		return getDirList(null);
	}

	public Vector getEclipseShells()
	{
		return list;
	}

	/** True when a selected shell is not enabled with the GEF support. */
	public boolean isGefEnablingNeeded(int[] indices)
	{
		// Returns true at the first selected shell whose marker lacks gef=true; a shell with no
		// marker counts as not enabled. An empty array gives false.
		for (int i = 0; i < indices.length; i++)
		{
			if (!getEclipseShell(indices[i]).isGefEnabled())
				return true;
		}
		return false;
	}
}
