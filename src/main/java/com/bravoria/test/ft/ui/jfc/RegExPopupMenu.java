/*
 * Builds a popup menu of regular-expression constructs and attaches it to a text field as a mouse
 * listener, remembered in the field's client property under this class so it can be found again.
 * The menu shows when a press or release is the platform's popup trigger.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * The popup menu of a field that holds a regular expression: its items
 * insert the common constructs at the caret.
 */
public class RegExPopupMenu extends MouseAdapter
{
	/**
	 * Each pair is a message key and its construct; the construct is also passed to the message as
	 * its argument.
	 */
	private static final String[][] CONSTRUCTS = { { "regexpopup.any_char", "." }, { "regexpopup.any_text", ".*" },
		{ "regexpopup.digit", "[0-9]" }, { "regexpopup.start", "^" }, { "regexpopup.end", "$" }, { "regexpopup.or", "|" } };

	private JPopupMenu popup = new JPopupMenu();

	private RegExPopupMenu(final JTextComponent text, boolean editable)
	{
		for (int i = 0; i < CONSTRUCTS.length; i++)
		{
			final String construct = CONSTRUCTS[i][1];
			JMenuItem item = new JMenuItem(Message.fmt(CONSTRUCTS[i][0], construct));
			item.setEnabled(editable);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Replaces any selected text with the construct, or inserts it at the caret
					// when nothing is selected.
					text.replaceSelection(construct);
				}
			});
			popup.add(item);
		}
	}

	public static void addRegExPopupMenu(JTextComponent text, boolean editable)
	{
		// Removing the old listener first keeps a field to one menu when this is called twice.
		removeRegExPopupMenu(text);
		RegExPopupMenu menu = new RegExPopupMenu(text, editable);
		text.putClientProperty(RegExPopupMenu.class, menu);
		text.addMouseListener(menu);
	}

	public static void removeRegExPopupMenu(JTextComponent text)
	{
		Object menu = text.getClientProperty(RegExPopupMenu.class);
		if (menu != null)
			text.removeMouseListener((RegExPopupMenu) menu);
		text.putClientProperty(RegExPopupMenu.class, null);
	}

	public void mousePressed(MouseEvent e)
	{
		// Some platforms signal the popup trigger on press and others on release, so both events
		// are checked.
		mouseReleased(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
			popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
