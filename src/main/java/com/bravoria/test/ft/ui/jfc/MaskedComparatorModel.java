/*
 * Builds a three-column tree table model whose root holds one flat row per property, each row
 * showing a property beside a left and a right value. Rows come either from two masked property
 * sets or from a script-supplied cell array. Every setData call first clears the root and reloads,
 * so each call replaces the rows instead of adding to them. Column 0 yields the property, while
 * columns 1 and 2 yield the node itself for a renderer to read. The isBaseline flag only changes
 * the column titles.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.IMaskedProperty;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Tree table model comparing two sets of masked properties.
 */
public class MaskedComparatorModel extends AbstractTreeTableModel implements TreeTableModel
{
	private static final FtDebug	debug	= new FtDebug("ui");

	/**
	 * Picks cBaseNames over cExpNames for the headers; the two-set constructor leaves it false, so
	 * that model shows the expected-value titles.
	 */
	private boolean isBaseline;

	protected static String[] 	cBaseNames 	= 
	{ 
		Message.fmt("vp.ui.maskedpropertycomparatorsheet.property"),
		Message.fmt("vp.ui.baselinevalue"),
		Message.fmt("vp.ui.actualvalue"),
	};
	protected static String[] 	cExpNames 	= 
	{ 
		Message.fmt("vp.ui.maskedpropertycomparatorsheet.property"),
		Message.fmt("vp.ui.expectedvalue"),
		Message.fmt("vp.ui.actualvalue"),
	};

	// Types of the columns.
	protected static Class[]	cTypes 		= 
	{
		TreeTableModel.class,
		TreeTableModel.class,
		TreeTableModel.class,
	};
  
    public MaskedComparatorModel(boolean isBaseline)
    {
        super(new ComparatorTreeTableNode());
        this.isBaseline = isBaseline;
    }

	public MaskedComparatorModel(MaskedPropertySet data1, MaskedPropertySet data2)
	{
	  super(new ComparatorTreeTableNode());
	  
	  setData(data1, data2, null);
	}
    
	/**
	 * A null set contributes no rows, and a null tree only skips scrolling. Properties are paired
	 * by looking up the first set's property key in the other set.
	 */
	public void setData(MaskedPropertySet data1, MaskedPropertySet data2, JTree tree)
	{
		// Clean out any old data
		((ComparatorTreeTableNode)root).removeAllChildren();
		reload();

		Enumeration props1 = data1 == null ? null : data1.getProperties();
		Enumeration props2 = data2 == null ? null : data2.getProperties();
		
		// Add all the properties from the set data1
		while (props1 != null && props1.hasMoreElements())
		{
			IMaskedProperty prop1 = (IMaskedProperty)props1.nextElement();
			IMaskedProperty prop2 = data2 == null ? null : data2.getProperty(prop1.getProperty());
			
			Object  property	= prop1.getProperty();
			Object	left		= prop1.getValue();
			Object	right		= prop2 == null ? null : prop2.getValue();

			ComparatorTreeTableNode node = new ComparatorTreeTableNode(property, left, right, prop1.getMasked());
			// Appending at the current child count keeps rows in the sets' enumeration order.
			insertNodeInto(node, (ComparatorTreeTableNode)root, ((ComparatorTreeTableNode)root).getChildCount());
			if (tree != null)
				tree.scrollPathToVisible(new TreePath(node.getPath()));
		}
		// Add all the properties from the set data2 that aren't in data1
		while (props2 != null && props2.hasMoreElements())
		{
			IMaskedProperty prop2 = (IMaskedProperty)props2.nextElement();
			IMaskedProperty prop1 = data1 == null ? null : data1.getProperty(prop2.getProperty());
			
			// Properties also present in data1 were already added by the first loop, so skipping
			// them here avoids duplicate rows.
			if (prop1 == null)
			{	
				Object  property	= prop2.getProperty();
				Object	left		= null;
				Object	right		= prop2.getValue();
	
				// Rows found only in data2 get a null left value and are always flagged as masked.
				ComparatorTreeTableNode node = new ComparatorTreeTableNode(property, left, right, true);
				insertNodeInto(node, (ComparatorTreeTableNode)root, ((ComparatorTreeTableNode)root).getChildCount());
				if (tree != null)
					tree.scrollPathToVisible(new TreePath(node.getPath()));
			}
		}
	}

	/**
	 * Passes hidden as false, so masked rows are kept.
	 */
	public void setData(Object[][] cells, int rowCount, JTree tree)
	{
		setData(cells, rowCount, tree, false);
	}
	
	// set data in the table from script
	public void setData(Object[][] cells, int rowCount, JTree tree, boolean hidden)
	{
		// Clean out any old data
		((ComparatorTreeTableNode)root).removeAllChildren();
		reload();

		// Each row is read as the masked flag in cell 0, then property, left and right in cells 1
		// to 3. For example, with hidden true, the row {TRUE, "x", a, b} is skipped.
		for (int i=0; i < rowCount; i++)
		{
		    boolean masked = ((java.lang.Boolean)cells[i][0]).booleanValue();
		    
		    if (hidden == true && masked == true)
		    	continue;	// Only insert the one's that are not masked
		    
		    ComparatorTreeTableNode node = new ComparatorTreeTableNode(cells[i][1], cells[i][2], cells[i][3], masked);
		    
		    insertNodeInto(node, (ComparatorTreeTableNode)root, ((ComparatorTreeTableNode)root).getChildCount());
			TreePath path = new TreePath(node.getPath());
			tree.scrollPathToVisible(path);
		}
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
		super.valueForPathChanged(path, newValue);	

		// The superclass handles the change first, then the new value replaces the node's user
		// object.
		ComparatorTreeTableNode node = (ComparatorTreeTableNode)path.getLastPathComponent();
		
		node.setUserObject(newValue);
	}

	public int getColumnCount()
	{
		return cExpNames.length;
	}

	public String getColumnName(int column)
	{
		// Return a different set of constants based on user capture mode
		return isBaseline ? cBaseNames[column] : cExpNames[column];
	}

	public Object getValueAt(Object node, int column)
	{
		Object property = null;
		
	    // Null nodes, nodes of another class and any column outside 0 to 2 all yield null.
	    if (node == null)
	    	return null;
	    
	    if (!(node instanceof ComparatorTreeTableNode))
	    	return null;
	    
	    ComparatorTreeTableNode treeNode = (ComparatorTreeTableNode)node;

	    try
	    {
			switch(column)
			{
				case 0: 	
						property = treeNode.getProperty();
						return property;

				case 1:		return treeNode;
				
			    case 2:     return treeNode;
			}
		}
		catch(SecurityException e)
		{
		}
		
		return null;
	}

	public void setValueAt(Object aValue, Object node, int column)
	{
		ComparatorTreeTableNode treeNode = (ComparatorTreeTableNode)node;
		
		try
		{
			switch(column)
			{
		        case 0:		
		        	treeNode.setProperty(aValue);
		        	break;

				// The cast throws ClassCastException unless aValue is a ValueObject. Listeners are
				// then told that every child of this node changed.
				case 1:		treeNode.setLeftValueObject((ValueObject)aValue);

							// Notify all the listeners
							int childCount = treeNode.getChildCount();
							// Holds indices 0 to childCount-1. For example, 3 children give {0, 1,
							// 2}, and a leaf gives an empty array.
							int[] indices = new int[childCount];

							for (int i=0; i < childCount; i++)
								indices[i] = i;

							nodesChanged((ComparatorTreeTableNode)node, indices);
							break;
							
		        case 2:		
		        default:
							break;
			}
		}
		catch(SecurityException e)
		{
		}
	}

	public Class getColumnClass(int column)
	{
		return cTypes[column];
	}
}
