package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.value.EnumerationType;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits an EnumerationType (such as a State) by choosing its literal from a
 * list; getData sets the chosen literal in the value and returns it.
 */
public class EnumerationEditor extends JPanel
{
	private EnumerationType value;
	private JList list;

	public EnumerationEditor(Object value, boolean editable, final DirtyBit dirtyBit)
	{
		super(new BorderLayout());
		this.value = (EnumerationType) value;
		list = new JList(this.value.getEnumerationLiterals());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(this.value.getValue());
		list.setEnabled(editable);
		list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				dirtyBit.makeDirty();
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public Object getData()
	{
		if (list.isEnabled() && list.getSelectedIndex() >= 0)
			value.setValue(list.getSelectedIndex());
		return value;
	}
}
