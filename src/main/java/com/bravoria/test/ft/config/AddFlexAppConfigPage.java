/*
 * Collects the settings for adding a Flex application to the tool's application list and, for
 * compile-time enablement, builds and runs the compile step. createControl lays out the controls
 * and then clicks the web-application radio button, so the page opens in web, compile-time mode.
 * SymAction, ListListener and MyCaretListener then enable, clear and derive fields as the user
 * works, and SymAction and MyCaretListener end by asking the wizard container to refresh its
 * buttons, which consults isPageComplete. performFinish checks the paths, has
 * createBatchFileAndCompileFlexApp write a batch file of mxmlc commands, run it and optionally
 * write an HTML wrapper, then registers the resulting swf, with batchFileError carrying write
 * failures between those steps.
 */
package com.bravoria.test.ft.config;

import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.DialogRadioButton;
import com.bravoria.test.ft.ui.jfc.FixedHeightTextField;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.ui.wizarddialog.IWizard;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.WizardButton;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FileManager;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.JavaSystemUtilities;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Last page of AddAppWizard: getNextPage returns null and getPreviousPage returns the wizard's
 * addFlexAppPage. The control fields below stay null until createControl runs, so isPageComplete,
 * performFinish and every listener depend on that call having happened first; only the JPanel
 * fields are created with the object.
 */
public class AddFlexAppConfigPage extends WizardPage {

	Container parent = null;
	/**
	 * Owning wizard, set once by the constructor; used for the previous page, for sizing its
	 * container as a dialog and for refreshing the wizard buttons after each listener event.
	 */
	AddAppWizard hostWizard = null;
	public static final String NAME = "Enabler";


	/**
	 * Static cache shared by every instance of the page. getFlexOption fills it on the first call
	 * that finds the properties file and reuses it for every later lookup; while the file is
	 * missing it stays null and each call tries again.
	 */
	private static Properties flexProperties = null;
	private static final String OPTIONNOTSET = "<FtInstallOption Not Set>";
   
    static final int TEXTFIELD_SIZE = 40;
    
    /**
     * Codes passed from performFinish to createBatchFileAndCompileFlexApp; they are not combo
     * indexes. 2, 3 and 4 stand for the x.0 releases and the two-digit values for the x.y
     * releases, so 4 cannot clash with 41 or 45. Combo index 6, for instance, becomes FLEX_SDK_40
     * in performFinish and selects the 4.0 command string in createBatchFileAndCompileFlexApp.
     */
    static final int FLEX_SDK_20 = 2;
	static final int FLEX_SDK_30 = 3;
	static final int FLEX_SDK_32 = 32;
	static final int FLEX_SDK_33 = 33;
	static final int FLEX_SDK_34 = 34;
	static final int FLEX_SDK_35 = 35;
	static final int FLEX_SDK_40 = 4;	
	static final int FLEX_SDK_41 = 41;	
	static final int FLEX_SDK_45 = 45;
	
    /**
     * Shared row sizes. The labels and the two check boxes that sit in the label column all use
     * labelDim, which lines up the fields, combos and browse buttons of the different FlowLayout
     * rows in one column.
     */
    static final Dimension labelDim         = new Dimension(180,15);
    static final Dimension comboDim         = new Dimension(325,20);
    static final Dimension buttonDim        = new Dimension(80,20);
    static final Dimension rigidAreaDim     = new Dimension(15,0);


    // Top-level panel holding all controls of the page.

    JPanel containerPane = null;
    
        // add a JPanel
    	JPanel radioButtonPane = new JPanel();
    		// add selectFlexAppType label object
    		DialogLabel selectFlexAppType = null;
    		// add application type radioButton objects
    		DialogRadioButton webAppRadioButton = null;
    		DialogRadioButton localAppRadioButton = null;
    		ButtonGroup buttonGrp = null;
    	
		JPanel flexSetupPane = new JPanel();
		DialogLabel selectFlexParameters = null;
		
			// add flexSDK DialogLabel and FixedHeightComboBox obects
    		DialogLabel flexSDKLabel = null;
    		/**
    		 * Combo box whose maximum height is held to its preferred height, so a stretching
    		 * layout such as BoxLayout can widen it but never make it taller than one row.
    		 */
    		public class FixedHeightComboBox extends JComboBox
    		{
				private static final long serialVersionUID = 1L;

				public Dimension getMaximumSize() 
    			{
					Dimension dim = super.getMaximumSize();
					// Only the height is capped; the width keeps whatever maximum the superclass
					// reports.
					dim.height = getPreferredSize().height;
					return dim;
				}
    		}
    		
    		FixedHeightComboBox flexSDKCombo = null;
		
			DialogLabel OSVersionLabel = null;
			
			JPanel flexOSPane = new JPanel();
			
			// add OS version FixedHeightComboBox object
			FixedHeightComboBox OSVersionCombo = null;
		
    		// add enablementType label and FixedHeightComboBox objetcts
    		DialogLabel enablementTypeLabel = null;
			FixedHeightComboBox enablementTypeCombo = null;
    		
   		// add JPanel object
		JPanel appPathPane = new JPanel();
			// add mainApplication label, textField and button objetcts
			DialogLabel mainApplicationLabel = null;
			FixedHeightTextField mainApplicationPathText = null;
			WizardButton mainApplicationBrowseButton = null;
    	
		// add JPanel object
		JPanel dependenciesPane = new JPanel();
			// add dependencies CheckBox, comboBox, and Button
			DialogCheckBox dependenciesCheck = null;
			FixedHeightComboBox dependenciesCombo = null;
			WizardButton addDependenciesButton = null;
    	
		// add JPanel object
		JPanel addLibPane = new JPanel();
			 // add lib CheckBox, comboBox, and Button
			DialogCheckBox libCheckBox = null;
			FixedHeightComboBox libComboBox = null;
			WizardButton addLibsButton = null;
    	
		// add JPanel object
		JPanel swfPane = new JPanel();
			// add swfTarget label, textField and button objetcts
			DialogLabel swfTargetLabel = null;
			FixedHeightTextField swfTargetText = null;
			WizardButton swfTargetBrowseButton = null;
    	
		// add createHTML CheckBox Object
		DialogCheckBox createHTMLCheckBox = null;
		
		// add JPanel object
		JPanel webAppURLPane = new JPanel();
			// add webAppURL label, textField and button objetcts
			DialogLabel webAppURLLabel = null;
			FixedHeightTextField webAppURLText = null;
			WizardButton enabledAppPathBrowseButton = null;
    	
		// add JPanel object
		JPanel deploymentPane = new JPanel();
 		// add deployment location labels and textField objects
			DialogLabel deploymentLabel = null;
			/**
			 * Static, so it is built once when the class loads and one label is shared by every
			 * page instance. Enabling or disabling it on one page changes it for all, and adding
			 * it to a new page's deploymentPane takes it out of any earlier parent, as Swing
			 * allows a component only one container.
			 */
			static final DialogLabel httpLabel = new DialogLabel(Message.fmt("addflexappconfigpage.http"), null, null);
			FixedHeightTextField deploymentLocText = null;
			
		JPanel appSetupPane = new JPanel();

       // add a ConfigPreferences object to help in setting default directories
    ConfigPreferences         preferences = null;

	/**
	 * Debug channel used for the command traces and the help warning below.
	 */
	FtDebug debug = new FtDebug("applicationConfigurationTool");

	// Set when the batch file could not be written during the current Finish.
	private String batchFileError = null;

    /**
     * Only stores the host and sets the page texts; no control exists until createControl runs.
     */
    AddFlexAppConfigPage(AddAppWizard host)
    {
       super("AddFlexAppConfigPage");
       hostWizard = host;
       setPageComplete( true );
    
       setTitle(Message.fmt("addflexappconfigpage.title")); 
       setDescription(Message.fmt("addflexappconfigpage.page_description"));
    }
    
    /**
     * Assumes the wizard container is a JDialog; any other container type fails the cast. Only the
     * size is set, to 650 by 400 pixels; the location is left as it is.
     */
    private void setSizeAndLocation()
    {
    	((JDialog)hostWizard.getContainer()).setSize(650,400);
    }

    /**
     * Builds the page top to bottom: the application-type radio pane, a parameters label, then
     * appSetupPane with one row per setting. Almost every control starts disabled, and the final
     * doClick hands the enabling to SymAction so that the start state and later switches go
     * through the same code.
     */
    public Container createControl( Container parent )
    {
        this.parent = parent;
        preferences = ConfigPreferences.getConfigPreferences();
        SymAction lSymAction = null;
        MyCaretListener caretListener = null;
        
        containerPane = new JPanel();

        selectFlexAppType = new DialogLabel(Message.fmt("addflexappconfpage.selectflexapptype"), null, null);
        // One instance of each listener serves all controls; each handler tells events apart by
        // comparing the event source with these fields, so a field must be assigned before its
        // control can fire.
        lSymAction = new SymAction();
        caretListener = new MyCaretListener(); 
        ListListener listListener = new ListListener();
		
		webAppRadioButton = new DialogRadioButton(Message.fmt("addflexappconfpage.webapp"), false, Message.fmt("addflexappconfpage.webapp.mnemonic"));

		webAppRadioButton.addActionListener(lSymAction);

		localAppRadioButton = new DialogRadioButton(Message.fmt("addflexappconfpage.localapp"), false, Message.fmt("addflexappconfpage.localapp.mnemonic"));

		localAppRadioButton.addActionListener(lSymAction);

		// The group makes the two radio buttons mutually exclusive; isPageComplete returns false
		// while neither is selected.
		buttonGrp = new ButtonGroup();

		buttonGrp.add(webAppRadioButton);
		buttonGrp.add(localAppRadioButton);

		radioButtonPane.setLayout(new BoxLayout(radioButtonPane, BoxLayout.Y_AXIS));
        radioButtonPane.add(selectFlexAppType);
        radioButtonPane.add(webAppRadioButton);
		radioButtonPane.add(localAppRadioButton);
		
		selectFlexParameters = new DialogLabel(Message.fmt("addflexappconfpage.flexparams"), null, null);

		// add flexSDK step
		flexSDKCombo = new FixedHeightComboBox();
		flexSDKCombo.setPreferredSize(new Dimension(100, 20)); 

		// Flex SDK versions: 2.0, 3.0, 3.2, 3.3, 3.4, 3.5, 4.0, 4.1, 4.5
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk2"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk3"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk32"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk33"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk34"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk35"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk4"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk41"));
		flexSDKCombo.addItem(Message.fmt("addflexappconfpage.sdk45"));
		// addItem on an empty JComboBox selects the first item, so index 0 is the default SDK. The
		// combo stays disabled until a radio-button branch of SymAction enables it.
		flexSDKCombo.setEnabled(false); 
		// ListListener acts on this combo only; it is also registered on OSVersionCombo below, but
		// no branch matches that source.
		flexSDKCombo.addItemListener (listListener);

		flexSDKLabel = new DialogLabel(Message.fmt("addflexappconfpage.sdks"), 
                Message.fmt("addflexappconfpage.sdks.mnemonic"), flexSDKCombo);

		flexSDKLabel.setPreferredSize (labelDim);

		OSVersionCombo = new FixedHeightComboBox();
		OSVersionCombo.setPreferredSize(new Dimension(100, 20)); 
		// Item order matters: createBatchFileAndCompileFlexApp reads index 1 as the 64-bit choice
		// and switches to the 64BIT property keys, while index 0 keeps the default keys.
		OSVersionCombo.addItem(Message.fmt("addflexappconfpage.os1"));
		OSVersionCombo.addItem(Message.fmt("addflexappconfpage.os2"));
		OSVersionCombo.setEnabled(false); 
		OSVersionCombo.addItemListener(listListener);
		
		OSVersionLabel = new DialogLabel(Message.fmt("addflexappconfpage.osversion"), 
                Message.fmt("addflexappconfpage.osversion.mnemonic"), OSVersionCombo);

		OSVersionLabel.setPreferredSize (labelDim);

		// add enablementType step
		enablementTypeCombo = new FixedHeightComboBox();
		enablementTypeCombo.setPreferredSize(new Dimension(140, 20)); 
		// Index 0 is compile-time and index 1 runtime in SymAction, isPageComplete, performFinish,
		// browseForApp and the listeners, so reordering these items changes every one of those
		// branches.
		enablementTypeCombo.addItem(Message.fmt("addflexappconfpage.compile"));
		enablementTypeCombo.addItem(Message.fmt("addflexappconfpage.runtime"));
		enablementTypeCombo.setEnabled(false); 
		// An ActionListener rather than an ItemListener: setSelectedIndex fires an action event
		// even when the index does not change, which is what lets SymAction refresh the dependent
		// controls by reselecting the current type.
		enablementTypeCombo.addActionListener(lSymAction);
		
		enablementTypeLabel = new DialogLabel(Message.fmt("addflexappconfpage.enabtype"), 
                Message.fmt("addflexappconfpage.enabtype.mnemonic"), enablementTypeCombo);

		enablementTypeLabel.setPreferredSize (new Dimension(120,15));

		// lay out the SDK and enablement type row
		flexSetupPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		flexSetupPane.add(flexSDKLabel);
		flexSetupPane.add(flexSDKCombo);
		flexSetupPane.add(Box.createRigidArea(new Dimension(55,15)));
		flexSetupPane.add(enablementTypeLabel);
		flexSetupPane.add(enablementTypeCombo);
		
		flexOSPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		flexOSPane.add(OSVersionLabel);
		flexOSPane.add(OSVersionCombo);
		flexOSPane.add(Box.createRigidArea(new Dimension(55,15)));
		
		// add main application path step
		mainApplicationPathText = new FixedHeightTextField(TEXTFIELD_SIZE);
		mainApplicationPathText.setEnabled(false);
		// The caret listener fires on typing and on every setText, so programmatic changes to this
		// field also recompute the URL field in MyCaretListener.
		mainApplicationPathText.addCaretListener(caretListener);
        mainApplicationLabel = new DialogLabel(Message.fmt("addflexappconfpage.mainapp"), 
                                                        Message.fmt("addflexappconfpage.mainapp.mnemonic"), mainApplicationPathText);	  
        mainApplicationLabel.setPreferredSize (labelDim);
		mainApplicationBrowseButton = new WizardButton(Message.fmt("addflexappconfpage.browse"), 
                Message.fmt("addflexappconfpage.browse.mnemonic"));
		mainApplicationBrowseButton.setEnabled(false);
		mainApplicationBrowseButton.setPreferredSize (buttonDim);
		mainApplicationBrowseButton.addActionListener(lSymAction);
		
		appPathPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		appPathPane.add(mainApplicationLabel);
		appPathPane.add(mainApplicationPathText);
		appPathPane.add(Box.createRigidArea(rigidAreaDim)); 
		appPathPane.add(mainApplicationBrowseButton);
		mainApplicationBrowseButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
		
		// add dependencies
		dependenciesCheck = new DialogCheckBox(Message.fmt("addflexappconfpage.dependencies"),Message.fmt("addflexappconfpage.dependencies.mnemonic"));
		dependenciesCheck.setEnabled(false);
		dependenciesCheck.setPreferredSize(labelDim);
		dependenciesCheck.addActionListener(lSymAction);
		dependenciesCombo = new FixedHeightComboBox();
	  	// Dependency paths are only added through browseForApp case 3; each becomes a separate
	  	// compile line in the batch file.
	  	dependenciesCombo.setPreferredSize(comboDim); 
	  	dependenciesCombo.setEnabled(false);
	  	addDependenciesButton = new WizardButton(Message.fmt("addflexappconfpage.add"), Message.fmt("addflexappconfpage.add.mnemonic"));
	  	addDependenciesButton.addActionListener(lSymAction);
	  	addDependenciesButton.setEnabled(false);
	  	addDependenciesButton.setPreferredSize (buttonDim);
	  		
	    dependenciesPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
	  	dependenciesPane.add(dependenciesCheck);
	  	dependenciesPane.add(dependenciesCombo);
	  	dependenciesPane.add(Box.createRigidArea(rigidAreaDim)); 
	  	dependenciesPane.add(addDependenciesButton);
	  	dependenciesCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
	  	addDependenciesButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
	  		
		// add lib
		libCheckBox = new DialogCheckBox(Message.fmt("addflexapppage.additionallibs"),Message.fmt("addflexapppage.additionallibs.mnemonic"));
		libCheckBox.setEnabled(false);
		libCheckBox.setPreferredSize(labelDim);
		libCheckBox.addActionListener(lSymAction); 
		// Library paths added here are appended, separated by semicolons, to the include-libraries
		// list of every compile command when the check box is selected.
		libComboBox = new FixedHeightComboBox();
	  	libComboBox.setPreferredSize(comboDim); 
	  	libComboBox.setEnabled(false);
	  	addLibsButton = new WizardButton(Message.fmt("addflexappconfpage.libadd"), Message.fmt("addflexappconfpage.libadd.mnemonic"));
	  	addLibsButton.addActionListener(lSymAction);
	  	addLibsButton.setPreferredSize (buttonDim);
	  	addLibsButton.setEnabled(false);
 
	    addLibPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
	  	addLibPane.add(libCheckBox);
	  	addLibPane.add(libComboBox);
	  	addLibPane.add(Box.createRigidArea(rigidAreaDim)); 
	  	addLibPane.add(addLibsButton);
		

		// add swf target step
		swfTargetText = new FixedHeightTextField(TEXTFIELD_SIZE);
		swfTargetText.setEnabled(false);
		// Caret updates on this field drive both the local URL derivations in MyCaretListener.
		swfTargetText.addCaretListener(caretListener);
        swfTargetLabel = new DialogLabel(Message.fmt("addflexappconfpage.swftarget"), 
                                                        Message.fmt("addflexappconfpage.swftarget.mnemonic"), swfTargetText);	  
        swfTargetLabel.setPreferredSize (labelDim);
		swfTargetBrowseButton = new WizardButton(Message.fmt("addflexappconfpage.swftargetbrowse"), 
                Message.fmt("addflexappconfpage.swftargetbrowse.mnemonic"));
		swfTargetBrowseButton.addActionListener(lSymAction);
		swfTargetBrowseButton.setEnabled(false);
		swfTargetBrowseButton.setPreferredSize (buttonDim);

		swfPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		swfPane .add(swfTargetLabel);
		swfPane.add(swfTargetText);
		swfPane.add(Box.createRigidArea(rigidAreaDim)); 
		swfPane.add(swfTargetBrowseButton);
		
		// add create html wrapper for swf step
		createHTMLCheckBox = new DialogCheckBox(Message.fmt("addflexappconfpage.createhtml"),Message.fmt("addflexappconfpage.createhtml.mnemonic"));
		createHTMLCheckBox.setEnabled(false);
		createHTMLCheckBox.addActionListener(lSymAction);
		
		// add web application url step
		webAppURLText = new FixedHeightTextField(TEXTFIELD_SIZE);
		
		// This starting text is replaced almost at once: the doClick at the end of createControl
		// runs in compile mode, which clears the field.
		webAppURLText.setText(Message.fmt("addflexappconfigpage.http"));
		webAppURLText.addCaretListener(caretListener);
		
        webAppURLLabel = new DialogLabel(Message.fmt("addflexappconfpage.webappurl"), 
                                                        Message.fmt("addflexappconfpage.webappurl.mnemonic"), webAppURLText);	  
		webAppURLLabel.setPreferredSize (labelDim);
		enabledAppPathBrowseButton = new WizardButton(Message.fmt("addflexappconfpage.enabledappbrowse"), 
				Message.fmt("addflexappconfpage.enabledappbrowse.mnemonic"));
		enabledAppPathBrowseButton.setEnabled(false);
		enabledAppPathBrowseButton.addActionListener(lSymAction);
		enabledAppPathBrowseButton.setPreferredSize (buttonDim);

		
		webAppURLPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		webAppURLPane .add(webAppURLLabel);
		webAppURLPane.add(webAppURLText);
		webAppURLPane.add(Box.createRigidArea(rigidAreaDim)); 
		webAppURLPane.add(enabledAppPathBrowseButton);
		
				
		// add deployment location step
		deploymentLocText = new FixedHeightTextField(35);
		deploymentLocText.setEnabled(false);
	  // Default host for runtime mode; the compile branch of SymAction clears it and the runtime
	  // branch writes it back.
	  deploymentLocText.setText("localhost");
  		deploymentLocText.addCaretListener(caretListener);
  		deploymentLabel = new DialogLabel(Message.fmt("addflexappconfpage.deploymentloc"), 
                Message.fmt("addflexappconfpage.deploymentloc.mnemonic"), deploymentLocText);	  
  		deploymentLabel.setPreferredSize(labelDim);
  		deploymentLabel.setEnabled(false);

   		deploymentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
  		deploymentPane.add(deploymentLabel);
  		
  		// Disabled here and re-enabled only by the runtime branch of SymAction together with the
  		// deployment field.
  		httpLabel.setEnabled(false);
        httpLabel.setPreferredSize(new Dimension(40,15));
        deploymentPane.add(httpLabel);
  		deploymentPane.add(deploymentLocText);
  		
        
       // Rows are stacked vertically with one-pixel struts; the left border of 20 indents them
       // under the parameters label.
       appSetupPane.setLayout(new BoxLayout(appSetupPane, BoxLayout.Y_AXIS));
       appSetupPane.setBorder(BorderFactory.createEmptyBorder(5,20,0,0));

       appSetupPane.add(flexSetupPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(flexOSPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(appPathPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(dependenciesPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(addLibPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(swfPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(createHTMLCheckBox);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(webAppURLPane);
       appSetupPane.add(Box.createVerticalStrut(1));
       appSetupPane.add(deploymentPane);

       
       
       // A Y_AXIS BoxLayout places each child by its X alignment, so every row gets LEFT_ALIGNMENT
       // to stay flush left rather than mixing left and centred rows.
       flexSetupPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       flexOSPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       appPathPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       dependenciesPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       addLibPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       swfPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       createHTMLCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
       webAppURLPane.setAlignmentX(Component.LEFT_ALIGNMENT);
       deploymentPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        containerPane.setBorder(BorderFactory.createEmptyBorder(15,10,5,5));
        containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));

        
        containerPane.add(radioButtonPane);
        
        containerPane.add(Box.createRigidArea(new Dimension(0,10)));

        containerPane.add(selectFlexParameters);
        containerPane.add(appSetupPane);
        
        
        

        
        radioButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        appSetupPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        
        // Sizes the dialog before the click below, whose handler ends by updating the wizard
        // container's buttons.
        setSizeAndLocation();
        
        // Fires SymAction with the web radio button as source; since the enablement combo is at
        // index 0, the page opens in web, compile-time mode with the main file, swf target and URL
        // fields enabled and empty.
        webAppRadioButton.doClick();
        

        // return top Panel
        return containerPane;
    }

   
    /**
     * A help failure is logged as a warning and never reaches the user.
     */
    public void performHelp()
    {
            try
            {
                   UiUtil.showHelp("AddAppDB.htm");
            } catch (Exception e) {
                    debug.warning(e.toString());
            }
    }

    public IWizardPage getNextPage()
    {
    	return null;
    }
    
    public IWizardPage getPreviousPage()
    {
    	return hostWizard.addFlexAppPage;
    }

    /**
     * Intentionally empty: the wizard is fixed by the constructor and getWizard always returns
     * hostWizard.
     */
    public void setWizard(IWizard newWizard)
    {
    }

    public IWizard getWizard()
    {
       return( hostWizard );
    }
    
    /**
     * Drives the Finish button through updateButtons. Web compile needs the main file, swf target
     * and URL; web runtime needs the main file and deployment location; local needs the main file
     * and swf target plus either the HTML check box or a URL. Fields are trimmed first, so a field
     * holding only spaces counts as empty. Example: local with both paths set, HTML unchecked and
     * URL empty gives false.
     */
    public boolean isPageComplete()
    {
        boolean pageComplete = false;
        if(webAppRadioButton.isSelected())
        {
        	if(enablementTypeCombo.getSelectedIndex() == 0)
        	{
        		if (!mainApplicationPathText.getText().trim().equals("") && !swfTargetText.getText().trim().equals("")&& !webAppURLText.getText().trim().equals(""))
        		pageComplete = true;
        	}
        	else if(enablementTypeCombo.getSelectedIndex() == 1)
        	{
        		if (!mainApplicationPathText.getText().trim().equals("") && !deploymentLocText.getText().trim().equals(""))
                	pageComplete = true;	
        	}
        }
        else if(localAppRadioButton.isSelected())
        {
        	if (!mainApplicationPathText.getText().trim().equals("") && !swfTargetText.getText().trim().equals(""))
        		pageComplete = true;
        	// The empty statement means "keep the result"; only when HTML is off and the URL is
        	// empty is the result forced back to false.
        	if(createHTMLCheckBox.isSelected() || !webAppURLText.getText().trim().equals(""))
        		;
        	else
        		pageComplete = false;
        }
        
        
        return pageComplete;
    }

    /**
     * Returns true only after the application is added to the tool's list; every other path shows
     * a message and returns false, leaving the wizard open. Nothing is compiled in web runtime
     * mode; that mode only registers the chosen file.
     */
    boolean performFinish () 
    {
    	File appFile = new File(mainApplicationPathText.getText());
    	File swfFile = new File(swfTargetText.getText());
    	boolean swfContinue = false;
    	// A disabled swf target field, as in runtime mode, skips the check; when enabled, the
    	// target must be an existing directory, not a file.
    	if((swfTargetText.isEnabled() && swfFile.exists() && swfFile.isDirectory()) || (!swfTargetText.isEnabled()))
    	{
        	swfContinue = true;
        }

     	// The main file must exist and be a file; an empty text or a folder leads to the error
     	// message below.
     	if(swfContinue && appFile.exists() && !appFile.isDirectory())
    	{
        	// Now generating the compilation here-------------
    		int flexSdkVersion = flexSDKCombo.getSelectedIndex();
    		// Cleared before each attempt so that an error from an earlier Finish cannot block
    		// this one.
    		batchFileError = null;
    		// Compiles in local mode and in web compile mode; the combo index picks the SDK code,
    		// so index 2 calls the compile step with FLEX_SDK_32.
    		if(localAppRadioButton.isSelected() || (webAppRadioButton.isSelected() && enablementTypeCombo.getSelectedIndex() == 0))
    		{
	    		switch(flexSdkVersion)
    			{
    				case 0:	createBatchFileAndCompileFlexApp(FLEX_SDK_20); break;
    				case 1: createBatchFileAndCompileFlexApp(FLEX_SDK_30); break;
    				case 2: createBatchFileAndCompileFlexApp(FLEX_SDK_32); break;
    				case 3: createBatchFileAndCompileFlexApp(FLEX_SDK_33); break;
    				case 4: createBatchFileAndCompileFlexApp(FLEX_SDK_34); break;
    				case 5: createBatchFileAndCompileFlexApp(FLEX_SDK_35); break;
    				case 6: createBatchFileAndCompileFlexApp(FLEX_SDK_40); break;
    				case 7: createBatchFileAndCompileFlexApp(FLEX_SDK_41); break;
    				case 8: createBatchFileAndCompileFlexApp(FLEX_SDK_45); break;
                }
                // createBatchFileForFlex sets batchFileError when the batch file cannot be
                // written; the application is then not registered.
                if(batchFileError != null)
                {
                    String[] messageArr = { batchFileError };
                    MessageDialog.show( AppConfigTool.instance, messageArr, Message.fmt("addflexapppage.err2"), 
                            1, 1, null, false);
                    return false;
                }

    		}
    		// Done creating the compilation here--------------------

    		ApplicationList applist;
    		Application app;
    		int listIndex;
    		String temp;
    		String path;
    		
    		applist = new ApplicationList() ;
	
    		// The SWF name is the main file name cut at its last dot. With target D:\out and main
    		// Main.mxml this gives D:\out/Main.swf. A name such as app.v2.mxml yields app.v2.swf.
    		File newSwfFile = new File(swfFile + "/" + appFile.getName().substring(0, appFile.getName().lastIndexOf(".")) + ".swf");
    		// The parent of the swf is stored as the application file, and the swf name alone
    		// becomes the command.
    		File parentdir = newSwfFile.getParentFile();
    		String command = newSwfFile.getName();

    		app = new Application ( newSwfFile );
    		app.setName( newSwfFile.getName().substring( 0 , newSwfFile.getName().lastIndexOf(".") ) );
    		app.setKind("flex");
    		
    		// In runtime mode the target field is empty, so the path falls back to the main file's
    		// folder, cut at its last backslash: C:\apps\Main.swf gives C:\apps.
    		path = swfTargetText.getText().trim();
    		if(path == null || path.equals(""))
    		{
    		temp = mainApplicationPathText.getText().trim();
    		path = temp.substring(0, temp.lastIndexOf('\\'));
    		}
    		// On Windows the path is first converted with FileManager.toUnixFileName.
    		app.setFile(parentdir);
    		if (OperatingSystem.isWindows())
            	app.setPath( FileManager.toUnixFileName(path) );
            else
            	app.setPath( path );
    		app.setCommand(command);

    		// The URL field's text is stored as the working directory.
    		app.setWorkingDir(webAppURLText.getText());
    		
    		applist.add ( app );
				
    		// The one-entry list is merged into the tool's shared list; the returned index is used
    		// only when it is not negative.
    		listIndex = AppConfigTool.instance.applist.add ( applist );

    		// The visible list is rebuilt from the sorted file list before the new entry is
    		// selected, so the index refers to the refreshed data.
    		AppConfigTool.instance.a_listOfApps.setListData( AppConfigTool.instance.applist.getFileListSorted() );

    		if ( listIndex >= 0 )
    			AppConfigTool.instance.a_listOfApps.setSelectedIndex ( listIndex );
			
    		return true; 
    	}
     	else
     	{
            String[] messageArr = { Message.fmt( "addflexapppage.err1" ) };
            MessageDialog.show( AppConfigTool.instance, messageArr, Message.fmt("addflexapppage.err2"), 
                    1, 1, null, false);
            return false;
    	}
    }

    public void aboutToDisplay()
    {}

    // Choose the selected applicaton 
    void browseForApp(int fileType) 
    {
        // The chooser opens in the last application folder; every case that accepts a choice
        // stores the chosen file's parent as the new last folder.
        MyFileChooser_a fileChooser = new MyFileChooser_a(preferences.getLastAppDir());
        // The all-files filter is removed so each case offers only its own filter; case 3 adds it
        // back because dependencies have no fixed type.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        
        
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        switch(fileType) {


            case 1: // choose main application mxml	
                fileChooser.setFileFilter (new MyFileFilter_a_flexCompileTime());
                int selected = fileChooser.showOpenDialog(AppConfigTool.instance);
                
                if( selected == JFileChooser.APPROVE_OPTION ) {
                    File file = fileChooser.getSelectedFile();
                    mainApplicationPathText.setText( file.getPath() );
                    preferences.setLastAppDir( file.getParent() );
                }
               break;
               
            // Only called from the runtime branch of SymAction, which writes into the main field;
            // the compile check here sends the choice to the swf target field instead.
            case 2:	// choose main application swf for run time case
                        fileChooser.setFileFilter (new MyFileFilter_a_flexRuntime());
                selected = fileChooser.showOpenDialog(AppConfigTool.instance);
                
                if( selected == JFileChooser.APPROVE_OPTION ) {
                    File file = fileChooser.getSelectedFile();
                    if(enablementTypeCombo.getSelectedIndex() == 0 /* compile */)
                    	swfTargetText.setText( file.getPath() );
                    else if(enablementTypeCombo.getSelectedIndex() == 1 /* runtime*/)
                    	mainApplicationPathText.setText( file.getPath() );
                    
                    preferences.setLastAppDir( file.getParent() );
                }
               break;
               
            case 3:// add dependencies
            	fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
            	selected = fileChooser.showOpenDialog(AppConfigTool.instance);
                
                if( selected == JFileChooser.APPROVE_OPTION ) {
                    File file = fileChooser.getSelectedFile();
                    // Each pick is appended and selected; adding the same path twice keeps both
                    // entries.
                    dependenciesCombo.addItem(file.getPath());
                    dependenciesCombo.setSelectedIndex(dependenciesCombo.getItemCount() - 1);
                    preferences.setLastAppDir( file.getParent() );
                }
                break;
                
            case 4:// add additional libraries
            	fileChooser.setFileFilter (new MyFileFilter_a_flexLibs());
            	selected = fileChooser.showOpenDialog(AppConfigTool.instance);
                
                if( selected == JFileChooser.APPROVE_OPTION ) {
                    File file = fileChooser.getSelectedFile();
                    libComboBox.addItem(file.getPath());
                    libComboBox.setSelectedIndex(libComboBox.getItemCount() - 1);
                    preferences.setLastAppDir( file.getParent() );
                }
                break;

            case 5:// add enabled applicaton html
            	fileChooser.setFileFilter (new MyFileFilter_a_html());
            	selected = fileChooser.showOpenDialog(AppConfigTool.instance);
                
                if( selected == JFileChooser.APPROVE_OPTION ) {
                    File file = fileChooser.getSelectedFile();
                    webAppURLText.setText( file.getPath() );
                    preferences.setLastAppDir( file.getParent() );
                }
                break;

         case 6:	// swf target directory for compiletime enabled application.
         	// Switches to directory selection, as performFinish requires an existing directory as
         	// swf target. The stored last folder is the parent of the chosen directory.
         	fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            selected = fileChooser.showOpenDialog(AppConfigTool.instance);
            
            if( selected == JFileChooser.APPROVE_OPTION ) {
                File file = fileChooser.getSelectedFile();
                swfTargetText.setText( file.getPath() );
                preferences.setLastAppDir( file.getParent() );
            }
            break;

            default:
               break;
         }
    }
    
    
    // This method generates the steps of batchfile creation for flex application
    private void createBatchFileAndCompileFlexApp(int flexSDK)
    {
    	// Turns the page into a batch file beside the source and runs it. Install folders come
    	// from getFlexOption, one command prefix per SDK is built, the code picks the one for
    	// flexSDK, writes the batch file, runs it and, if requested, writes the HTML wrapper. An
    	// empty main path returns before any file is touched.
    	String sourceMxml = mainApplicationPathText.getText();
    	
    	if(sourceMxml == null || sourceMxml.equals(""))
    		return;
    		
    	String destFolder = swfTargetText.getText();
    	
    	if(FtDebug.DEBUG)
    	{
    		debug.debug("The SOURCE MXML file is "+sourceMxml);
    		debug.debug("The DESTINATION folder is "+destFolder);
    	}
    	
    	String rftInstallBinDir = JavaSystemUtilities.getInstallDir();
    	if(FtDebug.DEBUG)
    		debug.debug("RFT INSTALL DIRECTORY IS "+rftInstallBinDir);

    	
        
      	// All nine install folders are read on each call, though only one is used; getFlexOption
      	// returns null for a missing key.
      	String FlexBuilder2Dir = getFlexOption("FLEXBUILDER2INSTALLDIR");
    	String FlexBuilder3Dir = getFlexOption("FLEXBUILDER3INSTALLDIR");
    	String FlexBuilder32Dir = getFlexOption("FLEXBUILDER32INSTALLDIR");
    	String FlexBuilder33Dir = getFlexOption("FLEXBUILDER33INSTALLDIR");
    	String FlexBuilder34Dir = getFlexOption("FLEXBUILDER34INSTALLDIR");
    	String FlexBuilder35Dir = getFlexOption("FLEXBUILDER35INSTALLDIR");
    	String FlexBuilder40Dir = getFlexOption("FLEXBUILDER40INSTALLDIR");
    	String FlexBuilder41Dir = getFlexOption("FLEXBUILDER41INSTALLDIR");
    	String FlexBuilder45Dir = getFlexOption("FLEXBUILDER45INSTALLDIR");
    	
    	
    	int OSVersion = OSVersionCombo.getSelectedIndex();
    	// Index 1 of the OS combo replaces every folder with its 64BIT key. Each command string
    	// below quotes the mxmlc.exe path and opens a quoted include-libraries list of framework
    	// and automation swc files; the quote is left open so createBatchFileForFlex can append
    	// libraries and close it.
    	if(OSVersion == 1) // 64 bit
    	{
    		FlexBuilder2Dir = getFlexOption("FLEXBUILDER2INSTALLDIR64BIT");
		    FlexBuilder3Dir = getFlexOption("FLEXBUILDER3INSTALLDIR64BIT");
		    FlexBuilder32Dir = getFlexOption("FLEXBUILDER32INSTALLDIR64BIT");
		    FlexBuilder33Dir = getFlexOption("FLEXBUILDER33INSTALLDIR64BIT");
		    FlexBuilder34Dir = getFlexOption("FLEXBUILDER34INSTALLDIR64BIT");
		    FlexBuilder35Dir = getFlexOption("FLEXBUILDER35INSTALLDIR64BIT");
		    FlexBuilder40Dir = getFlexOption("FLEXBUILDER40INSTALLDIR64BIT");
		    FlexBuilder41Dir = getFlexOption("FLEXBUILDER41INSTALLDIR64BIT");
		    FlexBuilder45Dir = getFlexOption("FLEXBUILDER45INSTALLDIR64BIT");
    	}
	
    	// For 4.5
    	String buildSwfFlex45 = 			
    		"\"" + FlexBuilder45Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder45Dir + "\\frameworks\\libs\\automation\\" + "automation.swc;" + FlexBuilder45Dir + "\\frameworks\\libs\\automation\\"+"automation_agent.swc;" 
			+ FlexBuilder45Dir + "\\frameworks\\libs\\automation\\"+"automation_dmv.swc;"+ FlexBuilder45Dir + "\\frameworks\\libs\\advancedgrids.swc;" +FlexBuilder45Dir + "\\frameworks\\libs\\charts.swc;"+FlexBuilder45Dir + "\\frameworks\\libs\\automation\\"+"automation_spark.swc;"+rftInstallBinDir + "\\rftFlex4.5.swc;" + rftInstallBinDir +
			"\\rftProp_Flex4.5.swc";
      
    	// For Flex 4.1
    	String buildSwfFlex41 = 			
			"\"" + FlexBuilder41Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder41Dir + "\\frameworks\\libs\\automation\\" + "automation.swc;" + FlexBuilder41Dir + "\\frameworks\\libs\\automation\\"+"automation_agent.swc;" 
			+ FlexBuilder41Dir + "\\frameworks\\libs\\automation\\"+"automation_dmv.swc;"+ FlexBuilder41Dir + "\\frameworks\\libs\\datavisualization.swc;"+FlexBuilder41Dir + "\\frameworks\\libs\\automation\\automation_spark.swc;"+rftInstallBinDir + "\\rftFlex4.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex4.0.swc";
      
      // For Flex 4.0
      String buildSwfFlex40 = 			
			"\"" + FlexBuilder40Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder40Dir + "\\frameworks\\libs\\automation\\" + "automation.swc;" + FlexBuilder40Dir + "\\frameworks\\libs\\automation\\"+"automation_agent.swc;" 
			+ FlexBuilder40Dir + "\\frameworks\\libs\\automation\\"+"automation_dmv.swc;"+ FlexBuilder40Dir + "\\frameworks\\libs\\datavisualization.swc;"+FlexBuilder40Dir + "\\frameworks\\libs\\automation\\automation_spark.swc;"+rftInstallBinDir + "\\rftFlex4.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex4.0.swc";
      
		// For Flex 3.5
      String buildSwfFlex35 = 			
			"\"" + FlexBuilder35Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder35Dir + "\\frameworks\\libs\\" + "automation.swc;" + FlexBuilder35Dir + "\\frameworks\\libs\\"+"automation_agent.swc;" 
			+ FlexBuilder35Dir + "\\frameworks\\libs\\"+"automation_dmv.swc;"+ FlexBuilder35Dir + "\\frameworks\\libs\\"+"automation_charts.swc;"+FlexBuilder35Dir + "\\frameworks\\libs\\datavisualization.swc;"+rftInstallBinDir + "\\rftFlex3.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex3.0.swc";
      
		// For Flex 3.4
      String buildSwfFlex34 = 			
			"\"" + FlexBuilder34Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder34Dir + "\\frameworks\\libs\\" + "automation.swc;" + FlexBuilder34Dir + "\\frameworks\\libs\\"+"automation_agent.swc;" 
			+ FlexBuilder34Dir + "\\frameworks\\libs\\"+"automation_dmv.swc;"+ FlexBuilder34Dir + "\\frameworks\\libs\\"+"automation_charts.swc;"+FlexBuilder34Dir + "\\frameworks\\libs\\datavisualization.swc;"+rftInstallBinDir + "\\rftFlex3.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex3.0.swc";
	
      // For Flex3.3
	  String buildSwfFlex33 = 			
			"\"" + FlexBuilder33Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder33Dir + "\\frameworks\\libs\\" + "automation.swc;" + FlexBuilder33Dir + "\\frameworks\\libs\\"+"automation_agent.swc;" 
			+ FlexBuilder33Dir + "\\frameworks\\libs\\"+"automation_dmv.swc;"+ FlexBuilder33Dir + "\\frameworks\\libs\\"+"automation_charts.swc;"+FlexBuilder33Dir + "\\frameworks\\libs\\datavisualization.swc;"+rftInstallBinDir + "\\rftFlex3.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex3.0.swc";
      
	  // For Flex3.2
	  String buildSwfFlex32 = 			
			"\"" + FlexBuilder32Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder32Dir + "\\frameworks\\libs\\" + "automation.swc;" + FlexBuilder32Dir + "\\frameworks\\libs\\"+"automation_agent.swc;" 
			+ FlexBuilder32Dir + "\\frameworks\\libs\\"+"automation_dmv.swc;"+ FlexBuilder32Dir + "\\frameworks\\libs\\"+"automation_charts.swc;"+ rftInstallBinDir + "\\rftFlex3.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex3.0.swc";
      
	  // For Flex3.0
	  String buildSwfFlex30 = 			
			"\"" + FlexBuilder3Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder3Dir + "\\frameworks\\libs\\" + "automation.swc;" + FlexBuilder3Dir + "\\frameworks\\libs\\"+"automation_agent.swc;" 
			+ FlexBuilder3Dir + "\\frameworks\\libs\\"+"automation_dmv.swc;"+ FlexBuilder3Dir + "\\frameworks\\libs\\"+"automation_charts.swc;"+rftInstallBinDir + "\\rftFlex3.0.swc;" + rftInstallBinDir +
			"\\rftProp_Flex3.0.swc";

	  // For Flex2.0
 	  String buildSwfFlex20 =
			"\"" + FlexBuilder2Dir + "\\bin\\mxmlc.exe\"" +" -include-libraries+=\"" +FlexBuilder2Dir + "\\frameworks\\libs\\" + "automation.swc;" + FlexBuilder2Dir + "\\frameworks\\libs\\"+"automation_agent.swc;" 
			+ FlexBuilder2Dir + "\\frameworks\\libs\\"+ "automation_charts.swc;"+rftInstallBinDir + "\\rft.swc;" + rftInstallBinDir +
			"\\rftProp.swc";
	
	  	// The first ".mxml" in the path marks the end of the name; a path without it falls back to
	  	// the first ".as".
	  	int indexMxml = sourceMxml.indexOf(".mxml");
	  	if(indexMxml == -1)
		 	indexMxml = sourceMxml.indexOf(".as");
	  	
	  	String batchFile =null;
		String targetSwf = null;
		String htmlName = null;
     
		// Everything after the last separator up to the extension is the bare name:
		// C:\src\Main.mxml gives Main, and the batch file is C:\src\Main.bat.
		int lastIndex = (sourceMxml.lastIndexOf(File.separatorChar)) + 1;
		String sourceName = sourceMxml.substring(lastIndex, indexMxml);
		
     
		String mxmlName = sourceMxml.substring(0, indexMxml);
		batchFile = mxmlName + ".bat";
     
		// With no destination the outputs sit beside the source (C:\src\Main.swf and
		// C:\src\Main.html); with destination D:\out they become D:\out\Main.swf and
		// D:\out\Main.html.
		if(destFolder == null || destFolder.equals(""))
		{
     		targetSwf = mxmlName + ".swf";
     		htmlName = mxmlName + ".html";
		}
		else
		{
			targetSwf = destFolder.concat(File.separator).concat(sourceName) + ".swf";
			htmlName = destFolder.concat(File.separator).concat(sourceName) + ".html";
		}
		if(FtDebug.DEBUG)
			debug.debug("The batch file is to be created as "+batchFile);

		// Maps the codes back to command strings; any other code writes nothing.
		switch(flexSDK)
		{
			case 2: createBatchFileForFlex(buildSwfFlex20, targetSwf, batchFile); break;
			case 3: createBatchFileForFlex(buildSwfFlex30, targetSwf, batchFile); break;
			case 4: createBatchFileForFlex(buildSwfFlex40, targetSwf, batchFile); break;
			case 32: createBatchFileForFlex(buildSwfFlex32, targetSwf, batchFile); break;
			case 33: createBatchFileForFlex(buildSwfFlex33, targetSwf, batchFile); break;
			case 34: createBatchFileForFlex(buildSwfFlex34, targetSwf, batchFile); break;
			case 35: createBatchFileForFlex(buildSwfFlex35, targetSwf, batchFile); break;
			case 41: createBatchFileForFlex(buildSwfFlex41, targetSwf, batchFile); break;
			case 45: createBatchFileForFlex(buildSwfFlex45, targetSwf, batchFile); break;

			default: ; break;
		}
		// Skips running and HTML writing when the batch file could not be written; performFinish
		// reports the stored message.
		if(batchFileError != null)
			return;

		// Failures while running are only printed, so performFinish continues and registers the
		// application either way.
		runBatchFileForFlex(batchFile);
		
		if(createHTMLCheckBox.isSelected())
			createHtmlWrapperForSwf(targetSwf, htmlName);
	
   }
    
    /**
     * Returns the trimmed value of a key from FlexInstallInfo.properties, found in the Flex folder
     * under the parent of the install bin directory, or null when the install folder, the file or
     * the key is missing.
     */
    private static String getFlexOption (String option)
	{
		if(flexProperties == null)
		{
			try 
			{
			    // read the rft install location
			    String rftInstallBinDir = JavaSystemUtilities.getInstallDir();
			    String fileSeparator  = System.getProperty("file.separator");
			    // Both the install directory and its parent are checked for null before the file
			    // name is built.
			    if (rftInstallBinDir != null) 
			    {
					String rftInstallDir = new File(rftInstallBinDir).getParent();
					if(rftInstallDir !=null)
					{
						String propertyFileName = rftInstallDir + fileSeparator + "Flex" + fileSeparator +  "FlexInstallInfo.properties";
		
						//open the property file and read the property
						try 
						{
							FileInputStream flexPropertyFile = new  FileInputStream(propertyFileName);		
							if (flexPropertyFile == null)
								return null;
							else
							{
								// The file is closed in the finally block whether or not loading
								// succeeds.
								flexProperties = new Properties();		
								try
								{
									flexProperties.load(flexPropertyFile);
								}
								finally
								{
									flexPropertyFile.close();
								}
							}
						}
						catch (FileNotFoundException e ) 
						{ }
					}
			    }
			} catch(IOException ioe) {
				return null;
			}
		}
		String value = null;
		// Lookups go through the shared cache; a key without value returns null rather than an
		// empty string.
		if (flexProperties != null)
		{
			value = flexProperties.getProperty(option);
			if (value != null)
				return value.trim();
		}
		return null;
	}

    // Writes the compile commands for the dependencies and the main application into the batch file
    private void createBatchFileForFlex(String compileSDKCmd, String targetSwf, String batFileName)
    {
    	// Writes the batch file, overwriting any existing one. Selected libraries are appended
    	// inside the open quote, the quote is closed, and the main command adds the output and
    	// source: with library C:\l\a.swc the line ends in ;C:\l\a.swc" -output "D:\out\Main.swf"
    	// "C:\src\Main.mxml".
    	String compileCmdForSwf = "";
    	String mainMxmlApp = mainApplicationPathText.getText();
    	int libCount = libComboBox.getItemCount();
    	// Libraries count only while their check box is selected; entries stay in the combo when
    	// it is cleared.
    	if(libCheckBox.isSelected() && libCount > 0)
    	{
    		for(int i = 0; i < libCount; i++)
    			compileSDKCmd = compileSDKCmd + ";" + libComboBox.getItemAt(i);
    	}
    	compileSDKCmd = compileSDKCmd + "\"";
    	compileCmdForSwf = compileSDKCmd + " -output " + "\"" + targetSwf + "\"";
    	compileCmdForSwf = compileCmdForSwf + " " + "\"" + mainMxmlApp + "\"";
    	debug.debug("The command to buils swf is " + compileCmdForSwf);
    	try
    	{
    		// Overwrites any existing batch file of the same name. Open or write errors are
    		// printed and then reported to the user by performFinish.
    		FileOutputStream flexAppSwf = new FileOutputStream(batFileName);
    		PrintStream printInBat = new PrintStream(flexAppSwf);
    		int dependencyCount = dependenciesCombo.getItemCount();
    		// Each dependency gets its own line with the same prefix and no output option, written
    		// before the main line so it runs first.
    		if(dependenciesCheck.isSelected() && dependencyCount > 0)
    		{
    			for(int i = 0; i < dependencyCount; i++)
    				printInBat.println(compileSDKCmd + " " + "\"" + dependenciesCombo.getItemAt(i) + "\"");
    		}
    		printInBat.println(compileCmdForSwf);
    		printInBat.close();
    		flexAppSwf.close();
    		debug.debug("The BATCHFILE CREATED");
    	}
    	catch(FileNotFoundException e)
    	{
    		e.printStackTrace();
    		batchFileError = e.toString();
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    		batchFileError = e.toString();
    	}
    }

    /**
     * Hands the batch file to OperatingSystem.exec with "." as the second argument; any exception
     * is printed and then ignored.
     */
    private void runBatchFileForFlex(String batchFile)
    {
    	try
    	{
    		OperatingSystem.exec(batchFile, ".", false, false, false);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    // Writes an html page embedding the compiled swf
    private void createHtmlWrapperForSwf(String swfName, String htmlName)
    {
    	String writeToFile = "<HTML><HEAD><TITLE>Test Flex Automation</TITLE></HEAD><BODY><HR><object classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" id=\"myapp\" width=\"1000\" height=\"500\" codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab\"><param name=\"movie\" value=\""
    		+ swfName
    		+ "\" /><param name=\"quality\" value=\"high\" /> <param name=\"bgcolor\" value=#CCCCCC /><param name=\"allowScriptAccess\" value=\"sameDomain\" /><embed src=\"file:///"
    		+ swfName
    		+ "\" name=\"myapp\" id=\"myapp\" quality=\"high\" bgcolor=#CCCCCC width=\"1000\" height=\"500\" align=\"middle\" play=\"true\" loop=\"false\" quality=\"high\" allowScriptAccess=\"sameDomain\" type=\"application/x-shockwave-flash\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\"></embed></object></BODY></HTML>";
    	try
    	{
    		// Write failures are printed only; performFinish still registers the application.
    		FileOutputStream htmlWrapper = new FileOutputStream(htmlName);
    		PrintStream printHtml = new PrintStream(htmlWrapper);
    		printHtml.println(writeToFile);
    		printHtml.close();
    		htmlWrapper.close();
    	}
    	catch(FileNotFoundException e)
    	{
    		e.printStackTrace();
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    /**
     * Handles buttons, check boxes and the enablement combo by comparing the source with each
     * field, keeping the enabled state and contents consistent with the chosen mode. Every event
     * ends with updateButtons, so Finish reflects isPageComplete afterwards.
     */
    class SymAction implements ActionListener
    {
    	public void actionPerformed(ActionEvent event)
    	{
    		Object object = event.getSource();
    		if(object == webAppRadioButton)
    		{
    			flexSDKCombo.setEnabled(true);
    			OSVersionCombo.setEnabled(true);
    			// Local-only controls are disabled and the dependency and library lists emptied;
    			// the enablement branch reached through the reselection below re-enables what the
    			// chosen mode needs.
    			mainApplicationBrowseButton.setEnabled(false);
    			mainApplicationPathText.setEnabled(false);
    			dependenciesCheck.setEnabled(false);
    			dependenciesCombo.removeAllItems();
    			swfTargetBrowseButton.setEnabled(false);
    			swfTargetText.setEnabled(false);
    			swfTargetLabel.setEnabled(false);
    			libCheckBox.setEnabled(false);
    			libComboBox.removeAllItems();
    			createHTMLCheckBox.setEnabled(false);
    			deploymentLocText.setEnabled(false);
    			deploymentLabel.setEnabled(false);
                httpLabel.setEnabled(false);
    			webAppURLLabel.setEnabled(false);
    			// Compile mode starts with an empty URL and its browse button; runtime mode starts
    			// with the configured http prefix and no browse button.
    			webAppURLText.setEditable(true);
    			if(enablementTypeCombo.getSelectedIndex() == 0){
    				webAppURLText.setText(null);
    				enabledAppPathBrowseButton.setEnabled(true);
    			}
    			else{
    				webAppURLText.setText(Message.fmt("addflexappconfigpage.http"));
    				enabledAppPathBrowseButton.setEnabled(false);
    			}
    			enablementTypeCombo.setEnabled(true);
    			// reselecting the current type refreshes the dependent controls
    			enablementTypeCombo.setSelectedIndex(enablementTypeCombo.getSelectedIndex());
    		}
    		else if(object == localAppRadioButton)
    		{
    			flexSDKCombo.setEnabled(true);
    			OSVersionCombo.setEnabled(true);
    			// Setting index 0 fires this listener again with the enablement combo as source,
    			// so the compile branch runs first; the lines after it then override what differs
    			// for local mode, such as the URL field being read-only.
    			enablementTypeCombo.setSelectedIndex(0);
       			enablementTypeCombo.setEnabled(false);
       			mainApplicationLabel.setText(Message.fmt("addflexappconfpage.webappmainapplication"));
       			mainApplicationLabel.setDisplayedMnemonic((Message.fmt("addflexappconfpage.webappmainapplication.mnemonic")).charAt(0));
    			mainApplicationPathText.setEnabled(true);
    			mainApplicationBrowseButton.setEnabled(true);
    			dependenciesCheck.setEnabled(true);
    			dependenciesCombo.removeAllItems();
    			dependenciesCombo.setEnabled(false);
    			addDependenciesButton.setEnabled(false);
    			addLibsButton.setEnabled(false);
    			libComboBox.setEnabled(false);
    			swfTargetText.setEnabled(true);
    			swfTargetLabel.setEnabled(true);
    			swfTargetBrowseButton.setEnabled(true);
    			libCheckBox.setEnabled(true);
    			libComboBox.removeAllItems();
    			createHTMLCheckBox.setEnabled(true);
    			createHTMLCheckBox.setSelected(true);
    			webAppURLText.setEditable(false);
    			webAppURLLabel.setEnabled(true);
    			webAppURLText.setText(null);
    			enabledAppPathBrowseButton.setEnabled(false);
    			webAppURLLabel.setText(Message.fmt("addflexappconfpage.enabledapphtml"));
    			deploymentLocText.setEnabled(false);
    			deploymentLabel.setEnabled(false);
                httpLabel.setEnabled(false);
    			
    		}
    		else if(object == enablementTypeCombo)
    		{
    			// Compile mode clears the main path, swf target, URL and deployment location and
    			// unchecks dependencies and libraries, so a mode switch never carries old paths
    			// over.
    			if(enablementTypeCombo.getSelectedIndex() == 0 /*compile*/)
            	{
    				mainApplicationLabel.setText(Message.fmt("addflexappconfpage.webappmainapplication"));
    				mainApplicationPathText.setEnabled(true);
    				mainApplicationPathText.setText(null);
    				mainApplicationBrowseButton.setEnabled(true);
    				dependenciesCheck.setEnabled(true);
    				dependenciesCheck.setSelected(false);
    				swfTargetLabel.setEnabled(true);
    				swfTargetText.setEnabled(true);
    				swfTargetText.setText(null);
    				swfTargetBrowseButton.setEnabled(true);
    				libCheckBox.setEnabled(true);
    				libCheckBox.setSelected(false);
    				createHTMLCheckBox.setEnabled(true);
    				createHTMLCheckBox.setSelected(true);
    				webAppURLLabel.setText(Message.fmt("addflexappconfpage.webappurl"));
    				webAppURLText.setEditable(true);
    				webAppURLLabel.setEnabled(true);
    				webAppURLText.setText(null);
    				// The URL can only be browsed for in web mode; local mode derives it instead.
    				if(webAppRadioButton.isSelected())
    					enabledAppPathBrowseButton.setEnabled(true);
    				else
    					enabledAppPathBrowseButton.setEnabled(false);

    				deploymentLocText.setEnabled(false);
    				deploymentLabel.setEnabled(false);
                    httpLabel.setEnabled(false);
    				deploymentLocText.setText(null);
            	}
    			else if(enablementTypeCombo.getSelectedIndex() == 1 /*runtime*/ )
            	{
    				// Runtime mode needs only the runtime file and deployment location; swf
    				// target, libraries, dependencies and HTML are disabled and emptied. The URL
    				// becomes read-only because the listeners build it.
    				mainApplicationLabel.setText(Message.fmt("addflexappconfpage.webappruntimeapplication"));
    				mainApplicationPathText.setEnabled(true);
    				mainApplicationPathText.setText(null);
    				mainApplicationBrowseButton.setEnabled(true);
    				dependenciesCheck.setEnabled(false);
    				dependenciesCheck.setSelected(false);
    				dependenciesCombo.setEnabled(false);
    				dependenciesCombo.removeAllItems();
    				swfTargetBrowseButton.setEnabled(false);
    				swfTargetLabel.setEnabled(false);
    				swfTargetText.setEnabled(false);
    				swfTargetText.setText(null);
    				libCheckBox.setEnabled(false);
    				libCheckBox.setSelected(false);
    				createHTMLCheckBox.setEnabled(false);
    				createHTMLCheckBox.setSelected(false);
    				webAppURLLabel.setText(Message.fmt("addflexappconfpage.appurl"));
    				webAppURLText.setEditable(false);
    				webAppURLText.setText(null);
    				deploymentLocText.setEnabled(true);
    				deploymentLabel.setEnabled(true);
    				enabledAppPathBrowseButton.setEnabled(false);
                    httpLabel.setEnabled(true);
    				deploymentLocText.setText("localhost");
            	}
    		}
    		else if(object == dependenciesCheck)
    		{
    			// The combo and Add button follow the check box; unchecking keeps the entries but
    			// createBatchFileForFlex then skips them.
    			if(dependenciesCheck.isSelected())
    			{
    				dependenciesCombo.setEnabled(true);
    				addDependenciesButton.setEnabled(true);
    			}
    			else
    			{
    				dependenciesCombo.setEnabled(false);
    				addDependenciesButton.setEnabled(false);
    			}
    		}
    		else if(object == libCheckBox)
    		{
    	        if(libCheckBox.isSelected())
      			{
					addLibsButton.setEnabled(true);
					libComboBox.setEnabled(true);
      			}
      			else
      			{
					addLibsButton.setEnabled(false);
					libComboBox.setEnabled(false);
      			}
    		}
    		else if(object == createHTMLCheckBox) 
    		{   
    	        // For a local application, checking HTML derives a read-only URL from target and
    	        // file name, and unchecking makes the URL editable and browsable again.
    	        if(localAppRadioButton.isSelected())
      			{	
					
					if(createHTMLCheckBox.isSelected())
					{
	     		  		enabledAppPathBrowseButton.setEnabled(false);
						webAppURLText.setEditable(false);
						if(mainApplicationPathText.getText().trim().equals("") || swfTargetText.getText().trim().equals(""))
							webAppURLText.setText(null);
						else
						{	
		     				String swfTarget = swfTargetText.getText().trim();
		     				// The separator is added only if missing, so D:\out and D:\out\ both
		     				// lead to D:\out\Main.html.
		     				if(!swfTarget.endsWith(File.separator))
		     					swfTarget = swfTarget.concat(File.separator);
		     				String appName = mainApplicationPathText.getText().trim();
		     				int index = appName.lastIndexOf(File.separator);
		     				int dot = appName.lastIndexOf(".");
	     					// The extension is cut only when the last dot lies after the last
	     					// separator: C:\my.dir\Main keeps the whole name Main.
	     					appName = appName.substring(index+1 , dot > index ? dot : appName.length());
		     				webAppURLText.setText(swfTarget + appName + ".html");
		     			}
	      			}
			  		else
	      			{
						enabledAppPathBrowseButton.setEnabled(true);
	      				webAppURLText.setEditable(true);
						webAppURLText.setText(null);
	      			}
      			}
      			else if(webAppRadioButton.isSelected())
	  			{	
	      			// In web mode the URL is reset as in the radio-button branch, using the
	      			// enablement type.
	      			webAppURLText.setEnabled(true);

      				if(enablementTypeCombo.getSelectedIndex() == 0 /*compile*/)
          				{
      							webAppURLText.setText(null);
      							enabledAppPathBrowseButton.setEnabled(true);
          				}
      					else
          				{
      							webAppURLText.setText(Message.fmt("addflexappconfigpage.http"));
      							enabledAppPathBrowseButton.setEnabled(false);
      					}	
  				
	      		}

    		}
    		else if(object == mainApplicationBrowseButton)
    		{
    			
    			// The browse case depends on the mode: compile picks an mxml source (case 1),
    			// runtime an swf file (case 2).
    			if(enablementTypeCombo.getSelectedIndex() == 0 /*compile*/)
            		browseForApp(1); //mainApplicationBrowse compile case
    			else if(enablementTypeCombo.getSelectedIndex() == 1 /*runtime*/ )
            		browseForApp(2); // mainApplicationBrowse runtime case
            }
    		else if(object == addDependenciesButton)
    		{
    			browseForApp(3); // addDependencies
            }
    		else if(object == addLibsButton)
    		{
    			browseForApp(4); // add Libs
            }
    		else if(object == enabledAppPathBrowseButton)
    		{
    			browseForApp(5); // enabled application html file browse
            }
    		else if(object == swfTargetBrowseButton)
    		{	
    			browseForApp(6); // swf Target Browse
    		}
    		// Runs for every source, including those that match no branch.
    		hostWizard.getContainer().updateButtons();
    	}
    }
    
   
    /**
     * Rebuilds the runtime URL when the SDK changes in web runtime mode. JComboBox sends a
     * deselect and a select event for each change, so the text is set twice with the same result.
     */
    class ListListener implements ItemListener	
    { 
    	public void itemStateChanged (ItemEvent lsEvent)
    	{
    		Object obj = lsEvent.getSource();
    	  
    		// Edit-box text should update when runtime enabeled application is chosen.
  			if(obj == flexSDKCombo && webAppRadioButton.isSelected() && enablementTypeCombo.getSelectedIndex() == 1)
    		{		
  				// Does nothing until both the deployment location and main file are set.
  				if(!deploymentLocText.getText().trim().equals("") && !mainApplicationPathText.getText().trim().equals(""))
				{	
     				String deploymentLocation = deploymentLocText.getText().trim();
     				if(!deploymentLocation.endsWith("/"))
     					deploymentLocation = deploymentLocation.concat("/");
     				
     				String flexLoader = null;
     				int flexSDK = flexSDKCombo.getSelectedIndex();
     				switch(flexSDK)
     				{
     					case 0: flexLoader = "RuntimeloadingTest.html?automationswfurl="; break;
     					case 1: flexLoader = "RuntimeloadingTestFlex30.html?automationswfurl="; break;
     					case 6: flexLoader = "RuntimeloadingTestFlex40.html?automationswfurl="; break;
     					case 2: flexLoader = "RuntimeloadingTestFlex32.html?automationswfurl="; break;
     					case 3: flexLoader = "RuntimeloadingTestFlex33.html?automationswfurl="; break;
     					case 4: flexLoader = "RuntimeloadingTestFlex34.html?automationswfurl="; break;
     					case 5: flexLoader = "RuntimeloadingTestFlex35.html?automationswfurl="; break;
     					case 7: flexLoader = "RuntimeloadingTestFlex41.html?automationswfurl="; break;
     					case 8: flexLoader = "RuntimeloadingTestFlex45.html?automationswfurl="; break;

     					default: ;break;
     				}
     				
     				String swfFileName = null;
     				String path = mainApplicationPathText.getText().trim();
     				// Uses the platform separator to find the file name; on Windows that is the
     				// backslash.
     				int index = path.lastIndexOf(File.separator);
     				swfFileName = path.substring(index+1);
     				webAppURLText.setText("http://" + deploymentLocation + flexLoader + swfFileName);
     			}
    		}

    	}
    }		
 
	/**
	 * Recomputes the URL field whenever the caret moves in a watched field, including after
	 * setText, and then refreshes the wizard buttons. Setting the URL field also fires this
	 * listener, but that source matches none of the branches.
	 */
	class MyCaretListener implements CaretListener
	{
		public void caretUpdate(CaretEvent event)
		{
			Object obj = event.getSource();


			// For a local application without HTML generation, the URL is the SWF target with its
			// trailing swf replaced by html. D:\out\Main.swf becomes D:\out\Main.html. A directory
			// target leaves the URL as entered.
			if( obj == swfTargetText && localAppRadioButton.isSelected() &&!createHTMLCheckBox.isSelected())
			{
				// A trailing ".swf" loses its last three characters before "html" is added,
				// keeping the dot.
				if( (swfTargetText.getText().trim()).endsWith(".swf") )
					webAppURLText.setText(swfTargetText.getText().trim().substring(0, (swfTargetText.getText().trim().length())-3)+"html");
				else if( swfTargetText.getText().trim().length() > 0 && !new File(swfTargetText.getText().trim()).isDirectory() )
					webAppURLText.setText(swfTargetText.getText().trim()+"html");
			}
			// Runtime case: build the application URL from the deployment location
			else if( (obj == mainApplicationPathText && !mainApplicationPathText.getText().trim().equals("") && webAppRadioButton.isSelected() && !deploymentLocText.getText().trim().equals("")) || (obj==deploymentLocText && !deploymentLocText.getText().trim().equals("") && webAppRadioButton.isSelected() && !mainApplicationPathText.getText().trim().equals("")))
			{
				// Also matches web compile mode in principle, but the compile branch of SymAction
				// empties the deployment field, so only runtime mode gets here. The separator is
				// added only if missing, so localhost and localhost/ give the same URL.
				String deploymentLocation = deploymentLocText.getText().trim();
				if(!deploymentLocation.endsWith("/"))
					deploymentLocation = deploymentLocation.concat("/");
				
				String flexLoader = null;
				// Only two loader pages are chosen here: index 0 gives RuntimeloadingTest.html and
				// any other index the Flex30 page, unlike the full table in ListListener.
				if(flexSDKCombo.getSelectedIndex() == 0 /*Flex 2*/ )
				{
					flexLoader = "RuntimeloadingTest.html?automationswfurl=";
				}
				else 	// for flex3
				{
					flexLoader = "RuntimeloadingTestFlex30.html?automationswfurl=";
				}
				String swfFileName = null;
				String path = mainApplicationPathText.getText().trim();
				int index = path.lastIndexOf(File.separator);
				swfFileName = path.substring(index+1);
				webAppURLText.setText("http://" + deploymentLocation + flexLoader + swfFileName);
			}
			else if( (obj == mainApplicationPathText && !mainApplicationPathText.getText().trim().equals("") && localAppRadioButton.isSelected() && !swfTargetText.getText().trim().equals(""))|| (obj==swfTargetText && !swfTargetText.getText().trim().equals("") && localAppRadioButton.isSelected() && !mainApplicationPathText.getText().trim().equals("")))
			{	
				// With both paths set and HTML checked the URL is target plus name plus .html:
				// D:\out and C:\src\Main.mxml give D:\out\Main.html.
				if(createHTMLCheckBox.isSelected())
				{	
     				String swfTarget = swfTargetText.getText().trim();
     				if(!swfTarget.endsWith(File.separator))
     					swfTarget = swfTarget.concat(File.separator);
     				String appName = mainApplicationPathText.getText().trim();
     				int index = appName.lastIndexOf(File.separator);
     				int dot = appName.lastIndexOf(".");
     				appName = appName.substring(index+1 , dot > index ? dot : appName.length());
     				webAppURLText.setText(swfTarget + appName + ".html");
		     			
				}
		  	}
			// Runs after every caret event, so typing in any watched field re-evaluates
			// isPageComplete.
			hostWizard.getContainer().updateButtons();
		}
	}
}
