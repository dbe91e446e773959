package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObjectProperty;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.SelectObjectPreferences;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.recorder.jfc.DataVP;
import com.bravoria.test.ft.recorder.jfc.ISelectObjectWizard;
import com.bravoria.test.ft.recorder.jfc.ISelectObjectWizardPage;
import com.bravoria.test.ft.recorder.jfc.ImageVP;
import com.bravoria.test.ft.recorder.jfc.ObjectHierarchyWizardPage;
import com.bravoria.test.ft.recorder.jfc.PropertyVP;
import com.bravoria.test.ft.recorder.jfc.SelectObjectWizardPage;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.DirtyBit;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.GlobalFtDebugLogging;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.Pattern;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.vom.VOMFindResult;
import com.bravoria.test.ft.vom.VOMFinder;
import com.bravoria.test.ft.vom.VisualObjectMapUtil;
import com.bravoria.test.ft.vom.renderer.VomUpdateWizardPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Runs the modal update-object wizard for one mapped test object. Callers find out afterwards,
 * through isFinished, whether anything was written back to the map.
 */
public class OmUpdateDialog 
{
	private static final FtDebug debug = new FtDebug("ui");
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Members:

	private IOmObjectMapEditor editor = null;
	private IMappedTestObject originalMTO = null;
	private TestObject testObject = null;
	private ObjectMap objectMap = null;
	private boolean highlighted = false;
	private OmUpdateObjectWizard wizard = null;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor(s):
	
	public OmUpdateDialog(IOmObjectMapEditor editor, TestObject testObject, IMappedTestObject originalMTO, ObjectMap objectMap, boolean highlighted)
	{
		this.editor = editor;
		this.originalMTO = originalMTO;
		this.testObject = testObject;
		this.objectMap = objectMap;
		this.highlighted = highlighted;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Public Instance Method(s):

	/**
	 * Opens and displays the dialog.
	 */
	public void show()
	{
		Frame frame = editor.getFrame();
		
		// The wizard is rebuilt on every show, so isFinished reports only on the most recent run
		// of the dialog.
		wizard = new OmUpdateObjectWizard(editor, originalMTO, testObject, objectMap);
		WizardDialog wizardDialog = new WizardDialog(frame, wizard);
		wizardDialog.setResizable(true);
		wizardDialog.setModal(true);
		UiUtil.setLocationCentered(wizardDialog);
		// The dialog is modal, so this call blocks until the user finishes or cancels. Both
		// disposals below therefore run only after the wizard has closed.
		wizardDialog.setVisible(true);
		if (!wizard.isFinished)
			wizard.getTestObjectManager().unregister();
		wizardDialog.dispose();
		wizard.dispose();
	}

	
	public boolean isFinished()
	{
		// Returns false when show has never been called, because no wizard exists yet.
		return (wizard != null) ? wizard.isFinished() : false;
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Inner Class(es):
	
	/**
	 * This class manages the pages of the update object wizard.
	 */
	protected class OmUpdateObjectWizard extends Wizard 
		implements ISelectObjectWizard
	{
		// Members:
		
		final String windowTitle = Message.fmt( "map.ui.update_object.wizard.titlebar");
		private IOmObjectMapEditor editor = null;
		private IMappedTestObject originalMTO = null;
		private TestObjectManager testObjectManager = null;
		private CachedTestObject selectedObject = null;
		private ObjectMap objectMap = null;
		private ScriptCommandFlags scriptCommandFlags = null;
		SelectObjectPreferences preferences = null;
		
		SelectObjectWizardPage selectObjectPage = null;
		ObjectHierarchyWizardPage hierarchyPage = null;
		OmChooseObjectWizardPage chooseObjectPage = null;
		OmUpdateObjectWizardPage updateObjectPage = null;
		VomUpdateWizardPage vomUpdateObjectPage = null;
		
		boolean isFinished = false;

		
		// Constructor(s):
		
		/**
		 * Constructs the update object wizard for the specified editor
		 * and other given parameters.  Sets the selected object if a test
		 * object is given.
		 */
		public OmUpdateObjectWizard(IOmObjectMapEditor editor, IMappedTestObject originalMTO, TestObject testObject, ObjectMap objectMap)
		{
			this.editor = editor;
			this.originalMTO = originalMTO;
			this.objectMap = objectMap;
			// The test object manager is set before the cached object is created, because
			// createCachedTestObject is called on that manager.
			scriptCommandFlags = null;
	
			// Set the test object manager for the wizard:			
			setTestObjectManager(new TestObjectManager());
			
			// Get the selected object, if there is one:
			selectedObject = (testObject != null) ? testObjectManager.createCachedTestObject(testObject) : null;
			
			// The wizard has the help button:
			setHelpAvailable(true);
		}


		// Methods:
		
		/**
		 * Gets the default page image for the wizard.
		 */
		public ImageIcon getDefaultPageImage()
		{
			return UiUtil.createImageIcon("banners/om_update_object_wiz");
		}


		/**
		 * Adds the wizard pages to this wizard.
		 */
		public void addPages()
		{
			// Add the select object wizard page:
			selectObjectPage = new SelectObjectWizardPage(objectMap, "OMUpdateanObject.htm");
			addPage(selectObjectPage);

			// Add the object hierarchy wizard page:
			hierarchyPage = new ObjectHierarchyWizardPage();
			addPage(hierarchyPage);

			// Add the OmChooseObjectWizardPage:
			chooseObjectPage = new OmChooseObjectWizardPage(editor, originalMTO);
			addPage(chooseObjectPage);
			
			// Add the OmUpdateObjectWizardPage:
			updateObjectPage = new OmUpdateObjectWizardPage(editor);
			addPage(updateObjectPage);
					
			// Add the VomUpdateWizardPage:
			vomUpdateObjectPage = new VomUpdateWizardPage(editor);
			addPage(vomUpdateObjectPage);
		}

		
		/**
		 * Adds the wizard page to this wizard.
		 * @param  newPage  The IWizardPage implementation to add.
		 */
		public void addPage(IWizardPage newPage)
		{
			// If the new page is a select object wizard page, set this
			// wizard as the object wizard:
			if(newPage instanceof ISelectObjectWizardPage) {
				((ISelectObjectWizardPage)newPage).setSelectObjectWizard(this);
			}
			
			// Call the super implementation:
			super.addPage(newPage);
		}

		
		/**
		 * Gets the starting page for this wizard.
		 */
		public IWizardPage getStartingPage()
		{
			// If there is a selected object, we start at the third page (i.e.,
			// the choose object page), else at the first page:
			int firstPage = 0;
			// Index 2 is the choose page only while addPages adds its pages in the order shown.
			// When an object is supplied up front, the select and hierarchy pages are skipped.
			if(selectedObject != null)
				firstPage = 2;
			return getPages()[firstPage];
		}

		
		/**
		 * Determines whether the wizard can finish.  Overrides default 
		 * Wizard.canFinish to allow finishing IFF the current page is the
		 * last page and the page is complete.
		 */
		public boolean canFinish()
		{
			IWizardPage currentPage = getContainer().getCurrentPage();
			// The update page returns no next page unless a VOM update is selected. It can
			// therefore be the last page, and Finish appears there as soon as it is complete.
			if(currentPage.getNextPage() == null && currentPage.isPageComplete())
				return true;
			else
				return false;
		}
		
		
		/**
		 * Gets the string to use for the window title.
		 */
		public String getWindowTitle()
		{
			return windowTitle;
		}

		

		/**
		 * Saves the update object wizard data and then cleans up.  Overrides 
		 * Wizard.performFinish to add update wizard specific tasks.
		 */
		public boolean performFinish()
		{
			// The flag is set before saving, so the wizard counts as finished even if a later step
			// fails.
			isFinished = true;
			try {
					
					// Save the update object wizard data:
					updateObjectPage.saveData();
					
					// Perform the VOM update:
					if(updateObjectPage.isUpdateVOMEnabled())
					{
						// This runs after saveData so that the VOM update works on an object map
						// that has already been merged. It only runs when the checkbox is both
						// enabled and ticked.
						vomUpdateObjectPage.performFinish();
					}
			} finally {
	 
			// Unregister the test object manager:
			testObjectManager.unregister();
			}
				
			// Return the isFinished flag:
			return isFinished;
		}


	 
	/**
		 * Determines whether the wizard has finished - i.e., whether the user did
		 * finish the wizard or apply the changes.
		 * @return  true if the wizard was finished or the changes were saved,
		 * otherwise false.
		 */
		public boolean isFinished()
		{
			// Applying changes on the update page counts as finished too. The map has already
			// changed in that case, even if the user then cancels.
			if(!isFinished && !updateObjectPage.performedSave())
				return false;
			return true;
		}

		
		
		// ISelectObjectWizard:
	
		/**
		 * Gets the cached object selected in a previous wizard page or passed
		 * in during instantiation. 
		 * @return  The cached object selected.
		 */
		public CachedTestObject getSelectedObject()
		{
			return selectedObject;
		}
	
	
		/**
		 * Sets the most object selected by the select object wizard page.
		 * @param  selectedObject  The CachedTestObject to set for the 
		 * OmUpdateObjectWizard in which this wizard page is a component.
		 */
		public boolean setSelectedObject(CachedTestObject selectedObject)
		{
			// Set the cached object: 
			this.selectedObject = selectedObject;
	
			// Indicate success of the operation:
			return true;
		}
	
	
		/**
		 * Gets the HashTable of owner/child ObjectProperties.
		 * @return  Always null for this wizard.
		 */
		public Hashtable getSelectedObjectProperties()
		{
			return null;
		}		


	   /**
		* Sets the HashTable of owner/child ObjectSelections.
		 * @param  selectedObjectProperties  Hashtable containing the owner/child ObjectProperties.
		 */
		public void setSelectedObjectProperties(Hashtable selectedObjectProperties)
		{
		}
	 
	 /**
		* Gets the script command flags.
		* @return  The ScriptCommandFlags used in generating the script
		* command, <i>null</i> if none.
		*/
		 public ScriptCommandFlags getScriptCommandFlags()
		{
			return scriptCommandFlags;
		}
	 
	/**
		* Sets the script command flags.
		 * @param  flags  The ScriptCommandFlags for this wizard.
		 */
		public void setScriptCommandFlags(ScriptCommandFlags flags)
		{
			this.scriptCommandFlags = flags;
		}
	 
	 /**
		* Gets the test object manager.
		 * @return  The TestObjectManager in use by the ISelectObjectWizard.
		 */
		public TestObjectManager getTestObjectManager()
		{
			return testObjectManager;
		}
		
		
		/**
		 * Sets the test object manager to use for the ISelectObjectWizard.
		 * @param  theTestObjectManager  The TestObjectManager to use.
		 */
		public void setTestObjectManager(TestObjectManager theTestObjectManager)
		{
			testObjectManager = theTestObjectManager;
		}


		/**
		 * Gets the image visual presentation object for this ISelectObjectWizard.
		 * @return  The ImageVP to use.
		 */
		public ImageVP getImageVP()
		{
			return null;
			}
			
			
		/**
		 * Gets the set image visual presentation object for this ISelectObjectWizard.
		 * @param  imageVP  The ImageVP to use.
		 */
		public void setImageVP(ImageVP imageVP)
		{
			}
			
			
		/**
		 * Gets the property visual presentation object for this ISelectObjectWizard.
		 * @return  The PropertyVP to use.
		 */
		public PropertyVP getPropertyVP()
		{
			return null;
			}	
	 
	 
		/**
		 * Sets the property visual presentation object for this ISelectObjectWizard.
		 * @param  propertyVP  The PropertyVP to use.
		 */
		public void setPropertyVP(PropertyVP propertyVP)
		{
			}
			
			
		/**
		 * Gets the property name to display when creating a verification point.
		 * @return  The property name to use.
		 */
		public String getPropertyName()
		{
			return null;
			}	
	 
	 
		/**
		 * Sets the property name to display when creating a verification point.
		 * @param  name  The property name to use.
		 */
		public void setPropertyName(String name)
		{
			}
			
			
		/**
		 * Gets the data visual presentation object for this ISelectObjectWizard.
		 * @return  The DataVP to use.
		 */
		public DataVP getDataVP()
		{
			return null;
			}	
	 
	 
		/**
		 * Sets the data visual presentation object for this ISelectObjectWizard.
		 * @param  dataVP  The DataVP to use.
		 */
		public void setDataVP(DataVP dataVP)
		{
			}

				
				/**
				 * The preferences are fetched lazily, on first use, and then reused for the life
				 * of the wizard.
				 */
				public SelectObjectPreferences getSelectObjectPreferences()
				{
					if(preferences == null)
						preferences = SelectObjectPreferences.getSelectObjectPreferences();
					return preferences;
				}
		 
		 
		 public void setCachedObjectHierarchy(Vector cachedObjectHierarchy)
		{
			}
			
			
			public Vector getCachedObjectHierarchy()
			{
				return null;
			}


			/**
			 * Determines whether there is a timed object hierarchy from
			 * the specified select object wizard page.
			 */
			public boolean isTimedObjectSelection()
			{
				// A selection counts as timed exactly when the select page routes to the hierarchy
				// page rather than straight on.
				if(selectObjectPage.getNextPage() == hierarchyPage) 
					return true;
				else
					return false;
			}
			
			
			public void setRetryInterval(Double retryInterval)
			{
			}
			

			public void setRetryMax(Double retryMax)
			{
			}
			

			public Double getRetryInterval()
			{
				return null;
			}
			

			public Double getRetryMax()
			{
				return null;
			}


		/**
		 * Include 'retry instructions' in the script.
		 * @return Always false for this wizard.
		 */
		public boolean includeRetry() {
			return false;
	 	}


		/**
		 * Sets whether the 'retry instructions' are recorded with the script instruction.
		 * Ignored by this wizard.
		 * @param includeRetry
		 */
		public void setIncludeRetry(boolean includeRetry) {
		}

	} // End of OmUpdateObjectWizard class


	
	/**
	 * Creates the page of the Update wizard from which the user
	 * chooses which test object in the hierarchy to update.
	 */
	public static class OmChooseObjectWizardPage extends WizardPage
		implements ISelectObjectWizardPage, ListSelectionListener
	{
		// Members:
		private static FtDebug debug = new FtDebug("ui");
		
		public static final String PAGE_NAME = "OmChooseObjectWizardPage";
	
		/**
		 * Records the object seen on the last display of this page.
		 */
		private CachedTestObject savedSelectedObject = null;

		/**
		 * Holds the live object last passed to the update page. It is compared by reference, so
		 * revisiting this page without changing the choice keeps the merge edits made on the next
		 * page.
		 */
		private CachedTestObject lastSetSelectedObject = null;
		
		private ISelectObjectWizard selectObjectWizard = null;
		
		private IOmObjectMapEditor editor = null;
		
		private IMappedTestObject originalMTO = null;
	
		private JPanel containerPane = null;
		
		private JSplitPane splitPane = null;
		
		private LocalTreeTable treeTable = null;
	
		private JScrollPane scrollPane = null;

		private OmUpdateTreeTableModel treeModel = null;
	
		private DefaultMutableTreeNode rootNode = null;
				
		/**
		 * Holds the chosen node, or null when nothing valid is selected. isPageComplete is based
		 * only on this field.
		 */
		OmUpdateTreeTableNode activeNode = null;
		
		/**
		 * Constructs the Choose Object to Update page for the specified 
		 * editor and original mapped test object.
		 * @param  editor  The object map editor in which this page will be used.
		 * @param  originalMTO  The mapped test object being updated.
		 */
		public OmChooseObjectWizardPage(IOmObjectMapEditor editor, IMappedTestObject originalMTO)
		{
			// Call the super implementation:
			super(PAGE_NAME);
			
			// Set the page to not complete initially:
			setPageComplete(false);
			
			// Set the title and description:
			setTitle(Message.fmt("map.ui.update.choose_page_title"));
			setDescription(Message.fmt("map.ui.update.choose_page_description"));

			// Save a reference to the editor:
			this.editor = editor;
			
			// Save a reference to the original MTO
			this.originalMTO = originalMTO;
		}
		
		
		/**
		 * Creates the page control.
		 * @param  parent  The parent container for the page control.
		 * @return  The control wrapped as a Container.
		 */
		public java.awt.Container createControl(java.awt.Container parent)
		{
			// Create the container pane:
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(JPanel.TOP_ALIGNMENT);
			
			// Create the root node 
			rootNode = new DefaultMutableTreeNode("root");
			
			// Create the tree model and tree
			treeModel = new OmUpdateTreeTableModel(rootNode);

			treeTable = new LocalTreeTable(treeModel);
			
			// Create and place the tree/table into a scrollpane
			scrollPane = new JScrollPane() {
				public void setBorder(Border b) {
					// Don't draw the border that JScrollPane sets by default
				}
			};
			scrollPane.setViewportView(treeTable);

			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			containerPane.add(scrollPane);

			treeTable.getTree().setEditable(false); // Only force node selection
			treeTable.setColumnSelectionAllowed(false); // Only force node selections
			treeTable.setRowSelectionAllowed(true);
			treeTable.setCellSelectionEnabled(false); // Only force node selections
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			treeTable.setShowGrid(true);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

			// Configure the table header and it's contents
			//
			JTableHeader treeTableHeader = treeTable.getTableHeader();
			treeTableHeader.setReorderingAllowed(false);
			 
			// Set the alignement of the TreeTable header
			DefaultTableCellRenderer treeTableHeaderRenderer = (DefaultTableCellRenderer)
				treeTableHeader.getDefaultRenderer();
			treeTableHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			treeTableHeaderRenderer.setVerticalAlignment(SwingConstants.BOTTOM);
			
			// Configure for drawing
			DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer)
				treeTable.getTree().getCellRenderer();
			
			// Watch for changes in the selection
			treeTable.getSelectionModel().addListSelectionListener(this);

			// Size the columns
			//
			TableColumnModel colModel = treeTable.getColumnModel();
			
			// First column is actually part of the tree
			TableColumn column0 = colModel.getColumn(0); 
				// The icon column has a fixed width so that resizing only affects the other
				// columns.
				column0.setMinWidth(24); // Width of the "testobject.16" icon	
				column0.setMaxWidth(24);  
			// Third column is the overall matching score
			TableColumn column2 = colModel.getColumn(2);
			
			// These are sample texts for the score column: a long number and each possible score
			// label. The column's fixed width must fit the widest of them. The partial label is
			// formatted with 100 to get its widest form.
			String[] stringList = new String [6];
			stringList[0] = "99999999";
			stringList[1] = Message.fmt("map.ui.update.choose.exact");
			stringList[2] = Message.fmt("map.ui.update.choose.very_bad");
			stringList[3] = Message.fmt("map.ui.update.choose.no_match");
			stringList[4] = Message.fmt("map.ui.update.choose.partial", new Integer(100));
			stringList[5] = Message.fmt("map.ui.update.choose.column_2");
								
			// Formulate a minimum column size based on font limits
			int scoreColMax = 0;
			int curScoreColMax = 0;
			Font font = containerPane.getFont();
			FontMetrics fontMetrics = containerPane.getFontMetrics(font);
			for (int i = 0; i < stringList.length; i++)
			{
				curScoreColMax = fontMetrics.stringWidth (stringList[i].toString());
				scoreColMax = Math.max(scoreColMax, curScoreColMax);
			}  
			
			// One extra character width is added as a margin. The wider of 'W' and the second
			// sample character is used, so the margin also holds for fonts with wider glyphs.
			int charWidth = Math.max(fontMetrics.charWidth('W'), fontMetrics.charWidth('\u8272'));
			scoreColMax = scoreColMax + charWidth; // column margin
			
			column2.setMinWidth(scoreColMax);
			column2.setMaxWidth(scoreColMax);

			// Return the container pane:
			return containerPane;
		}
		
		
		/**
		 * Updates this page's controls, as necessary, when the page
		 * is about to be displayed.
		 */
		public void aboutToDisplay()
		{
			// Obtain the selected object:
			CachedTestObject selectedObject = selectObjectWizard.getSelectedObject();
			// A missing selection is reported but does not stop the page. The tree below is still
			// built, with null live objects paired with every mapped object.
			savedSelectedObject = selectedObject;

			// Did we get a selected object to work with?
			if(selectedObject == null)
			{
				String[] messageArr = new String[1];
				messageArr[0] = Message.fmt("ui.om.editor.update.no_selected_object");
				MessageDialog.show(editor.getFrame(),
								   messageArr,
								   Message.fmt( "ui.om.editor.update.no_selected_object.title"),
								   JOptionPane.INFORMATION_MESSAGE,
								   2,
								   null);
			}
					
			// We can initialize based on the presence or absence of an object to update
			{
				// Initialize the tree
				try {
					// Reset the existing tree
					rootNode.removeAllChildren();

					// Append nodes to the tree
					IMappedTestObject mto = originalMTO;
					CachedTestObject testObj = selectedObject; 
					while (mto != null)
					{
						if (FtDebug.DEBUG) debug.debug("OM: Update: Choose: " + mto.getSimpleDescription());
						
						OmUpdateTreeTableNode lastNode = new OmUpdateTreeTableNode(mto, testObj);
						// Each node is inserted at index 0, so the topmost ancestor ends up first
						// and the original object last. With a parent, an owner and the object
						// itself, the rows read owner, parent, object.
						rootNode.insert(lastNode, 0);
												
						// Try to traverse to the parent node. If the parent is unmapped
						// we need to search the owners for another one
						IMappedTestObject parent = mto.getParent();
						// A mapped parent is matched by the live object's mappable parent. Without
						// a mapped parent, the walk moves to the owner, and the live object moves
						// to its own owner. Once the live object becomes null, every higher node
						// is paired with null.
						if (parent != null)
						{
							if (testObj != null)
							{
								testObj = testObj.getMappableParent(); // MAY BE NULL - VOMCached
							}
						}
						else
						{
							IMappedTestObject owner = mto.getOwner();
							if (owner != null)
							{
								if (testObj != null)
									testObj = testObj.getOwner();
									// Ignore a temporal owner
									if((testObj != null) && (testObj.isTemporal()))
									testObj = null;
							}
							parent = owner;
						}
						mto = parent;
					}
				}
				catch (Throwable exc)
				{
					debug.stackTrace("OM: Update: Choose: Init Failure", exc, 0);
				}
			}

			// Consider scoring the items against each other. This could change the order
			// if that's what we wanted (but it isn't). Leaving the code in for now.
			int count = rootNode.getChildCount();
			for (int i = 0; i < count; i++)
			{
				try {
					OmUpdateTreeTableNode node	= (OmUpdateTreeTableNode) rootNode.getChildAt(i);
					int score = node.getScore();
				}
				catch (Throwable exc)
				{
					debug.stackTrace("OM: Update: Choose: Failure", exc, 0);
				}
			}
			if (FtDebug.DEBUG) debug.debug("OM: Update: Choose: count = " + rootNode.getChildCount());
			
			// notify tree to update itself
			try {
				// The structure change notice is sent before selecting, so that the tree rows
				// exist when the initial row is looked up.
				treeModel.nodeStructureChanged(rootNode);
				
				// Select the last node in the array (last = lowest = most likely target
				int lastRow = rootNode.getChildCount() - 1; // decrement for zero based row			

				// The last row is the original object. It is preselected as the most likely
				// target. With no nodes, lastRow is -1 and nothing is selected.
				if ( lastRow >= 0 )
				{
					treeTable.setInitialSelection(lastRow);
					treeTable.performInitialSelection();
					treeTable.repaint(); // hmmm. Somehow the root row continues to get highlighted
				}
			}
			catch (Throwable exc)
			{
				debug.stackTrace("OM: Update: Choose Failure", exc, 0);
			}
			

			if (FtDebug.DEBUG)
				debug.debug("OM: Update: Choose: set page complete");
			
			// Set the page to complete
			setPageComplete(true);
		}

		
		/**
		 * Determines whether the current wizard page has been finished.
		 * Overrides Wizard.Page.PageComplete() to check for a selected
		 * test object node.
		 */
		public boolean isPageComplete()
		{
			if (activeNode != null) return true;
			else					return false;
		}
		
		
		/**
		 * Gets the previous page to the wizard page.  Override's
		 * WizardPage.getPreviousPage to return either the first page or the
		 * ObjectHierarchyWizardPage, depending on the type of object 
		 * selection.
		 */
		public IWizardPage getPreviousPage()
		{
			// Get the wizard for the page:
			ISelectObjectWizard wizard = getSelectObjectWizard();
	
			// If it's a timed object selection, we want the second page, which is
			// the hierarchy page, else, we want the first page:
			IWizardPage previousPage = (wizard.isTimedObjectSelection()) ? 
				wizard.getPage("ObjectHierarchyWizardPage") :
				wizard.getPage("SelectObjectWizardPage");
	
			// Return the previous page:			
			return previousPage;
		}
		
		
		/**
		 * Gets the next page in the page sequence.
		 * @return  The next page (OmUpdateObjectWizardPage), initialized with
		 * the chosen node if it changed.
		 */
		public IWizardPage getNextPage() {
			IWizardPage page = super.getNextPage();
			if (activeNode != null)
			{
				CachedTestObject selectedObject = activeNode.getTestObject();
				// setOriginalMTO replaces all three working copies on the update page. It is only
				// called when the chosen live object differs from the one last sent, so going Back
				// and Next again keeps the edits.
				if (lastSetSelectedObject != selectedObject)
				{
					// The page may have been hit twice, so we test (by way of the last selected object
					// to determine whether we can re-initialize the selection
					((OmUpdateObjectWizardPage) page).setOriginalMTO(activeNode.getMto(), selectedObject);
					lastSetSelectedObject = selectedObject;
				}
			}
			return page;
		}
		
	
		/**
		 * Presents context-sensitive help for the particular wizard page.
		 */
		public void performHelp()
		{
			// Show help for this wizard page:
			UiUtil.showHelp("OMChooseObjecttoUpdatePage.htm");
		}
		
		
		/**
		 * Gets the OmUpdateObjectWizard associated with the wizard page.
		 * @return  The OmUpdateObjectWizard with which this wizard page is
		 * associated or null if there is no association.
		 */
		public ISelectObjectWizard getSelectObjectWizard()
		{
			return selectObjectWizard;
		}
	
		
		/**
		 * Sets the object selection wizard for this wizard page.
		 * @param  selectObjectWizard  The ISelectObjectWizard to use.
		 */
		public void setSelectObjectWizard(ISelectObjectWizard selectObjectWizard)
		{
			this.selectObjectWizard = selectObjectWizard;
		}
		
		
		// ListSelectionListener
		//
		public void valueChanged(ListSelectionEvent e) {
						
			// Reset current status to invalid until we get a valid test object selection
			
			activeNode = null;
			
			if (FtDebug.DEBUG) debug.debug("OM: Update: Choose: valueChanged: " + e);
			
			// Permit testObject item selection
			try {
				int row = treeTable.getSelectedRow();
				if (row < 0) return;
				TreePath path = treeTable.getTree().getPathForRow(row);
				OmUpdateTreeTableNode selected = (OmUpdateTreeTableNode) path.getLastPathComponent();
				if (FtDebug.DEBUG) debug.debug("Om: Update: Choose: select path: " + selected);
	 			
				// Only test object rows can be chosen. Picking a property row clears the choice
				// and shows an error.
				if (selected.isTestObjectNode() && selected.getTestObject() != null) {		
					activeNode = selected;
					// The completion flag is only pushed while the table is on screen. This avoids
					// button updates during the initial selection made before display.
					if (treeTable.isShowing())
					{
						setPageComplete(true);
					}

					setErrorMessage(null);
				}
				else {
					setPageComplete(false);
					
					setErrorMessage(Message.fmt(selected.isTestObjectNode() ? "map.ui.update.choose.no_test_object"
						: "map.ui.update.choose_page_description.error"));
				}
			}
			catch (Throwable exc)
			{
				debug.stackTrace("OM: Update: Choose: valueChanged failure", exc, 0);				
			}
		}
		
		/**
		 *  Special implementation of JTreeTable that forces row selection and an adjustment to
		 *  the best matching node.
		 */
		protected class LocalTreeTable extends JTreeTable
		{
			int row = -1;
			
			public LocalTreeTable(TreeTableModel treeTableModel)
			{
				// Reimplements most of the code in the super constructor.
				tree = new TreeTableCellRenderer(treeTableModel) ;
				adapter = new TreeTableModelAdapter(treeTableModel, tree);
				super.setModel(adapter);

				// Share the table's list selection model with the tree selection model
				tree.setSelectionModel( new DefaultTreeSelectionModel() { { setSelectionModel( listSelectionModel ); } } );
		 
				tree.setRowHeight(getRowHeight());					
				tree.setEditable(true);
				// The root is hidden, so each top-level row is one mapped object in the chain.
				tree.setRootVisible(false); // we only display the node sub-trees
				tree.setShowsRootHandles(true);

				
				// Configure the Tree Renderer
				DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
				renderer.setClosedIcon(UiUtil.createImageIcon("testobject_16"));
				renderer.setOpenIcon(UiUtil.createImageIcon("testobject_16"));
				renderer.setLeafIcon(UiUtil.createImageIcon("property_value_16"));
				tree.setCellRenderer(renderer);
				
				// Install the tree editor renderer and editor.
				setDefaultRenderer(TreeTableModel.class, tree);
				setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		 
				setShowGrid(true); // default

				// Ensure SS drawn correctly
				setIntercellSpacing(new Dimension(0, 0));
			}
			
			/**
			 * Stores a row to select later. performInitialSelection consumes it once and resets it
			 * to -1.
			 */
			public void setInitialSelection(int row)
			{
				this.row = row;	
			}
			
			public void performInitialSelection()
			{
				// Select and expand the specified row
				if (row >= 0)
				{
					// The row is used as the child index under the root. This matches the tree row
					// only while no node above it is expanded, which holds straight after
					// nodeStructureChanged.
					OmUpdateTreeTableNode node = (OmUpdateTreeTableNode) rootNode.getChildAt(row);
					TreePath path = new TreePath(node.getPath());
					getTree().expandPath(path);
					getTree().makeVisible(path);
					getTree().addSelectionPath(path);
					getTree().expandRow(row);
					row = -1;
				}
			}	
			
		}		
		

	} // End of OmChooseObjectWizardPage class



	/**
	 * Creates the page of the Update wizard on which the original and
	 * live object properties are merged into the updated test object.
	 */
	public static class OmUpdateObjectWizardPage extends WizardPage
		implements java.awt.event.ActionListener, IModifyListener, OmMappedTestObjectDisplay.MtoIconSpecifier
	{
		// Members:
		private static FtDebug debug = new FtDebug("ui");

		public static final String PAGE_NAME = "OmUpdateObjectWizardPage";

		private IOmObjectMapEditor editor = null;
		private IMappedTestObject originalMTO = null;
		private CachedTestObject selectedObject = null;
		private DialogButton applyButton = null;
		private DialogButton resetButton = null;
		/**
		 * Set once Apply or Finish has written the merged object into the map.
		 */
		private boolean saved = false;
		
		private IMappedTestObject sourceMTO = null;
		private IMappedTestObject targetMTO = null;
		private IMappedTestObject mergedMTO = null;
		
		private JPanel containerPane = null;
		private JLabel description1 = null;
		private JLabel description2 = null;
		private JLabel description3 = null;		
		private JLabel description4 = null;
		private JLabel description5 = null;
		
		private JPanel mergedPanel = null;
		private OmMappedTestObjectDisplay mtoMergedDisplay = null;
		private JPanel mtoPanel = null;
		private OmMappedTestObjectDisplay mtoSourceDisplay = null;
		private OmMappedTestObjectDisplay mtoTargetDisplay = null;
		private JCheckBox updateVOM = null;
		private VOMFindResult findResult = null;
		
		/**
		 * Icon indexes: 0 means from the original only, 1 from the live object only, 2 from both,
		 * 3 from neither. getIcon and the two legend labels depend on this order.
		 */
		private static ImageIcon[] sourceIcons = loadIcons();
		

		/**
		 * Constructs the Update Object page for the specified editor.
		 * @param  editor  The object map editor in which this page will be used.
		 */
		public OmUpdateObjectWizardPage(IOmObjectMapEditor editor)
		{
			// Call the super implementation:
			super(PAGE_NAME);
			
			// Set the page to not complete initially:
			setPageComplete(false);
			
			// Set the title and description:
			setTitle(Message.fmt("map.ui.update.page_title"));
			setDescription(Message.fmt("map.ui.update.page_description"));

			// Save a reference to the editor:
			this.editor = editor;
		}
		
		
		/**
		 * Each of the three objects starts as its own copy of the chosen mapped object, so edits
		 * to one do not show in the others. This must be called before aboutToDisplay, which
		 * assumes selectedObject is not null.
		 */
		protected void setOriginalMTO(IMappedTestObject originalMTO, CachedTestObject selectedObject)
		{
			// Create the MTO's (source/merged/target)
			this.originalMTO = originalMTO;
			this.selectedObject = selectedObject;
			sourceMTO = new MappedTestObject(originalMTO);
			targetMTO = new MappedTestObject(originalMTO);
			mergedMTO = new MappedTestObject(originalMTO);
		}
		
		
		/**
		 * Creates the page control.
		 * @param  parent  The parent container for the page control.
		 * @return  The control wrapped as a Container.
		 */
		public java.awt.Container createControl(java.awt.Container parent)
		{
			// Create the page container:
			containerPane = new JPanel();
			containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
			containerPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			containerPane.setAlignmentY(JPanel.TOP_ALIGNMENT);
			
			// Label for Description 1:
			description1 = new JLabel(Message.fmt("map.ui.update.description1"));
			description1.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			
			// Label for Description 2:
			description2 = new JLabel(Message.fmt("map.ui.update.merged_mto_label"));
			description2.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			
			// Display and button panel for merged object:
			mergedPanel = new JPanel();
			mergedPanel.setLayout(new BoxLayout(mergedPanel, BoxLayout.Y_AXIS));
			mergedPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			// ---
			JPanel mergedPlusButtonsPanel = new JPanel();
			mergedPlusButtonsPanel.setLayout(new BoxLayout(mergedPlusButtonsPanel, BoxLayout.X_AXIS));
			mtoMergedDisplay = new OmMappedTestObjectDisplay(mergedMTO, null, true, new DirtyBit(), this);
			mtoMergedDisplay.setPreferredSize(new Dimension(230, 150));
			mtoMergedDisplay.setAlignmentX(OmMappedTestObjectDisplay.LEFT_ALIGNMENT);
			mtoMergedDisplay.addModifyListener(this);
			mergedPlusButtonsPanel.add(mtoMergedDisplay);
			// ---
			JPanel mergedButtonsPanel = new JPanel();
			mergedButtonsPanel.setLayout(new BoxLayout(mergedButtonsPanel, BoxLayout.Y_AXIS));
			applyButton = new DialogButton(Message.fmt("om.ui.update.apply"), Message.fmt("om.ui.update.apply.mnemonic"));
			applyButton.addActionListener(this);
			applyButton.setActionCommand("apply");
			mergedButtonsPanel.add(applyButton);
			resetButton = new DialogButton(Message.fmt("om.ui.update.reset"), Message.fmt("om.ui.update.reset.mnemonic"));
			resetButton.addActionListener(this);
			resetButton.setActionCommand("reset");
			mergedButtonsPanel.add(resetButton);
			// ---
			mergedPlusButtonsPanel.add(mergedButtonsPanel);
			// ---
			mergedPanel.add(mergedPlusButtonsPanel);
			// ---
			mergedPanel.setAlignmentX(0);
			mergedPanel.setMinimumSize(new Dimension(100,160));
			
			// Panel for source and target into which everything else is placed
			mtoPanel = new JPanel();
			mtoPanel.setLayout(new BoxLayout(mtoPanel, BoxLayout.X_AXIS));
			mtoPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			mtoPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			
			// source object panel:
			JPanel mtoSourcePanel = new JPanel();
			mtoSourcePanel.setLayout(new BoxLayout(mtoSourcePanel, BoxLayout.Y_AXIS));
			// ---
			description4 = new JLabel(Message.fmt("map.ui.update.description4"), sourceIcons[0],SwingConstants.LEFT);
			description4.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			mtoSourcePanel.add(description4);
			// ---
			mtoSourceDisplay = new OmMappedTestObjectDisplay(sourceMTO, null, false, new DirtyBit(), mtoMergedDisplay);
			mtoSourceDisplay.setPreferredSize(new Dimension(230, 150));
			mtoSourceDisplay.setAlignmentX(OmMappedTestObjectDisplay.LEFT_ALIGNMENT);
			mtoSourcePanel.add(mtoSourceDisplay);
			// ---
			mtoPanel.add(mtoSourcePanel);			

			// add some space between and on the right here
			mtoPanel.add(Box.createHorizontalStrut(20));


			// target object panel:
			JPanel mtoTargetPanel = new JPanel();
			mtoTargetPanel.setLayout(new BoxLayout(mtoTargetPanel, BoxLayout.Y_AXIS));
			// ---
			description5 = new JLabel(Message.fmt("map.ui.update.description5"), sourceIcons[1],SwingConstants.LEFT);
			description5.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			mtoTargetPanel.add(description5);
			// ---
			mtoTargetDisplay = new OmMappedTestObjectDisplay(targetMTO, null, false, new DirtyBit(), mtoMergedDisplay);
			mtoTargetDisplay.setPreferredSize(new Dimension(230, 150));
			mtoTargetDisplay.setAlignmentX(OmMappedTestObjectDisplay.LEFT_ALIGNMENT);
			mtoTargetPanel.add(mtoTargetDisplay);			
			// ---
			mtoPanel.add(mtoTargetPanel);
		
			JPanel testPanel = new JPanel();
			testPanel.setLayout(new BoxLayout(testPanel, BoxLayout.Y_AXIS));

			updateVOM = new JCheckBox(Message.fmt("map.ui.popupmenu.testobject.update.vom"));
			// Ticking the box changes whether this page has a next page, so the wizard buttons are
			// refreshed.
			updateVOM.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getContainer().updateButtons();
					}
				});
			testPanel.add(updateVOM);

			// Assemble the label/panels
			///
			containerPane.add(description1);
			containerPane.add(Box.createVerticalStrut(10));
			containerPane.add(description2);
			containerPane.add(Box.createVerticalStrut(5));
			containerPane.add(mergedPanel);
			containerPane.add(Box.createVerticalStrut(10));
			containerPane.add(mtoPanel);
			containerPane.add(Box.createVerticalStrut(10));
			containerPane.add(testPanel);
			
			// Return the container pane:
			return containerPane;
		}


		/**
		 * Updates this page's controls, as necessary, when the page
 		 * is about to be displayed.
		 */
		public void aboutToDisplay()
		{
			// Get recognition properties and send them to both MO's
			Hashtable recProps = selectedObject.getRecognitionProperties(); // CHANGES PERM ARRAY ORDER ! 
			// The class is added as an ordinary recognition property, so it is merged and weighted
			// like the others.
			recProps.put(".class", selectedObject.getObjectClassName()); // Restore and include the class in this test 
			// Weights follow the enumeration order of recProps. updateRecognitionProperties walks
			// the same table in the same order and indexes weights in parallel, so recProps must
			// not change between the two calls.
			int [] weights = getWeights(recProps, selectedObject);
			
			// Obtain the properties that have been applied to the live object:
			Hashtable allProps = selectedObject.getProperties();
			
			// Generate the Source Object
			updateRecognitionProperties(recProps, allProps, mergedMTO, weights, true);

			// Generate the Live Object
			updateRecognitionProperties(recProps, allProps, targetMTO, weights, false);
			addRecognitionProperties(allProps, targetMTO, true);
					
			// Assign the data objects
			mtoTargetDisplay.setData(targetMTO, false);
			mtoSourceDisplay.setData(sourceMTO, false);
			mtoMergedDisplay.setData(mergedMTO, false);
			
			// If class type casts don't match, send up a warning / error		
			Object sourceClass = sourceMTO.getClassName();
			Object targetClass = targetMTO.getClassName();
			int score = 100;
			// A regular expression class must be passed as the first argument to the comparison.
			// Any score below 100 counts as a class mismatch.
			if (sourceClass instanceof RegularExpression)
				score = RegisteredConverters.doCompare(sourceClass, targetClass);
			else
				score = RegisteredConverters.doCompare(targetClass, sourceClass);
			if (score < 100)
			{
				// The warning runs on a separate thread after a short delay, so the page can
				// appear before the message shows.
				MessageThread msgThread = new MessageThread(locateParentWindow(editor.getFrame()));
				msgThread.start();
			}			
			
			// Setup the status buttons
			applyButton.setEnabled(true); // dev
			resetButton.setEnabled(false);			
			
			// Updated description for Merged MTO
			if (originalMTO != null) {
				description2.setText(Message.fmt("map.ui.update.merged_mto_label.2", originalMTO.getSimpleDescription()));
			}
			
			// Initialize VOM option
			if (VisualObjectMapUtil.isVOMEnabled()) {
				// The VOM checkbox is only enabled when every part of the original object is
				// found.
				findResult = VOMFinder.getVomFinder(editor.getDatastore()).findMatch(originalMTO);
				if(findResult.getMatchFlag() == VOMFindResult.FOUND_ALL) {
					updateVOM.setEnabled(true);
				} else {
					updateVOM.setEnabled(false);
				}
			} else {
				updateVOM.setEnabled(false);
			}
			
			// Let buttons appear:
			setPageComplete(true);
		}

		
		private Component locateParentWindow(Component frame)
		{
			// Walks up from this page to the first enclosing Dialog, so the warning is owned by
			// the wizard dialog. Falls back to the editor frame when there is no such dialog.
			Component parent = containerPane;
			while (parent != null)
			{
				parent = parent.getParent();
				if (parent != null && parent instanceof Dialog)
					break;
			}
			
			if (FtDebug.DEBUG) debug.debug("OmUpdateDialog: parent: " + parent);
			
			return parent != null ? parent : frame;
		}
		
		
		private int[] getWeights(Hashtable recProps, CachedTestObject testObj)
		{
			// Populate the weight list array
			int[] result = new int[recProps.size()];
			int index = 0;
			Enumeration keys = recProps.keys();
			while (keys.hasMoreElements())
			{
			   	Object key = keys.nextElement();
				// The class always has weight 100. Other weights come from the live object.
				int weight = (key.equals(".class")) ? 100 : testObj.getRecognitionPropertyWeight((String) key);
				result[index++] = weight;
			}
			
			return result;
		}

		
		/**
		 * Replaces the mapped object's recognition properties with live values. Properties that
		 * are neither recognition nor live properties are dropped. The class and artificial
		 * properties are always kept.
		 */
		private void updateRecognitionProperties(Hashtable recProps, Hashtable allProps, IMappedTestObject mto, int[] weights, boolean keepRegExs)
		{
			// Strip the object of all but the class property, artificial
			// properties and the known properties:
						
			String[] mtoPropNames = mto.getPropertyNames();
			int l = (mtoPropNames != null) ? mtoPropNames.length : 0;
			for(int i = 0; i < l; i++) 
			{
				String prop = mtoPropNames[i];
				if(!prop.equals(".class") &&
					!mto.isArtificialProperty(prop) &&
					!recProps.containsKey(prop) &&
					(allProps == null || !allProps.containsKey(prop))) 
				{
					mto.removeProperty(mtoPropNames[i]);
				}
			}
		   
		   // Replace the recognition/selected properties in the object
		   int index = 0;
 		   Enumeration keys = recProps.keys();
		   while (keys.hasMoreElements())
		   {
		   	  Object key = keys.nextElement();
		   	  
		   	  // Don't clear out the reg ex if we are generating the source (original) MO
		   	  if (keepRegExs && key != null &&
		   		  	mto.getProperty(key.toString()) instanceof RegularExpression &&
		   		  	RegisteredConverters.doCompare(mto.getProperty(key.toString()), recProps.get(key)) > 0)
		   	  {
		   	  	index++;
		   	  	continue;
		   	  }

		   	  // The value is copied so the mapped object does not share value objects with the
		   	  // live object.
		   	  Object value = RegisteredConverters.copy((recProps.containsKey(key)) ? 
		   	  											recProps.get(key) : 
		   	  											allProps.get(key));
		   	  mto.setProperty(key.toString(), value, weights[index++]);
		   }
		}
		

		/**
		* Adds any missing Recognition Properties
		*/
		private void addRecognitionProperties(Hashtable recProps, IMappedTestObject mto, boolean overwritePatterns)
		{
			Enumeration keys = recProps.keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				String keyImage = (key != null) ? key.toString() : null;
				Object value = RegisteredConverters.copy(recProps.get(key));
				if (keyImage == null) continue;

				// Overwrite any non-equal values, keeping the existing weight
				//
				if (mto.hasProperty(keyImage) && value != null && !value.equals(mto.getPropertyData(keyImage)))
				{
					int weight = mto.getPropertyWeight(keyImage);
					mto.setProperty(keyImage, value, weight);
				}
				// Add any missing values from the selected objects
				else if (!mto.hasProperty(keyImage))
				{
					mto.setProperty(keyImage, value, 100);
				}
				// Overwrite an existing pattern property with the actual value (optional)
				else if (overwritePatterns)
				{
					if (mto.getProperty(keyImage) instanceof Pattern)
					{
						int weight = mto.getPropertyWeight(keyImage);
						mto.setProperty(keyImage, value, weight);
					}
				}
			}
		}

		
		/**
		 * Determines whether the current wizard page has been finished.
		 * This page is always complete.
		 */
		public boolean isPageComplete()
		{
			// This page always has minimal contents, so we can just let the
			// user finish.
			return true;
		}
		
		
		/**
		 * Both enabled and selected are required. A tick left over from an earlier display does
		 * not count once the box has been disabled.
		 */
		private boolean isUpdateVOMEnabled() {		
			if(updateVOM.isEnabled() && updateVOM.isSelected()) {
				return true;
			}
			return false;
		}
		
		/**
		 * Presents context-sensitive help for the particular wizard page.
		 */
		public void performHelp()
		{
			// Show help for this wizard page:
			UiUtil.showHelp("OMUpdateTestObject.htm");
		}

	
		/**
		 * Gets the next page in the page sequence.
		 * @return  The next page (VomUpdateWizardPage) if the VOM update is
		 * selected and a find result exists, otherwise null.
		 */
		public IWizardPage getNextPage() {
			IWizardPage page = super.getNextPage();
			// Returning null makes this the last page unless a VOM update was asked for. canFinish
			// relies on this.
			if (isUpdateVOMEnabled() && findResult != null) {
				((VomUpdateWizardPage)page).setFindResult(findResult, selectedObject);
				return page;
			}
			return null;
		}
		
		public void saveData()
		{
			if (FtDebug.DEBUG) debug.debug("OmUpdateDialog: saveData");
			
			if (mtoMergedDisplay != null)
			{
				if (FtDebug.DEBUG) debug.debug("OmUpdateDialog: saveData: update mergedMTO");
				
				// The display's pending edits are committed into mergedMTO first. Otherwise the
				// copy into the original would miss them.
				mtoMergedDisplay.saveData();
		
				// Update the master properties. Though it would be nice to use a map copy,
				// we can't limit what details get back into the master
				if (FtDebug.DEBUG) debug.debug("OmUpdateDialog: saveData: update originalMTO");

				ObjectMap.updateMergedProperties(originalMTO, mergedMTO);
				mtoMergedDisplay.setObjectModified(true);
				
				// Once saved, isFinished reports true even if the wizard is later cancelled. Apply
				// and Reset are disabled until the next edit.
				saved = true;
				setModified(false); // Nuke our options
			}
		}

		
		public boolean performedSave()
		{
			return saved;
		}
		
		public void actionPerformed(ActionEvent e) {
			String action = e.getActionCommand();
			if (action.equals("apply")) {
				saveData();
			}
			else if (action.equals("reset")) {
				// Generate the Merged MTO
				mergedMTO = new MappedTestObject(originalMTO);
				mergedMTO.setMapProperties(originalMTO.getMapProperties());
				// Update to live object
				Hashtable recProps = selectedObject.getRecognitionProperties(); // CHANGES PERM ARRAY ORDER ! 
				recProps.put(".class", selectedObject.getObjectClassName()); // Restore and include the class in this test 
				int [] weights = getWeights(recProps, selectedObject);
				updateRecognitionProperties(recProps, selectedObject.getProperties(), mergedMTO, weights, true);
				// Display
				mtoMergedDisplay.setData(mergedMTO, false);
				setModified(false); // Make the options vanish again
			}
		}


		public void modified(Object display) {
			setModified(true);
		}
		
		
		private void setModified(boolean modified) {
			applyButton.setEnabled(modified); // dev
			resetButton.setEnabled(modified);
		}
		

		//////////////////////////////////////////
		// MtoIconSpecifier interface
		//////////////////////////////////////////
	
		public ImageIcon getIcon(MappedTestObjectProperty property)
		{
			String name = property.getKey();
			Object value = property.getValue();

			// Source exists, target exists?
			boolean matchsSource = (RegisteredConverters.doCompare(value, sourceMTO.getProperty(name)) == 100);
			boolean matchsTarget = (RegisteredConverters.doCompare(value, targetMTO.getProperty(name)) == 100);

			int index = 3;
			// Clean matches
			if (matchsSource && !matchsTarget) index = 0;
			else if (!matchsSource && matchsTarget) index = 1;
			else if (matchsSource && matchsTarget) index = 2;
			// Else neither

			return sourceIcons[index];
		}
	
		//////////////////////////////////////////
		// Implementation 
		//////////////////////////////////////////
		
		// Icon creation helpers
		protected static ImageIcon[] loadIcons()
		{
			// Create the image array
			ImageIcon[] icons = new ImageIcon[4];
			icons[0] = loadIcon("property_merged_from_original_16");
			icons[1] = loadIcon("property_merged_from_live_object_16");
			icons[2] = loadIcon("property_merged_from_both_16");
			icons[3] = loadIcon("property_merged_from_neither_16");
			return icons;
		}

		protected static ImageIcon loadIcon(String icon)
		{
			return OmUpdateTreeTableNode.loadIcon(icon);
		}		
		
	} // End of OmUpdateObjectWizardPage class
	

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Inner Class(es):
	
	protected static class MessageThread extends Thread
	{
		Component window = null;
		
		public MessageThread(Component window)
		{
			setDaemon(true); // We're disposable
			this.window = window;
		}
		
		public void run()
		{
			GlobalFtDebugLogging.logThreadStart( this );
			
			try {
				// Wait for the system to startup - hack
				sleep(100);
			} catch (InterruptedException exc) {}

			// Display the message
			String[] messageArr = new String[1]; // dev
			messageArr[0] = Message.fmt("ui.om.editor.update.different_types");
			MessageDialog.show(window,
					messageArr,
					Message.fmt( "ui.om.editor.update.different_types.title"),
					JOptionPane.INFORMATION_MESSAGE,
					2,
					null);
			
			GlobalFtDebugLogging.logThreadEnd( this );
		}
	}


}
