/*
 * Runs a modal object-selection wizard to create a verification point and, for non-Java scripts,
 * adds a matching element to the script's saved model. open drives the flow: it takes the VP name
 * from the toolbar, shows the wizard, turns the chosen object into a mapped test object, and hands
 * that object to addVPToModel together with the loaded model resource. Depending on the
 * rt.record_object_relative_vps option, addVPToModel builds either a ProxyMethod carrying a
 * performTest action or a bare VPPerformTest. It inserts that element after the position found for
 * startLine. createTopLevelWindowGroup and setToplevelWindow wrap the proxy in a top-level window
 * group and link it to a window entry in the script.
 */
package com.ibm.rational.test.ft.tools.provider;

import com.ibm.rational.test.ft.tools.interfaces.ICreateVP;
import com.ibm.rational.test.ft.visualscript.Action;
import com.ibm.rational.test.ft.visualscript.Argument;
import com.ibm.rational.test.ft.visualscript.ProxyMethod;
import com.ibm.rational.test.ft.visualscript.RFTScript;
import com.ibm.rational.test.ft.visualscript.TestElement;
import com.ibm.rational.test.ft.visualscript.VPMethod;
import com.ibm.rational.test.ft.visualscript.VPPerformTest;
import com.ibm.rational.test.ft.visualscript.VisualscriptFactory;
import com.ibm.rational.test.ft.visualscript.common.CommonFactory;
import com.ibm.rational.test.ft.visualscript.common.Group;
import com.ibm.rational.test.ft.visualscript.common.TestElementGroup;
import com.ibm.rational.test.ft.visualscript.common.TopLevelWindowGroup;
import com.ibm.rational.test.ft.visualscript.links.TopLevelWindow;
import com.ibm.rational.test.ft.visualscript.util.SimplifiedScriptUtility;
import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.datapool.DatapoolFactory;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.ScriptEncodingManager;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.recorder.jfc.SelectObjectWizard;
import com.bravoria.test.ft.recorder.jfc.SelectObjectWizardPage;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.FileManager;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.vom.VisualObjectMapUtil;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;

import java.awt.Frame;
import java.io.File;
import java.util.Collections;

import javax.swing.JOptionPane;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.edit.datapool.IDatapool;

public class CreateVPDisplay implements ICreateVP
{

  /**
   * Logger tagged with the class name; here it only records the failed toolbar cast and a failed
   * model load.
   */
  FtDebug debug = new FtDebug("CreateVPDisplay");  
  /**
   * creates verification point.
   * 
   * @param toolbar
   *          ToolBar
   * @param testObjectManager
   *          TestObjectManager
   * @param VPFlag
   *          boolean
   * @param testObjectName
   *          String
   * @param isJava
   *          boolean
   * @param scriptDef
   *          ScriptDefinition
   * @param datastore
   *          String
   * @param objectMap
   *          ObjectMap
   * @param script
   *          String
   * @param datapool
   *          Datapool
   * @param startLine
   *          int
   * @return String
   */
  public String open(IRecordToolbar toolbar, TestObjectManager testObjectManager,
    boolean VPFlag, String testObjectName, boolean isJava, ScriptDefinition scriptDef,
    String datastore, ObjectMap objectMap, String script, IDatapool datapool, int startLine)
  {
	    // Returns testObjectName unchanged when the wizard is cancelled or no object can be
	    // mapped; otherwise it returns the image VP name or the script definition's name for the
	    // mapped object.
	    CreateVP cVPhandle = null;  
	    try
	    {
	      // The cast succeeds only when the toolbar is also a CreateVP; on failure the exception
	      // is logged and cVPhandle stays null.
	      cVPhandle=(CreateVP)toolbar;
	    }catch(ClassCastException cce)
	    {
	    	debug.debug("Class Cast exception in CreateVPDisplay"+cce.getMessage());
	    }
	    
    SelectObjectWizard wizard = new SelectObjectWizard(toolbar,testObjectManager);
    if (VPFlag) 
    { 
        // With VPFlag set, the wizard starts with the VP name already held by the CreateVP
        // toolbar.
        wizard.setVpName(cVPhandle.getVPName());  
    }

    wizard.setOnlyShowVpOptions(true);
    wizard.setForVPCreation(true);
    WizardDialog wizardDialog = new WizardDialog(getParentFrame(),wizard);
    wizardDialog.setResizable(true);
    // Because the dialog is modal, setVisible blocks until the user closes it, so isFinished below
    // reflects the user's choice.
    wizardDialog.setModal(true);
    wizardDialog.setVisible(true);
    
    if(wizard.isFinished()) 
    {
      CachedTestObject cto = wizard.getSelectedObject();
      if(cto != null) 
      {
        // A screen selection means an image VP, so the name comes from the script definition and
        // neither the object map nor the model is touched.
        if(SelectObjectWizardPage.isScreenSelected())
          testObjectName = FtVerificationPoint.getImageVPTestObjectName(scriptDef);
        else { 
          IMappedTestObject mto = cto.getMappedObject();
          // An object that is not yet mapped but still has a live reference is added to the map
          // here; without a reference mto stays null and testObjectName keeps its incoming value.
          if(mto == null && cto.getObjectReference() != null) {
            mto = testObjectManager.addObjectToMap(cto,objectMap,false,false,false,false); 
          }
          if(mto != null) 
          {
            testObjectName = scriptDef.getTestObjectName(mto);
            if(!isJava) 
            {
              // The model file sits in the datastore under the script's base name; if it does not
              // exist the model update is skipped.
              File modelFile = FileManager.getFile(datastore, FileManager.getBaseName(script) ,41);
                if (modelFile.exists())
                {
                	ResourceSetImpl rsi = new ResourceSetImpl();
                    URI fileURI = URI.createFileURI(modelFile.getAbsolutePath());
                    Resource res = rsi.createResource(fileURI);
                    try{
                    	// A load failure is logged and res is set to null, so the model is left
                    	// alone while the object map and script definition below are still stored.
                    	res.load(Collections.EMPTY_MAP); 
                    }catch(Exception e){ 
                    	debug.debug("Unable to load the script model: "+e.getMessage());
                    	res = null;
                }
                if (res != null) {
                // Uses the wizard's VP name, which the user may have edited, rather than the
                // preset one.
                RFTScript scriptrft = addVPToModel(mto, res, testObjectName,  wizard.getVpName() ,startLine);
                SimplifiedScriptUtility.saveScript(scriptrft);
                }
               } //end of if
            }
          } // end  if(mto != null) 
        }
      }
      // Stored whenever the wizard finished, even with no object selected, so any object added by
      // addObjectToMap is persisted.
      ObjectMap.store(objectMap,objectMap.getFile());
      ScriptDefinition.store(scriptDef,scriptDef.getScriptDefinitionFile());
      if(datapool != null) {
          DatapoolFactory.get().save(datapool); // same datapool
      }
    }
    return testObjectName;
  }
  
  /**
   * Expects the resource's first content element to be an RFTScript; that same script is changed
   * in place and returned, and the caller saves it.
   */
  public RFTScript addVPToModel(IMappedTestObject mto, Resource res, 
    String testObjectName, String vpName, int startLine) 
  {
    RFTScript script = (RFTScript) res.getContents().get(0);
    
    if (OptionManager.getBoolean("rt.record_object_relative_vps") ) 
    {
      ProxyMethod newTestObject = VisualscriptFactory.eINSTANCE.createProxyMethod();
      newTestObject.setName( testObjectName ); 
      newTestObject.setControlName(mto.getSimpleName());
      newTestObject.setElementType("TestObject");
      newTestObject.setRole(mto.getRole());
      newTestObject.setType(mto.getTestObjectClassName());
      newTestObject.setDomain(mto.getDomainName());    
      if (mto.getTopParent() != null)
      {
        // PARENT_WINDOW passes the top parent's id to createTopLevelWindowGroup; setToplevelWindow
        // removes it once it has been used.
        newTestObject.setTempAttribute("PARENT_WINDOW", mto.getTopParent().getId());
      } // end  if (mto.getTopParent() != null)
      
      String actionName = "performTest";
      Action defaultAction = VisualscriptFactory.eINSTANCE.createAction();
      defaultAction.setName( actionName );
      VPMethod vsVP = VisualscriptFactory.eINSTANCE.createVPMethod();
      vsVP.setElementType("VPMethod");
      // The VP name is encoded and given the suffix "VP", so "login" becomes "loginVP" if the
      // encoding leaves it unchanged.
      String vpArgName = ScriptEncodingManager.getEncodingManager().getEncodedString(vpName); 
      vsVP.setVpname(vpArgName+"VP");        
      Argument actionArgs = VisualscriptFactory.eINSTANCE.createArgument();
      actionArgs.setTestelement(vsVP);      
      defaultAction.getArgument().add( actionArgs );     
      newTestObject.getAction().add( defaultAction ); 
      // Returns the group containing startLine and an Integer index inside it; the new element
      // goes at index+1, right after the element found there.
      Object[]  groupAndIndex = SimplifiedScriptUtility.
        getGroupAndIndexForInsertion(script, startLine);
      TestElementGroup parent = (TestElementGroup)groupAndIndex[0];
      int groupIndex = ((Integer)groupAndIndex[1]).intValue();
      EList scriptElements = null;

      if(parent != null){

        if(parent instanceof RFTScript)
          scriptElements = ((RFTScript)parent).getTestElements();
        else if(parent instanceof Group)
          scriptElements = ((Group)parent).getTestElements();
        
        // At the script's top level, the proxy is always wrapped in a new window group.
        if (parent instanceof RFTScript) 
        {
          TopLevelWindowGroup group = 
            createTopLevelWindowGroup(mto, parent , newTestObject);
          scriptElements.add(groupIndex+1,group);

        } else 
        {
          String groupName = null;
          
          if(parent instanceof TopLevelWindowGroup)
            groupName = ((TopLevelWindowGroup)parent).getTopLevelWindow().getName();

          // If the enclosing window has no name, the group's own name is used for the comparison.
          if(groupName == null || groupName.equals(""))
            groupName = ((Group)parent).getGroupName();
          
          // An object with no top parent is its own top window.
          String simpleName = VisualObjectMapUtil.top(mto).getSimpleName();

          // If the enclosing group already belongs to the object's top window, the proxy is
          // inserted directly; for example, "Frame1" against "Frame1" needs no new group, while
          // any other name gets one.
          if(groupName != null && groupName.equals(simpleName)){             
            scriptElements.add(groupIndex+1,newTestObject);
          } else {
            TopLevelWindowGroup group = 
              createTopLevelWindowGroup(mto, parent , newTestObject);
            scriptElements.add(groupIndex+1,group);
           }
        }
      }
      else {   
        // When no group is found for startLine, the new group becomes the first element of the
        // script.
        scriptElements = script.getTestElements();
        
        TopLevelWindowGroup group = 
          createTopLevelWindowGroup(mto, script, newTestObject);
        scriptElements.add(0, group);
      }
    } else {
      // Without object-relative VPs, only a standalone VPPerformTest element is inserted.
      VPPerformTest vsVP = VisualscriptFactory.eINSTANCE.createVPPerformTest();
      vsVP.setElementType("VPPerformTest");      
      String vpArgName = ScriptEncodingManager.getEncodingManager().getEncodedString(vpName); 
      vsVP.setVpName(vpArgName+"VP");      
      
      Object[]  groupAndIndex = SimplifiedScriptUtility.
        getGroupAndIndexForInsertion(script, startLine);
      TestElementGroup group = (TestElementGroup)groupAndIndex[0];
      int groupIndex = ((Integer)groupAndIndex[1]).intValue();
      
      if(group != null){
        // insert into the element itself if it is a group
        Object obj = group.getTestElements().get(groupIndex);
        if(obj instanceof TestElementGroup){
          group = (TestElementGroup)obj;
          groupIndex = 0;
        } else 
          groupIndex++;
        group.getTestElements().add(groupIndex,vsVP);
      }
      else {
        // No group was found for startLine, so the VP is placed at the start of the script.
        script.getTestElements().add(0,vsVP);
      }
    }
    return script;
  }  

  private static TopLevelWindow setToplevelWindow(RFTScript script, 
    ProxyMethod pm, String id)
  {
    // Adds or looks up the window entry for id in the script and links the proxy method to it.
    TopLevelWindow topLevelWindow = 
      SimplifiedScriptUtility.addTopLevelWindow(script, id);
    
    pm.setTopLevelWindow(topLevelWindow);

    String comment = (String)pm.getTempAttribute("MTO_COMMENT");

    // The comment is used only if it has a colon after the first character and text after the
    // colon; for example, "w:Main" names the window "Main". The attribute is removed only in that
    // case.
    if(comment != null && comment.indexOf(":") > 0 && 
       comment.length() > comment.indexOf(":")+1)
    {
      comment = comment.substring(comment.indexOf(":")+1);
      topLevelWindow.setName(comment);

      pm.removeTempAttribute("MTO_COMMENT");
    }

    // PARENT_WINDOW is removed in every case, so the temporary id does not stay on the proxy.
    pm.removeTempAttribute("PARENT_WINDOW");
    return topLevelWindow;
  }

  /**
   * objToInsert must be a ProxyMethod, carrying PARENT_WINDOW when mto has a top parent. The
   * simple name of that top parent, or of mto itself when it has none, becomes the group name.
   */
  private static TopLevelWindowGroup createTopLevelWindowGroup(IMappedTestObject mto, 
     Object parent,TestElement objToInsert ) {
    // create the group and set the name
    TopLevelWindow tlw = null;

    String simpleName = VisualObjectMapUtil.top(mto).getSimpleName();
    
    TopLevelWindowGroup group = 
      CommonFactory.eINSTANCE.createTopLevelWindowGroup();
    group.setGroupName(simpleName);
    String id = (String)objToInsert.getTempAttribute("PARENT_WINDOW"); 

    if (parent instanceof RFTScript)
    {
    	tlw = setToplevelWindow ((RFTScript)parent, 
          (ProxyMethod)objToInsert,id);
    }
    else
    {
    	// When the parent is a nested group, the window is registered on the script that contains
    	// that group.
    	RFTScript script = SimplifiedScriptUtility.getRftScript(
          (TestElement)parent);
       tlw = setToplevelWindow (script, (ProxyMethod)objToInsert,id);
    }
    
    group.setTopLevelWindow(tlw);
    // The new group holds just the inserted proxy; the caller puts the group into the script.
    group.getTestElements().add(objToInsert);
    return group;
  }

  public Frame getParentFrame()
  {
	  // Uses Swing's shared root frame as the dialog owner; if setting the icon fails the error is
	  // ignored and the dialog still opens.
	  Frame frame = JOptionPane.getRootFrame();
    try
    {
    	frame.setIconImage(UiUtil.createDialogImage());
    }
    catch (Exception e)
    {
      //ignore
    }
    return frame;
  }

}
