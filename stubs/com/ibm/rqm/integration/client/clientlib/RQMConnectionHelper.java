package com.ibm.rqm.integration.client.clientlib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the quality-manager client library: a small replacement
 * server that keeps its resources in the local folder named by the system
 * property ft.rqm.dir, so no request leaves the machine. A resource URL
 * (.../resources/AREA/resource?resourceURN=PATH) names the file PATH
 * (without drive or leading slashes) under the folder AREA. Sign-in checks
 * the user and password against the folder's users.properties (user=password
 * lines); the session is kept here, one server at a time.
 */
public class RQMConnectionHelper
{
	public static final String DIR_PROPERTY = "ft.rqm.dir";
	private static final String CODE = "rqm_responseCode";
	private static String session = null;

	private static File getDir() throws IOException
	{
		String dir = System.getProperty(DIR_PROPERTY);
		if (dir == null)
			throw new IOException("No quality-manager folder: the setting " + DIR_PROPERTY + " is not set");
		return new File(dir);
	}

	public static void login(URL server, String user, String password) throws IOException, URISyntaxException
	{
		server.toURI();
		session = null;
		Properties users = new Properties();
		File file = new File(getDir(), "users.properties");
		if (file.exists())
		{
			InputStream in = new FileInputStream(file);
			users.load(in);
			in.close();
		}
		if (user == null || password == null || !password.equals(users.getProperty(user)))
			throw new RQMProtocolException(401, "Unauthorized: " + user);
		session = server.toString();
	}

	/** The file that a resource URL names, or null when the URL is not of the signed-in server. */
	private static File getResource(URL url) throws IOException
	{
		String text = url.toString();
		int area = text.indexOf("/resources/");
		int query = text.indexOf("/resource?resourceURN=");
		if (session == null || !text.startsWith(session) || area < 0 || query < area)
			return null;
		String path = URLDecoder.decode(text.substring(query + 22), "UTF-8").replace('\\', '/');
		path = path.replaceFirst("^/*([A-Za-z]:)?/*", "");
		return new File(new File(getDir(), text.substring(area + 11, query)), path);
	}

	private static Map<String, Object> response(int code)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(CODE, new Integer(code));
		return map;
	}

	/** Writes the resource to the stream: 200, or 401 when not signed in, 404 when there is none. */
	public static Map getResourceFromServer(URL url, OutputStream out) throws IOException
	{
		File file = getResource(url);
		if (file == null)
			return response(401);
		if (!file.isFile())
			return response(404);
		Files.copy(file.toPath(), out);
		return response(200);
	}

	/**
	 * Puts the file, under its own name, into the folder that the URL names:
	 * 200, or 401 when not signed in; a folder that cannot be written is
	 * refused with 403.
	 */
	public static Map postFileToServer(URL url, String fileName) throws IOException
	{
		File dir = getResource(url);
		if (dir == null)
			return response(401);
		File file = new File(fileName);
		dir.mkdirs();
		if (!dir.isDirectory() || !dir.canWrite())
			throw new RQMProtocolException(403, "Forbidden: cannot write to " + dir);
		Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return response(200);
	}
}
