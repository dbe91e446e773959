package com.bravoria.test.ft.ui.wizarddialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The banner at the top of a wizard or tool window: a bold title, a message
 * under it and an image at the right. While an error message is set it is
 * shown, in red, in place of the message.
 */
public class BannerPanel extends JPanel
{
	private JLabel titleLabel = new JLabel();
	private JLabel messageLabel = new JLabel();
	private JLabel imageLabel = new JLabel();
	private String message = null;
	private String errorMessage = null;

	public BannerPanel()
	{
		super(new BorderLayout(10, 5));
		setBackground(Color.white);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray),
			BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		add(titleLabel, BorderLayout.NORTH);
		add(messageLabel, BorderLayout.CENTER);
		add(imageLabel, BorderLayout.EAST);
	}

	public void setTitle(String title)
	{
		titleLabel.setText(title);
	}

	public void setMessage(String message)
	{
		this.message = message;
		if (errorMessage == null)
			messageLabel.setText(message);
	}

	public void setImage(ImageIcon image)
	{
		imageLabel.setIcon(image);
	}

	public void setImageVisible(boolean visible)
	{
		imageLabel.setVisible(visible);
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	/** Shows the error in place of the message; null shows the message again. */
	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
		messageLabel.setText(errorMessage == null ? message : errorMessage);
		messageLabel.setForeground(errorMessage == null ? titleLabel.getForeground() : Color.red);
	}
}
