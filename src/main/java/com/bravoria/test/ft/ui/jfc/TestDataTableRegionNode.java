package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.script.Cell;
import com.bravoria.test.ft.script.Column;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.TestDataTableRegion;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of a table's comparison regions. A region node (type
 * 0) holds a region: all cells, a column (its header or index as its value),
 * a row (its index as its value, or a child per key column) or a cell (a row
 * child and a column child). A key node (type 1) holds a key column's header
 * and the row's value in it. Editing a child's value updates the regions of
 * its parents.
 */
public class TestDataTableRegionNode extends DefaultMutableTreeNode
{
	public static final int REGION = 0;
	public static final int KEY = 1;

	private TestDataTableRegion region = null;
	private Object key = null;
	private ValueObject valueObject = null;

	/** The root. */
	public TestDataTableRegionNode()
	{
	}

	public TestDataTableRegionNode(TestDataTableRegion region)
	{
		this.region = region;
		if (region.isCell())
		{
			add(new TestDataTableRegionNode(TestDataTableRegion.row(region.getCell().getRow())));
			add(new TestDataTableRegionNode(TestDataTableRegion.column(region.getCell().getColumn())));
		}
		else if (region.isRow() && region.getRow().isKeyValuePairs())
		{
			Object[] pairs = region.getRow().getKeyValuePairs();
			for (int i = 0; i + 1 < pairs.length; i += 2)
				add(new TestDataTableRegionNode(pairs[i], pairs[i + 1]));
		}
		if (region.isColumn())
			valueObject = new ValueObject(region.getColumn().isIndex() ? (Object) new Integer(region.getColumn().getIndex().getIndex())
				: region.getColumn().getHeader());
		else if (region.isRow() && region.getRow().isIndex())
			valueObject = new ValueObject(new Integer(region.getRow().getIndex().getIndex()));
		else if (!region.isAllCells())
			valueObject = new ValueObject(getDescription());
	}

	private TestDataTableRegionNode(Object key, Object value)
	{
		this.key = key;
		valueObject = new ValueObject(value);
	}

	public int getNodeType()
	{
		return key == null ? REGION : KEY;
	}

	public TestDataTableRegion getRegion()
	{
		return region;
	}

	public Object getKey()
	{
		return key;
	}

	public ValueObject getValueObject()
	{
		return valueObject;
	}

	/** A column's node takes its edited header or index as its region's column. */
	public void setValueObject(ValueObject valueObject)
	{
		this.valueObject = valueObject;
		if (region != null && region.isColumn())
		{
			Object value = valueObject.getObject();
			region = TestDataTableRegion.column(value instanceof Integer ? new Column(((Integer) value).intValue())
				: new Column(String.valueOf(value)));
		}
	}

	/** Sets the value of the key column key in this row's region (in the region itself). */
	public void updateKeyValuePairsForRow(Object key, Object value)
	{
		Object[] pairs = key == null ? new Object[0] : region.getRow().getKeyValuePairs();
		for (int i = 0; i + 1 < pairs.length; i += 2)
		{
			if (pairs[i].equals(key))
				pairs[i + 1] = value;
		}
	}

	/** Takes the row or the column of this cell's region from a child's region. */
	public void updateRowColumnForCell(TestDataTableRegion child)
	{
		Cell cell = region.getCell();
		if (child.isRow())
			region = TestDataTableRegion.oneCell(new Cell(child.getRow(), cell.getColumn()));
		else if (child.isColumn())
			region = TestDataTableRegion.oneCell(new Cell(cell.getRow(), child.getColumn()));
	}

	/** The value column's text. */
	public String getDescription()
	{
		if (isLeaf() && valueObject != null)
			return valueObject.getDescription();
		if (region == null || region.isAllCells())
			return "";
		if (region.isRow())
			return region.getRow().toString();
		if (region.isColumn())
			return region.getColumn().toString();
		return region.getCell().getRow() + ", " + region.getCell().getColumn();
	}

	/** The tree column's text: the region's kind, or a key node's column. */
	public String toString()
	{
		if (key != null)
			return key.toString();
		if (region == null)
			return "";
		if (region.isAllCells())
			return Message.fmt("vp.ui.region.allcells");
		return Message.fmt(region.isRow() ? "vp.ui.region.row" : region.isColumn() ? "vp.ui.region.column" : "vp.ui.region.cell");
	}
}
