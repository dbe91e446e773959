package com.bravoria.test.ft.ui;

import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.net.URL;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Helpers shared by the windows: images, placing windows on the screen,
 * fonts and look and feel, and help.
 */
public class UiUtil
{
	private static FtDebug debug = new FtDebug("ui");

	/** How far a cascaded window is placed from its owner. */
	private static final int CASCADE = 30;

	/**
	 * The image NAME.gif (NAME may hold folders, such as "banners/enabler_wiz")
	 * from the images folder beside this class; throws when there is none.
	 */
	public static ImageIcon createImageIcon(String name)
	{
		URL url = UiUtil.class.getResource("images/" + name.replace('\\', '/') + ".gif");
		if (url == null)
			throw new IllegalArgumentException("No image " + name);
		return new ImageIcon(url);
	}

	/** The image NAME.gif, as createImageIcon finds it. */
	public static Image createImage(String name)
	{
		return createImageIcon(name).getImage();
	}

	/** The icon of the tools' windows. */
	public static Image createDialogImage()
	{
		return createImageIcon("dialog").getImage();
	}

	/** The rows that the sheets cut or copied. */
	private static IPasteBuffer pasteBuffer = new IPasteBuffer()
	{
		private Object[] contents = null;

		public Object[] get()
		{
			return contents;
		}

		public void set(Object[] contents)
		{
			this.contents = contents;
		}
	};

	public static IPasteBuffer getPasteBuffer()
	{
		return pasteBuffer;
	}

	/**
	 * Whether that datapool file is open in the IDE. No IDE runs beside the
	 * tools here, so it never is.
	 */
	public static boolean isDatapoolOpenInIDE(String fileName)
	{
		return false;
	}

	/** Tells the IDE, when one started the tools, that the file changed on disk. */
	public static void refresh(String fileName)
	{
		IRational_ide ide = rational_ft_impl.getIDEClient();
		if (ide != null)
			ide.refresh(new String[] { fileName });
	}

	/** Places the window in the middle of the screen. */
	public static void setLocationCentered(Window window)
	{
		window.setLocationRelativeTo(null);
	}

	/** Places the window a little below and to the right of its owner. */
	public static void setLocationCascade(Window window)
	{
		Window owner = window.getOwner();
		if (owner == null)
			window.setLocationRelativeTo(null);
		else
			window.setLocation(owner.getX() + CASCADE, owner.getY() + CASCADE);
	}

	private static Rectangle getScreen()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/** A rectangle of that size, at most the screen's, centred on the screen. */
	public static Rectangle getDefaultScreenRectangle(int width, int height)
	{
		Rectangle screen = getScreen();
		width = Math.min(width, screen.width);
		height = Math.min(height, screen.height);
		return new Rectangle(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2, width, height);
	}

	/**
	 * The rectangle at rect's place with that size (at most the screen's),
	 * moved as little as needed to lie on the screen.
	 */
	public static Rectangle checkPrefRect(Rectangle rect, int width, int height)
	{
		Rectangle screen = getScreen();
		Rectangle r = new Rectangle(rect.x, rect.y, Math.min(width, screen.width), Math.min(height, screen.height));
		r.x = Math.max(screen.x, Math.min(r.x, screen.x + screen.width - r.width));
		r.y = Math.max(screen.y, Math.min(r.y, screen.y + screen.height - r.height));
		return r;
	}

	/** Makes that font the font of every kind of Swing component created from now on. */
	public static void setFontAll(String name, int style, int size)
	{
		FontUIResource font = new FontUIResource(name, style, size);
		for (Object key : Collections.list(UIManager.getDefaults().keys()))
		{
			if (UIManager.get(key) instanceof FontUIResource)
				UIManager.put(key, font);
		}
	}

	public static void setDefaultLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			debug.exception("Cannot set the look and feel", e);
		}
	}

	public static boolean isHelpAvailable()
	{
		return true;
	}

	/**
	 * Stand-in for the help system: there are no help pages, so this only
	 * reports the page asked for, in the log and in a message.
	 */
	public static void showHelp(String page)
	{
		debug.debug("showHelp " + page);
		MessageDialog.show(null, new String[] { Message.fmt("ui.help_page", page) }, Message.fmt("ui.help"), 1, 3, null);
	}

	/** Shows the help page (in a browser, where there is help). */
	public static void showHelpInBrowser(String page)
	{
		showHelp(page);
	}

	/** Puts the window back where its owner shows it: in the middle of the owner, or of the screen. */
	public static void setLocation(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}
}
