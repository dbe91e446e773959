package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.RoleMap;
import com.bravoria.test.ft.ui.UIColor;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.map.OmFindFilter;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * WizardPage used by OmDeleteWizard for Delete All Not Used.
 */
public class OmDeleteAllNotUsedWizardPage extends WizardPage
{
	private static FtDebug debug = new FtDebug("ui");
	public static final String PAGE_NAME = "OmDeleteAllNotUsedWizardPage";
	private IOmObjectMapEditor editor = null;
	private JPanel containerPane = null;
	private JPanel toolbarsPanel = new JPanel();
	private JSplitPane splitPane = new JSplitPane();

	private OmDeleteAllNotUsedTree tree = null;
   private OmMappedTestObjectDisplay mtoDisplay = null;

   //Mapped test object toolbar buttons
   private ToolbarButton findFirstToolbarButton = null;
   private ToolbarButton findPrevToolbarButton = null;
   private ToolbarButton findNextToolbarButton = null;
   private ToolbarButton findLastToolbarButton = null;
   private OmFindFilter currentFilter = null;

   private OmUnUsedObjectSet unUsedSet = null;
   /**
    * One instance serves all four toolbar buttons. The tree gets its own instance.
    */
   private DeleteMouseListener mouseListener = new DeleteMouseListener();
	
	
	
	/**
	 * constructor
	 */	
	public OmDeleteAllNotUsedWizardPage(IOmObjectMapEditor editor, OmUnUsedObjectSet unUsedSet)
	{
		super(PAGE_NAME);
		setPageComplete(false);
		
		setTitle(Message.fmt("map.ui.deleteallnotused.page_title"));
		setDescription(Message.fmt("map.ui.deleteallnotused.page_description"));
		this.editor = editor;
      // The active filter is read once here. Later changes to the editor's filter set are not seen
      // by this page.
      this.currentFilter = editor.getFindFilterSet().getActiveFilter();
      // set the un-used objects set
      this.unUsedSet = unUsedSet;
	}
	


   /**
    * createControl - create the page UI elements
    */

   public Container createControl(Container parent)
   {
      //Create the window container pane and set the layout manager.
      containerPane = new JPanel();
      containerPane.setLayout(new BorderLayout(0,0));
      
      //Create the mapped test object display
      mtoDisplay = new OmMappedTestObjectDisplay(editor, false, new DirtyBit());
      //Build the checked tree control from the map info.
      tree = new OmDeleteAllNotUsedTree(editor, mtoDisplay, ((OmEditorWindow)editor).getOMTree());
      
      toolbarsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      //Create the toolbar
      toolbarsPanel.add(createToolBar());
      containerPane.add(BorderLayout.NORTH, toolbarsPanel);
      
      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new BorderLayout(0,0));
      centerPanel.add(BorderLayout.CENTER, splitPane);
      //create the split pane
      splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // With VERTICAL_SPLIT, the left component is the top pane and the right component is the
      // bottom pane.
      splitPane.setLeftComponent(tree);
      splitPane.setRightComponent(mtoDisplay);
      containerPane.add(BorderLayout.CENTER, centerPanel);
      return containerPane;
   }


   /**
    * createToolBar - build the toolbar holding the find first/prev/next/last buttons
    */
   private JToolBar createToolBar()
   {
      JToolBar toolbar = new JToolBar();
      toolbar.setAlignmentY(0.222222F);
      toolbar.setAlignmentX(0.222222F);
      toolbar.setFloatable(false);
      //Find First button
      findFirstToolbarButton = getToolbarButton("jump_to_first_16", Message.fmt("map.ui.first"), "Find.First", mouseListener, true);
      toolbar.add(findFirstToolbarButton);
      //Find Prev button
      findPrevToolbarButton = getToolbarButton("step_backward_16", Message.fmt("map.ui.prev"), "Find.Previous", mouseListener, true);
      toolbar.add(findPrevToolbarButton);
      //Find Next button
      findNextToolbarButton = getToolbarButton("step_forward_16", Message.fmt("map.ui.next"), "Find.Next", mouseListener, true);
      toolbar.add(findNextToolbarButton);
      //Find Last button
      findLastToolbarButton = getToolbarButton("jump_to_last_16", Message.fmt("map.ui.last"), "Find.Last", mouseListener, true);
      toolbar.add(findLastToolbarButton);
      return toolbar;
   }


	
	
	/**
	 * aboutToDisplay - adjust the split pane divider 
	 */
	public void aboutToDisplay() {
		
		Frame frame = getParentFrame();
		Dimension dim = frame.getSize();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The editor's divider location is reused only when the frame is more than 50 pixels
		// smaller than the screen in both directions. Otherwise a fixed 200 is used.
		if(dim.width<screenDim.width-50 && dim.height<screenDim.height-50) {
			splitPane.setDividerLocation(((OmEditorWindow)editor).getSplitDividerLoc());
		} else {
			splitPane.setDividerLocation(200);
		}
		
      //Set the initial state of the find buttons.
      tree.setSelectedFirst();
      setFindEnabled();

      setPageComplete( true);
	}
		

	/**
	 * isPageComplete - always true
	 * returns true/false
	 */
	public boolean isPageComplete()
	{
        // Finish is always allowed, whatever setPageComplete was given.
        return (true);
	}
	
	
	/**
	 * performHelp - show the context sensitive help for this page
	 * returns none
	 */
	public void performHelp()
	{
		UiUtil.showHelp("DeleteAllNotUsedDBox.htm");
	}

   /**
    * getToolbarButton - returns a ToolbarButton object
    */

   protected ToolbarButton getToolbarButton(String icon, String tooltipId, String actionCommand,
                                             MouseListener listener, boolean enabled)
   {
      ToolbarButton result = new ToolbarButton(JfcUtilities.loadIcon(icon));
      // The argument is already formatted text and is used as the tooltip directly.
      result.setToolTipText(tooltipId);
      result.setActionCommand(actionCommand);
      result.addMouseListener(listener);
      result.setMargin(new Insets(0, 0, 0, 0));
      result.setBorderPainted(false);
      result.setEnabled(enabled);
      return (result);
   }

   /**
    * setFindEnabled - depending on the selection, enable/disable the
    *                   find toolbar functions.
    */

   protected void setFindEnabled()
   {
      //Set the initial state of the buttons, based on the tree selection
      if (tree == null)
      {
         return;
      }
      //Determine if find prev or find first should be activated based on the current node selection.
      boolean hasPrev = tree.hasSelectedPrev();
      //Set the state of find first, find prev.
      findFirstToolbarButton.setEnabled(hasPrev);
      findPrevToolbarButton.setEnabled(hasPrev);

      //Determine if find next or find last should be activated based on the current node selection.
      boolean hasNext = tree.hasSelectedNext();
      //Set the state of find last, find next button.
      findNextToolbarButton.setEnabled(hasNext);
      findLastToolbarButton.setEnabled(hasNext);
   }

   /** ***************************TreeListener******************************
    * 
    * class DeleteTreeSelectionListener
    * 
    * */
   class DeleteTreeSelectionListener implements TreeSelectionListener
   {
	   /**
	    * valueChanged - update the find button state based on the current tree selection
	    *
	    * returns none
	    */
	   public void valueChanged(TreeSelectionEvent e)
	   {
       //Set the find toolbar functions
       setFindEnabled();
	   }
   }

   

   
   /*---------------------------------------------------------------
    * class OmDeleteAllNotUsedTree
    *--------------------------------------------------------------*/
   protected class OmDeleteAllNotUsedTree extends OmMappedObjectTree 
	{
   	protected JTree tree;

      /**
       * constructor - build the tree control objects 
       * args       editor
       *            mtoDisplay being used to display the mto
       *            objectTree - the tree whose description is reused
       */
      public OmDeleteAllNotUsedTree(IOmObjectMapEditor editor, OmMappedTestObjectDisplay mtoDisplay, OmMappedObjectTree objectTree) {
      	super(editor.getObjectMap(), editor, mtoDisplay, true,
      			           null, null, null, null, 
      			           objectTree.getDescription());
         // Tree selection changes update the find buttons' enabled state.
         setTreeListener(new DeleteTreeSelectionListener());
         tree = super.getTree();
         //set the custom tree renderer
         DeleteTreeCellRenderer renderer = new DeleteTreeCellRenderer();
         tree.setCellRenderer(renderer);

         //Remove the TreeMouseListener(s) from the tree
         MouseListener[] listeners = tree.getListeners(MouseListener.class);
         //JTree gets a mouse listener when UI gets installed.  Careful if you attempt 
         //to remove all the listeners in a loop.
         for (int i = 0; i < listeners.length; i++)
         {
            // Only the parent tree's own TreeMouseListener instances are removed. The listener the
            // JTree UI delegate installs has to stay, or selection and expansion by mouse stop
            // working.
            if (listeners[i] instanceof OmMappedObjectTree.TreeMouseListener)
            {
               //Remove the listener
               tree.removeMouseListener(listeners[i]);            	
            }
         }

         //add the customized DeleteMouseListener to the JTree
         tree.addMouseListener(new DeleteMouseListener());
      }
   }
	

  
   /*---------------------------------------------------------------
    * class DeleteTreeCellRenderer()
    *--------------------------------------------------------------*/

   public class DeleteTreeCellRenderer extends DefaultTreeCellRenderer
   {
	   /**
	    * One panel is shared by every checked-style row, so each call must set every property it
	    * shows: text, icons, selection and check state.
	    */
	   CheckBoxLabelPanel checkLabel = null;
	
	   /**
	    * constructor
	    */
	   public DeleteTreeCellRenderer()
	   {
		   // The index -1 and the colour key are passed through as given.
		   checkLabel = new CheckBoxLabelPanel("", UiUtil.createImageIcon("property_value_16"), false, -1, UIColor.getColor("mapDeleteAllNotUsedForeground"));
	   }
	
   	// * Configures the renderer based on the passed in components.
   	public Component getTreeCellRendererComponent(JTree tree, 
											    Object value,
											    boolean sel,
											    boolean expanded,
											    boolean leaf, 
											    int row,
											    boolean hasFocus) 
	   {
   		//Get the string rep and use default method for determining the icon
   		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
   		
   		// Anything other than a DefaultMutableTreeNode keeps the default label.
   		if (value == null || (value != null && !(value instanceof DefaultMutableTreeNode)))
   		   return this;

   		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();

   		// This instanceof test guards the IMtoData cast below.
   		if (!(userObject instanceof OmMappedObjectTree.MtoData))
   			return this;

   		IMappedTestObject mto = ((OmMappedObjectTree.IMtoData) userObject).getMto();
			String role = mto.getRole();
         Icon icon = null;
			if (role != null) {
				icon = RoleMap.getImageIcon(role);
				if(icon != null) setIcon(icon);
			}
			setToolTipText(mto.getSimpleDescription());

         // Only objects that match the filter captured in the page constructor get a check box.
         // With a null filter every node renders as a plain label and cannot be checked.
         if(currentFilter==null || !currentFilter.match(mto))
         {
            return this; //object not in filter
         }

         //display the find object as a check box on the label
        checkLabel.getLabel().setText(userObject.toString());
        checkLabel.getLabel().setHorizontalAlignment(SwingConstants.LEFT);
        checkLabel.setIcons(new Icon[] {icon});
        // The row's highlight is set apart from its check state.
        checkLabel.setSelected(sel);  //selected state

        //get the parent node; a checked parent forces this node checked and disabled
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)(((DefaultMutableTreeNode)value).getParent());
        boolean isChecked = true;
        // Nodes directly under the root have no parent to inherit from, so only their own entry
        // decides. A checked parent forces this node to show checked with a disabled box, whatever
        // its own entry says.
        if(!parent.isRoot())
        {
         Object parentObj = parent.getUserObject();
         if ((parentObj instanceof OmMappedObjectTree.MtoData))
         {
            IMappedTestObject parentMto = ((OmMappedObjectTree.IMtoData) parentObj).getMto();
            isChecked =  unUsedSet.getChecked(parentMto.getId());
            if (isChecked)
            {
               checkLabel.setCheckBoxSelected(isChecked);
               checkLabel.setCheckBoxEnabled(false);
               return checkLabel;
            }
         }
        }
        //get the checked value from the unused set.
        isChecked =  unUsedSet.getChecked(mto.getId());
        checkLabel.setCheckBoxSelected(isChecked);
        checkLabel.setCheckBoxEnabled(true);
        return checkLabel;
	   }
	
   	 protected void finalize()
   	    throws Throwable
   	 {
   		 try
			{
   			 // Releases the panel's child components when the renderer is finalized.
   			 checkLabel.removeAll();
   			 checkLabel = null;
			}
			finally
			{
				super.finalize();
			}
		}
   }
   
   
/*---------------------------------------------------------------
 * class DeleteMouseListener
 *--------------------------------------------------------------*/
 private class DeleteMouseListener extends MouseAdapter
 {

    /**
     * mouseClicked - run toolbar button actions, or toggle a tree node's check box
     *
     * @param event - MouseEvent
     */

   public void mouseClicked(MouseEvent event)
    {
      Object object = event.getSource();
		String actionCommand = "";
		boolean enabled = true;

		if (object instanceof AbstractButton)
		{
			AbstractButton button = (AbstractButton)object;
			actionCommand = button.getActionCommand();
			// This is a mouse listener, not an action listener, so clicks on disabled buttons
			// still arrive here and must be filtered.
			enabled = button.isEnabled();
			if (enabled)
			{
				performAction(actionCommand, object);
			}
		}
		else if (object instanceof JTree)
		{
			JTree tree = (JTree) object;
			int x = event.getX();
			int y = event.getY();
			TreePath selectedPath = tree.getPathForLocation(x, y);
			Rectangle rect = tree.getPathBounds(selectedPath);
			
			if (!(selectedPath == null || rect == null))
			{
				boolean isCheckBox = insideCheckBox(x, y, rect.x, rect.y, rect.width, rect.height);
				if(isCheckBox)
				{
						//Changes the check box state.
						selectNode(selectedPath, tree, true);
				}
				// Any click on a row is consumed, even one outside the check box.
				event.consume();
			}
		}	
 }

}
 
	
	/**
	 * insideCheckBox - determine if the user clicked the check box
	 *
	 */
	private boolean insideCheckBox(int clickedX, int clickedY, int x, int y, int width, int height) 
	{
   	 //treat a click inside the row-height square at the left of the row as the check box
		 return(clickedX < x+height && clickedX > x && clickedY < y+height && clickedY > y);
	}

	/**
	 * selectNode - toggle (or set) the check state of a node and record it in the un-used set
	 */
	private void selectNode(TreePath selectedPath, JTree objectTree, boolean changeColor) 
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
		if (node.isRoot())
		{
		 return;
		}
		
		int row = objectTree.getRowForPath(selectedPath);
		
		//custom renderer.
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)objectTree.getCellRenderer();

		// Re-renders the node to get the renderer's shared CheckBoxLabelPanel. Once the node has
		// passed the filter check below, this call returns that panel, which makes the cast below
		// hold.
		Component component = (Component)renderer.getTreeCellRendererComponent(objectTree,
                                         node,
                                         true, 
                                         false, 
                                         false, 
                                         row, 
                                         true);
		
		Object userObject = node.getUserObject();
		if ((userObject instanceof OmMappedObjectTree.MtoData) ) 
		{
			//cast to mto
  		IMappedTestObject mto = ((OmMappedObjectTree.IMtoData) userObject).getMto();

      if(currentFilter==null || !currentFilter.match(mto))
      {
          return; //object not in filter
      }
  	
      //get the checkbox panel
		 CheckBoxLabelPanel panel = (CheckBoxLabelPanel)component;
		 if(panel != null)
		 {
  			JCheckBox checkBox = panel.getCheckBox();
			 if (!checkBox.isEnabled())
			 {
				 return;
			 }
			 //Sets the new check box value and colors.
  		 boolean isSeleted = (changeColor) ? !checkBox.isSelected() : true;
			 panel.setSelected(isSeleted);
			
			 //fire the nodeChanged event
			 ((DefaultTreeModel)objectTree.getModel()).nodeChanged(node);
			
			 //set the item in the un-used set
		     unUsedSet.setChecked(mto.getId(), isSeleted);
			
       //if the mto is not checked, exit, if it is checked, then 
       //check all of its children
       if(!isSeleted)
		 {
  			 return;
		 }
		
		  //check the children
		  IMappedTestObject[] children = (IMappedTestObject[])mto.getChildren();
		 
		  int childLength = 0;
		 
		  if (!(children == null || children.length == 0)) 
		  {
			 childLength = children.length;
		  }
		 
		  for (int i=0; i<childLength; i++)
		  {
			 IMappedTestObject child = children[i];

		     checkSubtree(child);
		  } //end for
		 } //end if panel != null
    } //end if MtoData
	}
	

	/**
	 * checkSubtree - mark an object and all of its descendants checked in the un-used set
	 */
	private void checkSubtree(IMappedTestObject mto)
	{
		unUsedSet.setChecked(mto.getId(), true);
		IMappedTestObject[] children = (IMappedTestObject[])mto.getChildren();
		for (int i = 0; children != null && i < children.length; i++)
		{
			checkSubtree(children[i]);
		}
	}

	/**
	 * performAction - perform an action associated to a button or named event
	 */
	protected void performAction(String actionCommand, Object source)
	{
		// Commands must match the strings given in createToolBar. Unknown commands are ignored.
		if (actionCommand.startsWith("Find."))
		{
			if (actionCommand.equals("Find.First"))
			{
				findFirst();
			}
			else if (actionCommand.equals("Find.Previous"))
			{
				findPrevious();
			}
			else if (actionCommand.equals("Find.Next"))
			{
				findNext();
			}
			else if (actionCommand.equals("Find.Last"))
			{
				findLast();
			}
		}
	}

    /**
     * findFirst - sets the tree to the the first node
     */
    private void findFirst()
    {
       tree.setSelectedFirst();
    }

    /**
     * findPrevious - sets the tree to the the previous node
     */
    private void findPrevious()
    {
       tree.setSelectedPrev();
    }

    /**
     * findNext - sets the tree to the the next node
     */
    private void findNext()
    {
       tree.setSelectedNext();
    }

    /**
     * findLast  - sets the tree to the the last node
     */
    private void findLast()
    {
       tree.setSelectedLast();
    }

}
