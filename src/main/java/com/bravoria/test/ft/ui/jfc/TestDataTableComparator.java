package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.vp.ITestDataTable;
import com.bravoria.test.ft.vp.impl.TestDataTableData;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
 * Two tables side by side: the baseline (or expected) table on the left, the
 * actual one on the right. A cell differs where the left table compares it,
 * by its comparison regions (all cells when it has none, as the regions
 * editor stores it), and its value does not match the right value in the
 * same row and column; a row that only one side has differs in each cell.
 * Both tables mark those cells, and the toolbar steps through them row by row.
 * On the baseline the left table is editable: its cells, and its regions by
 * the region button, which is how a table is masked.
 */
public class TestDataTableComparator extends ComparatorToolbarPanel
{
	private TestDataTableData leftData, rightData;
	private TestDataTable left, right;
	/** The differing cells in order, x the column and y the row. */
	private Vector<Point> differences = new Vector<Point>();
	private int current = -1;

	public TestDataTableComparator(TestDataTableData leftData, TestDataTableData rightData, boolean isEditable,
		DirtyBit dirtyBit, boolean isBaseline)
	{
		super(isEditable, isBaseline);
		this.leftData = leftData;
		this.rightData = rightData;
		left = new TestDataTable(leftData, isEditable && isBaseline, dirtyBit)
		{
			protected boolean isDifference(int row, int column)
			{
				return differences.contains(new Point(column, row));
			}

			protected void updateComparisonRegion()
			{
				super.updateComparisonRegion();
				findDifferences();
			}

			public void editingStopped(ChangeEvent e)
			{
				super.editingStopped(e);
				findDifferences();
			}
		};
		right = new TestDataTable(rightData, false, new DirtyBit())
		{
			protected boolean isDifference(int row, int column)
			{
				return differences.contains(new Point(column, row));
			}
		};
		add(new SideBySideComparator(left, right, isBaseline), BorderLayout.CENTER);
		findDifferences();
	}

	private void findDifferences()
	{
		differences.clear();
		int leftRows = rowCount(leftData);
		int rows = Math.max(leftRows, rowCount(rightData));
		int columns = Math.max(columnCount(leftData), columnCount(rightData));
		boolean allCells = leftData == null
			|| ((ITestDataTable) leftData.getMetaDataReference()).getComparisonRegions().length == 0;
		for (int row = 0; row < rows; row++)
			for (int column = 0; column < columns; column++)
				if ((allCells || row >= leftRows || left.inComparisonRegion(row, column))
					&& RegisteredConverters.doCompare(cell(leftData, row, column), cell(rightData, row, column)) != 100)
					differences.add(new Point(column, row));
		current = -1;
		setDifferenceEnabled();
		repaint();
	}

	private static int rowCount(TestDataTableData data)
	{
		return data == null ? 0 : data.getRowCount();
	}

	private static int columnCount(TestDataTableData data)
	{
		return data == null ? 0 : ((ITestDataTable) data.getMetaDataReference()).getColumnCount();
	}

	private static Object cell(TestDataTableData data, int row, int column)
	{
		if (row >= rowCount(data))
			return null;
		Object[] cells = data.getRow(row);
		return column < cells.length ? cells[column] : null;
	}

	/** The left table's data, with its edits. */
	public TestDataTableData getLeftData()
	{
		return left.getData();
	}

	private void select(int index)
	{
		current = index;
		Point cell = differences.get(index);
		if (cell.y < rowCount(leftData))
			left.selectCell(cell.y, cell.x);
		if (cell.y < rowCount(rightData))
			right.selectCell(cell.y, cell.x);
		setDifferenceEnabled();
	}

	protected boolean hasSelectedFirst()
	{
		return differences.size() > 0 && current != 0;
	}

	protected boolean hasSelectedLast()
	{
		return differences.size() > 0 && current != differences.size() - 1;
	}

	protected boolean hasSelectedPrev()
	{
		return current > 0;
	}

	protected boolean hasSelectedNext()
	{
		return current < differences.size() - 1;
	}

	public void jumpToFirst()
	{
		if (differences.size() > 0)
			select(0);
	}

	public void jumpToLast()
	{
		if (differences.size() > 0)
			select(differences.size() - 1);
	}

	public void stepBackward()
	{
		if (hasSelectedPrev())
			select(current - 1);
	}

	public void stepForward()
	{
		if (hasSelectedNext())
			select(current + 1);
	}

	/** The actual cell of that row in the column of the selected difference. */
	public Object getRightObject(int row)
	{
		return current < 0 ? null : cell(rightData, row, differences.get(current).x);
	}

	protected Object getValueObject(int row)
	{
		return current < 0 ? null : new ValueObject(cell(leftData, row, differences.get(current).x));
	}
}
