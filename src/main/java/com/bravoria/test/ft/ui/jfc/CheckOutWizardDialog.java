package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Asks whether to check a file out of source control before it is changed,
 * and whether the checkout is reserved.
 */
public class CheckOutWizardDialog
{
	/**
	 * Shows the banner, the message (if any), the description and the
	 * script's line: 0 to check out unreserved, 1 reserved, 2 to cancel.
	 */
	public static int show(Component parent, String title, String message, String description, String banner, String script)
	{
		JCheckBox reserved = new JCheckBox(Message.fmt("ui.checkout.reserved"));
		ArrayList<Object> lines = new ArrayList<Object>();
		lines.add(new JLabel(UiUtil.createImageIcon(banner)));
		if (message != null)
			lines.add(message);
		lines.add(description);
		lines.add(script);
		lines.add(reserved);
		if (!MessageDialog.show(parent, lines.toArray(), title, 3, 4, null, false))
			return 2;
		return reserved.isSelected() ? 1 : 0;
	}
}
