/*
 * Lists the object and the mappable parents that the wizard cached during a timed selection,
 * naming each through the wizard's test object manager. Choosing a row makes that object the
 * wizard's selected object and copies its script command flags to the wizard. The page counts as
 * complete only while a row is chosen. The wizard must be set through setSelectObjectWizard before
 * the page is shown or any row is chosen, because both paths read it.
 */
package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * After a timed selection that cached the object's mappable parents, the
 * page to choose among them: the object first, then each parent up to its
 * window. The one chosen becomes the selected object.
 */
public class ObjectHierarchyWizardPage extends WizardPage implements ISelectObjectWizardPage
{
	public static final String PAGE_NAME = "ObjectHierarchyWizardPage";

	private ISelectObjectWizard selectObjectWizard = null;
	private JList list = new JList();
	/**
	 * The vector last listed, compared by identity in aboutToDisplay so that the list is rebuilt
	 * only when the wizard holds a different vector.
	 */
	private Vector hierarchy = null;

	public ObjectHierarchyWizardPage()
	{
		super(PAGE_NAME);
		setTitle(Message.fmt("objecthierarchywizardpage.page_title"));
		setDescription(Message.fmt("objecthierarchywizardpage.page_description"));
	}

	public Container createControl(Container parent)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(new JLabel(Message.fmt("objecthierarchywizardpage.list_label")), BorderLayout.NORTH);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int index = list.getSelectedIndex();
				// Skips the events fired while the selection is still adjusting; the index is -1
				// when no row is chosen.
				if (!e.getValueIsAdjusting() && index >= 0)
				{
					CachedTestObject cto = (CachedTestObject) hierarchy.get(index);
					selectObjectWizard.setSelectedObject(cto);
					// The flags follow the chosen object, so the command recorded later uses that
					// object's flags and not those of the object first picked.
					selectObjectWizard.setScriptCommandFlags(cto.getScriptCommandFlags());
				}
				// Runs for adjusting events too, so Next is blocked whenever no row is chosen.
				setPageComplete(index >= 0);
			}
		});
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		return panel;
	}

	/** Lists the cached hierarchy, with the selected object chosen. */
	public void aboutToDisplay()
	{
		Vector cached = selectObjectWizard.getCachedObjectHierarchy();
		// Returning through Back with the same vector keeps the list and the row the user chose.
		if (cached != hierarchy)
		{
			hierarchy = cached;
			Vector names = new Vector();
			for (Object cto : hierarchy)
				names.add(selectObjectWizard.getTestObjectManager().getDescriptiveName((CachedTestObject) cto));
			list.setListData(names);
			// Choosing the row fires the listener above, which stores that object and its flags on
			// the wizard again and completes the page.
			list.setSelectedIndex(hierarchy.indexOf(selectObjectWizard.getSelectedObject()));
		}
	}

	/**
	 * Back always returns to the object selection page, whichever page was added before this one.
	 */
	public IWizardPage getPreviousPage()
	{
		return selectObjectWizard.getPage(SelectObjectWizardPage.PAGE_NAME);
	}

	public ISelectObjectWizard getSelectObjectWizard()
	{
		return selectObjectWizard;
	}

	public void setSelectObjectWizard(ISelectObjectWizard wizard)
	{
		selectObjectWizard = wizard;
	}
}
