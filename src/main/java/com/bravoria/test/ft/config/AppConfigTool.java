/*
 * Builds a frame that lists the names ApplicationList reads from applications.properties, in name
 * order ignoring case. The constructor loads that list once and fills the JList from it. The Add
 * button calls addApp, which shows the wizard and then writes the list back with store. The marker
 * is created in the constructor and deleted by a window listener once the frame is disposed.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The application-configuration tool: a window with the list of the
 * applications under test, kept in the configuration folder, and an Add
 * button that opens the Add Application wizard. The marker
 * "AppConfigTool_Started" exists while the window does.
 */
public class AppConfigTool extends JFrame implements IGuiClient
{
	/**
	 * Each construction sets this to the new window, replacing any earlier one.
	 */
	public static AppConfigTool instance = null;

	ApplicationList applist = new ApplicationList();
	JList<String> a_listOfApps = new JList<String>();
	DialogButton addButton = new DialogButton(Message.fmt("appconfigtool.add"), Message.fmt("appconfigtool.add.mnemonic"));

	FtDebug debug = new FtDebug("applicationConfigurationTool");

	public AppConfigTool()
	{
		instance = this;
		new SpyMemory("AppConfigTool_Started", 1);
		setTitle(Message.fmt("appconfigtool.title"));
		setIconImage(UiUtil.createDialogImage());
		// load returns at once when applications.properties does not exist, so the list then
		// starts empty. A read failure is only logged, and the file's entries are skipped.
		applist.load();
		a_listOfApps.setListData(applist.getFileListSorted());

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				addApp();
			}
		});
		JPanel buttonPane = new JPanel(new BorderLayout());
		buttonPane.add(addButton, BorderLayout.NORTH);

		JPanel containerPane = new JPanel(new BorderLayout(5, 5));
		containerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		containerPane.add(new DialogLabel(Message.fmt("appconfigtool.applications"),
			Message.fmt("appconfigtool.applications.mnemonic"), a_listOfApps), BorderLayout.NORTH);
		containerPane.add(new JScrollPane(a_listOfApps), BorderLayout.CENTER);
		containerPane.add(buttonPane, BorderLayout.EAST);
		setContentPane(containerPane);

		// windowClosed fires only when the frame is disposed, which the DISPOSE_ON_CLOSE setting
		// below makes closing do. Without that setting the marker would outlive the visible
		// window.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				SpyMemory.delete("AppConfigTool_Started");
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(450, 300);
		setLocationRelativeTo(null);
	}

	/** Runs the Add Application wizard, then keeps the list. */
	void addApp()
	{
		WizardDialog wizardDialog = new WizardDialog(this, new AddAppWizard(), true);
		wizardDialog.setVisible(true);
		// store runs only after setVisible returns. It rewrites the whole file from the in-memory
		// list, numbering the entries app.0, app.1 and so on in their sorted order. A write
		// failure is only logged.
		applist.store();
		debug.debug("applications: " + applist.getFileListSorted().length);
	}

	public static void main(String[] args)
	{
		// The look and feel is set before the first component is built, then a new tool window is
		// shown.
		UiUtil.setDefaultLookAndFeel();
		new AppConfigTool().setVisible(true);
	}
}
