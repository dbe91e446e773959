/*
 * Shows a modal dialog that edits the font stored as the user preference "font". It starts from
 * that preference or, when none is saved, from FontPreferences.getFontPreferences(). The
 * constructor fills the name, style and size controls, and actionPerformed handles both buttons,
 * writing a new FontPreferences only for OK. Because the dialog is modal, a caller's
 * setVisible(true) returns only after dispose, and getResult then tells whether OK was chosen.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.util.FontPreferences;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.UsersPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * A modal dialog to choose the user's font: name, style and size. OK keeps
 * the choice as the user preference "font"; getResult tells whether OK was
 * pressed.
 */
public class FontChooser extends JDialog implements ActionListener
{
	private JComboBox<String> nameBox = new JComboBox<String>(
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	// In the order of the style values: Font.PLAIN, BOLD, ITALIC, BOLD | ITALIC.
	private JComboBox<String> styleBox = new JComboBox<String>(new String[] { Message.fmt("fontchooser.plain"),
		Message.fmt("fontchooser.bold"), Message.fmt("fontchooser.italic"), Message.fmt("fontchooser.bolditalic") });
	private JSpinner sizeSpinner;
	private DialogButton okButton = new DialogButton(UIManager.getString("OptionPane.okButtonText"), null);
	private boolean result = false;

	public FontChooser(Frame owner)
	{
		super(owner, Message.fmt("fontchooser.title"), true);
		FontPreferences font = (FontPreferences) UsersPreferences.getPreferences("font");
		if (font == null)
			font = FontPreferences.getFontPreferences();
		nameBox.setSelectedItem(font.getName());
		// The style value doubles as the combo index, so PLAIN, 0, selects the first entry and
		// BOLD | ITALIC, 3, selects the last.
		styleBox.setSelectedIndex(font.getStyle());
		// The saved size must lie between 6 and 72, since SpinnerNumberModel rejects an initial
		// value outside its bounds.
		sizeSpinner = new JSpinner(new SpinnerNumberModel(font.getSize(), 6, 72, 1));

		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new DialogLabel(Message.fmt("fontchooser.name"), null, nameBox));
		fields.add(nameBox);
		fields.add(new DialogLabel(Message.fmt("fontchooser.style"), null, styleBox));
		fields.add(styleBox);
		fields.add(new DialogLabel(Message.fmt("fontchooser.size"), null, sizeSpinner));
		fields.add(sizeSpinner);

		DialogButton cancelButton = new DialogButton(UIManager.getString("OptionPane.cancelButtonText"), null);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field presses OK.
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/**
	 * Both buttons land here. Cancel only disposes, leaving result false, and closing the window
	 * does the same.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// The spinner's model was built from ints, so its value is an Integer.
			UsersPreferences.setPreferences("font", new FontPreferences((String) nameBox.getSelectedItem(),
				styleBox.getSelectedIndex(), ((Integer) sizeSpinner.getValue()).intValue()));
			result = true;
		}
		dispose();
	}

	/** True when the dialog was closed with OK. */
	public boolean getResult()
	{
		return result;
	}
}
