package com.bravoria.test.ft.activewindow.ui;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * TableCellEditor for editing the selected cell of the UnexpectedWindowTable.
 */
public class UnexpectedWindowTableCellEditor extends AbstractCellEditor  implements TableCellEditor
{
    private static final long serialVersionUID = 1L;

    // the cell being edited
    JComponent 		component		= new JTextField();
    UnexpectedWindow	window			= null;
    JTable              table			= null;

    /**
     * Creates a TableCellEditor for the selected table cell of the UnexpectedWindowTable.
     */
    public UnexpectedWindowTableCellEditor(UnexpectedWindow activeWindow, JTable unexpectedWindowTable, int index)
    {
        window = activeWindow;
        table = unexpectedWindowTable;
    }

    /**
     * Get the TableCellEditorComponent.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
  	((JTextField) component).setText((String)value);
        // When the first column header is empty, the value shown before the edit is recorded as
        // the window's original string.
        if (table.getColumnName(0).equals(""))
            window.setOriginalString(value.toString());

        // Any edit that starts marks the window's data as changed, even if the text is then left
        // as it was.
        window.setDataChanged();
        return component;
    }

    /**
     * Return the value contained in the cell.
     * @return value
     */
    public Object getCellEditorValue()
    {
        // With a named first column the typed text is not kept: the selection is cleared and null
        // is returned.
        if(!table.getColumnName(0).equals(""))
        {
            table.clearSelection();
            return null;
        }
        else
            return ((JTextField)component).getText();
    }
}
