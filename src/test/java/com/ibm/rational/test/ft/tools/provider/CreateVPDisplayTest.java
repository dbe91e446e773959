/*
 * Drives the verification-point wizard of CreateVPDisplay from start to end against a small Swing
 * shop. open starts the display on a host thread, and choose and the driver move the wizard
 * through its pages. finish closes the wizard, joins the host thread and loads the baseline file
 * named after the VP. Tests then inspect that baseline, the object map, the script definition, the
 * inserted script line, the PNG images or the visual-script model. A driver is made for each test
 * in the temporary folder and disposed after it.
 */
package com.ibm.rational.test.ft.tools.provider;

import static com.bravoria.test.ft.Gui.button;
import static com.bravoria.test.ft.Gui.field;
import static com.bravoria.test.ft.Gui.find;
import static com.bravoria.test.ft.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.recorder.jfc.SelectActionWizardPage;
import com.bravoria.test.ft.recorder.jfc.VerificationPointDataWizardPage;
import com.bravoria.test.ft.recorder.jfc.WizardDriver;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.jfc.MetadataSheet;
import com.bravoria.test.ft.ui.jfc.PropertySheet;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FileManager;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.vp.ITestDataElement;
import com.bravoria.test.ft.vp.impl.FtVerificationPoint;
import com.bravoria.test.ft.vp.impl.FtVerificationPointData;
import com.bravoria.test.ft.vp.impl.PropertySet;
import com.bravoria.test.ft.vp.impl.TestData;
import com.bravoria.test.ft.vp.impl.TestDataElementList;
import com.bravoria.test.ft.vp.impl.TestDataTableData;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Creating a verification point through the CreateVP service, as the host
 * calls it: the wizard it runs, and the baseline, map, script definition and
 * visual script it leaves.
 */
public class CreateVPDisplayTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Caps each test at 60 seconds, so a wizard left waiting for input fails the test instead of
	 * hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Drives the shop window and the wizard, and owns the toolbar, script definition, datastore
	 * and map passed to the display.
	 */
	WizardDriver shop;
	/**
	 * Runs CreateVPDisplay.open, so the test thread stays free to drive the wizard.
	 */
	Thread host;
	/**
	 * Holds the value open returns. It is set on the host thread and read only after finish has
	 * joined that thread.
	 */
	String testObjectName;

	@BeforeClass
	public static void configFolder()
	{
		// Sets up the configuration folder once for the class, before any driver is made.
		Gui.configFolder();
	}

	@Before
	public void setUp() throws Exception
	{
		shop = new WizardDriver(tmp.getRoot());
	}

	@After
	public void tearDown() throws Exception
	{
		shop.dispose();
	}

	/** Opens the service as the host does, for the VP of that name (null: the user names it). */
	void open(final String vpName, final boolean isJava) throws Exception
	{
		// A null name passes false as the third argument and leaves the naming to the wizard.
		// "Order" is the script name that finish, png and model also use.
		host = new Thread(() -> testObjectName = new CreateVPDisplay().open(new CreateVP(shop.toolbar, vpName), new TestObjectManager(),
			vpName != null, "none", isJava, shop.scriptDef, shop.datastore.getPath(), shop.map, "Order", null, 1));
		host.start();
		// Waits until the wizard is shown before the test touches it.
		shop.waitForWizard();
	}

	/** Selects the object and the action, and goes to the page of that action. */
	void choose(java.awt.Component object, String action, String page) throws Exception
	{
		shop.select(object);
		shop.next(SelectActionWizardPage.PAGE_NAME);
		shop.click(action);
		shop.next(page);
	}

	/** Finishes, and returns the baseline of that VP. */
	Object finish(String vpName) throws Exception
	{
		// Skips the extra Next when the wizard already stands on the data page.
		if (!VerificationPointDataWizardPage.PAGE_NAME.equals(shop.dialog.getCurrentPage().getName()))
			shop.next(VerificationPointDataWizardPage.PAGE_NAME);
		shop.finish();
		// join gives up after 10 seconds even if open has not returned; the Timeout rule bounds
		// the whole test.
		host.join(10000);
		// Reads the baseline from the file that the VP name maps to for script "Order".
		return FtVerificationPointData.load(FtVerificationPoint.getVPBaselineFileName(null, "Order", vpName));
	}

	static TestData testData(Object baseline)
	{
		// Unwraps the TestData held by a loaded baseline.
		return ((FtVerificationPointData) baseline).getTestData();
	}

	@Test
	public void propertiesVPStoresItsBaselineMapAndName() throws Exception
	{
		open("okProps", true);
		choose(shop.ok, "selectactionwizardpage.propvp", "VPPropertyWizardPage");
		shop.next(VerificationPointDataWizardPage.PAGE_NAME);
		// the two properties picked are those left in the baseline's sheet
		PropertySheet sheet = (PropertySheet) find((Container) ((WizardPage) shop.dialog.getCurrentPage()).getControl(), JSplitPane.class)
			.getRightComponent();
		JTable table = (JTable) field(sheet, "table");
		// Rows are selected and deleted on the event thread. Every row other than "text" and
		// "enabled" is selected, so sheet.delete leaves just those two.
		onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
			{
				if (!table.getValueAt(row, 0).equals("text") && !table.getValueAt(row, 0).equals("enabled"))
					table.addRowSelectionInterval(row, row);
			}
			sheet.delete();
		});
		TestData data = testData(finish("okProps"));
		assertEquals(Message.fmt("vp.object_properties"), data.getDescription());
		PropertySet properties = (PropertySet) data.getData();
		assertEquals(2, properties.getPropertyCount());
		assertEquals("OK", properties.getProperty("text").getValue());
		assertEquals(Boolean.TRUE, properties.getProperty("enabled").getValue());
		// The map entry is read back from the map's file. The reloaded script definition must give
		// that entry the name open returned.
		IMappedTestObject mto = ObjectMap.load(shop.map.getFile()).find("2");
		assertEquals("OK", mto.getProperty("text"));
		assertEquals(testObjectName, ScriptDefinition.load(shop.scriptDef.getScriptDefinitionFile()).getTestObjectName(mto.getId()));
		// The toolbar records the single line inserted into the Java script.
		assertEquals(Arrays.asList("okPropsVP().performTest();"), shop.toolbar.getInserted());
	}

	@Test
	public void dataVPOfAListAndImageVPOfAButton() throws Exception
	{
		// A null name lets the wizard derive one, and that derived name, "fruitList_list", is what
		// finish loads.
		open(null, true);
		choose(shop.fruit, "selectactionwizardpage.datavp", "VPDataWizardPage");
		TestDataElementList list = (TestDataElementList) testData(finish("fruitList_list")).getData();
		assertEquals(3, list.getLength());
		assertEquals("Cherry", ((ITestDataElement) list.getElement(2)).getElement());

		open(null, true);
		choose(shop.ok, "selectactionwizardpage.imagevp", "VPImageWizardPage");
		shop.next(VerificationPointDataWizardPage.PAGE_NAME);
		// the data page shows the image captured, before Finish writes its file
		MetadataSheet sheet = (MetadataSheet) field(shop.dialog.getCurrentPage(), "metaSheet");
		// The icon on the data page has the button's width, which shows the image was captured
		// before Finish writes any file.
		assertEquals(shop.ok.getWidth(), find((Container) sheet.getDataPropertyComponent(), JLabel.class).getIcon().getIconWidth());
		finish("pushButtonOK_image");
		// The image file sits beside the baseline, with ".png" in place of ".rftvp".
		File png = new File(FtVerificationPoint.getVPBaselineFileName(null, "Order", "pushButtonOK_image").replaceFirst(".rftvp", ".png"));
		assertEquals(shop.ok.getWidth(), ImageIO.read(png).getWidth());
	}

	/** The baseline image of that VP. */
	static BufferedImage png(String vpName) throws Exception
	{
		return ImageIO.read(new File(FtVerificationPoint.getVPBaselineFileName(null, "Order", vpName).replaceFirst(".rftvp", ".png")));
	}

	static boolean same(BufferedImage a, BufferedImage b)
	{
		// Compares each pixel over a's extent and then the two sizes, so true means same size and
		// same pixels.
		for (int x = 0; x < a.getWidth(); x++)
		{
			for (int y = 0; y < a.getHeight(); y++)
			{
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
			}
		}
		return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
	}

	@Test
	public void typedRegionOfATableIsItsBaseline() throws Exception
	{
		open("ordersRegion", true);
		// Dragging onto the orders table selects it as the object.
		shop.drag(shop.orders);
		shop.next(SelectActionWizardPage.PAGE_NAME);
		shop.click("selectactionwizardpage.imagevp");
		shop.next("VPImageWizardPage");
		shop.click("selectactionwizardpage.selectregionvp");
		Object page = shop.dialog.getCurrentPage();
		// The region is 120 by 25 pixels, 5 pixels in from the table's top-left corner, in screen
		// coordinates. Its four numbers are typed into the page's fields.
		Rectangle region = new Rectangle(shop.orders.getLocationOnScreen(), new Dimension(120, 25));
		region.translate(5, 5);
		String[] typed = { "" + region.x, "" + region.y, "120", "25" };
		String[] fields = { "pointX", "pointY", "width", "height" };
		for (int i = 0; i < 4; i++)
		{
			// field and text are fresh on each pass, so the lambda captures effectively final
			// values.
			JTextField field = (JTextField) field(page, fields[i]);
			String text = typed[i];
			onEdt(() -> field.setText(text));
		}
		finish("ordersRegion");
		// The stored region must equal what the screen shows there now.
		assertTrue(same(new Robot().createScreenCapture(region), png("ordersRegion")));
	}

	@Test
	public void screenImageIsTheScreenWithoutTheWizard() throws Exception
	{
		open("screen", true);
		// The page's screen button starts a capture of the whole screen rather than of one object.
		JButton capture = (JButton) field(shop.dialog.getCurrentPage(), "screenVPButton");
		onEdt(() -> capture.doClick());
		shop.next("VPImageWizardPage");
		shop.next(VerificationPointDataWizardPage.PAGE_NAME);
		// The bounds are read before finish closes the dialog.
		Rectangle wizard = shop.dialog.getBounds();
		finish("screen");
		// The pause lets the closed wizard leave the screen, so the new capture shows what lay
		// under it. Equal pixels then show the stored screen image did not contain the wizard.
		Thread.sleep(300);
		assertTrue(same(new Robot().createScreenCapture(wizard), png("screen").getSubimage(wizard.x, wizard.y, wizard.width, wizard.height)));
	}

	@Test
	public void emptyOrUsedNameIsRefused() throws Exception
	{
		// An empty baseline file for "used" makes that name taken before the wizard opens.
		new File(FtVerificationPoint.getVPBaselineFileName(null, "Order", "used")).getParentFile().mkdirs();
		new File(FtVerificationPoint.getVPBaselineFileName(null, "Order", "used")).createNewFile();
		open(null, true);
		choose(shop.fruit, "selectactionwizardpage.datavp", "VPDataWizardPage");
		JTextField name = find((Container) ((WizardPage) shop.dialog.getCurrentPage()).getControl(), JTextField.class);
		onEdt(() -> name.setText(""));
		// An empty name gives the no-name error and disables Next. A taken name gives its own
		// error, and a fresh name enables Next again.
		assertEquals(Message.fmt("selectactionwizardpage.no_vp_name"), shop.dialog.getCurrentPage().getErrorMessage());
		assertFalse(button(shop.dialog, Message.fmt("wizarddialog.next")).isEnabled());
		onEdt(() -> name.setText("used"));
		assertEquals(Message.fmt("datavpnamewizardpage.name_already_used"), shop.dialog.getCurrentPage().getErrorMessage());
		onEdt(() -> name.setText("fruits"));
		assertTrue(button(shop.dialog, Message.fmt("wizarddialog.next")).isEnabled());
	}

	/** Writes the script's visual-script model with these elements, and returns its file. */
	File model(String elements) throws Exception
	{
		// Writes the model file of script "Order" in the datastore, wrapping the elements in an
		// XMI root element with the visualscript namespace. An empty string gives a model with no
		// elements.
		File model = FileManager.getFile(shop.datastore.getPath(), "Order", 41);
		Files.write(model.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<visualscript:RFTScript xmi:version=\"2.0\""
			+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:visualscript=\"http://www.bravoria.com/test/ft/visualscript\">\n" + elements + "</visualscript:RFTScript>\n")
			.getBytes("UTF-8"));
		return model;
	}

	@Test
	public void nonJavaScriptGetsTheVPInItsVisualScript() throws Exception
	{
		File model = model("  <testElements xsi:type=\"visualscript:VPPerformTest\" vpName=\"firstVP\"/>\n");
		// Passing false for isJava sends the VP into the visual-script model written above.
		open("okCheck", false);
		choose(shop.ok, "selectactionwizardpage.propvp", "VPPropertyWizardPage");
		assertNotNull(finish("okCheck"));
		String saved = new String(Files.readAllBytes(model.toPath()), "UTF-8");
		// The new element must come after the existing one. A missing element gives -1 and fails
		// the check, and the saved text becomes the failure message.
		assertTrue(saved, saved.indexOf("vpName=\"firstVP\"") < saved.indexOf("vpName=\"okCheckVP\""));
	}

	@Test
	public void objectRelativeVPOfATopLevelWindowGoesInItsOwnGroup() throws Exception
	{
		File model = model("");
		// The option is cleared in finally, so later tests run without it.
		OptionManager.set("rt.record_object_relative_vps", "true");
		try
		{
			open("shopCheck", false);
			choose(shop.frame, "selectactionwizardpage.propvp", "VPPropertyWizardPage");
			assertNotNull(finish("shopCheck"));
		}
		finally
		{
			OptionManager.set("rt.record_object_relative_vps", null);
		}
		String saved = new String(Files.readAllBytes(model.toPath()), "UTF-8");
		// The VP lands in a group of its own. The check below spells the attribute "vpname" in
		// lower case, unlike "vpName" in the model written earlier.
		assertTrue(saved, saved.contains("groupName=\"Shop\""));
		assertTrue(saved, saved.contains("vpname=\"shopCheckVP\""));
	}

	@Test
	public void baselineOfATableAndOfAText() throws Exception
	{
		open(null, true);
		choose(shop.orders, "selectactionwizardpage.datavp", "VPDataWizardPage");
		JComboBox data = find((Container) ((WizardPage) shop.dialog.getCurrentPage()).getControl(), JComboBox.class);
		// The kind of data is picked in the page's combo box on the event thread before finishing.
		onEdt(() -> data.setSelectedItem("Table Contents"));
		TestDataTableData table = (TestDataTableData) testData(finish("ordersTable_contents")).getData();
		// Row 1 is the second row of the stored table.
		assertEquals(Arrays.asList("Cherry", "5"), Arrays.asList(table.getRow(1)));

		open(null, true);
		choose(shop.customer, "selectactionwizardpage.datavp", "VPDataWizardPage");
		// The baseline of the customer text field is its text as a plain string.
		assertEquals("Ann", testData(finish("customerText_text")).getData());
	}
}
