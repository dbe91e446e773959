package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Two values side by side: on the left the baseline (or expected) value, on
 * the right the actual one.
 */
public class SideBySideComparator extends JPanel
{
	private Component left;

	public SideBySideComparator(Component left, Component right, boolean isBaseline)
	{
		super(new GridLayout(1, 2, 5, 0));
		this.left = left;
		add(titled(left, isBaseline ? "vp.ui.baselinevalue" : "vp.ui.expectedvalue"));
		add(titled(right, "vp.ui.actualvalue"));
	}

	private static Component titled(Component component, String key)
	{
		JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setBorder(BorderFactory.createTitledBorder(Message.fmt(key)));
		panel.add(component);
		return panel;
	}

	public Component getLeft()
	{
		return left;
	}
}
