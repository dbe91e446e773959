/*
 * Shows an IWizard in a dialog. init hands the wizard this dialog, has it add its pages, builds
 * each page's contents into a CardLayout card named by the page's index, and shows the starting
 * page. All navigation goes through showPage or turnTo, which set the current page, flip the card,
 * call the page's aboutToDisplay and refresh the buttons and banner from the page's state. Pages
 * call back into updateButtons and updateBanner when their state changes while they are current.
 */
package com.bravoria.test.ft.ui.wizarddialog;

import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The dialog that shows a wizard: the banner with the current page's title,
 * description or error, the page, and the Back, Next, Finish, Cancel and Help
 * buttons. Every page's contents are made when the dialog is made; Finish
 * closes the dialog when the wizard's performFinish returns true, Cancel
 * closes it.
 */
public class WizardDialog extends JDialog
{
	private IWizard wizard;
	/**
	 * The wizard's pages as read once in init; a page's index in this array is the name of its
	 * card.
	 */
	private IWizardPage[] pages;
	/**
	 * Stays null when the wizard has no pages, and updateButtons then does nothing.
	 */
	private IWizardPage currentPage = null;
	private BannerPanel banner = new BannerPanel();
	private CardLayout cards = new CardLayout();
	private JPanel pagePane = new JPanel(cards);
	private WizardButton backButton = new WizardButton(Message.fmt("wizarddialog.back"), Message.fmt("wizarddialog.back.mnemonic"));
	private WizardButton nextButton = new WizardButton(Message.fmt("wizarddialog.next"), Message.fmt("wizarddialog.next.mnemonic"));
	private WizardButton finishButton = new WizardButton(Message.fmt("wizarddialog.finish"), Message.fmt("wizarddialog.finish.mnemonic"));
	private WizardButton cancelButton = new WizardButton(Message.fmt("wizarddialog.cancel"), Message.fmt("wizarddialog.cancel.mnemonic"));
	private WizardButton helpButton = new WizardButton(Message.fmt("wizarddialog.help"), Message.fmt("wizarddialog.help.mnemonic"));

	public WizardDialog(Frame owner, IWizard wizard)
	{
		this(owner, wizard, false);
	}

	public WizardDialog(Frame owner, IWizard wizard, boolean modal)
	{
		super(owner, modal);
		init(wizard);
	}

	public WizardDialog(Dialog owner, IWizard wizard, boolean modal)
	{
		super(owner, modal);
		init(wizard);
	}

	public WizardDialog(IWizard wizard, boolean modal)
	{
		// With no owner frame the dialog is ownerless, and setLocationRelativeTo(null) centres it
		// on the screen.
		super((Frame) null, modal);
		init(wizard);
	}

	private void init(IWizard newWizard)
	{
		wizard = newWizard;
		// The container is set before addPages so the wizard, and the pages it adds, can already
		// reach this dialog.
		wizard.setContainer(this);
		wizard.addPages();
		setTitle(wizard.getWindowTitle());

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ButtonListener listener = new ButtonListener();
		WizardButton[] buttons = { backButton, nextButton, finishButton, cancelButton, helpButton };
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].addActionListener(listener);
			buttonPane.add(buttons[i]);
		}
		helpButton.setVisible(wizard.isHelpAvailable());

		pages = wizard.getPages();
		for (int i = 0; i < pages.length; i++)
		{
			// Only WizardPage pages keep their control for getControl; other IWizardPage types
			// have it only as a card.
			Container control = pages[i].createControl(pagePane);
			if (pages[i] instanceof WizardPage)
				((WizardPage) pages[i]).control = control;
			pagePane.add(control, Integer.toString(i));
		}

		getContentPane().add(banner, BorderLayout.NORTH);
		getContentPane().add(pagePane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Closing the window disposes the dialog as Cancel does, without calling performFinish.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		showPage(wizard.getStartingPage());
		pack();
		// Placed after pack, since centring uses the packed size.
		setLocationRelativeTo(getOwner());
	}

	public IWizardPage getCurrentPage()
	{
		return currentPage;
	}

	/** Shows that page; the page shown so far becomes its previous page. */
	public void showPage(IWizardPage page)
	{
		// Only Next records a previous page, because Back goes through turnTo. Going back from the
		// third page to the second keeps the second's link to the first, where showPage would have
		// pointed it at the third.
		if (page instanceof WizardPage && currentPage != null)
			((WizardPage) page).previousPage = currentPage;
		turnTo(page);
	}

	private void turnTo(IWizardPage page)
	{
		// A null page, such as Next from the last page, leaves the dialog as it is.
		if (page == null)
			return;
		currentPage = page;
		// A page missing from pages gives the card name "-1", which matches no card, so the card
		// stays while currentPage still changes.
		cards.show(pagePane, Integer.toString(Arrays.asList(pages).indexOf(page)));
		page.aboutToDisplay();
		updateButtons();
	}

	/** Enables the buttons, and shows the banner, as the current page now stands. */
	public void updateButtons()
	{
		if (currentPage == null)
			return;
		backButton.setEnabled(currentPage.getPreviousPage() != null);
		// Next needs both a following page and a complete current page. Finish asks the wizard
		// instead, which in Wizard means every page is complete, so Finish can be on while Next is
		// off.
		nextButton.setEnabled(currentPage.getNextPage() != null && currentPage.isPageComplete());
		finishButton.setEnabled(wizard.canFinish());
		updateBanner();
	}

	void updateBanner()
	{
		boolean ownImage = currentPage instanceof WizardPage && ((WizardPage) currentPage).image != null;
		// A page's own image wins; otherwise the wizard's default, which may be null.
		banner.setImage(ownImage ? ((WizardPage) currentPage).image : wizard.getDefaultPageImage());
		banner.setTitle(currentPage.getTitle());
		banner.setMessage(currentPage.getDescription());
		// The error is set after the message because BannerPanel keeps the message while an error
		// shows. A null error here brings the description back; a non-null one hides it.
		banner.setErrorMessage(currentPage.getErrorMessage());
	}

	class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// The buttons are told apart by the identity of the event source.
			if (object == backButton)
				turnTo(currentPage.getPreviousPage());
			else if (object == nextButton)
				showPage(currentPage.getNextPage());
			else if (object == finishButton)
			{
				// When performFinish returns false the dialog stays open on the same page.
				if (wizard.performFinish())
					dispose();
			}
			else if (object == cancelButton)
				dispose();
			else if (object == helpButton)
				currentPage.performHelp();
		}
	}
}
