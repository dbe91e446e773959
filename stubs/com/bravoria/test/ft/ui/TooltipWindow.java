package com.bravoria.test.ft.ui;

import com.bravoria.test.ft.sys.graphical.Highlighter;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Stand-in for the test engine's tooltip that follows the mouse while an
 * object is picked: a small undecorated window with one line of text.
 */
public class TooltipWindow
{
	private JWindow window = new JWindow();
	private JLabel label = new JLabel();

	public TooltipWindow()
	{
		window.setName(Highlighter.STANDIN);
		window.setFocusableWindowState(false);
		window.setAlwaysOnTop(true);
		label.setOpaque(true);
		label.setBackground(new Color(255, 255, 225));
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
			BorderFactory.createEmptyBorder(1, 3, 1, 3)));
		window.getContentPane().add(label);
	}

	public void setText(String text)
	{
		label.setText(text);
		window.pack();
	}

	public Rectangle getBounds()
	{
		return window.getBounds();
	}

	public void move(int x, int y)
	{
		window.setLocation(x, y);
	}

	public void show()
	{
		window.setVisible(true);
	}

	public void hide()
	{
		window.setVisible(false);
	}

	public void destroy()
	{
		window.dispose();
	}
}
