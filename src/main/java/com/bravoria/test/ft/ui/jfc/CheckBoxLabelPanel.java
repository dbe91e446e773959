package com.bravoria.test.ft.ui.jfc;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A check box followed by a label with an icon, as a tree row shows it; a
 * selected row has the tree's selection colours.
 */
public class CheckBoxLabelPanel extends JPanel
{
	private JCheckBox checkBox = new JCheckBox();
	private JLabel label;

	public CheckBoxLabelPanel(String text, Icon icon, boolean selected, int mnemonicIndex, Color foreground)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		label = new JLabel(text, icon, JLabel.LEFT);
		label.setDisplayedMnemonicIndex(mnemonicIndex);
		label.setForeground(foreground);
		checkBox.setOpaque(false);
		add(checkBox);
		add(label);
		setSelected(selected);
	}

	public JLabel getLabel()
	{
		return label;
	}

	public JCheckBox getCheckBox()
	{
		return checkBox;
	}

	/** Shows the first icon on the label. */
	public void setIcons(Icon[] icons)
	{
		label.setIcon(icons.length > 0 ? icons[0] : null);
	}

	/** Checks the box and shows the row selected, or neither. */
	public void setSelected(boolean selected)
	{
		checkBox.setSelected(selected);
		setBackground(UIManager.getColor(selected ? "Tree.selectionBackground" : "Tree.textBackground"));
	}

	public void setCheckBoxSelected(boolean selected)
	{
		checkBox.setSelected(selected);
	}

	public void setCheckBoxEnabled(boolean enabled)
	{
		checkBox.setEnabled(enabled);
	}
}
