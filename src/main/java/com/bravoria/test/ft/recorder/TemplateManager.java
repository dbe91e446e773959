package com.bravoria.test.ft.recorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The templates of a datastore for scripts of one language. The template of
 * test-object names of a domain, such as "%map:name%^ %map:role%", is the
 * file resources/templates/LANGUAGE/DOMAIN.objectname of the datastore.
 */
public class TemplateManager
{
	private String datastore;
	private String language;

	public TemplateManager(String datastore, String language)
	{
		this.datastore = datastore;
		this.language = language;
	}

	public File getObjectNameTemplateFile(String domain)
	{
		return new File(datastore, "resources/templates/" + language + "/" + domain + ".objectname");
	}

	/** The template's text, as bytes; an IOException when there is no such file. */
	public byte[] loadTemplate(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}
}
