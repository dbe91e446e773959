package com.bravoria.test.ft.vom;

import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.manager.interfaces.MarshallerAgent;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.sys.RegisteredObjectReference;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Takes a mapped object's images in the visual object map anew from its live
 * object: image 0 is its whole window, another id an image of the object
 * alone; its rectangle in that image is recorded with the window's unique id.
 */
public class VOMUpdater
{
	private String datastore;
	private IMappedTestObject mto;
	private TestObject testObject;
	private int vomId;

	public VOMUpdater(String datastore, IMappedTestObject mto, TestObject testObject, int vomId)
	{
		this.datastore = datastore;
		this.mto = mto;
		this.testObject = testObject;
		this.vomId = vomId;
	}

	public void update() throws Exception
	{
		Rectangle object = new GuiTestObject(testObject.getComponent()).getClippedScreenRectangle();
		Window window = SwingUtilities.getWindowAncestor(testObject.getComponent());
		Rectangle area = vomId == 0 && window != null ? window.getBounds() : object;
		String top = VisualObjectMapUtil.top(mto).getId();
		File image = new File(VisualObjectMapUtil.getImageDir(datastore), top + (vomId == 0 ? "" : "_" + vomId) + ".jpg");
		image.getParentFile().mkdirs();
		ImageIO.write(new Robot().createScreenCapture(area), "jpg", image);
		File file = new File(VisualObjectMapUtil.getImageDir(datastore), top + ".vom");
		Properties vom = VisualObjectMapUtil.load(file);
		vom.setProperty(mto.getId() + "." + vomId, (object.x - area.x) + "," + (object.y - area.y) + "," + object.width + "," + object.height);
		vom.setProperty("uid", MarshallerAgent.getTopLevelUniqueId(new RegisteredObjectReference(testObject.getObjectReference().getRemoteProxyReference())));
		VisualObjectMapUtil.store(vom, file);
	}
}
