/*
 * Collects the options for one deployment operation in a modal dialog and holds the user's answers
 * for the caller to read afterwards. The constructor builds the rows for the chosen mode.
 * showDialog blocks until actionPerformed either accepts the entries or closes the dialog. The
 * getters then return what was stored on OK. The answer fields stay null and showDialog returns
 * false unless OK passed validation.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the options of a deployment operation. DEPLOY asks for the new application's
 * name, its parent application (one of the deployed ones) and, for a web module, its context root.
 * REDEPLOY and FETCH_PLAN ask which deployed application to use; getApplication returns it.
 */
public class DeployOptionsDialog extends JDialog implements ActionListener
{
  /**
   * Any mode other than DEPLOY or REDEPLOY gets the fetch title and the single application row,
   * because both branches test only for DEPLOY and REDEPLOY.
   */
  public static final int DEPLOY = 1;
  public static final int REDEPLOY = 2;
  public static final int FETCH_PLAN = 3;

  protected static final String OK_STRING = "OK";
  protected static final String CANCEL_STRING = "Cancel";
  protected static final String DEFAULT_PARENT = "default";

  /**
   * Set once by the constructor; actionPerformed uses it to choose which entries to read and
   * check.
   */
  protected int _mode;
  protected boolean _webapp;
  protected JTextField _appNameField;
  protected JComboBox _appsCombo;
  protected JTextField _contextRootField;
  /**
   * Written only when OK is pressed; for a cancelled dialog they stay null.
   */
  protected String _appName;
  protected String _application;
  protected String _contextRoot;
  /**
   * Stays false on Cancel, on closing the window, and on an OK that fails validation.
   */
  protected boolean _response;

  /**
   * With no current name, the application name field starts empty.
   */
  public DeployOptionsDialog(JFrame parent, String[] apps, String title, int mode,
                             boolean webapp)
  {
    this(parent, apps, title, mode, webapp, null);
  }

  /**
   * A null title gives the mode's own. apps may be null when nothing is deployed.
   */
  public DeployOptionsDialog(JFrame parent, String[] apps, String title, int mode,
                             boolean webapp, String currentAppName)
  {
    // Modal, so setVisible in showDialog does not return until dispose is called.
    super(parent, true);
    _mode = mode;
    _webapp = webapp;

    String header;
    if (mode == DEPLOY)
      header = "Deployment Options";
    else if (mode == REDEPLOY)
      header = "Redeploy Application";
    else
      header = "Fetch Deployment Plan";
    setTitle((title != null) ? title : header);

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout(0, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    // A null list becomes an empty one, so the combo always exists and getSelectedItem can return
    // null.
    _appsCombo = new JComboBox((apps != null) ? apps : new String[0]);

    JPanel fields = new JPanel(new GridBagLayout());
    fields.setOpaque(false);

    if (mode == DEPLOY)
    {
      _appNameField = new JTextField((currentAppName != null) ? currentAppName : "", 20);
      // The parent may be typed when it isn't listed; the server's default application is the
      // usual one.
      _appsCombo.setEditable(true);
      // The combo is editable, so setSelectedItem shows "default" in its editor even when no
      // deployed application has that name.
      _appsCombo.setSelectedItem(DEFAULT_PARENT);
      addRow(fields, 0, "Application name", _appNameField);
      addRow(fields, 1, "Parent application", _appsCombo);

      if (webapp)
      {
        _contextRootField = new JTextField(20);
        addRow(fields, 2, "Context root", _contextRootField);
      }
    }
    else
      addRow(fields, 0, "Application", _appsCombo);

    contentPane.add(fields, BorderLayout.CENTER);

    JPanel buttonPane = new JPanel();
    buttonPane.setOpaque(false);
    JButton okButton = new JButton(OK_STRING);
    okButton.addActionListener(this);
    JButton cancelButton = new JButton(CANCEL_STRING);
    cancelButton.addActionListener(this);
    buttonPane.add(okButton);
    buttonPane.add(cancelButton);
    contentPane.add(buttonPane, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(okButton);

    pack();
    setLocationRelativeTo(parent);
  }

  /**
   * The label goes in column 0 of the row, because gridx is still RELATIVE and it is the row's
   * first component. The field goes in column 1 and stretches to take all extra width. The 8-pixel
   * right inset separates the label from its field.
   */
  private static void addRow(JPanel panel, int row, String label, JComponent field)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = row;
    c.insets = new Insets(2, 0, 2, 8);
    c.anchor = GridBagConstraints.WEST;
    panel.add(new JLabel(label), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    panel.add(field, c);
  }

  public void setContextRoot(String contextRoot)
  {
    // The field exists only in DEPLOY mode for a web module; in every other case the call does
    // nothing.
    if (_contextRootField != null)
      _contextRootField.setText(contextRoot);
  }

  /** Preselects the named application in the applications list. */
  public void setDefaultAppsComboItem(String appName)
  {
    // In DEPLOY mode this replaces the "default" parent chosen by the constructor.
    _appsCombo.setSelectedItem(appName);
  }

  /** Blocks until the dialog is closed; true when OK was pressed with valid entries. */
  public boolean showDialog()
  {
    // Returns only after actionPerformed has called dispose, so _response already holds the
    // outcome.
    setVisible(true);
    return _response;
  }

  /**
   * Null unless OK was accepted in DEPLOY mode; otherwise it is the trimmed text of the name
   * field.
   */
  public String getAppName()
  {
    return _appName;
  }

  /** The parent application for DEPLOY, else the chosen application. */
  public String getApplication()
  {
    return _application;
  }

  /**
   * Non-null only after an accepted OK in DEPLOY mode for a web module. It may be an empty string.
   */
  public String getContextRoot()
  {
    return _contextRoot;
  }

  public void actionPerformed(ActionEvent e)
  {
    // A button's action command defaults to its text, so "OK" means the OK button; Cancel skips
    // straight to dispose.
    if (e.getActionCommand().equals(OK_STRING))
    {
      Object item = _appsCombo.getSelectedItem();
      // Read before the mode check, so it is set even when validation fails below; a missing
      // selection counts as empty.
      _application = (item != null) ? item.toString().trim() : "";

      if (_mode == DEPLOY)
      {
        _appName = _appNameField.getText().trim();

        // On an empty name the dialog stays open and _response keeps its value, so the user can
        // correct the entry.
        if (_appName.length() == 0)
        {
          GuiUtil.errDialog("You must enter an application name.");
          return;
        }

        if (_contextRootField != null)
          _contextRoot = _contextRootField.getText().trim();
      }
      else if (_application.length() == 0)
      {
        GuiUtil.errDialog("You must choose an application.");
        return;
      }

      // Reached only after every check for the mode has passed.
      _response = true;
    }

    dispose();
  }
}
