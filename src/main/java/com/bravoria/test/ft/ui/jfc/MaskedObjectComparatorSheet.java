/*
 * Shows two lists of test data elements side by side in a three-column table: a check column, the
 * left (baseline or expected) value and the right (actual) value. setData builds the shared cells
 * array and the table rows from the two lists, and the cell renderers read cells by row index to
 * colour every checked row whose values compare below 100 as a difference. Edits flow back into
 * the left list through editingStopped, saveData and getTableRowAt, which rebuild an element from
 * a table row. The navigation methods step through the unmasked rows that differ. The toolbar,
 * dialog and context-menu actions change the left list and then call setData again to redraw.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UIColor;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.vp.ITestDataElement;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MaskedObjectComparatorSheet extends ComparatorToolbarPanel implements CellEditorListener {

  private static final FtDebug debug = new FtDebug("ui");
		
  private TestDataElementList data1 = null; // left
  private TestDataElementList data2 = null; // right
		
  private DirtyBit dirtyBit;
  
  /**
   * The scroll pane's setBorder does nothing, so any border that layout code or a look and feel
   * tries to set is dropped.
   */
  private JScrollPane scrollPane = new JScrollPane() {
    // borders are ignored
    public void setBorder(Border b) {} 
  };
  private JTable table = null;
  /**
   * One Object[3] per table row: {JCheckBox, ValueComparatorObject, right ValueObject}. The
   * renderers index it by row instead of using the value they are passed, so it must be rebuilt
   * whenever the model's rows change.
   */
  private Object[][] cells = null;
  /**
   * Index of the row that navigation steps from; -1 means none. The selection listener and
   * setSelection set it, and setData resets it.
   */
  private int selectedRow = -1; 


  public MaskedObjectComparatorSheet(boolean isEditable, DirtyBit dirtyBit, boolean isBaseline) {
    super(isEditable, isBaseline);
    
    this.isEditable = isEditable;
    this.dirtyBit = dirtyBit;
    this.isBaseline = isBaseline;
    table = new JTable();
    scrollPane.setViewportView(table);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    add(scrollPane, "Center");

    DefaultTableModel model = new DefaultTableModel() {
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only an editable baseline sheet accepts edits, and the actual-value column never does;
        // this one check gates both editors below.
        if ( ! MaskedObjectComparatorSheet.this.isEditable || columnIndex == 2 || ! MaskedObjectComparatorSheet.this.isBaseline ) {
          return false;
        } else {
          return true;
        }
      }
    };

    table.setModel(model);
    // Column 0 holds the check flag: checked means the row is compared, unchecked means it is
    // masked.
    model.addColumn("==");

    if(isBaseline){
      model.addColumn(Message.fmt("vp.ui.baselinevalue"));
    } else {
      model.addColumn(Message.fmt("vp.ui.expectedvalue"));
    }
    model.addColumn(Message.fmt("vp.ui.actualvalue"));
    table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    JTableHeader tableheader = table.getTableHeader();
    tableheader.setReorderingAllowed(false);
    // A zero Dimension removes the gaps between cells.
    table.setIntercellSpacing(new Dimension());
    DefaultTableCellRenderer tableRenderer = (DefaultTableCellRenderer)tableheader.getDefaultRenderer();
    tableRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    tableRenderer.setVerticalAlignment(SwingConstants.BOTTOM);

    TableColumnModel colModel = table.getColumnModel();

    TableColumn column0 = colModel.getColumn(0);
    column0.setCellRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
        if ( column == 0 ) {
          // The JCheckBox stored for the row is itself the rendered component, so it shows its own
          // live selection state.
          return (Component)cells[row][0];
        }
        else {
          return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
      }
    });
    column0.setCellEditor(new DefaultCellEditor(new JCheckBox()) {
	 private Component current = null;
    	
      public Component getTableCellEditorComponent(JTable table, Object value,
						 boolean isSelected,
						 int row, int column) {

	  // The sheet is marked dirty as soon as an editor is requested, whether or not the value then
	  // changes.
	  MaskedObjectComparatorSheet.this.dirtyBit.makeDirty();
	
	  // The model value is the row's JCheckBox. It is returned as the editor and handed back by
	  // getCellEditorValue, so a click toggles the very object kept in the model and in cells.
	  current = (JCheckBox)value;
		if (column == 0){
        return current;
      }
      else {
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
    }
    
	public int getClickCountToStart() {
	  // DefaultCellEditor starts editing when a mouse event's click count is at least this value,
	  // so 0 lets any mouse event start it.
	  return 0;
	}
    
	public Object getCellEditorValue(){ return current; }
    
    });

    column0.getCellEditor().addCellEditorListener(this);

    TableColumn column1 = colModel.getColumn(1);
    column1.setCellRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reads the comparator from cells rather than from value; a null comparator leaves only
        // what the superclass call rendered.
        ValueComparatorObject comparator = (ValueComparatorObject)cells[row][1];
        if (comparator == null){
          return this;
        }
        ValueObject left = comparator.getLeftObject();
        ValueObject right = comparator.getRightObject();
        Object theLeftObject = left != null ? left.getObject() : null;
        Object theRightObject = right != null ? right.getObject() : null;
        if (left != null) {
          left.getDescription();
        }

        boolean checked = ((JCheckBox) cells[row][0]).isSelected();
        boolean equal = false;
        // A masked (unchecked) row always counts as equal. A checked row is equal only when
        // doCompare returns exactly 100, so a result of 99 is drawn as a difference.
        if(!checked) {
          equal = true;// masked means identical
        } else {
          int compare = RegisteredConverters.doCompare(theLeftObject, theRightObject);
          if ( compare == 100 ) {
            equal = true;
          }
        }

        // The superclass call above already ran setValue, which set the class name as tooltip; for
        // a non-null left value the icon and the value's own tooltip text replace it here.
        if(left != null){
          Icon icon = left.getIcon();
          setIcon(icon);
          String tooltip = left.getToolTipText();
          setToolTipText(tooltip);
        }

        // The difference colour shows only while the row is not selected, so selection
        // highlighting stays readable.
        if(!equal && (! isSelected)){
          setForeground(UIColor.getColor("compDifference"));
        } else {
          if(MaskedObjectComparatorSheet.this.isBaseline){
            if ( ! isSelected ) {
              setForeground(new Color(SystemColor.textText.getRGB()));
            }
            else {
              // On a baseline sheet a focused selected cell keeps normal text colour, because it
              // is about to open an editor; elsewhere a selected cell uses highlight text.
              if ( ! hasFocus )
                setForeground(new Color(SystemColor.textHighlightText.getRGB()));
              else
                setForeground(new Color(SystemColor.textText.getRGB()));
            }
          } else {
            if ( ! isSelected ) {
              setForeground(new Color(SystemColor.textText.getRGB()));
            }
            else {
              setForeground(new Color(SystemColor.textHighlightText.getRGB()));
            }
          }
        }
        return this;
      }

	// Refreshes the left value before showing it: updateLeftObject, then updateObject. The
	// description becomes the text and the class name the tooltip.
	public void setValue(Object value){
	  if ( value instanceof ValueComparatorObject) {
	    ValueComparatorObject val = (ValueComparatorObject)value;
	    ValueObject o = val.updateLeftObject();
	    o.updateObject();
	    setText(o.getDescription());
	    setToolTipText(o.getClassName());
	  } else {
	    super.setValue(value);
	  }
	}
    });

    column1.setCellEditor(new TableComboBoxCellEditor(new JComboBox()) {
	 private ValueComparatorObject current = null;
    	
      public Component getTableCellEditorComponent(JTable table, Object value,
						 boolean isSelected,
						 int row, int column) {
        MaskedObjectComparatorSheet.this.dirtyBit.makeDirty();
	// Reset first so getCellEditorValue returns null unless a column-1 comparator was taken for
	// this edit.
	current = null;
	if (column == 1){
	  ValueObject obj;
	  current = (ValueComparatorObject)cells[row][1];
	  obj = current.getLeftObject();
        // A datapool reference gets the datapool editor built from the current column names. If
        // that yields no component, control falls through to the general dialog editor below.
        if ( obj.getObject() instanceof DatapoolReference ) {
          Component display;
          String[] dpColumns = getDatapoolColumns();
          display = obj.getDpRefDisplay( current.toString(), getFrame(), getParentDialog(), MaskedObjectComparatorSheet.this.isEditable, MaskedObjectComparatorSheet.this.dirtyBit, dpColumns );
          setEditorComponent( (JComponent)display );
          if ( display != null ) {
            return display;
          }
        }

        {
		Component display;
		display = obj.getDialogDisplay("Test Data Element", getFrame(), getParentDialog(), MaskedObjectComparatorSheet.this.isEditable, MaskedObjectComparatorSheet.this.dirtyBit);
		setEditorComponent((JComponent)display);
		return display;
	  }
	} else {
	  return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
      }
    
    public int getClickCountToStart() {
	return 0;
    }
    
    // Hands back the same comparator after refreshing its left value; a datapool reference is
    // resolved against the current datapool instead of refreshed on its own.
    public Object getCellEditorValue(){
	if (current != null){
	  ValueObject valueObject = current.getLeftObject();
          if (valueObject == null) return current;
	  // get updated object
          if (valueObject.getObject() instanceof DatapoolReference) {
            valueObject.updateObject( getDatapool() );
          }
          else {
	    valueObject.updateObject();
          }
	}
	return current;
    }
    
    });

    // Both column editors report to this sheet, so every stopped or cancelled edit ends in
    // editingStopped, which writes the row back to data1.
    column1.getCellEditor().addCellEditorListener(this);

    TableColumn column2 = colModel.getColumn(2);
    column2.setCellRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // As in column 1, the comparator and check state come from cells by row, and masked rows
        // count as equal.
        ValueComparatorObject comparator = (ValueComparatorObject)cells[row][1];
        boolean checked = ((JCheckBox) cells[row][0]).isSelected();
        boolean equal = false;
        if(!checked) {
          equal = true;// masked means identical
        } else {
          int compare = RegisteredConverters.doCompare(comparator.getLeftObject().getObject(), comparator.getRightObject().getObject());
          if ( compare == 100 ) {
            equal = true;
          }
        }
        if(!equal && (! isSelected)){
          setForeground(UIColor.getColor("compDifference"));
        } else {
          if ( ! isSelected ) {
            setForeground(new Color(SystemColor.textText.getRGB()));
          }
          else {
            setForeground(new Color(SystemColor.textHighlightText.getRGB()));
          }
        }
        return this;
      }

	// The value here is the right ValueObject stored in cells[row][2], shown by its description
	// with its class name as tooltip.
	public void setValue(Object value){
	  if ( value instanceof ValueObject ) {
	    ValueObject val = (ValueObject)value;
	    setText(val.getDescription());
	    setToolTipText(val.getClassName());	
	  } else {
	    super.setValue(value);
	  }
	}

    });
	//
	// add mouse and table selection listeners
	//
	table.addMouseListener(new ThisRightMouseListener(isEditable, isBaseline, dirtyBit, this));
	// The selection listener keeps selectedRow in step with clicks so the navigation buttons
	// follow the user.
	ListSelectionModel listModel = table.getSelectionModel();
	listModel.addListSelectionListener(new TableSelectionListener());
  }

  /**
   * The lists are only stored here; the table stays empty until addNotify first fills it.
   */
  public MaskedObjectComparatorSheet(TestDataElementList data1, TestDataElementList data2, boolean isEditable, DirtyBit dirtyBit, boolean isBaseline) {
    this(isEditable, dirtyBit, isBaseline);
	this.data1 = data1;
	this.data2 = data2;
  }

  /**
   * Sizing and the first fill run only once, on the first addNotify, even if the panel is removed
   * and added again.
   */
  public void addNotify(){
    super.addNotify();
    if(!tableSizeAdjusted){
      tableSizeAdjusted = true;
      TableColumnModel colModel = table.getColumnModel();

      TableColumn column0 = colModel.getColumn(0);
      // Equal minimum and maximum fix the check column at 20 pixels, so resizing only moves the
      // two value columns.
      column0.setMinWidth(20);
      column0.setMaxWidth(20);
      int tableHeight = JfcUtilities.getTableHeight(table);
      Dimension dim = new Dimension(250,tableHeight);
      setPreferredSize(dim);
      table.sizeColumnsToFit(4);
      // The check and uncheck menu items apply only to an editable baseline; otherwise they keep
      // the superclass's state.
      if(isBaseline && isEditable){
	JMenuItem check = super.getCheckMenuItem();
	JMenuItem uncheck = super.getUncheckMenuItem();
	if(check != null){
	  check.setEnabled(true);
	}
	if(uncheck != null){	
	  uncheck.setEnabled(true);
	}
      }
      // update is false because the table has no rows yet, so saveData would have nothing to copy
      // back.
      setData(data1, data2, false);
    }
  }

    /**
     * Guards the one-time work in addNotify.
     */
    boolean tableSizeAdjusted = false;
	
	/**
	 * Copies check state and left values from the table into data1. It relies on rows 0 to
	 * data1.getLength()-1 holding data1's elements in order, which setData keeps in both modes
	 * because right-only rows are always added last.
	 */
	public void saveData() {
	  if(table.isEditing()) {
	    // removeEditor drops the editor component; check changes already live in the shared
	    // JCheckBox, so they are still read below.
	    table.removeEditor();
	  }

    if ( data1 == null || ! isEditable ) {
      return;
    }
	  int rowCount = table.getRowCount();
	  for (int i = 0; i < Math.min(rowCount, data1.getLength()); i++) {
	    ITestDataElement element = data1.getElement(i);
      ITestDataElement newElement = getTableRowAt(i);
    	element.setMasked(newElement.getMasked());
      element.setElement(newElement.getElement());
	  }		
	}
    /**
     * Flushes the table first so callers see the user's latest edits.
     */
    public TestDataElementList getLeftData(){
      saveData();
	  return data1;
    }

	/**
	 * Pairing by position is used only when the enclosing window is a
	 * VerificationPointComparatorWindow whose metadata sheet's left test data is an ordered
	 * TestDataList; every other case falls back to matching by value.
	 */
	private boolean isOrdered(){
      boolean ordered = false;
	  JFrame frame = getFrame();
	  if(frame != null && frame instanceof VerificationPointComparatorWindow) {
        MetadataComparatorSheet metaSheet = ((VerificationPointComparatorWindow)frame).getMetaComparatorSheet();
		TestData left = metaSheet.getLeftTestData();
		  // The cast through Object lets the instanceof check compile between these declared
		  // types.
		  if((Object)left instanceof TestDataList){
			ordered = ((TestDataList)(Object)left).getOrdered();
		  }
	  }
	  return ordered;
	}

    /**
     * The two-argument form saves pending table edits into the old lists before replacing them.
     */
    public void setData(TestDataElementList data1, TestDataElementList data2) {
      setData(data1, data2, true);
    }

    public void setData(TestDataElementList data1, TestDataElementList data2, boolean update) {
		// stop current editing first
		if(table != null) {
		  // Any open editor is removed first so it cannot write into rows that are about to be
		  // deleted.
		  table.removeEditor();
		}

      if (update) {
        saveData();
      }

    DefaultTableModel model = (DefaultTableModel) table.getModel();
    int rowCount = table.getRowCount();
	for (int i = 0; i < rowCount; i++) {
	  // Always removes row 0, rowCount times, because the indexes shift down after each removal.
	  model.removeRow(0);
      }

    // Read before the fields change; it depends only on the window's metadata sheet.
    boolean ordered = isOrdered();

	this.data1 = data1;
	this.data2 = data2;

	cells  = null;
	if (data1 != null || data2 != null) {
	    int length1 = data1 != null ? data1.getLength() : 0;
	    int length2 = data2 != null ? data2.getLength() : 0;
	    // Unordered matching: each left element takes the first unused right element that
	    // doCompare rates 100. With left [A, B] and right [B, C], the rows become (A, none), (B,
	    // B), then the right-only row (none, C).
	    if( ! ordered ){
		Vector cellsVec = new Vector();
		boolean used[] = new boolean[length2];

		for (int i = 0; i < length2; i++) {
			used[i] = false;
		}
		for (int lIndex = 0; lIndex < length1; lIndex++) {
		    ITestDataElement element1 = data1.getElement(lIndex);
		    // The checkbox starts checked when the element is not masked.
		    JCheckBox cb = new JCheckBox("", !element1.getMasked());
			cb.setAlignmentY(.5f);
			cb.setAlignmentX(.5f);
		    Object [] cell = new Object[3];
			cell[0] = cb;
		    // matching rows:
		    Object left = element1.getElement();
		    Object right = null;
		    for (int rIndex = 0; rIndex < length2; rIndex++) {
				if(!used[rIndex]){
					ITestDataElement element2 = data2.getElement(rIndex);
					// Whole elements are compared here, not just their values, and a right element
					// is used at most once.
					if (RegisteredConverters.doCompare(element1, element2) == 100) {
						used[rIndex] = true;
						right = element2.getElement();
					    break;
					}
				}
		    }
		  cell[1] = new ValueComparatorObject("", new ValueObject(left), new ValueObject(right));
		  // Column 2 holds the comparator's right object, so both value columns describe one
		  // comparator.
		  cell[2] = ((ValueComparatorObject)cell[1]).getRightObject();
			cellsVec.add(cell);
		}
		// add non-matching rows:
		for(int rIndex = 0; rIndex < length2; rIndex++){
			if(!used[rIndex]){
			ITestDataElement element2 = data2.getElement(rIndex);
			Object[] cell = new Object[3];
			// Right-only rows get a disabled, unchecked box, so getTableRowAt reads them as masked
			// and the renderers draw them as equal.
			JCheckBox cb = new JCheckBox("", false);
			cb.setEnabled(false);
			cell[0] = cb;
			Object left = null;
			Object right = element2.getElement();
			cell[1] = new ValueComparatorObject("", new ValueObject(left), new ValueObject(right));
			cell[2] = ((ValueComparatorObject)cell[1]).getRightObject();
			cellsVec.add(cell);
			}
		}
      // populate cells:
		cells = new Object[cellsVec.size()][3];
		for(int index = 0; index < cellsVec.size(); index++){
		  cells[index] = (Object[])cellsVec.elementAt(index);
		  model.addRow(cells[index]);
		}
	    }else{ // ordered
            // create tabular data:
            int length = (length1 > length2) ? length1 : length2;
            cells = new Object[length][3];

		// populate cells:
		Enumeration enum1 = data1 != null ? data1.getElements().elements() : null;
		Enumeration enum2 = data2 != null ? data2.getElements().elements() : null;
		int index = 0;
		while (enum1 != null && enum1.hasMoreElements()) {
		    ITestDataElement element1 = (ITestDataElement) enum1.nextElement();
		    ITestDataElement element2 = null;
			if (enum2 != null && enum2.hasMoreElements()) {
				element2 = (ITestDataElement) enum2.nextElement();
		    }
			JCheckBox cb = new JCheckBox("", !element1.getMasked());
			cb.setAlignmentY(.5f);
			cb.setAlignmentX(.5f);
		    Object left = element1.getElement();
		    Object right = element2 != null ? element2.getElement() : null;
			cells[index][0] = cb;
			cells[index][1] = new ValueComparatorObject("", new ValueObject(left), new ValueObject(right));
			cells[index][2] = ((ValueComparatorObject)cells[index][1]).getRightObject();
			model.addRow(cells[index]);
			index++;
		}
		while (enum2 != null && enum2.hasMoreElements()) {
			ITestDataElement element2 = (ITestDataElement) enum2.nextElement();
			// In ordered mode, right-only rows get a disabled but checked box, so they read as
			// unmasked and take part in difference navigation.
			JCheckBox cb = new JCheckBox("", true);
			cb.setEnabled(false);
			Object left = null;
			Object right = element2.getElement();
			cells[index][0] = cb;
			cells[index][1] = new ValueComparatorObject("", new ValueObject(left), new ValueObject(right));
			cells[index][2] = ((ValueComparatorObject)cells[index][1]).getRightObject();
			model.addRow(cells[index]);
			index++;
	    	}
	    } // END ordered
        }
	// Row indexes no longer refer to the old rows, so the navigation start is cleared before the
	// toolbar state is refreshed.
	selectedRow = -1;
	super.setDifferenceEnabled();
    }
    
    /**
     * Writes the selected row back to data1; right-only rows (index at or past data1's length)
     * have no left element and are skipped.
     */
    public void editingStopped(ChangeEvent e) {
	  // save data of the selected row as editing stops
      if(table != null) {
      	int row = table.getSelectedRow();
        if (data1 == null || row < 0 || row >= data1.getLength()) {
          return;
        }
	    ITestDataElement element = data1.getElement(row);
        ITestDataElement newElement = getTableRowAt(row);
	    element.setMasked(newElement.getMasked());
        element.setElement(newElement.getElement());
      }
    }

    /**
     * A cancel is saved like a stop, since the checkbox toggle has already changed the shared
     * JCheckBox.
     */
    public void editingCanceled(ChangeEvent e) {
      editingStopped(e);
    }

    /**
     * Builds a new element from a table row: masked is the inverse of the check state, whether
     * column 0 holds a Boolean or a JCheckBox. The value is refreshed through its ValueObject.
     */
    private ITestDataElement getTableRowAt(int row) {
          TestDataElement element = new TestDataElement();
          boolean masked = false;
          // check for checked
          Object obj = table.getValueAt(row, 0);
          if(obj instanceof Boolean){
            masked = !(Boolean)obj;
          } else {
            JCheckBox temp = (JCheckBox)obj;
            masked = !temp.isSelected();
          }
          element.setMasked(masked);

          // get value
          ValueObject valueObject = ((ValueComparatorObject)table.getValueAt(row, 1)).getLeftObject();
          Object value = valueObject.getObject();
          // A datapool reference is resolved against the current datapool only when its row and
          // the left column are both selected; every other value uses the plain refresh.
          if ( table.isRowSelected(row) && table.isColumnSelected(1) && value != null && value instanceof DatapoolReference) {
            value = valueObject.updateObject( getDatapool() );
          }
          else {
            value = valueObject.updateObject();
          }
          element.setElement(value);
          return element;
    }

    /**
     * Starting from -1 makes getNext scan from row 0.
     */
    public void jumpToFirst() {
      int next = getNext(-1);
      setSelection(next);
    }

    /**
     * Starting from rowCount makes getPrev scan from the last row.
     */
    public void jumpToLast() {
      int prev = getPrev(table.getRowCount());
      setSelection(prev);
    }

    public void stepBackward() {
      // With no current row there is nothing to step back from, so nothing happens.
      if (selectedRow >= 0) {
        int prev = getPrev(selectedRow);

        setSelection(prev);
      }
    }

    public void stepForward() {
      if (selectedRow >= 0) {
        int next = getNext(selectedRow);

        setSelection(next);
      }
      else {
        jumpToFirst();
      }
    }

	/**
	 * Returns the first row after the given one that is unmasked and whose left and right values
	 * compare below 100, or -1. From -1, with rows [masked difference, equal, difference], it
	 * returns 2. Each scanned row goes through getTableRowAt, so its left value is refreshed too.
	 */
	public int getNext(int selectedRow){
		int rowCount = table.getRowCount();
		for (int i = selectedRow + 1; i < rowCount; i++) {
          ITestDataElement element = getTableRowAt(i);
		 if(!element.getMasked()) {
          ValueObject right = (ValueObject)table.getValueAt(i, 2);
          Object rightObject = (right != null) ? right.getObject() : null;
			// compare left with right:
			int compare = RegisteredConverters.doCompare(element.getElement(), rightObject);
			if(compare != 100){
				return i;
			}
		  }
		}
		return -1;
	}
/**
 * Mirror of getNext: scans rows before the given index, downward.
 */
public int getPrev(int selectedRow){
	int rowCount = table.getRowCount();
	for (int i = selectedRow - 1; i >= 0; i-- ) {
	  ITestDataElement element = getTableRowAt(i);
	  if(!element.getMasked()) {
      ValueObject right = (ValueObject)table.getValueAt(i, 2);
      Object rightObject = (right != null) ? right.getObject() : null;
	// compare left with right:
	    int compare = RegisteredConverters.doCompare(element.getElement(), rightObject);
	    if(compare != 100){
	      return i;
	    }
      }
	}
	return -1;
}

  private void setSelection(final int row) {
	    // A -1 from getNext or getPrev leaves the current selection as it is.
	    if (row < 0) {
		    return;
	    }
	selectedRow = row;
		table.setRowSelectionInterval(row, row);
		// Scrolls the selected row into view.
		Rectangle rect = table.getCellRect(row, 0, true);
	table.scrollRectToVisible(rect);
}
  /**
   * Sets the masked flag on every left element, then rebuilds. update is false because saveData
   * would copy the old checkbox states back and undo the new flags.
   */
  public void markChecked(final boolean check) {
    if (data1 != null) {
      stopCheckboxEditing();
      for (int i = 0; i < data1.getLength(); i++) {
        ITestDataElement element = data1.getElement(i);
        element.setMasked(!check);
		  }
      setData(data1, data2, false);
      // set dirty
      dirtyBit.makeDirty();
    }
  }

  public void stopCheckboxEditing(){
    // also sets values from checkbox:
    for(int i = 0; i < table.getRowCount(); i++){
      // Each row returns column 0's single editor, and stopping it lets this sheet's
      // editingStopped save the selected row before the flags are overwritten.
      DefaultCellEditor editor = (DefaultCellEditor)table.getCellEditor(i,0);
      editor.stopCellEditing();
    }
  }

  /**
   * Returns the actual value held by the row's comparator.
   */
  public Object getRightObject( int row ) {

    ValueComparatorObject comparator = (ValueComparatorObject)table.getValueAt( row, 1 );
    Object value = comparator.getRightObject().getObject();
    return value;
  }



  /**
   * For the selected row, a datapool reference opens the datapool dialog, editable only on an
   * editable baseline, and is re-resolved from the datapool when the window closes. Any other
   * value opens the comparator's difference dialog.
   */
  public void open() {

    int row = table.getSelectedRow();
    if ( row < 0 ) {
      return;
    }

    ValueComparatorObject comparator = (ValueComparatorObject)table.getValueAt( row, 1 );
    if (comparator == null) { return; }

    ValueObject left = comparator.getLeftObject();
    RegisteredDialog openDisplay = null;
    if ( left != null && left.getObject() instanceof DatapoolReference ) {
      Object property = comparator.getProperty();
      openDisplay = left.getDpRefDialog( property.toString(), getFrame(), getParentDialog(), isEditable && isBaseline, dirtyBit, this, getDatapoolColumns() );

      if ( isEditable && isBaseline ) {
        openDisplay.addWindowListener( new WindowAdapter() {
          public void windowClosing( WindowEvent event ) {
            left.updateObject( getDatapool() );
          }
          } );
      }
    }
    else {
      openDisplay = comparator.getDifferenceDialog("", getFrame(), getParentDialog(), isEditable, this, dirtyBit, isBaseline );
    }

    if ( openDisplay != null ) {
      openDisplay.setVisible( true );
    }

  }

  /**
   * After a dialog closes on an editable baseline, copies the selected row's left value into
   * data1, if that row has a left element, and rebuilds without saving so the table cannot
   * overwrite it.
   */
  public void updateAfterDialogClosed() {

    if ( isEditable && isBaseline ) {

      int row = table.getSelectedRow();
      if ( row < 0 )
        return;

      // update left value:
      ValueObject valueObject = (ValueObject)getValueObject( row );
      Object value = valueObject != null ? valueObject.getObject() : null;
      if ( data1 != null && row < data1.getLength() ) {
        ITestDataElement element = data1.getElement( row );
        element.setElement( value );
      }

      setData( data1, data2, false );
    }
  }

  /**
   * Returns the row's left ValueObject, typed as Object.
   */
  protected Object getValueObject( int row ) {
    ValueComparatorObject comparator = (ValueComparatorObject)table.getValueAt( row, 1 );
    Object value = comparator.getLeftObject();
    return value;
  }

  /**
   * True when a first difference exists and it is not already the current row; hasSelectedLast
   * does the same from the end.
   */
  protected boolean hasSelectedFirst() {
    int first = getNext(-1);
    if ( first != -1 && first != selectedRow ) {
      return true;
    }
    return false;
  }

  protected boolean hasSelectedLast() {
    int last = getPrev(table.getRowCount());
    if ( last != -1 && last != selectedRow ) {
      return true;
    }
    return false;
  }

  /**
   * With no current row, getPrev(-1) finds nothing, so "previous" is unavailable; hasSelectedNext
   * from -1 scans the whole table instead.
   */
  protected boolean hasSelectedPrev() {
    int prev = getPrev(selectedRow);
    if ( prev != -1 ) {
      return true;
    }
    return false;
  }

  protected boolean hasSelectedNext() {
    int next = getNext(selectedRow);
    if ( next != -1 ) {
      return true;
    }
    return false;
  }

  class TableSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      int row = table.getSelectedRow();
      // A cleared selection keeps the last selectedRow, so navigation resumes from it.
      if ( row < 0 ) return;
        selectedRow = row;
      setDifferenceEnabled();
    }
  }

  /**
   * Copies the right value of the selected row into the left list. A right-only row appends a new
   * unmasked element to the end of data1, a missing right value removes the left element, and
   * otherwise the left value is replaced through its ValueObject.
   */
  public void update() {

    int row = table.getSelectedRow();
    if ( row < 0 )
      return;

    ValueObject leftValueObject  = (ValueObject)getValueObject( row );
    Object right = getRightObject( row );

    ITestDataElement element = row < data1.getLength() ? data1.getElement( row ) : null;
    if ( element == null ) {
      element = new TestDataElement( right, false );
      data1.add( element );
    }
    else if (right == null) {
      //delete element
      data1.remove(row);
    }
    else {
      element.setElement(leftValueObject.replace(right));
    }
    setData( data1, data2, false );
    // set dirty
    dirtyBit.makeDirty();
  }


  /**
   * Context-menu handler for this table; it reads values by row from the comparators in column 1.
   */
  class ThisRightMouseListener extends RightMouseListenerComparator {
    DirtyBit dirtyBit;

    public ThisRightMouseListener( boolean isEditable, boolean isBaseline, DirtyBit dirtyBit, DataPanel parentPanel ) {
      super( isEditable, isBaseline, parentPanel );
      this.dirtyBit = dirtyBit;
    }

    protected Object getValueObject( int row ) {
      ValueComparatorObject comparator = (ValueComparatorObject)table.getValueAt( row, 1 );
      Object value = comparator.getLeftObject();
      return value;
    }


    protected Object getRightObject( int row ) {
      ValueComparatorObject comparator = (ValueComparatorObject)table.getValueAt( row, 1 );
      Object value = comparator.getRightObject().getObject();
      return value;
    }

    /**
     * Applies a pattern conversion to the selected row's left value. getLeftData flushes pending
     * table edits first, so the conversion starts from what the user sees.
     */
    protected void convertPattern( int action ) {

      int row = table.getSelectedRow();
      if ( row >= 0 ) {
        TestDataElementList data = getLeftData();
        // A right-only row has no element in the left data to convert.
        if ( data == null || row >= data.getLength() )
          return;
        ITestDataElement element = data.getElement(row);
        Object value = element.getElement();

        value = super.convertPattern( action, value );

        // The converted value is stored in data1, and the table is rebuilt from it without saving.
        dirtyBit.makeDirty();
        element.setElement(value);
        setData(data, data2, false);
      }
    }

  }

  /**
   * Turns the selected left value into a datapool reference. The new reference uses the first
   * datapool column name, or "" if there is none, and keeps the original value.
   */
  protected boolean dpRef() {

    if ( ! super.dpRef() ) {
      return false;
    }

    int row = table.getSelectedRow();
    if ( row < 0 )
      return false;

    ValueComparatorObject comparator = (ValueComparatorObject)table.getValueAt( row, 1 );
    if (comparator == null) { return false; }
    ValueObject valueObject = comparator.getLeftObject();
    if ( valueObject == null ) {
      return false;
    }
    Object originalValue = valueObject.getObject();

    getTableRowAt( row );
    String[] colNames = getDatapoolColumns();
    ValueObject newValue =
      new ValueObject( new DatapoolReference( ( colNames == null || colNames.length == 0 ? "" : colNames[ 0 ] ), null, originalValue ) );
    RegisteredDialog dialog = newValue.getDpRefDialog( valueObject.toString(), getFrame(), getParentDialog(), isEditable, dirtyBit, this, colNames );
    // The result is written to data1 and the table rebuilt when the dialog is hidden, not when it
    // opens, so the datapool choice made in the dialog is what gets stored.
    dialog.addComponentListener( new ComponentAdapter() {
      public void componentHidden( ComponentEvent e ) {
        ITestDataElement element = data1.getElement( row );
        element.setElement( newValue.updateObject( getDatapool() ) );
        setData( data1, data2, false );
      }
    } );
    dialog.setVisible( true );

    return true;
  }
}
