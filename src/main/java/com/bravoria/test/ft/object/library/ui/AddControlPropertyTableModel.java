package com.bravoria.test.ft.object.library.ui;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.sys.HashtableEx;
import com.bravoria.test.ft.util.Message;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Title: AddControlPropertyTableModel</p>
 * <p>Description: Table model listing recognition properties with a checkbox, name and weight column,
 * preceded by a fixed ".class" row.
 */
public class AddControlPropertyTableModel extends AbstractTableModel {
  // ZERO_WEIGHT_STRING defines the default weight value (string)
  private static final String ZERO_WEIGHT_STRING = "0";

  // TABLE_DOT_CLASS_ROW defines the type name row
  private static final int TABLE_DOT_CLASS_ROW = 0;

  // TABLE_CHECKBOX_COLUMN defines the checkbox column
  private static final int TABLE_CHECKBOX_COLUMN = 0;

  // TABLE_NAME_COLUMN defines the name column
  private static final int TABLE_NAME_COLUMN = 1;

  // TABLE_WEIGHT_COLUMN defines the weight column
  private static final int TABLE_WEIGHT_COLUMN = 2;

  // TABLE_MAX_VALUE defines the weight shown for the type name row
  private static final int TABLE_MAX_VALUE = 100;

  // additional +1 row is added to define type name row
  private int rows = 0;
  /**
   * Checkbox, name and weight.
   */
  private final int columns = 3;

  // properties repesents a Hashtable of property names and weights
  private Hashtable properties = null;

  // names holds the row data (checked, name, weight) of the properties
  private Vector names = null;

  // is set if the object has cached object
  private CachedTestObject testObj = null;

  /**
   * Purpose: Method to return the row data of the properties
   * @return Vector
   */
  public Vector getDataVector () {
    return names;
  }

  /**
   * Purpose: Method to return row count
   * @return rows as int
   */
  public int getRowCount() {
    return rows;
  }

  /**
   * Purpose: Method to return columns count
   * @return colulmns as int
   */
  public int getColumnCount() {
    return columns;
  }

  /**
   * Purpose: Returns the class of columns. If TABLE_CHECKBOX_COLUMN, Boolean.class, else getValueAt(0, column).getClass();
   * @param column
   * @return getValueAt(0, column).getClass() or Boolean.class
   */
  public Class getColumnClass(int column) {
    if (column == TABLE_CHECKBOX_COLUMN) {
      return Boolean.class;
    }
    else {
      // Taken from the fixed ".class" row, so the name and weight columns both report String and
      // weights are handled as text.
      return getValueAt(TABLE_DOT_CLASS_ROW, column).getClass();
    }
  }

  /**
   * Purpose: Updates the table model if some property is modified
   * Note: updates the row data in names
   */
  public void setValueAt(Object value, int row, int col) {
    // Model row 0 is the synthetic ".class" row, so model row n is names element n - 1.
    Vector rowdata = (Vector)names.elementAt(row - 1);
    rowdata.set(col, value);
  }

  /**
   * Purpose: Method ot return the value at rowindex and columnIndex
   * @param rowIndex
   * @param columnIndex
   * @return
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The ".class" row is not stored in names. It is always checked with weight "100".
    if (rowIndex == TABLE_DOT_CLASS_ROW) {
      if (columnIndex == TABLE_CHECKBOX_COLUMN) {
        return Boolean.TRUE;
      }
      else if (columnIndex == TABLE_NAME_COLUMN) {
        return ".class";
      }
      else {
        return Integer.toString(TABLE_MAX_VALUE);
      }

    }
    else {
      // When properties is null, rows is 0, so this branch is not reached through the table.
      if (properties != null) {
        Vector rowdata = (Vector)names.elementAt(rowIndex - 1);
        return rowdata.get(columnIndex);
      }
    }
    return "";
  }

  /**
   * Purpose: Returns the column name
   * @param column
   * @return
   */
  public String getColumnName(int column) {
    String result = null;
    if (column == TABLE_CHECKBOX_COLUMN) {
      result = "";
    }
    else if (column == TABLE_NAME_COLUMN) {
      result = Message.fmt("objectrecproptablemodel.name_column_header");
    }
    else if (column == TABLE_WEIGHT_COLUMN) {
      result = Message.fmt("objectrecproptablemodel.value_column_header");
    }
    return result;
  }

  /**
   * Purpoe: Method to populate the model
   * @param recognitionProperties
   */
  public void populateModel(Hashtable recognitionProperties, HashtableEx recgnPropHash) {
    setProperties(recognitionProperties, recgnPropHash);
    // Listeners are told only after names and rows are rebuilt.
    fireTableDataChanged();
  }

  public void setCachedTestObject(CachedTestObject obj) {
    testObj = obj;
  }

  /**
   * Purpose: intialize names and properties
   * @param properties
   */
  private void setProperties(Hashtable properties, HashtableEx recgnPropHash) {
    // The given table is kept by reference, and entries written below change the caller's table.
    this.properties = properties;
    if (properties != null) {
      String name;
      int i = 0;
      Vector rowData;
      names = new Vector();
      HashtableEx recognitionProperties = null;
      
      // Entries from recgnPropHash come first, always checked, with their own values.
      if (recgnPropHash != null){
        Enumeration e = recgnPropHash.keys();
        while (e.hasMoreElements()) {
          name = e.nextElement().toString();
          String value = recgnPropHash.get (name).toString();
          rowData = new Vector();
          rowData.add(Boolean.TRUE);
          rowData.add(name);
          rowData.add(value);
          names.addElement(rowData);
          i++;
        }  
      } 
      // Next come the cached object's recognition properties not already listed: checked, with
      // their current weight, and also written into properties.
      if (testObj != null){
        recognitionProperties = (HashtableEx)testObj.getRecognitionProperties();
        Enumeration e = recognitionProperties.keys();
        while (e.hasMoreElements()) {
          name = e.nextElement().toString();
          // ".class" has its own row 0
          if (name.equals(".class") || recgnPropHash != null && recgnPropHash.get(name) != null){
            continue;
          }
          int weight = testObj.getRecognitionPropertyWeight (name);
          String value = Integer.toString(weight);
          this.properties.put(name, value);
          rowData = new Vector();
          rowData.add(Boolean.TRUE);
          rowData.add(name);
          rowData.add(value);
          names.addElement(rowData);
          i++;
        }  
      }
      // Last come the remaining properties entries. Names added by the loop above reappear here
      // and are skipped because recognitionProperties holds them.
      Enumeration e = properties.keys();
      while (e.hasMoreElements()) {
        name = e.nextElement().toString();
        Boolean isChecked = Boolean.TRUE;
        if(name.equals(".class") || recgnPropHash != null && recgnPropHash.get(name) != null){
          continue;
        }
        // With a cached object, the remaining properties are unchecked and reset to weight "0".
        // Without one, they keep their stored value and stay checked.
        if (testObj != null) {
          if (recognitionProperties.get(name) != null) {
            continue;
          }
          else {
            isChecked = Boolean.FALSE;
          }
        }
        String value = ZERO_WEIGHT_STRING;
        if (testObj != null) {
          this.properties.put(name, value);
        }
        else {
          value = this.properties.get(name).toString();
        }
        rowData = new Vector();
        rowData.add(isChecked);
        rowData.add(name);
        rowData.add(value);
        names.addElement(rowData);
        i++;
      }
      // One extra row for ".class". An empty properties table still yields 1 row.
      rows = names.size() + 1;
    }
    else {
      // A null table gives no rows at all, not even ".class".
      names = null;
      rows = 0;
    }
  }

}
