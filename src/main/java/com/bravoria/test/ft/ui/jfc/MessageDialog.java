package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.Message;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * A modal message box. The message is a list of lines (or components), one
 * under the other.
 * <ul>
 * <li>type: the buttons. 1 = OK, 3 = Yes and No, 4 = Yes, No and Cancel.</li>
 * <li>icon: 1 = error, 2 = warning, 3 = information, 4 = question.</li>
 * <li>helpId: when not null, a Help button shows that help page; it does not
 * close the box.</li>
 * <li>detail: when true, the lines after the first are shown as details in a
 * scrolling text area.</li>
 * </ul>
 * The result is true when OK or Yes was pressed; the box is canceled when it
 * was closed, or Cancel pressed, without an answer.
 */
public class MessageDialog extends JDialog
{
	private static final int[] ICONS = { JOptionPane.PLAIN_MESSAGE, JOptionPane.ERROR_MESSAGE,
		JOptionPane.WARNING_MESSAGE, JOptionPane.INFORMATION_MESSAGE, JOptionPane.QUESTION_MESSAGE };

	private boolean result = false;
	private boolean canceled = true;

	public MessageDialog(Component parent, Object[] message, String title, int type, int icon,
		final String helpId, boolean detail)
	{
		super(parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
			title, ModalityType.APPLICATION_MODAL);
		if (detail && message.length > 1)
		{
			StringBuffer details = new StringBuffer();
			for (int i = 1; i < message.length; i++)
				details.append(String.valueOf(message[i]).trim()).append('\n');
			JTextArea area = new JTextArea(details.toString(), 8, 50);
			area.setEditable(false);
			message = new Object[] { message[0], new JScrollPane(area) };
		}
		final String yes = UIManager.getString(type == 1 ? "OptionPane.okButtonText" : "OptionPane.yesButtonText");
		final String no = UIManager.getString("OptionPane.noButtonText");
		ArrayList<Object> options = new ArrayList<Object>();
		options.add(yes);
		if (type >= 3)
			options.add(no);
		if (type == 4)
			options.add(UIManager.getString("OptionPane.cancelButtonText"));
		if (helpId != null)
		{
			JButton help = new JButton(Message.fmt("ui.help"));
			help.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					UiUtil.showHelp(helpId);
				}
			});
			options.add(help);
		}
		final JOptionPane pane = new JOptionPane(message, ICONS[icon], JOptionPane.DEFAULT_OPTION, null, options.toArray(), yes);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				Object value = e.getNewValue();
				result = value == yes;
				canceled = value != yes && value != no;
				dispose();
			}
		});
		// As in JOptionPane's own dialogs: the first button has the focus and is the default button.
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				pane.selectInitialValue();
			}
		});
		setContentPane(pane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Shows the box and waits for the answer: true for OK or Yes. */
	public static boolean show(Component parent, Object[] message, String title, int type, int icon,
		String helpId, boolean detail)
	{
		MessageDialog dialog = new MessageDialog(parent, message, title, type, icon, helpId, detail);
		dialog.setVisible(true);
		return dialog.getResult();
	}

	public static boolean show(Component parent, Object[] message, String title, int type, int icon, String helpId)
	{
		return show(parent, message, title, type, icon, helpId, false);
	}

	public static boolean show(Object[] message, String title, int type, int icon, String helpId, boolean detail)
	{
		return show(null, message, title, type, icon, helpId, detail);
	}

	public boolean getResult()
	{
		return result;
	}

	/** The result when the box is closed without an answer. */
	public void setResult(boolean result)
	{
		this.result = result;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	/** The layout of a row of dialog buttons, as in JOptionPane. */
	public static class ButtonAreaLayout extends BasicOptionPaneUI.ButtonAreaLayout
	{
		public ButtonAreaLayout(boolean syncAllWidths, int padding)
		{
			super(syncAllWidths, padding);
		}
	}
}
