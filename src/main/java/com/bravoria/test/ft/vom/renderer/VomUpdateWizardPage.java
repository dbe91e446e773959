/*
 * A wizard page for picking which stored image of an already mapped object to update, showing a
 * live capture of that object, and then running the update in the background. setFindResult first
 * records the matched object, its image path and the pinned live object. createControl builds the
 * combo box and image label, and it must run before aboutToDisplay, which fills the combo with one
 * image name per id of the matched object. performFinish reads the id from the chosen name and
 * starts UpdaterThread, which updates the map, reloads the image and refreshes the layout renderer
 * while a progress dialog shows.
 */
package com.bravoria.test.ft.vom.renderer;

import com.bravoria.test.ft.object.TestObjectReference;
import com.bravoria.test.ft.object.interfaces.TestObject;
import com.bravoria.test.ft.object.manager.interfaces.MarshallerAgent;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.sys.RegisteredObjectReference;
import com.bravoria.test.ft.sys.RemoteProxyReference;
import com.bravoria.test.ft.sys.TestContextClient;
import com.bravoria.test.ft.sys.Transaction;
import com.bravoria.test.ft.sys.graphical.LeadImage;
import com.bravoria.test.ft.ui.jfc.IOmObjectMapEditor;
import com.bravoria.test.ft.ui.jfc.ProgressMonitorDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FileManager;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.vom.ImageLoader;
import com.bravoria.test.ft.vom.VOMFindResult;
import com.bravoria.test.ft.vom.VOMRectangles;
import com.bravoria.test.ft.vom.VOMUpdater;
import com.bravoria.test.ft.vom.VisualObjectMapUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class VomUpdateWizardPage extends WizardPage {

	 // Debugging for UI code
	  private static FtDebug debug = new FtDebug("ui");
public static final String PAGE_NAME ="VomUpdateWizardPage"; 
	private IMappedTestObject originalMTO = null;
	private CachedTestObject selectedObject = null;
	private VOMFindResult findResult = null;
	private JPanel containerPane = null;
	private IMappedTestObject matchedObject = null;
	private CachedTestObject pinnedObject = null;
	private String imageFileName = null;
	private JScrollPane sp = null;
	private JComboBox selectBox = null;
	private JLabel imageLabel = null;
	String visualImageDir = null;
	String datastore = null;
	ILayoutRenderer layoutRenderer = null;
	private ProgressMonitorDialog progressMonitor = null;

	/**
	 * Keeps the layout renderer so the updater thread can refresh the application view after the
	 * update.
	 */
	public VomUpdateWizardPage(String datastore, ILayoutRenderer layoutRend) {
		super(PAGE_NAME);
		setPageComplete(false);
		setTitle(Message.fmt("map.ui.vom.update.page_title"));
		setDescription(Message.fmt("map.ui.vom.update.page_description"));
		this.datastore = datastore;
		visualImageDir = VisualObjectMapUtil.getImageDir(this.datastore);
		layoutRenderer = layoutRend;
	}
	
	/**
	 * Leaves layoutRenderer null, so the updater thread skips its view-refresh step.
	 */
	public VomUpdateWizardPage(IOmObjectMapEditor editor) {
		super(PAGE_NAME);
		setPageComplete(false);
		setTitle(Message.fmt("map.ui.vom.update.page_title"));
		setDescription(Message.fmt("map.ui.vom.update.page_description"));
		this.datastore = editor.getDatastore();
		visualImageDir = VisualObjectMapUtil.getImageDir(this.datastore);
	}

	/**
	 * A null result is ignored and all earlier state, including the pinned object, is kept. When
	 * the result has no matched object, its top object is used instead.
	 */
	public void setFindResult(VOMFindResult result, CachedTestObject pinnedObject) {
		if (result != null) {
			findResult = result;
			matchedObject = findResult.getMatchedObject();
			if (matchedObject == null) {
				matchedObject = findResult.getTopObject();
			}
			imageFileName = findResult.getImageFilePath();
			this.pinnedObject = pinnedObject;
		}
	}
	/**
	 * Leaves datastore and visualImageDir unset.
	 */
	public VomUpdateWizardPage(String pageName, String title, ImageIcon titleImage) {
		super(pageName, title, titleImage);
	}

	public void aboutToDisplay() {
		// Returns before setPageComplete(true), so the page stays incomplete when there is no
		// pinned object or it maps to a new top-level id.
		if (isNewObject()) {
			setErrorMessage("Update can happen only on existing object, Please select an existing object");
			return;
		}
		
		if (matchedObject != null) {
			selectBox.setEditable(false);
			selectBox.removeAllItems();
			VOMRectangles vomRects = VisualObjectMapUtil.getRectangle(matchedObject);
			Hashtable rectHash = vomRects.getVomIDMap();
			Enumeration vomIds = rectHash.keys();
			while (vomIds.hasMoreElements()) {
				String vomId = (String) vomIds.nextElement();
				if (vomId == null)
					continue;
				// Id 0 maps to the base image file. Any other id gets "_id.jpg" added to the name
				// with its suffix stripped, so a stripped name "win" and id "3" give "win_3.jpg".
				// An id that is not numeric makes parseInt throw.
				if (Integer.parseInt(vomId) != 0) {
					String temp = FileManager.stripFileSuffix(imageFileName);
					selectBox.addItem(new File(
							temp + "_" + vomId + "." + "jpg")
							.getName());
				} else {
					selectBox.addItem(new File(imageFileName).getName());
				}
			}
		}
		refreshImage((String) selectBox.getItemAt(0));
		setPageComplete(true);
	}

	/**
	 * Returns true when there is no pinned object or no object reference. Otherwise it registers
	 * the object's proxy inside a transaction to ask for its top-level unique id, then checks
	 * whether that id is new for the datastore's image directory.
	 */
	private boolean isNewObject() {
		if (pinnedObject == null)
			return true;
		TestObjectReference tor = pinnedObject.getObjectReference();
		if (tor != null) {
			Transaction.begin();
			try {
			RemoteProxyReference rpr = tor.getRemoteProxyReference();
			RegisteredObjectReference ror = new RegisteredObjectReference(rpr);
			MarshallerAgent.registerControllingProxy(ror);
			try {
			String uniqueID = MarshallerAgent.getTopLevelUniqueId(ror);
			return VisualObjectMapUtil.isNewTopLevelId(uniqueID, VisualObjectMapUtil.getImageDir(datastore));
			} finally {
			// Runs in a finally block, so the proxy registered above is released even if the id
			// lookup throws. It runs before the outer Transaction.end.
			MarshallerAgent.unregisterProxies(ror.getTestContextReference(),
							new Object[] { ror.getObjectId() },
							TestContextClient.getMailslotName(),
							".AR");
			}
			} finally {
			Transaction.end();
			}
		}
		return true;
	}

	/**
	 * The named file only controls whether anything is shown. The icon comes from a fresh screen
	 * capture of the pinned object, not from the file's contents.
	 */
	private void refreshImage(String imageFileName) {
		File imgFile = new File(visualImageDir, imageFileName);
		if (imgFile.exists()) {
			ImageIcon ii = new ImageIcon(getImageCaptured());
			imageLabel.setIcon(ii);
			containerPane.repaint();
		}
	}
	
	/**
	 * Asks the remote object for its clipped screen rectangle inside a transaction and captures
	 * that area. It passes the field imageFileName, not the name chosen in the combo box.
	 */
	private BufferedImage getImageCaptured() {
		TestObjectReference tor = pinnedObject.getTestObject()
				.getObjectReference();
		RemoteProxyReference rpr = tor.getRemoteProxyReference();
		Transaction.begin();
		try {
		RegisteredObjectReference ror = new RegisteredObjectReference(rpr);
		Rectangle rect = (Rectangle) ror.invoke("getClippedScreenRectangle",
				null, null);
		BufferedImage image = LeadImage.capture(rect, imageFileName);
		return image;
		} finally {
		Transaction.end();
		}
	}
	class FixedHeightPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		int height = -1;

		/**
		 * Caps the maximum height at the preferred height, so a BoxLayout can stretch the panel
		 * sideways but not vertically.
		 */
		public Dimension getMaximumSize() {

			return new Dimension(super.getMaximumSize().width,
					super.getPreferredSize().height);
		}
	}
	
	
	public boolean performFinish() {
		
		int vomID = getVomIdFromImageName((String) selectBox.getSelectedItem());
		TestObject to = pinnedObject.getTestObject();
		UpdaterThread updateThread = new UpdaterThread(to, vomID,
				layoutRenderer);

		// The dialog must exist before the thread starts, because run() polls it right away.
		// show() comes after start, and the method returns true while the update goes on in the
		// background.
		progressMonitor = new ProgressMonitorDialog((JDialog)getContainer(),
				"Refreshing application view", "", 0, 100);
		updateThread.start();
		progressMonitor.show();
		return true;

	}
	
	private class UpdaterThread extends Thread {
		private TestObject to;
		int vomID;
		ILayoutRenderer layoutRenderer;
		public UpdaterThread(TestObject testObj, int vomId,
				ILayoutRenderer layoutRend) {
			to = testObj;
			vomID = vomId;
			layoutRenderer = layoutRend;
			// As a daemon thread, it does not keep the JVM alive if the application exits during
			// an update.
			setDaemon(true);
			this.setName("FT:UpdaterVOMThread");
		}

		public void run() {
			try {
				// Wait until the progress dialog is showing
				while (true) {
					// Spins with yield until the dialog is visible, so progress notes go to a
					// dialog that is showing.
					yield();
					if (progressMonitor.isVisible()
							) {
						break;
					}
				}
				progressMonitor.setNote("Started updating Visual Object Map");
				// Progress advances in fixed steps of 10, 25, 50 and 75. The 75 step appears only
				// when a layout renderer is present.
				progressMonitor.setProgress(10);
				VOMUpdater update = new VOMUpdater(datastore, matchedObject,
						to, vomID);
				update.update();
				progressMonitor.setProgress(25);
				progressMonitor.setNote("Updated the Visual Object Map");
				ImageLoader.refreshImage(imageFileName);
				progressMonitor.setNote("Refreshed Image");
				progressMonitor.setProgress(50);
				if (layoutRenderer != null) {
					progressMonitor.setNote("Updating the application view");
					progressMonitor.setProgress(75);
					layoutRenderer.update();
					
				}
				progressMonitor.close();
			} catch (Exception e) {
				// Any failure is printed and the dialog is still closed, so it never stays open
				// after an error.
				e.printStackTrace();
				progressMonitor.close();
			}

		}
	}

	/**
	 * Takes the text after the last underscore of the name with its suffix stripped, so
	 * "win_3.jpg" gives "win_3" and then 3. A name with no underscore gives 0, which matches the
	 * base image added for id 0.
	 */
	private int getVomIdFromImageName(String imageName) {
		String tempImageName = FileManager.stripFileSuffix(imageName);
		int index = tempImageName.lastIndexOf("_");
		if (index == -1)
		return 0;
		tempImageName = tempImageName.substring(index + 1);
		return Integer.parseInt(tempImageName);
	}
		public Container createControl(Container parent) {
		containerPane = new JPanel();
		containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
		containerPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		containerPane.setAlignmentY(JPanel.TOP_ALIGNMENT);
		JPanel descPane = new FixedHeightPanel();
		descPane.setLayout(new GridLayout(2, 1));
		JLabel description1 = new JLabel(Message.fmt("map.ui.vom.update.description1"));
		selectBox = new FixedHeightComboBox();
		// Swing sends item events for both the deselected and the newly selected entry, so a
		// single change can call refreshImage twice.
		selectBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				String imageName = (String) e.getItem();
				refreshImage(imageName);

			}

		});
		descPane.add(description1);
		descPane.add(selectBox);

		imageLabel = new JLabel();
		sp = new JScrollPane(imageLabel);
		sp.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createTitledBorder(""), Message.fmt("map.ui.vom.update.update_object"),
				TitledBorder.LEFT, TitledBorder.TOP));
		containerPane.add(descPane);
		containerPane.add(Box.createVerticalStrut(10));
		containerPane.add(sp);
		return containerPane;
	}
	public class FixedHeightComboBox extends JComboBox {
		private static final long serialVersionUID = 1L;

		public FixedHeightComboBox() {
			super();
		}

		/**
		 * Keeps the preferred height as the maximum, for the same reason as FixedHeightPanel, so
		 * the BoxLayout does not stretch the combo box vertically.
		 */
		public Dimension getMaximumSize() {
			Dimension dim = super.getMaximumSize();
			dim.height = getPreferredSize().height;
			return dim;
		}

	}

	}
