/*
 * Builds, at construction, a tree of the application's windows that are showing and are not tool
 * windows, each with its whole component hierarchy wrapped as GuiTestObjects. The table lists the
 * selected node's properties sorted by key. The tree is a snapshot and is not rebuilt afterwards.
 * InspectorMainLoopThread registers the frame with the DisplayStatusManager and then shows it on
 * the event thread; closing the frame marks it closed and removes the registration under NAME. As
 * an IDisplay it has nothing to save, and close and kill both only dispose it.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.ui.DisplayStatus;
import com.bravoria.test.ft.ui.DisplayStatusManager;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The test-object inspector: the showing windows of the application under
 * test and their objects as a tree, and the properties of the object
 * selected in it. There is one at a time, known by its display name.
 */
public class InspectorFrame extends JFrame implements IDisplay
{
	/**
	 * getFileName returns this name, and the close handler removes the display status by it.
	 */
	private static final String NAME = "<<TestObject Inspector>>";

	/**
	 * Set only after the window has been disposed; isClosed reports it.
	 */
	private boolean closed = false;
	private DefaultTableModel properties = new DefaultTableModel(
		new Object[] { Message.fmt("inspector.property"), Message.fmt("inspector.value") }, 0);

	public InspectorFrame()
	{
		super(Message.fmt("inspector.title"));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(Message.fmt("inspector.windows"));
		// Only top-level windows are listed here; their children are added recursively by node.
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && !TestObjectManager.isToolWindow(window))
				root.add(node(window));
		}
		final JTree tree = new JTree(root);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				Object node = tree.getLastSelectedPathComponent();
				// The table is emptied first, so selecting the root (whose user object is a
				// string) or clearing the selection leaves it empty.
				properties.setRowCount(0);
				if (node != null && ((DefaultMutableTreeNode) node).getUserObject() instanceof TestObject)
				{
					TestObject to = (TestObject) ((DefaultMutableTreeNode) node).getUserObject();
					// Copying into a TreeMap lists the properties in key order, for example height
					// before name before width.
					for (Object entry : new TreeMap(to.getProperties()).entrySet())
						properties.addRow(new Object[] { ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue() });
				}
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(new JTable(properties)));
		split.setDividerLocation(400);
		getContentPane().add(split);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Disposing, whether by the close box, close or kill, leads here.
				closed = true;
				DisplayStatusManager.getDisplayStatusManager().remove(NAME);
			}
		});
		setSize(800, 500);
		setLocationRelativeTo(null);
	}

	/** The node of the component, labelled by its role and name, with the nodes of its children. */
	private DefaultMutableTreeNode node(Component component)
	{
		// Each component gets a new GuiTestObject, and the label is built as role, then ": name"
		// only when the descriptive name is not null, then the class name in parentheses.
		final TestObject to = new GuiTestObject(component);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(to)
		{
			public String toString()
			{
				String name = to.getDescriptiveName();
				return to.getRole() + (name != null ? ": " + name : "") + " (" + to.getObjectClassName() + ")";
			}
		};
		if (component instanceof Container)
		{
			// getComponents also returns children that are not visible, so hidden components
			// appear in the tree too.
			for (Component child : ((Container) component).getComponents())
				node.add(node(child));
		}
		return node;
	}

	public String getFileName()
	{
		return NAME;
	}

	public boolean isDirty()
	{
		return false;
	}

	public void close(boolean promptForSave)
	{
		dispose();
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void saveData()
	{
	}

	public void kill()
	{
		dispose();
	}

	public void updateState(String mapId, String script)
	{
	}

	public void activate()
	{
		toFront();
	}

	/** Registers the inspector as the one open and shows it. */
	public static class InspectorMainLoopThread extends Thread
	{
		private InspectorFrame frame;

		public InspectorMainLoopThread(InspectorFrame frame)
		{
			this.frame = frame;
		}

		public void run()
		{
			// Registration happens on this thread before showing; invokeLater moves setVisible
			// onto the event dispatch thread.
			DisplayStatusManager.getDisplayStatusManager().add(new DisplayStatus(frame));
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					frame.setVisible(true);
				}
			});
		}
	}
}
