/*
 * Shows a modal login dialog for an RQM server and keeps the user's credentials between sessions.
 * createRQMLoginWindow with a frame records two file paths and calls createLoginPage, which builds
 * the widgets, fills them from those files and then shows the dialog. The server URL and project
 * area come read-only from the connection-info properties file. The user ID and password come from
 * the credentials file, with the password passed through AdapterEncryption. OK tries
 * RQMConnectionHelper.login and, on success, rewrites the credentials file and closes the dialog;
 * connectedToRQM and existsLoginWindow report the outcome to callers.
 */
package com.bravoria.test.ft.ui.jfc;

import com.ibm.rqm.adapter.library.connection.AdapterEncryption;
import com.ibm.rqm.integration.client.clientlib.RQMConnectionHelper;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class RQMLoginWindow implements ActionListener{
		
	/**
	 * actionPerformed compares each event's command against these three strings to tell OK, Cancel
	 * and Help apart.
	 */
	private static final String OKCOMMAND = "RQMVPComp.ok";
	private static final String CANCELCOMMAND = "RQMVPComp.cancel";
	private static final String HELPCOMMAND = "RQMVPComp.help";
	private final String userIDLabelText = Message.fmt("rqmlogin.vpcomparator.userlabel");
	private final String passwordLabelText = Message.fmt("rqmlogin.vpcomparator.passwordlabel");
	private final String rqmServerLabelText = Message.fmt("rqmlogin.vpcomparator.serverlabel");
	private final String projectAreaLabelText = Message.fmt("rqmlogin.vpcomparator.projectarealabel");


	private JLabel rqmServerLabel;
	private JLabel userIDLabel;
	private JLabel passwordLabel;
	private JLabel projectAreaLabel;
	private JTextField rqmServerText;
	private JTextField userIDText;
	private JTextField passwordText;
	private JTextField projectAreatext;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	JDialog loginDialog = null;
	/**
	 * True from the end of createTextPanel until OK succeeds or Cancel is pressed;
	 * existsLoginWindow reports it.
	 */
	boolean loginWindowExist = false;
	Runnable replaceBaselineRunnable;
	/**
	 * The first path supplies rqmURL and projectArea, and the second holds userID and password;
	 * only the second is ever written back.
	 */
	String RQMConnectionFileName = null;
	String credFileName = null;
	/**
	 * Holds the result of the latest connectToRQM call, and stays false until a login succeeds.
	 */
	private boolean connectedToRQM = false;
 
	/**
	 * The paths must be stored before createLoginPage runs, because loadCredentials and
	 * storeCredentials read them. This returns only once the modal dialog has been disposed.
	 */
	public void createRQMLoginWindow(JFrame parentWindow, String connectionInfoFileName, String vpComparatorCredFileName) {

		credFileName = vpComparatorCredFileName;
		RQMConnectionFileName = connectionInfoFileName;
		createLoginPage(parentWindow);
	}
	
	/**
	 * Only remembers the runnable; this overload builds and shows no dialog.
	 */
	public void createRQMLoginWindow(Runnable replaceBaselineRunnable, Point componentPoint) {
		

		this.replaceBaselineRunnable = replaceBaselineRunnable;
	}
	
	public void createLoginPage(JFrame parentFrame) {
		loginDialog = new JDialog(parentFrame, Message.fmt("wsw.rmt.rqmloginwizard.title"), true);
		loginDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The widgets must exist before loadCredentials writes saved values into them.
		createTextPanel(loginDialog);
		loadCredentials();
		// Packing first gives the dialog its real size, which is then used both to centre it over
		// the parent and as its minimum size.
		loginDialog.pack();
		loginDialog.setLocationRelativeTo(parentFrame);
		loginDialog.setMinimumSize(loginDialog.getSize());
		// Because the dialog is modal, this call blocks until a button or the close box disposes
		// it.
		loginDialog.setVisible(true);
	}


	private void createTextPanel(Container parent) {
		userIDText = new JTextField(20);
		passwordText = new JPasswordField(20);
		rqmServerText = new JTextField(20);
		// The server and project area fields are display only, filled by loadCredentials, so the
		// user edits just the user ID and password.
		rqmServerText.setEnabled(false);
		projectAreatext = new JTextField(20);
		projectAreatext.setEnabled(false);
		
		// Setup the labels
		userIDLabel = new JLabel(userIDLabelText);
		userIDLabel.setLabelFor(userIDText);

		// Only the first character of the mnemonic message is used.
		userIDLabel.setDisplayedMnemonic(Message.fmt("rqmlogin.vpcomparator.userlabel.mnemonic").charAt(0));
		userIDText.setToolTipText(Message.fmt("rqmlogin.vpcomparator.userlabel.tooltip"));
		userIDText.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			// OK becomes enabled when a key is pressed here while the password field already has
			// text; nothing in this class disables it again.
			public void keyPressed(KeyEvent e) {
				if(!passwordText.getText().isEmpty())
				okButton.setEnabled(true);

			}
		});

		passwordLabel = new JLabel(passwordLabelText);
		passwordLabel.setLabelFor(passwordText);
		passwordLabel.setDisplayedMnemonic(Message.fmt("rqmlogin.vpcomparator.passwordlabel.mnemonic").charAt(0));
		passwordText.setToolTipText(Message.fmt("rqmlogin.vpcomparator.passwordlabel.tooltip"));
		passwordText.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			// Mirrors the user ID listener: a key press here enables OK once a user ID is present.
			public void keyPressed(KeyEvent e) {
				if(!userIDText.getText().isEmpty())
				okButton.setEnabled(true);

			}
		});

		rqmServerLabel = new JLabel(rqmServerLabelText);
		rqmServerLabel.setLabelFor(rqmServerText);

		projectAreaLabel = new JLabel(projectAreaLabelText);
		projectAreaLabel.setLabelFor(projectAreatext);

		/*
		 * Set up the ok, cancel and help buttons.
		 */

		String mnemonic = Message.fmt("addcontroldialog.ok.mnemonic");
		okButton = new DialogButton(Message.fmt("addcontroldialog.ok"), mnemonic);
		okButton.setDefaultCapable(true);
		// OK starts disabled, and values filled in by loadCredentials do not enable it, so a key
		// press in one of the two fields is still needed.
		okButton.setEnabled(false);

		mnemonic = Message.fmt("addcontroldialog.cancel.mnemonic");
		cancelButton = new DialogButton(Message.fmt("addcontroldialog.cancel"), mnemonic);

		mnemonic = Message.fmt("addcontroldialog.help.mnemonic");
		helpButton = new DialogButton(Message.fmt("addcontroldialog.help"), mnemonic);
		
		okButton.setActionCommand(OKCOMMAND);
		cancelButton.setActionCommand(CANCELCOMMAND);
		helpButton.setActionCommand(HELPCOMMAND);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		helpButton.addActionListener(this);

		// Set the button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		buttonPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		// make the panel for controls
		JPanel controlContentPane = new JPanel();

		// Four rows of label and field pairs, with 6 pixels between rows, filled row by row in the
		// add order below.
		GridLayout gdLayout = new GridLayout(4, 2, 0, 6);
		controlContentPane.setLayout(gdLayout);

		controlContentPane.add(userIDLabel);
		controlContentPane.add(userIDText);

		controlContentPane.add(passwordLabel);
		controlContentPane.add(passwordText);

		controlContentPane.add(rqmServerLabel);
		controlContentPane.add(rqmServerText);

		controlContentPane.add(projectAreaLabel);
		controlContentPane.add(projectAreatext);

		parent.setLayout(new BorderLayout());
		parent.add(controlContentPane, BorderLayout.CENTER);
		parent.add(buttonPanel, BorderLayout.SOUTH);

		// The empty panels on the other three sides act as margins around the grid.
		parent.add(new JPanel(), BorderLayout.NORTH);
		parent.add(new JPanel(), BorderLayout.EAST);
		parent.add(new JPanel(), BorderLayout.WEST);
		loginWindowExist = true;
	}

	/**
	 * Returns false without contacting the server when sServer is not a valid URL, such as an
	 * empty field. It returns true only when login returns without throwing, and any protocol, I/O
	 * or URI failure gives false.
	 */
	public boolean connectToRQM(String sServer, String sUser, String sPassword) {
		URL url = null;
		try {
			url = new URL(sServer);
		} catch (MalformedURLException e) {
			connectedToRQM = false;
			return connectedToRQM;
		}
		try {
			RQMConnectionHelper.login(url, sUser, sPassword);
			connectedToRQM = true;
		} catch (ProtocolException e) {
			connectedToRQM = false;
		}  catch (IOException |URISyntaxException e) {
			connectedToRQM = false;
		}

		return connectedToRQM;
		
	}
	
	public boolean existsLoginWindow() {
		return loginWindowExist;
	}
	
	public boolean connectedToRQM() {
		return connectedToRQM;
	}

	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();
		if (OKCOMMAND.equals(cmd)) {
			// Uses the text of all three fields, including the read-only server URL loaded from
			// the connection file.
			if(connectToRQM(rqmServerText.getText(), userIDText.getText(), passwordText.getText()))
			{
				// Credentials are saved only after a successful login. On failure the dialog stays
				// open so the user can retry.
				storeCredentials();
				loginWindowExist= false;
				loginDialog.dispose();
			}
			else
			{
				
				Object[] msgs = {Message.fmt("rqmlogin.vpcomparator.rqm.login.fail.reason1",rqmServerText.getText()),Message.fmt("rqmlogin.vpcomparator.rqm.login.fail.reason2",rqmServerText.getText()),};
				MessageDialog.show(loginDialog, msgs, Message.fmt("wsw.rmt.rqmloginwizard.title"), 1, 1, null, true);
			}
		}

		if (CANCELCOMMAND.equals(cmd)) {
			loginWindowExist= false;
			loginDialog.dispose();
		}

		if (HELPCOMMAND.equals(cmd)) {
			showHelp();
		}

	}
	
	private void showHelp() {
		try {
			UiUtil.showHelp("VPComparator.htm");
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Rewrites credFileName from scratch, with append set to false, storing userID and the
	 * encrypted password under the same keys loadCredentials reads. The server and project area
	 * are not written here.
	 */
	private void storeCredentials()
	{
		File file = new File(credFileName);
		Properties prop = new Properties();
		try {
				prop.setProperty("userID", userIDText.getText());
				String passwd = passwordText.getText();
				AdapterEncryption adapterEncry = AdapterEncryption.getInstance();
				String encryptedText = adapterEncry.encrypt(passwd);
				prop.setProperty("password", encryptedText);
				try (FileOutputStream out = new FileOutputStream(file, false)) {
					prop.store(out, "RQM Connection Info");
				}
		} catch (IOException ex) {
		}
	}
	
	/**
	 * If the connection file does not exist, the method returns before the credentials file is
	 * read, so no user ID or password is restored either. A read error in one file leaves that
	 * file's fields unchanged, and the credentials file is still tried afterwards.
	 */
	private void loadCredentials()
	{
		Properties prop = new Properties();
		File file = new File(RQMConnectionFileName);
		if(!file.exists())
		{
			return;
		}
		try {
		try (FileInputStream in = new FileInputStream(file)) {
			prop.load(in);
		}
		rqmServerText.setText(prop.getProperty("rqmURL"));
		rqmServerText.setEnabled(false);
		projectAreatext.setText(prop.getProperty("projectArea"));
		projectAreatext.setEnabled(false);

		} catch (FileNotFoundException fnfe) {

		} catch (IOException ioe) {

		}
		
		Properties credProp = new Properties();
		File credFile = new File(credFileName);
		if(!credFile.exists())
		{
			return;
		}
		try {
			
			try (FileInputStream credIn = new FileInputStream(credFile)) {
				credProp.load(credIn);
			}
			userIDText.setText(credProp.getProperty("userID"));
			String pword = credProp.getProperty("password");
			AdapterEncryption adapterEncry = AdapterEncryption.getInstance();
			// The stored value goes through AdapterEncryption's decrypt, the counterpart of the
			// encrypt call in storeCredentials.
			String passWord =  adapterEncry.decrypt(pword);
			passwordText.setText(passWord);

		} catch (FileNotFoundException fnfe) {

		} catch (IOException ioe) {

		}
	}
}
