/*
 * Lets the user try a regular expression against sample text in a one-page wizard, then saves the
 * edited pattern back into a RegularExpression. show builds a RegExEvaluatorWizard around the
 * RegularExpression given to the constructor, and its addPages creates a RegExEvaluatorWizardPage
 * that loads the pattern, case-sensitivity flag and original value into its widgets. Evaluate
 * compiles the pattern with Regex and shows match or no match plus the matched text. A mouse press
 * in the pattern or sample field clears that result through MatchStateListener. Finish copies the
 * pattern and checkbox state into the RegularExpression, and nothing is written to it before then.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.util.regex.Regex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
	RegExEvaluatorDialog shows a wizard dialog for evaluating a regular expression.
*/
public class RegExEvaluatorDialog {	
	private final static FtDebug debug = new FtDebug ("ui");
	
	/**
	 * Each constructor sets one of these two. show prefers frame, then dialog, and otherwise opens
	 * a wizard dialog with no parent.
	 */
	protected JFrame frame = null;
	protected JDialog dialog = null;
	/**
	 * The same object is handed to the wizard and its page, which update it on Finish.
	 */
	protected RegularExpression regEx = null;
	
	private RegExEvaluatorWizard wizard = null;
	
	/**
	 * RegExEvaluatorDialog constructor.
	 */
	public RegExEvaluatorDialog (JFrame frame, RegularExpression regEx) {
		super();
		
		this.frame = frame;
		this.regEx = regEx;
	}
	/**
	 * RegExEvaluatorDialog constructor.
	 */
	public RegExEvaluatorDialog (JDialog dialog, RegularExpression regEx) {
		super();
		
		this.dialog = dialog;
		this.regEx = regEx;
	}
	/**
	 * Shows the evaluator wizard as a modal, centered dialog.
	 */
	public void show () {
		// A new wizard is built on each call, so every show starts from the current state of
		// regEx.
		wizard = new RegExEvaluatorWizard(regEx);
		
		WizardDialog wizardDialog = null;
		if (frame != null) {
			wizardDialog = new WizardDialog(frame, wizard, true);
		}
		else if (dialog != null) {
			wizardDialog = new WizardDialog(dialog, wizard, true);
		}
		else {
			wizardDialog = new WizardDialog(wizard, true);
		}
		wizardDialog.setResizable(true);
		wizardDialog.setModal(true);
		wizardDialog.toFront();
		UiUtil.setLocationCentered(wizardDialog);
		wizardDialog.setVisible(true);
	}
	/**
	 * Inner class with its own regEx field, taken from the constructor argument rather than from
	 * the outer field.
	 */
	public class RegExEvaluatorWizard extends Wizard {
		final String windowTitle = Message.fmt("regexevaluatorwizard.titlebar");	
		/**
		 * Created only in addPages, which must run before performFinish uses it.
		 */
		RegExEvaluatorWizardPage regExEvaluatorPage = null;
		RegularExpression regEx = null;
		
		boolean isFinished = false;
		
public RegExEvaluatorWizard (RegularExpression regEx) {
	super();

	this.regEx = regEx;
	setHelpAvailable(true);
}
	/**
	 * Replaces addPages method in Wizard
	 */
	public void addPages() {
		regExEvaluatorPage = new RegExEvaluatorWizardPage(regEx);
		
		addPage(regExEvaluatorPage);
	}
	/**
	 * The wizard can always be finished.
	 *
	 * @return    always true
	 */
	public boolean canFinish() {
		return true;
	}
	/**
	 * Creates and returns window title.
	 * 
	 * @return a window title string
	 */
	public String getWindowTitle () {
		return windowTitle;
	}
	/**
	 * Lets the page store its entries in the regular expression.
	 */
	public boolean performFinish() {
		// The page's copy step always returns true, so finishing never fails.
		regExEvaluatorPage.performFinish();
		return true;
	}
}
	/**
	 * Static nested class that needs no outer instance; it gets the RegularExpression only through
	 * its constructor.
	 */
	public static class RegExEvaluatorWizardPage extends WizardPage implements ActionListener {
		public static final String PAGE_NAME = "RegExEvaluatorWizardPage";
		
		private RegularExpression regEx = null;
		
		private JPanel containerPane = null;
		/**
		 * All widgets are created together with the page object, so createControl lays out these
		 * same instances.
		 */
		private FixedHeightTextField regExpr = new FixedHeightTextField();
		private DialogLabel regExprLabel = new DialogLabel(Message.fmt("regex.ui.pattern"),
															Message.fmt("regex.ui.pattern.mnemonic"),
															regExpr);
		private DialogCheckBox caseSensitiveCheckbox = new DialogCheckBox(Message.fmt("regex.ui.case_sensitive"),
																		   Message.fmt("regex.ui.case_sensitive.mnemonic"));
		private JScrollPane origTextScrollPane = new JScrollPane();
		private JTextArea origText = new JTextArea();
		private DialogLabel origTextLabel = new DialogLabel(Message.fmt("regex.ui.match_against"),
															 Message.fmt("regex.ui.match_against.mnemonic"),
															 origText);
		private JLabel resultLabel = new JLabel(Message.fmt("regex.ui.result"));
		private JLabel resultValue = new JLabel();
		private JLabel matchedStringLabel = new JLabel(Message.fmt("regex.ui.matching_string"));
		private JScrollPane matchedStringScrollPane = new JScrollPane();
		private JTextArea matchedString = new JTextArea();
		private DialogButton evaluateButton = new DialogButton(Message.fmt("regex.ui.evaluate_button"),
																Message.fmt("regex.ui.evaluate_button.mnemonic"));
		private DialogButton examplesButton = new DialogButton(Message.fmt("regex.ui.examples_button"),
																Message.fmt("regex.ui.examples_button.mnemonic"));
	
public RegExEvaluatorWizardPage (RegularExpression regEx) {
	super(PAGE_NAME);
	
	// The page starts incomplete, and aboutToDisplay marks it complete once it is shown.
	this.setPageComplete(false);
	this.setTitle(Message.fmt("regex.eval.page_title"));
	this.setDescription(Message.fmt("regex.eval.page_description"));
	this.regEx = regEx;		
}
	/**
	 * Copies the pattern text as typed, whether or not it compiles, together with the checkbox
	 * state. Evaluate need not have been pressed first.
	 */
	public boolean performFinish () {
		
		//  Read the entries from the widgets and populate the 
		//  RegularExpression object.
		regEx.setPattern(regExpr.getText());
		if (FtDebug.DEBUG) {debug.debug ("RegExEval: caseSensitive: " + caseSensitiveCheckbox.isSelected());}
		regEx.setCaseSensitiveComparison(caseSensitiveCheckbox.isSelected());
		
		return true;
	}
	
	/**
	 * Builds the page's controls.
	 */
	public Container createControl(Container parent) {
		containerPane = new JPanel();
		containerPane.setLayout(new BoxLayout(containerPane, BoxLayout.Y_AXIS));
		// The preferred size of 350 by 300 pixels sets the page's initial size, and setResizable
		// in show lets the dialog grow beyond it.
		containerPane.setPreferredSize(new Dimension(350, 300));
		containerPane.setBounds(0, 0, 350, 300);
		containerPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		containerPane.setAlignmentY(JPanel.TOP_ALIGNMENT);
		
		// One listener instance is shared by the pattern field and the sample text area, so a
		// mouse press in either clears the old result.
		MatchStateListener matchListener = new MatchStateListener(this);
		{	//  regExPattern
			JPanel regExPanel = new JPanel();
			regExPanel.setLayout(new BoxLayout(regExPanel, BoxLayout.X_AXIS));
			regExprLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
			regExPanel.add(regExprLabel);
			regExPanel.add(Box.createRigidArea(new Dimension(3, 0)));
			regExpr.setText(regEx.getPattern());
			RegExPopupMenu.addRegExPopupMenu(regExpr, true);
			regExpr.setAlignmentY(JTextField.TOP_ALIGNMENT);
			regExpr.addMouseListener(matchListener);
			regExPanel.add(regExpr);
			regExPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			containerPane.add(regExPanel);
		}
		containerPane.add(Box.createVerticalStrut(5));	//add a bit of vertical space
		
		{	//  case sensitivity checkbox
			containerPane.add(caseSensitiveCheckbox);
			// The checkbox starts from the stored flag, and its state is read again only at
			// Evaluate and Finish.
			caseSensitiveCheckbox.setSelected(regEx.isCaseSensitiveComparison());
			caseSensitiveCheckbox.addActionListener(this);
			caseSensitiveCheckbox.setActionCommand("CaseSensitive");
		}
		containerPane.add(Box.createVerticalStrut(5));	//add a bit of vertical space
		
		{	//  original text to match against
			origTextLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			containerPane.add(origTextLabel);
			
			//  Show the original value as text
			Object origVal = regEx.getOriginalValue();
			// A null original value shows as empty text; otherwise its toString form becomes the
			// sample to match.
			origText.setText(origVal != null ? origVal.toString() : "");
			origText.addMouseListener(matchListener);
			origTextScrollPane.setViewportView(origText);
			origTextScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			origTextScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			origTextScrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
			// The 200 by 75 minimum keeps the scrolling area visible when the page is made small.
			origTextScrollPane.setMinimumSize(new Dimension(200, 75));
			containerPane.add(origTextScrollPane);
		}
		
		{	//  result
			JPanel resultPanel = new JPanel();
			resultPanel.setLayout(new BoxLayout (resultPanel, BoxLayout.X_AXIS));
			resultLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
			resultPanel.add(resultLabel);
			resultValue.setAlignmentY(JLabel.TOP_ALIGNMENT);
			resultPanel.add(resultValue);
			resultPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			containerPane.add(resultPanel);
		}
		containerPane.add(Box.createVerticalStrut(5));	//add a bit of vertical space
		
		{	//  matching string
			matchedStringLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			containerPane.add(matchedStringLabel);
			// Disabled so the matched text is shown but cannot be edited.
			matchedString.setEnabled(false);
			matchedStringScrollPane.setViewportView(matchedString);
			matchedStringScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			matchedStringScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			matchedStringScrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
			matchedStringScrollPane.setMinimumSize(new Dimension(200, 75));
			containerPane.add(matchedStringScrollPane);
		}
		containerPane.add(Box.createVerticalStrut(3));	//add a bit of vertical space
		
		{	//  Panel with buttons
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			buttonPanel.setPreferredSize(new Dimension(330, 25));
			// Caps the row at 25 pixels high so the vertical BoxLayout does not stretch the
			// buttons, while letting the row widen up to 1600 pixels.
			buttonPanel.setMaximumSize (new Dimension(1600, 25));
			
			evaluateButton.setActionCommand("evaluate");
			evaluateButton.addActionListener(this);
			buttonPanel.add(evaluateButton, BorderLayout.WEST);
			
			examplesButton.addActionListener(this);
			examplesButton.setActionCommand("examples");
			buttonPanel.add(examplesButton, BorderLayout.EAST);
			
			containerPane.add(buttonPanel);
		}
		
		return containerPane;
	}
	/**
	 * aboutToDisplay method.  Enable Finish button always.
	 */
	public void aboutToDisplay() {
		setPageComplete(true);
	}
	/**
	 * Handles the evaluate and examples buttons.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals("evaluate")) {
			//  Match the regular expression, and display the result..
			try {
				// flags is 0 when the checkbox is ticked and 1 otherwise; the debug line below
				// names these normal and case-independent matching.
				int flags;
				boolean caseSensitive = caseSensitiveCheckbox.isSelected();
				if (caseSensitive) {
					flags = 0;
				}
				else {
					flags = 1;
				}
				if (FtDebug.DEBUG) {debug.debug ("RegEx: match: " + (caseSensitive ? "MATCH_NORMAL" : "MATCH_CASEINDEPENDENT"));}
				Regex r = new Regex(regExpr.getText(), flags);
				// Whether a partial or a whole match counts is decided by Regex; only its boolean
				// result and getMatch(0) are shown here.
				boolean matches = r.matches(origText.getText());
				if (matches) {
					resultValue.setText(Message.fmt("regex.ui.result.match"));
					resultValue.setForeground(Color.green);
					matchedString.setText(r.getMatch(0));
					// The colour is reset to the system text colour because the error branch
					// paints the matched-string area red.
					matchedString.setForeground(new Color(SystemColor.textText.getRGB()));
				}
				else {
					resultValue.setText(Message.fmt("regex.ui.result.not_match"));
					resultValue.setForeground(Color.red);
					matchedString.setText("");
					matchedString.setForeground(new Color(SystemColor.textText.getRGB()));
				}
			}
			catch (Throwable exc) {	//  Syntax errors raise Errors
				// On any Throwable from compiling or matching, the error's message becomes the
				// result text, and the matched-string area shows an invalid-syntax notice, both in
				// red.
				resultValue.setText(exc.getLocalizedMessage());
				resultValue.setForeground(Color.red);
				matchedString.setText(Message.fmt("regex.ui.invalid_reg_exp_syntax"));
				matchedString.setForeground(Color.red);
			}
		}
		else if (actionCommand.equals("CaseSensitive")) {
			//  Do nothing
		}
		else {
			// Any other command comes from the examples button, the only remaining control wired
			// to this listener, so this branch opens the examples help page.
			UiUtil.showHelp("RegExExamples.htm");
		}
	}
	/**
	 * Clears the shown result and matching string.
	 */
	public void clearState () {
		// Called from MatchStateListener on a mouse press, so the shown result is cleared when the
		// user clicks back into an input; keyboard edits do not call it.
		resultValue.setText("");
		matchedString.setText("");
	}
	/**
	 * Opens help for the page itself, separate from the examples page opened by the examples
	 * button.
	 */
	public void performHelp() {
		UiUtil.showHelp("RegularExpressionEval.htm");
	}
}
	/**
	 * Only mousePressed is overridden; other mouse events keep MouseAdapter's empty defaults.
	 */
	private static class MatchStateListener extends MouseAdapter {
		private RegExEvaluatorWizardPage wizardPage = null;
		
private MatchStateListener(RegExEvaluatorWizardPage wizardPage) {
	super();

	this.wizardPage = wizardPage;
}
	/**
	 * Clears the page's result when the user clicks into an input field.
	 */
	public void mousePressed(MouseEvent e) {
		wizardPage.clearState();
	}
}
}
