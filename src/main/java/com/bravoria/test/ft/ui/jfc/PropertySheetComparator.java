/*
 * Shows two property sets side by side in a three-column Swing table (property name, left value,
 * actual value) and colours rows whose values compare as different. setData builds a cells array
 * of ValueComparatorObject wrappers, and both the table model and the custom renderers read it by
 * row index. Edits to the left column go through a dialog-backed cell editor, and saveData writes
 * them back into data1. The jump and step methods walk rows with getNext and getPrev, which treat
 * any RegisteredConverters.doCompare result other than 100 as a difference, and record the chosen
 * row in selectedRow. After a difference dialog or a pattern conversion writes into data1, the
 * table is rebuilt with setData(..., false), so saveData is not run first.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UIColor;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.IProperty;
import com.bravoria.test.ft.vp.impl.Property;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Component used to show test data to users.
 */
public class PropertySheetComparator extends ComparatorToolbarPanel implements CellEditorListener {

    private static final FtDebug debug = new FtDebug("ui");

    /**
     * Left-hand set shown in column 1, and the only set that saveData, updateAfterDialogClosed and
     * convertPattern write into; when it is null, saving is skipped.
     */
    private PropertySet data1 = null;

    /**
     * Right-hand set shown in column 2; it is only read, to look up actual values and to add rows
     * for properties the left set gives no value.
     */
    private PropertySet data2 = null;

    /**
     * Marked dirty whenever the column 1 editor is opened and after a pattern conversion; it is
     * also handed to the value dialogs and the right-click listener.
     */
    private DirtyBit dirtyBit;

    JScrollPane scrollPane = new JScrollPane();

    private JTable table = null;

    /**
     * Row backing array built by setData: [i][0] is the property name, [i][1] a
     * ValueComparatorObject holding left and right ValueObjects, [i][2] that comparator's right
     * ValueObject. Renderers and the column 1 editor index it by table row, which matches because
     * rows are appended in the same order. It can be longer than the row count, leaving trailing
     * null entries.
     */
    private Object[][] cells = null;

    // The selected row is local to this component, table.getSelectedRow()
    // gets reset at various times, but this value is only set when
    // the user explicitly selects a row.
    // selectedRow is used for the jump/step operations.
    // Initialize the value such that the first step
    // forward will jump to the first position
    private int selectedRow = -1;

    /**
     * Constructor.
     */
    public PropertySheetComparator(boolean isEditable, DirtyBit dirtyBit,
                                   boolean isBaseline) {
        super(isEditable, isBaseline);
        // Sets the inherited flags again after the super call; isCellEditable, the renderers and
        // the editor read them through PropertySheetComparator.this.
        this.isEditable = isEditable;
        this.dirtyBit = dirtyBit;
        this.isBaseline = isBaseline;

        table = new JTable();
        scrollPane.setViewportView(table);
        scrollPane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane, BorderLayout.CENTER);

        // Only the name and left-value columns of an editable baseline can be edited; the
        // actual-value column and every cell of a non-baseline view stay read-only.
        DefaultTableModel model = new DefaultTableModel() {
            @Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
                if (PropertySheetComparator.this.isEditable && (columnIndex != 2)
                        && PropertySheetComparator.this.isBaseline) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        table.setModel(model);

        // The column headings should indicate different things depending
        // on whether a baseline or verification point is being viewed.
        model.addColumn(Message.fmt("vp.ui.propertysheet.property"));
        if (isBaseline) {
            model.addColumn(Message.fmt("vp.ui.baselinevalue"));
        } else {
            model.addColumn(Message.fmt("vp.ui.expectedvalue"));
        }
        model.addColumn(Message.fmt("vp.ui.actualvalue"));

        // Table adapts automatically when sized by the user.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // Column headers are left aligned at the bottom
        JTableHeader tableheader = table.getTableHeader();
        // Column order must stay fixed: the editor tests column == 1, and most methods read
        // getValueAt(row, 1) and getValueAt(row, 2) by view index.
        tableheader.setReorderingAllowed(false);
        // Zero spacing removes the gaps between cells.
        table.setIntercellSpacing(new Dimension());
        DefaultTableCellRenderer tableRenderer = (DefaultTableCellRenderer) tableheader
                .getDefaultRenderer();
        tableRenderer.setHorizontalAlignment(JLabel.LEFT);
        tableRenderer.setVerticalAlignment(JLabel.BOTTOM);

        // Expected and actual value columns highlight differences;
        // the expected value column is editable
        TableColumnModel colModel = table.getColumnModel();

        // Left-value renderer: paints the comparator's left description and switches to the
        // difference colour when the row's values differ and the row is not selected.
        TableColumn column1 = colModel.getColumn(1);
        column1.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
			public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                // The comparator is read from cells rather than from value, and a null entry
                // leaves the default rendering untouched.
                ValueComparatorObject comparator = (ValueComparatorObject) cells[row][1];
                if (comparator == null) {
                    return this;
                }
                ValueObject left = comparator.getLeftObject();
                ValueObject right = comparator.getRightObject();
                Object theLeftObject = (left != null ? left.getObject() : null);
                Object theRightObject =
                        (right != null ? right.getObject() : null);
                // If doCompare returns 100 the cell gets normal text colours; any other result
                // marks it as a difference unless the row is selected.
                int compare =
                        RegisteredConverters.doCompare(theLeftObject, theRightObject);
                if ((compare != 100)
                        && !isSelected) {
                    setForeground(UIColor.getColor("compDifference"));
                } else {

                    // In a baseline view a selected cell with focus uses the normal text colour
                    // and a selected cell without focus uses the highlight text colour;
                    // non-baseline views use highlight text for every selected cell.
                    if (PropertySheetComparator.this.isBaseline) {
                        if (!isSelected) {
                            setForeground(new Color(
                                    SystemColor.textText.getRGB()));
                        } else {
                            if (!hasFocus) {
                                setForeground(new Color(
                                        SystemColor.textHighlightText.getRGB()));
                            } else {
                                setForeground(new Color(
                                        SystemColor.textText.getRGB()));
                            }
                        }
                    } else {
                        if (!isSelected) {
                            setForeground(new Color(
                                    SystemColor.textText.getRGB()));
                        } else {
                            setForeground(new Color(
                                    SystemColor.textHighlightText.getRGB()));
                        }
                    }
                }
                return this;
            }

            @Override
			public void setValue(Object value) {
                // updateLeftObject and updateObject run before the description is read, so the
                // text reflects the comparator's current left value; any other value falls back to
                // plain string rendering.
                if (value instanceof ValueComparatorObject) {
                    ValueComparatorObject val = (ValueComparatorObject) value;
                    ValueObject object = val.updateLeftObject();
                    object.updateObject();
                    setText(object.getDescription());
                } else {
                    super.setValue(value);
                }
            }
        });

        // Editor for column 1: instead of a text field it returns the left ValueObject's own
        // dialog display, and it remembers the comparator so getCellEditorValue can hand the same
        // object back to the model.
        column1.setCellEditor(new DefaultCellEditor(new JTextField()) {
            private ValueComparatorObject current = null;

            @Override
			public Component getTableCellEditorComponent(JTable table,
                    Object value, boolean isSelected, int row, int column) {
                // Opening the editor counts as a change by itself, even if the user then edits
                // nothing.
                PropertySheetComparator.this.dirtyBit.makeDirty();
                // Cleared first so that a request for another column cannot leave a comparator
                // from a previous row.
                current = null;
                if (column == 1) {
                    current = (ValueComparatorObject) cells[row][1];
                    ValueObject obj = current.getLeftObject();
                    Component display =
                            obj.getDialogDisplay("Test Data Element",
                                    getFrame(), getParentDialog(),
                                    PropertySheetComparator.this.isEditable,
                                    PropertySheetComparator.this.dirtyBit);
                    return display;
                }
                return super.getTableCellEditorComponent(table, value,
                        isSelected, row, column);
            }

            // Click to edit
            @Override
			public int getClickCountToStart() {
                // With a count of 0, the click-count check in DefaultCellEditor passes for every
                // mouse event, so a single click opens the editor.
                return 0;
            }

            @Override
			public Object getCellEditorValue() {
                // Refreshes the comparator's left object through updateLeftObject and returns the
                // comparator itself, so the model keeps the same instance that cells[row][1]
                // refers to.
                current.updateLeftObject();
                return current;
            }
        });

        // Get notification when the cell editor changes
        column1.getCellEditor().addCellEditorListener(this);

        // Actual-value renderer with the same difference colouring; it expects cells[row][1] to
        // hold a comparator with non-null left and right objects, and setData always creates both.
        TableColumn column2 = colModel.getColumn(2);
        column2.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
			public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                ValueComparatorObject comparator = (ValueComparatorObject) cells[row][1];
                int compare =
                        RegisteredConverters.doCompare(comparator.getLeftObject()
                                .getObject(), comparator.getRightObject()
                                .getObject());
                if ((compare != 100)
                        && !isSelected) {
                    setForeground(UIColor.getColor("compDifference"));
                } else {
                    // Here selected cells use the highlight text colour whatever the focus, unlike
                    // column 1 in a baseline view.
                    if (!isSelected) {
                        setForeground(new Color(
                                SystemColor.textText.getRGB()));
                    } else {
                        setForeground(new Color(
                                SystemColor.textHighlightText.getRGB()));
                    }
                }
                return this;
            }

            @Override
			public void setValue(Object value) {
                // Column 2 holds the right ValueObject itself, so its description is shown
                // directly.
                if (value instanceof ValueObject) {
                    ValueObject val = (ValueObject) value;
                    val.getObject();
                    setText(val.getDescription());
                } else {
                    super.setValue(value);
                }
            }
        });

        // Right-click support; the listener reads and rewrites values through this panel's table
        // and data.
        table.addMouseListener(new ThisRightMouseListener(isEditable, isBaseline, dirtyBit, this));

        // Add a selection listener
        ListSelectionModel listModel = table.getSelectionModel();
        // Keeps selectedRow in step with rows the user picks.
        listModel.addListSelectionListener(new TableSelectionListener());
    }

    /**
     * Constructor.
     * 
     * @param data1
     *            PropertySet
     * @param data2
     *            PropertySet
     */
    public PropertySheetComparator(PropertySet data1, PropertySet data2,
                                   boolean isEditable, DirtyBit dirtyBit, boolean isBaseline) {
        // Builds the empty table first, then fills it; on this first call saveData finds data1
        // still null and returns at once.
        this(isEditable, dirtyBit, isBaseline);
        setData(data1, data2);
    }

    @Override
	public void addNotify() {
        super.addNotify();
        // The flag lets the sizing run only on the first addNotify, so later calls leave column
        // widths and preferred size alone.
        if (!tableSizeAdjusted) { // this has to be in addNotify...
            tableSizeAdjusted = true;
            TableColumnModel colModel = table.getColumnModel();
            TableColumn column0 = colModel.getColumn(0);

			// Fixed width for the property name column
            column0.setMinWidth(50);
			column0.setMaxWidth(50);

			// Preferred size is 250 wide and as tall as JfcUtilities.getTableHeight reports for
			// the table; the columns are then refitted to the available width.
			int tableHeight = JfcUtilities.getTableHeight(table);
            Dimension dim = new Dimension(250, tableHeight);
            setPreferredSize(dim);
            table.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
    }

    /**
     * Set once by addNotify.
     */
    boolean tableSizeAdjusted = false;

    /**
     * Ensures all data is saved to the original PropertySet objects.
     */
    public void saveData() {
        // Any open editor is removed before the rows are read.
        if (table.isEditing()) {
            table.removeEditor();
        }
        // Nothing is written when there is no left set or the panel is read-only.
        if ((data1 == null) || !isEditable) {
            return;
        }
        int rowCount = table.getRowCount();
        // Every row is written into data1 as its name plus its current left value, so a property
        // shown only because of data2 is added to data1 too, with a null value unless it was
        // edited.
        for (int i = 0; i < rowCount; i++) {
            Property property = getTableRowAt(i);
            data1.addProperty(property.getProperty(), property.getValue());
        }
    }

    /**
     * @return A copy of the current data present in the scorecard component.
     */
    public PropertySet getLeftData() {
        // Returns the same data1 reference this panel holds, after saveData has written the table
        // rows into it.
        saveData();
        return data1;
    }

    /**
     * Sets the data of the table.
     * 
     * @param data1
     *            PropertySet
     * @param data2
     *            PropertySet
     */
    public void setData(PropertySet data1, PropertySet data2) {
        setData(data1, data2, true);
    }

    /**
     * Sets the data of the table.
     * 
     * @param data1
     *            PropertySet
     * @param data2
     *            PropertySet
     */
    public void setData(PropertySet data1, PropertySet data2, boolean update) {
        // A false update skips saveData; updateAfterDialogClosed and convertPattern pass false
        // after writing into data1 themselves.
        if (update) {
            saveData();
        }

        // Clear table
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Removing index 0 rowCount times empties the model, because each removal shifts the
        // remaining rows up.
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            model.removeRow(0);
        }

        // save references to the data
        {
            this.data1 = data1;
            this.data2 = data2;
            // cells stays null if both sets are null, which leaves the table empty.
            cells = null;
        }

        if ((data1 != null) || (data2 != null)) {
            int count1 = (data1 != null ? data1.getPropertyCount() : 0);
            int count2 = (data2 != null ? data2.getPropertyCount() : 0);
            // Room for every property of both sets
            int count = count1 + count2;
            // The array size is an upper bound, because a property found in both sets takes only
            // one row. Example: data1 {a, b} and data2 {b, c} give a length of 4 but rows a, b, c,
            // so entry 3 stays null.
            cells = new Object[count][3];
            int index = 0;
            Enumeration properties1 =
                    (data1 != null ? data1.getProperties() : null);
            Enumeration properties2 =
                    (data2 != null ? data2.getProperties() : null);
            // First pass: one row per data1 property, paired with data2's value for the same name,
            // or null when data2 lacks it.
            if (properties1 != null) {
                while (properties1.hasMoreElements()) {
                    IProperty prop1 = (IProperty) properties1.nextElement();
                    cells[index][0] = prop1.getProperty();
                    Object left = prop1.getValue();
                    IProperty prop2 = (data2 == null ? null : data2.getProperty(prop1
                            .getProperty()));
                    Object right = null;
                    if (prop2 != null) {
                        right = prop2.getValue();
                    }
                    cells[index][1] = new ValueComparatorObject("",
                            new ValueObject(left), new ValueObject(right));
                    // Column 2 shares the right ValueObject with the comparator, so both columns
                    // see the same object.
                    cells[index][2] =
                            ((ValueComparatorObject) cells[index][1])
                                    .getRightObject();
                    // addRow copies the array's references into the model, so the model and cells
                    // point at the same objects.
                    model.addRow(cells[index]);
                    index++;
                }
            }
            // Second pass adds only data2 properties whose left value is null, whether absent from
            // data1 or present there with a null value; their left ValueObject wraps null.
            if (properties2 != null) {
                while (properties2.hasMoreElements()) {
                    IProperty prop2 = (IProperty) properties2.nextElement();
                    Object right = prop2.getValue();
                    IProperty prop1 = (data1 == null ? null : data1.getProperty(prop2
                            .getProperty()));
                    Object left = null;
                    if (prop1 != null) {
                        left = prop1.getValue();
                    }
                    if (left == null) {
                        cells[index][0] = prop2.getProperty();
                        cells[index][1] = new ValueComparatorObject("",
                                new ValueObject(left), new ValueObject(right));
                        cells[index][2] =
                                ((ValueComparatorObject) cells[index][1])
                                        .getRightObject();
                        model.addRow(cells[index]);
                        index++;
                    }

                }
            }
        }
        // The rebuilt rows make the old position meaningless, so the next stepForward jumps to the
        // first difference again.
        selectedRow = -1;
        super.setDifferenceEnabled();
    }

    // CellEditorListener method
    public void editingStopped(ChangeEvent e) {
        if (table == null) {
            return;
        }
        // Only rows below data1's property count are handled; the first pass puts data1 rows
        // first, so rows at or past that count come from the second pass.
        int row = table.getSelectedRow();
		if ((row < 0) || (data1 == null) || (row >= data1.getPropertyCount())) {
            return;
        }
        // Called only for its side effect: getTableRowAt runs updateObject on the row's left
        // ValueObject, and the returned Property is discarded.
        getTableRowAt(row);
    }

    // CellEditorListener method
    public void editingCanceled(ChangeEvent e) {
        // A cancelled edit is handled like a stopped one, so the left object is refreshed either
        // way.
        editingStopped(e);
    }

    /**
     * Builds a new Property from the name in column 0 and the value updateObject returns for the
     * left ValueObject in column 1; it does not change data1.
     */
    private Property getTableRowAt(int row) {
        Object property = table.getValueAt(row, 0);
        // The left column contains and updates the object.

        Object value =
                ((ValueComparatorObject) table.getValueAt(row, 1))
                        .getLeftObject().updateObject();
        Property prop = new Property(property, value);
        return prop;
    }

    @Override
	public void jumpToFirst() {
        // Starting from -1 makes getNext scan from row 0; a -1 result, meaning no differing row,
        // leaves the selection unchanged.
        int next = getNext(-1);
        setSelection(next);
    }

    @Override
	public void jumpToLast() {
        // Starting at the row count makes getPrev scan from the last row down.
        int prev = getPrev(table.getRowCount());
        setSelection(prev);
    }

    @Override
	public void stepBackward() {
        // If no row has been chosen yet, stepping backward does nothing.
        if (selectedRow >= 0) {
            int prev = getPrev(selectedRow);
            setSelection(prev);
        }
    }

    @Override
	public void stepForward() {
        if (selectedRow >= 0) {
            int next = getNext(selectedRow);
            setSelection(next);
        } else {
            // If no row is selected, the next step forward
            // will be to jump to the first.
            jumpToFirst();
        }
    }

    /**
     * Helper to step forward.
     */
    public int getNext(int selectedRow) {
        // The parameter shadows the selectedRow field. Rows after the given index are scanned, and
        // the first whose refreshed left value and right value give a doCompare result other than
        // 100 is returned, or -1 if there is none. Example: five rows with differences at 1 and 3,
        // called with 1, checks 2, then 3, and returns 3.
        int rowCount = table.getRowCount();
        for (int i = selectedRow + 1; i < rowCount; i++) {
            Property prop = getTableRowAt(i);
            ValueObject right = (ValueObject) table.getValueAt(i, 2);
            Object rightObject = (right != null ? right.getObject() : null);
            int compare =
                    RegisteredConverters.doCompare(prop.getValue(), rightObject);
            if (compare != 100) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Helper to step backward.
     */
    public int getPrev(int selectedRow) {
        table.getRowCount();
        // Mirror of getNext that scans downward from the row before the given index; with -1 or 0
        // the loop does not run and -1 is returned.
        for (int i = selectedRow - 1; i >= 0; i--) {
            Property prop = getTableRowAt(i);
            ValueObject right = (ValueObject) table.getValueAt(i, 2);
            Object rightObject = (right != null ? right.getObject() : null);
            int compare =
                    RegisteredConverters.doCompare(prop.getValue(), rightObject);
            if (compare != 100) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A negative row from getNext or getPrev is ignored, so reaching either end keeps the current
     * selection.
     */
    private void setSelection(int row) {
        if (row < 0) {
            return;
        }
        selectedRow = row;
        // Selecting the row also fires TableSelectionListener, which sets selectedRow again and
        // calls setDifferenceEnabled.
        table.setRowSelectionInterval(row, row);
        // Scrolls the row's first cell into view.
        Rectangle rect = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(rect);
    }

    /**
     * Returns the left ValueObject wrapper, not its wrapped value; updateAfterDialogClosed casts
     * it back to ValueObject.
     */
    public Object getValueObject(int row) {
        ValueComparatorObject comparator =
                (ValueComparatorObject) table.getValueAt(row, 1);
        Object value = comparator.getLeftObject();
        return value;
    }

    /**
     * @see ComparatorPanel#getRightObject
     */
    @Override
	public Object getRightObject(int row) {
        ValueComparatorObject comparator =
                (ValueComparatorObject) table.getValueAt(row, 1);
        // Unlike getValueObject, this unwraps the right ValueObject to its raw value.
        Object value = comparator.getRightObject().getObject();
        return value;
    }

    /**
     * Show the difference dialog whenever the user clicks on an item in this
     * component.
     */
    @Override
	public void open() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // Opens the comparator's difference dialog, passing this panel along; nothing opens when
        // no row is selected or the row has no comparator.
        ValueComparatorObject comparator =
                (ValueComparatorObject) table.getValueAt(row, 1);
        if (comparator == null) {
            return;
        }
        RegisteredDialog openDisplay =
                comparator.getDifferenceDialog("", getFrame(), getParentDialog(),
                        isEditable,
                        this, dirtyBit, isBaseline);
        if (openDisplay != null) {
            openDisplay.setVisible(true);
        }
    }

    // Writes the value of the selected row back to the baseline data
    // and refreshes the table.
    @Override
	public void updateAfterDialogClosed() {
        // Only an editable baseline with a left set takes values back from the dialog.
        if (!isEditable || !isBaseline || data1 == null) {
            return;
        }

        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }

        // The dialog's result is read from the left ValueObject, stored in a Property built from
        // the row, and added to data1.
        ValueObject valueObject = (ValueObject) getValueObject(row);
        Object value = (valueObject != null ? valueObject.getObject() : null);
        IProperty property = getTableRowAt(row);
        property.setValue(value);
        // The table is then rebuilt without saveData, which also resets selectedRow to -1.
        data1.addProperty(property);
        // refresh with data from the cells
        setData(data1, data2, false);
    }

    /**
     * @see ComparatorPanel#hasSelectedFirst
     */
    @Override
	protected boolean hasSelectedFirst() {
        // True when a differing row exists and it is not already selected, so a jump to the first
        // one would move the selection.
        int first = getNext(-1);
        if ((first != -1) && (first != selectedRow)) {
            return true;
        }
        return false;
    }

    /**
     * @see ComparatorPanel#hasSelectedLast
     */
    @Override
	protected boolean hasSelectedLast() {
        // True when a differing row exists and it is not already selected, so a jump to the last
        // one would move the selection.
        int last = getPrev(table.getRowCount());
        if ((last != -1) && (last != selectedRow)) {
            return true;
        }
        return false;
    }

    /**
     * @see ComparatorPanel#hasSelectedPrev
     */
    @Override
	protected boolean hasSelectedPrev() {
        // With selectedRow at -1, getPrev returns -1, so this stays false until a row is chosen.
        int prev = getPrev(selectedRow);
        if (prev != -1) {
            return true;
        }
        return false;
    }

    /**
     * @see ComparatorPanel#hasSelectedNext
     */
    @Override
	protected boolean hasSelectedNext() {
        // With selectedRow at -1 the scan starts at row 0, so this is true whenever any row
        // differs.
        int next = getNext(selectedRow);
        if (next != -1) {
            return true;
        }
        return false;
    }

    /**
     * Class which listens to selections within the table.
     */
    class TableSelectionListener implements ListSelectionListener {
        /**
         * @param e
         *            event
         */
        public void valueChanged(ListSelectionEvent e) {
            // A negative row, seen when the selection is cleared, is ignored, so selectedRow keeps
            // the last row picked.
            int row = table.getSelectedRow();
            if (row < 0) {
                return;
            }
            selectedRow = row;
            setDifferenceEnabled();
        }
    }

    /**
     * Right-click handler for this panel's table; it reads left and right values by row and
     * rewrites a row's left value through a pattern conversion.
     */
    class ThisRightMouseListener extends RightMouseListenerComparator {
        DirtyBit dirtyBit;

        public ThisRightMouseListener(boolean isEditable, boolean isBaseline,
                                      DirtyBit dirtyBit, DataPanel parentPanel) {
            super(isEditable, isBaseline, parentPanel);
            this.dirtyBit = dirtyBit;
        }

        /**
         * @see RightMouseListenerComparator#getValueObject
         */
        @Override
		protected Object getValueObject(int row) {
            // Returns the left ValueObject wrapper, the same value the panel's getValueObject
            // gives.
            ValueComparatorObject comparator =
                    (ValueComparatorObject) table.getValueAt(row, 1);
            Object value = comparator.getLeftObject();
            return value;
        }

        /**
         * @see RightMouseListenerComparator#getRightObject
         */
        @Override
		protected Object getRightObject(int row) {
            ValueComparatorObject comparator =
                    (ValueComparatorObject) table.getValueAt(row, 1);
            Object value = comparator.getRightObject().getObject();
            return value;
        }

        /**
         * @see RightMouseListenerComparator#convertPattern
         */
        @Override
		public void convertPattern(int action) {
            // getLeftData first writes every row into data1 and returns it. The row's current left
            // value is then converted, the panel is marked dirty, the converted value is stored in
            // data1 when it exists, and the table is rebuilt without another save.
            int row = table.getSelectedRow();
            if (row >= 0) {
                PropertySet data = getLeftData();
                Property property = getTableRowAt(row);
                Object value = property.getValue();
                value = super.convertPattern(action, value);
                dirtyBit.makeDirty();
                property.setValue(value);
                if (data != null) {
                    data.addProperty(property);
                }
                setData(data, data2, false);
            }
        }
    }
}
