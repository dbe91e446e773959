package com.bravoria.test.ft.recorder.jfc;

import static com.bravoria.test.ft.Gui.button;
import static com.bravoria.test.ft.Gui.onEdt;

import com.bravoria.test.ft.Gui;
import com.bravoria.test.ft.object.interfaces.GuiTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.RecordToolbar;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The application under test of the wizard tests (a shop window of this
 * JVM), its datastore (the current project) with the script "Order", the
 * stand-in toolbar, and a user's hands on the object-selection wizard.
 */
public class WizardDriver
{
	public JFrame frame;
	public JList<String> fruit;
	public JTextField customer;
	public JButton ok;
	public JTable orders;
	public File datastore;
	public ScriptDefinition scriptDef;
	public ObjectMap map;
	public RecordToolbar toolbar;
	public WizardDialog dialog;

	public WizardDriver(File datastore) throws Exception
	{
		this.datastore = datastore;
		System.setProperty("ft.datastore", datastore.getPath());
		onEdt(() -> {
			frame = new JFrame("Shop");
			fruit = new JList<String>(new String[] { "Apple", "Banana", "Cherry" });
			fruit.setName("fruit");
			customer = new JTextField("Ann", 10);
			customer.setName("customer");
			ok = new JButton("OK");
			orders = new JTable(new Object[][] { { "Apple", "3" }, { "Cherry", "5" } }, new Object[] { "Item", "Count" });
			orders.setName("orders");
			JPanel south = new JPanel();
			south.add(customer);
			south.add(ok);
			frame.getContentPane().add(new JScrollPane(fruit), BorderLayout.CENTER);
			JScrollPane table = new JScrollPane(orders);
			table.setPreferredSize(new java.awt.Dimension(180, 100));
			frame.getContentPane().add(table, BorderLayout.EAST);
			frame.getContentPane().add(south, BorderLayout.SOUTH);
			frame.setBounds(20, 20, 380, 260);
			frame.setVisible(true);
		});
		scriptDef = new ScriptDefinition("Order", "shop.map");
		ScriptDefinition.store(scriptDef, ScriptDefinition.getFile(datastore.getPath(), "Order"));
		map = new ObjectMap(new File(datastore, "shop.map"));
		toolbar = new RecordToolbar(scriptDef, null);
	}

	/** Waits for the wizard to show, and puts it beside the shop, where Java and the X server agree it is. */
	public WizardDialog waitForWizard() throws Exception
	{
		dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof WizardDialog && window.isShowing())
					dialog = (WizardDialog) window;
			}
			Thread.sleep(50);
		}
		onEdt(() -> dialog.setLocation(450, 100));
		Thread.sleep(300);
		return dialog;
	}

	public ISelectObjectWizard wizard()
	{
		return (ISelectObjectWizard) dialog.getCurrentPage().getWizard();
	}

	/** Selects the component as the test-object browser does. */
	public void select(Component component) throws Exception
	{
		onEdt(() -> ((SelectObjectWizardPage) wizard().getPage(SelectObjectWizardPage.PAGE_NAME))
			.setSelectedObject(wizard().getTestObjectManager().createCachedTestObject(new GuiTestObject(component))));
	}

	/** Drags the finder onto the component, as a user selects it, and waits for its properties. */
	public void drag(Component component) throws Exception
	{
		SelectObjectWizardPage page = (SelectObjectWizardPage) wizard().getPage(SelectObjectWizardPage.PAGE_NAME);
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		Point from = center(page.finderButton);
		Point to = center(component);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 5; i++)
			robot.mouseMove(from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 0; i < 100 && page.recPropTableModel.getRowCount() == 0; i++)
			Thread.sleep(50);
	}

	public static Point center(Component component)
	{
		Point p = component.getLocationOnScreen();
		return new Point(p.x + component.getWidth() / 2, p.y + component.getHeight() / 2);
	}

	/** Presses Next and waits for the page of that name. */
	public void next(String page) throws Exception
	{
		Gui.press(button(dialog, Message.fmt("wizarddialog.next")));
		for (int i = 0; i < 200 && !page.equals(dialog.getCurrentPage().getName()); i++)
			Thread.sleep(50);
		if (!page.equals(dialog.getCurrentPage().getName()))
			throw new AssertionError("page " + dialog.getCurrentPage().getName() + " instead of " + page);
		// the page is current before it has been made ready to show
		onEdt(() -> {});
	}

	/** Clicks the radio button or check box of that message. */
	public void click(String key) throws Exception
	{
		AbstractButton button = button(dialog, Message.fmt(key));
		onEdt(() -> button.doClick());
	}

	/** Presses Finish and waits for the wizard to close. */
	public void finish() throws Exception
	{
		Gui.press(button(dialog, Message.fmt("wizarddialog.finish")));
		for (int i = 0; i < 200 && dialog.isShowing(); i++)
			Thread.sleep(50);
	}

	public void dispose() throws Exception
	{
		onEdt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}
}
