package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.ui.map.OmFindFilter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of an object map's test objects under a root that shows the map's
 * description. The selected object shows in the display; the find steps from
 * the selection through the objects that the editor's active find filter
 * matches.
 */
public class OmMappedObjectTree extends JScrollPane
{
	/** The user object of a tree node that stands for a mapped test object. */
	public interface IMtoData
	{
		public IMappedTestObject getMto();
	}

	public static class MtoData implements IMtoData
	{
		private IMappedTestObject mto;

		public MtoData(IMappedTestObject mto)
		{
			this.mto = mto;
		}

		public IMappedTestObject getMto()
		{
			return mto;
		}

		public String toString()
		{
			return mto.getSimpleDescription();
		}
	}

	/** Selects the row under the mouse on a popup trigger, and shows the popup menu if any. */
	public class TreeMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			popup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			popup(e);
		}

		private void popup(MouseEvent e)
		{
			if (!e.isPopupTrigger())
				return;
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path != null)
				tree.setSelectionPath(path);
			if (popupMenu != null)
				popupMenu.show(tree, e.getX(), e.getY());
		}
	}

	private ObjectMap map;
	private IOmObjectMapEditor editor;
	private String description;
	private boolean expand;
	private JPopupMenu popupMenu;
	private JTree tree = new JTree();

	/**
	 * The tree of the map, every node expanded when expand. The listener,
	 * mouse listener, renderer and popup menu are used where not null.
	 */
	public OmMappedObjectTree(ObjectMap map, IOmObjectMapEditor editor, final OmMappedTestObjectDisplay display, boolean expand,
		TreeSelectionListener treeListener, MouseListener mouseListener, TreeCellRenderer renderer, JPopupMenu popupMenu,
		String description)
	{
		super();
		this.map = map;
		this.editor = editor;
		this.expand = expand;
		this.popupMenu = popupMenu;
		this.description = description;
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addMouseListener(new TreeMouseListener());
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				display.setData(getSelectedMto());
			}
		});
		if (treeListener != null)
			setTreeListener(treeListener);
		if (mouseListener != null)
			tree.addMouseListener(mouseListener);
		if (renderer != null)
			tree.setCellRenderer(renderer);
		refresh();
		setViewportView(tree);
	}

	public String getDescription()
	{
		return description;
	}

	public JTree getTree()
	{
		return tree;
	}

	public void setTreeListener(TreeSelectionListener listener)
	{
		tree.addTreeSelectionListener(listener);
	}

	/** Builds the tree anew from the map. */
	public void refresh()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(description);
		add(root, map.getTopObjects());
		tree.setModel(new DefaultTreeModel(root));
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			if (expand || row == 0)
				tree.expandRow(row);
		}
	}

	private void add(DefaultMutableTreeNode node, IMappedTestObject[] mtos)
	{
		for (IMappedTestObject mto : mtos)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(new MtoData(mto));
			node.add(child);
			add(child, mto.getChildren());
		}
	}

	/** The selected object, or null. */
	public IMappedTestObject getSelectedMto()
	{
		TreePath path = tree.getSelectionPath();
		Object data = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return data instanceof IMtoData ? ((IMtoData) data).getMto() : null;
	}

	/** Selects the object of that id, if the tree holds it. */
	public void setSelected(String id)
	{
		for (DefaultMutableTreeNode node : nodes())
		{
			if (node.getUserObject() instanceof IMtoData && ((IMtoData) node.getUserObject()).getMto().getId().equals(id))
				select(node);
		}
	}

	public void setSelectedFirst()
	{
		select(find(true, true));
	}

	public void setSelectedPrev()
	{
		select(find(false, false));
	}

	public void setSelectedNext()
	{
		select(find(true, false));
	}

	public void setSelectedLast()
	{
		select(find(false, true));
	}

	public boolean hasSelectedPrev()
	{
		return find(false, false) != null;
	}

	public boolean hasSelectedNext()
	{
		return find(true, false) != null;
	}

	@SuppressWarnings("unchecked")
	private List<DefaultMutableTreeNode> nodes()
	{
		return (List<DefaultMutableTreeNode>) (List<?>) Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration());
	}

	/**
	 * The first node, in tree order, after (forward) or before the selection,
	 * or from the start or the end, that the active filter matches; or null.
	 */
	private DefaultMutableTreeNode find(boolean forward, boolean fromEnd)
	{
		OmFindFilter filter = editor.getFindFilterSet().getActiveFilter();
		List<DefaultMutableTreeNode> nodes = nodes();
		TreePath selection = tree.getSelectionPath();
		int at = fromEnd ? (forward ? -1 : nodes.size()) : (selection == null ? -1 : nodes.indexOf(selection.getLastPathComponent()));
		int step = forward ? 1 : -1;
		for (int i = at + step; filter != null && i >= 0 && i < nodes.size(); i += step)
		{
			Object data = nodes.get(i).getUserObject();
			if (data instanceof IMtoData && filter.match(((IMtoData) data).getMto()))
				return nodes.get(i);
		}
		return null;
	}

	private void select(DefaultMutableTreeNode node)
	{
		if (node == null)
			return;
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}
}
