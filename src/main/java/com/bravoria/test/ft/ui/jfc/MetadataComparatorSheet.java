/*
 * Shows two test data's metadata side by side in a PropertySheetComparator and, on request, a
 * comparator of their data chosen by the data's kind, then writes that comparator's edits back
 * into the left data's "data" property. setData replaces both sides and drops the cached data
 * comparator, so getDataPropertyComponent must be called after it to build a new one; getLeftData
 * reads whichever comparator is cached. Whenever a comparator is built or the panel is added to a
 * window, the Edit items of the enclosing VerificationPointComparatorWindow are enabled to suit
 * it. Check, hide and navigation calls reach the cached comparator only when its type supports
 * them.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.IMaskedProperty;
import com.bravoria.test.ft.vp.impl.IProperty;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataTableData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

/**
 * The metadata of a verification point's left (baseline or expected) and
 * right (actual) data side by side, and the comparator of the data itself,
 * by its kind: masked properties, properties, a list, a table, the images
 * of image VPs side by side, or any other value. The window's Edit and Diff
 * menus go to that comparator.
 */
public class MetadataComparatorSheet extends DataPanel
{
	private DirtyBit dirtyBit;
	/**
	 * Passed to every comparator built; setBaseline changes it only for comparators made
	 * afterwards, and it also gates the check and uncheck menu items and the editing of plain
	 * values.
	 */
	private boolean isBaseline = false;
	private TestData left = null, right = null;
	private Component dataComponent = null;
	/**
	 * Set only when the plain-value fallback comparator is built; getLeftData reads its left
	 * object before looking at any component type.
	 */
	private ValueComparatorObject value = null;

	public MetadataComparatorSheet(boolean isEditable, DirtyBit dirtyBit)
	{
		super(isEditable);
		this.dirtyBit = dirtyBit;
	}

	/** Shows the two data's metadata; update first puts the edits of the data's comparator into the old left data. */
	public void setData(TestData left, TestData right, boolean update)
	{
		// Must run before left is replaced, so the pending edits land in the data being left
		// behind rather than in the new one.
		if (update)
			getLeftData();
		this.left = left;
		this.right = right;
		// Clearing the cache makes the next getDataPropertyComponent build a comparator for the
		// new pair.
		dataComponent = null;
		removeAll();
		// The metadata comparator is never editable, whatever isEditable says.
		add(new PropertySheetComparator(getMetadata(left), getMetadata(right), false, dirtyBit, isBaseline), BorderLayout.CENTER);
		revalidate();
	}

	private static PropertySet getMetadata(TestData data)
	{
		// A missing side yields null instead of an empty set.
		if (data == null)
			return null;
		PropertySet metadata = new PropertySet();
		metadata.addProperty(Message.fmt("vp.ui.meta.description"), data.getDescription());
		metadata.addProperty(Message.fmt("vp.ui.meta.type"), data.getDataType());
		Enumeration properties = data.getProperties().getProperties();
		while (properties.hasMoreElements())
		{
			IProperty property = (IProperty) properties.nextElement();
			// The data itself is left out of the metadata; the separate data comparator shows it.
			if (!property.getProperty().equals("data"))
				metadata.addProperty(property.getProperty(), property.getValue());
		}
		return metadata;
	}

	/** The comparator of the data, by its kind; made again when refresh is true. */
	public Component getDataPropertyComponent(boolean refresh)
	{
		// The cached comparator is reused unless a refresh is asked for.
		if (dataComponent != null && !refresh)
			return dataComponent;
		Object l = left == null ? null : left.getData(), r = right == null ? null : right.getData();
		// The kind comes from the left data when present, else from the right; e.g. a null left
		// and a PropertySet right give a PropertySheetComparator with a null left set.
		Object kind = l != null ? l : r;
		value = null;
		// Images are tested on the TestData objects themselves and before any other kind, so image
		// VPs get the side-by-side view whatever their data holds.
		if (left instanceof TestDataBufferedImage || right instanceof TestDataBufferedImage)
			dataComponent = new SideBySideComparator(MetadataSheet.getImage(left), MetadataSheet.getImage(right), isBaseline);
		else if (kind instanceof MaskedPropertySet)
			dataComponent = new MaskedPropertyComparatorTreeTableSheet((MaskedPropertySet) l, (MaskedPropertySet) r, isEditable,
				dirtyBit, isBaseline);
		else if (kind instanceof PropertySet)
			dataComponent = new PropertySheetComparator((PropertySet) l, (PropertySet) r, isEditable, dirtyBit, isBaseline);
		else if (kind instanceof TestDataElementList)
			dataComponent = new MaskedObjectComparatorSheet((TestDataElementList) l, (TestDataElementList) r, isEditable, dirtyBit,
				isBaseline);
		else if (kind instanceof TestDataTableData)
			dataComponent = new TestDataTableComparator((TestDataTableData) l, (TestDataTableData) r, isEditable, dirtyBit,
				isBaseline);
		else
		{
			// Any other value falls back to a single "data" value comparison, editable only for an
			// editable baseline.
			value = new ValueComparatorObject("data", new ValueObject(l), new ValueObject(r));
			dataComponent = value.getDataDifferenceDisplay(null, null, isEditable && isBaseline, dirtyBit, isBaseline);
		}
		// The menus are refreshed now that the comparator's kind is known.
		updateEditMenu();
		return dataComponent;
	}

	public void addNotify()
	{
		super.addNotify();
		// Only after addNotify does the panel have a window ancestor, so the menus can be updated
		// here.
		updateEditMenu();
	}

	/** Enables the window's Edit and Diff menus, and in Edit what the comparator offers. */
	private void updateEditMenu()
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		// Does nothing outside a comparator window, or before that window's Edit items exist.
		if (!(window instanceof VerificationPointComparatorWindow)
			|| ((VerificationPointComparatorWindow) window).editCheckMenuItem == null)
			return;
		VerificationPointComparatorWindow vpcw = (VerificationPointComparatorWindow) window;
		// Only the two mask-aware comparators offer check and uncheck.
		boolean masks = dataComponent instanceof MaskedObjectComparatorSheet
			|| dataComponent instanceof MaskedPropertyComparatorTreeTableSheet;
		vpcw.setEditMenuEnabled(true);
		vpcw.editCheckMenuItem.setEnabled(masks && isEditable && isBaseline);
		vpcw.editUncheckMenuItem.setEnabled(masks && isEditable && isBaseline);
		vpcw.editHideMenuItem.setEnabled(dataComponent instanceof MaskedPropertyComparatorTreeTableSheet);
	}

	/** Puts the edits of the data's comparator into the left data, and returns it. */
	public TestData getLeftData()
	{
		Object data = null;
		if (value != null)
			data = value.updateLeftObject().getObject();
		else if (dataComponent instanceof MaskedPropertyComparatorTreeTableSheet)
			data = ((MaskedPropertyComparatorTreeTableSheet) dataComponent).getLeftData();
		else if (dataComponent instanceof PropertySheetComparator)
			data = ((PropertySheetComparator) dataComponent).getLeftData();
		else if (dataComponent instanceof MaskedObjectComparatorSheet)
			data = ((MaskedObjectComparatorSheet) dataComponent).getLeftData();
		else if (dataComponent instanceof TestDataTableComparator)
			data = ((TestDataTableComparator) dataComponent).getLeftData();
		// With no comparator built yet, left is returned unchanged.
		if (left != null && dataComponent != null)
		{
			// Keeps the masked flag of the existing "data" property; when there is none, the new
			// one is unmasked.
			IMaskedProperty old = left.getProperties().getProperty((Object) "data");
			left.setProperty("data", data, old != null && old.getMasked());
		}
		return left;
	}

	public TestData getLeftTestData()
	{
		return left;
	}

	public void setBaseline(boolean isBaseline)
	{
		this.isBaseline = isBaseline;
	}

	public void setEditable(boolean isEditable)
	{
		this.isEditable = isEditable;
	}

	public void check()
	{
		// Only comparators that are DataPanels can be marked; any other ignores the request.
		if (dataComponent instanceof DataPanel)
			((DataPanel) dataComponent).markChecked(true);
	}

	public void uncheck()
	{
		if (dataComponent instanceof DataPanel)
			((DataPanel) dataComponent).markChecked(false);
	}

	/** Hides the masked properties, or shows them again. */
	public void hideOrShow()
	{
		if (dataComponent instanceof MaskedPropertyComparatorTreeTableSheet)
			((MaskedPropertyComparatorTreeTableSheet) dataComponent).hideOrShow();
	}

	private ComparatorToolbarPanel getComparator()
	{
		// Null for comparators without a toolbar, so the navigation methods below do nothing then.
		return dataComponent instanceof ComparatorToolbarPanel ? (ComparatorToolbarPanel) dataComponent : null;
	}

	public void jumpToFirst()
	{
		if (getComparator() != null)
			getComparator().jumpToFirst();
	}

	public void jumpToLast()
	{
		if (getComparator() != null)
			getComparator().jumpToLast();
	}

	public void stepBackward()
	{
		if (getComparator() != null)
			getComparator().stepBackward();
	}

	public void stepForward()
	{
		if (getComparator() != null)
			getComparator().stepForward();
	}
}
