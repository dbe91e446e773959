package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;

import java.util.Hashtable;

/**
 * The properties of the selected object that a get-property command can
 * read, one a row: name and value, in the order of their names.
 */
public class GetPropTableModel extends RecPropTableModel
{
	/** Shows those properties of the object; the values show as the script's language reads them. */
	public void populateModel(CachedTestObject cto, Hashtable properties, String language)
	{
		setRows(properties);
	}
}
