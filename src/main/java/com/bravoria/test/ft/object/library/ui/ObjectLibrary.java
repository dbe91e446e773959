package com.bravoria.test.ft.object.library.ui;

import com.bravoria.test.ft.RationalTestException;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.util.Message;
import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The tools provider's service "ObjectLibTool", the object library: it
 * shows the recognition properties of a test object with their weights, for
 * adding the object as a control.
 */
public class ObjectLibrary implements IGuiClient
{
	/** Opens the window of the test object's properties: its recognition properties checked, the others not. */
	public void showProperties(TestObject testObject)
	{
		if (testObject == null)
			throw new RationalTestException(Message.fmt("objectlibrary.no_object"));
		AddControlPropertyTableModel model = new AddControlPropertyTableModel();
		model.setCachedTestObject(new CachedTestObject(testObject, null));
		model.populateModel(testObject.getProperties(), null);
		JFrame frame = new JFrame(Message.fmt("objectlibrary.title", testObject.getObjectClassName()));
		frame.getContentPane().add(new JScrollPane(new JTable(model)));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(400, 400);
		frame.setVisible(true);
	}
}
