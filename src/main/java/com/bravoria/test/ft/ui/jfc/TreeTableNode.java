/*
 * A tree node that holds one masked property: the property object, its value wrapped in a
 * ValueObject, and its masked flag, each settable after construction.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.vp.impl.MaskedProperty;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a masked-property tree-table: a property's name, its value and
 * whether it is masked.
 */
public class TreeTableNode extends DefaultMutableTreeNode
{
	private Object property = null;
	private ValueObject value = null;
	private boolean masked = false;

	public TreeTableNode()
	{
	}

	/**
	 * Reads the property, value and masked flag once, wrapping the value in a new ValueObject.
	 */
	public TreeTableNode(MaskedProperty property)
	{
		this.property = property.getProperty();
		this.value = new ValueObject(property.getValue());
		this.masked = property.getMasked();
	}

	public Object getProperty()
	{
		return property;
	}

	public void setProperty(Object property)
	{
		this.property = property;
	}

	public ValueObject getValueObject()
	{
		return value;
	}

	public void setValueObject(ValueObject value)
	{
		this.value = value;
	}

	public boolean getMasked()
	{
		return masked;
	}

	public void setMasked(boolean masked)
	{
		this.masked = masked;
	}

	/**
	 * The node's label in the tree column is the property's text, or null for a node made with no
	 * property.
	 */
	public String toString()
	{
		return property == null ? null : property.toString();
	}
}
