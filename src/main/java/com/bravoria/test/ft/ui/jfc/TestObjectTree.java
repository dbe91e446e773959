package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.vp.ITestObjectDescriptor;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestObjectProperties;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The object tree of a verification point being made: the object and the
 * objects around it. The selected object's recognition and administrative
 * properties show in their sheets, its data in the metadata sheet and the
 * split pane's right side. The first object that has data is selected.
 */
public class TestObjectTree extends JPanel
{
	private PropertySheet recognitionSheet, administrativeSheet;
	private MetadataSheet metaSheet;
	private JSplitPane splitPane;
	private JTree tree;
	private int dataCount = 0;
	private DefaultMutableTreeNode dataNode = null;

	public TestObjectTree(ITestObjectDescriptor testObjectData, PropertySheet recognitionSheet, PropertySheet administrativeSheet,
		MetadataSheet metaSheet, JSplitPane splitPane, DirtyBit dirtyBit, boolean isEditable, String description)
	{
		super(new BorderLayout());
		this.recognitionSheet = recognitionSheet;
		this.administrativeSheet = administrativeSheet;
		this.metaSheet = metaSheet;
		this.splitPane = splitPane;
		DefaultMutableTreeNode root = addNode(null, (TestObjectProperties) testObjectData);
		tree = new JTree(new DefaultTreeModel(root));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				show((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
			}
		});
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.setSelectionPath(new TreePath((dataNode != null ? dataNode : root).getPath()));
	}

	private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, TestObjectProperties object)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Node(object));
		if (parent != null)
			parent.add(node);
		if (object.getTestData() != null && dataCount++ == 0)
			dataNode = node;
		for (TestObjectProperties child : object.getChildren())
			addNode(node, child);
		return node;
	}

	/** Shows the object's properties and its data. */
	private void show(DefaultMutableTreeNode node)
	{
		TestObjectProperties object = ((Node) node.getUserObject()).object;
		IMappedTestObject mto = object.getMappedTestObject();
		PropertySet recognition = new PropertySet(), administrative = new PropertySet();
		for (String name : mto.getPropertyNames())
			(mto.isArtificialProperty(name) ? administrative : recognition).addProperty(name, mto.getProperty(name));
		if (recognitionSheet != null)
		{
			recognitionSheet.setData(recognition);
			administrativeSheet.setData(administrative);
		}
		int location = splitPane.getDividerLocation();
		if (object.getTestData() != null)
		{
			metaSheet.setData(object.getTestData());
			splitPane.setRightComponent(metaSheet.getDataPropertyComponent());
		}
		else
			splitPane.setRightComponent(new JPanel());
		splitPane.setDividerLocation(location);
	}

	/** Whether more than one object of the tree has data. */
	public boolean hasMultipleData()
	{
		return dataCount > 1;
	}

	/** An object of the tree, shown by its simple description. */
	private static class Node
	{
		TestObjectProperties object;

		Node(TestObjectProperties object)
		{
			this.object = object;
		}

		public String toString()
		{
			return object.getMappedTestObject().getSimpleDescription();
		}
	}
}
