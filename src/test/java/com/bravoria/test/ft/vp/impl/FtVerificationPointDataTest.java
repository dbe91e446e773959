/*
 * Round-trips baselines of three kinds through a file. Each one is written with
 * FtVerificationPointData.store, read back with load, and checked for the values, masks,
 * description, type and table links it was stored with. Files go in a JUnit temporary folder made
 * fresh for each test.
 */
package com.bravoria.test.ft.vp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.script.Cell;
import com.bravoria.test.ft.script.Column;
import com.bravoria.test.ft.script.Row;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.RegularExpression;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A baseline of each kind comes back from its file as it was stored.
 */
public class FtVerificationPointDataTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Uses one fixed file name, which is safe because each test gets its own temporary folder.
	 */
	Object roundTrip(TestData vp) throws Exception
	{
		String file = new File(tmp.getRoot(), "vp.rftvp").getPath();
		FtVerificationPointData.store(file, vp);
		return FtVerificationPointData.load(file);
	}

	@Test
	public void propertiesBaselineRoundTrip() throws Exception
	{
		MaskedPropertySet set = new MaskedPropertySet();
		// The regular expression and the numeric range are stored as typed values. They must come
		// back as those classes, with their pattern and bounds intact.
		set.addProperty("text", new RegularExpression("Hel+o", false, true), true);
		set.addProperty("count", new NumericRange("[1..5>", 0, true), false);
		TestData vp = new TestData(set);
		vp.setDescription("Button");
		vp.setDataType("properties");

		TestData loaded = (TestData) roundTrip(vp);
		MaskedPropertySet data = (MaskedPropertySet) loaded.getData();
		assertEquals("Button properties", loaded.getDescription() + " " + loaded.getDataType());
		// "count" was added second but is read back at index 0, so the loaded set is in name
		// order.
		assertEquals("count", data.getProperty(0).getProperty());
		assertTrue(data.getProperty("text").getMasked());
		assertEquals("Hel+o", ((RegularExpression) data.getProperty("text").getValue()).getPattern());
		assertEquals(1, ((NumericRange) data.getProperty("count").getValue()).getCompareBounds());
	}

	@Test
	public void listBaselineRoundTrip() throws Exception
	{
		TestDataElementList list = new TestDataElementList();
		list.add(new TestDataElement("Apple", false));
		// Passing index 0 puts "Banana" in front of "Apple".
		list.add(new TestDataElement("Banana", true), 0);

		TestDataElementList loaded = (TestDataElementList) ((TestData) roundTrip(new TestDataList(list))).getData();
		assertEquals(2, loaded.getLength());
		assertEquals("Banana", loaded.getElement(0).getElement());
		assertTrue(loaded.getElement(0).getMasked());
	}

	@Test
	public void tableBaselineRoundTrip() throws Exception
	{
		TestDataTable table = new TestDataTable(new Object[] { "Id", "Name" }, new int[] { 0 });
		((TestDataTableData) table.getData()).addRow(new Object[] { "7", "Apple" });
		// The region is one cell, addressed by the row whose Id is 7 and by the Name column.
		table.addComparisonRegion(TestDataTableRegion.oneCell(new Cell(new Row(new Object[] { "Id", "7" }), new Column("Name"))));

		TestDataTable loaded = (TestDataTable) roundTrip(table);
		TestDataTableData rows = (TestDataTableData) loaded.getData();
		assertEquals(1, loaded.getRowCount());
		// Identity comparison checks that the loaded rows point back at the loaded table object
		// itself.
		assertTrue(rows.getMetaDataReference() == loaded);
		assertEquals("Apple", rows.getRow(0)[1]);
		// The region's row prints as its key, "Id=7".
		assertEquals("Id=7 Name", loaded.getComparisonRegions()[0].getCell().getRow() + " "
			+ loaded.getComparisonRegions()[0].getCell().getColumn().getHeader());
	}
}
