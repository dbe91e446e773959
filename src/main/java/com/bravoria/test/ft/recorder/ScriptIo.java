package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A script's source text, read and written in the encoding of the option
 * rt.script_encoding (the platform's when it is not set).
 */
public class ScriptIo
{
	private File file;
	private String text = null;

	public ScriptIo(File file)
	{
		this.file = file;
	}

	public void initializeFromScript() throws IOException
	{
		text = new String(Files.readAllBytes(file.toPath()), encoding());
	}

	/**
	 * Renames test objects in the text: each call NAME( of an old name
	 * becomes one of its new name, all at once, so names may swap. The text is
	 * written back.
	 */
	public void renewTestObjectNames(Hashtable oldToNew) throws IOException
	{
		if (oldToNew.isEmpty())
			return;
		StringBuffer names = new StringBuffer();
		for (Enumeration e = oldToNew.keys(); e.hasMoreElements();)
			names.append(names.length() == 0 ? "" : "|").append(Pattern.quote((String) e.nextElement()));
		Matcher m = Pattern.compile("(?<![\\w$.])(" + names + ")(?=\\s*\\()").matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find())
			m.appendReplacement(result, Matcher.quoteReplacement((String) oldToNew.get(m.group(1))));
		m.appendTail(result);
		text = result.toString();
		// The owner's write bit is asked too, since the file system lets the super-user write any file.
		PosixFileAttributeView posix = Files.getFileAttributeView(file.toPath(), PosixFileAttributeView.class);
		if (!file.canWrite() || posix != null && !posix.readAttributes().permissions().contains(PosixFilePermission.OWNER_WRITE))
			throw new IOException(Message.fmt("recorder.scriptio.read_only", file.getPath()));
		Files.write(file.toPath(), text.getBytes(encoding()));
	}

	private static Charset encoding()
	{
		String name = OptionManager.getString("rt.script_encoding");
		return name == null || name.length() == 0 ? Charset.defaultCharset() : Charset.forName(name);
	}
}
