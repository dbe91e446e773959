package com.bravoria.test.ft.ui.jfc;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A table cell editor whose editing component is set for each cell: the
 * display of the cell's value.
 */
public class TableComboBoxCellEditor extends DefaultCellEditor
{
	public TableComboBoxCellEditor(JComboBox comboBox)
	{
		super(comboBox);
	}

	public void setEditorComponent(JComponent component)
	{
		editorComponent = component;
	}
}
