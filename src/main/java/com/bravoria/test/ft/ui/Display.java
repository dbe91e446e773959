/*
 * Opens Swing viewers for object maps and verification point (VP) files, compares VP files, and
 * highlights mapped test objects on screen. display resolves a file name against a datastore and
 * looks for a DisplayStatus already registered under that path. If none exists, it picks
 * displayObjectMap or displayVpData by file type and registers the new status. Failures inside the
 * viewer methods are logged and shown through postError and MessageDialog. Highlighting installs
 * an OmeEventListener while it resolves the mapped object, activates the object's top window and
 * reads its screen rectangle. A daemon HighlighterThread then flashes the rectangle and afterwards
 * reactivates the IDE and the host display.
 */
package com.bravoria.test.ft.ui;

import com.ibm.rational.test.ft.internal.object.JavaCommandLine;
import com.ibm.rational.test.ft.tools.interfaces.IClientDisplay;
import com.bravoria.test.ft.ObjectNotFoundException;
import com.bravoria.test.ft.RationalTestException;
import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.application.rational_ide_client;
import com.bravoria.test.ft.cm.CMFileTransaction;
import com.bravoria.test.ft.cm.ClearCase;
import com.bravoria.test.ft.cm.ClearCaseState;
import com.bravoria.test.ft.object.interfaces.IGraphical;
import com.bravoria.test.ft.object.interfaces.ITopWindow;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.manager.ObjectManagerInternal;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.object.map.ObjectMapPropertySetManager;
import com.bravoria.test.ft.object.map.SpyMappedTestObject;
import com.bravoria.test.ft.script.IObjectManagerEventListener;
import com.bravoria.test.ft.script.ITestObjectMethodState;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.services.FtInstallOptions;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.sys.TestContextClient;
import com.bravoria.test.ft.sys.graphical.Highlighter;
import com.bravoria.test.ft.ui.jfc.InspectorFrame;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.jfc.OmEditorWindow;
import com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow;
import com.bravoria.test.ft.ui.jfc.VerificationPointDataWindow;
import com.bravoria.test.ft.util.FileManager;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vp.IFtVerificationPoint;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.FtVpFileNameGenerator;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The callStatic instance methods only forward to the static methods, so all shared state lives in
 * the static fields.
 */
public class Display implements IClientDisplay
{
	private static FtDebug debug = new FtDebug("ui");

	/**
	 * Checks out a VP file before it is edited, and also the image file of the same VP when one is
	 * found. This happens only when the file has type 6 with the sub-suffix 18 ending and the
	 * script that owns the VP is checked out by the current user. The owning script is found from
	 * the VP file name through getScriptDefFromVP.
	 */
	static void checkoutIfNecessary(String datastore, String actualFileName) 
	{
		String suffix = FileManager.getFileSuffix(actualFileName);
		int fileType = FileManager.getFileType(suffix);
		debug.debug("In display, VP file is" + actualFileName);
		// Both the type number and the full two-part ending must match, so a type-6 file with a
		// different sub-suffix is left alone.
		if (fileType == 6 &&
			(actualFileName.endsWith("." + FileManager.getFileSubSuffix(18) + "." + FileManager.getFileSuffix(6) )))
		{
			ScriptDefinition scriptDef = getScriptDefFromVP(datastore,actualFileName);
			File file = scriptDef.getScriptFile();
			ClearCaseState state = ClearCase.getInstance().getState(file.getPath());
			// If the owning script is not checked out by this user, this method checks out nothing
			// at all.
			if (state.isCheckedOutSelf()) { 
				CMFileTransaction t = new CMFileTransaction(new File(actualFileName));
				t.checkoutIfNecessary("", true, false);
				String fullVPName = FtVpFileNameGenerator.getVPName(actualFileName);
				debug.debug("In display, VP name is" + fullVPName);
				// The image file is looked up by the VP name derived from the data file name, so
				// the data file and its image are checked out in one pass.
				File retfile = scriptDef.getImageFile(fullVPName);
				if(retfile != null)
				{
					String imageFileName = retfile.getPath();
					if(imageFileName != null)
					{
						debug.debug("In Display, VP image file found is " + imageFileName);
						t = new CMFileTransaction(new File(imageFileName));
						t.checkoutIfNecessary("", true, false);
					}
				}
			}
		}
	}
	
	
	//
	// Based on a VP name, get the test script
	//
	
	public static ScriptDefinition getScriptDefFromVP(String datastore, String vpFileName){
		//strip the last three dot-separated parts of the VP file name
		
		int index=0;
		
		// Each pass cuts the name at its last dot. For example, a.b.c.d.e becomes a.b after three
		// passes. A name with fewer than three dots, such as a.b.c, hits index -1 on the third
		// pass and returns null.
		for(int i=0; i<3; i++){
			index = vpFileName.lastIndexOf(".");
			if(index == -1) return null;
			vpFileName = vpFileName.substring(0, index);
		}
		// The remaining base name gets the suffix that FileManager returns for file type 3.
		vpFileName = vpFileName + "." +  FileManager.getFileSuffix(3);
		// The name is tried relative to the datastore first. If that file does not exist, the name
		// is used as given.
		File scriptDefFile = new File(datastore, vpFileName);
		if (!scriptDefFile.exists())
			scriptDefFile = new File(vpFileName);
		ScriptDefinition scriptDef = ScriptDefinition.load(scriptDefFile);
		scriptDef.setDatastore(datastore);
		return scriptDef;
	}
    /**
     * Bridge to the static display for callers that hold an IClientDisplay.
     */
    public DisplayStatus callStaticDisplay(String fileName, String datastore, boolean allowEdit, String id, String cm_id){
        return display(fileName, datastore, allowEdit, id, cm_id);
    }
	/**
	 * Display a file.
	 * 
	 * @param fileName
	 *            the name of a file to display
	 * @param datastore
	 *            the name of the datastore directory for <codeExp>filename </codeExp>
	 * @param allowEdit
	 *            true to allow the Object Map Editor to edit the Map.
	 * @param id
	 *            the id of a TestObject selected upon open.
     * @param cm_id
     *            the script passed to the Object Map Editor.
	 * @return a DisplayStatus object used to capture events and errors
	 */
	public static DisplayStatus display(String fileName, String datastore, boolean allowEdit, String id, String cm_id)
	{
		// The look and feel is set before any window below is built.
		UiUtil.setDefaultLookAndFeel();
		String suffix = FileManager.getFileSuffix(fileName);
		int fileType = FileManager.getFileType(suffix);
		DisplayStatus status = null;

		// The class lock covers both the registry lookup and the add, so two concurrent display
		// calls for the same file cannot both miss the lookup and open two windows.
		synchronized (Display.class)
		{
			// The resolved path is used as the registry key. Resolution throws
			// RationalTestException when the file exists neither in the datastore nor as given.
			String resolvedFileName = getFileName(datastore, fileName);
			status = DisplayStatusManager.getDisplayStatusManager().get(resolvedFileName);

			// An already open window for this file is brought forward and given the new selection
			// id and cm_id instead of opening a second one.
			if (status != null)
			{
				status.activate();
                status.updateState(id, cm_id);
			}
			else
			{
				switch (fileType)
				{
					case 4:
					case 5:
						status = displayObjectMap(resolvedFileName, null, allowEdit, id, cm_id);
						break;
					// VP files are checked out only when editing is allowed. checkoutIfNecessary
					// receives the unresolved name together with the datastore.
					case 6:
						if (allowEdit){
							checkoutIfNecessary(datastore, fileName);
						}
						status = displayVpData(resolvedFileName, allowEdit);
						break;
					default:
						// An unknown type throws while the lock is held, and nothing is
						// registered.
						throw new RationalTestException(Message.fmt("ui.unknown_file_type", suffix));
				}

				if (status != null)
				{
					DisplayStatusManager.getDisplayStatusManager().add(status);
				}
				else
				{
					// A failed open still returns a DisplayStatus, but one with no window, and
					// nothing is registered for the file.
					status = new DisplayStatus(null);
				}
			}
		}
		
        return status;
    }

	/**
	 * Display a verification point data file.
	 * 
	 * @param vpFileName
	 *            the name of a VP file.
	 * @param isEditable
	 * @return a DisplayStatus object used to capture events and errors
	 */
    public static DisplayStatus displayVpData(
        String vpFileName,
        boolean isEditable)
    {
        // status stays null if loading or opening the window throws. In that case the failure is
        // logged and shown through postError, and null is returned.
        DisplayStatus status = null;

        try
        {
            if (FtDebug.DEBUG)
            {
                debug.debug("Open VP[" + vpFileName + "]");
            }
            //Load the given file as VP Data
            Object vpd = loadVP(vpFileName);
            //Open the VP data window
            VerificationPointDataWindow window = new VerificationPointDataWindow(vpd,vpFileName,isEditable);
            window.setVisible(true);
            window.toFront();
            status = new DisplayStatus(window);

            status.waitForDisplayToBeVisible();
        }
        catch (Throwable e)
        {
            // Throwable is caught, so errors from building the window also end in a dialog rather
            // than propagating.
            debug.stackTrace("Failure displaying VP File: " + vpFileName, e,0);

            postError(vpFileName, e,"VpEditor");
        }

        return status;
    }
    
    /**
     * Bridge to the static displayObjectMap for IClientDisplay callers.
     */
    public DisplayStatus callStaticDisplayObjectMap(String mapName, ObjectMap map, boolean isEditable, String id, String cm_id){
        return displayObjectMap(mapName, map, isEditable, id, cm_id);
    }
    
	/**
	 * Display an Object Map.
	 * 
	 * @param mapName
	 *            the name of an Object Map file.
	 * @param map
	 *            an ObjectMap instance (usually not specified).
	 * @param allowEdit
	 *            true to edit the Object Map.
	 * @param id
	 *            the id of a TestObject to be selected (may be null).
    * @param cm_id
    *            the script passed to the Object Map Editor.
	 * @return a DisplayStatus object used to capture events and errors
	 */
    public static DisplayStatus displayObjectMap(
        String mapName,
        ObjectMap map,
        boolean allowEdit,
        String id, String cm_id) {
        DisplayStatus status = null;
        // editor is declared outside the try so the catch block can tell whether the window was
        // ever built.
        OmEditorWindow editor = null;
        try {
            File file = new File(mapName);
            editor = new OmEditorWindow(file, map, cm_id, allowEdit);
            editor.setVisible(true);
            status = new DisplayStatus(editor);
            status.waitForDisplayToBeVisible();
            // The selection is applied only after the editor is shown and activated. Thread.yield
            // lets other threads run before setSelected.
            editor.activate();
            Thread.yield();
            editor.setSelected(id);
        } catch (Throwable exc) {
            debug.stackTrace("Display.displayObjectMap: ", exc, 0);

            // The error dialog appears when the editor was never created or is still open. If the
            // editor was already closed, the failure is only logged.
            if (editor == null || !editor.isClosed()) {
                postError(
                    Message.fmt("ui.display.ome.failed_to_display", mapName),
                    Message.fmt("ui.display.ome.failed_to_display.title"),
                    "OmObjectMap");
            }
        }
        return status;
    }
	/**
	 * Compare two VerificationPoints.
	 * 
	 * @param datastore
	 *            the name of the datastore directory for <codeExp>baseline <codeExp>, 
	 *            <codeExp>left </codeExp> or <codeExp>right </codeExp> if they are 
	 *            relative file names.
	 * @param baseline
	 *            the name of a VP baseline file (may be null).
	 * @param left
	 *            the name of left VP actual file.
	 * @param right
	 *            the name of right VP actual file.
	 * @return a DisplayStatus object used to capture events and errors
	 */
    public DisplayStatus compare(
        String datastore,
        String baseline,
        String left,
        String right) { 
        if (FtDebug.DEBUG) {
            debug.debug(
                "+++ compare: datastore[" + datastore + "]");
            debug.debug(
                "+++ compare: baseline[" + baseline + "]");
            debug.debug("+++ compare: left[" + left + "]");
            debug.debug("+++ compare: right[" + right + "]");
        }

        // Baseline handling is optional. A null or empty baseline skips it. A baseline that does
        // not resolve to a file is swallowed, and the comparison opens without it.
        Object vpBaseData = null;
        String baselineFileName = null;
        if (baseline != null && baseline.length() != 0) {
        	try {
        		baselineFileName = getFileName(datastore, baseline);
        	} catch (RationalTestException ex) { 
        		// the baseline may not resolve to a file; continue without it
        	}
            if (baselineFileName != null) {
                // Passing false makes loadVP return null on failure without posting an error
                // dialog.
                vpBaseData = loadVP(baselineFileName, false);
            }
            if (vpBaseData != null) {
                // Checkout is attempted only when the baseline data actually loaded.
                checkoutIfNecessary(datastore, baseline);
            }
        }

        // Left and right are loaded with error dialogs enabled. A failed load gives null data
        // rather than stopping the comparison.
        Object vpLeftData = loadVP(left);
        Object vpRightData = loadVP(right);

        try { 
            // The baseline is editable only when it resolved, loaded, still exists and is
            // writable. For example, a read-only baseline file opens the comparator in view-only
            // mode.
            boolean allowEdit = true;
            if (baselineFileName == null) {
                allowEdit = false;
            } else {
                File baseFile = new File(baselineFileName);
                if ((vpBaseData == null)
                    || (baseFile.exists() == false)
                    || (OperatingSystem.isFileWriteable(baseFile.getPath())
                        == false)) {
                    allowEdit = false;
                }
            }
            VerificationPointComparatorWindow window =
                new VerificationPointComparatorWindow(
                    datastore,
                    baseline,
                    vpBaseData,
                    baselineFileName,
                    vpLeftData,
                    left,
                    vpRightData,
                    right,
                    allowEdit);
            window.setVisible(true);
            window.toFront();
            DisplayStatus status = new DisplayStatus(window);
            status.waitForDisplayToBeVisible();
            
            return status;
        } catch (Throwable e) {
            debug.stackTrace(
                "Failure comparing VP Files: "
                    + left
                    + " : "
                    + right
                    + " : "
                    + baseline, 
                e,0);

            postError(left + " : " + right, e,"VpComparator");
            
            // On failure this returns null, unlike display, which returns an empty DisplayStatus.
            return null;
        }
    }

	/**
	 * Compare two VerificationPoints.
	 * 
	 * @param logDir
	 *            the directory on the computer that contains <codeExp>left </codeExp> 
	 *            or <codeExp>right </codeExp> if they are relative names.
	 * @param baseline
	 *            the name of a VP baseline file (may be null).
	 * @param left
	 *            the name of left VP actual file.
	 * @param right
	 *            the name of right VP actual file.
	 * @return void
	 */
    public static void remoteCompare(String logDir, String baseline, String left, String right) {
        // The comparison is done by running a separate Java process whose command line comes from
        // JavaCommandLine, not by opening a window in this process. Any failure, including the
        // launch, is reported in a MessageDialog that lists every argument.
        try {
        	if (FtDebug.DEBUG) {
                debug.debug("remoteCompare: logDir: " + logDir);
                debug.debug("remoteCompare: baseline: " + baseline);
                debug.debug("remoteCompare: left: " + left);
                debug.debug("remoteCompare: right: " + right);
        	}

        	// The datastore comes from the log directory path and is null when no ancestor ends in
        	// _logs.
        	String datastore = getDatastoreFromLogDirectory(logDir);

        	if (FtDebug.DEBUG) {
                debug.debug("remoteCompare: datastore: " + datastore);
        	}

            String l = null;
            // The literal string "null" is treated like a null or empty name. Only names that are
            // present are resolved against logDir, and a name that is not found throws into the
            // catch below.
            if (left != null && left.length() !=0 && left.equals("null") == false) { 
                l = getFileName(logDir, left);
            }
            String r = null;
            if (right != null && right.length() != 0 && right.equals("null") == false) { 
                r = getFileName(logDir, right);
            }
            
        	// The baseline is passed unresolved, while left and right are passed as resolved paths
        	// or null.
        	String cmdLine = JavaCommandLine.getJavaCommandLine(datastore, baseline, l, r);

        	if (FtDebug.DEBUG) {
                debug.debug("remoteCompare: cmdLine: " + cmdLine);
        	}
        	
        	// The process runs in logDir when that path exists; otherwise it runs in the install
        	// directory.
        	if (logDir != null && !logDir.equals("null") && (new File(logDir)).exists()) { 
        		OperatingSystem.exec(cmdLine, logDir, true);
        	} else {
        		OperatingSystem.exec(cmdLine, FtInstallOptions.getInstallDir(), true);
        	}
        } catch (Throwable e) {
        	debug.stackTrace("ui problem Display", e,0);

            String title = Message.fmt("ui.display.compare.applet.failed.title");
            // Each line except the last ends with the platform line separator so the dialog shows
            // one item per line.
            String msg[] = { 
            	Message.fmt("ui.display.compare.applet.failed") + lineSep,
            	"LogDir: " + logDir + lineSep,
            	"Baseline: " + baseline + lineSep,
            	"Left: " + left + lineSep,
            	"Right: " + right + lineSep,
            	"Exception: " + e.getClass().getName() + lineSep,
            	"Message: " + e.getMessage() 
            };
            MessageDialog.show(msg, title, 1, 1, null, true);
        }
        
        return;
	}
    
    /**
     * Platform line separator used to break the lines of the error dialogs.
     */
    private static final String lineSep =
		System.getProperty("line.separator");

    /**
     * Set before TestContextClient.create is called, so create runs at most once per class load
     * and is not retried if it throws.
     */
    private static boolean clientInitialized = false;
    
	private static void initClient(String datastore){
		if(!clientInitialized){
			clientInitialized = true;
			TestContextClient.create(datastore);
		}
	}
	
	/**
	 * Opens a script in the IDE at the given line. The datastore is derived from the log
	 * directory, and the test context client is created once. An existing IDE client is reused;
	 * failing that, a rational_ide_client is connected to an available destination. Any failure is
	 * shown in a MessageDialog instead of thrown.
	 */
	public static void gotoScript(String logDir, String scriptName, int lineNum) {

    	try {

        	String datastore = getDatastoreFromLogDirectory(logDir);
        	if (FtDebug.DEBUG) {
                debug.debug("remoteCompare: datastore: " + datastore);
        	}

        	// Create the test context client once.
        	initClient(datastore);
        	
        	Object ide = rational_ft_impl.getIDEClient();
        	if (ide == null){
        		String destination = rational_ide_client.getAvailableIDE("wswplugin", true);
        		if (destination != null){
        			ide = new rational_ide_client(destination, "wswplugin");
        		}
        	}
        	// With no IDE client from either source, the method throws into its own catch, so the
        	// user sees the not-found message in a dialog.
        	if (ide == null){
            	throw new RationalTestException(Message.fmt("ui.display.ide.notfound"));
        	}

            // The script name is resolved against the datastore, falling back to the name as
            // given, and throws if neither path exists.
            String fileToOpen = new File(getFileName(datastore, scriptName)).getPath();
            ((IRational_ide) ide).openFile(fileToOpen , lineNum);
    	} catch (Throwable e) {
        	debug.stackTrace("ui problem Display", e, 0);

            String title = Message.fmt("ui.display.applet.gotoscript");
            String msg[] = { 
            	title + lineSep,
            	"LogDir: " + logDir + lineSep,
            	"scriptName: " + scriptName + lineSep,
            	"Line: " + lineNum + lineSep,
            	"Exception: " + e.getClass().getName() + lineSep,
            	"Message: " + e.getMessage() 
            };
            MessageDialog.show(msg, title, 1, 1, null, true);
    	}
    	
    	return;
    }
	
	
	/**
	 * Walks up the path one separator at a time until it ends in "_logs", then drops those five
	 * characters. For example, C:/p/proj_logs/run1 becomes C:/p/proj_logs and then C:/p/proj. If
	 * no ancestor ends in _logs, the method returns null.
	 */
	private static String getDatastoreFromLogDirectory(String logDir){
		String result = logDir;
		while (result.endsWith("_logs") == false) {
			
            String path = result;
            int indexS = path.lastIndexOf('/');
            int indexB = path.lastIndexOf('\\');
			
            // Whichever separator occurs later wins, so paths mixing / and \ are handled. A
            // separator at index 0 is not cut, so /x makes no progress.
            if (indexS > 0  &&  indexS > indexB) {
                path = path.substring(0, indexS);
            } else if (indexB > 0) {
                path = path.substring(0, indexB);
            }
            // No change in this step means the root was reached without finding _logs.
            if (result.equals(path)) {
            	result = null;
            	break;
            }
            result = path;
		}
		if (result != null  &&  result.endsWith("_logs")) {
			result = result.substring(0, result.length() - 5);
		}
		return result;
	}
	
	/**
	 * Run the Test Object Inspector Tool
	 * 
	 * @return a DisplayStatus object used to capture events and errors
	 */
    public DisplayStatus callStaticRunTestObjectInspectorTool(){
        return runTestObjectInspectorTool();
    }
    
    /**
     * The registry is checked under a fixed tool id. When nothing is registered, a new
     * InspectorFrame is started with its main loop on its own thread.
     */
    public static DisplayStatus runTestObjectInspectorTool(){
        DisplayStatus retval = null;
        
        final String toolid = "<<TestObject Inspector>>";

        retval = DisplayStatusManager.getDisplayStatusManager().get(toolid);
        if (retval == null) {
            InspectorFrame frame = new InspectorFrame();
            Thread thread = new InspectorFrame.InspectorMainLoopThread(frame);
            thread.start();
            retval = new DisplayStatus(frame);
        }
        else{
            retval.activate();
        }

        retval.waitForDisplayToBeVisible();
        
        return retval;
    }

	/**
	 * Turns a test object name into its map id through the script definition and loads the
	 * script's object map from the project directory. It then highlights that object and throws
	 * RationalTestException when the id or the map is missing. The finally block unregisters the
	 * pinned object and frees the map even when highlighting throws.
	 */
	public static void highlight(String project, ScriptDefinition scriptDef, String testObjectName, IActivateDisplay hostDisplay, boolean activateIdeWhenDone){
        String id = scriptDef.getMapId(testObjectName);
        if (id == null) {
            throw new RationalTestException(Message.fmt("ui.highlight.testobject.testobject_not_found", testObjectName));
        }
        
        ObjectMap map = ObjectMap.load(new File(project, scriptDef.getMapName()));
        if (map == null) {
            throw new RationalTestException(Message.fmt("ui.highlight.testobject.objectmap_not_found", scriptDef.getMapName()));
        }
        
        IMappedTestObject mto = map.find(id);
        
        TestObject pinnedTestObject = null;
        try{
			// Passing true makes a missing or unshowable object raise an exception instead of
			// returning quietly.
			pinnedTestObject = highlight(map, mto, hostDisplay, activateIdeWhenDone, true);
        }
        finally{
			if (pinnedTestObject != null){
				pinnedTestObject.unregister();
			}
        	map.freeObjectMap();
        	map.cleanup();
        }
    }
    
	/**
	 * Turns the map entry into the map's shared spy instance before highlighting it.
	 */
	public static TestObject highlight(ObjectMap map, IMappedTestObject mto, IActivateDisplay hostDisplay, boolean activateIdeWhenDone, boolean throwNullTO_Exception)
	{
		return highlight(map.getSharedInstance(mto), hostDisplay, activateIdeWhenDone, throwNullTO_Exception);
	}
	/**
	 * Resolves the mapped object to a pinned TestObject, highlights it and returns it; callers
	 * unregister the returned object. If nothing could be shown and throwNullTO_Exception is set,
	 * it reactivates the IDE and the host display, unregisters the object and throws.
	 */
	public static TestObject highlight(SpyMappedTestObject mto, IActivateDisplay hostDisplay, boolean activateIdeWhenDone, boolean throwNullTO_Exception)
	{
		TestObject pinnedTestObject = null;
		if (mto == null){
			throw new RationalTestException(Message.fmt("ui.highlight.nothing_selected"));
		}
		String mto_simple_description = mto.getSimpleDescription();
		// The original listener is saved and restored in the finally block, so the ambiguity
		// prompt applies only to this lookup.
		IObjectManagerEventListener originalListener = ObjectManagerInternal.getEventListener();
		OmeEventListener listener = new OmeEventListener();
		ObjectManagerInternal.setEventListener(listener);
		Rectangle rect = null;
		try {
		
		pinnedTestObject = getPinnedTestObject(mto);
    	// After the user has answered an ambiguity dialog, a null result is not reported as not
    	// found.
    	if (pinnedTestObject == null && throwNullTO_Exception == true && listener.handledAmbiguous() == false) { 
			throw new ObjectNotFoundException(Message.fmt("ui.highlight.object_not_found", mto_simple_description));
    	}
     	if (pinnedTestObject != null){
     		rect = highlight(pinnedTestObject, hostDisplay, activateIdeWhenDone);
     	}
		} finally {
			ObjectManagerInternal.setEventListener(originalListener);
		}
		if (rect == null && 
	    	pinnedTestObject != null &&
	    	throwNullTO_Exception == true &&
			listener.handledAmbiguous() == false) 
		{
	        // An exception from exists() counts as false. An object that exists but has no
	        // rectangle gives not_showing; otherwise the message is not_available.
	        boolean objectExists = false;
	        try {
		        objectExists = pinnedTestObject.exists();
	        }
	        catch(Throwable e){
	        	;
	        }

	        if (activateIdeWhenDone) {
	        	IRational_ide c = rational_ft_impl.getIDEClient();
	        	if (c != null){
	        		c.activate();
	        	}
	        }
	        if (hostDisplay != null){
	        	hostDisplay.activate();
	        }
	        
	        pinnedTestObject.unregister();
	        if (objectExists){
				throw new RationalTestException(Message.fmt("ui.highlight.not_showing"));
			}
			throw new RationalTestException(Message.fmt("ui.highlight.not_available"));
		}
		return pinnedTestObject;
	}
	
	/**
	 * Activates the object's top window before reading its clipped screen rectangle and returns
	 * null when no rectangle is available. The parent is unregistered afterwards unless it is the
	 * pinned object itself, which the caller unregisters.
	 */
	private static Rectangle highlight(TestObject pinnedTestObject, IActivateDisplay hostDisplay, boolean activateIdeWhenDone)
	{
		TestObject parentTestObj = null;
		Rectangle rect = null;
     	if (pinnedTestObject != null){
     		parentTestObj = activateParentWindow(pinnedTestObject);
     		rect = getScreenRectangle(pinnedTestObject);
     	}
     	if (rect != null){
     		highlight(rect, hostDisplay, activateIdeWhenDone);
     	}
     	if (parentTestObj != null  &&  parentTestObj.equals(pinnedTestObject) == false){
     		parentTestObj.unregister();
     	}
     	return rect;
	}

	/**
	 * Bridge to the static highlight-by-script-name for IClientDisplay callers.
	 */
	public void callStaticHighlight(String project, String script, String testObjectName, IActivateDisplay hostDisplay, boolean activateIdeWhenDone){
		highlight(project, script, testObjectName, hostDisplay, activateIdeWhenDone);
	}
	/**
	 * Loads the script definition by project and script name and throws when the definition cannot
	 * be loaded.
	 */
	public static void highlight(String project, String script, String testObjectName, IActivateDisplay hostDisplay, boolean activateIdeWhenDone){
		ScriptDefinition scriptDef = ScriptDefinition.load(project, script);
	    if (scriptDef == null) {
	        throw new RationalTestException(Message.fmt("ui.highlight.testobject.script_not_found", script));
	    }
    	highlight(project, scriptDef, testObjectName, hostDisplay, activateIdeWhenDone);
	}
	/**
	 * Uses the configured Highlight colour, width, flash speed and display time.
	 */
	public static void highlight(Rectangle rect, IActivateDisplay hostDisplay, boolean activateIdeWhenDone){
		highlight(rect, Highlight.getBorderColor(), Highlight.getBorderWidth(), Highlight.getFlashSpeed(), Highlight.getDisplayTime(), hostDisplay, activateIdeWhenDone);
	}
	/**
	 * Starts the flash on a separate thread and returns at once. A null rectangle does nothing.
	 */
	public static void highlight(Rectangle rect, Color color, int borderWidth, int flashSpeed, int displayTime, IActivateDisplay hostDisplay, boolean activateIdeWhenDone){
		if (rect != null){
			new HighlighterThread(rect, color, borderWidth, flashSpeed, displayTime, hostDisplay, activateIdeWhenDone).start();
		}
	}
	
	/**
	 * Object manager listener installed only during a highlight lookup. It acts on the first
	 * ambiguous recognition and ignores every other event.
	 */
	public static class OmeEventListener implements IObjectManagerEventListener {
		/**
		 * Cleared on the first ambiguous event, so later ambiguous events return immediately.
		 */
		private boolean firstAmbiguous = true;
		/**
		 * Set only when more than one showing candidate led to the dialog below.
		 */
		private boolean didHandledAmbiguous = false;
		public OmeEventListener(){
		};
		
		public boolean handledAmbiguous(){return didHandledAmbiguous;}
		
	    public void onObjectNotFound(ITestObjectMethodState tomstate){ 
	    }
		
	    public void onAmbiguousRecognition(ITestObjectMethodState tomstate, TestObject [] foundTestObjects, int [] scores){
	    	if (firstAmbiguous == false){
	    		return;
	    	}
	    	firstAmbiguous = false;
	    	Vector theChoices = new Vector(20);
	    	// A null candidate array is treated as empty.
	    	int len = foundTestObjects != null ? foundTestObjects.length : 0;
	    	for (int i=0; i<len; i++){
	    		// A candidate is kept only if it is IGraphical and reports showing. An exception
	    		// while asking counts as not showing.
	    		boolean showing = false;
	    		try{
	    			if (foundTestObjects[i] instanceof IGraphical){
	    				showing = ((IGraphical)foundTestObjects[i]).isShowing();
	    			}
	    		}
				catch(Throwable ex){
					if (FtDebug.DEBUG){
						debug.stackTrace("Highlighter failure: ", ex, 1);
					}
				}
				if (showing){
	    			theChoices.addElement(foundTestObjects[i]);
				}
	    	}
	    	// A single showing candidate is chosen without asking. With none, the state is
	    	// unchanged and handledAmbiguous stays false.
	    	if (theChoices.size() == 1){
	    		tomstate.setFoundTestObject((TestObject)theChoices.elementAt(0));
	    	}
	    	else if (theChoices.size() > 1){
	            String[] options =
		        {
		        	Message.fmt("highlight.ambiguous.yes"),
	        		Message.fmt("highlight.ambiguous.no"),
		        };
		        // The count in the message is the total number of candidates, not just the showing
		        // ones. For example, 3 found with 2 showing reports 3.
		        int result = JOptionPane.showOptionDialog(null, new Object[] {
						        Message.fmt("highlight.ambiguous", 
	    	    			    		new Integer(foundTestObjects.length), 
	    	    			    		theChoices.elementAt(0).getClass().getName()),
					            Message.fmt("highlight.ambiguous.ask"), 
		        	},
		        	Message.fmt("highlight.ambiguous.title"), 
		            JOptionPane.DEFAULT_OPTION,
		            JOptionPane.WARNING_MESSAGE,
		            null,
		            options,
		            options[0]);
		        // On yes, the first showing candidate is flashed and the thread sleeps for the
		        // display time plus 500 ms, so that flash can run. Then the second showing
		        // candidate is set as the found object. Any other answer leaves the state
		        // unchanged.
		        if (result == JOptionPane.YES_OPTION){
			        highlight((TestObject)theChoices.elementAt(0), null, false);
			        try{
			        	Thread.sleep(Highlight.getDisplayTime() + 500);
			        }
			        catch(Throwable e){
			        	;
			        }
		    		tomstate.setFoundTestObject((TestObject)theChoices.elementAt(1));
		        }
		        // This is set whatever the answer, which stops the caller from also reporting the
		        // object as not found.
		        didHandledAmbiguous = true;
	    	}
	    }
		    
	    public void onSubitemNotFound(ITestObjectMethodState tomstate, TestObject foundTestObject, String subStringDescription){
	    }
		    
	    public void onTestObjectMethodException(ITestObjectMethodState tomstate, TestObject foundTestObject){
	    }
		    
	    public void onRecognitionWarning(ITestObjectMethodState tomstate, TestObject foundTestObject, int score){
	    }
	    
	    public void onVpFailure(IFtVerificationPoint vp) {
	    }
	    public void onUnexpectedActiveWindow(ITestObjectMethodState tomstate) {
	    }
	}
	
    /**
     * Makes the mapped object's map properties current, then has the object manager find the
     * object and invoke getProxy, which yields the pinned TestObject. Not-found returns null;
     * other exceptions propagate.
     */
    private static TestObject getPinnedTestObject(SpyMappedTestObject spyMappedTestObject){
		TestObject pinnedTestObject = null;
		ObjectMapPropertySetManager  proxy = new ObjectMapPropertySetManager();
		proxy.setCurrentObjectMapProperties(spyMappedTestObject.getMapProperties());
		try{
			pinnedTestObject = (TestObject) ObjectManagerInternal.proxyFindAndInvoke(new TestObject(spyMappedTestObject, null, -1), "getProxy", "()V", null, 0, 0);
		}
		catch(ObjectNotFoundException e){
			;
		}
		return pinnedTestObject;
    }
    
	/**
	 * Chooses the window to activate: the object itself if it is a top window, else its top
	 * mappable parent, else the object. If activation fails, it tries activateOwnedObject. The
	 * chosen parent is returned so the caller can unregister it.
	 */
	private static TestObject activateParentWindow(TestObject pinnedTestObject){
		TestObject parentTestObj = null;
		try{
			parentTestObj = (pinnedTestObject instanceof ITopWindow) ? pinnedTestObject : pinnedTestObject.getTopMappableParent();
			if (parentTestObj == null){
				parentTestObj = pinnedTestObject;
			}
			ObjectManagerInternal.proxyFindAndInvoke(parentTestObj, "activate", "()V", null, 0, 0);
		}
		catch(Throwable e){
			boolean activated = false;
			try{
				// parentTestObj is still null here when getTopMappableParent threw in the try
				// block, so the lookup is repeated.
				if (parentTestObj == null){
					parentTestObj = pinnedTestObject.getTopMappableParent();
					if (parentTestObj == null){
						parentTestObj = pinnedTestObject;
					}
				}
				activated = activateOwnedObject(parentTestObj);
			}
			catch(Throwable mapExc){
			    debug.stackTrace("activateOwnedObject failure", mapExc, 2);
			}
			if (activated == false && FtDebug.DEBUG){
				debug.stackTrace("Unable to activate window being highlighted", e, 1);
			}
		}
		return parentTestObj;
	}
	
	/**
	 * Fetches the owned objects and activates those that are showing while activated is false. If
	 * activating a showing object throws, the method recurses into that object's own owned
	 * objects. The result is true only when such a recursive call reports success.
	 */
	private static boolean activateOwnedObject(TestObject parentTestObj){
		boolean activated = false;
		try{
			TestObject[] owned = (TestObject[])ObjectManagerInternal.proxyFindAndInvoke(parentTestObj, "getOwnedObjects", "()", null, 0, 0);
			for (int i=0; i<owned.length; i++){
				boolean showing = false;
				try{
					if (activated == false  &&  owned[i] instanceof IGraphical){
						showing = ((IGraphical)owned[i]).isShowing();
						if (showing == true){
							ObjectManagerInternal.proxyFindAndInvoke(owned[i], "activate", "()V", null, 0, 0);
						}
					}
				}
				catch(Throwable e){
					if (showing){
						activated = activateOwnedObject(owned[i]);
					}
				}
				// Every owned object is unregistered after it is examined, whether or not it was
				// showing.
				owned[i].unregister();
			}
		}
		catch(Throwable mapExc){
		    // A failure while fetching the owned list is logged and returns false.
		    debug.stackTrace("activateOwnedObject failure", mapExc, 2);
		}
		return activated;
	}
    
	/**
	 * Any failure gives null, which callers treat as nothing to highlight.
	 */
	private static Rectangle getScreenRectangle(TestObject pinnedTestObject){
		Rectangle rect = null;
		try{
			rect = (Rectangle)ObjectManagerInternal.proxyFindAndInvoke(pinnedTestObject, "getClippedScreenRectangle", "()", null, 0, 0);
		}
		catch(Throwable e){
			if (FtDebug.DEBUG){
				debug.stackTrace("Highlighter failure: ", e, 1);
			}
			rect = null;
		}
		return rect;
	}
	
	/**
	 * Daemon thread that runs one Highlighter flash and then reactivates the IDE and the host
	 * display. As a daemon, it does not keep the JVM running.
	 */
	protected static class HighlighterThread extends Thread {
		Rectangle rect = null;
		Color color = null;
		int borderWidth = 5;
		int flashSpeed = 250;
		int displayTime = 2000;
		IActivateDisplay hostDisplay = null;
		boolean activateIdeWhenComplete = false;
        public HighlighterThread(Rectangle rect, Color color, int borderWidth, int flashSpeed, int displayTime, IActivateDisplay hostDisplay, boolean activateIdeWhenDone) {
        	this.setDaemon(true);
        	this.rect = rect;
        	this.color = (color != null) ? color : Highlight.getBorderColor();
        	// A border width of zero or less uses the default width.
        	this.borderWidth = (borderWidth > 0) ? borderWidth : Highlight.getBorderWidthDefault(); 
        	// fall back to defaults for out-of-range flash speed and display time
        	this.flashSpeed = (flashSpeed == 0 || flashSpeed >= 100) ? flashSpeed : Highlight.getFlashSpeedDefault(); 
        	// A display time outside 1000–20000 ms uses the default. For example, 500 and 30000
        	// both fall back to it.
        	this.displayTime = (displayTime >= 1000 && displayTime <= 20000) ? displayTime : Highlight.getDisplayTimeDefault(); 
        	this.hostDisplay = hostDisplay;
        	this.activateIdeWhenComplete = activateIdeWhenDone;
        }
        
        public void run(){
			GlobalFtDebugLogging.logThreadStart(this);
			// On Windows the thread sleeps for the display time; on other systems it waits by
			// joining the highlighter's native thread.
			Highlighter hl = Highlighter.create(this.rect, this.color, this.borderWidth, this.flashSpeed, this.displayTime);
			try{
				if (OperatingSystem.isWindows()){
					Thread.sleep(this.displayTime);
				}
				else{
					hl.joinNativeThread();
				}
			}
			catch(Throwable e){
			}
			// Reactivation runs after the wait even if the wait threw, so focus is returned in
			// either case.
			if (this.activateIdeWhenComplete) {
				IRational_ide ide = rational_ft_impl.getIDEClient();
				if (ide != null){
					ide.activate();
				}
			}
			if (this.hostDisplay != null){
				this.hostDisplay.activate();
			}
			GlobalFtDebugLogging.logThreadEnd(this);
        }
	}
	
	

	/**
	 * Tries the project directory first and then the name as given, and returns the path of the
	 * first file that exists. For example, project p and name a.map tries p/a.map and then a.map.
	 * A null name returns null. A missing file throws with the path of the last candidate tried.
	 */
	private static String getFileName(String project, String defFileName){
		if (defFileName == null) { 
			return null;
		}
		File f = null;
		if (project != null) {
			f = new File(project, defFileName);
			if (f.exists() == false) {
				f = new File(defFileName);
			}
		}
		else {
			f = new File(defFileName);
		}
		if (f.exists() == false) {
			throw new RationalTestException(Message.fmt("ui.display.file_not_found", f.getPath()));
		}
		return f.getPath();
	}
	
	/**
	 * Load a verification point data file.
	 */
	private static Object loadVP(String vp_file, boolean errorAlert)
	{
		if (errorAlert)
		{
			return loadVP(vp_file);
		}
		try {
			return FtVerificationPointData.load(vp_file);
		}
		catch(Throwable e){
			return null;
		}
	}
	/**
	 * On failure, shows a VpEditor error dialog and returns null.
	 */
	private static Object loadVP(String vp_file)
	{
		try
		{
			return FtVerificationPointData.load(vp_file);
		}
		catch(Throwable e)
		{
			postError(vp_file, e,"VpEditor");
			return null;
		}
	}
	
	/**
	 * With an exception, the dialog shows a title line plus the exception class and message, and
	 * detail is enabled. Without one, it shows only the title line.
	 */
	private static void postError(String fileName, Throwable e, String context)
	{
		boolean detail = false;
		Object[] msg = null;
		if (e != null)
		{
			msg = new String[] { 
        				Message.fmt("ui.display.failure.title", fileName),
        				Message.fmt("ui.display.exception",
        					e.getClass().getName(),
        					e.getMessage()),
        			};
			detail = true;
		}
		else
		{
			msg = new String[] { Message.fmt("ui.display.failure.title", fileName) };
		}
		postError(msg, Message.fmt("ui.display.failure.title", fileName), context, detail);
	}
	
	/**
	 * Wraps a single preformatted message with detail turned off.
	 */
	private static void postError(String string, String title, String context)
	{
		postError(new Object[] {string}, title, context, false);
	}
	
	/**
	 * Every error dialog in this class passes through here to MessageDialog.show.
	 */
	public static void postError(Object[] msg, String title, String context, boolean detail)
	{
		MessageDialog.show(msg,
			title,
			1,
			1,
			context,
			detail);
	}
}
