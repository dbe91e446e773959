/*
 * Second page of the object map delete wizard: it shows, as a tree, the scripts that a
 * ScriptDefinitionManager reports for the ids of the test object being deleted and all its
 * descendants, with the references found in each script. On display it rebuilds the tree: the
 * manager is given this page as its tracker, startScript adds one node per script and foundElement
 * adds one child per reference, while endScript gives any script without references a single text
 * placeholder. performFinish walks that same tree, so it depends on aboutToDisplay having filled
 * it; OmDeleteWizard calls aboutToDisplay itself when this page was not the last one shown. For
 * every script with references, finishing checks the script out, flags those test objects as
 * deleted from the map, stores the script and then asks the IDE client to refresh the script
 * files.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.application.IRational_ide;
import com.bravoria.test.ft.application.rational_ft_impl;
import com.bravoria.test.ft.cm.CMScriptTransaction;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ScriptDefinitionManager;
import com.bravoria.test.ft.script.impl.DatastoreDefinition;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.UIColor;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Wizard page listing the scripts that reference the test objects being deleted.
 */
public class OmDeleteScriptDefWizardPage extends WizardPage implements ScriptDefinitionManager.IScriptTracker
{
    /**
     * Shared debug channel for the "ui" category; the verbose tracing in startScript and
     * foundElement is only built when its DEBUG flag is set.
     */
    private static FtDebug debug = new FtDebug("ui");

    public static final String PAGE_NAME = "OmDeleteScriptDefWizardPage";

    /**
     * Supplies the datastore, the map name and the private-map flag used to label the tree root,
     * refresh datastore definitions and locate scripts.
     */
    private IOmObjectMapEditor editor = null;
    /**
     * Root of the subtree whose ids, its own and those of all descendants, are searched for in the
     * scripts.
     */
    private IMappedTestObject deleteMTO = null;
    
    private JPanel containerPane = null;
    private JLabel description = null;
    private JScrollPane treePane = null;
    private JTree scriptAssets = null;
    /**
     * Root labelled with datastore and map name; its children are script nodes holding a
     * ScriptElement, and their children are TestObjectElement nodes or one String placeholder. It
     * stays null until createControl runs, which performFinish checks.
     */
    DefaultMutableTreeNode treeRoot = null;
    /**
     * Script node that foundElement appends to; set by startScript and closed by endScript.
     */
    DefaultMutableTreeNode currentScriptNode = null;

    /**
     * Creates the wizard page.
     *
     * @param editor    the Object Map editor.
     *
     * @param deleteMTO the test object to delete.
     */
    public OmDeleteScriptDefWizardPage(IOmObjectMapEditor editor, IMappedTestObject deleteMTO)
    {
        super(PAGE_NAME);
        setPageComplete(false);

        setTitle(Message.fmt("map.ui.delete.page2_title"));
        setDescription(Message.fmt("map.ui.delete.page2_description"));

        this.editor = editor;
        this.deleteMTO = deleteMTO;

        setPageComplete(true);
    }

    /**
     * Creates the wizard page control
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.IWizardPage#createControl
     */
    public Container createControl(Container parent)
    {
        containerPane = new JPanel();
        containerPane.setLayout(new BorderLayout());
        containerPane.setPreferredSize(new Dimension(370, 250));
        containerPane.setBounds(0, 0, 370, 250);

        description = new JLabel(Message.fmt("map.ui.delete.scriptdef.nodes.description"));
        description.setHorizontalAlignment(SwingConstants.LEFT);
        description.setPreferredSize(new Dimension(300, 20));
        description.setAlignmentX(0.0f);
        description.setAlignmentY(0.0f);

        containerPane.add(description, BorderLayout.NORTH);

        treePane = new JScrollPane();
        scriptAssets = new JTree();
        treePane.setPreferredSize(new Dimension(360, 200));
        treePane.setViewportView(scriptAssets);
        treePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        containerPane.add(treePane, BorderLayout.CENTER);

        scriptAssets.setSize(new Dimension(360, 200));

        // Script nodes always end up with at least one child, so they use the closed and open
        // icons, while references and the placeholder are leaves and get the test object icon.
        DefaultTreeCellRenderer renderer = new LocalTreeCellRenderer();
        renderer.setClosedIcon(UiUtil.createImageIcon("script_16")); 
        renderer.setOpenIcon(UiUtil.createImageIcon("script_16"));
        renderer.setLeafIcon(UiUtil.createImageIcon("testobject_16"));
        scriptAssets.setCellRenderer(renderer);

        scriptAssets.setShowsRootHandles(true);

        TreeSelectionModel selModel = scriptAssets.getSelectionModel();
        selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Replacing the root of the model that a default JTree is created with discards its sample
        // content; the root itself is hidden later in aboutToDisplay.
        treeRoot = new DefaultMutableTreeNode(editor.getDatastore() + " : " + editor.getMapName());
        DefaultTreeModel treeModel = (DefaultTreeModel) scriptAssets.getModel();
        treeModel.setRoot(treeRoot);

        return containerPane;
    }

    /**
     * Performs context help.
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#performHelp
     */
    public void performHelp()
    {
        UiUtil.showHelp("OmDeleteTestObjectDetails.htm");
    }

    //-------------------------------------------------
    // DELETE METHODS
    //-------------------------------------------------

    private boolean needToRefresh = true;

    /**
     * About to display deleting scriptDef
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#aboutToDisplay
     */
    public void aboutToDisplay()
    {
        ((OmDeleteWizard) getWizard()).goActive(true);
        
        // Datastore definitions are refreshed only on the first display of this page instance, and
        // never for a private map; later displays reuse what was loaded.
        if (needToRefresh && !editor.isPrivateMap())
        {
            DatastoreDefinition.refresh(editor.getDatastore());
            needToRefresh = false;
        }

        // The tree is rebuilt from scratch on every display, so moving back and forth between
        // pages does not duplicate script nodes.
        treeRoot.removeAllChildren();
        ScriptDefinitionManager sdMgr = new ScriptDefinitionManager(editor.getDatastore(), editor.getMapName());
        // This page is passed as the tracker whose startScript and foundElement add the script and
        // reference nodes under treeRoot.
        sdMgr.locateMapIds(getIds(deleteMTO), this, true);

        // startScript closes each earlier script when the next one starts, so only the last script
        // node can still be waiting for its placeholder here.
        endScript();

        DefaultTreeModel treeModel = (DefaultTreeModel) scriptAssets.getModel();
        // Nodes were added directly to the node objects rather than through the model, so the tree
        // must be told its structure changed before it shows them.
        treeModel.nodeStructureChanged(treeRoot);

        scriptAssets.invalidate();

        scriptAssets.setRootVisible(false);

        int count = treeRoot.getChildCount();
        debug.debug("deleteScriptDef aboutTodisplay count="+count);

        for(int i=0;i<count;i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeRoot.getChildAt(i);

            // Only scripts with real references are expanded; scripts holding just the placeholder
            // stay collapsed.
            if (hasScriptReferences(child))
                scriptAssets.expandPath(new TreePath(child.getPath()));
        }

        setPageComplete(true);
    }

    /**
     * Flattens the object and all its descendants into an id array, parent before children. For an
     * object A with children B and C, where B has child D, the result is A, B, D, C.
     */
    private String[] getIds(IMappedTestObject mto)
    {
        Vector mtos = new Vector(100);
        getIds(mto, mtos);

        int length = mtos.size();
        String[] result = new String[length];

        for (int i=0; i<length; i++)
            result[i] = ((IMappedTestObject)mtos.get(i)).getId();

        return result;
    }

    /**
     * Depth-first helper: adds the object first, then recurses into each child in order; an object
     * whose children array is null contributes only itself.
     */
    private void getIds(IMappedTestObject mto, Vector mtos)
    {
        mtos.addElement(mto);

        IMappedTestObject[] children = (mto != null) ? mto.getChildren() : null;
        int length = (children != null) ? children.length : 0;

        for (int i=0; i<length; i++)
            getIds(children[i], mtos);
    }

    /**
     * Perform finish
     *
     * @see com.bravoria.test.ft.ui.wizarddialog.WizardPage#performFinish
     */
    public void performFinish()
    {
        // treeRoot is only set in createControl, so there is nothing to update if the page control
        // was never built.
        if (treeRoot == null)
            return;

        String dd = editor.getDatastore();
        int scriptCount = treeRoot.getChildCount();
        // One slot per script node; the slots of skipped scripts stay null in the array handed to
        // the IDE refresh.
        String[] scripts = new String[scriptCount];

        for(int i=0;i<scriptCount;i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeRoot.getChildAt(i);

            // A script node holds either reference nodes only or one String placeholder, because
            // endScript adds the placeholder only to a node with no children and the tracker then
            // moves on to a new node.
            int elementCount = node.getChildCount();

            // skip scripts without references (only the placeholder node)
            if (elementCount < 1 || (elementCount == 1 && !(((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() instanceof TestObjectElement)))
                continue;

            ScriptElement script = (ScriptElement) node.getUserObject();
            // Checks the script out through its CM transaction, when it has one, before its
            // definition is changed and written.
            script.checkOut();

            ScriptDefinition scriptDef = script.getScript();

            scripts[i] = script.getScriptFileName(dd);

            for(int j=0;j<elementCount;j++)
            {
                DefaultMutableTreeNode testObj = (DefaultMutableTreeNode) node.getChildAt(j);
                TestObjectElement testObjElem = (TestObjectElement) testObj.getUserObject();

                // Each reference is located by its map id, resolved to the test object name used
                // inside this script, and flagged as deleted from the map.
                scriptDef.setDeletedFromMap(scriptDef.getTestObjectName(testObjElem.getMapId()), true);
            }

            try // update script file on disk
            {
                // Writes the changed definition back to the script file; a failure is only logged,
                // and the loop continues with the next script.
                ScriptDefinition.store(scriptDef, dd, scriptDef.getScriptName());
            } catch(Throwable e)
            {
                debug.error(Message.fmt("map.ui.delete.error_updating_script", scriptDef.getScriptName()));
            }
        }

        try // notify that script files are modified
        {
            // When no IDE client is present no refresh is made; any failure while refreshing is
            // logged and does not stop the finish.
            IRational_ide ide = rational_ft_impl.getIDEClient();
            if (ide != null)
                ide.refresh(scripts);

        } catch(Throwable e)
        {
            // Problem while refreshing the script file(s) that have been
            // modified while deleting test object from the object map.
            //
            debug.error(Message.fmt("map.ui.delete.error_refreshing_scripts"));
        }
    }

    /**
     * Script tracker methods.
     *
     * @see com.bravoria.test.ft.object.map.ScriptDefinitionManager.IScriptTracker#startScript
     */
    public void startScript(ScriptDefinition script, CMScriptTransaction cm, boolean readOnly, boolean checkedIn)
    {
        if (debug.DEBUG) debug.verbose("Map: Delete: Script: "+script);

        // Closes the previous script before this one becomes current, giving it a placeholder if
        // nothing was found for it.
        endScript();
        ScriptElement s = new ScriptElement(script, cm, readOnly, checkedIn);
        currentScriptNode = new DefaultMutableTreeNode(s);
        treeRoot.add(currentScriptNode);
    }

    /**
     * End the current script node in the tree view.  Adds entry so that the
     * tree won't display the expand controls for the current branch if there
     * are no script assets underneath.
     */
    private void endScript()
    {
        // A node that already has references is left untouched; while no script has been started
        // the field is null and nothing is done.
        if (currentScriptNode != null && currentScriptNode.getChildCount() == 0) {
            currentScriptNode.add(new DefaultMutableTreeNode(Message.fmt("map.ui.scriptdef.delete.none")));
        }
    }

    /**
     * Determines if a script node has any associated references.
     *
     * @param scriptNode    The script node to check for references.
     *
     * @return true if script has refs; otherwise, false.
     */
    private boolean hasScriptReferences(DefaultMutableTreeNode scriptNode)
    {
        // A null node or one without children has no references. Two or more children count as
        // references, and a single child counts only when it is not the String placeholder from
        // endScript.
        if (scriptNode == null || scriptNode.getChildCount() == 0)
            return false;

        if (scriptNode.getChildCount() > 1)
            return true;
        else {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)scriptNode.getChildAt(0);
            return !(child.getUserObject() instanceof String);
        }
    }

    /**
     * Adds an element to the tree.
     *
     * @see com.bravoria.test.ft.object.map.ScriptDefinitionManager.IScriptTracker#foundElement
     */
    public void foundElement(String name, String mapId)
    {
        if (debug.DEBUG) debug.verbose("Map: Delete: Element: "+name);

        currentScriptNode.isLeaf();

        // Requires startScript to have been called first, since the element is added under the
        // current script node.
        currentScriptNode.add(new DefaultMutableTreeNode(new TestObjectElement(name, mapId)));
    }

    //-------------------------------------------------
    // INNER CLASS -- LocalTreeCellRenderer
    //-------------------------------------------------

    /**
     * Local tree cell renderer that sets alternate rendering attributes
     * for the parent script nodes.
     */
    public class LocalTreeCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // The default renderer sets text, icon and colors first; only the foreground of an
            // unselected script node with issues is then overridden, so selected rows keep the
            // selection colors.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value != null && value instanceof DefaultMutableTreeNode)
            {
                Object userObject = ((DefaultMutableTreeNode)value).getUserObject();

                if (!sel && userObject instanceof ScriptElement)
                    if (((ScriptElement) userObject).hasIssues())
                        setForeground(UIColor.getColor("mapDeleteScriptReadOnlyForegrond"));
            }

            return this;
        }
    }

    //-------------------------------------------------
    // INNER CLASS -- ScriptElement
    //-------------------------------------------------

    private static class ScriptElement
    {
        /**
         * Suffixes appended to the script name in the tree label, built once from the message
         * catalog.
         */
        private final static String READ_ONLY = " (" + Message.fmt("objectmap.delete.read_only") + ")";
        private final static String REQUIRES_CHECK_OUT = " (" + Message.fmt("objectmap.delete.requires_check_out") + ")";

        private ScriptDefinition script;
        private CMScriptTransaction cm;
        private boolean readOnly;
        private boolean checkedIn;

        public ScriptElement(ScriptDefinition script, CMScriptTransaction cm, boolean readOnly, boolean checkedIn)
        {
            this.script = script;
            this.cm = cm;
            this.readOnly = readOnly;
            this.checkedIn = checkedIn;
        }

        public ScriptDefinition getScript()
        {
            return script;
        }

        public CMScriptTransaction getCM()
        {
            return cm;
        }

        /**
         * Only the read-only flag counts as an issue; a script that merely needs checking out
         * keeps the normal color.
         */
        public boolean hasIssues()
        {
            return readOnly;
        }

        public void checkOut()
        {
            // Without a CM transaction no check-out is attempted.
            if (cm != null)
                cm.checkoutIfNecessary("", true, false);
        }

        public String getScriptFileName(String dd)
        {
            // Full path of the script file in datastore dd; performFinish collects these paths for
            // the IDE refresh.
            return ScriptDefinition.getFile(dd, script.getScriptName()).getPath();
        }

        public String toString()
        {
            // Label shown in the tree: the checked-in flag wins over read-only, so a script that
            // is both shows only the check-out suffix.
            String name = script.getScriptName();

            if (checkedIn)
                return name + REQUIRES_CHECK_OUT;
            else if (readOnly)
                return name + READ_ONLY;
            else
                return name;
        }
    }

    //-------------------------------------------------
    // INNER CLASS -- TestObjectElement
    //-------------------------------------------------

    private static class TestObjectElement
    {
        private String name;
        private String mapId;

        public TestObjectElement(String name, String mapId)
        {
            this.name = name;
            this.mapId = mapId;
        }

        public String getName()
        {
            return name;
        }

        public String getMapId()
        {
            return mapId;
        }

        /**
         * The tree label is the test object name; performFinish reads mapId instead to find the
         * object in the script.
         */
        public String toString()
        {
            return name;
        }
    }
}
