package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.util.Message;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * A tool window with menus and toolbar buttons: each item and button carries
 * a command that goes to performAction with the item or button it came from.
 * The window's saved layout is in preferences.
 */
public abstract class JfcUIWindow extends JFrame
{
	protected WindowUIPreferences preferences = null;

	private ActionListener listener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			performAction(e.getActionCommand(), e.getSource());
		}
	};

	/** Runs the command of a menu item or toolbar button. */
	protected abstract void performAction(String actionCommand, Object source);

	/** Shows test objects with that description pattern; reinitialize rebuilds what shows them. */
	protected abstract void updateDescription(String description, boolean reinitialize);

	/** The datapool that the window's values may refer to, or null. */
	public IDatapool getDatapool()
	{
		return null;
	}

	protected JMenu createMenu(String key)
	{
		return new JMenu(Message.fmt(key));
	}

	/** A menu item with the text of key and the icon of that name (or none). */
	protected JMenuItem addMenuItem(JMenu menu, String icon, String key, String actionCommand, boolean enabled)
	{
		JMenuItem item = new JMenuItem(Message.fmt(key));
		if (icon != null)
			item.setIcon(UiUtil.createImageIcon(icon));
		return add(menu, item, actionCommand, enabled);
	}

	protected JCheckBoxMenuItem addCheckedMenuItem(JMenu menu, String key, String actionCommand, boolean checked)
	{
		return (JCheckBoxMenuItem) add(menu, new JCheckBoxMenuItem(Message.fmt(key), checked), actionCommand, true);
	}

	private JMenuItem add(JMenu menu, JMenuItem item, String actionCommand, boolean enabled)
	{
		item.setActionCommand(actionCommand);
		item.addActionListener(listener);
		item.setEnabled(enabled);
		menu.add(item);
		return item;
	}

	protected ToolbarButton getToolbarButton(String icon, String toolTipText, String actionCommand, boolean enabled)
	{
		ToolbarButton button = new ToolbarButton(UiUtil.createImageIcon(icon));
		button.setToolTipText(toolTipText);
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		button.setEnabled(enabled);
		return button;
	}

	/** Hides the toolbar and unchecks the menu item that shows it. */
	protected void hideToolbar(JToolBar toolbar, JCheckBoxMenuItem item)
	{
		toolbar.setVisible(false);
		item.setState(false);
	}

	/** Closes the dialogs that the window opened. */
	protected void killOwnedWindows()
	{
		for (Window window : getOwnedWindows())
			window.dispose();
	}

	/**
	 * Asks for the pattern that describes test objects (as the preference
	 * "TestObjectDescription"), and shows them with the new one.
	 */
	protected void editTestObjectDescription()
	{
		Object description = JOptionPane.showInputDialog(this, Message.fmt("ui.testobjectdescription.label"),
			Message.fmt("map.ui.menubar.test_object_appearance"), JOptionPane.PLAIN_MESSAGE, null, null,
			preferences.getProperty("TestObjectDescription"));
		if (description == null)
			return;
		preferences.setProperty("TestObjectDescription", description);
		updateDescription((String) description, true);
	}
}
