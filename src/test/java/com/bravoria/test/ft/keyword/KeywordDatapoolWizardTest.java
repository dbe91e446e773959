/*
 * Drives the keyword datapool wizard over a two-command recording and checks what Finish writes to
 * the recording and to the datapool file. Each test builds a RecordToolbar with recording, opens
 * the wizard on the event thread with open, then reads or edits the JTable found in the showing
 * dialog. The shared COLUMNS file decides which editor the datapool column cell gets, and
 * noKeywordColumns deletes it and disposes every window after each test so the next test starts
 * with no keyword columns and no open dialog.
 */
package com.bravoria.test.ft.keyword;

import static com.bravoria.test.ft.Gui.button;
import static com.bravoria.test.ft.Gui.dialog;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.noDialog;
import static com.bravoria.test.ft.Gui.onEdt;
import static com.bravoria.test.ft.Gui.press;
import static org.junit.Assert.assertEquals;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.datapool.DatapoolFactory;
import com.bravoria.test.ft.object.map.MappedTestObject;
import com.bravoria.test.ft.recorder.RecordToolbar;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.ibm.rational.test.ft.tools.provider.KeywordDisplay;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.eclipse.hyades.edit.datapool.IDatapool;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The keyword datapool wizard on the commands of a recording, opened as the
 * host opens it through the KeywordDisplay service.
 */
public class KeywordDatapoolWizardTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A dialog that never closes fails its test after 60 seconds instead of blocking the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Holds one keyword column name per line; when it exists, the column cell edits with a combo
	 * box of these names, otherwise with a text field.
	 */
	static final File COLUMNS = new File(Gui.CONFIG, "keywordcolumns.txt");

	@BeforeClass
	public static void configFolder()
	{
		Gui.configFolder();
	}

	@After
	public void noKeywordColumns() throws Exception
	{
		// The test that never writes the file still reaches this line; delete then just returns
		// false.
		COLUMNS.delete();
		// A wizard left open by a failed assertion would otherwise be the dialog the next test
		// finds.
		onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** A recording of setText on the Customer and Quantity fields, with that datapool. */
	static RecordToolbar recording(IDatapool datapool)
	{
		// The datapool may be null, as in the second test.
		RecordToolbar toolbar = new RecordToolbar(new ScriptDefinition("Order", "shop.objmap"), datapool);
		String[][] commands = { { "Customer", "Ann" }, { "Quantity", "5" } };
		for (String[] command : commands)
		{
			MappedTestObject field = new MappedTestObject();
			// The name and the role together give the script method, so "Customer" with role
			// "Text" becomes customerText().
			field.setProperty("#name", command[0], 0);
			field.setProperty("#role", "Text", 0);
			toolbar.insertAction(MethodSpecification.proxyMethod(field, "setText", new Object[] { command[1] }, null, 0), null);
		}
		return toolbar;
	}

	static JTable open(RecordToolbar toolbar) throws Exception
	{
		onEdt(() -> new KeywordDisplay().openDatapoolWizard(toolbar, null));
		return find(dialog(), JTable.class);
	}

	@Test
	public void aKeywordColumnAndItsInitialValueGoToTheCommandAndTheDatapool() throws Exception
	{
		// With these keyword columns, column 3 of the table edits through a combo box.
		Files.write(COLUMNS.toPath(), Arrays.asList("Customer", "Quantity"));
		File file = tmp.newFile("Order.csv");
		// An existing datapool with a Customer column and one row, Bob.
		Files.write(file.toPath(), Arrays.asList("Customer", "Bob"));
		RecordToolbar toolbar = recording(DatapoolFactory.get().loadForEdit(file, true));
		JTable table = open(toolbar);
		// One row per recorded command; row 1 is the Quantity command, with object in column 1,
		// method in column 2 and value in column 4.
		assertEquals(2, table.getRowCount());
		assertEquals(Arrays.asList("Quantity", "setText", "5"),
			Arrays.asList(table.getValueAt(1, 1), table.getValueAt(1, 2), table.getValueAt(1, 4).toString()));
		// Binds only row 1 to the Quantity column and changes its initial value from 5 to 7.
		onEdt(() -> {
			table.editCellAt(1, 3);
			((JComboBox) table.getEditorComponent()).setSelectedItem("Quantity");
			table.editCellAt(1, 4);
			((JTextField) table.getEditorComponent()).setText("7");
		});
		JDialog wizard = dialog();
		press(button(wizard, "Finish"));
		noDialog();
		// The unbound Customer command keeps its literal "Ann", while the bound one reads
		// dp("Quantity").
		assertEquals(Arrays.asList("customerText().setText(\"Ann\");", "quantityText().setText(dp(\"Quantity\"));"), toolbar.getInserted());
		// The datapool gains the Quantity column, and its existing row takes the initial value 7.
		assertEquals(Arrays.asList("Customer,Quantity", "Bob,7"), Files.readAllLines(file.toPath()));
	}

	@Test
	public void aNewColumnIsNamedAfterTheObjectOrIsTheFirstKeywordColumn() throws Exception
	{
		// No keyword column file here, so the editor is a text field proposing the object's name.
		JTable table = open(recording(null));
		onEdt(() -> table.editCellAt(0, 3));
		assertEquals("Customer", ((JTextField) table.getEditorComponent()).getText());
		// Closing this wizard first keeps the next open from finding the old dialog.
		press(button(dialog(), "Cancel"));
		noDialog();
		// With keyword columns, the proposed column is the first keyword, Fruit, not the object's
		// name.
		Files.write(COLUMNS.toPath(), Arrays.asList("Fruit", "Price"));
		JTable keyword = open(recording(null));
		onEdt(() -> keyword.editCellAt(0, 3));
		assertEquals("Fruit", ((JComboBox) keyword.getEditorComponent()).getSelectedItem());
	}
}
