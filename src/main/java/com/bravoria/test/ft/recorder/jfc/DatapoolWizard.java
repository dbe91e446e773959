package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.RoleMap;
import com.bravoria.test.ft.ui.jfc.ValueObject;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Vector;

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
 * each of them reads: one row per command of the recording that holds a
 * value. Finish makes each command read the column chosen for it, and adds
 * the new columns, with their initial values, to the datapool.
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
		datapoolWizardPage.performFinish();
		return true;
	}

	/** The page of commands and their datapool columns. */
	public static class DatapoolWizardPage extends WizardPage implements ListSelectionListener
	{
		protected IDatapool datapool;
		protected DirtyBit dirtyBit = new DirtyBit();
		private IRecordToolbar recordToolbar;
		private JTable table;
		/** The recorded commands of the rows, in order. */
		private Vector<MethodSpecification> commands = new Vector<MethodSpecification>();

		public DatapoolWizardPage(Frame topFrame, JDialog parentDialog, IRecordToolbar recordToolbar)
		{
			super("DatapoolWizardPage", Message.fmt("datapoolwizard.page.title"), null);
			setDescription(Message.fmt("datapoolwizard.page.description"));
			datapool = recordToolbar.getDatapool(false);
			this.recordToolbar = recordToolbar;
		}

		public Container createControl(Container parent)
		{
			JPanel panel = new JPanel(new BorderLayout(5, 5));
			panel.add(new JLabel(Message.fmt("datapoolwizard.commands")), BorderLayout.NORTH);
			table = createCommandsTable();
			for (MethodSpecification command : recordToolbar.getMethodSpecifications())
			{
				Object value = command.getValue();
				if (value == null)
					continue;
				commands.add(command);
				Object object = command.getObject();
				String role = object instanceof IMappedTestObject ? ((IMappedTestObject) object).getRole() : null;
				String description = object instanceof IMappedTestObject ? ((IMappedTestObject) object).getDescriptiveName()
					: ((TestObject) object).getDescriptiveName();
				((DefaultTableModel) table.getModel()).addRow(new Object[] { role == null ? null : RoleMap.getImageIcon(role), description,
					command.getMethodName(), command.copy(), new ValueObject(value) });
			}
			panel.add(new JScrollPane(table), BorderLayout.CENTER);
			return panel;
		}

		/** Makes each command read the datapool column of its row, and adds the new columns, with their initial values, to the datapool. */
		public void performFinish()
		{
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			for (int i = 0; i < commands.size(); i++)
			{
				String column = ((MethodSpecification) table.getModel().getValueAt(i, 3)).getDatapoolColumn();
				Object value = ((ValueObject) table.getModel().getValueAt(i, 4)).getObject();
				commands.get(i).setDatapoolColumn(column, value);
				boolean known = column == null || datapool == null;
				for (int v = 0; !known && v < datapool.getVariableCount(); v++)
					known = datapool.getVariable(v).getName().equals(column);
				if (!known)
					datapool.appendVariable(column, value);
			}
		}

		protected JTable createCommandsTable()
		{
			JTable table = new DatapoolCommandTable();
			table.setModel(new DefaultTableModel(new Object[] { Message.fmt("datapoolwizard.table.role"), Message.fmt("datapoolwizard.table.description"),
				Message.fmt("datapoolwizard.table.action"), Message.fmt("datapoolwizard.table.dp_ref"), Message.fmt("datapoolwizard.table.initial_value") }, 0));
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

		/** The column that a row's editor starts with: its command's column, or the next default name after its description. */
		Object getColumnToEdit(JTable table, Object command, int row)
		{
			if (!(command instanceof MethodSpecification))
				return command;
			String column = ((MethodSpecification) command).getDatapoolColumn();
			return column != null ? column : getNextDefaultColumnName((String) table.getValueAt(row, 1));
		}

		/** The row's command reading the column edited, or its recorded value when the column was left empty. */
		Object getEditedCommand(Object command, Object column)
		{
			((MethodSpecification) command).setDatapoolColumn((String) column, null);
			return command;
		}

		/** The table of the commands. */
		public class DatapoolCommandTable extends JTable
		{
		}

		/** Picks the datapool column from those the datapool has, or a new name typed in. */
		public class DatapoolRefCellEditor extends DefaultCellEditor
		{
			private Object command;

			public DatapoolRefCellEditor(JComboBox comboBox)
			{
				super(comboBox);
				comboBox.setEditable(true);
			}

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				command = value;
				return super.getTableCellEditorComponent(table, getColumnToEdit(table, value, row), isSelected, row, column);
			}

			public Object getCellEditorValue()
			{
				return getEditedCommand(command, super.getCellEditorValue());
			}
		}

		/** Takes the datapool column's name as typed. */
		public class DatapoolRefCellTextEditor extends DefaultCellEditor
		{
			private Object command;

			public DatapoolRefCellTextEditor(JTextField textField)
			{
				super(textField);
			}

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				command = value;
				return super.getTableCellEditorComponent(table, getColumnToEdit(table, value, row), isSelected, row, column);
			}

			public Object getCellEditorValue()
			{
				return getEditedCommand(command, super.getCellEditorValue());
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
