package com.bravoria.test.ft.enabler;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Run by the enabler's Test inside the JVM under test: tells the JVM's
 * version and vendor and whether it is enabled, in the texts of the
 * properties file named by the argument. An enabled JVM shows this in a
 * window (on standard output when headless) and exits 0; any other is
 * reported on standard error, exit 1.
 */
public class VerifyEnabledJRE
{
	private static Properties texts = new Properties();

	private static String text(String key, Object arg)
	{
		return MessageFormat.format(texts.getProperty(key, key + " {0}"), new Object[] { arg });
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length > 0)
		{
			FileInputStream in = new FileInputStream(args[0]);
			texts.load(in);
			in.close();
		}
		JVM jvm = new JVM();
		jvm.setDir(new File(System.getProperty("java.home"), "lib"));
		String result;
		boolean enabled = jvm.isEnabled() && jvm.verifyBootstrapIntegrity();
		if (enabled)
			result = text("verify.success", jvm.getDir());
		else if (jvm.isEnabled())
			result = text("verify.bootstrap", jvm.getDir());
		else
			result = text("verify.failure", jvm.getDir());
		String report = text("verify.version", System.getProperty("java.version")) + "\n"
				+ text("verify.vendor", System.getProperty("java.vendor")) + "\n" + result;
		if (!enabled)
		{
			System.err.println(report);
			System.exit(1);
		}
		if (GraphicsEnvironment.isHeadless())
			System.out.println(report);
		else
			JOptionPane.showMessageDialog(null, report, text("verify.title", ""), JOptionPane.INFORMATION_MESSAGE);
		System.exit(0);
	}
}
