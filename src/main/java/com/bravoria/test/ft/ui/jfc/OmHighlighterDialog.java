/*
 * Collects the highlighter settings (color, border width, flash speed and display time) through a
 * one-page wizard in a modal WizardDialog, then hands the results back through plain getters.
 * show() builds an OmHighlighterWizard, whose addPages() creates an OmHighlighterWizardPage seeded
 * from this object's current fields. That page builds a hidden color chooser popup and three
 * sliders. When the wizard finishes, performFinish() copies the page's values back into the outer
 * fields. The getters therefore return the constructor values until a finished run replaces them,
 * and the color popup is disposed once setVisible returns.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.ui.wizarddialog.WizardPage;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Displays a modal dialog for setting the parameters of the red box
 *   highlighter feature of the Object Map Browser.
 */

public class OmHighlighterDialog
{
    /**
     * Static so that the static nested page class can log through it too, since it cannot reach
     * the outer instance fields.
     */
    protected static final FtDebug debug = new FtDebug("ui");
    /**
     * Supplies the owner frame both for the wizard dialog and for the page's color chooser popup.
     */
    private IOmObjectMapEditor editor = null;
    /**
     * These initial values are always replaced by the constructor; the fields are then read when
     * the page is created and written back by performFinish.
     */
    Color                      color  = Color.red;
    int                        borderWidth  = 5;
    int                        flashSpeed   = 250;
    int                        displayTime  = 2000;
    /**
     * Stays null until show() runs, which is why isFinished() must test it before asking the
     * wizard.
     */
    OmHighlighterWizard        wizard = null;

	/**
	 * The values are stored unchecked. The page clamps flashSpeed and displayTime to its slider
	 * ranges, but borderWidth goes straight into a slider with range 1 to 20, so callers should
	 * keep it there.
	 */
	public OmHighlighterDialog(IOmObjectMapEditor editor, Color color, int borderWidth, int flashSpeed, int displayTime)
	{
	    this.editor       = editor;
	    this.color        = color;
        this.borderWidth  = borderWidth;
        this.flashSpeed   = flashSpeed;
        this.displayTime  = displayTime;
    }

    public void show()
    {
    	// The editor's frame becomes the owner of the wizard dialog.
    	Frame frame = editor.getFrame();
		// A fresh wizard is built on every call, so a second show() starts from whatever values a
		// previous finished run stored.
		wizard = new OmHighlighterWizard();
        WizardDialog dialog = new WizardDialog(frame, wizard, true);
        dialog.setResizable(false);
        dialog.setModal(true);
        // Centering is done before setVisible, so the dialog first appears already in place.
        UiUtil.setLocationCentered(dialog);
        dialog.setVisible(true);
        // The color popup is created by the page and only hidden when closed; disposing it here
        // releases it once the wizard is done. The null checks cover a wizard whose page or
        // control was never built.
        if (wizard.highlighterPage != null && wizard.highlighterPage.colorDialog != null)
            wizard.highlighterPage.colorDialog.dispose();
    }

    /**
     * Reports false before show() has run and otherwise whether performFinish was reached.
     */
    public boolean isFinished()
    {
        return wizard != null ? wizard.isFinished() : false;
    }

    /**
     * Returns the constructor color unless a finished wizard run replaced it; the other three
     * getters follow the same rule.
     */
    public Color getColor()
    {
        return color;
    }

    public int getBorderWidth()
    {
        return borderWidth;
    }

    public int getFlashSpeed()
    {
        return flashSpeed;
    }

    public int getDisplayTime()
    {
        return displayTime;
    }

    //-----------------------------------------------------------------------------------
    // OM Highlighter Wizard classes
    //-----------------------------------------------------------------------------------
    protected class OmHighlighterWizard extends Wizard
    {
        /**
         * Set only by performFinish, so it stays false for a run that ends without finishing.
         */
        private boolean                    finished        = false;
        private OmHighlighterWizardPage    highlighterPage = null;

        /**
         * Help is switched on because the page supplies performHelp.
         */
        public OmHighlighterWizard()
        {
            super();
            setHelpAvailable(true);
        }
        
        /**
         * This is an inner, non-static class, so it reads the outer dialog's current color,
         * borderWidth, flashSpeed and displayTime directly to seed the page.
         */
        public void addPages()
        {
            if (FtDebug.DEBUG)
                debug.debug("OmHighlighterWizard: addPages");
            highlighterPage = new OmHighlighterWizardPage(editor, color, borderWidth, flashSpeed, displayTime);
            if (FtDebug.DEBUG)
                debug.debug("OmHighlighterWizard: add highlighterPage");
            addPage(highlighterPage);
            if (FtDebug.DEBUG)
                debug.debug("OmHighlighterWizard: added highlighterPage");
        }

        public String getWindowTitle()
        {
            return Message.fmt("map.ui.highlighter.titlebar");
        }
        
        public ImageIcon getDefaultPageImage()
        {
          return UiUtil.createImageIcon("banners/om_highlight_wiz");
        }
        
        /**
         * This is the only place the outer fields change. It always returns true, and it copies
         * the page values, which come from the live controls once createControl has run.
         */
        public boolean performFinish()
        {
            finished = true;
            
            if (highlighterPage != null)
            {
                color       = highlighterPage.getColor();
                borderWidth = highlighterPage.getBorderWidth();
                flashSpeed  = highlighterPage.getFlashSpeed();
                displayTime = highlighterPage.getDisplayTime();
            }
            return finished;
        }

        public boolean isFinished()
        {
            return finished;
        }
    }


    /**
     * Static nested page that keeps its own copies of the settings. It listens to its own color
     * popup as a WindowListener so that the swatch follows the chooser.
     */
    protected static class OmHighlighterWizardPage extends WizardPage implements WindowListener
    {
        IOmObjectMapEditor        editor         		= null;
        Color                     color          		= null;
        int                       borderWidth     		= 5;
        /**
         * Like the other defaults here, this is always overwritten by the constructor.
         */
        int                       flashSpeed      		= 200;
        int                       displayTime     		= 2000;
        JPanel                    containerPane  		= null;
        DialogLabel               colorLabel		    = null;
        DialogLabel               borderLabel			= null;
        DialogLabel               flashLabel			= null;
        DialogLabel               displayLabel	  	= null;
        GenericPropertyEditor     colorCombo	  		= null;
        JColorChooser             colorChooser			= null;
        /**
         * Hidden modal popup holding the color chooser. The outer show() disposes it after the
         * wizard closes.
         */
        JDialog                   colorDialog			= null;
        /**
         * Ensures the popup is centered only the first time it is activated, so a later user move
         * is kept.
         */
        boolean				      firstColorSetting		= true;
        JSlider                   borderSlider          = null;
        JSlider                   flashSlider           = null;
        JSlider                   displaySlider         = null;
        JLabel                    borderThin            = null;
        JLabel                    borderWide            = null;
        JLabel                    flashSlow             = null;
        JLabel                    flashFast             = null;
        JLabel                    displayShort          = null;
        JLabel                    dislayLong            = null;
        

        public OmHighlighterWizardPage( IOmObjectMapEditor editor,
            						    Color color, int borderWidth, int flashSpeed, int displayTime)
        {
            super("OmHighlighterWizardPage");
            
            // Marked incomplete here; aboutToDisplay later marks it complete, and isPageComplete
            // returns true regardless.
            setPageComplete(false);
            setTitle(Message.fmt("map.ui.highlighter.page_title"));
            setDescription(Message.fmt("map.ui.highlighter.page_description"));

			this.editor         = editor;
            this.color          = color;
            this.borderWidth    = borderWidth;
            this.flashSpeed     = flashSpeed;
            this.displayTime    = displayTime;
        }

        /**
         * Builds a four-row GridBag grid with captions in column 0 and controls in column 1. The
         * rows are, in order, color, border width, flash speed and display time.
         */
        public Container createControl(Container parent)
        {
            Insets insetTopLeft      = new Insets(10, 10, 10,10);
            // The control column gets a 30 pixel left inset against 10 for the captions, so the
            // controls sit apart from their labels.
            Insets insetTopLeftRight = new Insets(10, 30, 10,10);
            
            if (FtDebug.DEBUG)
                debug.debug("OmHighlighterWizardPage: createControl");

            containerPane = new JPanel();
            containerPane.setLayout(new GridBagLayout());
            
			// Highlight color selection.
            if(FtDebug.DEBUG)
                debug.debug("OmHighlighterWizardPage: createControl: colorChooser");
            // The chooser starts at the current color, and its selection is what getColor and the
            // swatch later read.
            colorChooser = new JColorChooser(color) ;
            // Modal and owned by the editor's frame, so while it is open it blocks input to that
            // frame's windows.
            colorDialog = new JDialog(editor.getFrame(), Message.fmt("map.ui.highlighter.color.title"), true);
            colorDialog.getContentPane().setLayout(new BorderLayout());
            colorDialog.getContentPane().add(colorChooser, BorderLayout.CENTER);
            colorDialog.setVisible(false);
            // Hiding rather than disposing on close keeps the chooser and its selected color
            // alive, so it can be read and reopened.
            colorDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			colorDialog.setSize(colorChooser.getPreferredSize());
			// Lets this page refresh the swatch when the popup closes.
			colorDialog.addWindowListener(this);
            colorCombo = new GenericPropertyEditor("", colorDialog, false);
            // The color field's background serves as the swatch showing the chosen color.
            colorCombo.setBackground(color);
            colorCombo.setBorder(BorderFactory.createLoweredBevelBorder());
            colorLabel = new DialogLabel(Message.fmt("map.ui.highlighter.color"), 
		      					   		 Message.fmt("map.ui.highlighter.color.mnemonic"),
	     		 					   	 colorCombo.getBrowseButton());
            containerPane.add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 
	                                                           0.0, 0.0, GridBagConstraints.CENTER, 
	                                                           GridBagConstraints.BOTH, insetTopLeft, 0, 0));
	        containerPane.add(colorCombo, new GridBagConstraints(1, 0, 1, 1, 
					                                           0.0, 0.0, GridBagConstraints.CENTER, 
					                                           GridBagConstraints.BOTH, insetTopLeftRight, 0, 0));

            // Border width.
            if(FtDebug.DEBUG)
                debug.debug("OmHighlighterWizardPage: createControl: borderSlider");
            JPanel bp = new JPanel();
            bp.setLayout(new BorderLayout());
            borderThin = new JLabel(Message.fmt("map.ui.highlighter.border.thin"));
            bp.add(borderThin, BorderLayout.WEST);
		    // The border width is used unclamped as the initial value, unlike the flash and
		    // display sliders below.
		    borderSlider = new JSlider(JSlider.HORIZONTAL, 1, 20, borderWidth);
            borderSlider.setMajorTickSpacing(1);
            borderSlider.setPaintTicks(true);
            borderSlider.setSnapToTicks(true);
            borderLabel = new DialogLabel( Message.fmt("map.ui.highlighter.border"),
                                           Message.fmt("map.ui.highlighter.border.mnemonic"),
									       borderSlider);
            containerPane.add(borderLabel, new GridBagConstraints(0, 1, 1, 1,
					                                               0.0, 0.0, GridBagConstraints.CENTER,
					                                               GridBagConstraints.BOTH, insetTopLeft, 0, 0));
	        bp.add(borderSlider, BorderLayout.CENTER);
	        borderWide = new JLabel(Message.fmt("map.ui.highlighter.border.wide"));
	        bp.add(borderWide, BorderLayout.EAST);
	        containerPane.add(bp, new GridBagConstraints(1, 1, 1, 1,
					                                       0.0, 0.0, GridBagConstraints.CENTER,
                                               		   GridBagConstraints.BOTH, insetTopLeftRight, 0, 0));
            // Red box strobe.
            if(FtDebug.DEBUG)
                debug.debug("OmHighlighterWizardPage: createControl: flashSlider");
            JPanel fp = new JPanel();
            fp.setLayout(new BorderLayout());
            flashSlow = new JLabel(Message.fmt("map.ui.highlighter.flash.slow"));
            fp.add(flashSlow, BorderLayout.WEST);
            if(FtDebug.DEBUG)
                debug.debug("flashspeed:" + flashSpeed);
			// The slider is inverted so that the east end, labelled fast, holds small flashSpeed
			// values. For example, flashSpeed 250 gives position 750.
			int flash = 1000 - flashSpeed;
			// Clamps to the slider range 1 to 900. For example, flashSpeed 50 gives 950 and is cut
			// to 900, while 1200 gives -200 and is raised to 1.
			if(flash > 900)
				flash = 900;
			else if(flash < 1)
				flash = 1;
            if(FtDebug.DEBUG)
                debug.debug("flash:" + flash);
		    // There is no snapping, so the user can pick any integer from 1 to 900; the ticks are
		    // only a guide every 100.
		    flashSlider = new JSlider(JSlider.HORIZONTAL, 1, 900, flash);
            flashSlider.setMajorTickSpacing(100);
            flashSlider.setPaintTicks(true);
            flashLabel = new DialogLabel( Message.fmt("map.ui.highlighter.flash"),
                                          Message.fmt("map.ui.highlighter.flash.mnemonic"),
                                          flashSlider);
            containerPane.add(flashLabel, new GridBagConstraints(0, 2, 1, 1,
					                                              0.0, 0.0, GridBagConstraints.CENTER,
					                                              GridBagConstraints.BOTH, insetTopLeft, 0, 0));
	        fp.add(flashSlider, BorderLayout.CENTER);
	        flashFast = new JLabel(Message.fmt("map.ui.highlighter.flash.fast"));
	        fp.add(flashFast, BorderLayout.EAST);
	        containerPane.add(fp, new GridBagConstraints(1, 2, 1, 1,
					                                       0.0, 0.0, GridBagConstraints.CENTER,
                                               		   GridBagConstraints.BOTH, insetTopLeftRight, 0, 0));

            // Display time.
            if(FtDebug.DEBUG)
                debug.debug("OmHighlighterWizardPage: createControl: displaySlider");
            JPanel dp = new JPanel();
            dp.setLayout(new BorderLayout());
            displayShort = new JLabel(Message.fmt("map.ui.highlighter.display.short"));
            dp.add(displayShort, BorderLayout.WEST);
			// Clamps to the slider range. For example, 500 becomes 1000 and 25000 becomes 20000,
			// so getDisplayTime returns the clamped value even if the user never moves the slider.
			int time = displayTime;
			if(time > 20000)
				time = 20000;
			else if(time < 1000)
				time = 1000;
		    displaySlider = new JSlider(JSlider.HORIZONTAL, 1000, 20000, time);
            displaySlider.setMajorTickSpacing(1000);
            displaySlider.setPaintTicks(true);
            displayLabel = new DialogLabel( Message.fmt("map.ui.highlighter.display"),
                                            Message.fmt("map.ui.highlighter.display.mnemonic"),
                                            displaySlider);
            containerPane.add(displayLabel, new GridBagConstraints(0, 3, 1, 1,
					                                                0.0, 0.0, GridBagConstraints.CENTER,
					                                                GridBagConstraints.BOTH, insetTopLeft, 0, 0));
	        dp.add(displaySlider, BorderLayout.CENTER);
	        dislayLong = new JLabel(Message.fmt("map.ui.highlighter.display.long"));
	        dp.add(dislayLong, BorderLayout.EAST);
	        containerPane.add(dp, new GridBagConstraints(1, 3, 1, 1,
					                                       0.0, 0.0, GridBagConstraints.CENTER,
                                               		   GridBagConstraints.BOTH, insetTopLeftRight, 0, 0));
           if(FtDebug.DEBUG)
                debug.debug("OmHighlighterWizardPage: createControl: complete");
            return containerPane;
        }

        public Color getColor()
        {
            // Fall back to the original color if the chooser was never created.
            return colorChooser != null ? colorChooser.getColor() : color;
        }

        /**
         * Once createControl has run, the slider value is returned; before that, the constructor
         * value is returned.
         */
        public int getBorderWidth()
        {
            return borderSlider != null ? borderSlider.getValue() : borderWidth;
        }

        /**
         * Inverts the mapping used in createControl, so slider positions 1 to 900 give 999 down to
         * 100. For example, position 750 returns 250. A clamped start also changes the result,
         * since flashSpeed 50 starts at 900 and comes back as 100.
         */
        public int getFlashSpeed()
        {
			int flash = flashSpeed;
			if(flashSlider != null)
			{
				flash = 1000 - flashSlider.getValue();
	            if(FtDebug.DEBUG)
                	debug.debug("getflashspeed:1000-" + flashSlider.getValue());
	        }
            if(FtDebug.DEBUG)
                debug.debug("getflashspeedret:" + flash);
            return flash;
        }

        public int getDisplayTime()
        {
            return displaySlider != null ? displaySlider.getValue() : displayTime;
        }

        public void aboutToDisplay()
        {
            // Marks the page complete as soon as it is shown.
            setPageComplete(true);
        }

		/**
		 * Always true, overriding the flag set through setPageComplete.
		 */
		public boolean isPageComplete()
		{
			return true;
		}
        public void performHelp()
    	{
        	UiUtil.showHelp("SetHighlightWindowPreferencesHelp.htm");
    	}

		public void windowOpened(WindowEvent e)
		{
			;
		}
		/**
		 * Repaints the swatch with the chooser's current color when the user closes the popup.
		 */
		public void windowClosing(WindowEvent e)
		{
			colorCombo.setBackground(getColor());
		}
		/**
		 * Fires when the popup is disposed, such as by the outer show(), and repeats the swatch
		 * update.
		 */
		public void windowClosed(WindowEvent e)
		{
			windowClosing(e);
		}
		public void windowIconified(WindowEvent e)
		{
			;
		}
		public void windowDeiconified(WindowEvent e)
		{
			;
		}
		/**
		 * Centering happens on first activation, after the size has been set from the chooser's
		 * preferred size.
		 */
		public void windowActivated(WindowEvent e)
		{
			if(firstColorSetting)
			{
				firstColorSetting = false;
				UiUtil.setLocationCentered(colorDialog);
			}
		}
		public void windowDeactivated(WindowEvent e)
		{
			;
		}


    }
}
