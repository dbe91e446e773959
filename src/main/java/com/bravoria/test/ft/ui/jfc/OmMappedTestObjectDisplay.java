/*
 * Shows a mapped test object's properties in two tabs: recognition properties as key, value and
 * weight, and persistent artificial (administrative) properties as key and value, each with an
 * optional leading icon column. setData first writes edited rows back into the object, but only
 * when the panel is editable and an update is requested. It then empties both table models and
 * rebuilds recogCells and adminCells from the object's property names, sorts them by key and adds
 * them as rows. Cell editors, popup actions, cut, copy, paste and delete change the object and
 * then call setData(data, false) to redisplay it. columnBias shifts every column index by one when
 * an icon specifier is given.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObjectProperty;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.PropertyWeight;
import com.bravoria.test.ft.value.ReadOnlyString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Displays object recognition properties of an IMappedTestObject.
 */
public class OmMappedTestObjectDisplay extends DataPanel implements CellEditorListener {
    /**
     * Output channel for messages
     */
    private static final FtDebug   debug = new FtDebug("ui");

    /**
     * Editor
     */
    private IOmObjectMapEditor     editor = null;
    
    /**
     * Mapped test object whose properties are displayed.
     */
    private IMappedTestObject      data   = null;
    
    /**
     * Tracks modifications made to table data
     */
    private DirtyBit               dirtyBit = null;

    /**
     * Tab 0 holds the recognition table and tab 1 the administrative table; getVisibleTable,
     * setFocusTo and convertPattern depend on that order.
     */
    private DialogTabbedPane       tabbedPane = null;

    /**
     * Recognition properties
     */
    private JTable                 recogTable = null;
    /**
     * Row arrays backing the recognition model, kept in the same order as the model rows, because
     * editors and editingStopped index it by table row. It is sized to all property names, so any
     * slots past the populated count stay null.
     */
    private Object[][]             recogCells = null;

    /**
     * Administrative properties
     */
    private JTable                 adminTable = null;
    /**
     * Row arrays backing the administrative model, in model row order; the admin value editor and
     * editingStopped index it by table row.
     */
    private Object[][]             adminCells = null;

    /**
     * Optional icon specifier
     */
    private MtoIconSpecifier       icons = null;

    /**
     * Column offset added by the optional "<>" column
     */
    private int                    columnBias = 0;

    /**
     * Created on the first addModifyListener call; setModified notifies each listener in the order
     * added.
     */
    private Vector                 modifyListeners = null;

    /**
     * When non-null, selected rows can be pushed into this other display through addToMerged, the
     * popups gain an "add merged" item, and a double click adds rows.
     */
    protected OmMappedTestObjectDisplay mergedDisplay = null;

    /**
     * Created at the end of the constructor, and each instance is shared by both tables;
     * setEditable forwards new editability to both.
     */
    private ThisRightMouseListener tml = null;
    private ThisContextMenuListener cml = null;

    /**
     * Gives the icon for a property; supplying one adds column 0 to both tables and makes
     * columnBias 1.
     */
    public interface MtoIconSpecifier {
        ImageIcon getIcon(MappedTestObjectProperty prop);
    };
    
    /**
     * Creates a MappedTestObjectDisplay with specified data.
     */
    public OmMappedTestObjectDisplay(IMappedTestObject mto, JFrame _frame, boolean isEditable, DirtyBit dirtyBit) {
        // The chained constructor builds empty tables; setData then loads the object's rows.
        this(_frame, isEditable, dirtyBit, null);
        setData(mto);
    }
    /**
     * Creates a MappedTestObjectDisplay with specified data.
     */
    public OmMappedTestObjectDisplay(IMappedTestObject mto, JFrame _frame, boolean isEditable, DirtyBit dirtyBit, MtoIconSpecifier icons) {
        // Same as the constructor above, but with an icon column supplied by icons.
        this(_frame, isEditable, dirtyBit, null, icons);
        setData(mto);
    }

    /**
     * Creates a MappedTestObjectDisplay with an object map editor
     */
    public OmMappedTestObjectDisplay(IOmObjectMapEditor _editor, boolean isEditable, DirtyBit dirtyBit) {
        // Loads no data. The editor is stored so that setModified and setObjectModified can flag
        // the object's entry in the editor's object map as user-modified.
        this((JFrame)_editor.getFrame(), isEditable, dirtyBit, null);
        editor = _editor;
    }

    /**
     * Creates a MappedTestObjectDisplay with specified data and a merged display.
     */
    public OmMappedTestObjectDisplay(IMappedTestObject mto, JFrame _frame,
            boolean isEditable, DirtyBit dirtyBit,
            OmMappedTestObjectDisplay mappedTestObjectDisplay) {
        // Builds the tables with the merged display attached, then loads mto.
        this( _frame, isEditable, dirtyBit, mappedTestObjectDisplay);
        setData( mto );
    }

    /**
     * Creates a MappedTestObjectDisplay without data.
     */
    public OmMappedTestObjectDisplay(JFrame _frame, boolean isEditable, DirtyBit dirtyBit, OmMappedTestObjectDisplay mappedTestObjectDisplay) {
        // No icon specifier, so columnBias is 0 and the columns are key, value, weight.
        this( _frame, isEditable, dirtyBit, mappedTestObjectDisplay, null );
    }

    /**
     * Creates a MappedTestObjectDisplay without data.
     */
    public OmMappedTestObjectDisplay(JFrame _frame, boolean isEditable, DirtyBit dirtyBit, OmMappedTestObjectDisplay mappedTestObjectDisplay, MtoIconSpecifier _icons) {
        // isEditable and frame are inherited from DataPanel; the table models and editors read
        // isEditable through the outer instance each time they run.
        super(isEditable);

        this.frame        = _frame;
        this.dirtyBit     = dirtyBit;

        this.mergedDisplay = mappedTestObjectDisplay;
        this.icons        = _icons;
        // Example: with icons, key is column 1, value column 1+1 = 2 and weight column 2+1 = 3;
        // without icons they are 0, 1 and 2.
        this.columnBias   = _icons == null ? 0 : 1;

        setLayout(new BorderLayout());

        recogTable = new JTable();

        // setBorder is overridden as a no-op, so any border set on this scroll pane, including one
        // installed by the look and feel, is discarded.
        JScrollPane recogPane = new JScrollPane() {
            	public void setBorder(Border b) {
                }
            };
        recogPane.setViewportView( recogTable );
        recogPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        recogPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

        adminTable = new JTable();

        JScrollPane adminPane = new JScrollPane() {
        	public void setBorder(Border b) {
            }
        };
        adminPane.setViewportView( adminTable );
        adminPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        adminPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

        // Message keys for the tab titles and mnemonics; their order must match cmps so each title
        // goes with its pane.
        String[] names = { "om.ui.mto.recognition.tab", "om.ui.mto.administrative.tab" };
        String[] keys = { "om.ui.mto.recognition.tab.mnemonic", "om.ui.mto.administrative.tab.mnemonic" };
        
        Component[] cmps = new Component[] { recogPane, adminPane };
        tabbedPane = new DialogTabbedPane( names, keys, cmps );

        add( tabbedPane, BorderLayout.CENTER );

        //-- Setup recognition table

        DefaultTableModel recogModel = new DefaultTableModel() {
                // Only the value and weight columns are editable, and only while the panel is
                // editable; the icon and key columns never are.
                public boolean isCellEditable( int rowIndex, int columnIndex ) {
                	if( OmMappedTestObjectDisplay.this.isEditable && (columnIndex == 1 + columnBias || columnIndex == 2 + columnBias)) {
                        return true;
                	}  
                	
                	return false;
                }
            };

        recogTable.setModel( recogModel );

        // The "<>" column is added first so that it becomes column 0, which is what columnBias
        // assumes.
        if (_icons != null)
            recogModel.addColumn( "<>");
        recogModel.addColumn( Message.fmt("om.ui.mto.property") ); //$NON-NLS-1$
        recogModel.addColumn( Message.fmt("om.ui.mto.value") ); //$NON-NLS-1$
        recogModel.addColumn( Message.fmt("om.ui.mto.weight") ); //$NON-NLS-1$

        JTableHeader header = recogTable.getTableHeader();
        header.setReorderingAllowed( false );

        recogTable.setShowGrid( true );
        // Resizing a column takes the width from the columns to its right.
        recogTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        recogTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ); 
        recogTable.setColumnSelectionAllowed( false );
        recogTable.setCellSelectionEnabled( false );
        recogTable.setRowSelectionAllowed( true );
        // A zero spacing Dimension removes the gaps between cells.
        recogTable.setIntercellSpacing(new Dimension());

        // The header's default renderer is cast to DefaultTableCellRenderer so that its label
        // alignment can be set.
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)header.getDefaultRenderer();
        renderer.setHorizontalAlignment( JLabel.LEFT );
        renderer.setVerticalAlignment( JLabel.BOTTOM );

        //-- Modify column editors

        TableColumnModel colModel = recogTable.getColumnModel(); 

        if (_icons != null) {
	        TableColumn iconColumn = colModel.getColumn( 0 );
	        // Icon values are drawn as icons; any other value falls back to the default text
	        // rendering.
	        iconColumn.setCellRenderer( new DefaultTableCellRenderer() {
				public void setValue( Object value )	{
			        if (value instanceof Icon) {
		            	Icon image = (Icon)value;
		                setIcon( image );
					} else {
						super.setValue( value );
					}
	            }
	        } );
        }

        //-- Modify value column

        TableColumn column1 = colModel.getColumn( 1 + columnBias );

        column1.setCellRenderer( new DefaultTableCellRenderer() {
        		public void setValue( Object value ) {
        			// updateObject refreshes the ValueObject before its description, icon and
        			// tooltip are read, so the cell shows its current state.
        			if (value instanceof ValueObject) {
        				ValueObject val = (ValueObject) value;
	        			val.updateObject();
	        			setText( val.getDescription() );
	        			
	        			Icon icon = val.getIcon();
					    setIcon( icon );

					    String tooltip = val.getToolTipText();
					    setToolTipText( tooltip );
        			} else {
        				super.setValue( value );
        			}
        		}
        	} );

        // Value column editor: instead of the text field it returns the ValueObject's dialog
        // display component for the row, titled with the row's key.
        column1.setCellEditor( new DefaultCellEditor( new JTextField() ) {
        		private ValueObject current = null;
        		
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
					// Reset so that getCellEditorValue cannot return a ValueObject from an earlier
					// edit.
					current = null;
					
					if (column == 1 + columnBias || column == 2 + columnBias) {
						// Starting an edit counts as a modification: the dirty bit is set and
						// modify listeners are notified even if the edit is later cancelled.
						setModified( true );
					} 

					if (column == 1 + columnBias) {
						// Reads recogCells rather than the value argument, which relies on
						// recogCells rows being in the same order as model rows.
						current = (ValueObject) recogCells[row][1 + columnBias];
						
					    return current.getDialogDisplay(
			        			recogCells[row][0 + columnBias].toString(), 
			        			frame, 
			        			null, 
								OmMappedTestObjectDisplay.this.isEditable, 
								OmMappedTestObjectDisplay.this.dirtyBit );
					}					
					return super.getTableCellEditorComponent(table, value, isSelected, row, column);
				}
				// DefaultCellEditor starts editing when a mouse event's click count reaches this
				// value, so with 0 a single click opens the editor.
				public int getClickCountToStart() {
					return 0;
				}
				// Returns the ValueObject itself after refreshing it, so the model keeps the same
				// instance as recogCells.
				public Object getCellEditorValue() {
					current.updateObject(); 
					return current;
				}
        	});

        // The panel listens to this editor so that editingStopped and editingCanceled write the
        // row back.
        column1.getCellEditor().addCellEditorListener( this );

        //-- Modify weight column

        TableColumn column2 = colModel.getColumn( 2 + columnBias );

        // Weight cells show only the ValueObject's description text, without an icon or tooltip.
        column2.setCellRenderer( new DefaultTableCellRenderer() {
				public void setValue( Object value ) {
        			if (value instanceof ValueObject) {
	            		ValueObject val = (ValueObject) value;
	            		val.updateObject();
	        			setText( val.getDescription() );
        			} else {
        				super.setValue( value );
        			}
        		}
        	} );
        
        // Weight column editor: like the value editor, except the .class row gets a read-only
        // label.
        column2.setCellEditor( new DefaultCellEditor( new JTextField() ) {
        		private ValueObject current = null;
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
					current = null;
					if (column == 2 + columnBias) {
						current = (ValueObject) recogCells[row][2 + columnBias];

						// don't allow modification of class weight
						String property = (String) recogCells[row][0 + columnBias];
						// The .class row returns a plain JLabel with the current weight and does
						// not call setModified, so its weight cannot be edited.
						if( property != null && property.equals(CLASS_PROPERTY)) {
							return new JLabel( value.toString() );
						} else {
							setModified( true );
					    	return current.getDialogDisplay(
			        			recogCells[row][0 + columnBias].toString(), 
			        			frame, 
			        			null, 
								OmMappedTestObjectDisplay.this.isEditable,
								OmMappedTestObjectDisplay.this.dirtyBit );
						}
					} 
					return super.getTableCellEditorComponent(table, value, isSelected, row, column);
				}
				public int getClickCountToStart() {
					return 0;
				}
				// current is null when editing began on some other column; in that case the text
				// field's value is returned.
				public Object getCellEditorValue() {
					if( current != null ) {
						current.updateObject();
						return current;
					} else {
						return super.getCellEditorValue();
					}
				}
        	});
        column2.getCellEditor().addCellEditorListener( this );

        //-- Setup administrative table

        DefaultTableModel adminModel = new DefaultTableModel() {
                // In the administrative table only the value column is editable, and only while
                // the panel is editable.
                public boolean isCellEditable( int rowIndex, int columnIndex ) {
                	if( OmMappedTestObjectDisplay.this.isEditable && (columnIndex == 1 + columnBias)) {	
			        	return true;
                	} else {
                		return false;
                	}
                }
            };
        
        adminTable.setModel( adminModel );

        // icons was already set from _icons, so the icon column here matches the one in the
        // recognition table.
        if (icons != null)
        	adminModel.addColumn( "<>");
        adminModel.addColumn( Message.fmt("om.ui.mto.property") ); //$NON-NLS-1$
        adminModel.addColumn( Message.fmt("om.ui.mto.value") ); //$NON-NLS-1$
        
        JTableHeader adminheader = adminTable.getTableHeader();
        adminheader.setReorderingAllowed( false );

        adminTable.setShowGrid( true );
        // All columns share any change in width.
        adminTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        adminTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ); 
        adminTable.setColumnSelectionAllowed( false );
        adminTable.setCellSelectionEnabled( false );
        adminTable.setRowSelectionAllowed( true );
        adminTable.setIntercellSpacing(new Dimension());

        DefaultTableCellRenderer adminRenderer = (DefaultTableCellRenderer)adminheader.getDefaultRenderer();
        adminRenderer.setHorizontalAlignment( JLabel.LEFT );
        adminRenderer.setVerticalAlignment( JLabel.BOTTOM );

        //-- Modify column editors

        colModel = adminTable.getColumnModel();

        if (icons != null) {
	        TableColumn iconColumn = colModel.getColumn( 0 );
	        iconColumn.setCellRenderer( new DefaultTableCellRenderer() {
	        	public void setValue( Object value )	{
			        if (value instanceof Icon) {
		            	Icon image = (Icon)value;
		                setIcon( image );
					} else {
						super.setValue( value );
					}
	            }
	        } );
        }

        //-- Modify value column

        column1 = colModel.getColumn( 1 + columnBias );

        column1.setCellRenderer( new DefaultTableCellRenderer() {
        		public void setValue( Object value ) {
        			if (value instanceof ValueObject) {
	            		ValueObject val = (ValueObject) value;
	            		val.updateObject();
	        			setText( val.getDescription() );
        			} else {
        				super.setValue( value );
        			}
        		}
        	} );

        // Admin value editor: uses the ValueObject's property display rather than its dialog
        // display.
        column1.setCellEditor( new DefaultCellEditor( new JTextField() ) {
        		private ValueObject current = null;
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
					current = null;
					if (column == 1 + columnBias) {
						// Marks the panel modified as soon as editing starts, before the cell's
						// ValueObject is fetched.
						setModified( true );
    				
						current = (ValueObject) adminCells[row][1 + columnBias];
						
					    return current.getPropertyDisplay(
			        			adminCells[row][0 + columnBias].toString(), 
			        			frame, 
			        			null, 
								OmMappedTestObjectDisplay.this.isEditable, 
								OmMappedTestObjectDisplay.this.dirtyBit );
					} 
					return super.getTableCellEditorComponent(table, value, isSelected, row, column);
				}
				public int getClickCountToStart() {
					return 0;
				}
				public Object getCellEditorValue() {
					current.updateObject(); 
					return current;
				}
        	} );

        column1.getCellEditor().addCellEditorListener( this );

        // One mouse listener and one key listener serve both tables; each finds its table from the
        // event source.
        tml = new ThisRightMouseListener( isEditable, dirtyBit, this );
        cml = new ThisContextMenuListener (isEditable, dirtyBit, this);

        recogTable.addMouseListener(tml);
        recogTable.addKeyListener(cml);
        adminTable.addMouseListener(tml);
        adminTable.addKeyListener(cml);
    }

    /**
     * The Vector is created on first use with an initial capacity of 10.
     */
    public void addModifyListener(IModifyListener listener) {
        if(modifyListeners == null) 
            modifyListeners = new Vector(10);

        modifyListeners.add(listener);
    }

    
    /**
     * Sets editability of the table.
     */
    protected void setEditable(boolean _isEditable) {
        // Both table models check isEditable on each isCellEditable call, so the change takes
        // effect at the next edit attempt.
        isEditable = _isEditable;

        // Both popup listeners, mouse and keyboard, are told about the new editability.
        tml.setEditable( isEditable );
        cml.setEditable( isEditable );
    }
    
    /**
     * Causes frame and all components to be deallocated when frame
     * is destroyed.
     */
    protected void cleanup() {
        // setData(null, false) removes every row without writing back. After the fields below are
        // nulled, the table and selection methods of this panel must not be called again.
        setData(null, false);
        data = null;
        dirtyBit = null;
        
        if (tabbedPane != null) tabbedPane.removeAll();
        tabbedPane = null;
        
        if (recogTable != null) recogTable.removeAll();
        recogTable = null;
        recogCells = null;
        
        if (adminTable != null) adminTable.removeAll();
        adminTable = null;
        adminCells = null;
        
        // Removes all components from the frame before the reference is dropped.
        if (frame != null) frame.removeAll();
        frame = null;
        
        icons = null;
    }

    //------------------------------------------------------------------
    // Icon support ------------------------------------------------
    //------------------------------------------------------------------

    private ImageIcon loadIcon( String name ) {
        // On any Throwable the error is logged and null is returned instead of an icon.
        try {
			return UiUtil.createImageIcon(name);
        } catch (Throwable e) {
        	debug.error( "loadIcon exception: name: " + e ); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Called exactly once and then resized to display contents
     */
    public void addNotify() {
        // super.addNotify runs first; tableSizeAdjusted limits the sizing below to the first time
        // the panel is added to a displayable hierarchy.
        super.addNotify();
        if (!tableSizeAdjusted) {
            tableSizeAdjusted = true;

            //
            //  adjust value size to only be as wide as windows
            //  is already (which is the size get to within add)
            //
            TableColumnModel colModel = recogTable.getColumnModel();
            TableColumn column2 = colModel.getColumn( 2 + columnBias );
            // The weight column is never narrower than 64 pixels.
            column2.setMinWidth( 64 );

            if (icons != null) {
	            TableColumn iconColumn = colModel.getColumn( 0 );
	            // Icon columns are fixed at 24 pixels, with equal minimum and maximum widths, in
	            // both tables.
	            iconColumn.setMinWidth( 24 );
	            iconColumn.setMaxWidth( 24 );

	            TableColumnModel adminColModel = adminTable.getColumnModel();
	            iconColumn = adminColModel.getColumn( 0 );
	            iconColumn.setMinWidth( 24 );
	            iconColumn.setMaxWidth( 24 );
            }

            // The preferred size is 250 pixels wide, with a height taken from
            // JfcUtilities.getTableHeight on the recognition table.
            int tablePreferredHeight = JfcUtilities.getTableHeight( recogTable );
            int tablePreferredWidth  = 250;
            Dimension dim = new Dimension( tablePreferredWidth, tablePreferredHeight );
            setPreferredSize( dim );
            // Capping the weight column at 64 while sizeColumnsToFit runs pins it at exactly 64
            // (min = max), so the spare width goes to the key and value columns. Raising the
            // maximum to 250 afterwards lets the user widen it later.
            column2.setMaxWidth( 64 );
            recogTable.sizeColumnsToFit( JTable.AUTO_RESIZE_ALL_COLUMNS );
            column2.setMaxWidth( tablePreferredWidth );
        }    
    }

    /**
     * Set by the first addNotify so that the sizing is done only once.
     */
    boolean tableSizeAdjusted = false;

	/**
	 * Key of the property whose weight is read-only and whose row delete refuses to remove.
	 */
	private static final String	CLASS_PROPERTY	= ".class";	//$NON-NLS-1$

	/**
	 * This allows this component to have a listener which can be
	 * told when the user changes this list's selected index.
	 */
    protected void addListSelectionListener(ListSelectionListener listener) { 
        // Only the recognition table's selection is observed; selections in the administrative
        // table do not reach the listener.
        recogTable.getSelectionModel().addListSelectionListener( listener );
    }

    //------------------------------------------------------------------
	// IMappedTestObject Methods ----------------------------------------
	//------------------------------------------------------------------

	public IMappedTestObject getData() {
		// Flushes pending edits through saveData, which also rebuilds both tables, before
		// returning the object.
		saveData();
		return data;
	}

	public void saveData() {
		// Writes the table contents back into the current object and then reloads it.
		setData( data, true );
	}

	public void setData(IMappedTestObject _data) {
		setData( _data, true );
	}

	/**
     * Transfers the modified table data back to the MappedTestObject.
     */
    public void setData(IMappedTestObject _data, boolean update) {
    	// removeEditor takes away the active editor so rows can be removed. It does not notify
    	// cell editor listeners, so editingStopped does not run here.
    	if( recogTable.isEditing()) {
    		recogTable.removeEditor();
    	}
    	
    	if( adminTable.isEditing()) {
    		adminTable.removeEditor();
    	}
    	
    	DefaultTableModel recogModel = (DefaultTableModel) recogTable.getModel();
    	DefaultTableModel adminModel = (DefaultTableModel) adminTable.getModel();

        // Write-back happens only when an update is requested, an object is loaded and the panel
        // is editable; otherwise the rows are simply discarded.
        if (update && data != null && isEditable) {
        	//  User may have modified tables ...
        	
            int rowCount = recogTable.getRowCount();

            // Recognition properties
            
            for( int i = 0; i < rowCount; i++ ) {
                try {
                    // Row 0 is read on every pass because each pass ends by removing row 0.
                    // Example: with 3 rows, row 0 is read and removed three times, leaving the
                    // model empty.
                    String             property = (String) recogTable.getValueAt( 0, 0 + columnBias ); // key is never edited
                    ValueObject valueObject = (ValueObject) recogTable.getValueAt( 0, 1 + columnBias ); // value may be edited
                    Object             value = valueObject.updateObject();
                    valueObject = (ValueObject) recogTable.getValueAt( 0, 2 + columnBias ); // weight may be edited
                    // The weight cell's ValueObject holds a PropertyWeight, which supplies the int
                    // weight.
                    Object             w = valueObject.updateObject();
                    int                weight = ((PropertyWeight) w).getWeight();

                    // Errors are logged per row, and the row is removed anyway, so one bad row
                    // does not stop the remaining rows from being written.
                    data.setProperty(property, value, weight);
                } catch(Exception e) {
                	debug.error( "Exception updating property from display: " + recogTable.getValueAt( 0, 0 + columnBias ) + ": " + e ); //$NON-NLS-1$ //$NON-NLS-2$
                }
                recogModel.removeRow( 0 );
            }

            // Administrative properties
            
            rowCount = adminTable.getRowCount();

            for( int i = 0; i < rowCount; i++ ) {
                try {
                    // The key column holds the display name, which is mapped back to the real
                    // property name before writing.
                    String     property          = (String) JfcUtilities.mapToAdminRealName( adminTable.getValueAt( 0, 0 + columnBias ) ); // key is never edited
                    ValueObject valueObject = (ValueObject) adminTable.getValueAt( 0, 1 + columnBias ); // value may be edited
                    Object             value = valueObject.updateObject();
					// ReadOnlyString values (#id, #state and #owner) are never written back; other
					// admin properties are stored with weight 0.
					if( value == null || ! (value instanceof ReadOnlyString)) {
						data.setProperty( property, value, 0 );
					}
                } catch(Exception e) {
                	debug.error( "Exception updating administrative property from display: " + adminTable.getValueAt( 0, 0 + columnBias ) + ": " + e ); //$NON-NLS-1$ //$NON-NLS-2$
                }
                adminModel.removeRow( 0 );
            }
        } else {
        	// User may not have modified anything, but we should still
        	// empty out the table model just to be sure that things stay
        	// in synch between the table and the underlying data model
        	
        	int rowCount = recogTable.getRowCount();
        	
            // Not updating: both models are emptied without touching the object.
            for( int i = 0; i < rowCount; i++ ) {
                recogModel.removeRow( 0 );
            }

			rowCount = adminTable.getRowCount();
			
            for( int i = 0; i < rowCount; i++ ) {
                adminModel.removeRow( 0 );
            }
        }

		// The new object is set before the reload; with null both cell arrays stay null and both
		// tables stay empty.
		this.data = _data;
		recogCells = null;
		adminCells = null;

        if (data != null) {
        	//  Load all of the data back into the table model

            String[] propNames = data.getPropertyNames();
            int len = propNames.length;
            // The arrays are sized to every property name because the split between tabs is only
            // known after the scan; count tracks the rows used. Example: 5 names, 3 of them
            // non-artificial, leaves recognition rows 3 and 4 null and not added.
            recogCells = new Object[len][3 + columnBias];
            adminCells = new Object[len][2 + columnBias];
            int count = 0;

            for( int i = 0; i < len; i++ ) {

                String name = propNames[i];

                // Non-artificial properties go to the recognition tab.
                if (!data.isArtificialProperty( name )) {
                    MappedTestObjectProperty prop = data.getPropertyData( name );
                    Object key = prop.getKey();
	                if (icons != null) {
	                    // Column 0 holds the icon only when an icon specifier exists; without one
	                    // the key is at column 0.
	                    recogCells[count][0] = icons.getIcon( prop );
	                }
                    recogCells[count][0 + columnBias] = key;

                    recogCells[count][1 + columnBias] = new ValueObject( prop.getValue()); 

                    // make the .class property read only
                    recogCells[count][2 + columnBias] = new ValueObject( new PropertyWeight( prop.getWeight(), key.equals(CLASS_PROPERTY))); 

                    count++;
                }
            }
            // sort the recognition objects then copy them into the model
            sort( recogCells, count );
            for( int i = 0; i < count; i++ ) {
            	recogModel.addRow( recogCells[i] );
            }

            count = 0;

            for( int i = 0; i < len; i++ ) {

                String name = propNames[i];

                // Artificial properties appear in the administrative tab only when they are also
                // persistent.
                if (data.isArtificialProperty( name ) && data.isPersistentProperty(name)) {

                    MappedTestObjectProperty prop = data.getPropertyData( name );

	                if (icons != null) {
	                    adminCells[count][0] = icons.getIcon( prop );
	                }
                    adminCells[count][0 + columnBias] = JfcUtilities.mapToAdminPrettyName( prop.getKey() );

					Object value = prop.getValue();

					// #id and #state are wrapped as ReadOnlyString: they are displayed, skipped on
					// write-back, and open() gives them a non-editable dialog.
					if (name.equals( "#id" )) {
						value = new ReadOnlyString( value, value.toString() );
					} else if (name.equals( "#state" )) {
						value = new ReadOnlyString( value, value.toString() );
					} else if (name.equals( "#owner" )) {
						// An #owner that is not an IMappedTestObject is left out entirely;
						// continue skips count++, so the next property reuses the slot.
						if (value == null || ! (value instanceof IMappedTestObject)) {
							continue;
						}
						IMappedTestObject owner = (IMappedTestObject) value;
						// Shown as "id: descriptive name" while the ReadOnlyString keeps the owner
						// object itself.
						value = new ReadOnlyString( value, owner.getId() + ": " + owner.getDescriptiveName()); //$NON-NLS-1$
					} else if (value == null && name.equals( "#name" )) {
						//  normalize empty string
						value = ""; //$NON-NLS-1$
					}

					adminCells[count][1 + columnBias] = new ValueObject( value );

					count++;
                }
            }
        	// sort the administrative objects then copy them into the data model as well
        	sort( adminCells, count );
            for( int i = 0; i < count; i++ ) {
            	adminModel.addRow( adminCells[i] );
            }
        }
    }

    /**
     * Sorts the first populatedRows rows of cellData in place by the
     * property name column (0 + columnBias).
     */
    private void sort( Object[][] cellData, int populatedRows ) {
    	// only sort among populated rows at the top of the array
    	int len = populatedRows;

		// exchange sort in-place, swapping whole rows to keep the associations
		int col = 0 + columnBias;
		// Exchange sort: each row i is compared with every later row j and swapped when
		// JfcUtilities.gt says i is greater. Example: keys [c, a, b] become [a, c, b] at i=0, then
		// [a, b, c] at i=1. Whole row arrays are swapped, so the icon, value and weight stay with
		// their key.
		for (int i = 0; i < len-1; i++) {
		    for (int j = i+1; j < len; j++) {
			// c_i > c_j -> swap
		    	if( JfcUtilities.gt( cellData[i][col], cellData[j][col] )) {
					Object[] tmp = cellData[i];
					cellData[i]  = cellData[j];
					cellData[j]  = tmp;
		    	}
			}
		}
    }

    /**
     * Updates the MappedTestObject after table values change.
     */
    public void editingStopped(ChangeEvent e) { 
    	// Both tables are checked, since one listener serves editors in both; -1 means no selected
    	// row.
    	int row = -1;
    	MappedTestObjectProperty prop;
    	ValueObject val;

    	if (recogTable != null && (row = recogTable.getSelectedRow()) != -1) {
	    	// Only the key comes from getTableRowAt; the value and weight come from recogCells.
	    	prop = getTableRowAt( recogTable, row );
	        
	        Object value = ((ValueObject) recogCells[row][1 + columnBias]).updateObject();
	        PropertyWeight weight = (PropertyWeight) ((ValueObject) recogCells[row][2 + columnBias]).updateObject();
	        data.setProperty(prop.getKey(), value, weight.getWeight());
	        
			if (icons != null) {
				// The icon is recomputed from the current property so it reflects the edited
				// value.
				recogCells[row][0] = icons.getIcon( prop );
	            ((DefaultTableModel)recogTable.getModel()).setValueAt( recogCells[row][0], row, 0 ); // update icon
			}
    	}
		
    	// Admin edits are only refreshed in their ValueObject here; they reach the object at the
    	// next setData with update true.
    	if (adminTable != null && (row = adminTable.getSelectedRow()) != -1) {
	    	val = (ValueObject) adminCells[row][1 + columnBias];
	    	val.updateObject();
    	}

        // The dirty bit is set on every stop, even when no row is selected.
        dirtyBit.makeDirty();
    }
    
    public void editingCanceled(ChangeEvent e) {
        // A cancelled edit is handled like a completed one, so whatever the ValueObject holds is
        // written back.
        editingStopped(e);
    }

    /**
     * Opens a dialog to allow editing of the value.
     */
    protected  void open() {
        // Works on the selected row of the visible tab; with no selection it does nothing.
        JTable table = getVisibleTable();
        int row = table.getSelectedRow();
        if( row < 0 ) {
        	return;
        }
        	
        ValueObject valueObject = (ValueObject) table.getValueAt( row, 1 + columnBias );
        if (valueObject == null ) {
        	return;
        } 

        Object property = table.getValueAt( row, 0 + columnBias );
        
        boolean editable = isEditable;
        
        if (table == adminTable) {
			Object value = valueObject.getObject();
			// Admin values are editable in the dialog only when non-null and not ReadOnlyString,
			// whatever the panel's own editability.
			editable = value != null && !(value instanceof ReadOnlyString);
        }
        
        // The panel itself is also passed to getDialog along with the title, frame, editability
        // and dirty bit.
        RegisteredDialog openDisplay = valueObject.getDialog(property.toString(), getFrame(), null, editable, dirtyBit, this );

       	Component child = openDisplay != null ? openDisplay.getChild() : null;
	   	// For admin values shown in a TextEditor, conversion is turned off.
	   	if (child instanceof TextEditor && table == adminTable) {
	   		((TextEditor)child).setConversionEnabled( false );
	   	}

        if( openDisplay != null ) {
            openDisplay.setVisible( true );
        }    
    }
    
    /**
     * Writes the selected row of the visible tab back into the object after a dialog closes; a
     * read-only panel is left unchanged.
     */
    public void updateAfterDialogClosed() {
    	if (!isEditable)
    		return;
    	JTable table = getVisibleTable();
        int row = table.getSelectedRow();
        if( row < 0 ) {
        	return;
        }
        	
		// Force an update of the table model

        ValueObject valueObject = (ValueObject) table.getValueAt( row, 1 + columnBias );
        Object value = valueObject != null ? valueObject.getObject() : null;
		// The key is the real property name; the weight is 0 for admin rows because that table has
		// no weight column.
		MappedTestObjectProperty property = getTableRowAt( table, row );
						
        // read-only values are not written back
        if (value == null || ! (value instanceof ReadOnlyString)) {
        	data.setProperty( property.getKey(), value, property.getWeight() );
        }
        // Reloads without write-back, since the row was just written directly.
        setData( data, false );
    }
    
    
    //
    //  Access to table contents; synchronization support
    //

    /**
     * Cut to clipboard
     */
    protected void cut() { 
    	if( FtDebug.DEBUG ) debug.debug( "OmMappedTestObjectDisplay: cut" ); //$NON-NLS-1$
    	// Copies first, then deletes the same selected rows; the .class row is copied but not
    	// removed.
    	copy();
    	delete();
    }

    protected void copy() {
		JTable table = getVisibleTable();
		// Removes any open editor so the rows are read without it.
		if( table.isEditing()) {
			table.removeEditor();
		}
		
		int rowcount = table.getSelectedRowCount();
        if( rowcount == 0 ) {
        	return;
        }
        	
    	if( FtDebug.DEBUG ) debug.debug( "OmMappedTestObjectDisplay: copy" ); //$NON-NLS-1$
    	
    	int rows[] = table.getSelectedRows();
    	MappedTestObjectProperty props[] = new MappedTestObjectProperty[rowcount];
    	
    	// copy from the same perspective as the user
    	for( int i = 0; i < rowcount; i++ ) {
    		// Each property is built from the displayed row: real name, current value, and weight
    		// 0 for admin rows.
    		props[i] = getTableRowAt( table, rows[i] );
        	if( FtDebug.DEBUG ) debug.debug( "OmMappedTestObjectDisplay: copy: " + props[i] ); //$NON-NLS-1$
    	}
    	
    	// The paste buffer receives the whole array of properties.
    	UiUtil.getPasteBuffer().set( props );
    }

    protected void paste() {
    	if( FtDebug.DEBUG ) debug.debug( "OmMappedTestObjectDisplay: paste" ); //$NON-NLS-1$
    	try {
    		Object[] props;
    		// The buffer content must be an Object[]; anything else throws ClassCastException,
    		// which is caught below and logged only when debugging is on.
    		props = (Object[]) UiUtil.getPasteBuffer().get();
    		if (props != null) {
    			
    			for( int i = 0; i < props.length; i++ ) {
    				
    				// Elements that are not MappedTestObjectProperty are skipped.
    				if( ! (props[i] instanceof MappedTestObjectProperty)) {
    					continue;
    				}
    				
    				MappedTestObjectProperty prop = (MappedTestObjectProperty) props[i];
    				// Each property is set on the object with the value passed through
    				// RegisteredConverters.copy and the copied weight.
    				data.setProperty( prop.getKey(), RegisteredConverters.copy( prop.getValue()), prop.getWeight());
    				
    				if( FtDebug.DEBUG ) debug.debug( "OmMappedTestObjectDisplay: paste: " + prop ); //$NON-NLS-1$
    			}
    			
    			// Reloads once after all properties are set, then marks the panel modified;
    			// nothing happens when the buffer is empty.
    			this.setData( data, false );
    			setModified( true );
    		}
    	} catch (Exception e) {
        	if( FtDebug.DEBUG ) debug.warning( "OmMappedTestObjectDisplay: paste: " + e ); //$NON-NLS-1$
    	}
    }
    
    protected void delete() {
		JTable table = getVisibleTable();
		
		// With nothing selected in the visible tab, delete does nothing.
		int rowcount = table.getSelectedRowCount();
        if( rowcount == 0 ) {
        	return;
        }
        	
    	if( FtDebug.DEBUG ) debug.debug( "OmMappedTestObjectDisplay: delete" ); //$NON-NLS-1$
    	
    	int rows[] = table.getSelectedRows();
    	
    	for( int i = 0; i < rowcount; i++ ) {
    		// Keys are mapped to real names; a .class row shows an error dialog and stays, while
    		// each other selected row is removed from the object.
    		String property = JfcUtilities.mapToAdminRealName( table.getValueAt( rows[i], 0 + columnBias ));
    		if( property.equals( CLASS_PROPERTY )) {
    			MessageDialog.show( null, new String[] { Message.fmt("map.ui.find.modifypage.classproperty.error") },//$NON-NLS-1$
									Message.fmt("map.ui.display.error.title"),  //$NON-NLS-1$
									1, 1, null);    		
    		} else {
    			data.removeProperty( property );
    		}
    	}
    	
    	// Reloads without write-back so the removed rows disappear.
    	this.setData( data, false );
		setModified( true );
    }
    
    /**
     * copy puts the selected rows in the paste buffer. The merged display then saves its own
     * pending edits before pasting, because paste reloads with update false and would otherwise
     * discard those edits.
     */
    protected void addToMerged() {
		copy();
		if( mergedDisplay != null ) {
			mergedDisplay.saveData();
			mergedDisplay.paste();
		}
	}

    //
    //  Property access
    //

    /**
     * Called from event listener if editor is not visible
     */
    protected void setProperty( String property, Object value, int weight ) {
        // Marks dirty, sets the property on the object, then reloads without write-back.
        dirtyBit.makeDirty();
		data.setProperty( property, value, weight );
        setData( data, false );
    }

    protected Object getPropertyValue( String property ) {
    	return data.getProperty( property );
    }
    
    /**
     * The table visible within the current tab
     */
	private JTable getVisibleTable() {
		// Index 0 selects the recognition table; any other index selects the administrative table.
		if( tabbedPane.getSelectedIndex() == 0 ) {
            return recogTable;
		} else {
			return adminTable;
		}
	}
	
	private MappedTestObjectProperty getTableRowAt( JTable table, int row ) {
    	// The key column is mapped to the real name, and the value is refreshed through
    	// updateObject.
    	String       property = JfcUtilities.mapToAdminRealName( table.getValueAt( row, 0 + columnBias )); // key is never edited
		Object       value    = ((ValueObject) table.getValueAt( row, 1 + columnBias )).updateObject();
		int          weight   = 0;
		
		// A weight is read only when the table has a weight column; otherwise the weight is
		// 0.
		if (table.getColumnCount() == 3 + columnBias) {
			Object m = ((ValueObject) table.getValueAt( row, 2 + columnBias )).updateObject();
			weight = ((PropertyWeight)m).getWeight();
		} 

		MappedTestObjectProperty prop = new MappedTestObjectProperty( property, value, weight);
		return prop;
	}
	
	/**
	 * When both an object and an editor exist, marks the object's id as user-modified in the
	 * editor's object map.
	 */
	public void setObjectModified(boolean modified) {
		// TODO should probably enable/disable the 'modified' component of the 
		// object map tree node as a funtion of 'modified'
        if (data == null)
        	return;
        IOmObjectMapEditor ed = editor;
        if (ed == null)
        	return;
        ObjectMap omap = ed.getObjectMap();
        
        if (omap != null) {
        	omap.setUserModified( data.getId() );
        }
		
	}

    /**
     * The dirty bit is set only when modified is true; the object-map flag and the modify
     * listeners are updated in either case.
     */
    private void setModified( boolean modified ) {
        if (modified) 
			dirtyBit.makeDirty();

		// TODO should probably enable/disable the 'modified' component of the 
		// object map tree node as a funtion of 'modified'
        if (data != null) {
            IOmObjectMapEditor ed = editor;
            if (ed != null) {
                ObjectMap omap = ed.getObjectMap();
                
                if (omap != null) {
                	omap.setUserModified( data.getId() );
                }
            }
        }
        
        if(modifyListeners != null) {
            Enumeration enumeration = modifyListeners.elements();

            while(enumeration.hasMoreElements()) {
                IModifyListener listener = (IModifyListener) enumeration.nextElement();
                
                listener.modified(this);
            }
        }
    }

    /**
     * Set focus to the specified property
     */
	protected void setFocusTo( String propertyName ) {
		
		// Only persistent artificial properties are handled: the admin tab is selected and
		// matching rows are selected. setRowSelectionInterval replaces the selection, so the last
		// match wins. Other names do nothing.
		if (data.isArtificialProperty( propertyName )
		&&  data.isPersistentProperty( propertyName )) {
			
			tabbedPane.setSelectedIndex( 1 );
					
			for (int i = 0; i < adminTable.getRowCount(); i++) {
				String name = JfcUtilities.mapToAdminRealName( adminTable.getValueAt( i, 0 + columnBias ));
				if (name.equals( propertyName )) {
					adminTable.setRowSelectionInterval( i, i );
				}
			}   
		} 	
	}

    //------------------------------------------------------------------
    // Event Listeners --------------------------------------------------
    //------------------------------------------------------------------

    class ThisRightMouseListener extends RightMouseListener {
        /**
         * Stored for convertPattern, which marks it dirty before changing a property.
         */
        DirtyBit dirtyBit;
        JMenuItem addToMergedMenuItem;
    	
        /**
         * The listener is built at the end of the outer constructor, so mergedDisplay is already
         * set when createTablePopupMenu reads it.
         */
        public ThisRightMouseListener(boolean isEditable, DirtyBit dirtyBit, DataPanel dataPanel) {
            super( isEditable, true, true, false, true, dataPanel );
        	
            this.dirtyBit = dirtyBit;

			setShowConvertToDp( false );
            
            createTablePopupMenu();
        }

        /**
         * Selects the row under the pointer, enables menu items from that row's value, and shows
         * the menu. Any Throwable is swallowed: a click below the last row gives rowAtPoint -1,
         * addRowSelectionInterval throws, and no menu appears.
         */
        protected void activatePopupMenu(MouseEvent e) {
            try {
	        	JTable table = (JTable)e.getSource();
	
	        	int row = table.rowAtPoint( e.getPoint() );
	        	
	        	table.clearSelection();
				table.addRowSelectionInterval( row, row );
	        	Object value = table.getValueAt( row, 1 + columnBias );
	
				// Item enabling from the value applies to the recognition table always, and to the
				// admin table only when a merged display exists.
				if (table == recogTable || mergedDisplay != null) {
					setPopupMenuItemEnabled( value );
				}
				
	        	// For admin rows whose value has a popup, setMenuItemEnabled gets open and four
	        	// false flags, and the edit items are enabled only with a merged display.
	        	boolean open = ((ValueObject) value).hasPopup();
				if (table == adminTable && open) {
					setMenuItemEnabled( value, open, false, false, false, false );
					setEditMenuItemEnabled( mergedDisplay != null );
				} 
	
		        MenuElement[] subs = tablePopupMenu.getSubElements();
				// The menu is shown only when it has at least one item.
				if (subs.length > 0) {
					tablePopupMenu.show( e.getComponent(), e.getX(), e.getY() );
				}
            } catch( Throwable error) {}
        }

        /**
         * The popup trigger is checked on both press and release because Swing platforms differ on
         * which one is the trigger. A non-trigger double click with a merged display adds the
         * selected rows to it.
         */
        public void mouseReleased( MouseEvent e ) {
            if( e.isPopupTrigger()) {
                activatePopupMenu( e );
            } else if( mergedDisplay != null && e.getClickCount() == 2 ) {
            	OmMappedTestObjectDisplay.this.addToMerged();
            }
        }
        
        public void mousePressed( MouseEvent e ) {
            if( e.isPopupTrigger()) {
                activatePopupMenu( e );
            }
        }

        /**
         * Called from constructor to create popup menu
         */
        protected void createTablePopupMenu() { 
        	// The add-merged item and a separator go first, then the base class's items.
        	if (mergedDisplay != null) {
        		addToMergedMenuItem = addMenuItem( tablePopupMenu, "map.ui.mto.popup.addmerged",
				   		"add_property_16",  "AddMerged", menuListener, true );
				tablePopupMenu.addSeparator();
        	}
        	super.createTablePopupMenu();
        } 

        /**
         * Returns null for every row.
         */
        protected Object getValueObject( int row ) {
	        return null;
	    }

		/**
		 * Converts the selected row's value in the visible tab. getData flushes edits and rebuilds
		 * the cells first, then the key is read from them, the value is converted with the base
		 * convertPattern, written back with its existing weight, and the tables are reloaded.
		 */
		protected void convertPattern( int action ) {
			
	        boolean useRecTable = (tabbedPane.getSelectedIndex() == 0);
			JTable table = useRecTable ? recogTable : adminTable;
			
			int row = table.getSelectedRow();
			
			if (row >= 0) {
				IMappedTestObject data = OmMappedTestObjectDisplay.this.getData();
	
				// Admin keys are display names and are mapped to real names; recognition keys are
				// used as they are.
				Object name = useRecTable ? recogCells[row][0 + columnBias] : JfcUtilities.mapToAdminRealName( adminCells[row][0 + columnBias] );
				
				MappedTestObjectProperty property = data.getPropertyData( (String)name );

				Object value = property.getValue();
				
				value = super.convertPattern( action, value );
				
				dirtyBit.makeDirty();

				data.setProperty( property.getKey(), value, property.getWeight() );
				
				OmMappedTestObjectDisplay.this.setData( data, false );
			}
		}
    }

	/**
	 * Keyboard counterpart of the mouse listener: the same menu and enabling rules, opened by a
	 * context-menu key.
	 */
	class ThisContextMenuListener extends ContextMenuListener {
        DirtyBit dirtyBit;
        JMenuItem addToMergedMenuItem;
   	
        public ThisContextMenuListener( boolean isEditable, DirtyBit dirtyBit, DataPanel dataPanel) {
           super( isEditable, true, true, false, true, dataPanel );
           this.dirtyBit     = dirtyBit;

		   setShowConvertToDp( false );

           createTablePopupMenu();
			
        }

        /**
         * The menu is placed at the centre of the selected cell. With no selected row, row is -1,
         * addRowSelectionInterval throws, and the Throwable is swallowed.
         */
        protected void activatePopupMenu(KeyEvent e) {
	            try {
		        	JTable table = (JTable)e.getSource();
		
		        	int row = table.getSelectedRow();
		        	int column = table.getSelectedColumn();
			
				    Rectangle rect = table.getCellRect( row, column, true );
				    // Example: a cell rectangle at x=0 with width 120 gives X = 60.
				    int X = (int)(rect.x+(rect.width/2));
				    int Y = (int)(rect.y+(rect.height/2));
		        	
		        	table.clearSelection();
					table.addRowSelectionInterval( row, row );
		        	Object value = table.getValueAt( row, 1 + columnBias );
		
					if (table == recogTable || mergedDisplay != null) {
						setPopupMenuItemEnabled( value );
					}
					
		        	boolean open = ((ValueObject) value).hasPopup();
					if (table == adminTable && open) {
						setMenuItemEnabled( value, open, false, false, false, false );
						setEditMenuItemEnabled( mergedDisplay != null );
					} 
		
			        MenuElement[] subs = tablePopupMenu.getSubElements();
					if (subs.length > 0) {
						tablePopupMenu.show( e.getComponent(), X, Y );
					}
	            } catch( Throwable error) {}
        }

		/**
		 * Consuming the event stops the table's own key bindings from also handling it.
		 */
		public void keyPressed( KeyEvent event ) {
			if(isContextMenuTrigger( event ) ) {
		    	activatePopupMenu( event );
		    	event.consume();
			}
		}

        /**
         * Release is checked as well as press; both show the menu and consume the event.
         */
        public void keyReleased( KeyEvent event ) {
			if(isContextMenuTrigger( event ) ) {
	    		activatePopupMenu( event );
	    		event.consume();
			}
        }

        /**
         * Checks if this event can trigger a context menu
         */
        private boolean isContextMenuTrigger( KeyEvent event ) {
            // A trigger is either the context-menu key or Shift+F10; any other key returns false.
            int   keyCode = event.getKeyCode();
            if (keyCode != KeyEvent.VK_CONTEXT_MENU) {
                if (!event.isShiftDown() || keyCode != KeyEvent.VK_F10) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Called from constructor to create popup menu
         */
        protected void createTablePopupMenu() { 
			if (mergedDisplay != null) {
        		addToMergedMenuItem = addMenuItem( tablePopupMenu, "map.ui.mto.popup.addmerged",
				   		"add_property_16",  "AddMerged", menuListener, true );
				tablePopupMenu.addSeparator();
        	}
			super.createTablePopupMenu();
        } 

        protected Object getValueObject( int row ) {
	        return null;
	    }

		protected void convertPattern( int action ) {
			
	        boolean useRecTable = (tabbedPane.getSelectedIndex() == 0);
			JTable table = useRecTable ? recogTable : adminTable;
			
			int row = table.getSelectedRow();
			
			if (row >= 0) {
				IMappedTestObject data = OmMappedTestObjectDisplay.this.getData();
	
				Object name = useRecTable ? recogCells[row][0 + columnBias] : JfcUtilities.mapToAdminRealName( adminCells[row][0 + columnBias] );
				
				MappedTestObjectProperty property = data.getPropertyData( (String)name );

				Object value = property.getValue();
				
				value = super.convertPattern( action, value );
				
				dirtyBit.makeDirty();

				data.setProperty( property.getKey(), value, property.getWeight() );
				
				OmMappedTestObjectDisplay.this.setData( data, false );
			}
		}
    }

	/**
	 * The panel ignores every border set on it, like its two scroll panes.
	 */
	public void setBorder(Border b) {
    }



}
