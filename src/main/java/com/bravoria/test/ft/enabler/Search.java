package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.sys.FileSystem;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Searches the file system for Java environments.
 */
public class Search
{
	private static volatile boolean stop = false;

	/** The JVMs under root; a null root searches every root of the file system. */
	public static JVMList doSearch(String root)
	{
		JVMList found = new JVMList();
		walk(root, found);
		return found;
	}

	public static void stopSearch()
	{
		stop = true;
	}

	/**
	 * Adds to found each folder under root that is an entry of its kind, and
	 * does not look inside such a folder. Links are not followed.
	 */
	static void walk(String root, final EnvironmentList<?> found)
	{
		stop = false;
		String[] roots = root != null ? new String[] { root } : FileSystem.getRoots();
		for (int i = 0; i < roots.length && !stop; i++)
		{
			try
			{
				Files.walkFileTree(Paths.get(roots[i]), new SimpleFileVisitor<Path>() {
					public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
					{
						if (stop)
							return FileVisitResult.TERMINATE;
						int length = found.length();
						found.setDirs(new java.io.File[] { dir.toFile() });
						return found.length() > length ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
					}

					public FileVisitResult visitFileFailed(Path file, IOException exc)
					{
						return FileVisitResult.CONTINUE;
					}
				});
			}
			catch (IOException e)
			{
				// an unreadable root has nothing to find
			}
		}
	}
}
