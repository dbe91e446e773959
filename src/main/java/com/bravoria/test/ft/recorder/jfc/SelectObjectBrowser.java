/*
 * Builds a tree of the showing windows of the application under test, leaving out tool windows,
 * with each window's components below it, read through CachedTestObject.getChildren. Each tree
 * node holds a Node whose text is the object's descriptive name from the test object manager. A
 * row the user chooses is handed to the ISelectObject. setSelectedObject rebuilds the whole tree
 * on every call and then chooses the matching node, and the filling flag keeps that programmatic
 * choice from being reported back.
 */
package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The test-object browser: the windows of the application under test and
 * the components in them, as a tree. Choosing one selects it.
 */
public class SelectObjectBrowser extends JPanel
{
	private ISelectObject selectObject;
	private TestObjectManager testObjectManager;
	/**
	 * An empty placeholder root until setSelectedObject builds the real tree.
	 */
	private JTree tree = new JTree(new DefaultMutableTreeNode());
	/**
	 * True only while setSelectedObject replaces the model and chooses a node.
	 */
	private boolean filling = false;

	public SelectObjectBrowser(ISelectObject selectObject, TestObjectManager testObjectManager, boolean showMapped)
	{
		super(new BorderLayout());
		this.selectObject = selectObject;
		this.testObjectManager = testObjectManager;
		tree.setRootVisible(false);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// The new lead path is null when the selection is cleared.
				if (!filling && e.getNewLeadSelectionPath() != null)
				{
					Object node = ((DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent()).getUserObject();
					SelectObjectBrowser.this.selectObject.setSelectedObject(((Node) node).cto);
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/** Shows the windows as they are now, with the object (null: none) chosen. */
	public void setSelectedObject(CachedTestObject object)
	{
		filling = true;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(Message.fmt("selectobjectbrowser.root"));
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && !TestObjectManager.isToolWindow(window))
				root.add(createNode(new CachedTestObject(new GuiTestObject(window), testObjectManager)));
		}
		tree.setModel(new DefaultTreeModel(root));
		// When the object is null the loop stops at once and nothing is chosen; children come
		// before their parents in this order, and each match replaces the selection, so with
		// several equal objects the last one visited stays chosen.
		for (Enumeration e = root.depthFirstEnumeration(); object != null && e.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			// Skips the root, whose user object is a String rather than a Node.
			if (node != root && ((Node) node.getUserObject()).cto.getTestObject().equals(object.getTestObject()))
			{
				tree.setSelectionPath(new TreePath(node.getPath()));
				tree.scrollPathToVisible(new TreePath(node.getPath()));
			}
		}
		filling = false;
	}

	/**
	 * Recurses to every depth, so each rebuild reads the children of every component in every
	 * listed window.
	 */
	private DefaultMutableTreeNode createNode(CachedTestObject cto)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Node(cto));
		for (CachedTestObject child : cto.getChildren())
			node.add(createNode(child));
		return node;
	}

	/** A component of the tree, shown as the pages name it. */
	private class Node
	{
		CachedTestObject cto;

		Node(CachedTestObject cto)
		{
			this.cto = cto;
		}

		/**
		 * JTree shows each row with this text.
		 */
		public String toString()
		{
			return testObjectManager.getDescriptiveName(cto);
		}
	}
}
