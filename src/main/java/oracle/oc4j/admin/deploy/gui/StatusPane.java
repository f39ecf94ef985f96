package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * StatusPane is a JPanel that displays the administrator application
 * connection status (eg connected or disconnected) at the top of the 
 * administrator MDI main window
 */
public class StatusPane extends JPanel implements TargetSelectionListener
{
  /**
   * Constant button strings
   */
  protected static final String CONNECT_STRING = "Connect";
  protected static final String DISCONNECT_STRING = "Disconnect";
  
  /**
   * StatusPane components
   */
  protected JButton _connectButton;
  protected JLabel _connectionLabel;
  protected JLabel _deployTargetLabel;

  /**
   * Constructor
   */
  public StatusPane(ActionListener listener)
  {
    setOpaque(false);
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(8, 14, 8, 14));
    
    // The caller's listener receives the button's events. The action command defaults to the
    // button text, "Connect".
    _connectButton = new JButton(CONNECT_STRING);
    _connectButton.addActionListener(listener);
    add(_connectButton, BorderLayout.WEST);

    _connectionLabel = new JLabel("Not Connected", JLabel.RIGHT);
    // Created here but shown only while connected. targetSelected may update it while it is
    // hidden.
    _deployTargetLabel = new JLabel("No Deploy Target Selected");
    
    add(_connectionLabel, BorderLayout.CENTER);
  }
  
  /**
   * Displays the name of a selected deployment target
   */
  public void targetSelected(DeployTargetNode target)
  {
    _deployTargetLabel.setText("Selected Deploy Target:  " + target.targetName());
  }
  
  /**
   * Shows that no deployment target is selected
   */
  public void targetDeselected(DeployTargetNode target)
  {
    _deployTargetLabel.setText("No Deploy Target Selected");
  }
  
  /**
   * Displays the connected message and URL, removing the
   * connect button
   */
  public void setConnected(String url) 
  {
    _connectionLabel.setText("Connected to " + url);
    _connectionLabel.setHorizontalAlignment(JLabel.LEFT);
    // While connected, the connect button is replaced by the target label at EAST.
    remove(_connectButton);
    add(_deployTargetLabel, BorderLayout.EAST);
  }
  
  /**
   * Resets the connection message and restores the
   * connect button
   */
  public void setDisconnected()
  {
    // Reverses setConnected and also resets the target label, so a later reconnect shows no target
    // selected.
    add(_connectButton, BorderLayout.WEST);
    remove(_deployTargetLabel);
    _connectionLabel.setText("Not Connected");
    _connectionLabel.setHorizontalAlignment(JLabel.RIGHT);
    _deployTargetLabel.setText("No Deploy Target Selected");
  }
}
