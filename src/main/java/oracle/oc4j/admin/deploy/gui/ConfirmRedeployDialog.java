/*
 * Confirms a redeploy in one of two modes chosen at construction. Without chooseArchive the
 * constructor stops early and builds no components, and confirmRedeployment asks a plain Yes/No
 * question naming the archive. With it, the dialog holds a path field, a Browse button and
 * Redeploy/Cancel buttons; showing it blocks until actionPerformed disposes it. _response and
 * _archive then carry the result to the caller through confirmRedeployment and getArchiveFile.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the user to confirm redeploying an application. When the archive may be chosen, a modal
 * dialog shows the archive (possibly none yet) with a Browse button; otherwise a Yes/No question
 * names the given archive.
 */
public class ConfirmRedeployDialog extends JDialog implements ActionListener
{
  protected static final String OK_STRING = "Redeploy";
  protected static final String CANCEL_STRING = "Cancel";
  protected static final String BROWSE_STRING = "Browse...";

  protected String _appName;
  protected File _archive;
  /**
   * Chooses the mode; _archiveField stays null when this is false.
   */
  protected boolean _chooseArchive;
  protected JTextField _archiveField;
  /**
   * Stays false unless Redeploy is pressed with an existing file, so Cancel or closing the window
   * counts as No.
   */
  protected boolean _response;

  public ConfirmRedeployDialog(JFrame parent, String appName, File archive,
                               boolean chooseArchive)
  {
    // Modal, so setVisible in confirmRedeployment returns only after dispose.
    super(parent, "Confirm Redeploy", true);
    _appName = appName;
    _archive = archive;
    _chooseArchive = chooseArchive;

    // The early return leaves the dialog empty; in this mode it is never made visible.
    if (!chooseArchive)
      return;

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout(8, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    contentPane.add(new JLabel("Redeploy application " + appName + " with archive:"),
                    BorderLayout.NORTH);
    // The field is empty when no archive was given, and the user must then browse or type a path.
    _archiveField = new JTextField((archive != null) ? archive.getPath() : "", 30);
    contentPane.add(_archiveField, BorderLayout.CENTER);
    JButton browseButton = new JButton(BROWSE_STRING);
    browseButton.addActionListener(this);
    contentPane.add(browseButton, BorderLayout.EAST);

    JPanel buttonPane = new JPanel();
    buttonPane.setOpaque(false);
    JButton okButton = new JButton(OK_STRING);
    okButton.addActionListener(this);
    JButton cancelButton = new JButton(CANCEL_STRING);
    cancelButton.addActionListener(this);
    buttonPane.add(okButton);
    buttonPane.add(cancelButton);
    contentPane.add(buttonPane, BorderLayout.SOUTH);
    // Pressing Enter triggers Redeploy.
    getRootPane().setDefaultButton(okButton);

    pack();
    setLocationRelativeTo(parent);
  }

  /** True when the user confirms; getArchiveFile then gives the archive to use. */
  public boolean confirmRedeployment()
  {
    if (!_chooseArchive)
    {
      return GuiUtil.showYesNoDialog("Confirm Redeploy",
                                     "Redeploy application " + _appName + " with archive " +
                                     _archive + "?") == JOptionPane.YES_OPTION;
    }

    // Blocks until actionPerformed disposes the dialog.
    setVisible(true);
    return _response;
  }

  public File getArchiveFile()
  {
    return _archive;
  }

  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();

    // Browse only fills the field; the dialog stays open and _archive is unchanged until Redeploy.
    if (command.equals(BROWSE_STRING))
    {
      File file = GuiUtil.promptUserToSpecifyFile("Choose Archive", new J2eeArchiveFileFilter());

      if (file != null)
        _archiveField.setText(file.getPath());

      return;
    }

    if (command.equals(OK_STRING))
    {
      File file = new File(_archiveField.getText().trim());

      // A missing file keeps the dialog open so that the user can correct the path.
      if (!file.exists())
      {
        GuiUtil.errDialog("Archive " + file + " does not exist.");
        return;
      }

      // The archive given keeps its identity when unchanged: the controller reuses the open
      // configuration only for the very File it holds.
      if (_archive == null || !file.equals(_archive))
        _archive = file;
      _response = true;
    }

    // Reached on Cancel and after a valid Redeploy; _response tells the two apart.
    dispose();
  }
}
