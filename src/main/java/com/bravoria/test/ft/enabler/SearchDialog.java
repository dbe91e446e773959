/*
 * Runs a file-system search away from the event thread and hands the found list back to the caller
 * once the modal dialog closes. Search disables Browse and Search, then starts a daemon thread
 * that runs the search of the chosen kind and posts its result back to the event thread. Cancel
 * clears searchThread and stops the shared search, so that posted result is dropped. The getters
 * return the result only for the kind the dialog was built with.
 */
package com.bravoria.test.ft.enabler;

import com.bravoria.test.ft.sys.FileSystem;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal dialog of a list tab's Search: asks for the folder to search under
 * (the first root of the file system to begin with), searches it for JVMs,
 * browsers or Eclipse shells, and keeps what it found. Cancel, also during
 * the search, keeps nothing.
 */
public class SearchDialog extends JDialog implements ActionListener
{
	/**
	 * These are the kinds passed to the constructor; each picks which search runs and which getter
	 * returns the result.
	 */
	public static final int JRES = 0;
	public static final int BROWSERS = 1;
	public static final int ECLIPSE = 2;

	private int kind;
	/**
	 * Set only on the event thread, when a search finishes before Cancel; otherwise it stays null,
	 * so the getters return null.
	 */
	private Object result = null;
	/**
	 * Cancel clears this; the finished search checks it to decide whether to keep its result.
	 */
	private Thread searchThread = null;

	/**
	 * Starts at the first root the file system reports.
	 */
	private JTextField folder = new JTextField(FileSystem.getRoots()[0], 30);
	private DialogButton browseButton = new DialogButton(Message.fmt("enabler.search_dialog.browse"),
			Message.fmt("enabler.search_dialog.browse.mnemonic"));
	private DialogButton searchButton = new DialogButton(Message.fmt("enabler.search"), Message.fmt("enabler.search.mnemonic"));
	private DialogButton cancelButton = new DialogButton(Message.fmt("enabler.cancel"), Message.fmt("enabler.cancel.mnemonic"));
	private JLabel status = new JLabel(" ");

	public SearchDialog(Enabler parent, int kind)
	{
		super(parent, Message.fmt("enabler.search_dialog.title"), true);
		this.kind = kind;

		JPanel folderPanel = new JPanel(new BorderLayout(5, 5));
		folderPanel.add(new DialogLabel(Message.fmt("enabler.search_dialog.folder"),
				Message.fmt("enabler.search_dialog.folder.mnemonic"), folder), BorderLayout.WEST);
		folderPanel.add(folder, BorderLayout.CENTER);
		folderPanel.add(browseButton, BorderLayout.EAST);
		folderPanel.add(status, BorderLayout.SOUTH);
		folderPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(searchButton);
		buttonPanel.add(cancelButton);

		browseButton.addActionListener(this);
		searchButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().add(folderPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(searchButton);
		pack();
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == browseButton)
		{
			JFileChooser chooser = new JFileChooser(folder.getText());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				folder.setText(chooser.getSelectedFile().getPath());
		}
		else if (event.getSource() == searchButton)
		{
			searchButton.setEnabled(false);
			browseButton.setEnabled(false);
			status.setText(Message.fmt(kind == JRES ? "enabler.searching_in" : kind == BROWSERS ? "enabler.searching_in_b"
					: "enabler.searching_in_e", folder.getText()));
			searchThread = new Thread() {
				public void run()
				{
					GlobalFtDebugLogging.logThreadStart(this);
					String root = folder.getText();
					final Object found = kind == JRES ? (Object) Search.doSearch(root)
							: kind == BROWSERS ? (Object) SearchBrowsers.doSearch(root) : SearchEclipseShells.doSearch(root);
					SwingUtilities.invokeLater(new Runnable() {
						public void run()
						{
							// A null searchThread means Cancel ran first, so the found list is
							// dropped and the dialog, already disposed, is left alone.
							if (searchThread != null)
							{
								result = found;
								dispose();
							}
						}
					});
					GlobalFtDebugLogging.logThreadEnd(this);
				}
			};
			// The thread is a daemon, so a search still walking after Cancel does not keep the JVM
			// alive.
			searchThread.setDaemon(true);
			searchThread.start();
		}
		else if (event.getSource() == cancelButton)
		{
			searchThread = null;
			// Search, SearchBrowsers and SearchEclipseShells share one stop flag, so this ends a
			// search of any kind.
			Search.stopSearch();
			dispose();
		}
	}

	/** The JVMs found, or null when cancelled. */
	public JVMList getJVMList()
	{
		// This is null too when the dialog was built for another kind, so the cast never meets the
		// wrong list type.
		return kind == JRES ? (JVMList) result : null;
	}

	public BrowserList getBrowserList()
	{
		return kind == BROWSERS ? (BrowserList) result : null;
	}

	public EclipseShellList getEclipseShellList()
	{
		return kind == ECLIPSE ? (EclipseShellList) result : null;
	}
}
