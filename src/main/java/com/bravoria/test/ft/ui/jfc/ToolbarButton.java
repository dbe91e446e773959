package com.bravoria.test.ft.ui.jfc;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small icon button of a toolbar.
 */
public class ToolbarButton extends JButton
{
	public ToolbarButton(Icon icon)
	{
		super(icon);
		setMargin(new Insets(1, 1, 1, 1));
		setFocusable(false);
	}
}
