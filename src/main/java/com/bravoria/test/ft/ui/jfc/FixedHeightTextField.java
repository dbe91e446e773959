package com.bravoria.test.ft.ui.jfc;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A text field that keeps its preferred height when a layout offers it more.
 */
public class FixedHeightTextField extends JTextField
{
	public FixedHeightTextField()
	{
		super();
	}

	public FixedHeightTextField(int columns)
	{
		super(columns);
	}

	public Dimension getMaximumSize()
	{
		Dimension dim = super.getMaximumSize();
		dim.height = getPreferredSize().height;
		return dim;
	}
}
