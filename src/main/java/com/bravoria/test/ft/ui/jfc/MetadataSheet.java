package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.ITestData;
import com.bravoria.test.ft.vp.impl.IMaskedProperty;
import com.bravoria.test.ft.vp.impl.IProperty;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataBufferedImage;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataTableData;
import com.bravoria.test.ft.vp.impl.TestDataTableRegion;
import com.bravoria.test.ft.vp.impl.TestDataTableRegions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The metadata of a verification point's data (its description, kind and
 * other properties) and, for a table, the tree of its comparison regions.
 * It makes the sheet that shows the data itself, by the data's kind:
 * properties (masked properties with their check boxes where maskProperties
 * is set, as the VP data window sets it), list, table or image.
 */
public class MetadataSheet extends DataPanel
{
	private DirtyBit dirtyBit;
	private ITestData testData = null;
	private Component dataComponent = null;
	private TestDataTableRegionsTreeTable regionsTree = null;
	/** Whether masked properties show with their check boxes, in a MaskedPropertySheet. */
	boolean maskProperties = false;

	public MetadataSheet(Object vpData, boolean isEditable, DirtyBit dirtyBit)
	{
		super(isEditable);
		this.dirtyBit = dirtyBit;
		if (vpData instanceof ITestData)
			setData((ITestData) vpData);
	}

	/** Shows that data; the edits of the data shown so far are put into it first. */
	public void setData(ITestData testData)
	{
		if (dataComponent != null)
			saveData();
		this.testData = testData;
		dataComponent = null;
		regionsTree = null;
		removeAll();
		PropertySet metadata = new PropertySet();
		metadata.addProperty(Message.fmt("vp.ui.meta.description"), testData.getDescription());
		metadata.addProperty(Message.fmt("vp.ui.meta.type"), testData.getDataType());
		if (testData instanceof TestData)
		{
			Enumeration properties = ((TestData) testData).getProperties().getProperties();
			while (properties.hasMoreElements())
			{
				IProperty property = (IProperty) properties.nextElement();
				if (!property.getProperty().equals("data"))
					metadata.addProperty(property.getProperty(), property.getValue());
			}
		}
		add(new PropertySheet(metadata, false, dirtyBit), BorderLayout.NORTH);
		if (testData instanceof com.bravoria.test.ft.vp.impl.TestDataTable)
		{
			TestDataTableRegion[] regions = (TestDataTableRegion[]) ((com.bravoria.test.ft.vp.impl.TestDataTable) testData)
				.getComparisonRegions();
			regionsTree = new TestDataTableRegionsTreeTable(new TestDataTableRegions(regions), isEditable, dirtyBit);
			add(regionsTree, BorderLayout.CENTER);
		}
		revalidate();
	}

	/** The sheet of the data, by its kind; made once for each setData. */
	public Component getDataPropertyComponent()
	{
		if (dataComponent != null)
			return dataComponent;
		Object data = testData.getData();
		if (testData instanceof TestDataBufferedImage)
			dataComponent = getImage(testData);
		else if (data instanceof TestDataElementList)
			dataComponent = new MaskedObjectSheet((TestDataElementList) data, isEditable, dirtyBit);
		else if (data instanceof TestDataTableData)
		{
			TestDataTable table = new TestDataTable((TestDataTableData) data, isEditable, dirtyBit);
			table.metadataSheet = this;
			dataComponent = table;
		}
		else if (data instanceof MaskedPropertySet && maskProperties)
			dataComponent = new MaskedPropertySheet((MaskedPropertySet) data, isEditable, dirtyBit);
		else if (data instanceof PropertySet)
			dataComponent = new PropertySheet((PropertySet) data, isEditable, false, true, dirtyBit, -1);
		else
			dataComponent = new JLabel(new ValueObject(data).getDescription());
		return dataComponent;
	}

	/**
	 * The image an image VP captured, else the one of its file, in a scroll
	 * pane; an empty one for other data.
	 */
	static Component getImage(ITestData data)
	{
		TestDataBufferedImage image = data instanceof TestDataBufferedImage ? (TestDataBufferedImage) data : null;
		if (image != null && image.getImage() != null)
			return new JScrollPane(new JLabel(new ImageIcon(image.getImage())));
		String file = image != null ? image.getFullImageFileName() : null;
		return new JScrollPane(new JLabel(file == null ? null : new ImageIcon(Toolkit.getDefaultToolkit().createImage(file))));
	}

	/** Shows the table's comparison regions as they were just chosen. */
	public void updateComparisonRegion(TestDataTableRegions regions)
	{
		regionsTree.setData(regions);
	}

	/** Puts the edits of the data's sheet, and the table's comparison regions, into the data. */
	public void saveData()
	{
		if (dataComponent instanceof PropertySheet)
			((PropertySheet) dataComponent).getData();
		else if (dataComponent instanceof MaskedPropertySheet)
			((MaskedPropertySheet) dataComponent).getData();
		else if (dataComponent instanceof MaskedObjectSheet)
			((MaskedObjectSheet) dataComponent).saveData();
		else if (dataComponent instanceof TestDataTable)
			((TestDataTable) dataComponent).getData();
		if (regionsTree != null)
		{
			com.bravoria.test.ft.vp.impl.TestDataTable table = (com.bravoria.test.ft.vp.impl.TestDataTable) testData;
			TestDataTableRegions regions = regionsTree.getData();
			table.removeAllComparisonRegions();
			for (int i = 0; i < regions.getRegionCount(); i++)
				table.addComparisonRegion(regions.getRegion(i));
		}
	}

	/** Whether there is no data to verify. */
	public boolean isTreeRootNodeEmpty()
	{
		return testData == null || testData.getData() == null;
	}

	/** Whether every property or element of the data is masked, so that nothing would be compared. */
	public boolean isVpAllMasked()
	{
		Object data = testData.getData();
		boolean all = true;
		if (data instanceof MaskedPropertySet)
		{
			for (int i = 0; i < ((MaskedPropertySet) data).getPropertyCount(); i++)
				all &= ((IMaskedProperty) ((MaskedPropertySet) data).getProperty(i)).getMasked();
			return all && ((MaskedPropertySet) data).getPropertyCount() > 0;
		}
		if (data instanceof TestDataElementList)
		{
			for (int i = 0; i < ((TestDataElementList) data).getLength(); i++)
				all &= ((TestDataElementList) data).getElement(i).getMasked();
			return all && ((TestDataElementList) data).getLength() > 0;
		}
		return false;
	}
}
