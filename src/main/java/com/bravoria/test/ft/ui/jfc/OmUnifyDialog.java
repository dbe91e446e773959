/*
 * Runs a modal two-page wizard that unifies a source mapped test object into a target one in the
 * map open in an object map editor. The wizard constructor asks the editor's object map to merge
 * source into target, and both pages share that merged object. The first page shows the merged,
 * source and target objects side by side and warns when their class names compare below 100. The
 * second page searches the datastore's scripts for the ids of the source subtree and builds a tree
 * of the scripts and logical names found, through the IScriptTracker callbacks. On Finish,
 * ClientObjectMap.setThisToThat applies the merge, with the script definition manager only when a
 * script referenced an id, and the editor is saved when that call returns true.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.object.map.ClientObjectMap;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.script.impl.DatastoreDefinition;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.RegularExpression;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class OmUnifyDialog
{
  /**
   * One debug channel named "ui"; every use in this file is guarded by FtDebug.DEBUG, so nothing
   * is logged when that flag is off.
   */
  private static final FtDebug debug = new FtDebug("ui");

  private IOmObjectMapEditor         editor  = null;  // Map editor
  private IMappedTestObject          sourceMTO = null , // Source MappedTestObject
                                     targetMTO = null;  // Target MappedTestObject
  /**
   * Stays null until show runs, and is kept after the dialog closes so isFinished can still read
   * the result.
   */
  private OmUnifyWizard wizard = null;
	   
  /**
   * OmUnifyDialog -- constructor
   */
  public OmUnifyDialog (IOmObjectMapEditor editor, 
                        IMappedTestObject  sourceMTO,
                        IMappedTestObject  targetMTO)
    {
      this.editor    = editor;
      this.sourceMTO = sourceMTO;
      this.targetMTO = targetMTO;
    }

  /**
   * show -- display the dialog
   */
  public void show()
    {
      // The editor's frame becomes the dialog's owner; the same frame is used later as the parent
      // of the class-mismatch warning.
      Frame frame = editor.getFrame();
      wizard = new OmUnifyWizard(editor, sourceMTO, targetMTO);
      WizardDialog wizardDialog = new WizardDialog(frame, wizard);
      wizardDialog.setResizable(true);
      wizardDialog.setModal(true);
      UiUtil.setLocationCentered(wizardDialog);
      // Because the dialog is modal, this call blocks until the user finishes or cancels, so both
      // dispose calls below run only after the wizard is closed.
      wizardDialog.setVisible(true);
      wizardDialog.dispose();
      wizard.dispose();
    }
    
    /**
     * isFinished -- Have the changes been made or not?
     */
    public boolean isFinished()
    {
    	// Returns false when show has never run; otherwise it returns the wizard's flag, which
    	// only performFinish sets.
    	return wizard != null ? wizard.isFinished() : false;
    }
    
    /**
     * OmUnifyWizard -- wizard containing pages for unifying test objects
     */
    public static class OmUnifyWizard extends Wizard
    {
    	
    	// ---------
    	// instance fields
    	// ---------
      private boolean   finished = false;
      private IOmObjectMapEditor         editor  = null; // Parent map editor
      /**
       * The merged object is built once in the constructor, and that same instance is handed to
       * both pages and to setThisToThat on Finish.
       */
      private IMappedTestObject          mergedMTO  = null , //  Merged MappedTestObject
																								 sourceMTO  = null , 
    																							 targetMTO  = null ;

      /* Wizard pages */
      private OmUnifyWizardPage          unifyPage = null;
      /**
       * performFinish reads this page, so addPages must have run before Finish can be pressed.
       */
      private OmUnifyScriptDefWizardPage scriptDefPage = null;
    	
    	
    	/**
       * OmUnifyWizard
       */
      public OmUnifyWizard (IOmObjectMapEditor editor, 
                            IMappedTestObject sourceMTO, 
                            IMappedTestObject targetMTO)
      {
        super();
        
        if (FtDebug.DEBUG)
        {
        	deb(sourceMTO);
        	deb(targetMTO);
        }
        this.editor     = editor;
        this.sourceMTO  = sourceMTO;
        this.targetMTO  = targetMTO;
       
        // The merge happens before any page exists, so every page and performFinish work on one
        // merged object, while the unchanged source and target are kept for setThisToThat.
        mergedMTO = editor.getObjectMap().mergeThisToThat(sourceMTO, targetMTO);
        
        if (FtDebug.DEBUG)
        	deb(mergedMTO);
       
        setWindowTitle(Message.fmt("map.ui.unify.testobject", editor.getMapName()));
        setHelpAvailable(true);
      }
      
    	/**
       * addPages -- create and add the wizard pages.
       */
      public void addPages()
      {
        // The pages are added in this order, so the unify page comes first; its getNextPage saves
        // the merged display before the script page is reached.
        unifyPage = new OmUnifyWizardPage(editor, mergedMTO, sourceMTO, targetMTO);
        addPage(unifyPage);
        
        scriptDefPage = new OmUnifyScriptDefWizardPage(editor, mergedMTO, sourceMTO, targetMTO);
        addPage(scriptDefPage);
      }
      
      /**
       * getWindowTitle -- override to set the wizard window title
       */
      public String getWindowTitle()
      {
        return Message.fmt("map.ui.unify.titlebar");
      }
      
      /**
       * getDefaultPageImage -- returns the default page image
       */
      public ImageIcon getDefaultPageImage()
      {
        return UiUtil.createImageIcon("banners/om_unify_objects_wiz");
      }
      
      /**
       * performFinish -- invoked when the wizard's Finish button is pressed
       */
      public boolean performFinish()
      {
      	// foundIdInAScript starts as true and is reset only when the script page is displayed, so
      	// a Finish that happens before that page runs still takes this branch.
      	if (scriptDefPage.needToUpdateScriptDefs())
      	{
      	  ScriptDefinitionManager sdMgr = scriptDefPage.getScriptDefinitionManager();
      	  // Only this branch passes a script definition manager; the else branch passes null. In
      	  // both branches the map is saved, with false, only when setThisToThat returns true.
      	  if (ClientObjectMap.setThisToThat(editor.getObjectMap(), sourceMTO, targetMTO, mergedMTO, sdMgr))
              editor.save(false);
      	}
      	else if (ClientObjectMap.setThisToThat(editor.getObjectMap(), sourceMTO, targetMTO, mergedMTO, null))
          editor.save(false);

        // Set whether or not setThisToThat succeeded, so isFinished tells that Finish ran, not
        // that the map changed.
        finished = true;
        return finished;
      }

      /**
       * Logs the object's description and then one line per property as name and value.
       */
      private void deb(IMappedTestObject mto)
      {
      	if (FtDebug.DEBUG)
      	{
	        debug.debug("Unify MTO: " + mto.getSimpleDescription());
	      	String[] names = mto.getPropertyNames();
	      	// A null property-name array is treated as empty, so only the description line is
	      	// logged.
	      	int count = names != null ? names.length : 0;
	      	for (int i = 0; i < count; i++)
	      	  debug.debug("    " + names[i] + ": " + mto.getProperty(names[i]));
      	}
      }
      
      public boolean isFinished()
      {
      	return finished;
      }
    }

    
    /**
     * OmUnifyWizardPage -- provides UI for unifying MappedTestObjects
     */
    public static class OmUnifyWizardPage extends WizardPage
    {
      private static FtDebug debug = new FtDebug("ui");
  		/**
  		 * Passed to the WizardPage constructor as this page's name.
  		 */
  		public final static String PAGE_NAME = "OmUnifyWizardPage";
  		
      private IOmObjectMapEditor           editor     = null; // Parent map editor
      private IMappedTestObject                 sourceMTO  = null , // MappedTestObject being unified
                                       targetMTO  = null , // Selected MappedTestObject
                                       mergedMTO  = null ; // Merged MappedTestObject

      private JPanel               containerPane = null;
      private JLabel               description1  = null;
      private JLabel               description2  = null;
      private JLabel               description3  = null;
      private JLabel               description4  = null;
      private JLabel               description5  = null;
      private JPanel               mergedPanel   = null;
      private OmMappedTestObjectDisplay mtoMergedDisplay =  null;
      private JPanel               mtoPanel      = null;
      private OmMappedTestObjectDisplay mtoSourceDisplay  = null;
      private JLabel               mtoSeparator  = null;
      private OmMappedTestObjectDisplay mtoTargetDisplay  = null;
      
      /**
       * OmUnifyWizardPage -- constructor
       */
      public OmUnifyWizardPage(IOmObjectMapEditor  editor, 
                               IMappedTestObject   mergedMTO,
                               IMappedTestObject   sourceMTO,
                               IMappedTestObject   targetMTO)
      {
        super(PAGE_NAME);
        
        // The page starts incomplete; aboutToDisplay marks it complete after the class-name check.
        setPageComplete(false );
        setTitle( Message.fmt( "map.ui.unify.page_title" ) );
        setDescription( Message.fmt( "map.ui.unify.page_description" ) );

        // Save parent editor and mapped test objects for
        // later reference to display fields and relationships
        this.editor    = editor    ;
        this.mergedMTO = mergedMTO ;
        this.sourceMTO  = sourceMTO ;
        this.targetMTO  = targetMTO ;
      }
      
      
      /**
       * createControl - method used to "build" the page's UI contents
       * 
       * @param   parent The page container object
       * @return  Returns the page control Container object
       */

      public Container createControl (Container parent)
      {
        if (FtDebug.DEBUG) debug.debug("OmUnifyWizardPage.createControl start");
        containerPane = new JPanel();
        containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
        // The container is given fixed starting bounds of 370 by 250 pixels.
        containerPane.setBounds( 0, 0, 370, 250 );
        containerPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        containerPane.setAlignmentY(JComponent.TOP_ALIGNMENT);
    
        //  Populate the container pane with the control for
        //  this page.
    
        description1 = new JLabel(Message.fmt("map.ui.unify.description1"));
        // A preferred width of 0 leaves the width to the layout, so only the 20-pixel height is a
        // real request.
        description1.setPreferredSize(new Dimension(0, 20));
        description1.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        description1.setAlignmentY(JComponent.TOP_ALIGNMENT);
        containerPane.add(description1);
    
        // One is added so the object itself is counted along with what getChildCount(true)
        // reports; for example, 3 gives 4 in the message.
        description2 = new JLabel(Message.fmt("map.ui.unify.description2", Integer.toString(sourceMTO.getChildCount(true)+1)));
        description2.setPreferredSize(new Dimension(0, 20));
        description2.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        description2.setAlignmentY(JComponent.TOP_ALIGNMENT);
        containerPane.add(description2);
    
        description3 = new JLabel(Message.fmt("map.ui.unify.description3", Integer.toString(targetMTO.getChildCount(true)+1)));
        description3.setPreferredSize(new Dimension(0, 20));
        description3.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        description3.setAlignmentY(JComponent.TOP_ALIGNMENT);
        containerPane.add(description3);
    
        mergedPanel = new JPanel();
        mergedPanel.setLayout(new BoxLayout(mergedPanel, BoxLayout.X_AXIS));
        TitledBorder tb  = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), Message.fmt( "map.ui.unify.merged_mto_label" ) );
        tb.setTitlePosition(TitledBorder.ABOVE_TOP);
        tb.setTitleJustification(TitledBorder.LEFT);
        mergedPanel.setBorder(tb);
        // The merged display is built before the source and target displays because each of them
        // takes it as its last argument.
        mtoMergedDisplay = new OmMappedTestObjectDisplay(mergedMTO, null, true, new DirtyBit() );
    
        mtoMergedDisplay.setPreferredSize(new Dimension(230, 150));
        mergedPanel.add(mtoMergedDisplay);
        mergedPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        mergedPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
        containerPane.add(mergedPanel);
    
        mtoPanel = new JPanel();
        mtoPanel.setLayout(new BoxLayout(mtoPanel, BoxLayout.X_AXIS));
        mtoPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        mtoPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        mtoPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
    
        JPanel     mtoSourcePanel = new JPanel();
    
        mtoSourcePanel.setLayout(new BoxLayout(mtoSourcePanel, BoxLayout.Y_AXIS));
        description4 = new JLabel(Message.fmt("map.ui.unify.description4", sourceMTO.getSimpleDescription()));
        description4.setHorizontalAlignment(SwingConstants.LEFT);
        description4.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        description4.setAlignmentY(JComponent.TOP_ALIGNMENT);
        description4.setPreferredSize(new Dimension(0, 30));
        mtoSourcePanel.add(description4);
        // The source display is linked to the merged display through the last constructor
        // argument.
        mtoSourceDisplay = new OmMappedTestObjectDisplay(sourceMTO, null, false, new DirtyBit(), mtoMergedDisplay );
        mtoSourceDisplay.setPreferredSize(new Dimension(230, 150));
        mtoSourceDisplay.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        mtoSourceDisplay.setAlignmentY(JComponent.TOP_ALIGNMENT);
        mtoSourcePanel.add(mtoSourceDisplay);
        mtoPanel.add(mtoSourcePanel);
        // An arrow icon separates source from target, and its width is kept between 30 and 60
        // pixels in the horizontal box.
        mtoSeparator = new JLabel(UiUtil.createImageIcon("forward_16"), SwingConstants.CENTER);
        mtoSeparator.setMinimumSize(new Dimension(30, 20));
        mtoSeparator.setMaximumSize(new Dimension(60, 20));
        mtoSeparator.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        mtoSeparator.setAlignmentY(JLabel.CENTER_ALIGNMENT);
        mtoPanel.add(mtoSeparator);
    
        JPanel     mtoTargetPanel = new JPanel();
    
        mtoTargetPanel.setLayout(new BoxLayout(mtoTargetPanel, BoxLayout.Y_AXIS));
        description5 = new JLabel(Message.fmt("map.ui.unify.description5", targetMTO.getSimpleDescription()));
        description5.setHorizontalAlignment(SwingConstants.LEFT);
        description5.setPreferredSize(new Dimension(0, 30));
        description5.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        description5.setAlignmentY(JComponent.TOP_ALIGNMENT);
        mtoTargetPanel.add(description5);
        mtoTargetDisplay = new OmMappedTestObjectDisplay(targetMTO, null, false, new DirtyBit(), mtoMergedDisplay );
    
        mtoTargetDisplay.setPreferredSize(new Dimension(230, 150));
        mtoTargetDisplay.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        mtoTargetDisplay.setAlignmentY(JComponent.TOP_ALIGNMENT);
        mtoTargetPanel.add(mtoTargetDisplay);
        mtoPanel.add(mtoTargetPanel);
        containerPane.add(mtoPanel);
        
        if (FtDebug.DEBUG) debug.debug("OmUnifyWizardPage.createControl complete");
        return containerPane;
      }
      
      /**
       * aboutToDisplay -- initialize fields
       */
      public void aboutToDisplay()
      {
        if (FtDebug.DEBUG) debug.debug("OmUnifyWizardPage.aboutToDisplay start");
    	    // Test for the compatibility of the two Mapped Test Objects
    	    int score = 0;
    	    // getClassName returns an Object, which may be a RegularExpression rather than a plain
    	    // name.
    	    Object sourceClassProp = sourceMTO.getClassName();
    	    Object targetClassProp = targetMTO.getClassName(); 
    	    // When the source class name is a RegularExpression, it is passed first to doCompare;
    	    // otherwise the target's value goes first. For example, a source pattern compared with
    	    // the target's name scores 100 when they fully match.
    	    if (sourceClassProp instanceof RegularExpression)
    	      score = RegisteredConverters.doCompare(sourceClassProp, targetClassProp);
    	    else
    	      score = RegisteredConverters.doCompare(targetClassProp, sourceClassProp);
    	    // Any score under 100 only raises a warning; the page is still marked complete below,
    	    // so the user can go on.
    	    if ( score < 100 )
          {
            // Report this to the user that the MTOs are either different types or 
    	      // there is class name problem.
            String messageArr[] = { Message.fmt("ui.om.editor.unify.different_types") };
            MessageDialog.show(editor.getFrame(), messageArr, Message.fmt("ui.om.editor.unify.different_types.title"), 1, 2, null );
          }
 	
    	    setPageComplete( true );
    	    if (FtDebug.DEBUG) debug.debug("OmUnifyWizardPage.aboutToDisplay complete");
      }
    
      /**
       * isPageComplete - this page is always complete
       * 
       * @return  always true
       */

      public boolean isPageComplete()
      {
        // Returns true whatever setPageComplete last recorded.
        return true;
      }
      
      /**
       * performHelp -- display help page for this wizard page
       */

      public void performHelp()
      {
        UiUtil.showHelp("OmReplaceTestObject.htm");
      }


      /**
       * getNextPage -- save the merged display data before moving on
       */

      public IWizardPage getNextPage()
      {
      	// The merged display exists only after createControl has run, hence the null check;
      	// otherwise its edits are saved before the wizard moves on.
      	if (mtoMergedDisplay != null)
      	  mtoMergedDisplay.saveData();
        return super.getNextPage();
      }
    }

    
    /**
     * OmUnifyScriptDefWizardPage -- shows tree node with affected scripts and issues
     */
    public static class OmUnifyScriptDefWizardPage extends WizardPage
                     implements ScriptDefinitionManager.IScriptTracker
    {
      private static FtDebug debug = new FtDebug("ui");
    	public final static String PAGE_NAME = "OmUnifyScriptDefWizardPage";
    	
      private IOmObjectMapEditor           editor      = null; // Parent map editor
      private IMappedTestObject                 sourceMTO   = null , // MappedTestObject being unified
                                       targetMTO   = null , // Selected MappedTestObject
                                       mergedMTO  = null ; // Merged MappedTestObject
      /**
       * Created lazily by getScriptDefinitionManager and reused after that; performFinish gets it
       * from there.
       */
      private ScriptDefinitionManager  scriptDefMgr = null;
      /**
       * foundIdInAScript starts true and is cleared on each display, then set again by
       * foundElement. badJuJu collects, across all scripts, whether any script is read only and
       * not checked in.
       */
      private boolean                  foundIdInAScript = true,
                                       badJuJu     = false;

    	
      private JPanel               containerPane   = null;
      private JLabel               description     = null;
      private JTree                scriptAssets    = null; 
      private JScrollPane          scriptsPane     = null;

      /**
       * treeRoot is created in createControl, so aboutToDisplay depends on createControl having
       * run first. currentScriptNode is the node of the script that is now receiving foundElement
       * callbacks.
       */
      DefaultMutableTreeNode       treeRoot      = null,
                                   currentScriptNode = null;
      
      /**
       * OmUnifyScriptDefWizardPage -- constructor
       */
      public OmUnifyScriptDefWizardPage (IOmObjectMapEditor  editor, 
                                         IMappedTestObject   mergedMTO,
                                         IMappedTestObject   sourceMTO,
                                         IMappedTestObject   targetMTO) 
      {
      	super(PAGE_NAME);
      	
      	setPageComplete(false);
        setTitle(Message.fmt("map.ui.unify.page2_title") );
        setDescription(Message.fmt("map.ui.unify.page2_description") );
		
        // Save parent editor and mapped test objects for
        // later reference to display fields and relationships
        this.editor    = editor;
        this.sourceMTO  = sourceMTO;
        this.targetMTO  = targetMTO;
        this.mergedMTO = mergedMTO;
      }

      /**
       * getScriptDefinitionManager
       */
      protected ScriptDefinitionManager getScriptDefinitionManager()
      {
        if (scriptDefMgr == null)
        {
        	// The datastore definition is refreshed before the manager is built, but only for a
        	// map that is not private.
        	if (!editor.isPrivateMap())
        	{
        		if (FtDebug.DEBUG) debug.debug("DatastoreDefinition.refresh start");
            DatastoreDefinition.refresh(editor.getDatastore());
            if (FtDebug.DEBUG) debug.debug("DatastoreDefinition.refresh completed");
        	}
          // The manager is built from the editor's datastore and map name.
          scriptDefMgr = new ScriptDefinitionManager(editor.getDatastore(), editor.getMapName());
        }
        return scriptDefMgr;
      }
    	
      /**
       * needToUpdateScriptDefs - returns true if there are scripts referencing this map id 
       */
      protected boolean needToUpdateScriptDefs()
      {
      	return foundIdInAScript;
      }
    	
      /**
       * createControl - method used to "build" the page's UI contents
       * 
       * @param   parent The page container object
       * @return  Returns the page control Container object
       */

      public Container createControl (Container parent)
      {
        if (FtDebug.DEBUG) debug.debug("OmUnifyScriptDefWizardPage.createControl start");

        containerPane = new JPanel();
        containerPane.setLayout(new BorderLayout());
        containerPane.setPreferredSize(new Dimension(370, 250));
        containerPane.setBounds(0, 0, 370, 250);
    
        //  Populate the container pane with the control for
        //  this page.
    
        description = new JLabel(Message.fmt("map.ui.unify.scriptdef.nodes.description"));
        description.setHorizontalAlignment(SwingConstants.LEFT);
        description.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        description.setAlignmentY(JComponent.TOP_ALIGNMENT);
        containerPane.add(description, BorderLayout.NORTH);

        scriptAssets = new JTree();
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setClosedIcon(UiUtil.createImageIcon("script_16"));
        renderer.setOpenIcon(UiUtil.createImageIcon("script_16"));
        renderer.setLeafIcon(UiUtil.createImageIcon("testobject_16"));
        scriptAssets.setCellRenderer(renderer);
        scriptAssets.setShowsRootHandles(true);
        TreeSelectionModel selModel = scriptAssets.getSelectionModel();
        selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	      
        treeRoot = new DefaultMutableTreeNode(editor.getMapName() + " : " + editor.getDatastore());
        DefaultTreeModel treeModel = (DefaultTreeModel)scriptAssets.getModel();
        treeModel.setRoot(treeRoot);

        scriptsPane = new JScrollPane(scriptAssets, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scriptsPane.setPreferredSize( new Dimension(360, 200));
        containerPane.add(scriptsPane, BorderLayout.CENTER);

        if (FtDebug.DEBUG) debug.debug("OmUnifyScriptDefWizardPage.createControl complete");
        return containerPane;
      }

      /**
       * performHelp -- display help page for this wizard page
       */

      public void performHelp()
      {
        UiUtil.showHelp("OmReplaceTestObjectDetails.htm");
      }
      
      /**
       * aboutToDisplay -- initialize the views and data from the map 
       */
      public void aboutToDisplay()
      {
        if (FtDebug.DEBUG) debug.debug("OmUnifyScriptDefWizardPage.aboutToDisplay start");
        // Ensures the manager exists before the search; the same cached instance is returned again
        // a few lines below.
        scriptDefMgr = getScriptDefinitionManager(); 
        // aboutToDisplay can run again when the user comes back to this page, so the flags and the
        // tree are reset before a new search.
        foundIdInAScript = false;
        badJuJu = false;
        // Clears script nodes left by an earlier visit so the tree shows only this search.
        treeRoot.removeAllChildren();
        ScriptDefinitionManager sdMgr = getScriptDefinitionManager();
        // The ids come in preorder, so elements[0] is always the source object's own id, followed
        // by its descendants.
        String[] elements = getIds(sourceMTO);
        String mergedId = mergedMTO.getId();
        // When the merged object kept the source's id, slot 0 is searched under the target's id
        // instead. For example, a source A with children B and C gives [A, B, C], and if the
        // merged id is A, the search is [T, B, C], where T is the target's id.
        if (mergedId.equals(sourceMTO.getId()))
        {
          elements[0] = targetMTO.getId();
        }
        // locateMapIds drives the callbacks below: startScript for each script, and foundElement
        // for each matching logical name in it.
        sdMgr.locateMapIds(elements, this, true);
        // startScript closes only the previous script, so the last script is closed here, which
        // gives it the placeholder child if nothing matched.
        endScript();
        DefaultTreeModel treeModel = (DefaultTreeModel)scriptAssets.getModel();
        // The nodes were added directly to DefaultMutableTreeNode objects, not through the model,
        // so the model must be told that the structure changed before the JTree shows them.
        treeModel.nodeStructureChanged(treeRoot);
        scriptAssets.invalidate();
        // Hiding the root lets each script appear as a top-level row.
        scriptAssets.setRootVisible(false);
        if (FtDebug.DEBUG) debug.debug("OmUnifyScriptDefWizardPage.aboutToDisplay walk script assets");
        int     count = treeRoot.getChildCount();
        for (int i = 0; i < count; i++)
        {
          DefaultMutableTreeNode scriptNode = (DefaultMutableTreeNode)treeRoot.getChildAt(i);
          // Only scripts with real matches are expanded; a script whose only child is the "none"
          // placeholder stays collapsed.
          if (hasScriptReferences(scriptNode))
            scriptAssets.expandPath(new TreePath(scriptNode.getPath()));
        }
        // The page can complete only if no script was read only and not checked in; in that case
        // the error message is shown, and otherwise it is cleared.
        setPageComplete(!badJuJu);
        if (badJuJu)
          setErrorMessage(Message.fmt("objectmap.unify.can_not_update_script"));
        else
          setErrorMessage(null);
        if (FtDebug.DEBUG) debug.debug("OmUnifyScriptDefWizardPage.aboutToDisplay complete");
      }

      private String[] getIds(IMappedTestObject mto)
      {
      	// 100 is only the starting capacity; the Vector grows to hold any subtree size.
      	Vector mtos = new Vector(100);
      	getIds(mto, mtos);
      	int size = mtos.size();
      	String[] ids = new String[size];
      	for (int i = 0; i < size; i++)
      	  ids[i] = ((IMappedTestObject)mtos.get(i)).getId();
      	return ids;
      }
      
      /**
       * Walks the tree depth first and adds each node before its children, which gives the
       * preorder that aboutToDisplay relies on for slot 0.
       */
      private void getIds(IMappedTestObject mto, Vector mtos)
      {
      	mtos.addElement(mto);
      	IMappedTestObject[] children = mto != null ? mto.getChildren() : null;
      	int count = children != null ? children.length : 0;
      	for (int i = 0; i < count; i++)
      	  getIds(children[i], mtos);
      }

      // IScriptTracker methods
      public void startScript(ScriptDefinition script, CMScriptTransaction cm, boolean isReadOnly, boolean isCheckedIn)
      {
    	  	if (FtDebug.DEBUG) debug.verbose("Map: Unify: Script: " + script + ": " + isReadOnly + " " + isCheckedIn);
            // Closes the previous script node before a new one becomes current.
            endScript();
            ScriptElement scriptElement = new ScriptElement(script.getScriptName(), isReadOnly, isCheckedIn);
            currentScriptNode = new DefaultMutableTreeNode(scriptElement);
            treeRoot.add(currentScriptNode);
            // The flag is ORed, so once one read-only script that is not checked in is seen, it
            // stays true until aboutToDisplay resets it. For example, isReadOnly true with
            // isCheckedIn false sets it.
            badJuJu |= ((isReadOnly) && (!isCheckedIn)) ? true : false;

      }
      private void endScript()
      {
            // A script that received no foundElement call gets a single "none" placeholder child,
            // which hasScriptReferences later checks for.
            if ((currentScriptNode != null) && (currentScriptNode.getChildCount() == 0))
            {
            	currentScriptNode.add(new DefaultMutableTreeNode(Message.fmt("map.ui.scriptdef.modify.none")));
            }
      }
      
      private boolean hasScriptReferences(DefaultMutableTreeNode scriptNode)
      {
      	if ((scriptNode == null) || (scriptNode.getChildCount() == 0))
      	    return false;
      	else if (scriptNode.getChildCount() > 1)
      	    return true;
      	DefaultMutableTreeNode node = (DefaultMutableTreeNode)scriptNode.getChildAt(0);
      	// A single child counts as a reference only if its text differs from the placeholder text
      	// that endScript inserts.
      	return !node.getUserObject().equals(Message.fmt("map.ui.scriptdef.modify.none"));
      }
      
      
      public void foundElement(String logicalName, String mapId)
      {
    	  if (FtDebug.DEBUG) debug.verbose("Map: Unify: Element: " + logicalName);
          currentScriptNode.isLeaf();
          // Depends on startScript having run for this script; currentScriptNode is null until the
          // first startScript call.
          currentScriptNode.add(new DefaultMutableTreeNode(logicalName));
          // Tells performFinish to pass the script definition manager to setThisToThat.
          foundIdInAScript = true;
      }
      
      /**
       * ScriptElement
       */
      private static class ScriptElement
      {
        /**
         * The suffix texts are formatted once, when the class is loaded.
         */
        private static final String READ_ONLY = " (" + Message.fmt("objectmap.unify.read_only") + ")";
        private static final String REQUIRES_CHECK_OUT = " (" + Message.fmt("objectmap.unify.requires_check_out") + ")";
        
        private String  name;
        private boolean readOnly,
                        checkedIn;
        
        public ScriptElement(String name, boolean readOnly, boolean checkedIn)
        {
          this.name      = name;
          this.readOnly  = readOnly;
          this.checkedIn = checkedIn;
        }

        public boolean hasIssues()
        {
          return readOnly;
        }
        
        public String toString()
        {
          // The tree shows this text as the node label. checkedIn is tested first, so a script
          // that is both read only and checked in gets the requires-check-out suffix, and one that
          // is read only but not checked in gets the read-only suffix.
          return checkedIn ? name + REQUIRES_CHECK_OUT
                           : (readOnly ? name + READ_ONLY
                                       : name);
        }
      }
    }
}
