package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.script.Cell;
import com.bravoria.test.ft.script.Column;
import com.bravoria.test.ft.script.Row;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.IPasteBuffer;
import com.bravoria.test.ft.ui.UIColor;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.vp.ITestDataTable;
import com.bravoria.test.ft.vp.ITestDataTableRegion;
import com.bravoria.test.ft.vp.impl.TestDataTableData;
import com.bravoria.test.ft.vp.impl.TestDataTableRegion;
import com.bravoria.test.ft.vp.impl.TestDataTableRegions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TestDataTable extends ToolbarPanel implements CellEditorListener
 
{
	/**
	 * Region check: a cell is highlighted if any region in comparisonRegions covers it.
	 * Whole-table regions match at once; row and column regions match on their own; cell regions
	 * need both the row and the column to match.
	 */
	private static final FtDebug debug = new FtDebug("ui");
	private TestDataTableData tableData = null;
	private DirtyBit dirtyBit;
	private JTable table = null;
	private JScrollPane scrollPane;
	private DefaultTableModel model;
	private ITestDataTableRegion[] comparisonRegions = null;
	private JComboBox selectionComboBox;

	public TestDataTable(TestDataTableData tableData, boolean isEditable,
			DirtyBit dirtyBit) {
		super(isEditable);
		this.tableData = tableData;
		this.dirtyBit = dirtyBit;

		// customize toolbar
		toolBar.remove(insertButton);
		toolBar.remove(checkButton);
		toolBar.remove(uncheckButton);
		toolBar.add(selButton);

		// selection type chooser: column, row or cell
		selectionComboBox = new JComboBox<>();
		selectionComboBox.addItem(Message
				.fmt("ui.vp.testdatatable.selection.column"));
		selectionComboBox.addItem(Message
				.fmt("ui.vp.testdatatable.selection.row"));
		selectionComboBox.addItem(Message
				.fmt("ui.vp.testdatatable.selection.cell"));
		selectionComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox source = (JComboBox) e.getSource();
				int index = source.getSelectedIndex();
				TestDataTable.this.setTableSelectionAllowed(index);
			}
		});
		toolBar.add(selectionComboBox);

		// create the dataTable
		table = new JTable();
		model = new DefaultTableModel() {
			// don't allow editing of cells if table is not editable
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return TestDataTable.this.isEditable;
			}

			// use the column count from the metadata when available
			public int getColumnCount() {
				if (TestDataTable.this.tableData != null) {
					ITestDataTable metaData = (ITestDataTable) TestDataTable.this.tableData
							.getMetaDataReference();
					if (metaData != null) {
						return metaData.getColumnCount();
					}
				}
				return super.getColumnCount();
			}
		};
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setShowGrid(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int index = selectionComboBox.getSelectedIndex();
		setTableSelectionAllowed(index);

		// create the scroll pane to contain the table
		scrollPane = new JScrollPane(table);
		scrollPane.setViewportView(table);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane, "Center");

		try {
			TableColumnModel colModel = table.getColumnModel();

			// Renderers and editors go only on the columns that exist at this point.
			for (int i = 0; i < table.getColumnCount(); i++) {
				TableColumn column = colModel.getColumn(i);

				column.setCellRenderer(new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						if (value instanceof ValueObject) {
							Icon icon = ((ValueObject) value).getIcon();
							setIcon(icon);
							String tooltip = ((ValueObject) value)
									.getToolTipText();
							setToolTipText(tooltip);
						}

						// check if this cell is in a compare region
						if (TestDataTable.this.inComparisonRegion(row, column)) {
							setBackground(UIColor
									.getColor("tableRegionBackground"));
							setForeground(new Color(SystemColor.textHighlightText
									.getRGB()));
						} else {
							setBackground(new Color(SystemColor.window.getRGB()));
							setForeground(new Color(SystemColor.textText
									.getRGB()));
						}
						// a comparator marks the cells that differ
						if (TestDataTable.this.isDifference(row, column))
							setForeground(UIColor.getColor("compDifference"));

						// call super to return this object to the table
						return super.getTableCellRendererComponent(table,
								value, isSelected, hasFocus, row, column);
					}

					// updateObject runs before getDescription, so the shown text reflects the
					// current wrapped value.
					public void setValue(Object value) {
						if (value instanceof ValueObject) {
							ValueObject val = (ValueObject) value;
							val.updateObject();
							setText(val.getDescription());
						} else
							super.setValue(value);
					}
				});

				TableComboBoxCellEditor tableEditor = new TableComboBoxCellEditor(
						new JComboBox()) {
					private ValueObject current = null;

					public Component getTableCellEditorComponent(JTable table,
							Object value, boolean isSelected, int row,
							int column) {
						// The table is marked dirty as soon as an editor opens, even if nothing is
						// changed.
						TestDataTable.this.dirtyBit.makeDirty();
						current = null;

						if (value != null)
							current = (ValueObject) value;

						if (current != null) {
							// check if its a datapool reference.
							if (current.getObject() instanceof DatapoolReference) {
								String[] dpColumns = TestDataTable.this
										.getDatapoolColumns();
								Component display = current.getDpRefDisplay(
										current.toString(),
										TestDataTable.this.getFrame(),
										TestDataTable.this.getParentDialog(),
										TestDataTable.this.isEditable,
										TestDataTable.this.dirtyBit, dpColumns);
								// If no datapool display is available, the plain dialog display
								// below is used instead.
								if (display != null) {
									this.setEditorComponent((JComponent) display);
									return display;
								}
							}

							Component display = current.getDialogDisplay(current
									.getDescription(),
									TestDataTable.this.getFrame(),
									TestDataTable.this.getParentDialog(),
									TestDataTable.this.isEditable,
									TestDataTable.this.dirtyBit);
							this
									.setEditorComponent((JComponent) display);
							return display;
						}
						// An empty cell gets a blank label as its editor.
						return new JLabel();
					}

					public int getClickCountToStart() {
						return 0;
					}

					// Datapool references are collapsed against the current datapool before the
					// value is handed back to the table.
					public Object getCellEditorValue() {
						if (current != null) {
							if (current.getObject() instanceof DatapoolReference) {
								current
										.updateObject(TestDataTable.this
												.getDatapool());
							} else {
								current.updateObject();
							}
						}
						return current;
					}
				};

				// set the cell editor
				column.setCellEditor(tableEditor);
				column.getCellEditor().addCellEditorListener(this);
			}
		} catch (Throwable exc) {
			debug.stackTrace("Test Data Table: Constructor: ", exc, 0);
		}

		setData(tableData);

		rml = new ThisRightMouseListener(isEditable, dirtyBit, this);
		table.addMouseListener(rml);
		table.addKeyListener(new KeyListener());
	}

	/**
	 * Sizing runs once, on the first attachment. The width is 400 and the height is table plus
	 * toolbar plus 36. For example, a 200 table and 30 toolbar give 266.
	 */
	public void addNotify() {
		super.addNotify();

		// adjust table size
		if (!tableSizeAdjusted) {
			tableSizeAdjusted = true;
			int tableHeight = JfcUtilities.getTableHeight(table);

			int toolbarHeight = JfcUtilities.getToolbarHeight(toolBar);
			Dimension dim = new Dimension(400, tableHeight + toolbarHeight + 36);
			setPreferredSize(dim);

			// Check and uncheck do not apply to this table, so their menu items are disabled.
			JMenuItem check = super.getCheckMenuItem();
			JMenuItem uncheck = super.getUncheckMenuItem();
			if (check != null)
				check.setEnabled(false);
			if (uncheck != null)
				uncheck.setEnabled(false);

		}
	}

	boolean tableSizeAdjusted = false;

	public void setData(TestDataTableData tableData) {
		setData(tableData, true);
	}

	public void setData(TestDataTableData tableData, boolean update) {

		// if table currently editing, then turn it off
		if (table.isEditing())
			table.removeEditor();

		// first, remove old table elements
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Syncs the edits back before the rebuild. Each pass reads table row 0, removes tableData
		// row 0 and appends the read row, then drops model row 0. With rows A,B,C, tableData ends
		// as A',B',C' in the same order. This relies on tableData and the table having the same
		// row count.
		if (update && this.tableData != null) {
			int rowCount = table.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				if (isEditable) {
					Object[] rowData = getTableRowAt(0);
					this.tableData.removeRow(0);
					this.tableData.addRow(rowData);
				}
				model.removeRow(0);
			}
		} else {
			int rowCount = table.getRowCount();
			for (int i = 0; i < rowCount; i++)
				model.removeRow(0);
		}
		this.tableData = tableData;

		if (tableData != null) {
			ITestDataTable metaData = (ITestDataTable) tableData
					.getMetaDataReference();

			// new data being set
			// first handle the headers
			updateColumnHeaders(metaData);

			// Every cell is wrapped in a ValueObject. The renderer, editor and getTableRowAt all
			// expect that type.
			int rowCount = metaData.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				Object[] rowData = tableData.getRow(row);

				for (int i = 0; i < rowData.length; i++)
					rowData[i] = new ValueObject(rowData[i]);
				model.addRow(rowData);
			}
			comparisonRegions = metaData.getComparisonRegions();

		}

		setEditEnabled();
	}

	public void updateColumnHeaders(ITestDataTable metaData) {
		TableColumnModel colModel = table.getColumnModel();
		if (metaData.hasColumnHeaders()) {
			int colCount = metaData.getColumnCount();
			for (int col = 0; col < colCount; col++) {
				Object header = metaData.getColumnHeader(col);
				// handle null header
				if ((col == 0)
						&& ((header == null) || (header.toString().equals("")))) {
					// in test data mode, allow empty column 0
					colModel.getColumn(col).setHeaderValue(" ");
				} else {
					colModel.getColumn(col).setHeaderValue(header);
				}
			}
		} else {
			int colCount = colModel.getColumnCount();
			for (int col = 0; col < colCount; col++) {
				colModel.getColumn(col).setHeaderValue(null);
			}
		}
	}

	/**
	 * Same rotation as in setData. Reading row i while always removing row 0 and appending leaves
	 * the table's rows in order, e.g. A,B,C becomes A',B',C'. Read-only tables return tableData
	 * unchanged.
	 */
	public TestDataTableData getData() {
		if (tableData != null) {
			int rowCount = table.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				if (isEditable) {
					Object[] rowData = getTableRowAt(i);
					this.tableData.removeRow(0);
					this.tableData.addRow(rowData);
				}
			}
		}

		return tableData;
	}

	/**
	 * Invoked when editing is finished. The edited row is written back into
	 * the table data.
	 */
	public void editingStopped(ChangeEvent e) {
		if (table != null) {
			int row = table.getSelectedRow();
			if (row >= 0) {
				Object[] rowData = getTableRowAt(row);
				this.tableData.removeRow(row);
				this.tableData.insertRow(rowData, row);
			}
		}
	}

	/**
	 * A cancel is handled the same as a stop, so the row is written back either way.
	 */
	public void editingCanceled(ChangeEvent e) {
		editingStopped(e);
	}

	/**
	 * Returns true on the first region that covers the cell. With no regions set, or before any
	 * data is set, nothing is highlighted.
	 */
	public boolean inComparisonRegion(int row, int column) {
		if (comparisonRegions == null)
			return false;

		for (int i = 0; i < comparisonRegions.length; i++) {
			ITestDataTableRegion region = comparisonRegions[i];

			if (region.isAllCells())
				return true;

			if (region.isRow()) {
				Row regionRow = region.getRow();
				// check if the row is in the region.
				if (isSelectedRow(regionRow, row)) {
					return true;
				}
			}

			if (region.isColumn()) {
				Column regionColumn = region.getColumn();
				// check if the column is in the region.
				if (isSelectedColumn(regionColumn, column)) {
					return true;
				}
			} // end if isColumn

			if (region.isCell()) {
				Cell regionCell = region.getCell();
				Row regionRow = regionCell.getRow();
				Column regionColumn = regionCell.getColumn();

				// check if row and column is in the region.
				if (isSelectedRow(regionRow, row)
						&& isSelectedColumn(regionColumn, column)) {
					return true;
				}
			} // end if isCell
		}
		return false;
	}

	/**
	 * Key/value pairs alternate name, value, name, value, so k steps by two. A row matches only if
	 * at least one column header names a key and every matched column holds the paired value.
	 * Headers not named in pairs are ignored. Example: pairs {"Id","7"} match a row whose Id
	 * column shows "7", whatever the other columns hold.
	 */
	private boolean isSelectedRow(Row regionRow, int row) {
		TableColumnModel colModel = table.getColumnModel();

		// check if the row is in the region index
		if (regionRow.isIndex()
				&& regionRow.getIndex().getIndex() == row)
			return true;

		// check if the row is in the region key values
		if (regionRow.isKeyValuePairs()) {
			Object[] pairs = regionRow.getKeyValuePairs();

			boolean nomatch = true;
			boolean partial = true;

			// for each column in table
			for (int j = 0; j < table.getColumnCount(); j++) {
				TableColumn col = colModel.getColumn(j);
				String key = col.getHeaderValue().toString();
				String value = table.getValueAt(row, j).toString();

				// check this column in pairs
				int k = 0;
				while (k < pairs.length) {
					if (!(pairs[k].toString()).equals(key)) {
						// go to next pair
						k++;
						k++;
					} else {
						nomatch = false;
						if ((pairs[k + 1].toString()).equals(value)) {
							partial = partial & true;
						} else {
							partial = false;
						}
						break;
					} // end else
				} // end checking pairs for this column
			} // end check each column in table

			if (!nomatch & partial)
				return true;
			else
				return false;

		} // end if isKeyValuePairs
		return false;
	}

	/**
	 * A region column matches either by header text or by index. Either one is enough.
	 */
	private boolean isSelectedColumn(Column regionColumn, int column) {
		TableColumnModel colModel = table.getColumnModel();
		if (regionColumn.isHeader()) {
			TableColumn col = colModel.getColumn(column);
			Object header = col.getHeaderValue();

			if (header != null
					&& (regionColumn.getHeader()).equals(header.toString()))
				return true;
		}
		if (regionColumn.isIndex()
				&& regionColumn.getIndex().getIndex() == column)
			return true;
		return false;
	}

	/** True where a comparator finds that the cell differs; a table on its own has none. */
	protected boolean isDifference(int row, int column) {
		return false;
	}

	/** Selects the cell, in cell selection, and scrolls to it. */
	public void selectCell(int row, int column) {
		selectionComboBox.setSelectedIndex(2);
		table.changeSelection(row, column, false, false);
	}

	public void setComponentFocus() {
		table.requestFocus();
	}

	public void cut() {
		copy();
		delete();
	}

	public void copy() {
		int rowcount = table.getSelectedRowCount();
		if (rowcount == 0)
			return;
		int[] rows = table.getSelectedRows();
		TableColumnModel colModel = table.getColumnModel();
		int colCount = colModel.getColumnCount();
		// Each slot is replaced by the array from getTableRowAt.
		Object[][] rowData = new Object[rowcount][colCount];
		for (int i = 0; i < rowcount; i++)
			rowData[i] = getTableRowAt(rows[i]);

		IPasteBuffer buffer = UiUtil.getPasteBuffer();
		buffer.set(rowData);
		table.requestFocus();

	}

	public void paste() {
		int selectedRow = table.getSelectedRow();
		if (selectedRow < 0) {
			selectedRow = table.getRowCount();
		}

		IPasteBuffer buffer = UiUtil.getPasteBuffer();
		if (buffer.get() == null)
			return;
		Object[] temp = buffer.get();

		// for currently supported case of pasting entire row, get row data
		// update table data
		for (int i = 0; i < temp.length; i++) {
			Object[] rowData = (Object[]) temp[i];
			if (selectedRow >= table.getRowCount())
				tableData.addRow(rowData);
			else
				tableData.insertRow(rowData, selectedRow + i);
		}
		dirtyBit.makeDirty();
		// update is false because tableData already holds the new rows. Syncing from the table
		// would overwrite them.
		setData(tableData, false);
		table.requestFocus();
	}

	public void delete() {
		int rowcount = table.getSelectedRowCount();
		if (rowcount == 0)
			return;
		// Each removal shifts later rows up, so the selected rows are removed from the last one back.
		int[] rows = table.getSelectedRows();
		for (int i = rowcount - 1; i >= 0; i--) {
			tableData.removeRow(rows[i]);
		}
		dirtyBit.makeDirty();
		setData(tableData, false);
		table.requestFocus();
	}

	/**
	 * Null cells are skipped, so the returned array can be shorter than the column count. A
	 * datapool reference is collapsed against the datapool only when its cell is selected.
	 */
	private Object[] getTableRowAt(int row) {
		TableColumnModel colModel = table.getColumnModel();

		int colCount = colModel.getColumnCount();
		Vector rowData = new Vector();
		for (int i = 0; i < colCount; i++) {
			Object obj = table.getValueAt(row, i);
			if (obj != null) {
				ValueObject valueObject = (ValueObject) obj;
				Object value = valueObject.getObject();
				// if this value is a Datapool Reference stored in a cell, we
				// need to collapse it before saving.
				if (table.isRowSelected(row) && table.isColumnSelected(i)
						&& value instanceof DatapoolReference)
					value = valueObject.updateObject(getDatapool());
				else
					value = valueObject.updateObject();
				rowData.addElement(value);
			}
		}
		return rowData.toArray();
	}

	/**
	 * Opens a dialog for editing the selected cell.
	 */
	public void open() {
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();

		if ((row < 0) || (column < 0)) {
			// need row and column selection to open
			// for now, do nothing
			return;
		} else {
			final ValueObject value = (ValueObject) table.getValueAt(row,
					column);
			if (value == null)
				return;
			RegisteredDialog openDisplay = null;

			// For editable tables, closing the window collapses the reference against the current
			// datapool into the cell's value.
			if (value.getObject() instanceof DatapoolReference) {
				openDisplay = value.getDpRefDialog("", getFrame(),
						getParentDialog(), isEditable, dirtyBit, this,
						this.getDatapoolColumns());

				if (isEditable)
					openDisplay.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent event) {
							value.updateObject(TestDataTable.this.getDatapool());
						}
					});

			} else
				openDisplay = value.getDialog("", getFrame(),
						getParentDialog(), isEditable, dirtyBit, this);

			if (openDisplay != null)
				openDisplay.setVisible(true);
		}
	}

	/**
	 * Copies the selected cell's object into the same row of tableData and rebuilds the table.
	 * Read-only tables are left as they are.
	 */
	public void updateAfterDialogClosed() {
		if (!isEditable)
			return;
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();

		if ((row < 0) || (column < 0)) {
			// need row and column selection
			// for now, do nothing
			return;
		} else {
			ValueObject valueObject = (ValueObject) table.getValueAt(row,
					column);

			if (valueObject == null)
				return;
			Object value = (valueObject != null) ? (valueObject.getObject())
					: null;
			Object[] rowData = tableData.getRow(row);

			rowData[column] = value;

			tableData.removeRow(row);
			tableData.insertRow(rowData, row);
			setData(tableData, false);
		}

	}

	/**
	 * The regions are re-read from the metadata after the rebuild, so highlighting and the
	 * metadata sheet show what was stored.
	 */
	protected void updateComparisonRegion() {
		// get the current selection type and selection
		boolean colSelectionAllowed = table.getColumnSelectionAllowed();
		boolean rowSelectionAllowed = table.getRowSelectionAllowed();
		boolean cellSelectionEnabled = table.getCellSelectionEnabled();

		updateComparisonRegion(colSelectionAllowed, rowSelectionAllowed,
				cellSelectionEnabled);

		// refresh the comparison regions from the metadata
		com.bravoria.test.ft.vp.impl.TestDataTable metaData = (com.bravoria.test.ft.vp.impl.TestDataTable) tableData
				.getMetaDataReference();
		comparisonRegions = metaData.getComparisonRegions();

		// The metadata sheet may be absent, so it is updated only when present.
		MetadataSheet metaSheet = super.getMetadataSheet();

		// editor tabbed pane may not always have a metadata sheet
		if (metaSheet != null)
			metaSheet
					.updateComparisonRegion(new TestDataTableRegions(
							(TestDataTableRegion[]) comparisonRegions));
		dirtyBit.makeDirty();

	}

	/**
	 * Assumes JTable returns selected rows and columns in ascending order. rowCounter and
	 * colCounter walk those arrays in step with the table indices. The cell case therefore adds
	 * the cross product of the selected rows and columns.
	 */
	private void updateComparisonRegion(boolean colSelectionAllowed,
			boolean rowSelectionAllowed, boolean cellSelectionEnabled) {
		int[] selectedRows = table.getSelectedRows();
		int[] selectedCols = table.getSelectedColumns();

		// if nothing selected, return
		if ((selectedRows.length == 0) && (selectedCols.length == 0))
			return;

		// rowCounter and colCounter keep track of the next selected row/col
		int rowCounter = 0;

		// keeps track of if all rows/cols are selected
		int rowCount = table.getRowCount();
		int colCount = table.getColumnCount();

		// we get a reference to the datapool metadata and remove all comparison
		// regions before adding any new regions
		com.bravoria.test.ft.vp.impl.TestDataTable metaData = (com.bravoria.test.ft.vp.impl.TestDataTable) tableData
				.getMetaDataReference();
		// Existing regions are dropped first, so the current selection replaces any earlier
		// comparison regions rather than adding to them.
		metaData.removeAllComparisonRegions();

		if (cellSelectionEnabled) {
			int colCounter;
			// if they selected all columns, then use row
			if (selectedCols.length == colCount) {
				// select all rows
				updateComparisonRegion(false, true, false);
				return;
			} else if (selectedRows.length == rowCount) {
				// select all columns
				updateComparisonRegion(true, false, false);
				return;
			}

			for (int row = 0; row < table.getRowCount(); row++) {
				colCounter = 0;
				if (rowCounter < selectedRows.length
						&& row == selectedRows[rowCounter]) {
					for (int col = 0; col < table.getColumnCount(); col++) {
						if (colCounter < selectedCols.length
								&& col == selectedCols[colCounter]) {
							metaData.addComparisonRegion(TestDataTableRegion
									.oneCell(new Cell(
											getRow(metaData, row),
											getColumn(col))));
							colCounter++;
						} // end if selected column

					}
					rowCounter++;

				} // end if selected row
				if (rowCounter >= selectedRows.length)
					break;
			} // end for each row in table
		} // end cellSelectionEnabled
		else { // row or column selection
			if (rowSelectionAllowed && table.getSelectedRow() != -1) {
				for (int row = 0; row < rowCount; row++) {
					if (rowCounter < selectedRows.length
							&& row == selectedRows[rowCounter]) {
						metaData
								.addComparisonRegion(TestDataTableRegion
										.row(getRow(metaData,
												selectedRows[rowCounter])));
						rowCounter++;
					}
				}
			}
			if (colSelectionAllowed) {
				// add all selected columns
				for (int col = 0; col < selectedCols.length; col++)
					metaData.addComparisonRegion(TestDataTableRegion
							.column(getColumn(selectedCols[col])));
			}
		}

		// repaint the dataTable so adjust the color of the cells in the
		// comparison region
		table.repaint();
	}

	/**
	 * Keyed tables identify a row by header/value pairs of the key columns, so the region still
	 * finds the row after rows move. Tables without keys use the row index.
	 */
	private Row getRow(com.bravoria.test.ft.vp.impl.TestDataTable metaData,
			int rowIndex) {
		// if this table has keys, identify the row by its key values

		if (metaData.hasKeyColumns()) {
			int[] keyColumns = metaData.getKeyColumns();
			Vector keyValuePairs = new Vector();
			TableColumnModel colModel = table.getColumnModel();

			// collect header/value pairs for each key column
			for (int i = 0; i < keyColumns.length; i++) {
				TableColumn column = colModel.getColumn(keyColumns[i]);
				String name = column.getHeaderValue().toString();

				if (name != null) {
					keyValuePairs.add(name);
					String value = table.getValueAt(rowIndex, keyColumns[i])
							.toString();
					keyValuePairs.add(value);
				}
			}
			return new Row(keyValuePairs.toArray());
		} else
			return new Row(rowIndex);
	}

	/**
	 * A blank header, or the " " that updateColumnHeaders puts on column 0, falls back to the
	 * column index. This keeps the placeholder from being stored as a header name.
	 */
	private Column getColumn(int columnIndex) {
		TableColumnModel colModel = table.getColumnModel();
		TableColumn column = colModel.getColumn(columnIndex);

		Object colHeader = column.getHeaderValue();
		if ((colHeader == null) || colHeader.toString().equals("")
				|| colHeader.toString().equals(" "))
			return new Column(columnIndex);
		else
			return new Column(colHeader.toString());
	}

	/**
	 * Index follows the combo box item order: 0 column, 1 row, 2 cell.
	 * JTable.setCellSelectionEnabled sets both row and column selection, so in cell mode it must
	 * be called last, after the two false calls.
	 */
	private void setTableSelectionAllowed(int index) {
		// toggle table selection capabilities
		if (index == 0) {
			// column
			table.setCellSelectionEnabled(false);
			table.setColumnSelectionAllowed(true);
			table.setRowSelectionAllowed(false);
		} else if (index == 1) {
			// rows
			table.setCellSelectionEnabled(false);
			table.setColumnSelectionAllowed(false);
			table.setRowSelectionAllowed(true);
		} else if (index == 2) {
			// cells
			table.setColumnSelectionAllowed(false);
			table.setRowSelectionAllowed(false);
			table.setCellSelectionEnabled(true);
		}
		table.repaint();
	}

	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == TestDataTable.this.selButton) {
				TestDataTable.this.updateComparisonRegion();
			}
		}
	}

	/**
	 * setData rebuilds headers, rows and comparison regions from the new metadata.
	 */
	public void setMetaData(com.bravoria.test.ft.vp.impl.TestDataTable metaData) {
		// sets the metadata and refreshes the table

		tableData.setMetaDataReference(metaData);
		setData(tableData);
		repaint();

	}

	/**
	 * Edit actions are re-enabled after every key release, because keyboard navigation changes the
	 * selection.
	 */
	private class KeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent event) {
			TestDataTable.this.setEditEnabled();
		}
	};

	/**
	 * Only a row selection counts, whatever the selection mode.
	 */
	protected boolean hasSelection() {
		if (table.getSelectedRow() >= 0)
			return true;
		return false;
	}

	/**
	 * Only row arrays count as pasteable. Any other buffer content is treated as empty.
	 */
	protected boolean isPasteBufferEmpty() {
		IPasteBuffer buffer = UiUtil.getPasteBuffer();
		Object[] elements = (Object[]) buffer.get();
		if (elements == null || elements.length == 0)
			return true;
		// datatable paste buffer contains array of array of Objects
		else if (elements[0] instanceof Object[])
			return false;
		return true;
	}

	class ThisRightMouseListener extends RightMouseListener {
		DirtyBit dirtyBit;

		public ThisRightMouseListener(boolean isEditable, DirtyBit dirtyBit,
				DataPanel parentPanel) {
			super(isEditable, true, true, false, parentPanel);
			this.dirtyBit = dirtyBit;
		}

		// overriding MouseListener method
		public void mouseRightClick(MouseEvent event) {
			// select mouse event as well.
			JTable table = (JTable) event.getSource();
			int row = table.rowAtPoint(event.getPoint());
			int column = table.columnAtPoint(event.getPoint());

			// select only the clicked cell
			table.clearSelection();
			table.addRowSelectionInterval(row, row);
			table.addColumnSelectionInterval(column, column);

			// get the value object of value at row and column to
			// determine what is the value
			Object value = getValueObject(row, column);
			// call super so it can enable the correct popup menu items
			super.setPopupMenuItemEnabled(value);
		}

		/**
		 * Row-only lookups have no meaning here, so they return null.
		 */
		protected Object getValueObject(int row) {
			return null;
		}

		/**
		 * Negative indices come from clicks outside any row or column, and yield null.
		 */
		protected Object getValueObject(int row, int column) {
			if ((row >= 0) && (column >= 0)) {
				Object value = TestDataTable.this.table.getValueAt(row, column);
				return value;
			}
			return null;
		}

		public void convertPattern(int action) {
			int row = TestDataTable.this.table.getSelectedRow();
			int column = TestDataTable.this.table.getSelectedColumn();

			if ((row < 0) || (column < 0)) {
				return;
			} else {
				// getData first syncs the table's edits into tableData, so the converted cell is
				// applied to current values.
				TestDataTableData data = TestDataTable.this.getData();
				Object[] rowData = data.getRow(row);
				rowData[column] = super.convertPattern(action,
						rowData[column]);
				dirtyBit.makeDirty();
				data.removeRow(row);
				data.insertRow(rowData, row);
				TestDataTable.this.setData(data, false);

			}
		}
	}

	protected boolean dpRef() {
		if (super.dpRef() == false)
			return false;

		// check if a something is selected
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();

		if ((row < 0) || (column < 0))
			return false;
		else {
			ValueObject valueObject = (ValueObject) table.getValueAt(row,
					column);

			if (valueObject == null)
				return false;
			Object originalValue = valueObject.getObject();
			final Object[] rowData = getTableRowAt(row);

			String[] colNames = getDatapoolColumns();
			// The new reference defaults to the first datapool column, or "" when there are none.
			// It wraps the cell's current object.
			final ValueObject newValue = new ValueObject(new DatapoolReference(
					((colNames == null) || (colNames.length == 0)) ? "" : colNames[0], null,
					originalValue));

			RegisteredDialog dialog = newValue.getDpRefDialog(valueObject
					.toString(), getFrame(), getParentDialog(), isEditable,
					dirtyBit, this, colNames);
			// The row is written back when the dialog is hidden, not when setVisible returns.
			dialog.addComponentListener(new ComponentAdapter() {
				public void componentHidden(ComponentEvent e) {
					rowData[column] = newValue
							.updateObject(TestDataTable.this.getDatapool());

					TestDataTable.this.tableData.removeRow(row);
					TestDataTable.this.tableData.insertRow(rowData, row);
					TestDataTable.this.setData(TestDataTable.this.tableData, false);
				}
			});
			dialog.setVisible(true);
			return true;
		}
	}
}
