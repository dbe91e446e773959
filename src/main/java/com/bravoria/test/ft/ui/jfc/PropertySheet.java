/*
 * Shows the properties of a PropertySet in a Swing table with two columns, name and value, sorted
 * by name. Each non-null value is wrapped in a ValueObject so the value column can render a
 * description and supply its own editor component or dialog. setData copies the set into the cells
 * array and the table model. Edits flow back into the same set through editingStopped and getData,
 * which read rows through getTableRowAt. Cut, copy, paste, delete, insert and pattern conversion
 * change the set directly, mark the DirtyBit, then call setData(data, false) to rebuild the rows.
 * Keyboard shortcuts and a right-click popup menu call these same methods.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.IPasteBuffer;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.EnumerationType;
import com.bravoria.test.ft.vp.impl.IProperty;
import com.bravoria.test.ft.vp.impl.MaskedProperty;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own value-column editor so that each finished or cancelled edit is copied back
 * into the PropertySet.
 */
public class PropertySheet extends ToolbarPanel implements CellEditorListener {
    private static final FtDebug debug = new FtDebug("ui");
    /**
     * The set being shown. Edits are written back into this same object, and getData returns it,
     * not a copy.
     */
    private PropertySet data = null;
    private boolean isEditable = false;
    private boolean hideToolbar = true;
    /**
     * Passed to the popup menu listener, where it enables the pattern-convert items.
     */
    private boolean canConvert = false;
    /**
     * When true, a checkbox sits below the table and its state is stored in and restored from a
     * sticky value.
     */
    private boolean forDpRef = false;
    private DirtyBit dirtyBit;
    /**
     * Fixed width of the property-name column. It is applied once in addNotify, and only when it
     * is greater than 0, so the default -1 leaves the width to the table.
     */
    protected int col0Width = -1;
    protected JTable table = null;
    /**
     * Sorted rows, where [row][0] is the property name and [row][1] is a ValueObject or null. The
     * cell editor reads it by table row, so it must stay in the same order as the model rows.
     */
    private Object[][] cells = null;

    /**
     * This scroll pane ignores setBorder, so neither callers nor the look and feel can change its
     * border.
     */
    JScrollPane pane1 = new JScrollPane() {
        public void setBorder(Border b) {
            ;// do not allow anyone to set the border
        }
    };

    JPanel pane2 = null;

    JCheckBox addToDp = null;

    DefaultTableModel model;

    public PropertySheet(boolean isEditable, DirtyBit dirtyBit) {
        this(isEditable, true, false, dirtyBit);
    }

    /**
     * Same as the two-argument constructor, but when forDpRef is true it adds a checkbox panel at
     * the bottom. Each toggle stores the checkbox state through setAddToDpStickyValue.
     */
    public PropertySheet(boolean isEditable, boolean forDpRef, DirtyBit dirtyBit) // constructor
                                                                                  // for
                                                                                  // datapoolreferencetable
    {
        this(isEditable, true, false, dirtyBit); // do not enable toobar button
                                                 // on top of the table
        this.forDpRef = forDpRef; // to keep the checkbox status
        if (forDpRef) {
            pane2 = new JPanel();
            addToDp = new JCheckBox(Message
                    .fmt("ui.datapoolreferencetable.check"));
            addToDp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setAddToDpStickyValue(addToDp.isSelected());
                }
            });
            // Read-only sheets still show the checkbox, but it is disabled.
            addToDp.setEnabled(isEditable);
            pane2.add(addToDp);
            add(pane2, BorderLayout.SOUTH);
        }
    }

    JMenuItem openMenuItem = null;

    /**
     * Builds the table with a property column and a value column. Only the value column is
     * editable, and only when isEditable is true.
     */
    public PropertySheet(boolean isEditable, boolean hideToolbar, boolean canConvert, DirtyBit dirtyBit) {
        super(isEditable);
        this.isEditable = isEditable;
        this.dirtyBit = dirtyBit;
        this.hideToolbar = hideToolbar;
        this.canConvert = canConvert;
        // The check and uncheck buttons are always removed. The whole toolbar is also removed when
        // the sheet is read-only or hideToolbar is set.
        toolBar.remove(checkButton);
        toolBar.remove(uncheckButton);
        if (!isEditable || hideToolbar)
            remove(toolBar); // remove the toolbar from my view panel
        table = new JTable(); // create new table
        pane1.setViewportView(table);
        pane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.add(pane1, BorderLayout.CENTER);
        // assign cell contents and assign column names
        model = new DefaultTableModel() {
            public boolean isCellEditable(
                    int rowIndex,
                    int columnIndex) {
                if (isEditable && (columnIndex != 0))
                    return true;
                return false;
            }
        };
        table.setModel(model);
        model.addColumn(Message.fmt("vp.ui.propertysheet.property"));
        model.addColumn(Message.fmt("vp.ui.propertysheet.value"));
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setCellSelectionEnabled(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        JTableHeader tableheader = table.getTableHeader();
        tableheader.setReorderingAllowed(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        // set the header alignment
        javax.swing.table.DefaultTableCellRenderer tableRenderer = (javax.swing.table.DefaultTableCellRenderer) tableheader
                .getDefaultRenderer();
        tableRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        tableRenderer.setVerticalAlignment(SwingConstants.BOTTOM);
        // override the cellrenderers
        TableColumnModel colModel = table.getColumnModel();
        TableColumn column1 = colModel.getColumn(1);
        // Value-column renderer: a ValueObject is refreshed and then shown by its description. Any
        // other value, null included, goes through default rendering.
        column1.setCellRenderer(new DefaultTableCellRenderer() {
            public void setValue(
                    Object value) {
                if (value instanceof ValueObject) {
                    ValueObject val = (ValueObject) value;
                    val.updateObject(); // In case we have a dialog, we need to
                                        // get the latest value
                    setText(val.getDescription());
                } else
                    super.setValue(value);
            }
        });
        // Value-column editor: instead of the combo box, it returns the component that the row's
        // ValueObject supplies, titled with the property name.
        column1.setCellEditor(new TableComboBoxCellEditor(new JComboBox()) {
            private ValueObject current = null;

            public Component getTableCellEditorComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    int row,
                    int column) {
                // Starting an edit on any cell marks the sheet dirty, even if the value is then
                // left unchanged.
                PropertySheet.this.dirtyBit.makeDirty();
                current = null;
                if (column == 1) {
                    // Reads cells rather than the value argument, which relies on cells and the
                    // model rows sharing one order; setData adds the model rows from the sorted
                    // cells array in that order.
                    current = (ValueObject) cells[row][1];
                    // Read-only sheets and rows with a null value get an empty label, so nothing
                    // can be edited there.
                    if (!isEditable)
                        return new JLabel();
                    if (current != null) {
                        Component display = current.getDialogDisplay(
                                cells[row][0].toString(),
                                getFrame(),
                                PropertySheet.this.getParentDialog(),
                                PropertySheet.this.isEditable,
                                PropertySheet.this.dirtyBit);
                        setEditorComponent((JComponent) display);
                        return display;
                    } else
                        return new JLabel();
                }
                return super.getTableCellEditorComponent(
                        table,
                        value,
                        isSelected,
                        row,
                        column);
            }

            public int getClickCountToStart() {
                return 0;
            }

            // Returns the same ValueObject after refreshing it from its editor, so the model cell
            // keeps holding a ValueObject rather than a raw value.
            public Object getCellEditorValue() {
                if (current != null)
                    current.updateObject(); // In case we have a dialog, we need
                                            // to
                // get the latest value
                return current;
            }
        });
        // add listener to catch cell editor removal
        column1.getCellEditor().addCellEditorListener(this);
        KeyHandler keys = new KeyHandler();
        table.addKeyListener(keys);
        // The handler is also attached to the panel itself, for key events the table does not
        // receive.
        this.addKeyListener(keys); // the table won't get key events
        addTableMouseListener();

    }

    public PropertySheet(
            PropertySet propertySet,
            boolean isEditable,
            DirtyBit dirtyBit) {
        this(isEditable, dirtyBit);
        setData(propertySet);
    }

    public PropertySheet(
            PropertySet propertySet,
            boolean isEditable,
            DirtyBit dirtyBit,
            int propertyColumnWidth) {
        this(isEditable, dirtyBit);
        setData(propertySet);
        // The width is stored here but only used in addNotify, so it takes effect once the sheet
        // is first shown.
        col0Width = propertyColumnWidth;
    }

    public PropertySheet(
            PropertySet propertySet,
            boolean isEditable,
            boolean hideToolbar,
            DirtyBit dirtyBit,
            int propertyColumnWidth) {
        // This variant always passes canConvert as true.
        this(isEditable, hideToolbar, true, dirtyBit);
        setData(propertySet);
        col0Width = propertyColumnWidth;
    }

    public PropertySheet(
            PropertySet propertySet,
            boolean isEditable,
            boolean hideToolbar,
            boolean canConvert,
            DirtyBit dirtyBit,
            int propertyColumnWidth) {
        this(isEditable, hideToolbar, canConvert, dirtyBit);
        setData(propertySet);
        col0Width = propertyColumnWidth;
    }

    /**
     * Empties the model one row at a time and drops the references to the set, dirty bit, toolbar,
     * buttons, panes and model. table is null afterwards, so no other method of this sheet may be
     * called after cleanup.
     */
    public void cleanup() {
        data = null;
        dirtyBit = null;
        if (toolBar != null) {
            toolBar.removeAll();
            toolBar = null;
        }
        if (table != null) {
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowCount = table.getRowCount();
            // rowCount is read once before the loop. Removing row 0 each time then shifts the next
            // row up until the model is empty.
            for (int i = 0; i < rowCount; i++)
                model.removeRow(0);
            table.removeAll();
            table = null;
        }
        cells = null;
        cutButton = null;
        copyButton = null;
        pasteButton = null;
        deleteButton = null;
        if (pane1 != null) {
            pane1.removeAll();
            pane1 = null;
        }
        if (pane2 != null) {
            pane2.removeAll();
            pane2 = null;
        }
        model = null;
    }

    /**
     * Replaces the header values of both columns. Any object the header renderer can show is
     * accepted.
     */
    public void changeColumn(
            Object column1,
            Object column2) {
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn column = columnModel.getColumn(0);
        column.setHeaderValue(column1);
        column = columnModel.getColumn(1);
        column.setHeaderValue(column2);
    }

    /**
     * The sizing block runs only once, guarded by tableSizeAdjusted, when the sheet first joins a
     * displayable hierarchy and its rows already exist. Example: a table height of 100 with a
     * visible toolbar of height 30 gives a preferred size of 250 by 170.
     */
    public void addNotify() {
        super.addNotify();
        if (!tableSizeAdjusted) {
            tableSizeAdjusted = true;
            if (col0Width > 0) {
                TableColumnModel colModel = table.getColumnModel();
                TableColumn column0 = colModel.getColumn(0);
                column0.setMinWidth(col0Width);
                column0.setMaxWidth(col0Width);
            }
            int tableHeight = JfcUtilities.getTableHeight(table);
            int toolbarHeight = hideToolbar ? 0 : JfcUtilities
                    .getToolbarHeight(toolBar);
            Dimension dim = new Dimension(250, tableHeight + toolbarHeight + 40); // 40
                                                                                  // extra
                                                                                  // for
                                                                                  // the
                                                                                  // scrollbar
            setPreferredSize(dim);
            table.sizeColumnsToFit(4);
            // Restores the checkbox from the sticky value, so a new sheet starts with the state
            // that was chosen last.
            if (forDpRef) {
                addToDp.setSelected(getAddToDpStickyValue());
            }
        }
    }

    boolean tableSizeAdjusted = false;

    /**
     * Removes any open editor, then, for editable sheets, writes every row's name and refreshed
     * value into data. Read-only sheets return data untouched. The result is the same object last
     * passed to setData.
     */
    public PropertySet getData() {
        if (table.isEditing())
            table.removeEditor();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int rowCount = table.getRowCount();
        if (isEditable && rowCount != 0) {
            for (int i = 0; i < rowCount; i++) {
                MaskedProperty property = getTableRowAt(i);
                data.addProperty(
                        property.getProperty(),
                        property.getValue());
            }
        }
        return data;
    }

    /**
     * Uses update true, so an editable sheet writes its current rows back into the old set before
     * switching to the new one.
     */
    public void setData(PropertySet data) {
        setData(data, true);
    }

    public void setData(
            PropertySet data,
            boolean update) {
        if (table.isEditing())
            table.removeEditor();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // With update and a previous set, each row is written back (editable sheets only) and then
        // removed. Reading row 0 each time works because every removal moves the next row up. With
        // update false the rows are only cleared; paste, delete, insert and convertPattern pass
        // false because they already changed the set, and writing the old rows back would undo
        // that.
        if (update && this.data != null) {
            int rowCount = table.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                if (isEditable) {
                    Object property = table.getValueAt(0, 0);
                    ValueObject valueObject = (ValueObject) table.getValueAt(0, 1);
                    Object value = valueObject != null ? valueObject.getObject() : null;
                    this.data.addProperty(property, value);
                }
                model.removeRow(0);
            }
        } else if (this.data != null) {
            int rowCount = table.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                model.removeRow(0);
            }
        }
        this.data = data;
        cells = null;
        if (data != null) {
            int count = data.getPropertyCount();
            // The array is sized from getPropertyCount, and the enumeration below fills it row by
            // row.
            cells = new Object[count][2];
            int index = 0;
            Enumeration enumeration = data.getProperties();
            while (enumeration.hasMoreElements()) {
                IProperty prop = (IProperty) enumeration.nextElement();
                cells[index][0] = prop.getProperty();
                Object value = prop.getValue();
                // A null value is stored as a null cell rather than a ValueObject. The renderer
                // then shows it by default rendering and the editor shows an empty label.
                if (value == null) {
                    cells[index][1] = null;
                } else {
                    cells[index][1] = new ValueObject(prop.getValue());
                }
                index++;
            }
            // sort property name in ascending
            for (int i = 0; i < count - 1; i++) {
                for (int j = i + 1; j < count; j++) {
                    if (JfcUtilities.gt(
                            cells[i][0],
                            cells[j][0])) {
                        Object[] temp = cells[i];
                        cells[i] = cells[j];
                        cells[j] = temp;
                    }
                }
            }

            objectArray[0] = null;
            for (int i = 0; i < count; i++) {
                model.addRow(cells[i]);
            }
        }
        // Refreshes which edit actions are enabled for the new contents.
        setEditEnabled();
    }

    final Class[] objectClassArray = { Object.class };

    Object[] objectArray = new Object[1];

    /**
     * This tells the listeners the editor has ended editing
     */
    public void editingStopped(
            ChangeEvent e) {
        if (table != null) {
            int row = table.getSelectedRow();
            if (row >= 0) {
                MaskedProperty prop = getTableRowAt(row);
                data.addProperty(
                        prop.getProperty(),
                        prop.getValue());
            }
        }
    }

    /**
     * This tells the listeners the editor has canceled editing
     */
    public void editingCanceled(
            ChangeEvent e) {
        editingStopped(e); // to update the property sheet
    }

    public class KeyHandler extends KeyAdapter {
        public void keyReleased(
                KeyEvent e) {

            // Enablement is refreshed after every key release, because selection keys may have
            // changed which actions apply.
            if (isEditable && !hideToolbar)
                setEditEnabled();
            // Ctrl+X, Ctrl+C and Ctrl+V run cut, copy and paste only on an enabled, editable sheet
            // whose toolbar is shown.
            if (isEnabled() && isEditable && !hideToolbar && isTypeAheadKey(e)) {
                String key = KeyEvent.getKeyText(e.getKeyCode());
                if (key.equals("X"))
                    cut();
                else if (key.equals("C"))
                    copy();
                else if (key.equals("V"))
                    paste();
            }
        }

        boolean isTypeAheadKey(
                KeyEvent e) {
            // The modifiers must equal Ctrl exactly, so Ctrl+Shift+C does not count.
            if (e.getModifiers() == InputEvent.CTRL_MASK)
                return true;
            return false;
        }
    }

    /**
     * Builds a MaskedProperty from a table row, using the value returned by updateObject. A null
     * cell gives a null value.
     */
    private MaskedProperty getTableRowAt(
            int row) {
        Object property = table.getValueAt(row, 0);
        ValueObject valueObject = (ValueObject) table.getValueAt(row, 1);
        Object value = null;
        if (valueObject != null) {
            value = valueObject.updateObject();
        }
        MaskedProperty prop = new MaskedProperty(
                property,
                value,
                true);
        return prop;
    }

    /**
     * Copies the selection to the paste buffer, then deletes those same rows.
     */
    public void cut() {
        copy();
        delete();
    }

    /**
     * Stores a MaskedProperty for each selected row in the shared paste buffer. With no selection,
     * the buffer is left as it was.
     */
    public void copy() {
        int rowcount = table.getSelectedRowCount();
        if (rowcount == 0)
            return;
        int[] rows = table.getSelectedRows();
        MaskedProperty[] props = new MaskedProperty[rowcount];
        for (int i = 0; i < rowcount; i++) {
            props[i] = getTableRowAt(rows[i]);
        }
        IPasteBuffer buffer = UiUtil.getPasteBuffer();
        buffer.set(props);
        table.requestFocus();
    }

    /** Paste the properties from the paste buffer into the sheet */
    public void paste() {
        IPasteBuffer buffer = UiUtil.getPasteBuffer();
        if (isPasteBufferEmpty())
            return;
        // Every buffered element is cast to MaskedProperty, even though isPasteBufferEmpty checks
        // only the first.
        Object[] temp = buffer.get();
        for (int i = 0; i < temp.length; i++) {
            MaskedProperty prop = (MaskedProperty) temp[i];
            data.addProperty(
                    prop.getProperty(),
                    prop.getValue());
        }
        dirtyBit.makeDirty();
        // Rebuilds with update false so the old rows do not overwrite the pasted values.
        setData(
                data,
                false);
        table.requestFocus();
    }

    public void delete() {
        int rowcount = table.getSelectedRowCount();
        if (rowcount == 0)
            return;
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rowcount; i++) {
            // Rows are deleted from the set by property name, and then the table is rebuilt from
            // the set.
            Object property = table.getValueAt(
                    rows[i],
                    0);
            data.deleteProperty(property);
        }
        dirtyBit.makeDirty();
        setData(
                data,
                false);
        table.requestFocus();
    }

    public void insert() {
        // Picks the new row's value. An EnumerationType initial value gives a fresh
        // EnumerationType at index 0 with the same literals. Any other non-null initial value
        // leaves insertValue null. Otherwise a new instance of the first row's value class is
        // created, with "" when that fails (for example, Integer has no no-argument constructor)
        // and also when the table is empty.
        Object insertValue = null;
        if (columnInitialValue != null) {
            if (columnInitialValue instanceof EnumerationType)
                insertValue = new EnumerationType(
                        0,
                        ((EnumerationType) columnInitialValue)
                                .getEnumerationLiterals());
        } else if (table.getRowCount() != 0) {
            ValueObject first = (ValueObject) table.getValueAt(0, 1);
            Object value = first != null ? first.getObject() : null;
            if (value == null)
                value = "";
            Class cl = value.getClass();
            try {
                insertValue = cl.newInstance();
            } catch (Throwable e) {
                insertValue = "";
            }
        } else {
            insertValue = "";
        }
        int selectedRow = table.getSelectedRow();
        // The new property's name is selectedRow + 1, so with no selection it is Integer 0.
        MaskedProperty prop = new MaskedProperty(
                new Integer(selectedRow + 1),
                insertValue,
                false);
        // With a selection, the new value is placed at selectedRow and the later values shift down
        // one place. All count + 1 values are then re-added under Integer keys 0 to count.
        // Example: with values a, b, c and selectedRow 1, the result is a, new, b, c under keys 0
        // to 3.
        if (selectedRow >= 0) {
            int count = data.getPropertyCount();
            Object obj[] = new Object[count + 1];
            int i = 0, j = 0;
            while (i < count + 1) {
                if (i == selectedRow) {
                    obj[i] = insertValue;
                    obj[i + 1] = data.getProperty(i).getValue();
                    i++;
                } else
                    obj[i] = data.getProperty(j).getValue();
                i++;
                j++;
            }
            for (int i1 = 0; i1 < count + 1; i1++) {
                data.addProperty(
                        new Integer(i1),
                        obj[i1]);
            }
        } else
            data.addProperty(
                    prop.getProperty(),
                    prop.getValue());
        dirtyBit.makeDirty();
        setData(
                data,
                false);
        table.requestFocus();
    }

    public void addTableMouseListener() {
        // The listener gets the sheet's flags and the sheet itself as its parent panel.
        table.addMouseListener(new ThisRightMouseListener(
                isEditable,
                hideToolbar,
                canConvert,
                dirtyBit,
                this));
    }

    /**
     * Opens the dialog of the selected row's ValueObject, titled with the property name. With no
     * selection, or when the ValueObject returns no dialog, nothing is shown.
     */
    public void open() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        ValueObject valueObject = (ValueObject) table.getValueAt(
                row,
                1);

        Object property = table.getValueAt(
                row,
                0);
        RegisteredDialog openDisplay = valueObject
                .getDialog(
                        property.toString(),
                        getFrame(),
                        getParentDialog(),
                        isEditable,
                        dirtyBit,
                        this);
        if (openDisplay != null)
            openDisplay.setVisible(true);
    }

    class ThisRightMouseListener extends RightMouseListener {
        DirtyBit dirtyBit;

        public ThisRightMouseListener(
                boolean isEditable,
                boolean hideToolbar,
                boolean canConvert,
                DirtyBit dirtyBit,
                DataPanel parentPanel) {
            super(
                    isEditable,
                    false,
                    false,
                    canConvert,
                    canConvert,
                    !hideToolbar,
                    true,
                    false,
                    parentPanel);
            this.dirtyBit = dirtyBit;
            createTablePopupMenu();
        }

        /**
         * Override mouseRightClick to set up enablement of popup menu items
         * based on the ValueObject for the selected row.
         */
        protected void mouseRightClick(
                MouseEvent event) {
            // A right click first selects exactly the row under the pointer, then enables the menu
            // items to suit that row's value.
            JTable table = (JTable) event.getSource();
            int row = table.rowAtPoint(event.getPoint());
            table.clearSelection();
            table.addRowSelectionInterval(
                    row,
                    row);
            Object value = table.getValueAt(
                    row,
                    1);
            super.setPopupMenuItemEnabled(value);
        }

        /**
         * Returns the value-column cell, which is a ValueObject or null.
         */
        public Object getValueObject(
                int row) {
            Object value = PropertySheet.this.table.getValueAt(
                    row,
                    1);
            return value;
        }

        public void convertPattern(
                int action) {
            // getData first commits the table values into the set. The selected row index is then
            // used as the position in the set, and the converted value is stored back before a
            // rebuild without write-back.
            int row = PropertySheet.this.table.getSelectedRow();
            if (row >= 0) {
                PropertySet data = PropertySheet.this.getData();
                IProperty property = data.getProperty(row);
                Object value = property.getValue();
                value = super.convertPattern(
                        action,
                        value);
                dirtyBit.makeDirty();
                property.setValue(value);
                PropertySheet.this.setData(
                        data,
                        false);
            }
        }
    }

    protected boolean hasSelection() {
        if (table.getSelectedRow() >= 0) {
            return true;
        }
        return false;
    }

    /**
     * The buffer counts as empty when it is null, has no elements, or its first element is not a
     * MaskedProperty, so paste ignores content copied from other kinds of views.
     */
    protected boolean isPasteBufferEmpty() {
        IPasteBuffer buffer = UiUtil.getPasteBuffer();
        Object[] elements = buffer.get();
        if (elements == null || elements.length == 0) {
            return true;
        }
        if (!(elements[0] instanceof MaskedProperty))
            return true;
        return false;
    }

    /**
     * Always false when the sheet was built without the checkbox.
     */
    public boolean getAddToDp() {
        if (forDpRef)
            return addToDp.isSelected();
        else
            return false;
    }

    /**
     * Used by insert to choose a new row's value. It must be set before insert is called to have
     * any effect.
     */
    private Object columnInitialValue;

    public void setColumnInitialValue(
            Object initialValue) {
        columnInitialValue = initialValue;
    }

}
