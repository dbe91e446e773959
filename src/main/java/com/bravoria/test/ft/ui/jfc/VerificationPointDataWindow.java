package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.DisplayStatusManager;
import com.bravoria.test.ft.ui.IDirtyBitListener;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * Shows a verification point baseline: its metadata on the left, its data in
 * the sheet of its kind on the right; for a VP of a test object (as the VP
 * wizard writes it), the object's tree above the metadata, and the data of
 * the object selected in it. File > Save stores the edits back in
 * the baseline file; closing with unsaved edits asks whether to save them.
 */
public class VerificationPointDataWindow extends JFrame implements IDisplay, IDirtyBitListener
{
	private static final FtDebug debug = new FtDebug("ui");

	private Object vpData;
	private String fileName;
	private DirtyBit dirtyBit = new DirtyBit();
	private MetadataSheet metaSheet;
	private JMenuItem saveItem;
	private boolean closed = false;

	public VerificationPointDataWindow(Object vpData, String fileName, boolean isEditable)
	{
		this.vpData = vpData;
		this.fileName = fileName;
		setTitle(Message.fmt("vp.ui.datawindow.title", new File(fileName).getName()));
		setIconImage(UiUtil.createDialogImage());
		metaSheet = new MetadataSheet(vpData, isEditable, dirtyBit);
		metaSheet.maskProperties = true;
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, metaSheet, null);
		// a VP that the wizard made: the tree of its test object above the metadata of the selected object's data
		if (vpData instanceof FtVerificationPointData)
		{
			JSplitPane objects = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new TestObjectTree(
				((FtVerificationPointData) vpData).getTestObjectData(), null, null, metaSheet, split, dirtyBit, isEditable, null), metaSheet);
			objects.setDividerLocation(150);
			split.setLeftComponent(objects);
		}
		else
			split.setRightComponent(metaSheet.getDataPropertyComponent());
		getContentPane().add(split);
		JMenu menu = new JMenu(Message.fmt("vp.ui.datawindow.file"));
		menu.setMnemonic(Message.fmt("vp.ui.datawindow.file.mnemonic").charAt(0));
		saveItem = new JMenuItem(Message.fmt("vp.ui.datawindow.save"));
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		saveItem.setEnabled(false);
		saveItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveData();
			}
		});
		menu.add(saveItem);
		JMenuItem closeItem = new JMenuItem(Message.fmt("vp.ui.datawindow.close"));
		closeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close(true);
			}
		});
		menu.add(closeItem);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);
		dirtyBit.addListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close(true);
			}
		});
		setSize(900, 500);
		setLocationRelativeTo(null);
	}

	public void changeToDirty()
	{
		saveItem.setEnabled(true);
	}

	public String getFileName()
	{
		return fileName;
	}

	public boolean isDirty()
	{
		return dirtyBit.isDirty();
	}

	public void activate()
	{
		setExtendedState(NORMAL);
		toFront();
	}

	/** Closes the window; with promptForSave, unsaved edits are saved, dropped or kept open as the user answers. */
	public void close(boolean promptForSave)
	{
		if (promptForSave && isDirty())
		{
			MessageDialog prompt = new MessageDialog(this, new String[] { Message.fmt("vp.ui.datawindow.save_changes", fileName) },
				getTitle(), 4, 4, null, false);
			prompt.setVisible(true);
			if (prompt.isCanceled())
				return;
			if (prompt.getResult())
				saveData();
		}
		kill();
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void saveData()
	{
		try
		{
			metaSheet.saveData();
			FtVerificationPointData.store(fileName, vpData);
			dirtyBit.makeClean();
			saveItem.setEnabled(false);
		}
		catch (RuntimeException e)
		{
			debug.exception("Cannot save " + fileName, e);
			MessageDialog.show(this, new String[] { Message.fmt("vp.ui.datawindow.save_failed", fileName), e.getMessage() },
				getTitle(), 1, 1, null);
		}
	}

	public void kill()
	{
		closed = true;
		DisplayStatusManager.getDisplayStatusManager().remove(fileName);
		dispose();
	}

	/** A VP window has no map or script to select. */
	public void updateState(String mapId, String script)
	{
	}
}
