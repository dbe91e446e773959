package com.bravoria.test.ft.ui.jfc;

import com.ibm.rational.test.ft.tools.interfaces.IClearscriptSession;
import com.bravoria.test.ft.datapool.DatapoolFactory;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.UsersPreferences;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.util.ServiceBroker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * A panel which can be used as an editor for text.
 **/
public class TextEditor extends ToolbarPanel implements CellEditorListener {

    private static final FtDebug debug = new FtDebug ("ui");

    private JTextArea area = null;
    private JLabel label = null;
    private JTable table = null;
    private DefaultTableModel model = null;
    private JPanel panel = null;
    private Object textData = null;
    private DirtyBit dirtyBit;
    private JScrollPane scrollPane = new JScrollPane();
    private MouseClickListener mouseClickListener = new MouseClickListener();
    private boolean isRegExp = false;
    private boolean isNumRange = false;
    private boolean isCaseSensitive = true;
    private boolean isDpRef = false;
    private boolean showHiddenChar = false;
    private boolean hiddenCharIsShown = false;
    private boolean isEditablePrev;
    private ValueObject valueObject;
    private TextConversion conversion;
    private boolean isMTARecorder = false;

    /**
     * Build a text editor panel.
     * @param textData A String or RegularExpression.
     * @param isEditable A boolean designating editability.
     * @param dirtyBit Set if the data is changed.
     **/
    public TextEditor (Object textData, boolean isEditable, DirtyBit dirtyBit) {
        super (isEditable);

	// Kept so setEditable can never raise editability above what the constructor allowed.
	isEditablePrev = isEditable;
	this.dirtyBit = dirtyBit;
        
        // A registered Clearscript session service means the MTA recorder is in use.
        IClearscriptSession csHelper = (IClearscriptSession)ServiceBroker.getServiceBroker().findService(IClearscriptSession.class.getName());
        if(csHelper != null)
            isMTARecorder = true;
        
	// Should we do case sensitive string comparison (for regular expressions)?
	isCaseSensitive = textData != null && textData instanceof RegularExpression
	    ? ((RegularExpression) textData).isCaseSensitiveComparison() : true;

	// Build the toolbar.
	toolBar.remove (insertButton);
	toolBar.remove (checkButton);
	toolBar.remove (uncheckButton);
	toolBar.add (caButton);
	toolBar.add (reButton);
	toolBar.add (nrButton);
	toolBar.add (eeButton);
    if(!isMTARecorder)
        toolBar.add(drButton);
	toolBar.addSeparator (new Dimension (10, 10));
	toolBar.add(showHiddenCharButton);

	// Build the label, text area, and scroll pane.
	label = new JLabel(" ");
	area = new JTextArea();
	label.setLabelFor(area);
	area.setLineWrap(true);
	area.setWrapStyleWord(true);
	area.setEditable(isEditable);
	area.addMouseListener (mouseClickListener);
	FontPreferences font = (FontPreferences) UsersPreferences.getPreferences ("font");
	if (font == null) font = FontPreferences.getFontPreferences ();
	area.setFont (new Font(font.getName(), font.getStyle(), font.getSize()));

	// Add a key listener to track changes.
	KeyHandler key = new KeyHandler ();
	area.addKeyListener (key);

	// Build the table.
	table = new JTable();
	model = new DefaultTableModel ();
	model.addColumn ("value");
	table.setModel (model);
	table.addMouseListener (mouseClickListener);

	// Set the editor for the first model cell to pop up an object dialog.
	TableColumnModel colModel = table.getColumnModel ();
	TableColumn column = colModel.getColumn (0);
	column.setCellEditor (new TableComboBoxCellEditor (new JComboBox ()) {

	    private ValueObject current = null;

	    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected,
							  int row, int column) {
		super.getTableCellEditorComponent (table, value, isSelected, row, column);
		// Merely opening the cell editor marks the data dirty, even if nothing is then changed.
		dirtyBit.makeDirty ();
		current = (ValueObject) value;
		if (value != null) {

		    /* If object is a datapool reference, then use its own display. */
		    if (current.getObject () instanceof DatapoolReference) {
			// A datapool reference uses its own display; if that is null, the generic dialog
			// display below is used instead.
			String[] dpColumns = getDatapoolColumns ();
			Component display = current.getDpRefDisplay ("", TextEditor.this.getFrame(), getParentDialog(), TextEditor.this.isEditable, dirtyBit, dpColumns);
			if (display != null) {
			    setEditorComponent ((JComponent) display);
			    return display;
			}
		    }

		    /* Get the dialog for it. */
		    Component display = current.getDialogDisplay ("Data", TextEditor.this.getFrame(), getParentDialog(),
								  TextEditor.this.isEditable, dirtyBit);

		    setEditorComponent ((JComponent) display);
		    return display;
		}
		// A null cell value falls back to the plain combo box editor.
		return super.getTableCellEditorComponent (table, value, isSelected, row, column);
	    }
	    // A count of zero means editing does not wait for repeated clicks.
	    public int getClickCountToStart() {
		return 0;
	    }
	    // Edits made in the dialog are written back into the value object; a datapool reference
	    // needs the current datapool for this. Null is returned when the cell value was null.
	    public Object getCellEditorValue() {
		if (current != null) {
		    if (current.getObject () instanceof DatapoolReference) {
			current.updateObject (getDatapool ());
		    } else {
			current.updateObject ();
		    }
		}
		return current;
	    }
	});
	// Stopping or canceling the edit removes the editor from the table.
	column.getCellEditor().addCellEditorListener (this);

	// Build the panel.
	panel = new JPanel();
	panel.setBorder (BorderFactory.createEtchedBorder());
	panel.setLayout (new BorderLayout ());
	add (panel, BorderLayout.CENTER);

	// Finish off construction.
	setData (textData);
    }

    public void addNotify() {
	super.addNotify ();

	// Determine the initial display size.  (We want to maximize the dialog size to fit the text.)
	int lineCount = area.getLineCount();
	// Height estimate is font size plus 10 pixels per line; a 12-point font with 5 lines gives
	// 110, plus the toolbar height, never below 150. Width is fixed at 400.
	int height = (area.getFont().getSize() + 10) * lineCount;
	setPreferredSize (new Dimension (400, Math.max (height + JfcUtilities.getToolbarHeight (toolBar), 150)));

	// Remove ability to check & uncheck from the inherited popup menu.
	JMenuItem check = super.getCheckMenuItem();
	JMenuItem uncheck = super.getUncheckMenuItem();
	if (check != null) check.setEnabled (false);
	if (uncheck != null) uncheck.setEnabled (false);

        //Set the dpref button appropriately
        if(textData instanceof String && !isMTARecorder && isEditable){
            drButton.setEnabled(canConvertToDpRef());
        }
    }

    /** 
     * Set the data for this editor.
     * @param textData The data.
     **/
    public void setData (Object textData) {
      setData(textData, false);
    }
   
   /** 
    *  Set the data for this editor. 
    *  @param textData The data. 
    *  @param showHiddenChar Whether hidden characters are displayed with special characters. 
    **/
   public void setData (Object textData, boolean showHiddenChar) {
	// textData is stored even when null, but a null value leaves the previous display and value
	// object in place.
	this.textData = textData;
	if (textData == null) return;
	valueObject = new ValueObject (textData);
	label.setIcon (valueObject.getIcon ());
	label.setToolTipText (valueObject.getToolTipText ());
	// Recomputes button states for the new data; the branches below then override them for the
	// specific type.
	setEditable (isEditable);

        // Numeric ranges and datapool references are shown as one table row whose cell editor
        // opens a dialog; everything else is shown in the text area.
        if(textData instanceof NumericRange || textData instanceof DatapoolReference) {
	    for (int i = 0; i < table.getRowCount (); ++i) {
		model.removeRow (0);
	    }
	    Object[] data = new Object[1];
	    data[0] = valueObject;
	    model.addRow (data);
	    panel.removeAll();
	    panel.add(label, BorderLayout.NORTH);
	    panel.add(table, BorderLayout.CENTER);
	    isRegExp = false;
	    isNumRange = textData instanceof NumericRange;
	    isDpRef = textData instanceof DatapoolReference;
	    // Only the undo button for the current type is enabled.
	    if (isEditable) setButtonEnabled (false, false, false, isNumRange, false, isDpRef);
        // Hidden-character display applies only to plain text.
        showHiddenCharButton.setEnabled(false);
	    table.requestFocus();
	    repaint();
	    revalidate ();
	} else {
	    panel.removeAll();
	    if (textData instanceof RegularExpression) {
		RegularExpression reg = (RegularExpression) textData;
		area.setText (reg.getPattern());
		if (isEditable) setButtonEnabled (false, true, false, false, false, false);
		isRegExp = true;
		isNumRange = false;
		isDpRef = false;
        showHiddenCharButton.setEnabled(false);
		RegExPopupMenu.addRegExPopupMenu (area, isEditable);
	    } else {
            conversion = JfcUtilities.getText(textData.toString(), showHiddenChar);
            area.setText(conversion.text);
            if(isEditable) {
                // The numeric range button is offered only when the text parses as a range.
                boolean nr = NumericRange.canConvert(textData.toString());
                setButtonEnabled (true, false, nr, false, canConvertToDpRef(), false);
                RegExPopupMenu.removeRegExPopupMenu(area);
            }
		    isRegExp = false;
		    isNumRange = false;
		    isDpRef = false;
        	showHiddenCharButton.setEnabled(true);
	   }

        panel.add(label, BorderLayout.NORTH);
	    scrollPane.setViewportView(area);
	    scrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    scrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    panel.add(scrollPane, BorderLayout.CENTER);
	    
	    //keep displaying from the beginning (i.e. focus to the top left corner) 
	    scrollPane.requestFocus();
	    JViewport viewport = scrollPane.getViewport();
	    viewport.setViewPosition(new Point(0, 0));
	    area.setCaretPosition(0);
	    
	    repaint();
	    revalidate ();
	    setEditEnabled ();
	}
    }
   
    /**
     * Set the allowed buttons & their images based on whether the first value is converted.
     * @param re Enables the regular expression button if true.
     * @param unre Enables the undo regular expression state if true.
         * @param nr Enables the numeric range button if true.
     * @param unnr Enables the undo numeric range state if true.
     **/
    protected void setButtonEnabled (boolean re, boolean unre, boolean nr, boolean unnr) {
	// The case and evaluate buttons work only on an existing regular expression, so they follow
	// unre.
	caButton.setEnabled (unre);
	if (isCaseSensitive) {
	    caButton.setToolTipText (Message.fmt ("ui.popup.caseregexp"));
	    caButton.setIcon (JfcUtilities.loadIcon ("regexp_case_16"));
	} else {
	    caButton.setToolTipText (Message.fmt ("ui.popup.noncaseregexp"));
	    caButton.setIcon (JfcUtilities.loadIcon ("regexp_noncase_16"));
	}
	// One button toggles both ways; its icon shows the undo action once the data is a regular
	// expression.
	reButton.setEnabled (re || unre);
	if (unre) {
	    reButton.setToolTipText (Message.fmt ("ui.popup.undo_regexp"));
	    reButton.setIcon (JfcUtilities.loadIcon ("unregexp_16"));
	} else {
	    reButton.setToolTipText (Message.fmt ("ui.popup.regexp"));
	    reButton.setIcon (JfcUtilities.loadIcon ("regexp_16"));
	}
	eeButton.setEnabled (unre);
	nrButton.setEnabled (nr || unnr);
	if (unnr) {
	    nrButton.setToolTipText (Message.fmt ("ui.popup.undo_numrange"));
	    nrButton.setIcon (JfcUtilities.loadIcon ("unnumrange_16"));
	} else {
	    nrButton.setToolTipText (Message.fmt ("ui.popup.numrange"));
	    nrButton.setIcon (JfcUtilities.loadIcon ("numrange_16"));
	}
    }

    /**
     * Set the allowed buttons & their images based on whether the first value is converted.
     * @param re Enables the regular expression button if true.
     * @param unre Enables the undo regular expression state if true.
     * @param nr Enables the numeric range button if true.
     * @param unnr Enables the undo numeric range state if true.
     * @param dp Enables the datapool reference button if true.
     * @param undp Enables the undo datapool reference state if true.
     **/
    protected void setButtonEnabled (boolean re, boolean unre, boolean nr, boolean unnr, boolean dp, boolean undp) {
	setButtonEnabled(re, unre, nr, unnr);
        // The datapool reference button is never added under the MTA recorder, so it is left
        // untouched.
        if(isMTARecorder) return;
        
	drButton.setEnabled (dp || undp);
    	if (undp) {
    	    drButton.setToolTipText (Message.fmt ("ui.popup.undo_dpref"));
    	    drButton.setIcon (JfcUtilities.loadIcon ("undpref_16"));
    	} else {
    	    drButton.setToolTipText (Message.fmt ("ui.popup.dpref"));
    	    drButton.setIcon (JfcUtilities.loadIcon ("dpref_16"));
    	}
    }

    /**
     * Called when editing is completed.
     **/
    public void editingStopped (ChangeEvent e) {
	if (table != null) table.removeEditor ();
    }

    /**
     * Called when editing is canceled.
     **/
    public void editingCanceled (ChangeEvent e) {
	editingStopped (e);
    }

    /**
     * Listens to key events.
     **/
    public class KeyHandler extends KeyAdapter {
 	public void keyTyped (KeyEvent e) {
      // The area is read-only while hidden characters are shown; the dialog explains why typing
      // has no effect, and nothing is marked dirty.
      if(showHiddenChar) {
        MessageDialog.show(TextEditor.this, new Object[]{Message.fmt("vp.ui.texteditor.uneditable")},
            Message.fmt("vp.ui.texteditor.uneditable.title"), 1,
            1, null);
        return;
      }         
      dirtyBit.makeDirty ();
		setEditEnabled ();
		if (textData instanceof String) {
		    String text = TextEditor.this.getText();
		    // The numeric range button follows whether the current text parses as a range.
		    if (NumericRange.canConvert (text))
			nrButton.setEnabled (true);
		    else
			nrButton.setEnabled (false);
		    int pos = area.getCaretPosition(); // store the current caret position
		    area.setText (text);
		    area.setCaretPosition(pos); // update the caret position (not changing it to 0)
		} 
	    }
	   
	    public void keyPressed (KeyEvent e) {
	        setEditEnabled ();
	    }

	    public void keyReleased (KeyEvent e) {
	        setEditEnabled ();
	   }
    } 

    /** 
     * @return The text content of the text area.
     **/
    public String getText () {
        String text = "";
        // Once plain text has been shown, conversion is kept and the area text is mapped back
        // through it, taking hidden-character display into account.
        if(conversion != null) {
            conversion.text = area.getText();
            text = JfcUtilities.updateTextFromDescription(conversion, hiddenCharIsShown);
	    } else {
            text = area.getText();
        }
        return text;
    }

    /**
     * @return A String, RegularExpression, NumericRange or DatapoolRef
     **/
    public Object getData () {
	// Null data becomes a String taken from the area. A RegularExpression is updated in place and
	// the same object is returned.
	if (textData == null || textData instanceof String) {
	    textData = getText ();
	} else if (textData instanceof RegularExpression) {
	    ((RegularExpression) textData).setPattern (getText ());
	} else if (valueObject != null) {
	    // An edit still open in the cell is taken; a datapool reference is refreshed from the
	    // current datapool; the value of the cell, as edited there, becomes textData.
	    if (table.isEditing ()) table.getCellEditor ().stopCellEditing ();
	    if (valueObject.getObject() instanceof DatapoolReference)
		valueObject.updateObject (getDatapool ());
	    textData = valueObject.getObject ();
	} 
	return textData;
    }

    /**
     * Set the focus on the editor component.
     **/
    public void setComponentFocus () {
      area.requestFocus();
    }

    /**
     * Method to allow Copy support within the rightClick menu
     **/
    public void copy () {
        area.copy();
        area.requestFocus();
    }
        
    /**
     * Method to allow Cut support within the rightKlick menu
     **/
    public void cut () {
    	area.cut();
    	area.requestFocus();
    	dirtyBit.makeDirty ();
    }
        
    /**
     * Method to allow Paste support within the rightKlick menu
     **/
    public void paste () {
    	area.paste();
    	area.requestFocus();
    	dirtyBit.makeDirty ();
    }

    /**
     * Method to allow Delete support within the rightKlick menu
     **/
    public void delete () {
    	// Delete goes through cut, so the removed text also ends up on the clipboard.
    	cut();
        area.requestFocus();
     }

    //-------------------------------------- Toolbars ------------------------------------------

    /**
     * Convert the pattern to a given subclass of Pattern.
     **/
    protected Object convertPattern (int action, Object value) {
	// Action codes: 0 to regular expression, 1 back from it, 2 to numeric range, 3 back from it, 4
	// evaluate, 5 case-sensitive, 6 case-insensitive, 7 back from datapool reference, 8 to
	// datapool reference. A null value is converted only by action 0; any other action returns
	// null unchanged.
	if (value != null || action == 0)
	    if (action == 0) {
		// to regular expression
		if (value == null || !(value instanceof RegularExpression))
		    value = new RegularExpression (value, true, true);
	    } else if (action == 1) {
		// back from regular expression
		if (value instanceof RegularExpression)
		    value = ((RegularExpression) value).getOriginalValue();
	    } else if (action == 2) {
		// to numeric range
		if (value instanceof Number)
		    value = new NumericRange ((Number) value, 0, true);
		// A Number converted just above is already a NumericRange, so this check cannot convert it
		// a second time.
		if (value instanceof String)
		    value = new NumericRange ((String) value, 0, true);
	    } else if (action == 3) {
		// back from numeric range
		if (value instanceof NumericRange)
		    value = ((NumericRange) value).getOriginalValue();
	    } else if (action == 4) {
		// evaluate the regular expression
		JFrame frame = getFrame();
		if(frame!=null){
		    // Action 4 casts value to RegularExpression, so it must only be requested while the
		    // data is one.
		    RegExEvaluatorDialog rp = new RegExEvaluatorDialog (frame, (RegularExpression) value);
		    rp.show();
		    return value;
		}else{
		    JDialog dialog = getParentDialog();
		    if(dialog!=null){
			RegExEvaluatorDialog rp = new RegExEvaluatorDialog (dialog, (RegularExpression) value);
			rp.show();
			return value;
		    }
		}
		// With neither a frame nor a parent dialog, the evaluator opens without an owner.
		RegExEvaluatorDialog rp = new RegExEvaluatorDialog((JDialog)null, (RegularExpression)value);
		rp.show();
	    } else if (action == 5) {
		// case-sensitive comparison
		if (value instanceof RegularExpression)
		    ((RegularExpression) value).setCaseSensitiveComparison (true);
	    } else if (action == 6) {
		// case-insensitive comparison
		if (value instanceof RegularExpression)
		    ((RegularExpression) value).setCaseSensitiveComparison (false);
	    } else if (action == 7) {
		// back from datapool reference
		if (value instanceof DatapoolReference)
		    value = ((DatapoolReference) value).getOriginalValue ();
	    } else if (action == 8) {
		// to datapool reference
        IDatapool datapool = getDatapool();
		JFrame frame = getFrame();
        JDialog dialog = getParentDialog();

        if (datapool != null) {
            String dpFileName = DatapoolFactory.get().getLoadFileName(datapool);
            //if frame is passed as null, it just means that the dialog is invoked from outside the ide
            //if frame is passed as non null, then it just means that dialog is invoked from the ide itself
            if (UiUtil.isDatapoolOpenInIDE(dpFileName)) 
            {
                MessageDialog.show(frame!=null?frame:dialog,
                        new String [] {Message.fmt("ui.datapoolreferencedisplay.datapoolopeninide")},
                        new String (Message.fmt("ui.datapoolreferencedisplay.datapoolopeninide.title")),
                        1, 1,
                        null, false);
                // Conversion is refused while the datapool file is open in the IDE, and the value
                // is returned unchanged.
                return value;
            }
        }
        

		// Gather a list of all columns in the datapool.
		String[] dpColumns = getDatapoolColumns();

		// Bring up the datapool reference dialog to allow the user to select a column in a line.
		DatapoolReferenceDialog dialog1 = new DatapoolReferenceDialog (this, value,
									       dpColumns, datapool);
		value = dialog1.show();
	    }
	return value;
    }

    /**
     * Convert the pattern to a given subclass of Pattern.
     **/
    protected void convertPattern (int action) {
	// Order matters: getData pulls the current edits into the data, the conversion runs on that,
	// and setData rebuilds the display for the new type.
	Object value = getData();
	value = convertPattern (action, value);
	dirtyBit.makeDirty ();
	setData (value);
    }

    /**
     * Set case-sensitive regular expression.
     **/
    protected void caseRegExp () {
	// The flag is flipped first so the conversion applies the new setting and the case icon drawn
	// by setButtonEnabled matches it.
	isCaseSensitive = ! isCaseSensitive;
	if (isCaseSensitive)
	    convertPattern (5);
	else
	    convertPattern (6);
	setButtonEnabled (false, true, false, false);
    }

    /**
     * Convert to/from regular expression.
     **/
    protected void regExp () {
        // Converting always leaves the hidden-character view off; the target type decides whether
        // the toggle stays available.
        showHiddenCharButton.setSelected(false);
        showHiddenChar = false;
       
	if (isRegExp) {
        showHiddenCharButton.setEnabled(true); 
	    convertPattern (1);
        }
	else{
        showHiddenCharButton.setEnabled(false);
	    convertPattern (0);
    }}

    /**
     * Convert to/from numeric range.
     **/
    protected void numRange () {
        showHiddenCharButton.setSelected(false);
        showHiddenChar = false;

	if (isNumRange){
        showHiddenCharButton.setEnabled(true); 
	    convertPattern (3);
        }
	else{
        showHiddenCharButton.setEnabled(false); 
	    convertPattern (2);
    }}

    /**
     * Convert to/from datapool reference.
     **/
    protected boolean dpRef () {
	// Always returns true, whichever direction is taken.
	showHiddenCharButton.setSelected(false);
        showHiddenChar = false;
        
	if (isDpRef){
		showHiddenCharButton.setEnabled(true);
	    	convertPattern (7);
		return true;
	}	
	else{
		showHiddenCharButton.setEnabled(false);
	    	convertPattern (8);
	    	return true;
	}
    }

    /**
     * Method to allow to evaluate a reg ex within the Textarea
     **/
    protected void evalRegExp () {
	convertPattern (4);
    }
	
    //---------------------------------------- Mouse Events -----------------------------------------------

    /**
     * A mouse click listener to track when cursor correlates to a selection.
     **/
    class MouseClickListener extends MouseAdapter {
	public void mouseClicked (MouseEvent event) {
	    // A double click only refreshes edit enablement; the event is consumed either way.
	    if (event.getClickCount() > 1) setEditEnabled ();	
	    event.consume ();
	}
	public void mouseReleased (MouseEvent event) {
	    setEditEnabled ();
	    Object object = event.getSource ();
	    // A single click on the table closes any open cell editor and pulls its value into the
	    // data.
	    if (object instanceof JTable && event.getClickCount() == 1) {
		JTable table = (JTable) object;
		table.removeEditor ();
		getData ();
		table.repaint ();
	    }
	}
    }

    /**
     * Enable or disable the conversion buttons.
     * @param enabled Indicates the buttons should be enabled.
     **/
    public void setConversionEnabled (boolean enabled) {
	reButton.setEnabled (enabled);
	nrButton.setEnabled (enabled);
	eeButton.setEnabled (enabled);
    }

    protected boolean hasSelection () {
	if (area.getSelectedText()!=null) {
	    return true;
	}
	return false;
    }

    /** The paste buffer is always reported as non-empty. */
    protected boolean isPasteBufferEmpty() {
	return false;
    }
    
    protected boolean hasCheckboxes () {
        return false;
    }

    protected void showHiddenCharacter () {

        // Keep the state of the button
        showHiddenChar = !showHiddenChar;

        // Turning hidden characters off restores editability, still capped by the constructor;
        // turning them on makes the area read-only.
        if(!showHiddenChar){
              showHiddenCharButton.setToolTipText(Message.fmt("comparator.ui.showhiddenchar"));
              setEditable(true);
              // getData runs before hiddenCharIsShown flips, so the text on screen is decoded in
              // the mode it was displayed with; moving the flag update above this call would
              // decode it the wrong way.
              setData(getData(), showHiddenChar);
              hiddenCharIsShown = false;
            }
        else {
               showHiddenCharButton.setToolTipText(Message.fmt("comparator.ui.hidehiddenchar"));
               setEditable(false);
               // As above, getData must read the area before hiddenCharIsShown becomes true.
               setData(getData(), showHiddenChar);
               hiddenCharIsShown = true;
            }
    }

 	public void setEditable (boolean isEditable) {
	
		// The constructor's editability caps every later call, so an editor built read-only can
		// never be made editable here.
		isEditable = isEditablePrev && isEditable;
		
		super.setEditable (isEditable);
		area.setEditable (isEditable);
		if (isEditable) {
			boolean isNumericRange = textData instanceof NumericRange;
			boolean isDpRef = textData instanceof DatapoolReference;
			boolean isRegExp = textData instanceof RegularExpression;
			// textData must be non-null whenever the editor is editable, because toString is
			// called on it.
			boolean nr = ! isNumericRange && ! isDpRef && ! isRegExp & NumericRange.canConvert (textData.toString());
			setButtonEnabled (! isRegExp, isRegExp, nr, isNumericRange, !isDpRef && canConvertToDpRef (), isDpRef);
		}
		else
			setButtonEnabled (false, false, false, false, false, false);				
	}
}
