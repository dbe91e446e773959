package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.IPasteBuffer;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.vp.ITestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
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
 * 
 *
 *  sheet used for editing masked list data
 */

public class MaskedObjectSheet
        extends ToolbarPanel
        implements CellEditorListener 
        
{
    // Debugging
    private static final FtDebug debug = new FtDebug("ui");   // INTERNAL
    /**
     * Data model.
     */
    private TestDataElementList data = null;
    /**
     * DirtyBit object to notify user if the sheet has been edited.
     */
    private DirtyBit dirtyBit;

    /**
     * The JTable.
     */
    private JTable table = null;

    /**
     * The cells consist of a checkbox and a string description of the value.
     */
    private Object[][] cells = null;

    /**
     * A no-op setBorder means no border is ever applied to the scroll pane, including one set by
     * the look and feel.
     */
    private JScrollPane scrollPane = new JScrollPane() {
        public void setBorder(Border b) {}
    };

    private MouseListener mouseListener = new MouseListener();

    /**
     * Constructor
     * @param editEnabled <code>true</code> if this panel should allow editing of data
     * @param dBit <code>DirtyBit</code> object used to mark the data as "dirty" when changed.
     */
    public MaskedObjectSheet(boolean editEnabled, DirtyBit dBit)
    {
        super(editEnabled);
        dirtyBit = dBit;

        table = new JTable();
        scrollPane.setViewportView(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane, BorderLayout.CENTER);

        DefaultTableModel model = new DefaultTableModel () {
            public boolean isCellEditable(int rowIndex, int columnIndex) { return isEditable;} ;
        };
        table.setModel(model);
        model.addColumn("==");
        model.addColumn(Message.fmt("vp.ui.maskedobjectsheet.list"));
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        // Swing's setCellSelectionEnabled(true) sets both row and column selection on, so
        // isColumnSelected(1) in saveTableRowAt reflects the clicked column.
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        JTableHeader tableheader = table.getTableHeader();
        tableheader.setReorderingAllowed(false);
        table.setIntercellSpacing(new Dimension());

        // set renderer for header
        DefaultTableCellRenderer tableRenderer = (DefaultTableCellRenderer)tableheader.getDefaultRenderer();
        tableRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        tableRenderer.setVerticalAlignment(SwingConstants.BOTTOM);

    	// Set up renderer for masked value
    	TableColumnModel colModel = table.getColumnModel();
        TableColumn column0 = colModel.getColumn(0);
        column0.setCellRenderer(new DefaultTableCellRenderer()
        {
        	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    		{
        		if (column == 0) 
        		{
        			JCheckBox val = (JCheckBox)value;
        			val.setEnabled(isEditable);
	    			return val;
        		}
        		else
	    			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		}
        }
        );
        
        column0.setCellEditor(new DefaultCellEditor(new JCheckBox())
        {
            private Component current = null;

            public Component getTableCellEditorComponent(JTable tab, Object value, boolean isSelected, int row, int column)
            {                
            	// Merely starting an edit marks the sheet dirty, even if the value is left
            	// unchanged.
            	dirtyBit.makeDirty();
                // The editor hands back the cell's own checkbox, so a click toggles the object
                // held in the model and in cells directly. getCellEditorValue returns that same
                // instance, so the write-back changes nothing else.
                current = (JCheckBox)value; 
                return current;
            }
            
            // Value used to start editing on mouse click.
            public int getClickCountToStart() 
            {
            	// Start editing immediately on click
            	return 0;
            }
            
            // Returns the checkbox being edited
            public Object getCellEditorValue()
            {
            	return current;
            }
        }
        );    
        column0.getCellEditor().addCellEditorListener(this);    
    
     // Set up renderer for value
    
        TableColumn column1 = colModel.getColumn(1);
        column1.setCellRenderer(new DefaultTableCellRenderer()
        {
        	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    		{
        		if (value instanceof ValueObject)
        		{
        			Icon icon = ((ValueObject)value).getIcon();
        			setIcon(icon);	
        			String tooltip = ((ValueObject)value).getToolTipText();
        			setToolTipText(tooltip);
        		}

	    		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		}
        	
        	public void setValue(Object value)
        	{
        		// When a cell is edited, the DefaultTableCellRenderer is used to render the new value
        		if (value instanceof ValueObject)
        		{
        			ValueObject val = (ValueObject)value;

	    			// The ValueObject must be updated when used this way
        			val.updateObject(); 
        			setText(val.getDescription());
        		}
        		else	               		
        			super.setValue(value);
        	}
        }	  
        );
        
        // The cell editor shows the value's display component (datapool reference or dialog display).
        column1.setCellEditor(new TableComboBoxCellEditor(new JComboBox())
        {
            private ValueObject current = null;

            // The value comes from cells[row][1], not from the value argument. This relies on
            // cells and the table rows staying in the same order, which setData keeps by
            // rebuilding both together.
            public Component getTableCellEditorComponent(JTable tab, Object value, boolean isSelected, int row, int column)
            {                
            	dirtyBit.makeDirty();
                current = null; 
                
                // Column 1 
            	if (column == 1) 
            	{                 	
	            	current = (ValueObject)cells[row][1];  

	            	if (current.getObject() instanceof DatapoolReference)
	            	{
	            		String[] dpColumns = getDatapoolColumns();
	            		Component display = current.getDpRefDisplay(current.toString(), getFrame(), getParentDialog(), isEditable, dirtyBit, dpColumns);
	            		// When no datapool display is available, the code falls through to the
	            		// ordinary dialog display below.
	            		if (display != null)
	            		{
	            			setEditorComponent((JComponent)display);
	            			return display;
	            		}
	            	} 

	            	Component display = current.getDialogDisplay("Test Data Element", getFrame(), getParentDialog(), isEditable, dirtyBit);
            		setEditorComponent((JComponent)display);	
	                return display;
            	}
                return super.getTableCellEditorComponent(tab, value, isSelected, row, column);
            }

            public int getClickCountToStart() 
            {
            	// Start editing immediately on click
            	return 0;
            }
            
            // Editor Model value is needed to retrieve modified value of TestDataElement
            public Object getCellEditorValue()
            {
            	// current stays null unless editing began in column 1, and null is then returned.
            	if (current != null)
            	{
            		if (current.getObject() instanceof DatapoolReference)
            			current.updateObject(getDatapool());
            		else
            			current.updateObject();
            	}
            	
            	return current;
            }
        }
        );    
        column1.getCellEditor().addCellEditorListener(this);    
        
        rml = new ThisRightMouseListener(isEditable, dBit, this);
		table.addMouseListener(rml);

		// Create keyListener that makes use of Cut/Paste(etc.) enabled scheme
		table.addKeyListener(new KeyListener());                                                           
    }

    /**
     * Constructor
     * @param dList The data list (model) for this sheet
     * @param editEnabled <code>true</code> if this panel should allow editing of data
     * @param dBit <code>DirtyBit</code> object used to mark the data as "dirty" when changed.
     * @see TestDataElementList
     */    
    public MaskedObjectSheet(TestDataElementList dList, boolean editEnabled, DirtyBit dBit)
    {
        this(editEnabled, dBit);
        setData(dList);
    }    

    public void addNotify(){
        super.addNotify();
       // addNotify can run again when the panel is re-added, and the flag limits the sizing to the
       // first time.
       if (!tableSizeAdjusted) {
            tableSizeAdjusted = true;
        // Determine code used to set size of column 
        	TableColumnModel colModel = table.getColumnModel();
            TableColumn column0 = colModel.getColumn(0);
            // The checkbox column has a fixed width of 20 pixels, leaving the rest to the value
            // column.
            column0.setMinWidth(20);
            column0.setMaxWidth(20);        	
        	 	      
            int tableHeight;	
    	    tableHeight = JfcUtilities.getTableHeight(table);
           	
            // The preferred width is 250 pixels. The height is taken from the table's rows.
            Dimension dim = new Dimension(250, tableHeight);
            setPreferredSize(dim); 
            table.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
            JMenuItem insert = super.getInsertMenuItem();
            if (insert != null)
        		insert.setEnabled(isEditable);
        }
    }

    boolean tableSizeAdjusted = false;

    /*
     * This method should be called before the dialog to which this sheet is attached is closed
     * ie. at the end of the ok action handler.
     * Note that the table maintains its own list of ValueObjects so it's not necessary
     * to check whether the value in this object has been modified before calling
     * ValueObject.updateObject().
     */
    public void saveData()
    {
    	// removeEditor drops the editor without firing editingStopped. The rows are then read
    	// straight from the cell objects, which both editors modify in place.
    	if (table.isEditing()) 
    		table.removeEditor();

        if (data != null)
        {
            int rowCount = table.getRowCount();
            
            for (int i = 0; i < rowCount; i++)
            {
            	// The data list is written back only when the sheet is editable, so a read-only
            	// sheet never alters data.
            	if (isEditable)
            		saveTableRowAt(i);
            }
            return;
        }
    }

    /**
     * Returns the test data element list
     * @return TestDataElementList The current list in table.
     */    
    public TestDataElementList getData() { saveData(); return data;}
    
    /**
     * Sets the data model for this panel.
     * If the given model is null, the sheet is cleared out
     * @param dList Data model for this sheet
     * @see TestDataElementList
     */
    public void setData(TestDataElementList dList) {setData(dList, true);}
    
    public void setData(TestDataElementList dList, boolean saveCurrent)
    {
    	if (table != null)
            table.removeEditor();

         // The old rows are saved into the current data only when a new non-null list is given.
         // Passing null clears the sheet without saving.
         if (saveCurrent && dList != null)
        	 saveData();
        
    	// Remove the elements of the model (note that we don't just create a new table
        // because the view doesn't know about it).
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        // The row count is captured before removal, and row 0 is removed each time because the
        // remaining rows shift up.
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++)
        	model.removeRow(0);

        // Set new datamodel and fill table with data
        data = dList;
        cells = null;
        
        if (data != null)
        {
            // Note we could have used a default cell renderer and editor to render the booleans
            // instead of creating special types of objects
        	int length = data.getLength();
        	cells = new Object[length][2];
        	for (int index = 0; index < length; index++)
        	{
        		ITestDataElement element = data.getElement(index);    
        		
        		// A checked box means the element is not masked. The same inversion is applied
        		// wherever column 0 is read back.
        		JCheckBox cb = new JCheckBox("", !(element.getMasked()));
        		cb.setAlignmentY(JCheckBox.CENTER_ALIGNMENT); 
        		cb.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
        		cells[index][0] = cb;
        		cells[index][1] = new ValueObject(element.getElement());
        	}
        	
            // The model copies the row array but keeps the same JCheckBox and ValueObject
            // instances, so cells and the model share them.
            for (int i = 0; i < length; i++)
                model.addRow(cells[i]);
        }

        setEditEnabled();
    }

    /**
     * Called as a result of the AbstractCellEditor. This routine performs an update on the 
     * data model.
     * @param e The <code>ChangeEvent</code> event argument.
     */
    public void editingStopped(ChangeEvent e)
    {
    	if (table != null)
    	{
    		// Fetch row number and update data model
    		int row = table.getSelectedRow();
    		if (row >= 0)
            	saveTableRowAt(row);

            dirtyBit.makeDirty();
    	}
    }

    /**
     * Called as a result of the AbstractCellEditor. Handled the same way as a stopped edit.
     * @param e The <code>ChangeEvent</code> event argument.
     */
    public void editingCanceled(ChangeEvent e)
    {
        // A cancelled edit is saved too, because the checkbox was already changed in place.
        editingStopped(e);
    }

    /**
     * Creates a new test data element from the contents of the given JTable row.
     ** @param row The row number of the JTable (table row) to read
     * @return a new element holding the row's value and masked state
     */
	private ITestDataElement getTableRowAt(int row)
    {
		boolean masked = false;
		// Column 0 holds either a JCheckBox or a Boolean. In both forms "selected" means unmasked.
		Object obj = table.getValueAt(row, 0);
		// When table creates it's own new cells it is not a JCheckBox
		if (obj instanceof Boolean)
			masked = !(Boolean)obj;
		else
		{
			JCheckBox temp = (JCheckBox)obj; 
			masked = !temp.isSelected();
		}

    	// Get the updated value from the table. Note that table maintains the
        // ValueObject for value column (column 1). Get the actual value object
        // so that it can be forced to update it.
		Object value = ((ValueObject)table.getValueAt(row, 1)).updateObject();

		// Create a temporary TestDataElement to return. This is used by caller to support
		// copy of an array element
        ITestDataElement element = new TestDataElement(value, masked);
        return element;		
    }

    /**
     * Updates the data object (TestDataElementList) in memory with the contents of the
     * JTable.
     ** @param row The row number of the JTable (table row) to be used to update the data model
     * (table list)
     */
    private void saveTableRowAt(int row)
    {
    	// The table row index is used directly as the data index, so data must be non-null and in
    	// table order.
    	ITestDataElement element = (ITestDataElement)data.getElement(row); 
    	
		boolean masked = false;
		// When table creates it's own new cells it is not a JCheckBox
		Object obj = table.getValueAt(row, 0);
		if (obj instanceof Boolean)
			masked = !(Boolean)obj;
		else
		{
			JCheckBox temp = (JCheckBox)obj; 
			masked = !temp.isSelected();
		}
		element.setMasked(masked);

    	// Get the updated value from the table. 
        ValueObject valueObject = (ValueObject)table.getValueAt(row, 1);
		Object value = valueObject.getObject();

        // See if a row is selected and the target is actually a DatapoolReference 
        if (table.isRowSelected(row) && 
        	table.isColumnSelected(1) && (value instanceof DatapoolReference))
        	// Get the value of the current datapool 
        	value = valueObject.updateObject(getDatapool());
        else          	
        	value = valueObject.updateObject();

        // Now update the data model with the actual object
        element.setElement(value);
    }    
    
	public void markChecked(boolean check)
	{
		if (data != null)
        {
			// Stopping the editors first saves any pending checkbox state now, so the masks set
			// below are not overwritten afterwards.
			stopCheckboxEditing();

        	for (int i = 0; i < data.getLength(); i++)
        	{
	    		ITestDataElement element = ((ITestDataElement)data.getElement(i)); 
	    		element.setMasked(check ? false : true);
        	}
        	// told not to save current table values - this has been done
        	setData(data, false);  
        	dirtyBit.makeDirty();
        }
	}
    
    public void stopCheckboxEditing()
    {
    	// Stop any current editing going on in checkbox column
    	for (int i = 0; i < table.getRowCount(); i++)
    	{
    		DefaultCellEditor editor = (DefaultCellEditor)table.getCellEditor(i, 0);
    			// Each call fires editingStopped to this sheet even when nothing is being edited,
    			// saving the selected row and marking it dirty.
    			editor.stopCellEditing();
    	}
    }
    
    protected boolean hasSelection()
    {
        if (table.getSelectedRow() >= 0)
            return true;
        else
            return false;
    }

	public void setComponentFocus() 
	{
		table.requestFocus();
	}

	
    public void cut()
    {
        // The copy must run first, because the copied rows are read from the table before delete
        // removes them.
        copy();
        delete();
    }

    public void copy()
    {
        int rowcount = table.getSelectedRowCount();
        if (rowcount == 0)
            return;

        // Swing returns the selected rows in ascending order. Each copy is a new element built
        // from the table, not the list's own element.
        int[] rows = table.getSelectedRows();

        ITestDataElement[] elements = new ITestDataElement[rowcount];
        for (int i=0; i<rowcount; i++)
            elements[i] = getTableRowAt(rows[i]);

        IPasteBuffer buf = UiUtil.getPasteBuffer();
        buf.set(elements);
        table.requestFocus();
    }

    public void paste()
    {
        IPasteBuffer buf = UiUtil.getPasteBuffer();
        if (buf.get() == null)
            return;

        Object[] temp = buf.get();
        int selectedRow = table.getSelectedRow();
        
        for (int i=0; i<temp.length; i++)
        {
            ITestDataElement el = (ITestDataElement) temp[i];  
            // The pasted elements are inserted one after another from the selected row on. For
            // example, with row 2 selected and three elements pasted, they land at 2, 3 and 4, and
            // the old row 2 moves to 5. Without a selection they are appended.
            if (selectedRow >= 0)
                data.add(el, selectedRow + i);
            else
            	data.add(el);
       }
        
       dirtyBit.makeDirty();
       setData(data, false); // table already saved
       table.requestFocus();
    }

   public void delete()
    {
        int rowcount = table.getSelectedRowCount();
        if (rowcount == 0)
            return;

        int[] rows = table.getSelectedRows();

        for (int i=rowcount - 1; i>=0; i--)
        	// Remove selected rows from the last one so earlier indices stay valid
            data.remove(rows[i]); 

        dirtyBit.makeDirty();
        setData(data, false);
        table.requestFocus();
    }

    public void insert()
    {
        Object insertValue = null;
        ITestDataElement newElement = null;
        
        // create a dummy of the first value's type, or an empty string
        if (table.getRowCount() != 0)
        {
            Object value = ((ValueObject)table.getValueAt(0,1)).getObject(); 
            if (value == null)
                value = "";
            Class cl = value.getClass(); 
            try
            {
            	// The new row gets a fresh instance of the first row's value class. Any failure,
            	// such as a missing public no-argument constructor, falls back to an empty string.
            	insertValue = cl.newInstance();
            }
            catch (Throwable e)  // if the type can't be instantiated, use an empty string
            {
    			insertValue = "";
            }
    		newElement = new TestDataElement(insertValue, false);
        }
        else
        {
        	newElement = new TestDataElement("", false);
        }

        // insert new element into data model
        int selectedRow = table.getSelectedRow();
        // The new element goes before the selected row, or at the end when nothing is selected.
        if (selectedRow >= 0)
            data.add(newElement, selectedRow);
        else
        	data.add(newElement);

        dirtyBit.makeDirty();
        setData(data, false);
        table.requestFocus();
    }

    /**
     * Invokes an edit command on data that is selected in list or table.
     * The implementation invokes the stored dialog (if any) for the currently selected
     * data.
     */
    public void open()
    {
        int row = table.getSelectedRow();

        if (row < 0)
            return;

        ValueObject value = (ValueObject)table.getValueAt(row, 1);

        if (value == null)
            return;

        RegisteredDialog openDisplay = null;
        if (value.getObject() instanceof DatapoolReference)
        {
            openDisplay = value.getDpRefDialog("", getFrame(), getParentDialog(), isEditable, dirtyBit, this, getDatapoolColumns()); 
            if (isEditable)
            {
                // windowClosing fires only when the user closes the window, not on
                // setVisible(false) or dispose. Only that path re-reads the datapool.
                openDisplay.addWindowListener(new WindowAdapter()
                    {
                            public void windowClosing(WindowEvent e)
                            {
                                value.updateObject(getDatapool());
                            }
                    }
                );
            }
        }
        else
            openDisplay = value.getDialog("", getFrame(), getParentDialog(), isEditable, dirtyBit, this);
       	if (openDisplay != null)
            openDisplay.setVisible(true);
    }

    /**
     * Updates after the dialog has been closed.
     * Takes care of regenerating the data model(eg table list)
     */
    public void updateAfterDialogClosed()
    {
    	int row = table.getSelectedRow();
        if (row < 0)
            return;
        
        ValueObject valueObject = (ValueObject)table.getValueAt(row, 1);
        Object value = valueObject != null ? valueObject.getObject() : null;
        ITestDataElement element = ((ITestDataElement)data.getElement(row));
       	// The ValueObject's current object is copied into data, and the table's rows (with their
       	// masks) saved into it, before the table is rebuilt from data.
       	element.setElement(value);
    	
    	setData(data, true);
    }

    /**
     * Test used to determine whether the current datapool contains all masked values.
     * For consistency, if the datapool is empty the return value is <code>false</code>. 
     * @return <code>true</code> if all values in the current datapool are masked
     */
    
    public boolean isAllMasked()
    {
    	// An empty sheet counts as not all masked.
    	if (table.getRowCount() == 0)
    		return false;
    	
    	// Iterate through the rows until a non-masked value is found
        for (int i = 0; i < table.getRowCount(); i++)
        {
    		boolean masked = false;
    		Object obj = table.getValueAt(i, 0);
    		// When table creates it's own new cells it is not a JCheckBox
    		if (obj instanceof Boolean)
    			masked = !(Boolean)obj;
    		else
    		{
    			JCheckBox temp = (JCheckBox)obj; 
    			masked = !temp.isSelected();
    		}
    		
        	if (masked == false)
        		return false;
        }
        
        // Passed all tests, all values are masked
        return true;
    }

	
	private class KeyListener extends KeyAdapter
	{    	
		public void keyReleased(KeyEvent e)
		{
		    // Selection can change from the keyboard, so the edit actions are re-enabled after
		    // each key release.
		    setEditEnabled();
		}
	}
	class ThisRightMouseListener extends RightMouseListener 
	{
		DirtyBit dirtyBit;

		public ThisRightMouseListener(boolean editEnabled, DirtyBit dBit, DataPanel parent)
		{
		    super(editEnabled, true, true, true, parent);
		    dirtyBit = dBit;
		}
		public Object getValueObject(int row)
		{
		    Object value = table.getValueAt(row, 1);
		    return value;
		}
	    public void convertPattern(int action)
	    {
	        int row = table.getSelectedRow();
	        if (row >= 0)
	        {
	            // getData saves the table first, so the conversion works on the latest edits.
	            TestDataElementList data = getData();
	            ITestDataElement element = ((ITestDataElement)data.getElement(row));
	            Object value = element.getElement();
	            value = super.convertPattern(action, value);

                dirtyBit.makeDirty();
	            element.setElement(value);
	            setData(data, false); // Note: table was already saved by getData() so false
	        }
	    }
	}
	
	/**
	 * Displays a dialog which is used to specify a DatapoolColumn.
     */
    protected boolean dpRef()
    {
        if (!super.dpRef())
            return false;

        int row = table.getSelectedRow();
    	if (row < 0)
    		return false;

        ValueObject valueObject = (ValueObject)table.getValueAt(row, 1);
        if (valueObject == null)
            return false;
        
        // Create a new value so that we have a display that we can set the value of.
        Object originalValue = valueObject.getObject();
        
        // Note that we must update the value first, before getting the ITestDataElement. Otherwise
        // we could get changes to the table in the wrong order.
        getTableRowAt(row);

        // Get datapool columns
        String[] colNames = getDatapoolColumns();        
        
        // The new reference names the first datapool column, or an empty string when there are
        // none, and keeps the original value.
        final ValueObject newValue = new ValueObject(
        		new DatapoolReference(((colNames == null) || (colNames.length == 0)) ? "" : colNames[0], null, originalValue)); 
  
        RegisteredDialog dialog =
        	newValue.getDpRefDialog(valueObject.toString(), getFrame(), getParentDialog(), isEditable, dirtyBit, this, colNames);
        
		// The row is fixed when the dialog opens. If rows change while it is open, the write-back
		// still goes to this index.
		final int jRow = row;

        // Change the value only when the dialog is hidden.
        dialog.addComponentListener(new ComponentAdapter()
        										{
			// This runs on every hide, and it always replaces the element with the reference from
			// the dialog.
			public void componentHidden(ComponentEvent e)
			{           	
				// newValue should contain the new DpRef. Set the JTable value.
	        	 // Must update value of data at same time
	        ITestDataElement element = ((ITestDataElement)data.getElement(jRow));
	    	element.setElement(newValue.updateObject(getDatapool()));  
	    	
	    	setData(data, false); 
			}}
		  );
		
        dialog.setVisible(true);
        
        return true;
	}
}
