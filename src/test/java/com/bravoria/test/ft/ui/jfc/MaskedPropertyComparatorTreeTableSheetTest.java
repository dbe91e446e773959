package com.bravoria.test.ft.ui.jfc;

import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The properties comparator of the VP comparator: which rows differ, the
 * steps through them, and the masks it puts back into the baseline.
 */
public class MaskedPropertyComparatorTreeTableSheetTest
{
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	static MaskedPropertySet set(Object... nameValues)
	{
		MaskedPropertySet set = new MaskedPropertySet();
		for (int i = 0; i < nameValues.length; i += 2)
			set.addProperty(nameValues[i], nameValues[i + 1], false);
		return set;
	}

	@Test
	public void stepsThroughTheDifferencesAndMasksThem() throws Exception
	{
		final MaskedPropertySet baseline = set("enabled", "true", "label", new RegularExpression("O.", true, true), "name",
			"okButton", "text", "OK", "visible", "true");
		final MaskedPropertySet actual = set("enabled", "false", "label", "OK", "name", "okButton", "text", "Cancel", "visible",
			"true");
		final DirtyBit dirtyBit = new DirtyBit();
		onEdt(new Runnable() {
			public void run()
			{
				MaskedPropertyComparatorTreeTableSheet sheet = new MaskedPropertyComparatorTreeTableSheet(baseline, actual, true,
					dirtyBit, true);
				JTable table = (JTable) ((javax.swing.JScrollPane) sheet.getComponent(1)).getViewport().getView();
				// the regular expression matches "OK": only enabled (row 0) and text (row 3) differ
				sheet.stepForward();
				assertEquals(0, table.getSelectedRow());
				assertFalse(sheet.hasSelectedPrev());
				sheet.stepForward();
				assertEquals(3, table.getSelectedRow());
				assertFalse(sheet.hasSelectedNext());
				sheet.stepBackward();
				assertEquals(0, table.getSelectedRow());
				sheet.jumpToLast();
				assertEquals(3, table.getSelectedRow());
				sheet.jumpToFirst();
				assertEquals(0, table.getSelectedRow());

				sheet.markChecked(false);
				assertTrue(dirtyBit.isDirty());
				assertFalse(sheet.hasSelectedFirst());
				MaskedPropertySet left = sheet.getLeftData();
				assertTrue(left.getProperty("text").getMasked());
				assertEquals("OK", left.getProperty("text").getValue());
				// hidden masked properties leave no rows, and are kept in the baseline as they were
				sheet.hideOrShow();
				assertEquals(0, table.getRowCount());
				assertEquals(5, sheet.getLeftData().getPropertyCount());
			}
		});
	}
}
