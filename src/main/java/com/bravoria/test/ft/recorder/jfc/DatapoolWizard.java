package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.eclipse.hyades.edit.datapool.IDatapool;

/**
 * The recorder's datapool wizard: one page with the recorded commands whose
 * values may come from the recording's datapool, and the datapool column
 * each of them reads. The recorder of this tool set hands it no commands, so
 * the table starts empty.
 */
public class DatapoolWizard extends Wizard
{
	protected DatapoolWizardPage datapoolWizardPage;
	protected Frame topFrame;
	protected JDialog parentDialog;
	protected IRecordToolbar recordToolbar;

	public DatapoolWizard(IRecordToolbar recordToolbar, Frame topFrame, boolean firstTime)
	{
		this.recordToolbar = recordToolbar;
		this.topFrame = topFrame;
		setWindowTitle(Message.fmt("datapoolwizard.title"));
	}

	public void setContainer(WizardDialog container)
	{
		super.setContainer(container);
		parentDialog = container;
	}

	public void addPages()
	{
		datapoolWizardPage = new DatapoolWizardPage(topFrame, parentDialog, recordToolbar);
		addPage(datapoolWizardPage);
	}

	public boolean performFinish()
	{
		return true;
	}

	/** The page of commands and their datapool columns. */
	public static class DatapoolWizardPage extends WizardPage implements ListSelectionListener
	{
		protected IDatapool datapool;
		protected DirtyBit dirtyBit = new DirtyBit();

		public DatapoolWizardPage(Frame topFrame, JDialog parentDialog, IRecordToolbar recordToolbar)
		{
			super("DatapoolWizardPage", Message.fmt("datapoolwizard.page.title"), null);
			setDescription(Message.fmt("datapoolwizard.page.description"));
			datapool = recordToolbar.getDatapool(false);
		}

		public Container createControl(Container parent)
		{
			JPanel panel = new JPanel(new BorderLayout(5, 5));
			panel.add(new JLabel(Message.fmt("datapoolwizard.commands")), BorderLayout.NORTH);
			panel.add(new JScrollPane(createCommandsTable()), BorderLayout.CENTER);
			return panel;
		}

		protected JTable createCommandsTable()
		{
			JTable table = new DatapoolCommandTable();
			table.setModel(new DefaultTableModel(new Object[] { Message.fmt("datapoolwizard.table.description"),
				Message.fmt("datapoolwizard.table.action"), Message.fmt("datapoolwizard.table.dp_ref") }, 0));
			table.getSelectionModel().addListSelectionListener(this);
			return table;
		}

		/** The selection changes nothing on this page. */
		public void valueChanged(ListSelectionEvent e)
		{
		}

		/** The name, with a number after it where the datapool has that name already ("name_2"). */
		protected String getNextDefaultColumnName(String baseName)
		{
			String[] headers = getDatapoolHeaders();
			String name = baseName;
			for (int i = 2; headers != null && Arrays.asList(headers).contains(name); i++)
				name = baseName + "_" + i;
			return name;
		}

		/** The datapool's variable names, or null when there are none. */
		protected String[] getDatapoolHeaders()
		{
			if (datapool == null || datapool.getVariableCount() == 0)
				return null;
			String[] headers = new String[datapool.getVariableCount()];
			for (int i = 0; i < headers.length; i++)
				headers[i] = datapool.getVariable(i).getName();
			return headers;
		}

		/** The table of the commands. */
		public class DatapoolCommandTable extends JTable
		{
		}

		/** Picks the datapool column from those the datapool has, or a new name typed in. */
		public class DatapoolRefCellEditor extends DefaultCellEditor
		{
			public DatapoolRefCellEditor(JComboBox comboBox)
			{
				super(comboBox);
				comboBox.setEditable(true);
			}
		}

		/** Takes the datapool column's name as typed. */
		public class DatapoolRefCellTextEditor extends DefaultCellEditor
		{
			public DatapoolRefCellTextEditor(JTextField textField)
			{
				super(textField);
			}
		}

		/** Marks the page changed once a datapool column was chosen. */
		public class DatapoolRefCellEditorListener implements CellEditorListener
		{
			public void editingStopped(ChangeEvent e)
			{
				dirtyBit.makeDirty();
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		}

		/** Shows the datapool column of a command. */
		public class DatapoolRefCellRenderer extends DefaultTableCellRenderer
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
			{
				Object text = value instanceof MethodSpecification ? ((MethodSpecification) value).getDatapoolColumn() : value;
				return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
			}
		}
	}
}
