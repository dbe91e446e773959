package com.bravoria.test.ft.ui.jfc;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * A text area that keeps its preferred height when a layout offers it more.
 */
public class FixedHeightTextArea extends JTextArea
{
	public Dimension getMaximumSize()
	{
		Dimension dim = super.getMaximumSize();
		dim.height = getPreferredSize().height;
		return dim;
	}
}
