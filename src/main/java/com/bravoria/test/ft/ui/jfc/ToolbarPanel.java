package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A data panel with a toolbar of edit buttons above its data: insert, check,
 * uncheck, cut, copy, paste and delete. The subclasses take off the buttons
 * they do not use and add the others they do (comparison region, regular
 * expression, case, numeric range, evaluate, datapool reference, hidden
 * characters). Each button calls the action of the same name.
 */
public class ToolbarPanel extends DataPanel
{
	private static boolean addToDpStickyValue = false;

	protected JToolBar toolBar = new JToolBar();
	protected ToolbarButton insertButton;
	protected ToolbarButton checkButton;
	protected ToolbarButton uncheckButton;
	protected ToolbarButton cutButton;
	protected ToolbarButton copyButton;
	protected ToolbarButton pasteButton;
	protected ToolbarButton deleteButton;
	protected ToolbarButton selButton;
	protected ToolbarButton caButton;
	protected ToolbarButton reButton;
	protected ToolbarButton nrButton;
	protected ToolbarButton eeButton;
	protected ToolbarButton drButton;
	protected JToggleButton showHiddenCharButton;
	protected RightMouseListener rml = null;

	/** The sheet of the VP's metadata, when the panel shows that VP's data. */
	MetadataSheet metadataSheet = null;

	public ToolbarPanel(boolean isEditable)
	{
		super(isEditable);
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				buttonPressed(e.getSource());
			}
		};
		insertButton = getToolbarButton("insert_16", "ui.toolbar.insert", "", listener, null, isEditable);
		checkButton = getToolbarButton("check_16", "ui.toolbar.check", "", listener, null, isEditable);
		uncheckButton = getToolbarButton("uncheck_16", "ui.toolbar.uncheck", "", listener, null, isEditable);
		cutButton = getToolbarButton("cut_16", "ui.toolbar.cut", "", listener, null, false);
		copyButton = getToolbarButton("copy_16", "ui.toolbar.copy", "", listener, null, false);
		pasteButton = getToolbarButton("paste_16", "ui.toolbar.paste", "", listener, null, false);
		deleteButton = getToolbarButton("delete_16", "ui.toolbar.delete", "", listener, null, false);
		selButton = getToolbarButton("select_region_16", "ui.toolbar.region", "", listener, null, isEditable);
		caButton = getToolbarButton("regexp_case_16", "ui.popup.caseregexp", "", listener, null, false);
		reButton = getToolbarButton("regexp_16", "ui.popup.regexp", "", listener, null, false);
		nrButton = getToolbarButton("numrange_16", "ui.popup.numrange", "", listener, null, false);
		eeButton = getToolbarButton("evaluate_regexp_16", "ui.toolbar.evaluate", "", listener, null, false);
		drButton = getToolbarButton("dpref_16", "ui.popup.dpref", "", listener, null, false);
		showHiddenCharButton = new JToggleButton(JfcUtilities.loadIcon("show_hidden_char_16"));
		showHiddenCharButton.setToolTipText(Message.fmt("comparator.ui.showhiddenchar"));
		showHiddenCharButton.setFocusable(false);
		showHiddenCharButton.addActionListener(listener);
		ToolbarButton[] buttons = { insertButton, checkButton, uncheckButton, cutButton, copyButton, pasteButton, deleteButton };
		for (int i = 0; i < buttons.length; i++)
			toolBar.add(buttons[i]);
		toolBar.setFloatable(false);
		add(toolBar, BorderLayout.NORTH);
	}

	private void buttonPressed(Object source)
	{
		if (source == insertButton)
			insert();
		else if (source == checkButton || source == uncheckButton)
			markChecked(source == checkButton);
		else if (source == cutButton)
			cut();
		else if (source == copyButton)
			copy();
		else if (source == pasteButton)
			paste();
		else if (source == deleteButton)
			delete();
		else if (source == selButton)
			updateComparisonRegion();
		else if (source == caButton)
			caseRegExp();
		else if (source == reButton)
			regExp();
		else if (source == nrButton)
			numRange();
		else if (source == eeButton)
			evalRegExp();
		else if (source == drButton)
			dpRef();
		else if (source == showHiddenCharButton)
			showHiddenCharacter();
		setEditEnabled();
	}

	/** A toolbar button with that icon and the text of tooltipKey as its tooltip. */
	protected ToolbarButton getToolbarButton(String icon, String tooltipKey, String actionCommand, ActionListener actionListener,
		MouseListener mouseListener, boolean enabled)
	{
		ToolbarButton button = new ToolbarButton(JfcUtilities.loadIcon(icon));
		button.setToolTipText(Message.fmt(tooltipKey));
		button.setActionCommand(actionCommand);
		if (actionListener != null)
			button.addActionListener(actionListener);
		if (mouseListener != null)
			button.addMouseListener(mouseListener);
		button.setEnabled(enabled);
		return button;
	}

	/** Enables the edit buttons for the selection and the paste buffer. */
	public void setEditEnabled()
	{
		boolean selection = hasSelection();
		cutButton.setEnabled(isEditable && selection);
		copyButton.setEnabled(selection);
		pasteButton.setEnabled(isEditable && !isPasteBufferEmpty());
		deleteButton.setEnabled(isEditable && selection);
		insertButton.setEnabled(isEditable);
		checkButton.setEnabled(isEditable && hasCheckboxes());
		uncheckButton.setEnabled(isEditable && hasCheckboxes());
	}

	protected void setEditable(boolean isEditable)
	{
		this.isEditable = isEditable;
		setEditEnabled();
	}

	public JMenuItem getInsertMenuItem()
	{
		return rml == null ? null : rml.insertItem;
	}

	public JMenuItem getCheckMenuItem()
	{
		return rml == null ? null : rml.checkItem;
	}

	public JMenuItem getUncheckMenuItem()
	{
		return rml == null ? null : rml.uncheckItem;
	}

	/** The sheet of the VP's metadata, or null. */
	public MetadataSheet getMetadataSheet()
	{
		return metadataSheet;
	}

	/** Whether the last "add to datapool" choice was to add. */
	public boolean getAddToDpStickyValue()
	{
		return addToDpStickyValue;
	}

	public void setAddToDpStickyValue(boolean value)
	{
		addToDpStickyValue = value;
	}

	/** Makes the selected rows comparison regions. */
	protected void updateComparisonRegion()
	{
	}

	protected void regExp()
	{
	}

	protected void caseRegExp()
	{
	}

	protected void numRange()
	{
	}

	protected void evalRegExp()
	{
	}

	protected void showHiddenCharacter()
	{
	}
}
