package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.recorder.MtoResolvePlaceholder;
import com.bravoria.test.ft.recorder.Placeholders;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.vp.ITestObjectDescriptor;
import com.bravoria.test.ft.vp.impl.TestObjectProperties;

import java.awt.Component;

/**
* This class acts as a wrapper around a left and right test object descriptor, the node's type, and a
* right display component. */

public class
ComparatorTreeNode
{
	/**
	* a debug class used for debug messages when run in debug mode */

	public static FtDebug debug = new FtDebug("vp");

	private transient Placeholders placeHolders = null;
	private transient MtoResolvePlaceholder mapResolver = null;

	private Component rightDisplay = null;

	// rightNode and leftNode are ITestObjectDescriptors
	private ITestObjectDescriptor left;
	private ITestObjectDescriptor right;

	// type of the node
	private int flag;

/**
* Creates a comparator node from the left test object descriptor, right test object descriptor
* and type */

	public
	ComparatorTreeNode(ITestObjectDescriptor left, ITestObjectDescriptor right, int type)
	{
		this.left = left;
		this.right = right;
		this.flag = type;
		this.rightDisplay = null;
	}

/**
* Sets the right display component */

	public void
	setRightDisplay(Component comp)
	{
		this.rightDisplay = comp;
	}

/**
* Returns the right display component */

	public Component
	getRightDisplay()
	{
		return rightDisplay;
	}

/**
* Returns the node for the left object descriptor */

	public ITestObjectDescriptor
	getLeftNode()
	{
		return left;
	}

/**
* Sets the left node to the specified object descriptor */

	public void
	setLeftNode(ITestObjectDescriptor left)
	{
		this.left = left;
	}

/**
* Returns the node for the right object descriptor */

	public ITestObjectDescriptor
	getRightNode()
	{
		return right;
	}

/**
* Sets the right node to the specified object descriptor */

	public void
	setRightNode(ITestObjectDescriptor right)
	{
		this.right = right;
	}

/**
* Returns the flag representing the type */

	public int
	getFlag()
	{
		return flag;
	}

/**
* Sets the flag representing the type */

	public void
	setFlag(int flag)
	{
		this.flag = flag;
	}

/**
* Returns a string description based on the placeholder processor and the default description */

	@Override
	public String
	toString()
	{
		// Created lazily on first use. The fields are transient, so after deserialization they are
		// null again and are rebuilt here.
		if (placeHolders == null)
		{
			mapResolver = new MtoResolvePlaceholder();
			placeHolders = new Placeholders(mapResolver);
		}

		String display = null;
		String tab = null;

		// Flag 3 describes the right descriptor with a ">>  " prefix. Any other flag describes the
		// left one: 1 gives "<<>>", 2 gives "<<  ", and the rest get no prefix.
		if (flag != 3)
		{
			// do a left
			tab = new String("");
			if (flag == 1)
			{
				tab = new String("<<>>");
			}
			else
			{
				if (flag == 2)
				{
					tab = new String("<<  ");
				}
			}
			// Left must be a TestObjectProperties, or this cast throws. A null left throws a
			// NullPointerException.
			IMappedTestObject mto = ((TestObjectProperties) left).getMappedTestObject();
			// The resolver must point at this node's mapped object before processing, so
			// placeholders resolve against this node and not the one last displayed.
			mapResolver.updateMappedTestObject(mto);
			display = tab + placeHolders.process(ComparatorTestObjectTree.defaultDescription);
		}
		else
		{
			// do a right
			tab = new String(">>  ");
			IMappedTestObject mto = ((TestObjectProperties) right).getMappedTestObject();
			mapResolver.updateMappedTestObject(mto);
			display = tab + placeHolders.process(ComparatorTestObjectTree.defaultDescription);
		}
		return display;
	}
}
