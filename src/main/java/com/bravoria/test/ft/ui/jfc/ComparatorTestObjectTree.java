package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.vp.ITestObjectDescriptor;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestObjectProperties;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The object trees of two verification points in one tree: each node pairs
 * a left (baseline or expected) object with the right (actual) object at
 * the same place, and is described by the pattern defaultDescription. The
 * selected object's recognition and administrative properties show in their
 * sheets, its data in the metadata sheet and, compared, in the split pane's
 * right side.
 */
public class ComparatorTestObjectTree extends JPanel
{
	/** The pattern that describes a test object, as Placeholders fills it. */
	public static String defaultDescription = "%map:name%";

	private PropertySheet recognitionSheet, administrativeSheet;
	private MetadataComparatorSheet metaSheet;
	private JSplitPane splitPane;
	private JTree tree = new JTree(new DefaultMutableTreeNode());
	private int dataCount = 0;
	private DefaultMutableTreeNode dataNode = null;

	public ComparatorTestObjectTree(ITestObjectDescriptor base, ITestObjectDescriptor exp, ITestObjectDescriptor act,
		PropertySheet recognitionSheet, PropertySheet administrativeSheet, MetadataComparatorSheet metaSheet,
		JSplitPane splitPane, DirtyBit dirtyBit, boolean isEditable, String description)
	{
		super(new BorderLayout());
		defaultDescription = description;
		this.recognitionSheet = recognitionSheet;
		this.administrativeSheet = administrativeSheet;
		this.metaSheet = metaSheet;
		this.splitPane = splitPane;
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				show(getSelected());
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
		setData(exp != null ? exp : base, act);
	}

	/** Pairs the two trees, and selects the first object that has data. */
	private void setData(ITestObjectDescriptor left, ITestObjectDescriptor right)
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		dataCount = 0;
		dataNode = null;
		add(root, (TestObjectProperties) left, (TestObjectProperties) right);
		tree.setModel(new DefaultTreeModel(root));
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		if (dataNode != null)
			tree.setSelectionPath(new TreePath(dataNode.getPath()));
	}

	private void add(DefaultMutableTreeNode parent, TestObjectProperties left, TestObjectProperties right)
	{
		if (left == null && right == null)
			return;
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ComparatorTreeNode(left, right, left == null ? 3
			: right == null ? 2 : 1));
		parent.add(node);
		if (left != null && left.getTestData() != null || right != null && right.getTestData() != null)
		{
			dataCount++;
			if (dataNode == null)
				dataNode = node;
		}
		Vector<TestObjectProperties> l = left == null ? new Vector<TestObjectProperties>() : left.getChildren();
		Vector<TestObjectProperties> r = right == null ? new Vector<TestObjectProperties>() : right.getChildren();
		for (int i = 0; i < Math.max(l.size(), r.size()); i++)
			add(node, i < l.size() ? l.get(i) : null, i < r.size() ? r.get(i) : null);
	}

	private ComparatorTreeNode getSelected()
	{
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (ComparatorTreeNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	private static TestObjectProperties getObject(ComparatorTreeNode node)
	{
		return (TestObjectProperties) (node.getLeftNode() != null ? node.getLeftNode() : node.getRightNode());
	}

	/** Shows the object's properties, and its data compared. */
	private void show(ComparatorTreeNode node)
	{
		if (node == null)
			return;
		IMappedTestObject mto = getObject(node).getMappedTestObject();
		PropertySet recognition = new PropertySet(), administrative = new PropertySet();
		for (String name : mto.getPropertyNames())
			(mto.isArtificialProperty(name) ? administrative : recognition).addProperty(name, mto.getProperty(name));
		recognitionSheet.setData(recognition);
		administrativeSheet.setData(administrative);
		TestObjectProperties left = (TestObjectProperties) node.getLeftNode(), right = (TestObjectProperties) node.getRightNode();
		metaSheet.setData(left == null ? null : (TestData) left.getTestData(), right == null ? null : (TestData) right.getTestData(),
			true);
		int location = splitPane.getDividerLocation();
		boolean data = metaSheet.getLeftTestData() != null || right != null && right.getTestData() != null;
		splitPane.setRightComponent(data ? metaSheet.getDataPropertyComponent(true) : new JPanel());
		splitPane.setDividerLocation(location);
	}

	/** Whether more than one object of the trees has data. */
	public boolean hasMultipleData()
	{
		return dataCount > 1;
	}

	/** Shows the baseline's tree against the actual one. */
	public void refresh(ITestObjectDescriptor base, ITestObjectDescriptor act, boolean isEditable, boolean isBaseline)
	{
		metaSheet.setEditable(isEditable);
		metaSheet.setBaseline(isBaseline);
		setData(base, act);
	}

	/** Closes the value dialogs that are still open over the window. */
	public void closeClosableInternalDialogs()
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		for (Window owned : window == null ? new Window[0] : window.getOwnedWindows())
		{
			if (owned instanceof RegisteredDialog)
				owned.dispose();
		}
	}

	/** The name of the selected object (its simple name), or null. */
	public String getTestObjectName()
	{
		ComparatorTreeNode node = getSelected();
		return node == null ? null : getObject(node).getMappedTestObject().getSimpleName();
	}

	public void updateDescription(String description, boolean reinitialize)
	{
		defaultDescription = description;
		if (reinitialize)
			tree.treeDidChange();
	}
}
