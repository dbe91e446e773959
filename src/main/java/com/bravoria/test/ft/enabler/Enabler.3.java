package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.sys.SpyMemory;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.WindowUIPreferences;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogTabbedPane;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.BannerPanel;
import com.bravoria.test.ft.util.ConfigReadException;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.ConfigurationManager;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class Enabler extends JFrame 	implements IDisplay, WindowListener, ComponentListener, IEnabler {

	static FtDebug debug = new FtDebug("enabler");
    
	private Configuration configuration = null;
	private JVMList jvmlist = null;
	private BrowserList browserlist = null;
	private EclipseShellList eclipselist = null;
	private boolean displayClosed = false;
	private BannerPanel bannerPanel = null;

	private JList j_listOfJVMs = null;
	private DialogButton j_searchButton = null;
	private DialogButton j_addButton = null;
	private DialogButton j_setAsDefaultButton = null;
	private DialogButton j_removeButton = null;
	private DialogButton j_enableButton = null;
	private DialogButton j_disableButton = null;
	private DialogButton j_testButton = null;
	
	private JPanel j_rightSubpanel = new JPanel();

	private JList b_listOfBrowsers = null;
	private DialogButton b_searchButton = null;
	private DialogButton b_addButton = null;
	private DialogButton b_setAsDefaultButton = null;
	private DialogButton b_removeButton = null;
	private DialogButton b_enableButton = null;
	private DialogButton b_disableButton = null;
	private DialogButton b_testButton = null;
	
	private JPanel b_rightSubpanel = new JPanel();

	private JList e_listOfEclipses = null;
	private DialogButton e_searchButton = null;
	private DialogButton e_addButton = null;
	private DialogButton e_removeButton = null;
	private DialogButton e_enableButton = null;
	private DialogButton e_disableButton = null;
	private DialogButton e_setAsDefaultButton = null;

	private JPanel mainJavaPanel = new JPanel();
	private JPanel mainBrowserPanel = new JPanel();
	private JPanel mainSapPanel = new JPanel();
	private JPanel mainEclipsePanel = new JPanel();

	private DialogTabbedPane tabbedPane = null;

	private JVM currentJVM = null;
	private Browser currentBrowser = null;
	private EclipseShell currentEclipse = null;

	private boolean needToSave = false;
	private boolean checkNeedToSave = true;

	private Dimension minSize = null;
	private String errorMessage = null;
	
	/**
	 * Pending JVM, browser and Eclipse edits are saved into the configuration first, so the dirty
	 * flag is settled before the store.
	 */
	public void doOK() {
		debug.detail("doOK()");
		if (currentJVM != null) save_jdetails(currentJVM);
		if (currentBrowser != null) save_bdetails(currentBrowser);
		if (currentEclipse != null) save_edetails(currentEclipse);

		if (needToSave) {

			try {
				ConfigurationManager.storeCurrentConfig();
				needToSave = false;
			} catch (ConfigReadException cre) {
				String[] messageArr = {cre.getMessage()};
				String message = Message.fmt("enabler.store_error_title");
				debug.log(5, message, messageArr);
				MessageDialog.show(this, messageArr, message, 1, 1, null,false);
				SpyMemory.delete("Enabler_Started");
				return;
			}
		}

		close(false);
	}

	/**
	 * Clearing needToSave first means the close discards edits without storing them.
	 */
	public void doEscape() {
		debug.detail("doEscape()");
		needToSave = false;
		close(false);
	}

	/**
	 * The help page follows the selected tab; any other tab sends an empty page name. Failures are
	 * logged only.
	 */
	public void showHelp() {
		try {
			String page = "";
			if ( tabbedPane.getSelectedComponent() == mainJavaPanel )
				page = "JREsTabDB.htm";
			else if ( tabbedPane.getSelectedComponent() == mainBrowserPanel )
				page = "BrowsersTabDB.htm";
			else if ( tabbedPane.getSelectedComponent() == mainEclipsePanel )
			    page = "EclipseTabDB.htm";

			UiUtil.showHelp(page);
		} catch (Exception e) {
			debug.exception(e.getMessage(), e);
		}
	}

	private void setIDEOperationCompleted() {
		IRational_ide ide = rational_ft_impl.getIDEClient();
		if (ide != null) ide.setOperationCompleted();
	}

	/**
	 * Fixes the frame size and minSize, so it must run before any resize event reaches
	 * componentResized, which reads minSize. Height is the preferred height plus 50; width is 65
	 * times the content font size, e.g. a 12 point font gives 780 pixels.
	 */
	private void setSizeAndLocation(WindowUIPreferences uiPreferences){
			Rectangle bounds = uiPreferences.getRectangle();
			
			Dimension dim = getPreferredSize();
			dim.height += 50;
			int fontSize = this.getContentPane().getFont().getSize();
			dim.width = fontSize*65;

			Rectangle rect = UiUtil.getDefaultScreenRectangle(dim.width, dim.height);
			minSize = rect.getSize();
			if ( bounds == null) {
					bounds = rect;
			}
			else {
					// A saved rectangle keeps its position but always takes the computed size,
					// then is checked again against the screen.
					bounds.width = (int)minSize.width;
					bounds.height = (int)minSize.height;
					bounds = UiUtil.checkPrefRect(bounds, bounds.width, bounds.height);
			}
			setBounds(bounds);
	}
	
	public void componentHidden(ComponentEvent ce) {
	}
	public void componentMoved(ComponentEvent ce) {
	}
	/**
	 * Keeps the frame from shrinking below minSize; each dimension is restored on its own, so only
	 * the undersized side changes.
	 */
	public void componentResized(ComponentEvent ce) {
		Component c = ce.getComponent(); 
		
		if (c.getWidth() < minSize.getWidth())
			c.setSize((int)minSize.getWidth(), c.getHeight());
		
		if (c.getHeight() < minSize.getHeight())
			c.setSize(c.getWidth(), (int)minSize.getHeight());			
	}
	public void componentShown(ComponentEvent ce) {
	}

	
	/**
	 * Every button on all three tabs gets the same fixed size: the wider of the JVM and browser
	 * right panels, at the add button's height.
	 */
	private void setButtonWidth(){
		Dimension dimPanel = j_rightSubpanel.getPreferredSize();
		Dimension dim2 = b_rightSubpanel.getPreferredSize();
			
		dimPanel.width = Math.max(dimPanel.width, dim2.width);
		Dimension dimButton = j_addButton.getPreferredSize();
		Dimension buttonSize = new Dimension(dimPanel.width, dimButton.height);

		j_searchButton.setMaximumSize(buttonSize);
		j_addButton.setMaximumSize(buttonSize);
		j_removeButton.setMaximumSize(buttonSize);
		j_enableButton.setMaximumSize(buttonSize);
		j_disableButton.setMaximumSize(buttonSize);
		j_testButton.setMaximumSize(buttonSize);
		j_setAsDefaultButton.setMaximumSize(buttonSize);
			
		b_searchButton.setMaximumSize(buttonSize);
		b_addButton.setMaximumSize(buttonSize);
		b_removeButton.setMaximumSize(buttonSize);
		b_enableButton.setMaximumSize(buttonSize);
		b_disableButton.setMaximumSize(buttonSize);
		b_testButton.setMaximumSize(buttonSize);
		b_setAsDefaultButton.setMaximumSize(buttonSize);
			
		e_searchButton.setMaximumSize(buttonSize);
		e_addButton.setMaximumSize(buttonSize);
		e_removeButton.setMaximumSize(buttonSize);
		e_enableButton.setMaximumSize(buttonSize);
		e_disableButton.setMaximumSize(buttonSize);
		e_setAsDefaultButton.setMaximumSize(buttonSize);

		j_searchButton.setMinimumSize(buttonSize);
		j_addButton.setMinimumSize(buttonSize);
		j_removeButton.setMinimumSize(buttonSize);
		j_enableButton.setMinimumSize(buttonSize);
		j_disableButton.setMinimumSize(buttonSize);
		j_testButton.setMinimumSize(buttonSize);
		j_setAsDefaultButton.setMinimumSize(buttonSize);
			
		b_searchButton.setMinimumSize(buttonSize);
		b_addButton.setMinimumSize(buttonSize);
		b_removeButton.setMinimumSize(buttonSize);
		b_enableButton.setMinimumSize(buttonSize);
		b_disableButton.setMinimumSize(buttonSize);
		b_testButton.setMinimumSize(buttonSize);
		b_setAsDefaultButton.setMinimumSize(buttonSize);

		e_searchButton.setMinimumSize(buttonSize);
		e_addButton.setMinimumSize(buttonSize);
		e_removeButton.setMinimumSize(buttonSize);
		e_enableButton.setMinimumSize(buttonSize);
		e_disableButton.setMinimumSize(buttonSize);
		e_setAsDefaultButton.setMinimumSize(buttonSize);
	}

	    public void setErrorMessage(String newMessage)
    {
    	// Skips the banner update when the text is unchanged; a null message always reaches the
    	// banner.
    	if ( errorMessage != null &&
    		 errorMessage.equals(newMessage) )
    		return;  // err message is already the same
    	errorMessage = newMessage;
    	bannerPanel.setErrorMessage(errorMessage);
    }
    
    public String getErrorMessage()
    {
    	return errorMessage;
    }

	/**
	 * The list is rebuilt from the configuration; selectedIndex is applied only if it still fits
	 * the new list, so -1 or an index past the end leaves nothing selected.
	 */
	private void populateJVMList(int selectedIndex) {

		String defaultJVM = configuration.getDefaults().getDefaultJVM();
		j_listOfJVMs.setListData(jvmlist.getDirList(defaultJVM));		
		if ( selectedIndex >= 0 &&
			j_listOfJVMs.getModel().getSize() > selectedIndex )
			j_listOfJVMs.setSelectedIndex(selectedIndex);
		j_listOfJVMs.repaint();		
	}

	private void populateBrowserList(int selectedIndex) {

		String defaultBrowser = configuration.getDefaults().getDefaultBrowser();
		b_listOfBrowsers.setListData(browserlist.getDirList(defaultBrowser));		
		if ( selectedIndex >= 0 &&
			b_listOfBrowsers.getModel().getSize() > selectedIndex )
			b_listOfBrowsers.setSelectedIndex(selectedIndex);
		b_listOfBrowsers.repaint();		
	}

	private void populateEclipseList(int selectedIndex) {
		e_listOfEclipses.setListData(eclipselist.getDirList());
		if( selectedIndex >= 0 &&
				e_listOfEclipses.getModel().getSize() > selectedIndex )
				e_listOfEclipses.setSelectedIndex(selectedIndex);
		e_listOfEclipses.repaint();	
	}

	public String getFileName() { return "Enabler"; }
	public boolean isVisible() { return super.isVisible(); }
	public boolean isDirty() { return needToSave; }


	public void activate() {

		if (FtDebug.DEBUG) debug.verbose("activate");

		// An iconified frame is restored before it is shown and raised.
		if ( Frame.ICONIFIED == getState() )
			setState(Frame.NORMAL);
		setVisible(true);
		toFront();
	}

	public void close(boolean promptForSave)
	{
		if (FtDebug.DEBUG) debug.verbose("close promptForSave=" + promptForSave);
		// The prompt flag is set before applicationExit runs.
		checkNeedToSave = promptForSave;
		applicationExit();
	}

	public boolean isClosed() { return displayClosed; }

	/**
	 * Stores the configuration without closing. Store errors are logged and needToSave stays true.
	 */
	public void saveData() 
	{ 							
		if ( currentJVM != null ) save_jdetails(currentJVM); 	
		if ( currentBrowser != null ) save_bdetails(currentBrowser); 

		try {	
			ConfigurationManager.storeCurrentConfig(); 
			needToSave = false; // just saved it
		} catch (Throwable exc) { 
			debug.exception(exc.getMessage(), exc);
		}
	}

	/**
	 * Exits without any save prompt.
	 */
	public void kill() {
		debug.detail("kill()");
		checkNeedToSave = false;	// no save
		applicationExit();
	}

	public void updateState(String mapId, String script) {}

	public String getModalDialogTitle() { return null; }

	//
	//	Show the default entries in bold
	//
	class MyCellRenderer extends DefaultListCellRenderer
	{
	    public Component getListCellRendererComponent( 
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {

		super.getListCellRendererComponent( list, value, index, isSelected,cellHasFocus);

		String s = value.toString();

		if ( s.endsWith( Message.fmt("enabler.enabled_and_default")) ||
		     s.endsWith( Message.fmt("enabler.default" )) ) 
		    setFont( list.getFont().deriveFont(Font.BOLD));
		else
		    setFont( list.getFont() );
		return this;
	    }
	}

	/**
	 * Strips one trailing status suffix per kind, in this order: enabled, then
	 * enabled-and-default, then default. Each is removed at most once, and surrounding whitespace
	 * is trimmed.
	 */
	private String trimEnabledFromString(String s) {
		String enabledStr = Message.fmt("enabler.enabled");
		String enabledAndDefaultStr = Message.fmt("enabler.enabled_and_default");
		String defaultStr = Message.fmt("enabler.default");
		String str = new String(s);
		if (str.endsWith(enabledStr)) {
			str = str.substring(0, str.lastIndexOf(enabledStr)).trim();
		}
		if (str.endsWith(enabledAndDefaultStr)) {
			str = str.substring(0, str.lastIndexOf(enabledAndDefaultStr)).trim();
		}
		if (str.endsWith(defaultStr)) {
			str = str.substring(0, str.lastIndexOf(defaultStr)).trim();
		}
		return str;
	}

	/**
	 * Accepts every file and directory.
	 */
	static class MyFileFilter_j extends FileFilter 
	{
		public boolean accept(File file) {
			return true;
		}
		public String getDescription() {
			return Message.fmt("enabler.file_filter_j");
		}
	}

	/**
	 * Shows directories only; plain files are never offered.
	 */
	static class MyFileFilter_b extends FileFilter 
	{
		public boolean accept(File file)
		{
			return file.isDirectory();
		}
		public String getDescription()
		{
			return Message.fmt("enabler.file_filter_b");
		}
	}

	static class MyFileFilter_e extends FileFilter
	{
		public boolean accept(File file)
		{
			return file.isDirectory();
		}
		public String getDescription()
		{
			return Message.fmt("enabler.file_filter_e");
		}
	}

	class ButtonListener implements ActionListener 
	{
		public ButtonListener() 
		{
		}
	}
	
  class TabListener implements ChangeListener
	{
		public TabListener() 
		{
		}
		
		/**
		 * Rechecks the fields of the tab that has just been selected, so button states match that
		 * tab.
		 */
		public void stateChanged(ChangeEvent event)
		{
			if ( tabbedPane.getSelectedComponent() == mainJavaPanel)
		        checkJVMFields();
			else if ( tabbedPane.getSelectedComponent() == mainBrowserPanel)
			    checkBrowserFields();
			else if ( tabbedPane.getSelectedComponent() == mainEclipsePanel)
			    checkEclipseFields();
			else if ( tabbedPane.getSelectedComponent() == mainSapPanel)
			    checkSapFields(false);
		}
	}	

}
