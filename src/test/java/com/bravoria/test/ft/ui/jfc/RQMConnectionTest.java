/*
 * Points the quality-manager connection at a server kept in a temporary folder and checks sign-in,
 * baseline download and upload, and the messages shown when they fail. setUp swaps user.home and
 * sets ft.rqm.dir before each test, and tearDown puts them back, so each test sees only its own
 * home, server and log folders. connect writes the stored credentials with the password encrypted
 * by AdapterEncryption, then signs in through the connection info in the log folder. message runs
 * a call that shows a dialog on a worker thread, so the test thread can read and close that dialog
 * before it takes the call's result.
 */
package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rqm.adapter.library.connection.AdapterEncryption;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The comparator's quality-manager connection against the replacement server
 * in a local folder: sign-in with the stored credentials, the download and
 * upload of a baseline, and their failures.
 */
public class RQMConnectionTest
{
	/**
	 * Gives each test fresh home, server and log folders, deleted when it ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fails a test after 60 seconds, for example one left waiting on a dialog.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * The real user.home, kept so tearDown can restore it.
	 */
	String home;
	/**
	 * server holds the baselines the connection reads and writes; log holds the connection info
	 * and receives downloads.
	 */
	File server, log;

	/**
	 * Writes key/value pairs given in turns as a properties file, so ("tester", "secret") gives
	 * one entry tester=secret; an odd count of arguments throws at keyValues[i + 1].
	 */
	static void store(File file, String... keyValues) throws Exception
	{
		Properties properties = new Properties();
		for (int i = 0; i < keyValues.length; i += 2)
			properties.setProperty(keyValues[i], keyValues[i + 1]);
		// The ini file's folders do not exist yet under a fresh home.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		properties.store(out, null);
		out.close();
	}

	@Before
	public void setUp() throws Exception
	{
		home = System.getProperty("user.home");
		// connect writes the connection's ini under user.home, so a temporary home keeps the real
		// one untouched.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		server = tmp.newFolder("server");
		System.setProperty("ft.rqm.dir", server.getPath());
		// The server's users file holds one account: tester, with password secret.
		store(new File(server, "users.properties"), "tester", "secret");
		log = tmp.newFolder("log");
		// Files on the server are found under the project area and project named here, area1/proj,
		// as the tests' paths show.
		store(new File(log, "RQMConnectionInfo.properties"), "rqmURL", "http://rqm.invalid:9443/qm", "projectArea", "area1",
			"project", "/proj");
	}

	@After
	public void tearDown()
	{
		// Runs even when a test fails, so later tests get the real home back.
		System.setProperty("user.home", home);
		System.clearProperty("ft.rqm.dir");
	}

	RQMConnection connect(String password) throws Exception
	{
		// Only the password is encrypted; the user ID is stored as plain text.
		store(new File(System.getProperty("user.home"), "IBM/RFT/RQMConnection.ini"), "userID", "tester", "password",
			AdapterEncryption.getInstance().encrypt(password));
		RQMConnection connection = new RQMConnection(log.getPath());
		// The assert makes a wrong password fail here rather than at a later download.
		assertTrue(connection.initializeRQMConnection(null));
		return connection;
	}

	/** Runs the call on another thread and gives the text of the message it shows, after closing it. */
	static String message(Callable<Boolean> call, boolean expected) throws Exception
	{
		// The FutureTask keeps the call's result so the test thread can take it once the message
		// has been read and closed.
		FutureTask<Boolean> task = new FutureTask<Boolean>(call);
		new Thread(task).start();
		JDialog dialog = dialog();
		String text = text(dialog.getContentPane());
		// Closing the message lets the call finish and return its result.
		dialog.dispose();
		// Waits for the call; false means the call failed after showing its message.
		assertEquals(expected, task.get());
		return text;
	}

	@Test
	public void downloadsAndUploadsTheBaseline() throws Exception
	{
		File stored = new File(server, "area1/proj/vp/Script1.vp1.base.rftvp");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), "baseline".getBytes(StandardCharsets.UTF_8));
		RQMConnection connection = connect("secret");

		File downloaded = connection.downloadVPBaseLine("vp/Script1.vp1.base.rftvp");
		// The download lands in the log folder under the base name alone:
		// vp/Script1.vp1.base.rftvp becomes log/Script1.vp1.base.rftvp.
		assertEquals(new File(log, "Script1.vp1.base.rftvp"), downloaded);
		assertEquals("baseline", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

		Files.write(downloaded.toPath(), "edited".getBytes(StandardCharsets.UTF_8));
		// Upload writes the local file back to the same server path, so the stored copy now reads
		// edited.
		assertTrue(connection.uploadVPBaseline("vp/Script1.vp1.base.rftvp", downloaded.getPath()));
		assertEquals("edited", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void reportsWhatFails() throws Exception
	{
		// A wrong password gives false, and an upload before any sign-in gives false too.
		assertFalse(new RQMConnection(log.getPath()).connectToRQM("http://rqm.invalid:9443/qm", "tester", "wrong"));
		assertFalse(new RQMConnection(log.getPath()).uploadVPBaseline("vp/a.rftvp", "a.rftvp"));
		final RQMConnection connection = connect("secret");

		String text = message(new Callable<Boolean>() {
			public Boolean call()
			{
				// A missing baseline shows "could not be downloaded" and gives a file of no
				// length.
				return connection.downloadVPBaseLine("vp/missing.rftvp").length() > 0;
			}
		}, false);
		assertTrue(text, text.contains("could not be downloaded"));

		// a failed download keeps the copy that an earlier one fetched
		File stored = new File(server, "area1/proj/old/Script1.vp1.base.rftvp");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), "baseline".getBytes(StandardCharsets.UTF_8));
		final File downloaded = connection.downloadVPBaseLine("old/Script1.vp1.base.rftvp");
		// With the server copy gone, the next download of this path fails.
		stored.delete();
		message(new Callable<Boolean>() {
			public Boolean call()
			{
				// The download fails with a message, yet gives true because the copy fetched
				// earlier is still in place.
				return connection.downloadVPBaseLine("old/Script1.vp1.base.rftvp").length() > 0;
			}
		}, true);
		assertEquals("baseline", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
		// Two files: the connection info and the one fetched baseline, so the failed downloads
		// left nothing behind.
		assertEquals(Arrays.asList(log.list()).toString(), 2, log.list().length);

		// the server refuses a folder it cannot write
		new File(server, "area1/proj").mkdirs();
		// An empty file named vp where a folder must go keeps the server from writing
		// area1/proj/vp, so the upload reports Forbidden.
		Files.write(new File(server, "area1/proj/vp").toPath(), new byte[0]);
		final File local = tmp.newFile("Script1.vp1.base.rftvp");
		text = message(new Callable<Boolean>() {
			public Boolean call()
			{
				return connection.uploadVPBaseline("vp/Script1.vp1.base.rftvp", local.getPath());
			}
		}, false);
		assertTrue(text, text.contains("Forbidden"));
		// Decrypting null gives null.
		assertNull(AdapterEncryption.getInstance().decrypt(null));
	}
}
