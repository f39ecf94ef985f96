/*
 * Modal dialog that collects connection settings and validates them when Connect is pressed. The
 * fields start with default text. The getters read the widgets directly and trim the text, except
 * getPort, which returns the number parsed during validation. showDialog blocks until
 * actionPerformed disposes the dialog and then reports whether validation passed, so the getters
 * give checked values only after it returned true.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog: the kind of server (a single server, a cluster or an administration
 * server), OPMN management and SSL, host, port, instance name, user and password. The controller
 * builds the deployer URI from the answers.
 */
public class ConnectDialog extends JDialog implements ActionListener
{
  protected static final String OK_STRING = "Connect";
  protected static final String CANCEL_STRING = "Cancel";

  /**
   * These strings are both the combo's choices and the keys that isClusterConnection and isMAS
   * compare the selection against, so changing one changes the other.
   */
  protected static final String SERVER_STRING = "J2EE Server";
  protected static final String CLUSTER_STRING = "Cluster";
  protected static final String MAS_STRING = "Administration Server";

  protected JComboBox _typeCombo;
  protected JCheckBox _opmnCheck;
  protected JCheckBox _sslCheck;
  protected JTextField _hostField;
  protected JTextField _portField;
  protected JTextField _oc4jField;
  protected JTextField _userField;
  protected JPasswordField _passwordField;

  /**
   * Set only by a successful parse in actionPerformed; it stays 0 until then.
   */
  protected int _port;
  /**
   * False on Cancel or window close; true only after all checks pass.
   */
  protected boolean _response;

  public ConnectDialog(JFrame parent, String title)
  {
    // The title argument labels the prompt above the fields, not the window, whose title is fixed.
    super(parent, "Connect", true);

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout(0, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    // A null title falls back to a default prompt.
    contentPane.add(new JLabel((title != null) ? title :
                               "Enter login info for the J2EE server:", JLabel.LEFT),
                    BorderLayout.NORTH);

    _typeCombo = new JComboBox(new String[] { SERVER_STRING, CLUSTER_STRING, MAS_STRING });
    _opmnCheck = new JCheckBox("Managed by OPMN");
    _opmnCheck.setOpaque(false);
    _sslCheck = new JCheckBox("Use SSL (ormis)");
    _sslCheck.setOpaque(false);
    _hostField = new JTextField("localhost", 20);
    _portField = new JTextField("23791", 20);
    _oc4jField = new JTextField("home", 20);
    _userField = new JTextField("admin", 20);
    _passwordField = new JPasswordField(20);

    // Rows go in fixed order 0 to 7, each with its label in the first column and its field in the
    // second.
    JPanel fields = new JPanel(new GridBagLayout());
    fields.setOpaque(false);
    addRow(fields, 0, "Connect to", _typeCombo);
    // Empty labels keep the checkboxes aligned with the text fields in the second column.
    addRow(fields, 1, "", _opmnCheck);
    addRow(fields, 2, "", _sslCheck);
    addRow(fields, 3, "Host", _hostField);
    addRow(fields, 4, "Port", _portField);
    addRow(fields, 5, "OC4J instance (OPMN)", _oc4jField);
    addRow(fields, 6, "Username", _userField);
    addRow(fields, 7, "Password", _passwordField);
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
   * Reuses one constraints object for both cells: the label is placed with the default gridx, then
   * gridx becomes 1 and the field gets horizontal fill and all extra width.
   */
  private static void addRow(JPanel panel, int row, String label, JComponent field)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = row;
    // The 8-pixel right inset separates each label from its field.
    c.insets = new Insets(2, 0, 2, 8);
    c.anchor = GridBagConstraints.WEST;
    panel.add(new JLabel(label), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    panel.add(field, c);
  }

  /** Blocks until the dialog is closed; true when Connect was pressed with valid entries. */
  public boolean showDialog()
  {
    setVisible(true);
    return _response;
  }

  public boolean isClusterConnection()
  {
    return CLUSTER_STRING.equals(_typeCombo.getSelectedItem());
  }

  public boolean isMAS()
  {
    return MAS_STRING.equals(_typeCombo.getSelectedItem());
  }

  public boolean isOpmnManaged()
  {
    return _opmnCheck.isSelected();
  }

  public boolean isSsl()
  {
    return _sslCheck.isSelected();
  }

  public String getHost()
  {
    return _hostField.getText().trim();
  }

  public int getPort()
  {
    return _port;
  }

  public String getOc4j()
  {
    return _oc4jField.getText().trim();
  }

  public String getUsername()
  {
    return _userField.getText().trim();
  }

  public String getPassword()
  {
    // Each call builds a new String from the field's char array.
    return new String(_passwordField.getPassword());
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(OK_STRING))
    {
      // Checks run in order host, port, instance name; the first failure shows an error and
      // returns without disposing, so the dialog stays open for correction.
      if (getHost().length() == 0)
      {
        GuiUtil.errDialog("You must enter a host.");
        return;
      }

      try
      {
        // Any text that Integer.parseInt accepts passes; e.g. " 8080 " is trimmed and becomes
        // 8080, while "abc" is rejected.
        _port = Integer.parseInt(_portField.getText().trim());
      }
      catch (NumberFormatException nfe)
      {
        GuiUtil.errDialog("The port must be a number.");
        return;
      }

      // The instance name is required only when OPMN is selected; a blank name with the box
      // unchecked passes.
      if (isOpmnManaged() && getOc4j().length() == 0)
      {
        GuiUtil.errDialog("You must enter the OC4J instance name.");
        return;
      }

      _response = true;
    }

    // Both Cancel and a valid Connect close the dialog here.
    dispose();
  }
}
