/*
 * Replaces the base wizard's page with a keyword page whose commands table has five columns: role
 * icon, description, action, datapool reference and initial value. Only non-null cells in columns
 * 3 and 4 can be edited. The reference column edits through a combo box of datapool headers, or a
 * text field when there are none, and the initial-value column opens the row's ValueObject dialog.
 * createCommandsTable stores the merged header list that getNextDefaultColumnName reads, so until
 * the table is built, default names come from the base wizard.
 */
package com.bravoria.test.ft.keyword;

import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.jfc.DatapoolWizard;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.ui.jfc.ValueObject;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class KeywordDatapoolWizard extends DatapoolWizard {

	public KeywordDatapoolWizard(IRecordToolbar rt, Frame tf, boolean firstTime) {
		super(rt, tf, firstTime);
	}

	public void addPages()
	{			
		datapoolWizardPage = new KeywordDatapoolWizardPage(topFrame, parentDialog, recordToolbar);
		addPage (datapoolWizardPage);			
	}	
	

	public class KeywordDatapoolWizardPage extends DatapoolWizard.DatapoolWizardPage {
		private String[] datapoolColumns = null;
	
		public KeywordDatapoolWizardPage(Frame topFrame, JDialog parentDialog, IRecordToolbar recordToolbar) {
			super(topFrame, parentDialog, recordToolbar);
		}
	
		

		protected JTable createCommandsTable() {	
			JTable table = new DatapoolWizard.DatapoolWizardPage.DatapoolCommandTable() {
				// Columns 0 to 2 are never editable, and a null cell in column 3 or 4 stays
				// read-only, so rows without a value there cannot be edited.
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					if (columnIndex >= 3 && getValueAt(rowIndex,columnIndex) != null)
						return true;
					else
						return false;
				}
				// The column class chooses the renderer: an icon for the role column and
				// MethodSpecification for columns 3 and 4.
				public Class getColumnClass(int column) {
					if (column == 0)
						return ImageIcon.class;
					else if (column >= 3)
						return MethodSpecification.class;
					else return String.class;
				};			
			};
			DefaultTableModel tableModel = new DefaultTableModel();
	
			table.setModel(tableModel);		
			tableModel.addColumn(Message.fmt("datapoolwizard.table.role"));
			tableModel.addColumn(Message.fmt("datapoolwizard.table.description"));		
			tableModel.addColumn(Message.fmt("datapoolwizard.table.action"));
			tableModel.addColumn(Message.fmt("datapoolwizard.table.dp_ref"));
			tableModel.addColumn(Message.fmt("datapoolwizard.table.initial_value"));
			JTableHeader tableheader = table.getTableHeader();	
			tableheader.setReorderingAllowed(false);			
			table.setShowGrid (true);
			table.setAutoResizeMode (JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
			table.setColumnSelectionAllowed (false);
			table.setCellSelectionEnabled (false);
			table.setRowSelectionAllowed (true);			
			// The page itself listens for row selection changes.
			table.getSelectionModel().addListSelectionListener (this);
			// the table intercell spacing is set to 0
			table.setIntercellSpacing (new Dimension());
	
			DefaultTableCellRenderer tableRenderer = (DefaultTableCellRenderer) tableheader.getDefaultRenderer();
			tableRenderer.setHorizontalAlignment (SwingConstants.LEFT);
			tableRenderer.setVerticalAlignment (SwingConstants.BOTTOM);
			
			/* Role column*/
			TableColumn dpColumn = table.getColumnModel().getColumn(0);
			dpColumn.setMinWidth(32);
			dpColumn.setPreferredWidth(32);			
						
			/* Dp Ref column*/
			dpColumn = table.getColumnModel().getColumn(3);
			// The header list is kept in a field because getNextDefaultColumnName reuses it after
			// the table is built.
			datapoolColumns = getDatapoolHeaders();
			// With no headers, the reference is typed as free text instead of picked from a list.
			if (datapoolColumns != null && datapoolColumns.length > 0) {
				dpColumn.setCellEditor (new DatapoolWizard.DatapoolWizardPage.DatapoolRefCellEditor(new JComboBox (datapoolColumns)));				
			} else {
				dpColumn.setCellEditor(new DatapoolWizard.DatapoolWizardPage.DatapoolRefCellTextEditor (new JTextField()));
			}
			dpColumn.getCellEditor().addCellEditorListener(new DatapoolWizard.DatapoolWizardPage.DatapoolRefCellEditorListener());
			dpColumn.setCellRenderer(new DatapoolWizard.DatapoolWizardPage.DatapoolRefCellRenderer());

			/* Initial value Column*/
			dpColumn = table.getColumnModel().getColumn(4);
			dpColumn.setCellRenderer(new DefaultTableCellRenderer()  {
			
				// The ValueObject is refreshed through updateObject before its description is
				// shown, so the cell reflects its latest state.
				public void setValue(Object value) {
					if (value instanceof ValueObject) {
						ValueObject val = (ValueObject)value;
						val.updateObject();
						setText(val.getDescription());
					}
					else {
						super.setValue(value);
					}
			
				}		
			});	
			dpColumn.setCellEditor(new DefaultCellEditor(new JTextField()) {
				private ValueObject current = null;		
				public Component getTableCellEditorComponent(JTable table,
															 Object value, boolean isSelected, int row, int column) {			
					current = null;
					// Column 3 of the same row holds the MethodSpecification that supplies the
					// datapool column name for the dialog. The dialog gets topFrame as its owner
					// only when topFrame is a JFrame, otherwise null.
					if (column == 4) {
						current = (ValueObject) table.getModel().getValueAt(row,4);
						MethodSpecification ms = (MethodSpecification) table.getModel().getValueAt(row,3);
						return current.getDialogDisplay (ms.getDatapoolColumn(), (JFrame)(topFrame instanceof JFrame ? topFrame : null), parentDialog, true, dirtyBit);
					}
					else {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}
				}
						
				public int getClickCountToStart() {
					return 0;
				}
				
				// Returns the same ValueObject the editor component was built from, updated first.
				// It relies on current having been set for column 4.
				public Object getCellEditorValue() {
					current.updateObject();
					return current;
				}
			
			});			
			return table;
		}
		
		protected String getNextDefaultColumnName(String baseName) {
			// A non-null list always has at least one entry, because getDatapoolHeaders returns
			// null when empty. The first header is returned whatever baseName is: with variables
			// "user" and "pwd" the result is "user".
			if (datapoolColumns != null) {
				return datapoolColumns[0];
			}
			return super.getNextDefaultColumnName(baseName);
		}
	
	 	/**
		 * Returns the variable names of the datapool followed by the keyword
		 * datapool columns not already among them, or null if there are none.
		 */
		protected String[] getDatapoolHeaders() {
			ArrayList arr = new ArrayList();
			String[] result = (String[]) null;
			String[] keywordColumns = (String[]) null;
			int i = 0;
			int nrColumns = 0;
			if (datapool != null) {
				for (i = 0; i < datapool.getVariableCount(); i ++) {
					// Datapool variable names come first, in variable order.
					arr.add(datapool.getVariable(i).getName());
				}
			}
			keywordColumns = KeywordRecordStore.getKeywordDatapoolColumns();
			if (keywordColumns != null) {
				// Keyword columns already present are skipped, so variables [a, b] plus keyword
				// columns [b, c] give [a, b, c].
				for (i = 0; i < keywordColumns.length; i++) {
					if (!arr.contains(keywordColumns[i]))
						arr.add(keywordColumns[i]);
				}
			}
			
			nrColumns = arr.size() ;
			// When there are no variables and no keyword columns, result stays null.
			if (nrColumns > 0) {
				result = new String[nrColumns];
				if (result != null) {
					for (i = 0; i < nrColumns; i++) {
						result[i] = new String((String)arr.get(i));
					}
					return result;
				}
			}
			return result;
		}	
	
	
	}
}
