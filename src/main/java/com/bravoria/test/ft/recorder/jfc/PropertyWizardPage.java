/*
 * Lets the user store the current value of a chosen property of a selected test object in a script
 * variable. aboutToDisplay reads the property name and object from the ISelectObjectWizard and,
 * when either has changed, populatePage fills the labels, derives the type names through
 * getRealType and proposes a variable name. The variable name is checked on each display and on
 * each edit through isVariableNameComplete, which sets page completion and the error message.
 * insertAction builds a MethodSpecification in this order: a getProperty call on the mapped
 * object, an optional cast, an optional Java unboxing call, then an assignment. It hands the
 * result to the record toolbar.
 */
package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.domain.ProxyUtilities;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.sys.ComponentModel;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.sys.ValueManagerManager;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextField;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.RecognitionIndex;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The select-object wizard must be set through setSelectObjectWizard before aboutToDisplay,
 * populatePage or insertAction run, since each of them dereferences it without a null check.
 */
public class PropertyWizardPage extends WizardPage implements ISelectObjectWizardPage {

  public static final String PAGE_NAME = "PropertyWizardPage";

  // The toolbar to which this wizard belongs;
  IRecordToolbar recordToolbar = null;

  /**
   * Source of the property name, the selected object and the TestObjectManager.
   */
  ISelectObjectWizard selectObjectWizard = null;
  /**
   * propertyName and obj hold what was last shown; aboutToDisplay compares them with the wizard's
   * current choice to decide whether to repopulate.
   */
  String propertyName = null;
  /**
   * Script-language type name from getRealType, with "[]" appended for arrays; it is displayed for
   * non-Java scripts and is the cast target for cs.
   */
  String propertyType = null;
  /**
   * Fully qualified class name, or the same text as propertyType for arrays; insertAction trims a
   * leading "java.lang." from this field in place.
   */
  String javaPropertyType = null;
  /**
   * Runtime class of the property value, or Object.class when the value is null; populatePage
   * leaves it unchanged when the object has no property table.
   */
  Class propertyClass = null;
  CachedTestObject obj = null;

  static FtDebug debug = new FtDebug("toolbar");

  JPanel containerPane = new JPanel();
  JLabel description = new JLabel();

  JPanel objectPanel = new JPanel();
  JLabel objectLabel = new JLabel();
  JLabel objectValue = new JLabel();
  JLabel propertyLabel = new JLabel();
  JLabel propertyValue = new JLabel();
  JLabel dataTypeLabel = new JLabel();
  JLabel dataTypeValue = new JLabel();

  DialogLabel variableNameLabel = null;
  /**
   * The preferred height of this field also sets the height of objectPanel in createControl.
   */
  JTextField variableNameText = new FixedHeightTextField(40);
  DialogCheckBox declareVarCheckBox = null;
  

  public PropertyWizardPage(IRecordToolbar recordToolbar){
    super(PAGE_NAME);
    this.recordToolbar = recordToolbar;
    // The page stays incomplete until a valid variable name has been checked.
    setPageComplete(false);

    //the page title displayed in the upper portion of the wizard panel
    setTitle(Message.fmt("propertywizardpage.page_title"));
    //the page description displayed in the upper portion of the wizard panel
    setDescription(Message.fmt("propertywizardpage.page_description"));
  }


  /**
   * Re-validates the variable name after every insertion or removal in any document it listens to;
   * changedUpdate only reports attribute changes, so it does nothing.
   */
  class SymDocumentListener implements javax.swing.event.DocumentListener {
    public void changedUpdate(DocumentEvent e) {
      // no plain text components
    }
    public void insertUpdate(DocumentEvent e){
      Document doc = e.getDocument();
      if (doc == variableNameText.getDocument()) {
      }

      isVariableNameComplete();
    }
    public void removeUpdate(DocumentEvent e){
      // Removals take the same path as insertions, so deleting text can also make the page
      // incomplete.
      insertUpdate(e);
    }
  }

  /**
   * Builds the layout; the value labels stay empty until populatePage fills them.
   */
  public Container createControl(Container parent){

   //*** description
    description.setText(
      Message.fmt("propertywizardpage.description")
    );              

    //*** objectPanel
    //the object is something that the user selects in the AUT
    objectLabel.setText(Message.fmt("propertywizardpage.object_label"));

    propertyLabel.setText(Message.fmt("propertywizardpage.property_label"));

    dataTypeLabel.setText(Message.fmt("propertywizardpage.datatype_label"));

    // Three rows, each as high as the text field
    Dimension size = variableNameText.getPreferredSize();
    // For example, a field 20 pixels high gives a 60-pixel panel, so each grid row is as high as
    // the field; the maximum size keeps BoxLayout from stretching it.
    size.height *= 3;

    objectPanel.setPreferredSize(size);
    objectPanel.setMaximumSize(size);

    // Three rows of two columns: cells fill row by row, so each label is added just before its
    // value.
    objectPanel.setLayout(new GridLayout(3,2,0,0));

    objectPanel.add(objectLabel);
    objectPanel.add(objectValue);
  
    objectPanel.add(propertyLabel);
    objectPanel.add(propertyValue);

    objectPanel.add(dataTypeLabel);
    objectPanel.add(dataTypeValue);

    variableNameLabel = new DialogLabel(Message.fmt("propertywizardpage.variable_name_textfield_label"),
                                 Message.fmt("selectactionwizardpage.datavp.vp_name_label.mnemonic"),
                                 variableNameText);

    declareVarCheckBox = new DialogCheckBox(Message.fmt("selectactionwizardpage.declare_variable_checkbox_text"),
                                            Message.fmt("selectactionwizardpage.declare_variable_checkbox_text.mnemonic"));

    SymDocumentListener aSymDocumentListener = new SymDocumentListener();
    // The listener is attached here, so typing triggers validation only after createControl has
    // run.
    variableNameText.getDocument().addDocumentListener(aSymDocumentListener);


    //******* set up the page layout
    containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));

    // Empty insets: 20 top, 30 left, 15 bottom, 20 right.
    containerPane.setBorder(BorderFactory.createEmptyBorder(20,30,15,20));

    containerPane.add(description);
    containerPane.add(Box.createVerticalStrut(10));

    containerPane.add(objectPanel);
    containerPane.add(Box.createVerticalStrut(20));

    containerPane.add(variableNameLabel);
    containerPane.add(Box.createVerticalStrut(3));
    containerPane.add(variableNameText);
    containerPane.add(Box.createVerticalStrut(10));

    containerPane.add(declareVarCheckBox);

    // The glue takes up spare vertical space, so the controls stay packed at the top.
    containerPane.add(Box.createGlue()); //allocate extra space here

    // BoxLayout on the Y axis positions children by alignmentX, so all of them are set to left
    // alignment to line up.
    description.setAlignmentX(Component.LEFT_ALIGNMENT);
    objectPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    variableNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    variableNameText.setAlignmentX(Component.LEFT_ALIGNMENT);
    declareVarCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);

    return containerPane;
  }

  public void performHelp() {
    try {
      // A failure to open help is only logged as a warning.
      UiUtil.showHelpInBrowser("VariableNameTabDB.htm");
    }
    catch(Exception e) {
      debug.warning(e.toString());
    }
  }

  public ISelectObjectWizard getSelectObjectWizard() {
    return selectObjectWizard;
  }

  public void setSelectObjectWizard(ISelectObjectWizard newWizard) {
    selectObjectWizard = newWizard;
  }

  /**
   * This is also called when returning via Back. The page is rebuilt only when the chosen object or
   * property differs, so the user's variable name and checkbox survive.
   */
  public void aboutToDisplay(){
    String newPropertyName = getSelectObjectWizard().getPropertyName();
    CachedTestObject newObj = getSelectObjectWizard().getSelectedObject();

    // On back, method is called again. Do not repopulate page has it changes other values
    // don't want to blow user entry.
    if (propertyName == null || !propertyName.equals(newPropertyName) || obj != newObj) {
      // The first display always repopulates because propertyName starts null; the object is
      // compared by reference, not by equals.
      propertyName = newPropertyName;

      obj = newObj;
      populatePage();
    }

    // The variable name is validated on every display. Later edits
    // revalidate through the document listener.
    isVariableNameComplete();
  }

  /**
   * Returning null means no page follows this one.
   */
  public IWizardPage getNextPage(){
    return null;
  }

  // return the current property value
  private String getPropertyValue () {
    // Returns the toString of the property value, or null when there is no object, no property
    // table or no entry for propertyName.
    String propertyValue = null;

    if (obj != null) {
      Hashtable props = obj.getProperties();
      if (props != null) {
        Object value = props.get(propertyName);
        if (value != null) {
          propertyValue = value.toString();
        }
      }
    }

    return propertyValue;
  }

  public boolean insertAction(){
    // Get property value *before* creating spec.
    String propValue = getPropertyValue();

    // The single argument is the property name passed to getProperty.
    Object [] args = new Object[] { propertyName };

    TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();
    // Flags come from the object; 0 is used when it has none.
    ScriptCommandFlags state = obj.getScriptCommandFlags();
    MethodSpecification spec = MethodSpecification.proxyMethod(testObjMgr.getMergedMappedObject(obj, recordToolbar, false), "getProperty", args, null, (state != null) ? state.getFlags() : 0); 

    String lang = recordToolbar.getScriptDefinition().getLanguage();

    // Computed before javaPropertyType is trimmed; it can throw UnableToMapTypeException for a
    // class that cannot be mapped.
    String realType = getRealType(propertyClass);

    if (lang.equalsIgnoreCase("java") && (javaPropertyType != null)) {
      
      // 10 is the length of "java.lang.", so "java.lang.String" becomes "String".
      if (javaPropertyType.startsWith("java.lang.")) {
	javaPropertyType = javaPropertyType.substring(10);
      }

      // No cast is added for Object in Java or for object in cs.
      if (!javaPropertyType.equals("Object")) {
        spec = MethodSpecification.cast(spec, javaPropertyType);
      }
      
    } else if (propertyType != null && lang.equalsIgnoreCase("cs")) {
      if (!propertyType.equals("object")) {
        spec = MethodSpecification.cast(spec, propertyType);
      }
    }

    // In Java, Number, Boolean and Character values get an unboxing call named from realType:
    // Integer maps to "int", so "intValue" is added. RecognitionIndex is excluded even when it
    // matches these tests.
    if (lang.equalsIgnoreCase("java") && (!RecognitionIndex.class.equals(propertyClass) && (Number.class.isAssignableFrom(propertyClass) || Boolean.class.isAssignableFrom(propertyClass) || Character.class.isAssignableFrom(propertyClass)))) {

      // Seems like we need to add XValue()
      spec = MethodSpecification.objectMethod(spec, realType + "Value", null);
    }

    boolean array = false;
    // Treated as an array when the class name starts with "[L" (object arrays such as String[]) or
    // the component type is primitive (such as int[]).
    if (propertyClass.getName().startsWith("[L") || (propertyClass.getComponentType() != null && propertyClass.getComponentType().isPrimitive())) {
      array = true;
    }

    // With the checkbox cleared, assign receives no type and a false array flag.
    if (! declareVarCheckBox.isSelected()) {
      realType = null;
      array = false;
    }
    
    // Uses the user's variable name and the value read at the start of this method.
    spec = MethodSpecification.assign(variableNameText.getText(), spec, realType, array, propValue);

    // Attaches the test object and the wizard container to the spec as temporary properties before
    // it is inserted.
    spec.setTempProperty("#testobject", obj);
    spec.setTempProperty("#wizardcontainer", getContainer());

    recordToolbar.insertAction(spec, testObjMgr);

    // Returns true whenever the insert call returns; failures surface only as exceptions.
    return true;
  }

  // Maps the property class to the type name used by the script language
  // (java, cs or vb); throws UnableToMapTypeException if it cannot be mapped.
  private String getRealType(Class clazz) {
    // Each branch first reduces array classes to their element name: int[] gives "int", and
    // "[Ljava.lang.String;" loses "[L" and ";" to become "java.lang.String".
    String lang = recordToolbar.getScriptDefinition().getLanguage();

    if (lang.equalsIgnoreCase("java")) {
      String name = clazz.getName();

      if (clazz.getComponentType() != null && clazz.getComponentType().isPrimitive()) {
        // array of primitives
        name = clazz.getComponentType().getName();
      }
      else if (name.startsWith("[L")) {
        // array java
        name = name.substring(2, name.length() - 1);
      }

      // Matches on clazz, not on the reduced name, so String[] misses the String check and falls
      // through to substring(10), giving "String". Likewise Integer[] gives "Integer", not "int".
      if (name.startsWith("java.lang.")) {
        if (clazz.equals(String.class))
          return "String";

        if (clazz.equals(Integer.class))
          return "int";

        if (clazz.equals(Long.class))
          return "long";

        if (clazz.equals(Short.class))
          return "short";

        if (clazz.equals(Byte.class))
          return "byte";

        if (clazz.equals(Character.class))
          return "char";

        if (clazz.equals(Float.class))
          return "float";

        if (clazz.equals(Double.class))
          return "double";

        if (clazz.equals(Boolean.class))
          return "boolean";

        return name.substring(10);
      } else
        return name;
    }
    else if (lang.equalsIgnoreCase("cs")) {
      // Same reduction as Java, except that a primitive boolean element becomes "bool".
      String name = clazz.getName();

      if (clazz.getComponentType() != null && clazz.getComponentType().isPrimitive()) {
        // array of primitives
        name = clazz.getComponentType().getName();

        if (name.equals("boolean"))
          name = "bool";
      }
      else if (name.startsWith("[L")) {
        // array net
        name = name.substring(2, name.length() - 1);
      }

      // Unlike Java, cs and vb map Object explicitly, to "object" and "Object".
      if (name.startsWith("java.lang.")) {
        if (clazz.equals(String.class))
          return "string";

        if (clazz.equals(Integer.class))
          return "int";

        if (clazz.equals(Long.class))
          return "long";

        if (clazz.equals(Short.class))
          return "short";

        if (clazz.equals(Byte.class))
          return "byte";

        if (clazz.equals(Character.class))
          return "char";

        if (clazz.equals(Float.class))
          return "float";

        if (clazz.equals(Double.class))
          return "double";

        if (clazz.equals(Boolean.class))
          return "bool";

        if (clazz.equals(Object.class))
          return "object";

        return name.substring(10);
      }
      else {
        // Class names outside java.lang are translated from the Java component model to the .NET
        // one; a null result means no mapping exists and the method throws.
        String realName = ValueManagerManager.translateValueClassAcrossComponentModels(name,
                                                                                       ComponentModel.getJavaComponentModel(),
                                                                                       ComponentModel.getNetComponentModel());
        if (realName == null) {
          if (FtDebug.DEBUG) {
            debug.debug("The type name: {0} cannot be mapped.", new Object[] { name });
          }
          throw new UnableToMapTypeException("The type name: " + clazz.getName() + " cannot be mapped.");
        }

        return realName;
      }
    }
    else if (lang.equalsIgnoreCase("vb")) {
      String name = clazz.getName();

      if (clazz.getComponentType() != null && clazz.getComponentType().isPrimitive()) {
        // array of primitives
        Class compClass = clazz.getComponentType();

        // VB primitive arrays return VB type names directly; float maps to "Single", not "Float".
        if (compClass.equals(int.class))
          return "Integer";
        if (compClass.equals(long.class))
          return "Long";
        if (compClass.equals(short.class))
          return "Short";
        if (compClass.equals(byte.class))
          return "Byte";
        if (compClass.equals(char.class))
          return "Char";
        if (compClass.equals(float.class))
          return "Single";
        if (compClass.equals(double.class))
          return "Double";
        if (compClass.equals(boolean.class))
          return "Boolean";

        name = clazz.getComponentType().getName();
      }
      else if (name.startsWith("[L")) {
        // array net
        name = name.substring(2, name.length() - 1);
      }

      // Wrapper classes map to the same VB names as the matching primitives, so Integer and int[]
      // both give "Integer".
      if (name.startsWith("java.lang.")) {
        if (clazz.equals(String.class))
          return "String";

        if (clazz.equals(Integer.class))
          return "Integer";

        if (clazz.equals(Long.class))
          return "Long";

        if (clazz.equals(Short.class))
          return "Short";

        if (clazz.equals(Byte.class))
          return "Byte";

        if (clazz.equals(Character.class))
          return "Char";

        if (clazz.equals(Float.class))
          return "Single";

        if (clazz.equals(Double.class))
          return "Double";

        if (clazz.equals(Boolean.class))
          return "Boolean";

        if (clazz.equals(Object.class))
          return "Object";

        return name.substring(10);
      }
      else {
        // Same Java-to-.NET translation and null handling as the cs branch.
        String realName = ValueManagerManager.translateValueClassAcrossComponentModels(name,
                                                                                       ComponentModel.getJavaComponentModel(),
                                                                                       ComponentModel.getNetComponentModel());
        if (realName == null) {
          if (FtDebug.DEBUG) {
            debug.debug("The type name: {0} cannot be mapped.", new Object[] { name });
          }
          throw new UnableToMapTypeException("The type name: " + clazz.getName() + " cannot be mapped.");
        }

        return realName;
      }
    }

    // Any script language other than java, cs or vb throws.
    throw new UnableToMapTypeException("The type name: " + clazz.getName() + " cannot be mapped.");
  }

  private void populatePage() {
    TestObjectManager testObjMgr = getSelectObjectWizard().getTestObjectManager();

    // The descriptive name is used both for the object label and for the default variable name.
    String descriptiveName = testObjMgr.getDescriptiveName(obj);

    objectValue.setText(descriptiveName);
    propertyValue.setText(propertyName);

    // When this is null, the three type fields keep whatever values they held before.
    Hashtable props = obj.getProperties();

    if (props != null) {
      Object value = props.get(propertyName);

      if (value != null)
        propertyClass = value.getClass();
      else 
        propertyClass = Object.class;

      // getRealType can throw here, which ends populatePage before the labels and variable name
      // are set.
      propertyType = getRealType(propertyClass);
      javaPropertyType = propertyClass.getName();

      // For int[] in Java, propertyType becomes "int[]" and javaPropertyType is replaced by that
      // same text, so the display is not the raw class name "[I".
      if (propertyClass.getName().startsWith("[L") || (propertyClass.getComponentType() != null && propertyClass.getComponentType().isPrimitive())) {
        propertyType += "[]";
        javaPropertyType = propertyType;
      }
    }

    if (recordToolbar.getScriptDefinition().getLanguage().equalsIgnoreCase("java")) {
      dataTypeValue.setText(javaPropertyType);
    } else {
      dataTypeValue.setText(propertyType);
    }

    // Lays out objectPanel again after its label texts change.
    objectPanel.validate();

    // Default variable name built from the object's descriptive name and the property name
    String varName = null;
    String descName = descriptiveName;

    if (descName != null) {
      // For example, descriptive name "okButton" and property "text" give the input
      // "okButton_text", converted with a limit of 80.
      varName = ProxyUtilities.convertToIdentifier(descName + "_" + propertyName, 80);
    } else {
      // Without a descriptive name, property "text" gives the input "text__prop".
      varName = ProxyUtilities.convertToIdentifier(propertyName + "__prop", 80);
    }

    variableNameText.setText(varName); 
    // Each repopulation resets the checkbox to declare the variable.
    declareVarCheckBox.setSelected(true);
  }
  
  /**
   * Keeps page completion in step with the variable name's validity; the error message is set as a
   * side effect.
   */
  private boolean isVariableNameComplete()
  {
      if(!isVariableNameOkay(variableNameText.getText()))
      {
          setPageComplete(false);
          return false;
      } else
      {
          setPageComplete(true);
          return true;
      }
  }
  

  
  /**
   * Checks run in order: empty or null, then longer than MAX_VP_NAME_LENGTH, then invalid by
   * isValidVPName; the first failure picks the message and null means the name is valid.
   */
  private static String getVPNameErrorMessage(String vpName)
  {
      String message = null;

      if(vpName == null || vpName.length() == 0) {
          message = Message.fmt("selectactionwizardpage.no_vp_name");
      } else if(vpName.length() > FtVerificationPoint.MAX_VP_NAME_LENGTH) {
          message = Message.fmt("selectactionwizardpage.vp_name_too_long", new Integer(FtVerificationPoint.MAX_VP_NAME_LENGTH));
      } else if(!FtVerificationPoint.isValidVPName(vpName)) {
          // Reached only for a non-empty name, so charAt(0) exists; an invalid first character
          // gets its own message.
          if (!Character.isJavaIdentifierStart(vpName.charAt(0)))
              message = Message.fmt("selectactionwizardpage.vp_name_firstchar_invalid");
          else
              message =  Message.fmt("vp.name.invalid_name_specification");
      }
      return message;
  }

  private boolean isVariableNameOkay(String newVPName)
  {
      String message = PropertyWizardPage.getVPNameErrorMessage(newVPName);
      // Setting the message even when it is null clears an error shown by an earlier check.
      setErrorMessage(message);
      if(message == null) {
          return true;
      }
      return false;
  }
  
    
  
}//end of PropertyWizardPage
