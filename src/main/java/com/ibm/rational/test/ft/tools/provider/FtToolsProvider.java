/*
 * Works as a lookup from a service name to a newly created GUI client object, such as the display,
 * wizards, dialogs, the enabler or the object map client. getService compares the name against
 * fixed strings in turn and returns a new instance on the first exact, case-sensitive match.
 * Nothing is cached, so each call for the same name creates a separate object. An unrecognised
 * name gives null, and a null name throws NullPointerException at the first equals call.
 */
package com.ibm.rational.test.ft.tools.provider;

import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;
import com.ibm.rational.test.ft.tools.interfaces.IGuiClientServices;
import com.bravoria.test.ft.activewindow.ui.UnexpectedWindow;
import com.bravoria.test.ft.config.AppConfigTool;
import com.bravoria.test.ft.enabler.Enabler;
import com.bravoria.test.ft.exceptions.ExceptionDialog;
import com.bravoria.test.ft.object.library.ui.ObjectLibrary;
import com.bravoria.test.ft.object.map.ClientObjectMap;
import com.bravoria.test.ft.ui.Display;
import com.bravoria.test.ft.ui.jfc.VpDynamicDialog;

public class FtToolsProvider implements IGuiClientServices {

  /**
   * The keys are all distinct, so the order of the checks does not change the result; a new
   * service needs its own branch added before the final return.
   */
  public IGuiClient getService (String serviceName) {
    
    // AppConfigTool
    if (serviceName.equals("AppConfigTool")) {
      return new AppConfigTool();
    }
    
    // Display
    if (serviceName.equals("Display")) {
      return new Display();
    }
    
    // ScriptInsertCommand
    if (serviceName.equals("ScriptInsertCommand")) {
      return new ScriptInsertCommandDisplay();
    }
    
    // CreateTestObject
    if (serviceName.equals("CreateTestObject")) {
      return new ScriptCreateTestObjectDisplay();
    }
    
    // CreateVP
    if (serviceName.equals("CreateVP")) {
      // The object returned here runs the VP creation wizard and updates the script model.
      return new CreateVPDisplay();
    }
    
    // DatapoolDriver
    if (serviceName.equals("DatapoolDriver")) {
      return new DatapoolDriverDisplay();
    }
   
    // Enabler
    if (serviceName.equals("Enabler")) {
      return new Enabler();
    }
    
    // ObjectLibTool
    if (serviceName.equals("ObjectLibTool")) {
      return new ObjectLibrary();
    }
    
    // UnexpectedWindowTool
    if (serviceName.equals("UnexpectedWindowTool")) {
      return new UnexpectedWindow();
    }
    
    // ScriptInsertVP
    if (serviceName.equals("ScriptInsertVP")) {
      return new ScriptInsertVPDisplay();
    }
    
    // ClientObjectMap
    if (serviceName.equals("ClientObjectMap")) {
      return new ClientObjectMap();
    }
    
    // ExceptionDialog
    if (serviceName.equals("ExceptionDialog")) {
      return new ExceptionDialog();
    }
    
    // ObjectFinderDialog
    if (serviceName.equals("ObjectFinderDialog")) {
      return new ObjectFinderDialog();
    }
    
    // StartAppWizard
    if (serviceName.equals("StartAppWizard")) {
      // The key "StartAppWizard" and the class StartAppDialog have different names, so callers
      // must use the key exactly as written here.
      return new StartAppDialog();
    }
    
    // VP Dynamic Dialog
    if (serviceName.equals("VpDynamicDialog")) {
      return new VpDynamicDialog();
    }

    // Toolbar Display
    if (serviceName.equals( "ToolbarDisplay") ) {
      return new ToolbarDisplay();
    }
    // Gui Monitor
    if (serviceName.equals("GuiMonitor")) {
      return new GuiMonitor();
    }
    // KeywordDisplay
    if (serviceName.equals("KeywordDisplay")) {
      return new KeywordDisplay();
    }
    
      
    // Callers must handle null, which is returned for any name not matched above.
    return null;
  }
}
