package com.bravoria.test.ft.enabler;

import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.bravoria.test.ft.ui.IDisplay;
import com.bravoria.test.ft.ui.jfc.DialogButton;
import com.bravoria.test.ft.ui.jfc.DialogCheckBox;
import com.bravoria.test.ft.ui.jfc.DialogLabel;
import com.bravoria.test.ft.ui.jfc.MessageDialog;
import com.bravoria.test.ft.util.Configuration;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is a frame with JVM, browser and Eclipse shell lists. Each list has a details pane whose
 * edits are written back to the selected item when the selection moves, and Apply is enabled once
 * anything changed.
 */
public class Enabler extends JFrame implements IDisplay, WindowListener, ComponentListener, IEnabler
{
  static FtDebug debug = new FtDebug("enabler");
  private Configuration configuration = null;
  private JVMList jvmlist = null;
  private BrowserList browserlist = null;
  private EclipseShellList eclipselist = null;
  /**
   * While true, the JVM selection listener leaves most buttons as they are.
   */
  private boolean searchInProgress = false;
  private JList j_listOfJVMs = null;
  private DialogButton j_selectAllButton = null;
  private JLabel j_detailsLabel = null;
  private JPanel j_details = null;
  private DialogButton j_setAsDefaultButton = null;
  private DialogButton j_removeButton = null;
  private DialogButton j_enableButton = null;
  private DialogButton j_disableButton = null;
  private DialogButton j_testButton = null;
  private JPanel j_middleSubpanel = new JPanel();
  private JLabel b_detailsLabel = null;
  private JPanel b_details = null;
  private JPanel b_middleSubpanel = new JPanel();
  private JLabel e_detailsLabel = null;
  private JPanel e_details = null;
  private JPanel e_middleSubpanel = new JPanel();
  private DialogButton applyButton = null;
  private JVM currentJVM = null;
  private JTextField jdetails_name = createJtextFieldForEnabler();
  private DialogLabel jdetails_nameLabel = new DialogLabel(Message.fmt("enabler.jdetails.name"),
      Message.fmt("enabler.jdetails.name.mnemonic"), jdetails_name);
  private JTextField jdetails_path = createJtextFieldForEnabler();
  private DialogLabel jdetails_pathLabel = new DialogLabel(Message.fmt("enabler.jdetails.path"),
      Message.fmt("enabler.jdetails.path.mnemonic"), jdetails_path);
  private JTextField jdetails_runCommand = createJtextFieldForEnabler();
  private DialogLabel jdetails_runCommandLabel = new DialogLabel(Message.fmt("enabler.jdetails.run_command"),
      Message.fmt("enabler.jdetails.run_command.mnemonic"), jdetails_runCommand);
  private JTextField jdetails_runOptions = createJtextFieldForEnabler();
  private DialogLabel jdetails_runOptionsLabel = new DialogLabel(Message.fmt("enabler.jdetails.run_options"),
      Message.fmt("enabler.jdetails.run_options.mnemonic"), jdetails_runOptions);
  private Browser currentBrowser = null;
  private JTextField bdetails_name = createJtextFieldForEnabler();
  private DialogLabel bdetails_nameLabel = new DialogLabel(Message.fmt("enabler.bdetails.name"),
      Message.fmt("enabler.bdetails.name.mnemonic"), bdetails_name);
  private JTextField bdetails_kind = createJtextFieldForEnabler();
  private DialogLabel bdetails_kindLabel = new DialogLabel(Message.fmt("enabler.bdetails.kind"), null, bdetails_kind);
  private JTextField bdetails_path = createJtextFieldForEnabler();
  private DialogLabel bdetails_pathLabel = new DialogLabel(Message.fmt("enabler.bdetails.path"),
      Message.fmt("enabler.bdetails.path.mnemonic"), bdetails_path);
  private JTextField bdetails_command = createJtextFieldForEnabler();
  private DialogLabel bdetails_commandLabel = new DialogLabel(Message.fmt("enabler.bdetails.command"),
      Message.fmt("enabler.bdetails.command.mnemonic"), bdetails_command);
  private EclipseShell currentEclipse = null;
  private JTextField edetails_name = createJtextFieldForEnabler();
  private DialogLabel edetails_nameLabel = new DialogLabel(Message.fmt("enabler.edetails.name"),
      Message.fmt("enabler.edetails.name.mnemonic"), edetails_name);
  private DialogCheckBox edetails_GEFchkbox = new DialogCheckBox(Message.fmt("enabler.edetails.gefchkbox"),
      Message.fmt("enabler.edetails.gefchkbox.mnemonic"));
  private JTextField edetails_path = createJtextFieldForEnabler();
  private DialogLabel edetails_pathLabel = new DialogLabel(Message.fmt("enabler.edetails.path"),
      Message.fmt("enabler.edetails.path.mnemonic"), edetails_path);
  /**
   * Set by any save that changed a field, and it enables applyButton. Nothing in this code sets it
   * back to false.
   */
  private boolean needToSave = false;
  private BrowserCaretListener browserCaretListener;
  private JVMCaretListener jvmCaretListener;
  private EclipseCaretListener eclipseCaretListener;
  /**
   * While this is non-null, the JVM Test button stays disabled.
   */
  private String errorMessage = null;

  /**
   * This saves the JVM shown before, then fills the pane for jvm. A null jvm leaves the pane empty
   * apart from a blank heading.
   */
  void build_j_details (JVM jvm)
  {
    //if we currently had a jdetails populated, we save it now
    if (currentJVM != null)
      save_jdetails(currentJVM);

    // The same label and field objects are removed and added again on every build. Only their text
    // changes.
    j_details.removeAll();
    j_detailsLabel.setText(" ");

    // The caret listener is detached while the fields are filled in code, so the setText calls
    // below don't look like user edits. It is attached again further down.
    jdetails_name.removeCaretListener(jvmCaretListener);
    jdetails_path.removeCaretListener(jvmCaretListener);
    jdetails_runCommand.removeCaretListener(jvmCaretListener);
    jdetails_runOptions.removeCaretListener(jvmCaretListener);

    if (jvm != null)
    {
      String headname = jvm.getName();
      // Long names are shortened for the heading. A 45-character name becomes its first 39
      // characters plus "...", which is 42 characters.
      if (headname.length() > 40)
        headname = headname.substring(0, 39) + "...";
      j_detailsLabel.setText(Message.fmt("enabler.jdetails", headname));

      jdetails_name.setText(jvm.getName());
      jdetails_name.setCaretPosition(0);
      Insets insetsName = new Insets(0, 0, 0, 0);
      Insets insetsValue = new Insets(0, 3, 0, 0);
      // The name row sets the column weights, 0.1 for labels and 0.7 for fields. GridBagLayout
      // applies the largest weight in a column to the whole column, so later rows use 0.
      j_details.add(jdetails_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_name, new GridBagConstraints(1, 0, 1, 1, 0.7, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      jdetails_path.setText(jvm.getPath());
      jdetails_path.setCaretPosition (0);
      j_details.add(jdetails_pathLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_path, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      jdetails_runCommand.setText(jvm.getRunCommand());
      jdetails_runCommand.setCaretPosition (0);
      j_details.add(jdetails_runCommandLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_runCommand, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      jdetails_runOptions.setText(jvm.getRunOptions());
      jdetails_runOptions.setCaretPosition (0);
      j_details.add(jdetails_runOptionsLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      j_details.add(jdetails_runOptions, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      JLabel filler = new JLabel(" ");
      // The filler row takes all extra height (weighty 1), so the field rows stay packed at the
      // top.
      j_details.add(filler, new GridBagConstraints(1, 4, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      checkJVMFields();
    }

    jdetails_name.addCaretListener(jvmCaretListener);
    jdetails_path.addCaretListener(jvmCaretListener);
    jdetails_runCommand.addCaretListener(jvmCaretListener);
    jdetails_runOptions.addCaretListener(jvmCaretListener);

    // The panel is validated and repainted after removeAll and add, so that the new set of
    // components is laid out and drawn.
    j_middleSubpanel.validate();
    j_middleSubpanel.repaint();

    // This is set last because the save at the top of this method must act on the previous JVM,
    // not the new one.
    currentJVM = jvm;
  }

  /**
   * This copies each edited field into jvm and sets needToSave for every field that differs. A
   * rejected name does not stop the other fields from being saved.
   */
  void save_jdetails(JVM jvm)
  {
    // An empty name is refused and the field gets the old name back. Path, command and options are
    // still saved below.
    if (jdetails_name.getText().length() == 0)
    {
      String[] messageArr = new String [1];
      messageArr[0] = Message.fmt("enabler.nozerolengthname1", jvm.getName());
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, Message.fmt("enabler.nozerolengthname2"), 1, 1, null, false);
      jdetails_name.setText(jvm.getName());
    }
    else
    {
      // An unchanged name skips the duplicate check, because getJVM would find this same JVM and
      // report it as a clash.
      if (jdetails_name.getText().equals(jvm.getName()))
        ;
      else if (jvmlist.getJVM(jdetails_name.getText()) != null)
      {
        String[] messageArr = new String [1];
        messageArr[0] = Message.fmt("enabler.duplicate_jvm_name1", jdetails_name.getText());
        debug.log(5, messageArr[0]);
        MessageDialog.show(this, messageArr, Message.fmt("enabler.duplicate_jvm_name2"), 1, 1, null, false);
      }
      else
      {
        // The default is matched by name, so it must be compared before setName. After the rename,
        // setAsDefault records the default again under the new name.
        if (configuration.getDefaults().getDefaultJVM().equals(jvm.getName()))
        {
          jvm.setName(jdetails_name.getText());
          configuration.setAsDefault(jvm);
        }
        else
          jvm.setName(jdetails_name.getText());
        needToSave = true;
      }
    }

    if (jdetails_path.getText().equals(jvm.getPath()))
      ;
    else
    {
      jvm.setPath(jdetails_path.getText());
      needToSave = true;
    }

    if (jdetails_runCommand.getText().equals(jvm.getRunCommand()))
      ;
    else
    {
      jvm.setRunCommand(jdetails_runCommand.getText());
      needToSave = true;
    }

    if (jdetails_runOptions.getText().equals(jvm.getRunOptions()))
      ;
    else
    {
      jvm.setRunOptions(jdetails_runOptions.getText());
      needToSave = true;
    }

    if (needToSave)
      applyButton.setEnabled(true);
  }

  //Display the details
  void build_b_details(Browser browser)
  {
    //if we currently had a bdetails populated, we save it now
    if (currentBrowser != null)
      save_bdetails(currentBrowser);

    b_details.removeAll();
    b_detailsLabel.setText(" ");

    // This has the same listener detach as the JVM pane, so the setText calls below don't count as
    // edits.
    bdetails_name.removeCaretListener(browserCaretListener);
    bdetails_kind.removeCaretListener(browserCaretListener);
    bdetails_path.removeCaretListener(browserCaretListener);
    bdetails_command.removeCaretListener(browserCaretListener);

    if (browser != null)
    {
      String headname = browser.getName();
      if (headname.length() > 40)
        headname = headname.substring(0, 39) + "...";
      b_detailsLabel.setText(Message.fmt("enabler.bdetails", headname));

      bdetails_name.setText(browser.getName());
      bdetails_name.setCaretPosition (0);
      Insets insetsName = new Insets(0, 0, 0, 0);
      Insets insetsValue = new Insets(0, 3, 0, 0);
      b_details.add(bdetails_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_name, new GridBagConstraints(1, 0, 1, 1, 0.7, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      bdetails_kind.setText(browser.getKind());
      bdetails_kind.setCaretPosition (0);
      b_details.add(bdetails_kindLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_kind, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      bdetails_path.setText(browser.getPath());
      bdetails_path.setCaretPosition(0);
      b_details.add(bdetails_pathLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_path, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      bdetails_command.setText(browser.getCommand());
      bdetails_command.setCaretPosition(0);
      b_details.add(bdetails_commandLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      b_details.add(bdetails_command, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      JLabel filler = new JLabel(" ");
      // GridBagLayout gives empty rows no height, so the filler at row 6 sits right under the
      // command row.
      b_details.add(filler, new GridBagConstraints(1, 6, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      checkBrowserFields();
    }

    bdetails_name.addCaretListener(browserCaretListener);
    bdetails_kind.addCaretListener(browserCaretListener);
    bdetails_path.addCaretListener(browserCaretListener);
    bdetails_command.addCaretListener(browserCaretListener);

    b_middleSubpanel.validate();
    b_middleSubpanel.repaint();

    // This is set after the save at the top, which works on the browser shown before.
    currentBrowser = browser;
  }

  /**
   * These are the same rules as save_jdetails, applied to the browser's name, kind, path and
   * command.
   */
  void save_bdetails(Browser browser)
  {
    if (bdetails_name.getText().length() == 0)
    {
      String[] messageArr = new String [1];
      messageArr[0] = Message.fmt("enabler.zero_length_name1", browser.getName());
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, Message.fmt("enabler.zero_length_name2"), 1, 1, null, false);
      bdetails_name.setText(browser.getName());
    }
    else
    {
      // An unchanged name skips the lookup, which would otherwise find this browser itself.
      if (bdetails_name.getText().equals(browser.getName()))
        ;
      else if (browserlist.getBrowser(bdetails_name.getText()) != null)
      {
        String[] messageArr = new String [1];
        messageArr[0] = Message.fmt("enabler.duplicate_browser_name1", bdetails_name.getText());
        debug.log(5, messageArr[0]);
        MessageDialog.show(this, messageArr, Message.fmt("enabler.duplicate_browser_name2"), 1, 1, null, false);
      }
      else
      {
        // The default browser is matched by name. If it is the one being renamed, setAsDefault
        // records it again under the new name.
        if (configuration.getDefaults().getDefaultBrowser().equals(browser.getName()))
        {
          browser.setName(bdetails_name.getText());
          configuration.setAsDefault(browser);
        }
        else
          browser.setName(bdetails_name.getText());
        needToSave = true;
      }
    }

    if (bdetails_kind.getText().equals(browser.getKind()))
      ;
    else
    {
      browser.setKind(bdetails_kind.getText());
      needToSave = true;
    }

    if (bdetails_path.getText().equals(browser.getPath()))
      ;
    else
    {
      browser.setPath(bdetails_path.getText());
      needToSave = true;
    }

    if (bdetails_command.getText().equals(browser.getCommand()))
      ;
    else
    {
      browser.setCommand(bdetails_command.getText());
      needToSave = true;
    }

    if (needToSave)
      applyButton.setEnabled(true);
  }


  //Display the details
  void build_e_details(EclipseShell eclipse)
  {
    //if we currently had an edetails populated, we save it now
    if (currentEclipse != null)
      save_edetails(currentEclipse);

    e_details.removeAll();
    e_detailsLabel.setText(" ");

    edetails_name.removeCaretListener(eclipseCaretListener);
    edetails_path.removeCaretListener(eclipseCaretListener);

    // A null shell leaves the pane empty. The listeners are still attached again below.
    if (eclipse != null)
    {
      String headname = eclipse.getName();
      if (headname.length() > 40)
        headname = headname.substring(0, 39) + "...";
      e_detailsLabel.setText(Message.fmt("enabler.edetails", headname));

      edetails_name.setText(eclipse.getName());
      edetails_name.setCaretPosition (0);
      Insets insetsName = new Insets(0, 0, 0, 0);
      Insets insetsValue = new Insets(0, 3, 0, 0);
      e_details.add(edetails_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      e_details.add(edetails_name, new GridBagConstraints(1, 0, 1, 1, 0.7, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      edetails_path.setText(eclipse.getPath());
      edetails_path.setCaretPosition (0);
      e_details.add(edetails_pathLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsName, 0, 0));
      e_details.add(edetails_path, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      // The checkbox takes column 0 of row 2 and has no label of its own.
      e_details.add(edetails_GEFchkbox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      JLabel filler = new JLabel(" ");
      e_details.add(filler, new GridBagConstraints(1, 3, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insetsValue, 0, 0));

      checkEclipseFields();
    }

    edetails_name.addCaretListener(eclipseCaretListener);
    edetails_path.addCaretListener(eclipseCaretListener);

    e_middleSubpanel.validate();
    e_middleSubpanel.repaint();

    currentEclipse = eclipse;
  }

  /**
   * This saves the name and path, with the same empty-name and duplicate-name checks as the JVM
   * pane.
   */
  void save_edetails(EclipseShell eclipse)
  {
    if (edetails_name.getText().length() == 0)
    {
      String[] messageArr = new String [1];
      messageArr[0] = Message.fmt("enabler.nozerolengthname1", eclipse.getName());
      debug.log(5, messageArr[0]);
      MessageDialog.show(this, messageArr, Message.fmt("enabler.nozerolengthname2"), 1, 1, null, false);
      edetails_name.setText(eclipse.getName());
    }
    else
    {
      // An unchanged name skips the lookup, which would otherwise find this shell itself.
      if (edetails_name.getText().equals(eclipse.getName()))
        ;
      else if (eclipselist.getEclipseShell(edetails_name.getText()) != null)
      {
        String[] messageArr = new String [1];
        messageArr[0] = Message.fmt("enabler.duplicate_eclipse_name1", edetails_name.getText());
        debug.log(5, messageArr[0]);
        MessageDialog.show(this, messageArr, Message.fmt("enabler.duplicate_eclipse_name2"), 1, 1, null, false);
      }
      else
      {
        // Shells have no default to follow a rename, so only the name is set.
        eclipse.setName(edetails_name.getText());
        needToSave = true;
      }
    }

    if (edetails_path.getText().equals(eclipse.getPath()))
      ;
    else
    {
      eclipse.setPath(edetails_path.getText());
      needToSave = true;
    }

    if (needToSave)
      applyButton.setEnabled(true);
  }



  //Selection listener for the JVM list: shows the details and updates the buttons.
  class MyListSelectionListener_j implements ListSelectionListener
  {
    public MyListSelectionListener_j()
    {
    }

    /**
     * The buttons follow the selection size: one item, several items, or none.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
      //if we currently had a jdetails populated, we save it now
      if (needToSave && currentJVM != null)
        save_jdetails(currentJVM);

      int[] sel = j_listOfJVMs.getSelectedIndices();

      if (sel.length == 1)
      {
        build_j_details(jvmlist.getJVM(sel[0]));

        // While a search runs, the button states are left as they are. Only the details pane
        // follows the selection.
        if (!searchInProgress)
        {
          // A JVM that is already the default can't be set as default again.
          if (configuration.getDefaults().getDefaultJVM().equals(jvmlist.getJVM(sel[0]).getName()))
            j_setAsDefaultButton.setEnabled(false);
          else
            j_setAsDefaultButton.setEnabled(true);

          j_removeButton.setEnabled(true);
          j_enableButton.setEnabled(jvmlist.anyNeedEnabling(sel));
          j_disableButton.setEnabled(jvmlist.anyEnabled(sel));

          if (jvmlist.anyEnabled(sel))
          {
            //repopulate the list without this listener reacting to it
            j_listOfJVMs.removeListSelectionListener(this);
            populateJVMList(sel[0]);
            j_listOfJVMs.addListSelectionListener(new MyListSelectionListener_j());
          }

          // Test needs exactly one selected JVM that is enabled, and no pending errorMessage.
          j_testButton.setEnabled(jvmlist.anyEnabled(sel) && (errorMessage == null));
          j_selectAllButton.setEnabled(true);
        }
      }
      else if (sel.length > 1)
      {
        // With several rows selected, the details pane shows the first selected JVM. Set as
        // default is off because only one JVM can be the default.
        build_j_details(jvmlist.getJVM(sel[0]));

        if (!searchInProgress)
        {
          j_setAsDefaultButton.setEnabled(false);
          j_removeButton.setEnabled(true);
          j_enableButton.setEnabled(jvmlist.anyNeedEnabling(sel));
          j_disableButton.setEnabled(jvmlist.anyEnabled(sel));
          j_selectAllButton.setEnabled(true);
        }
        // Test is turned off for a multiple selection even during a search.
        j_testButton.setEnabled(false);
      }
      else
      {
        // With an empty selection the details are cleared and every button is disabled, whether or
        // not a search is running.
        build_j_details(null);
        j_setAsDefaultButton.setEnabled(false);
        j_removeButton.setEnabled(false);
        j_enableButton.setEnabled(false);
        j_disableButton.setEnabled(false);
        j_testButton.setEnabled(false);
        j_selectAllButton.setEnabled(false);
      }
    }
  }
}
