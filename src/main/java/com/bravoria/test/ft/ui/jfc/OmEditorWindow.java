/*
 * Edits an object map read from a file: a tree of its test objects beside a display of the
 * selected one, in a split pane, driven by a menu bar whose items carry their names as action
 * commands for actionPerformed to dispatch. Changes go through dialogs and wizards. Those that
 * change the map mark the DirtyBit shared with the display, and isDirty also asks the map itself,
 * so save and the save prompt of close can tell whether anything is unsaved. Find commands work
 * through the active filter of findFilterSet, which the tree reads back through getFindFilterSet;
 * quick find and delete-all-not-used replace that filter.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.script.impl.DatastoreDefinition;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.map.OmFindFilter;
import com.bravoria.test.ft.ui.map.OmFindFilterSet;
import com.bravoria.test.ft.ui.map.OmQuickFind;
import com.bravoria.test.ft.ui.map.OmQuickFindSet;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * The object-map editor: the tree of the map's test objects beside the
 * properties of the selected one, and a menu of what can be done with them.
 * The highlight settings are kept with the editor's window preferences.
 */
public class OmEditorWindow extends JFrame implements IOmObjectMapEditor, IDisplay, ActionListener
{
	/**
	 * Shared by all editors; debug messages are built only when FtDebug.DEBUG is on.
	 */
	private static FtDebug debug = new FtDebug("ui");

	private File file;
	private ObjectMap map;
	private boolean allowEdit;
	private boolean closed = false;
	/**
	 * Shared with the display; removals and updates make it dirty, and only a successful save
	 * cleans it.
	 */
	private DirtyBit dirtyBit = new DirtyBit();
	private OmQuickFindSet quickFindSet = new OmQuickFindSet();
	/**
	 * The tree's find steps read this set's active filter through getFindFilterSet.
	 */
	private OmFindFilterSet findFilterSet = new OmFindFilterSet();
	private OmMappedTestObjectDisplay display;
	private OmMappedObjectTree tree;
	private JSplitPane splitPane;

	/**
	 * The editor of the map in that file (loaded from it when map is null),
	 * editable when allowEdit. cmId names the script that asked for the map.
	 */
	public OmEditorWindow(File file, ObjectMap map, String cmId, boolean allowEdit)
	{
		super(Message.fmt("ui.om.editor.title", file.getName()));
		this.file = file;
		// With no map given, the file is loaded; either way the file's name titles the window and
		// names the map.
		this.map = map != null ? map : ObjectMap.load(file);
		this.allowEdit = allowEdit;
		if (FtDebug.DEBUG)
			debug.debug("OmEditorWindow " + file + " for " + cmId);
		setIconImage(UiUtil.createDialogImage());
		display = new OmMappedTestObjectDisplay(this, allowEdit, dirtyBit);
		// The tree gets this editor so it can reach the find filters, and the file name labels its
		// root; its selection feeds the display.
		tree = new OmMappedObjectTree(this.map, this, display, false, null, null, null, null, file.getName());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, display);
		splitPane.setDividerLocation(250);
		getContentPane().add(splitPane);

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = menu(menuBar, "file");
		// Editing items are disabled for a read-only map, while find and highlight items always
		// work.
		item(menu, "save").setEnabled(allowEdit);
		item(menu, "close");
		menu = menu(menuBar, "testobject");
		item(menu, "delete").setEnabled(allowEdit);
		item(menu, "deleteallnotused").setEnabled(allowEdit);
		item(menu, "description").setEnabled(allowEdit);
		item(menu, "renewnames").setEnabled(allowEdit);
		item(menu, "unify").setEnabled(allowEdit);
		item(menu, "update").setEnabled(allowEdit);
		menu = menu(menuBar, "find");
		item(menu, "quickfind");
		item(menu, "first");
		item(menu, "previous");
		item(menu, "next");
		item(menu, "last");
		menu = menu(menuBar, "preferences");
		item(menu, "highlight");
		setJMenuBar(menuBar);

		// The default close is turned off so that closing the window goes through close(true),
		// whose save prompt can cancel it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close(true);
			}
		});
		setSize(750, 500);
		setLocationRelativeTo(null);
	}

	private JMenu menu(JMenuBar menuBar, String name)
	{
		JMenu menu = new JMenu(Message.fmt("ui.om.editor.menu." + name));
		// The mnemonic is the first character of the menu's own mnemonic message.
		menu.setMnemonic(Message.fmt("ui.om.editor.menu." + name + ".mnemonic").charAt(0));
		menuBar.add(menu);
		return menu;
	}

	private JMenuItem item(JMenu menu, String name)
	{
		JMenuItem item = new JMenuItem(Message.fmt("ui.om.editor.menu." + name));
		item.setMnemonic(Message.fmt("ui.om.editor.menu." + name + ".mnemonic").charAt(0));
		// actionPerformed matches this name, not the visible label.
		item.setActionCommand(name);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Read once before dispatch; null when the root or nothing is selected.
		IMappedTestObject mto = tree.getSelectedMto();
		// Commands that need no selected object are tested first; only delete, description, unify
		// and update can reach the no-selection message.
		if (command.equals("save"))
			save(true);
		else if (command.equals("close"))
			close(true);
		else if (command.equals("deleteallnotused"))
			deleteAllNotUsed();
		else if (command.equals("quickfind"))
			quickFind();
		else if (command.equals("first"))
			tree.setSelectedFirst();
		else if (command.equals("previous"))
			tree.setSelectedPrev();
		else if (command.equals("next"))
			tree.setSelectedNext();
		else if (command.equals("last"))
			tree.setSelectedLast();
		else if (command.equals("highlight"))
			highlightSettings();
		else if (command.equals("renewnames"))
			new OmRenewNameInScriptsDialog(this, mto).start(); // the map selected (no object): all names
		else if (mto == null)
			MessageDialog.show(this, new Object[] { Message.fmt("ui.om.editor.no_selected_object") }, getTitle(), 1, 2, null);
		else if (command.equals("delete"))
			delete(mto);
		else if (command.equals("description"))
			description(mto);
		else if (command.equals("unify"))
			unify(mto);
		else if (command.equals("update"))
			update(mto);
	}

	/** Deletes the object and its descendants after the wizard marked them in the scripts using them. */
	private void delete(IMappedTestObject mto)
	{
		OmDeleteWizard wizard = new OmDeleteWizard(this, mto);
		new WizardDialog(this, wizard, true).setVisible(true);
		// isFinished is read once the dialog returns; a wizard that did not finish leaves the map
		// untouched.
		if (wizard.isFinished())
			remove(new IMappedTestObject[] { mto }, null);
	}

	private void deleteAllNotUsed()
	{
		// For a shared map the datastore's definitions are refreshed before the unused set is
		// computed; a private map skips this.
		if (!isPrivateMap())
			DatastoreDefinition.refresh(getDatastore());
		final OmUnUsedObjectSet unUsedSet = new OmUnUsedObjectSet(map, new ScriptDefinitionManager(getDatastore(), getMapName()));
		OmFindFilter filter = findFilterSet.getActiveFilter();
		// The unused set is the active filter while the wizard is open, and the previous filter is
		// put back afterwards whether or not it finished.
		findFilterSet.setActiveFilter(unUsedSet);
		// A one-element array lets the anonymous wizard record that Finish was pressed.
		final boolean[] finished = { false };
		final OmDeleteAllNotUsedWizardPage page = new OmDeleteAllNotUsedWizardPage(this, unUsedSet);
		Wizard wizard = new Wizard()
		{
			public void addPages()
			{
				addPage(page);
			}

			public boolean performFinish()
			{
				return finished[0] = true;
			}
		};
		wizard.setWindowTitle(Message.fmt("ui.om.editor.deleteallnotused.title", getMapName()));
		wizard.setHelpAvailable(true);
		WizardDialog dialog = new WizardDialog(this, wizard, true);
		dialog.setSize(500, 450);
		dialog.setVisible(true);
		findFilterSet.setActiveFilter(filter);
		// Removal starts at the top objects and removes each checked object together with what
		// lies under it.
		if (finished[0])
			remove(map.getTopObjects(), unUsedSet);
	}

	/** Removes the objects (the checked ones and their descendants, when checked is given). */
	private void remove(IMappedTestObject[] mtos, OmUnUsedObjectSet checked)
	{
		// The display is cleared first so it holds no object that is about to be removed.
		display.setData(null);
		for (IMappedTestObject mto : mtos)
		{
			// A checked object goes with its whole subtree; an unchecked one stays and its
			// children are examined, e.g. an unchecked top A with a checked child B removes B and
			// keeps A.
			if (checked == null || checked.getChecked(mto.getId()))
				map.remove(mto);
			else
				remove(mto.getChildren(), checked);
		}
		dirtyBit.makeDirty();
		// The tree is rebuilt from the map with a new model, which drops the old selection.
		tree.refresh();
	}

	private void description(IMappedTestObject mto)
	{
		// Pending edits in the display are stored before the dialog, so redisplaying afterwards
		// keeps them.
		display.saveData();
		OmDescriptionDialog dialog = new OmDescriptionDialog(this, (String) mto.getProperty("#description"), mto.getSimpleDescription());
		dialog.show();
		if (dialog.isFinished())
		{
			mto.setProperty("#description", dialog.getDescription(), 0);
			map.setUserModified(mto.getId());
			// Redisplays the object so the new description shows.
			display.setData(mto, false);
		}
	}

	/** Unifies the object into the one the user picks; the dialog stores the map. */
	private void unify(IMappedTestObject mto)
	{
		display.saveData();
		// The candidates are every object of the map in tree order, the object itself excluded.
		Vector<IMappedTestObject> others = new Vector<IMappedTestObject>();
		for (IMappedTestObject top : map.getTopObjects())
			addAll(top, others);
		others.remove(mto);
		Object target = JOptionPane.showInputDialog(this, Message.fmt("ui.om.editor.unify.target", mto.getSimpleDescription()), getTitle(),
			JOptionPane.QUESTION_MESSAGE, null, others.toArray(), null);
		// Null means the user cancelled the choice.
		if (target == null)
			return;
		OmUnifyDialog dialog = new OmUnifyDialog(this, mto, (IMappedTestObject) target);
		dialog.show();
		if (dialog.isFinished())
		{
			// After a unification the display is cleared and the tree rebuilt from the map.
			display.setData(null);
			tree.refresh();
		}
	}

	private static void addAll(IMappedTestObject mto, Vector<IMappedTestObject> all)
	{
		// Parent before children, so the list follows the tree's order.
		all.add(mto);
		for (IMappedTestObject child : mto.getChildren())
			addAll(child, all);
	}

	/** Updates the object's recognition properties from a live object the user picks. */
	private void update(IMappedTestObject mto)
	{
		display.saveData();
		OmUpdateDialog dialog = new OmUpdateDialog(this, null, mto, map, false);
		dialog.show();
		if (dialog.isFinished())
		{
			dirtyBit.makeDirty();
			display.setData(mto, false);
		}
	}

	private void highlightSettings()
	{
		WindowUIPreferences preferences = WindowUIPreferences.getWindowUIPreferences("OmEditorWindow");
		// Missing preferences fall back to red, a width of 5, a flash of 250 and a time of 2000.
		Integer color = (Integer) preferences.getProperty("highlight.color");
		Integer width = (Integer) preferences.getProperty("highlight.width");
		Integer flash = (Integer) preferences.getProperty("highlight.flash");
		Integer time = (Integer) preferences.getProperty("highlight.time");
		OmHighlighterDialog dialog = new OmHighlighterDialog(this, color == null ? Color.red : new Color(color.intValue()),
			width == null ? 5 : width.intValue(), flash == null ? 250 : flash.intValue(), time == null ? 2000 : time.intValue());
		// An IllegalArgumentException from the dialog is reported as a bad width, quoting the
		// stored width, and nothing is saved.
		try
		{
			dialog.show();
		}
		catch (IllegalArgumentException e)
		{
			MessageDialog.show(this, new Object[] { Message.fmt("ui.om.editor.highlight.bad_width", width) }, getTitle(), 1, 1, null);
			return;
		}
		if (dialog.isFinished())
		{
			// The color is stored as its RGB int, which the reading code above turns back into a
			// Color.
			preferences.setProperty("highlight.color", Integer.valueOf(dialog.getColor().getRGB()));
			preferences.setProperty("highlight.width", Integer.valueOf(dialog.getBorderWidth()));
			preferences.setProperty("highlight.flash", Integer.valueOf(dialog.getFlashSpeed()));
			preferences.setProperty("highlight.time", Integer.valueOf(dialog.getDisplayTime()));
			// Written only when the dialog finished; otherwise the old settings stay.
			preferences.save();
		}
	}

	/** Adds a quick find and selects the first object it finds; the find menu steps on through them. */
	private void quickFind()
	{
		OmQuickFindDialog dialog = new OmQuickFindDialog(this);
		dialog.show();
		if (!dialog.isFinished())
			return;
		// The quick find just added becomes the active filter and stays so, letting the next and
		// previous items step through its matches.
		OmQuickFind find = quickFindSet.getLatest();
		findFilterSet.setActiveFilter(find);
		tree.setSelectedFirst();
		IMappedTestObject mto = tree.getSelectedMto();
		// When nothing matches, setSelectedFirst leaves the selection as it was, so the selected
		// object is tested against the find; a missing or non-matching one means not found.
		if (mto == null || !find.match(mto))
			MessageDialog.show(this, new Object[] { Message.fmt("ui.om.editor.find.not_found", find.getText()) }, getTitle(), 1, 3, null);
	}

	public OmMappedObjectTree getOMTree()
	{
		return tree;
	}

	public int getSplitDividerLoc()
	{
		return splitPane.getDividerLocation();
	}

	public void setSelected(String id)
	{
		tree.setSelected(id);
	}

	// IOmObjectMapEditor

	public Frame getFrame()
	{
		return this;
	}

	public String getMapName()
	{
		return file.getName();
	}

	public String getDatastore()
	{
		// The datastore is the directory holding the map file, resolved against the working
		// directory when the path is relative.
		return file.getAbsoluteFile().getParent();
	}

	public ObjectMap getObjectMap()
	{
		return map;
	}

	/** A private map is the map of one script: its file ends in ".private" + the map suffix. */
	public boolean isPrivateMap()
	{
		return file.getName().endsWith(".private" + ObjectMap.SUFFIX);
	}

	public void save(boolean showErrors)
	{
		// Display edits are put into the map before it is stored.
		display.saveData();
		try
		{
			ObjectMap.store(map, file);
			// Only a successful store clears the dirty bit; on failure the editor stays dirty.
			dirtyBit.makeClean();
		}
		catch (RuntimeException e)
		{
			debug.exception("Cannot store " + file, e);
			// Without showErrors, as from saveData, a failure is only logged.
			if (showErrors)
				MessageDialog.show(this, new Object[] { Message.fmt("ui.om.editor.save_failed", file.getPath()), e.getMessage() }, getTitle(), 1, 1, null, true);
		}
	}

	public void setWatchCursor(boolean on)
	{
		setCursor(Cursor.getPredefinedCursor(on ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public OmQuickFindSet getQuickFindSet()
	{
		return quickFindSet;
	}

	public OmFindFilterSet getFindFilterSet()
	{
		return findFilterSet;
	}

	// IDisplay

	public String getFileName()
	{
		return file.getPath();
	}

	public boolean isDirty()
	{
		// A read-only editor never counts as dirty, so it closes without a prompt.
		return allowEdit && (dirtyBit.isDirty() || map.isModified());
	}

	public void activate()
	{
		// Restores a minimized window before bringing it forward.
		setState(NORMAL);
		toFront();
	}

	/** Closes the editor; with unsaved changes, first asks whether to save them (Cancel keeps it open). */
	public void close(boolean promptForSave)
	{
		if (promptForSave && isDirty())
		{
			MessageDialog question = new MessageDialog(this, new Object[] { Message.fmt("ui.om.editor.save_changes", getMapName()) },
				getTitle(), 4, 4, null, false);
			question.setVisible(true);
			// Cancel keeps the editor open; otherwise it closes whether or not the answer was to
			// save.
			if (question.isCanceled())
				return;
			if (question.getResult())
				save(true);
		}
		kill();
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void saveData()
	{
		// Saves without showing error dialogs.
		save(false);
	}

	public void kill()
	{
		// closed is set before dispose so that isClosed answers true from then on.
		closed = true;
		dispose();
	}

	public void updateState(String mapId, String script)
	{
		// Only the map id is used; the script argument is ignored.
		setSelected(mapId);
	}
}
