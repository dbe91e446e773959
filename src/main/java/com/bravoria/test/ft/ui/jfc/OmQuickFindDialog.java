/*
 * Asks for a quick find entry through a one-page modal wizard. After a finished run, it adds an
 * OmQuickFind built from the entered text, the attribute choice and the match-case flag to the
 * editor's OmQuickFindSet. show() runs the wizard and only records whether performFinish
 * succeeded. The entry is built and added inside isFinished(), so every call on a finished dialog
 * with non-empty text adds another entry. The page pre-fills its editable combo box with the set's
 * existing strings.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.map.OmQuickFind;
import com.bravoria.test.ft.ui.map.OmQuickFindSet;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Displays a modal dialog allowing the user to enter a quick find string
 *   and add it to the editor's quick find set.
 */

public class OmQuickFindDialog
{
    protected static final FtDebug debug = new FtDebug("ui");
    IOmObjectMapEditor             editor = null;
    /**
     * Copied from the wizard when show() returns; stays false if show() was never called.
     */
    boolean                        finished   = false;
    OmQuickFindWizard              findWizard;

    public OmQuickFindDialog(IOmObjectMapEditor editor)
    {
        this.editor = editor;
    }

    public void show()
    {
    	Frame frame = editor.getFrame();
		    // A new wizard and page are built on each call, so the combo list is reloaded from the
		    // current set each time.
		    findWizard = new OmQuickFindWizard(editor);
		    WizardDialog dialog = new WizardDialog(frame, findWizard, true);
		    dialog.setResizable(true);
		    dialog.setModal(true);
        UiUtil.setLocationCentered(dialog);
		    dialog.setVisible(true);
        finished = findWizard.isFinished();
    }

    /**
     * Besides reporting the result, this adds the new entry to the editor's set. Callers should
     * call it once per run, because repeated calls keep adding entries.
     */
    public boolean isFinished()
    {
        if(finished)
        {
            // Build the quick find entry and add it to the editor's quick find set.
            
            String findString = findWizard.getQuickFindString();
            // Returns false without changing finished, so a later call would try again.
            if(findString == null || findString.equals(""))
                return false;
            int findAttr = findWizard.getQuickFindAttribute();
            boolean bMatchCase = findWizard.isMatchCase();
            OmQuickFindSet set = editor.getQuickFindSet();
            // For example, text "abc" with the value radio chosen and match case unticked gives
            // OmQuickFind("abc", 1, false).
            OmQuickFind find = new OmQuickFind(findString, findAttr, bMatchCase);
            set.add(find);
        }
			return finished;
    }

    //-----------------------------------------------------------------------------------
    // OM Quick Find Wizard classes
    //-----------------------------------------------------------------------------------
    protected static class OmQuickFindWizard extends Wizard
    {
        /**
         * Becomes true only when performFinish sees a non-empty string.
         */
        private boolean                    finished  = false;
		    private IOmObjectMapEditor         editor    = null;
        private OmQuickFindWizardPage      findPage  = null;

		public OmQuickFindWizard(IOmObjectMapEditor editor)
		{
			super();
            this.editor = editor;       
            setHelpAvailable(true);
		}
		
        /**
         * This creates findPage; the three getters below delegate to it, so they need addPages to
         * have run first.
         */
        public void addPages()
        {
            findPage = new OmQuickFindWizardPage(editor);
            addPage(findPage);
        }

        public String getWindowTitle()
        {
            return Message.fmt("map.ui.find.quick.titlebar");
        }
        
        public ImageIcon getDefaultPageImage()
        {
            return UiUtil.createImageIcon("banners/om_find_object_quick_wiz");
        }
        
        /**
         * An empty string leaves finished false and returns false; the page's getter has already
         * shown the user a warning by then.
         */
        public boolean performFinish()
        {
            String str = getQuickFindString();
            if(str == null || str.equals(""))
            {
                return false;
            }
            finished = true;

            return finished;
        }

        public boolean isFinished()
        {
            return finished;
        }

        public String getQuickFindString()
        {
            return findPage.getQuickFindString();
        }

        public int getQuickFindAttribute()
        {
            return findPage.getQuickFindAttribute();
        }

        public boolean isMatchCase()
        {
            return findPage.isMatchCase();
        }
    }

    protected static class OmQuickFindWizardPage extends WizardPage
    {
        public static final String             PAGE_NAME     = "OmQuickFindWizardPage";
        /**
         * LABEL_STRUT spaces the label, combo and checkbox horizontally. PANEL_STRUT is used for
         * the border padding and the gap between the two rows.
         */
        private static final int               LABEL_STRUT   = 3;
        private static final int               PANEL_STRUT   = 10;
        private IOmObjectMapEditor             editor        = null;
        private JPanel                         containerPane = null;
        private JPanel                         stringPanel   = null;
        private JPanel                         radioPanel    = null;
        private JComboBox                      stringField   = null;
        private DialogCheckBox                 matchCaseCheck = null;
        private DialogRadioButton              propertyRadio  = null;
        private DialogRadioButton              valueRadio     = null;
        private DialogRadioButton              eitherRadio    = null;
      

        public OmQuickFindWizardPage(IOmObjectMapEditor editor)
        {
            super("OmQuickFindWizardPage");
            setPageComplete(true);
            setTitle(Message.fmt("map.ui.find.quick.page_title"));
            setDescription(Message.fmt("map.ui.find.quick.page_description"));
            this.editor = editor;
        }

        /**
         * Stacks two rows vertically: the find text with its match-case box, then the three
         * attribute radio buttons.
         */
        public Container createControl(Container parent)
        {
            containerPane = new JPanel();

            containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
            containerPane.setBorder(BorderFactory.createEmptyBorder(15,PANEL_STRUT,PANEL_STRUT,PANEL_STRUT));
            
            stringPanel = new JPanel();
            stringPanel.setLayout(new BoxLayout(stringPanel, BoxLayout.X_AXIS));
           
            // The drop-down list is seeded with the strings already in the editor's quick find
            // set.
            OmQuickFindSet findSet = editor.getQuickFindSet();
            Object strings[] = findSet.getQuickFindStringArray();
            stringField = new JComboBox(strings);
            DialogLabel lblFind = new DialogLabel(Message.fmt("map.ui.find.quick.string"),
                                                  Message.fmt("map.ui.find.quick.string.mnemonic"),
                                                  stringField);
            stringField.setPreferredSize(new Dimension(250,20));
            // Editable, so the user can type a new string as well as pick an earlier one.
            stringField.setEditable(true);
            matchCaseCheck = new DialogCheckBox(Message.fmt("map.ui.find.quick.check"),
                                                Message.fmt("map.ui.find.quick.check.mnemonic"));
            stringPanel.add(lblFind);
            stringPanel.add(Box.createHorizontalStrut(LABEL_STRUT));
            stringPanel.add(stringField);
            stringPanel.add(Box.createHorizontalStrut(LABEL_STRUT));
            stringPanel.add(matchCaseCheck);
            
            radioPanel = new JPanel();
            radioPanel.setLayout(new GridLayout(1,3));
            // The group makes the three buttons mutually exclusive, and property starts selected,
            // so exactly one choice is made at the start.
            ButtonGroup bg = new ButtonGroup();
            propertyRadio = new DialogRadioButton(Message.fmt("map.ui.find.quick.property"), true, Message.fmt("map.ui.find.quick.property.mnemonic"));
            bg.add(propertyRadio);
            valueRadio = new DialogRadioButton(Message.fmt("map.ui.find.quick.value"), false, Message.fmt("map.ui.find.quick.value.mnemonic"));
            bg.add(valueRadio);
            eitherRadio = new DialogRadioButton(Message.fmt("map.ui.find.quick.either"), false, Message.fmt("map.ui.find.quick.either.mnemonic"));
            bg.add(eitherRadio);
            radioPanel.add(propertyRadio);
            radioPanel.add(valueRadio);
            radioPanel.add(eitherRadio);
            
            containerPane.add(stringPanel);
            containerPane.add(Box.createVerticalStrut(PANEL_STRUT));
            containerPane.add(radioPanel);
            return containerPane;
        }

        
        /**
         * An empty or null entry triggers a warning box but is still returned, leaving the caller
         * to reject it. The box appears on every call that finds an empty value.
         */
        public String getQuickFindString()
        {
            String sz = (String)stringField.getSelectedItem();
            if(sz == null || sz.equals(""))
            {
                String message = Message.fmt("map.ui.find.quick.stringempty");
                String title   = Message.fmt("map.ui.find.quick.stringempty.title");
                MessageDialog.show(getControl(), new Object[] { message }, title, 1, 1, null, false);
            }
			
            return sz;
        }

        // 0 = property, 1 = value, 2 = either
        public int getQuickFindAttribute()
        {
            // Because the group keeps one button selected, the test order does not change the
            // result; either is returned when neither of the first two is selected.
            if(propertyRadio.isSelected())
                return 0;
            if(valueRadio.isSelected())
                return 1;
            return 2;
        }

        public boolean isMatchCase()
        {
            return matchCaseCheck.isSelected();
        }

        public void performHelp()
    	{
        	UiUtil.showHelp("QuickFindDB.htm");
    	}
    	
        public void aboutToDisplay()
        {
            // Adds PANEL_STRUT to the preferred height so the bottom row is not crowded. For
            // example, a height of 120 becomes 130, and each call adds another 10.
            Dimension dim = containerPane.getPreferredSize();
            containerPane.setPreferredSize(new Dimension(dim.width, dim.height + PANEL_STRUT));
        }
    }
}
