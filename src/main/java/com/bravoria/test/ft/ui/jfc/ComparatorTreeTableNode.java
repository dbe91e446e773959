/*
 * Pairs one property with its left and right values as a Swing tree-table node and builds one
 * child node for each nested property of those values. The constructor builds children at once,
 * and setLeftValueObject rebuilds them. Each child is held both as a Swing tree child and in the
 * children vector.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.impl.Property;
import com.bravoria.test.ft.vp.impl.PropertySet;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

class
ComparatorTreeTableNode extends DefaultMutableTreeNode
{
   private static final FtDebug debug = new FtDebug("ui");
   Object property;
   ValueObject left;
   ValueObject right;
   boolean check;
   Vector children = new Vector();
   public
   ComparatorTreeTableNode()
   {
   }

   public
   ComparatorTreeTableNode(Object property, Object lineValue, Object compareValue, boolean ignore)
   {
      // With a null property, left and right stay null, check stays false and no children are
      // built.
      if (property != null)
      {
         this.property = property;
         left = new ValueObject(lineValue);
         right = new ValueObject(compareValue);
         this.check = !ignore;
         getChildren();
      }
   }

   public Object
   getProperty()
   {
      return property;
   }
   public void
   setProperty(Object property)
   {
      this.property = property;
   }
   public ValueObject
   getLeftValueObject()
   {
      return left;
   }
   public void
   setLeftValueObject(ValueObject obj)
   {
      this.left = obj;
      obj.getDescription();
      // getChildren clears only the vector, so the Swing tree children are removed here before
      // rebuilding from the new left value.
      removeAllChildren();
      getChildren();
   }
   public ValueObject
   getRightValueObject()
   {
      return right;
   }
   public void
   setRightValueObject(Object obj)
   {
      this.right.setObject(obj);
   }
   public boolean
   getCheck()
   {
      return this.check;
   }
   public void
   setCheck(boolean c)
   {
      this.check = c;
   }

   public String
   toString()
   {
      if (property != null)
         return property.toString();
      else
         return null;
   }
   
   // Builds a child node for each property of the left (or, if empty, the right) value
   protected Vector getChildren() 
   {
      children.removeAllElements();
      if (left == null && right == null)
         return children;
      PropertySet leftSet = null, rightSet = null;
      if (left != null)
         leftSet = left.getChildren();
      if (right != null)
         rightSet = right.getChildren();
      if (leftSet == null && rightSet == null)
         return children;
      int leftSize = leftSet == null ? 0 : leftSet.getPropertyCount();
      int rightSize = rightSet == null ? 0 : rightSet.getPropertyCount();
      // The left set decides the child count unless it has no properties; for example left 3 and
      // right 5 gives 3 children, while left 0 and right 4 gives 4.
      int size = leftSize == 0 ? rightSize : leftSize;
      for (int i = 0; i < size; i++) 
      {
         Property leftProperty = null, rightProperty = null;
         if (leftSet != null)
            leftProperty = (Property) leftSet.getProperty(i);
         if (rightSet != null)
            rightProperty = (Property) rightSet.getProperty(i);
   
         // The property key comes from the left property when one exists at that index, else from
         // the right.
         Object property = (leftProperty == null) ? rightProperty.getProperty() : leftProperty.getProperty();
         Object leftObject = (leftProperty == null) ? null : leftProperty.getValue();
         Object rightObject = (rightProperty == null) ? null : rightProperty.getValue();
         debug.debug("comparatorNode getChildren property=" + property + " leftObject=" + leftObject + " rightObject=" + rightObject);
   
         // Passing !check as ignore gives the child the same check value as this node.
         ComparatorTreeTableNode node = new ComparatorTreeTableNode(property, leftObject, rightObject, !check);
         add(node);
         children.add(node);
      }
      return children;
   }

   public Vector getChildrenVector() {
     return children;
   }
}
