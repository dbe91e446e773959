/*
 * Checks the rules behind the data sheets without opening a window: how a keyed table's selections
 * become comparison regions and deletions, how editing a key in the regions tree moves a cell
 * region, which cells a table comparison marks, which display serves a value's class, and how cut
 * rows paste only into a sheet of their kind. Sheets are built on a DirtyBit and driven on the
 * event thread through onEdt, and their private parts such as table and selectionComboBox are read
 * by name through field. fieldOf rethrows field's checked exceptions unchecked, so it can be used
 * inside a Runnable.
 */
package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.script.Cell;
import com.bravoria.test.ft.script.Column;
import com.bravoria.test.ft.script.NetCheckedState;
import com.bravoria.test.ft.script.Row;
import com.bravoria.test.ft.script.State;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.value.RecognitionIndex;
import com.bravoria.test.ft.value.jfc.RecognitionIndexDisplay;
import com.bravoria.test.ft.value.jfc.ScriptNetCheckedStateDisplay;
import com.bravoria.test.ft.value.jfc.ScriptStateDisplay;
import com.bravoria.test.ft.value.jfc.StringDisplay;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestDataElement;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataTableData;
import com.bravoria.test.ft.vp.impl.TestDataTableRegion;
import com.bravoria.test.ft.vp.impl.TestDataTableRegions;

import javax.swing.JTable;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The rules under the sheets: the comparison-region bookkeeping of a table,
 * the lookup of a value's display, and the paste buffer.
 */
public class SheetRulesTest
{
	/**
	 * Fails a test after 60 seconds rather than letting it hang.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Three rows keyed on the Id column, so a region names its row by Id value: row 2 is Id=4.
	 */
	static com.bravoria.test.ft.vp.impl.TestDataTable keyedTable()
	{
		com.bravoria.test.ft.vp.impl.TestDataTable table = new com.bravoria.test.ft.vp.impl.TestDataTable(new Object[] { "Id", "Name", "Price" },
			new int[] { 0 });
		// The rows go into the table's own data, which the sheets edit in place.
		TestDataTableData rows = (TestDataTableData) table.getData();
		rows.addRow(new Object[] { "7", "Apple", "3" });
		rows.addRow(new Object[] { "9", "Banana", "5" });
		rows.addRow(new Object[] { "4", "Cherry", "8" });
		return table;
	}

	@Test
	public void selectedCellsOfAKeyedTableBecomeCellRegionsByKey() throws Exception
	{
		final com.bravoria.test.ft.vp.impl.TestDataTable metaData = keyedTable();
		// The sheet works on the same data, so the regions it makes land in metaData.
		final TestDataTable sheet = new TestDataTable((TestDataTableData) metaData.getData(), true, new DirtyBit());
		final JTable table = (JTable) field(sheet, "table");
		onEdt(new Runnable() {
			public void run()
			{
				// field throws checked exceptions, which run cannot pass on; index 2 picks cells.
				try
				{
					((javax.swing.JComboBox) field(sheet, "selectionComboBox")).setSelectedIndex(2);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				// Toggling in cell (2,2) adds row 2 and column 2 to JTable's selection, and the
				// selected cells are every pair of a selected row and column: rows 0 and 2 by
				// columns 1 and 2.
				table.changeSelection(0, 1, false, false);
				table.changeSelection(2, 2, true, false);
				sheet.updateComparisonRegion();
			}
		});
		// Four cells from that selection, in row order; the last is row 2, Id=4, in the Price
		// column.
		assertEquals(4, metaData.getComparisonRegions().length);
		assertEquals("Id=4 Price", metaData.getComparisonRegions()[3].getCell().getRow() + " "
			+ metaData.getComparisonRegions()[3].getCell().getColumn().getHeader());
		assertTrue(sheet.inComparisonRegion(2, 1));
		// Row 1 and column 0 were never selected.
		assertFalse(sheet.inComparisonRegion(1, 1));
		assertFalse(sheet.inComparisonRegion(2, 0));
	}

	@Test
	public void deletingTwoRowsApartRemovesJustThoseRows() throws Exception
	{
		final com.bravoria.test.ft.vp.impl.TestDataTable metaData = keyedTable();
		final TestDataTable sheet = new TestDataTable((TestDataTableData) metaData.getData(), true, new DirtyBit());
		final JTable table = (JTable) field(sheet, "table");
		onEdt(new Runnable() {
			public void run()
			{
				((javax.swing.JComboBox) fieldOf(sheet, "selectionComboBox")).setSelectedIndex(1);
				// Index 1 picks rows; the toggle adds row 2 to row 0 without taking row 1 between
				// them.
				table.changeSelection(0, 0, false, false);
				table.changeSelection(2, 0, true, false);
				sheet.delete();
			}
		});
		TestDataTableData rows = (TestDataTableData) metaData.getData();
		// Apple and Cherry are gone, leaving Banana.
		assertEquals(1, rows.getRowCount());
		assertEquals("Banana", rows.getRow(0)[1]);
	}

	@Test
	public void editingAKeyValueInTheRegionsTreeMovesItsCell() throws Exception
	{
		// A cell region in column 1 of the row whose Id is 7, and a row region for row index 2.
		TestDataTableRegion cell = TestDataTableRegion.oneCell(new Cell(new Row(new Object[] { "Id", "7" }), new Column(1)));
		final TestDataTableRegions regions = new TestDataTableRegions(new TestDataTableRegion[] { cell, TestDataTableRegion.row(new Row(2)) });
		final TestDataTableRegionsTreeTable tree = new TestDataTableRegionsTreeTable(regions, true, new DirtyBit());
		onEdt(new Runnable() {
			public void run()
			{
				// The first region's key node lies three levels under the root, as the assert on
				// its name checks.
				TestDataTableRegionNode root = (TestDataTableRegionNode) ((JTreeTable) fieldOf(tree, "treeTable")).getTreeTableModel().getRoot();
				TestDataTableRegionNode key = (TestDataTableRegionNode) root.getChildAt(0).getChildAt(0).getChildAt(0);
				assertEquals("Id", key.toString());
				TreeNode[] path = key.getPath();
				// Setting the key to 9 through the node's path rewrites the cell region's row,
				// leaving the region count and the row region as they were.
				tree.updateParentNode(path, key.getRegion(), key.getKey(), "9");
			}
		});
		TestDataTableRegions saved = tree.getData();
		assertEquals(2, saved.getRegionCount());
		assertEquals("Id=9 1", saved.getRegion(0).getCell().getRow() + " " + saved.getRegion(0).getCell().getColumn());
		assertEquals(2, saved.getRegion(1).getRow().getIndex().getIndex());
	}

	@Test
	public void aTableDiffersOnlyInComparedCellsAndRowsOneSideLacks() throws Exception
	{
		// Right changes Banana's price from 5 to 6 and adds a Date row that left lacks.
		com.bravoria.test.ft.vp.impl.TestDataTable left = keyedTable(), right = keyedTable();
		((TestDataTableData) right.getData()).removeRow(1);
		((TestDataTableData) right.getData()).insertRow(new Object[] { "9", "Banana", "6" }, 1);
		((TestDataTableData) right.getData()).addRow(new Object[] { "5", "Date", "2" });
		TestDataTableComparator comparator = new TestDataTableComparator((TestDataTableData) left.getData(),
			(TestDataTableData) right.getData(), true, new DirtyBit(), true);
		// Each pair is (column, row): (2,1) is Banana's price, and (0,3) to (2,3) are all cells of
		// the added row.
		assertEquals("[(2,1), (0,3), (1,3), (2,3)]", cells(comparator));
		// Once left compares only the Name column, the price change no longer counts, but the
		// added row still does.
		left.addComparisonRegion(TestDataTableRegion.column(new Column("Name")));
		comparator = new TestDataTableComparator((TestDataTableData) left.getData(), (TestDataTableData) right.getData(), true,
			new DirtyBit(), true);
		assertEquals("[(0,3), (1,3), (2,3)]", cells(comparator));
	}

	/**
	 * Formats the comparator's differences as "[(x,y), ...]", x the column and y the row; none
	 * gives "[]".
	 */
	static String cells(TestDataTableComparator comparator) throws Exception
	{
		String cells = "";
		for (java.awt.Point cell : (java.util.Vector<java.awt.Point>) field(comparator, "differences"))
			cells += (cells.isEmpty() ? "" : ", ") + "(" + cell.x + "," + cell.y + ")";
		return "[" + cells + "]";
	}

	/**
	 * Rethrows field's checked exceptions unchecked so Runnable bodies can call it.
	 */
	static Object fieldOf(Object object, String name)
	{
		try
		{
			return field(object, name);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Test
	public void aValueIsShownByTheDisplayOfItsNearestClassThatHasOne()
	{
		// An anonymous subclass of State gets State's display; Boolean has none, so getDisplay
		// gives null and the description is the value's own text.
		assertTrue(ValueObject.getDisplay(String.class) instanceof StringDisplay);
		assertTrue(ValueObject.getDisplay(State.class) instanceof ScriptStateDisplay);
		assertTrue(ValueObject.getDisplay(NetCheckedState.class) instanceof ScriptNetCheckedStateDisplay);
		assertTrue(ValueObject.getDisplay(new State(1) {}.getClass()) instanceof ScriptStateDisplay);
		assertTrue(ValueObject.getDisplay(RecognitionIndex.class) instanceof RecognitionIndexDisplay);
		assertNull(ValueObject.getDisplay(Boolean.class));
		assertEquals("true", new ValueObject(Boolean.TRUE).getDescription());
	}

	@Test
	public void cutRowsPasteIntoSheetsOfTheirKindOnly() throws Exception
	{
		// Banana is masked; source and target hold elements, while the property sheet holds a
		// different kind of data.
		TestDataElementList from = new TestDataElementList();
		from.add(new TestDataElement("Apple", false));
		from.add(new TestDataElement("Banana", true));
		final MaskedObjectSheet source = new MaskedObjectSheet(from, true, new DirtyBit());
		final TestDataElementList to = new TestDataElementList();
		to.add(new TestDataElement("Cherry", false));
		final MaskedObjectSheet target = new MaskedObjectSheet(to, true, new DirtyBit());
		final PropertySheet properties = new PropertySheet(new PropertySet(), true, new DirtyBit());
		onEdt(new Runnable() {
			public void run()
			{
				((JTable) fieldOf(source, "table")).changeSelection(1, 1, false, false);
				source.cut();
				((JTable) fieldOf(target, "table")).changeSelection(0, 1, false, false);
				target.paste();
			}
		});
		assertEquals(1, from.getLength());
		assertEquals("Banana", ((TestDataElement) UiUtil.getPasteBuffer().get()[0]).getElement());
		assertEquals("Banana Cherry", to.getElement(0).getElement() + " " + to.getElement(1).getElement());
		assertTrue(to.getElement(0).getMasked());
		// The paste buffer is read through UiUtil by every sheet, but a property sheet counts
		// element rows as nothing to paste.
		assertTrue(properties.isPasteBufferEmpty());
		assertFalse(target.isPasteBufferEmpty());
	}
}
