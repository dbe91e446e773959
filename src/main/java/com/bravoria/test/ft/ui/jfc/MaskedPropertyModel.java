package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.MaskedProperty;
import com.bravoria.test.ft.vp.impl.MaskedPropertySet;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/** 
 * This class represents a tree model for use with a tree table. The data is represented as a child node.
 **/
public class MaskedPropertyModel
        extends AbstractTreeTableModel
        implements TreeTableModel
{
	// Debugging
	private static final FtDebug debug = new FtDebug("ui");   // INTERNAL
		
    protected static String[] cNames =
    {
        Message.fmt("ui.masked_property.column.property"), //NON-NLS-1$
        Message.fmt("ui.masked_property.column.value"), //NON-NLS-1$
     };

    /**
     * Both columns report the same class, so anything keyed on column class treats them alike.
     */
    protected static Class[] cTypes = { TreeTableModel.class, TreeTableModel.class };
    public static final Integer ZERO = new Integer(0);

    /**
     * TreeTableModel constructor. Creates a root node to hold a TreeTableNode
     * which represents a property
     */
    public MaskedPropertyModel()
    {
        super(new TreeTableNode());
    }

    public MaskedPropertyModel(MaskedPropertySet props)
    {
        super(new TreeTableNode());
		setData(props, null);
    }

    public void setData(MaskedPropertySet props, JTree tree)
    {
    	setData(props, tree, false);
    }
    
    /**
     * Setting hide to true leaves out masked properties. props must be non-null. The root is
     * emptied and reloaded first so that old nodes do not remain.
     */
    public void setData(MaskedPropertySet props, JTree tree, boolean hide)
    {
    	// First remove all children nodes from root
    	((TreeTableNode)root).removeAllChildren();

        // Forces a reload of the root node
        reload();

		for(int i=0; i< props.getPropertyCount(); i++)
		{
            MaskedProperty prop = (MaskedProperty)props.getProperty(i);
        	if (!hide || !prop.getMasked())
        	{
		        // Create a new node.
		        TreeTableNode node = new TreeTableNode(prop);
				// Insert it into the root node at the end of the children list.
		        insertNodeInto(node, (TreeTableNode) root, ((TreeTableNode) root).getChildCount());
		        // Determine the path to the node. Used to expand the node.
		        TreePath path = new TreePath(node.getPath());
				// With a null tree the nodes are added without any scrolling, as in the
				// constructor.
				if (tree != null)
					tree.scrollPathToVisible(path);
			}
        }
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
        super.valueForPathChanged(path, newValue);
        TreeTableNode node = (TreeTableNode) path.getLastPathComponent();
        // After the base class handles the change, the node's user object is replaced with the new
        // value.
        node.setUserObject(newValue);
    }

    public int getColumnCount()
    {
        return cNames.length;
    }

    public String getColumnName(int column)
    {
        return cNames[column];
    }

    public Class getColumnClass(int column)
    {
        return cTypes[column];
    }

    /**
     * This function must be overridden to display the information in the property tree table.
     *
     * @param node java.lang.Object
     * @param column int
     * @return java.lang.Object
     */
    public Object getValueAt(Object node, int column)
    {
        if (node == null)
        	return null;
        if (!(node instanceof TreeTableNode))
        	return null;

        TreeTableNode treeNode = (TreeTableNode) node;
        try
        {
            switch (column)
            {
                case 0:
                    return treeNode.getProperty();
                case 1:
                    // Column 1 returns the node itself, so the renderer reads the value from the
                    // node.
                    return treeNode;
            }
        }
        catch (SecurityException se)
        {
            // A SecurityException while reading the node yields an empty cell.
            return null;
        }
        return null;
    }

    public void setValueAt(Object aValue, Object node, int column)
    {
        TreeTableNode treeNode = (TreeTableNode) node;
        try
        {
            switch (column)
            {
                case 0:
                    treeNode.setProperty(aValue);
                    break;
                case 1:
                	treeNode.setValueObject((ValueObject)aValue);
                	// all nodes are marked changed even though only one node of many may have changed.
                	int count = treeNode.getChildCount();
                	// Every child index of the edited node is reported as changed. A node with no
                	// children yields an empty array.
                	int[] indices = new int[count];
                	for (int i = 0; i < count; i++)
                		indices[i] = i;
                    nodesChanged((TreeTableNode) node, indices);
                    break;
            }
        }
        catch (SecurityException se)
        {
            return;
        }
    }
}
