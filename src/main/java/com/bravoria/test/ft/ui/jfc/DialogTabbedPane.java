package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane built from message keys: tab i shows components[i] under the
 * text of titleKeys[i], with the first letter of the text of mnemonicKeys[i]
 * as its mnemonic.
 */
public class DialogTabbedPane extends JTabbedPane
{
	public DialogTabbedPane(String[] titleKeys, String[] mnemonicKeys, Component[] components)
	{
		for (int i = 0; i < components.length; i++)
		{
			addTab(Message.fmt(titleKeys[i]), components[i]);
			String mnemonic = Message.fmt(mnemonicKeys[i]);
			if (mnemonic.length() > 0)
				setMnemonicAt(i, Character.toUpperCase(mnemonic.charAt(0)));
		}
	}
}
