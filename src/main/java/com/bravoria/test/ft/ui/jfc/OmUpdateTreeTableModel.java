/*
 * Tree model that also serves three table columns: an icon, the node itself, and a text form of
 * the node's score. Every node passed to getValueAt is cast to OmUpdateTreeTableNode. Cells in the
 * node column report as editable, but setValueAt ignores what it is given.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.Message;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class OmUpdateTreeTableModel extends DefaultTreeModel implements TreeTableModel
{
  public OmUpdateTreeTableModel(TreeNode root)
  {
    super(root);
  }

  public OmUpdateTreeTableModel(TreeNode root, boolean asksAllowsChildren)
  { 
    super(root, asksAllowsChildren);
  }

  public int getColumnCount()
  {
    return 3;
  }
  
  public String getColumnName(int column) 
  {
    switch (column)
    {
      case 0 : return "<>";
      case 1 : return Message.fmt("map.ui.update.choose.column_1");
      case 2 : return Message.fmt("map.ui.update.choose.column_2");
      
      default: return "???";
    }
  }

  public Class getColumnClass(int column)
  {
    switch (column)
    {
      case 0 : return ImageIcon.class;
      // The column that holds the node itself reports TreeTableModel.class as its class.
      case 1 : return TreeTableModel.class;
      case 2 : return String.class;
      
      default: return String.class;
    }
  }

  // TreeTableModel methods
  public Object getValueAt(Object node, int column)
  {
    // column 0 is the icon, column 1 the node itself, column 2 the score text
    OmUpdateTreeTableNode treeTableNode = (OmUpdateTreeTableNode)node;
    switch (column)
    {
      case 0:  return treeTableNode.getIcon();

      case 1:  return treeTableNode;

      case 2:  
      {
        int score = treeTableNode.getScore();
        // Scores are read two ways. For test object nodes, 0 means exact, 1000000 or more means
        // very bad, and any other score is shown as a number. For other nodes, 100 means exact, 0
        // means no match, and a value such as 75 is shown as a partial match.
        if (treeTableNode.isTestObjectNode())
        {
          if (score == 0) 
          {
        	return Message.fmt("map.ui.update.choose.exact");
          }
          else if (score >= 1000000)
          {
            return Message.fmt("map.ui.update.choose.very_bad");
          }
          else 
          {
        	return Integer.toString(score);
          }
        }
        else
        {
          if (score == 100)
          {
        	return Message.fmt("map.ui.update.choose.exact");
          }
          else if (score == 0)
          {
        	return Message.fmt("map.ui.update.choose.no_match");
          }
          else
          {
            return Message.fmt("map.ui.update.choose.partial", new Integer(score));
          }
        }
      }
      
      default: return null;
    }
  }

  public boolean isCellEditable(Object node, int column)
  {
    if (column == 1)
      return true ;
    else
      return false;
  }

  /**
   * Ignores every value, so an edit never changes a node.
   */
  public void setValueAt(Object value, Object node, int column)
  {
  }
}
