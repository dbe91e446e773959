package com.bravoria.test.ft;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives Swing windows from a test: presses buttons without waiting for the
 * modal dialogs that they open, finds those dialogs and reads their texts.
 */
public class Gui
{
	/** The configuration folder the tests share. */
	public static final File CONFIG = new File("target/ftconfig").getAbsoluteFile();

	/** Points the tools at the shared configuration folder, made if missing. */
	public static void configFolder()
	{
		CONFIG.mkdirs();
		System.setProperty("ft.config.dir", CONFIG.getPath());
	}

	public static Object field(Object object, String name) throws Exception
	{
		for (Class<?> type = object.getClass();; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			}
			catch (NoSuchFieldException e)
			{
				if (type.getSuperclass() == null)
					throw e;
			}
		}
	}

	public static void onEdt(Runnable runnable) throws Exception
	{
		SwingUtilities.invokeAndWait(runnable);
	}

	/** Presses the button later on the event thread, so that a modal dialog it opens does not block. */
	public static void press(final AbstractButton button)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				button.doClick();
			}
		});
	}

	/** The newest showing dialog, waiting up to thirty seconds for one. */
	public static JDialog dialog() throws Exception
	{
		for (int i = 0; i < 600; i++)
		{
			JDialog dialog = null;
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing())
					dialog = (JDialog) window;
			}
			if (dialog != null)
				return dialog;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}

	/** Waits until no dialog shows. */
	public static void noDialog() throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			boolean showing = false;
			for (Window window : Window.getWindows())
				showing |= window instanceof JDialog && window.isShowing();
			if (!showing)
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("a dialog stays open");
	}

	/** The texts of the labels, text components and message of a window, one a line. */
	public static String text(Container container)
	{
		StringBuffer text = new StringBuffer();
		for (Component component : container.getComponents())
		{
			if (component instanceof JLabel)
				text.append(((JLabel) component).getText()).append('\n');
			else if (component instanceof JTextComponent)
				text.append(((JTextComponent) component).getText()).append('\n');
			if (component instanceof Container)
				text.append(text((Container) component));
		}
		return text.toString();
	}

	/** The first component of that type in container, or null. */
	public static <T> T find(Container container, Class<T> type)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
				return type.cast(component);
			if (component instanceof Container)
			{
				T found = find((Container) component, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The button of that text in container, or null. */
	public static AbstractButton button(Container container, String label)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof AbstractButton && label.equals(((AbstractButton) component).getText()))
				return (AbstractButton) component;
			if (component instanceof Container)
			{
				AbstractButton button = button((Container) component, label);
				if (button != null)
					return button;
			}
		}
		return null;
	}

	/** Waits for a dialog with a button of that label, presses it and returns the dialog's text. */
	public static String answer(String label) throws Exception
	{
		for (int i = 0; i < 600; i++)
		{
			JDialog dialog = dialog();
			AbstractButton button = button(dialog, label);
			if (button != null)
			{
				String text = text(dialog);
				press(button);
				for (int j = 0; j < 200 && dialog.isShowing(); j++)
					Thread.sleep(50);
				return text;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no button " + label + " in " + text(dialog()));
	}
}
