/*
 * Shows a modal progress dialog with a bold message, a changeable note, a progress bar and a
 * cancel button, for work that reports progress between min and max. The constructor only stores
 * values. show builds the dialog and, because the dialog is modal, does not return until it is
 * hidden, so progress must arrive from another thread through setProgress and setNote. Reaching
 * max, pressing cancel or closing the window all go through close, which disposes the dialog and
 * drops the component references, so later updates skip the widgets. Cancel and window closing
 * also set a flag that the working code polls through isCanceled.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ProgressMonitorDialog implements ActionListener {

    private static FtDebug debug = new FtDebug("ui");
    private JDialog dialog;
    private JPanel pane;
    private JProgressBar myBar;
    private JLabel noteLabel;
    private JLabel messageLabel;
    private DialogButton cancelButton;
    private Component parentComponent;
    private String note;
    private boolean cancelled = false;
    /**
     * Written by setProgress and read by the windowOpened handler, which can run on different
     * threads.
     */
    private volatile int current;
    private int min;
    private int max;
    private String message;

    public ProgressMonitorDialog(Component parentComponent, 
                                 String message, 
                                 String note,
                                 int min,
                                 int max) {
        this.parentComponent = parentComponent;
        this.message = message;
        this.note = note;
        this.max = max;
        this.min = min;
        // Progress starts at min; no widgets exist until show is called.
        this.current = min;
        if (FtDebug.DEBUG) {
            debug.debug("ProgressMonitor: message: " + message);
            debug.debug("ProgressMonitor: note: " + note);
            debug.debug("ProgressMonitor: max: " + max);
            debug.debug("ProgressMonitor: min: " + min);
            debug.debug("ProgressMonitor: current: " + current);
        }
        
    }

    /**
     * Each call builds a new dialog through createDialog and replaces the dialog field.
     */
    public void show() {
        if (FtDebug.DEBUG) debug.debug("ProgressMonitor: show: start");
        JDialog d = createDialog(
            parentComponent,
            Message.fmt("ui.progress_monitor.title"));
        if (FtDebug.DEBUG) debug.debug("ProgressMonitor: show: dialog: " + d);

        d.pack();
        UiUtil.setLocationCentered(d);
        d.show();
        if (FtDebug.DEBUG) debug.debug("ProgressMonitor: show: complete");
    }


    /**
     * The owner is the nearest Window ancestor. When none is found, or it is neither a Frame nor a
     * Dialog, a null owner is passed in the Dialog branch, which gives an ownerless dialog.
     */
    private JDialog createDialog(Component parentComponent, String title) {

        Window window = getWindowForComponent(parentComponent);
        if (window instanceof Frame) {
            dialog = new JDialog((Frame)window, title, false);
        } else {
            dialog = new JDialog(
                (window instanceof Dialog) ? (Dialog)window : null, 
                title, 
                false);
        }
        // Modal, so the d.show() call in show blocks its caller until close hides the dialog.
        dialog.setModal(true);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());

        // The empty panels pad the top, left and right edges around the central content.
        JPanel sep2 = new JPanel();
        sep2.setMinimumSize(new Dimension(15, 15));
        JPanel sep3 = new JPanel();
        sep3.setMinimumSize(new Dimension(15, 15));
        JPanel sep4 = new JPanel();
        sep4.setMinimumSize(new Dimension(15, 15));

        contentPane.add(sep4, BorderLayout.NORTH);
        contentPane.add(sep2, BorderLayout.WEST);
        contentPane.add(sep3, BorderLayout.EAST);

        // create the progress bar
        myBar = new JProgressBar();
        myBar.setMinimum(min);
        myBar.setMaximum(max);
        myBar.setValue(current);
        myBar.setMinimumSize(new Dimension(200, 25));
        myBar.setPreferredSize(new Dimension(200, 25));

        // create the message label area
        messageLabel = new JLabel(message);
        Font font = messageLabel.getFont();
        // make the label a bit fatter
        messageLabel.setFont(font.deriveFont(Font.BOLD, font.getSize() + 1));
        // Left and top alignment lines the message up within the vertical BoxLayout.
        messageLabel.setAlignmentX(0.0f);
        messageLabel.setAlignmentY(0.0f);
        // create the note label
        noteLabel = new JLabel(note);
        noteLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        FontMetrics fm = noteLabel.getFontMetrics(noteLabel.getFont());
        int cw = fm.getMaxAdvance();
        // The minimum width leaves room for 128 of the font's widest characters; for example, a
        // max advance of 10 gives 1280 pixels.
        noteLabel.setMinimumSize(new Dimension(128 * cw, 25));
        // create the cancel button
        cancelButton = 
            new DialogButton(Message.fmt("ui.progress_monitor.cancel"), null);
        cancelButton.addActionListener(this);

        pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setMinimumSize(new Dimension(250, 80));
        pane.setPreferredSize(new Dimension(250, 80));

        pane.add(messageLabel);
        pane.add(Box.createVerticalStrut(5));
        pane.add(noteLabel);
        pane.add(Box.createVerticalStrut(5));
        pane.add(myBar);

        contentPane.add(pane, BorderLayout.CENTER);
        contentPane.add(createButtonArea(cancelButton), BorderLayout.SOUTH);

        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                cancelled = true; // just as if the user pushed the cancel button
                close();
            }
            public void windowOpened(WindowEvent we) {
                // If setProgress reached max before the dialog opened, its close call found no
                // dialog and did nothing, so the dialog closes itself on opening instead of
                // staying up.
                if (current >= max) {
                    close();
                    we.getWindow().dispose();
                }
            }
        });
        return dialog;
    }


    /**
     * Gives the button area the look and feel's OptionPane.buttonAreaBorder, so it looks like an
     * option pane's buttons.
     */
    protected Container createButtonArea(DialogButton button) {
        JPanel bottom = new JPanel();

        Border bb = UIManager.getBorder("OptionPane.buttonAreaBorder");
        bottom.setBorder(bb);
        bottom.setLayout(
            new MessageDialog.ButtonAreaLayout(
                true, 
                6));
        bottom.add(button);        
        return bottom;
    }

 
    /**
     * Climbs the parent chain to the first Window; returns null for a null component or one that
     * is not inside a window.
     */
    private Window getWindowForComponent(Component parentComponent) {
            Component c = parentComponent;
            while ((c != null) && !(c instanceof Window)) {
                c = c.getParent();
            }
            return (Window)c;
    }


    public void setProgress(int nv) {
        if (FtDebug.DEBUG) debug.debug("ProgressMonitor: setProgress: " + nv);
        // Stored before the close check so that a dialog opened later still sees completion; for
        // example, with max 10, setProgress(10) closes an open dialog or makes a later one close
        // as it opens.
        current = nv;
        // Any exception from closing or updating the bar is swallowed, so setProgress never throws
        // to its caller.
        try {
            if (nv >= max) {
                close();
            } else {
                if (myBar != null) {
                    myBar.setValue(nv);
                }
            }
        } catch (Throwable t) {
            // catch and ignore
        }
    }


    /**
     * Can be called repeatedly: the first call clears the dialog field, so a second call finds
     * null and does nothing.
     */
    public void close() {
        JDialog d = dialog;
        if (d != null) {
            d.setVisible(false);
            d.dispose();
            dialog = null;
            pane = null;
            myBar = null;
            noteLabel = null;
            messageLabel = null;
        }
    }



    public boolean isCanceled() {
        return cancelled;
    }


    public void setNote(String note) {
        if (FtDebug.DEBUG) debug.debug("ProgressMonitor: setNote: " + note);
        this.note = note;
        // The note is kept even after close, so getNote still returns it; the label updates only
        // while the dialog exists.
        if (noteLabel != null) {
            try {
               noteLabel.setText(note);
            } catch (Throwable t) {
                // catch and ignore
            }
        }        
    }


    public String getNote() {
        return note;
    }

    /**
     * Registered only on the cancel button in createDialog, so an action here means the user
     * cancelled.
     */
    public void actionPerformed(ActionEvent event) {
        cancelled = true;
        close();
    }

    /**
     * Returns false both before show and after close, because close clears the dialog field.
     */
    public boolean isVisible() {
        if (dialog != null) {
            return dialog.isVisible();
        } else {        
            return false;
        }
    }

}
