package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.IPasteBuffer;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.impl.TestDataTableRegion;
import com.bravoria.test.ft.vp.impl.TestDataTableRegions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TestDataTableRegionsTreeTable extends ToolbarPanel implements CellEditorListener {
        private static final FtDebug debug = new FtDebug("ui");

	private TestDataTableRegions data;
	private boolean isEditable  = true;
        private DirtyBit dirtyBit;
        private RegionsModel model;

	private JTreeTable treeTable = null;
	private Object[][] cells = null;
	private JScrollPane scrollPane = new JScrollPane();

        private ToolbarButton compareAllButton = null;

        public TestDataTableRegionsTreeTable(TestDataTableRegions data, boolean isEditable, DirtyBit dirtyBit) {
		super(isEditable);
		this.data = data;
		this.isEditable = isEditable;
                this.dirtyBit = dirtyBit;
                
		// In review mode the whole toolbar is removed. In edit mode only insert, check and uncheck
		// are dropped.
		if (!isEditable) {
			remove(toolBar);
		}
		else {
			toolBar.remove(insertButton);
			toolBar.remove(checkButton);
			toolBar.remove(uncheckButton);
		}
	        
                compareAllButton = getToolbarButton("compare_all_table_cells_16", "vp.ui.table.compareall"
							,"", null, null, isEditable);
                
		compareAllButton.addActionListener(new ButtonActionListener());
		toolBar.add(compareAllButton);
                
                model = new RegionsModel()  {
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The tree column is never editable. The value column is editable only when the panel
			// is.
			if (TestDataTableRegionsTreeTable.this.isEditable && columnIndex != 0)
				return true;
			else
				return false;
		    }
                };
            
		treeTable = new JTreeTable(model);
		scrollPane.setViewportView(treeTable);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		add(scrollPane, BorderLayout.CENTER);

		treeTable.setColumnSelectionAllowed(false);
		treeTable.setRowSelectionAllowed(true);
		treeTable.setCellSelectionEnabled(false);
		treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		treeTable.setShowGrid(true);

		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		treeTable.getTableHeader().setReorderingAllowed(false);

		TableColumnModel colModel = treeTable.getColumnModel();

		TableColumn column1 = colModel.getColumn(1);

		column1.setCellRenderer(new DefaultTableCellRenderer() {
			public void setValue(Object value) {

                            if (value instanceof TestDataTableRegionNode) {
				TestDataTableRegionNode node = (TestDataTableRegionNode) value;
				setText(node.getDescription());
			    }
			    else {
				super.setValue(value);
			    }
			}
		});

		column1.setCellEditor(new DefaultCellEditor(new JTextField()) {
  			private ValueObject current = null;
			
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
															int row, int column) {
				
				// Values other than region nodes fall back to the plain text field editor.
				if ((value != null) && (value instanceof TestDataTableRegionNode)) {
					TestDataTableRegionNode node = (TestDataTableRegionNode) value;
					current = node.getValueObject();
                                        
					// A node without a value object shows an empty, non-editing label.
					if(current == null) return new JLabel();
					
					// a click on a branch toggles its expansion instead of editing
					if (!node.isLeaf()) {
						JTree tree = treeTable.getTree();
						if (tree.isExpanded(row)) {
							tree.collapseRow(row);
						}
						else {
							tree.expandRow(row);
						}
						return new JLabel(node.getDescription());
					}
					
					// Leaf values are edited through the value object's own dialog display, which
					// marks the dirty bit on change.
					Component display = current.getDialogDisplay("", 
									TestDataTableRegionsTreeTable.this.getFrame(), TestDataTableRegionsTreeTable.this.getParentDialog(), isEditable, dirtyBit);
					return display;
				}
				else {
					return super.getTableCellEditorComponent(table, value, isSelected, row, column);
				}
			}
			public int getClickCountToStart() {
				// DefaultCellEditor starts editing when the click count reaches this number, so
				// any click starts an edit. A click on a branch therefore toggles it at once.
				return 0;
			}
			public Object getCellEditorValue() {
				if (current != null) {
					// The value object is brought up to date from its display before it is
					// returned.
					current.updateObject();
				}
				return current;
			}
		});

		column1.getCellEditor().addCellEditorListener(this);

		model.setData(data, treeTable.getTree());

		treeTable.addMouseListener(new TestDataTableRegionsTreeTable.MouseListener());
	}

    public void addNotify() {
        super.addNotify();
	// Sizing runs once, on the first addNotify. Preferred height is table height plus toolbar
	// height plus 36, at a fixed width of 400.
	if (!tableSizeAdjusted) {
	    tableSizeAdjusted = true;
	    int tableHeight = JfcUtilities.getTableHeight(treeTable);
	    int toolbarHeight = JfcUtilities.getToolbarHeight(toolBar);
            Dimension dim = new Dimension(400, tableHeight+toolbarHeight+36);
    	    setPreferredSize(dim);

	    treeTable.sizeColumnsToFit(JTable.AUTO_RESIZE_LAST_COLUMN);
	}
    }
	boolean tableSizeAdjusted = false;
  
	private TestDataTableRegion getTableRowAt(int row) {
		TestDataTableRegion region = ((TestDataTableRegionNode) treeTable.getValueAt(row, 0)).getRegion();
		return region;
	}
  
	/**
	 * This method should be called to get the data contained in the tree table upon exiting.
	 * NOTE: This is only required if in editing mode.
	 * If in review mode, the data does not change (read only) and does not need to be retrieved after exit.
	 * 
	 * @return TestDataTableRegions - the regions shown in the tree table
	 */
        public TestDataTableRegions getData() {
			// Any open editor component is removed first so the rows read below are not overlaid
			// by a live editor.
			if (treeTable != null) {
				treeTable.removeEditor();
			}
		if (isEditable && data != null) {
			// The regions are rebuilt from the rows. Only rows whose parent is the root add a
			// region. A child row is used only when it is selected and holds a value; it then
			// writes its key and value into its ancestors instead of adding a region.
			data.removeAllRegions();
                        
                    int rowCount = treeTable.getRowCount();
                    for (int i=0; i<rowCount; i++) {
                        TestDataTableRegionNode node = (TestDataTableRegionNode) treeTable.getValueAt(i, 0);
                        ValueObject valueObject = node.getValueObject();
                        TestDataTableRegion region;

                        if (!((TestDataTableRegionNode) node.getParent()).isRoot()) {
                            // child node, only interested in child if it's selected and has a value. 
                            if (treeTable.isRowSelected(i) && valueObject != null) {
                                TreeNode [] parents = node.getPath();
                                updateParentNode(parents, node.getRegion(), node.getKey(), valueObject.getObject());
                            }
                        }
                        else {
                            region = getTableRowAt(i);
                            data.addRegion(region);
                        }						
                    }
		}
                
                // An empty table stands for "compare all cells", whether or not the panel is
                // editable.
                if (data != null && treeTable.getRowCount() == 0)
                    data.addRegion(TestDataTableRegion.allCells());
                
		return data;
	}

	/**
	 * Called to show the given regions in the tree table in 
	 * either edit mode or review mode.
	 * Existing rows get removed and replaced with the regions provided.
	 * 
	 * @param data the regions to show
	 */
	public void setData(TestDataTableRegions data) {
		setData(data, true);
	}

	private void setData(TestDataTableRegions data, boolean update) {
		if (treeTable != null) {
			treeTable.removeEditor();
		}
			
		// With update true, the outgoing regions are first rebuilt from the rows. Paste, delete
		// and compare-all pass false because they have already changed data directly. A rebuild
		// would clear data and refill it from the old rows, losing that change.
		if (update) getData();
			
		RegionsModel model = (RegionsModel) treeTable.getTreeTableModel();
                
                this.data = data;
		model.setData(data, treeTable.getTree());
			
		treeTable.clearSelection();
                
		setEditEnabled();
	}

	public void editingStopped(ChangeEvent e) {
	    if (treeTable != null) {
                         
		// The edited node is taken from the selected row. With no selection there is nothing to
		// push into the parents.
		int row = treeTable.getSelectedRow();
		if (row < 0) return;

		TestDataTableRegionNode node = (TestDataTableRegionNode) treeTable.getValueAt(row, 1);
		ValueObject valueObject = node.getValueObject();
		Object key = null;
        Object value = null;
        TestDataTableRegion childRegion;
		  
		// Type 0 nodes pass a null key and value, so a row ancestor gets null pairs and only cell
		// ancestors take the child's region.
		if (node.getNodeType() == 0) {
			node.setValueObject(valueObject);
			childRegion = node.getRegion();
		}
		else {
                        node.setValueObject(valueObject);
                        key = node.getKey();
                        value = valueObject.getObject();
                        childRegion = node.getRegion();
		}
 
                TreeNode [] parents = node.getPath();
                updateParentNode(parents, childRegion, key, value);
        }
	}

	public void editingCanceled(ChangeEvent e) {
		// A canceled edit is still pushed into the parents, the same as a stopped one.
		editingStopped(e);
	}

	public Vector getExpandedRows() {
		Vector paths = new Vector();
		for (int i = 0; i < treeTable.getRowCount(); i++) {
			if (treeTable.getTree().isExpanded(i)) {
				TreePath path = treeTable.getTree().getPathForRow(i);
				paths.add(path);
			}
		}
		return paths;
	}

	public void expandPaths(Vector paths) {
		for (int i = 0; i < paths.size(); i++) {
			TreePath path = (TreePath)paths.elementAt(i);
			treeTable.getTree().expandPath(path);
		}
	}
  
        /**
           this method will loop through the tree path from bottom to top and update the node...
           the key and value objects are to be used for row nodes.
           childRegion is the child node right under the current parent node.  a row parent gets
           its key-value pairs updated, a cell parent gets its row & column updated.
         * @param parents
         * @param childRegion
         * @param key
         * @param value
         */
	public void updateParentNode(TreeNode [] parents, TestDataTableRegion childRegion, Object key, Object value) {
		// save current expansion state
		Vector paths = getExpandedRows();

		// update the parent node based on information in the subnode,
		// stepping backwards from the leaf towards the root
		for (int i = parents.length-2; i > 0; i--) {
			TestDataTableRegionNode parent = (TestDataTableRegionNode) parents[i];
			TestDataTableRegion region = parent.getRegion();
			if (region.isRow()) {
                            parent.updateKeyValuePairsForRow(key, value);
                            // Once a row region is updated, it becomes the child region seen by
                            // any cell ancestor higher up.
                            childRegion = region;
			}
			else if (region.isCell()) {				
                            parent.updateRowColumnForCell(childRegion);
			}

                        TestDataTableRegionNode grandParent = (TestDataTableRegionNode) parents[i-1];
                        int index = grandParent.getIndex(parent);
                        // Reinserting the parent at its own index keeps its position. reload then
                        // repaints the changed subtree, but it collapses that subtree, so the
                        // expansion state saved above is restored after the loop.
                        grandParent.insert(parent, index);
                        model.reload(grandParent);
		}
		// restore expansion state
		expandPaths(paths);
		
	}
	
	/**
	 * Returns true unless the paste buffer holds a table region.
	 * Only region pastes are allowed.
	 * @return boolean
	 */
	protected boolean isPasteBufferEmpty() {
		IPasteBuffer buffer = UiUtil.getPasteBuffer();
		Object [] elements = (Object [])buffer.get();
		// Only the first element is checked. A buffer whose first item is a region counts as
		// non-empty even if later items are not regions.
		if ((elements == null) || (elements.length == 0) || (!(elements[0] instanceof TestDataTableRegion))) {
			return true;
		}
		return false;
	}

	/**
	 * This method will cut the selected region(s) and place them in the 
	 * paste buffer for paste operations.
	 *
	 */
	public void cut() {
		copy();
		delete();
	}

	/**
	 * This method will copy the selected region(s) to the paste buffer for paste operations.
	 */
	public void copy() {
		int[] rows = treeTable.getSelectedRows();
		int rowCount = rows.length;
		if (rowCount == 0)
			return;

		Object[] regions = new Object[rowCount];		
		for (int i=0; i<rowCount; i++) {
			regions[i] = getTableRowAt(rows[i]);
		}
		IPasteBuffer buffer = UiUtil.getPasteBuffer();
		buffer.set(regions);
		treeTable.requestFocus();
	}

	/**
	 * This method will add all of the regions in the paste buffer to the data.
	 */
	public void paste() {
		IPasteBuffer buffer = UiUtil.getPasteBuffer();
		if (buffer.get() == null) return;

		Object[] temp = (Object[]) buffer.get();
		Vector regions = new Vector();
		// Non-region items in the buffer are skipped silently.
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] instanceof TestDataTableRegion) {
				regions.add((TestDataTableRegion)temp[i]);
			}
		}
		
		for (int i = 0; i < regions.size(); i++) {
			data.addRegion((TestDataTableRegion)regions.get(i));
		}
	
		dirtyBit.makeDirty();
		setData(data, false);
		treeTable.requestFocus();
	}

	/**
	 * This method will remove the top-level regions of the selected rows from the table.
	 *
	 */
	public void delete() {
		int[] rows = treeTable.getSelectedRows();
		int rowCount = rows.length;
		if (rowCount == 0)
			return;

		treeTable.getTree();
		for (int i=0; i<rowCount; i++) {
                        
                    TestDataTableRegionNode node = (TestDataTableRegionNode) treeTable.getValueAt(rows[i], 0);

                    // Climb to the top-level node, the direct child of the root, so selecting any
                    // child row removes the whole region it belongs to.
                    while (node != null && node.getParent() != null && !((TestDataTableRegionNode) node.getParent()).isRoot()) {
                        node = (TestDataTableRegionNode) node.getParent();
                    }

                    data.removeRegion(node.getRegion());
                    
		}

		dirtyBit.makeDirty();
		setData(data, false);
		treeTable.requestFocus();
	}

	/**
         * Returns true if there is 1 or more selected rows.
     * @return boolean
	 */
	protected boolean hasSelection() {
		if (treeTable.getSelectedRow() >= 0)
			return true;
		else
			return false;
	}

	
	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
                   if (e.getSource() == compareAllButton) {
                       compareAllCells();	   
                   }
                }
	}
	
	/**
	 * MouseListener that refreshes the edit actions when a mouse button is released
	 */
	private class MouseListener extends MouseAdapter {
		public void mouseReleased(MouseEvent event) {
                        setEditEnabled();                    
		}
	}
        
    private void compareAllCells() {
        // All existing regions are replaced by the single all-cells region.
        data.removeAllRegions();
        data.addRegion(TestDataTableRegion.allCells());
                
        dirtyBit.makeDirty();
        setData(data, false);
    }
	
    protected class RegionsModel extends AbstractTreeTableModel implements   TreeTableModel{
        private final FtDebug modelDebug = new FtDebug("ui");     

        // Names of the columns.
        protected String[]  cNames = { "==", "Value"};
        
        // Types of the columns.
        protected Class[]  cTypes = { TreeTableModel.class, TreeTableModel.class };

        //
        //  Constructor
        //
        public RegionsModel() {
            super(new TestDataTableRegionNode());
        }

        //
        // Some convenience methods.
        //
        
        public int getColumnCount() {
            return cNames.length;
        }

        public String getColumnName(int column) {
            return cNames[column];
        }

        public Class getColumnClass(int column) {
            return cTypes[column];
        }
    
        
        public void setData(TestDataTableRegions data, JTree tree) {
            ((TestDataTableRegionNode) root).removeAllChildren();
            reload();
            for(int i = 0; i < data.getRegionCount(); i++) {
                TestDataTableRegion region = data.getRegion(i);
                TestDataTableRegionNode node = new TestDataTableRegionNode(region);
                insertNodeInto(node, (TestDataTableRegionNode) root, ((TestDataTableRegionNode) root).getChildCount());
                tree.scrollPathToVisible(new TreePath(node.getPath()));
            }
        }
        
        public Object getValueAt(Object node, int column) {
            if (node == null)
                return null;
            
            TestDataTableRegionNode treeNode = (TestDataTableRegionNode) node;            
            try {
                // Both columns return the node itself; the column's renderer and editor decide
                // what to show.
                switch (column) {
                    case 0:
                        return treeNode;
                    case 1:
                        return treeNode;
                }
            } catch (SecurityException e) { 
            }
            
            return null;
        }
    }
}
