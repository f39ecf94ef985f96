/*
 * Shows a caller-supplied editor component in a modal dialog with a single OK button. The
 * constructor lays out and sizes the dialog, and showDialog then blocks until OK hides it. Because
 * the dialog is only hidden here and never disposed, the same instance can be shown again.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A modal dialog around a property editor's custom editor component. The editor changes the
 * property itself; the dialog only shows it until the user closes it.
 */
public class PropertyDialog extends JDialog implements ActionListener
{
  public PropertyDialog(JFrame parent, String propertyName, JComponent editor)
  {
    // The true flag makes the dialog modal, which is what lets showDialog block until OK is
    // pressed.
    super(parent, propertyName, true);
    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout());
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // A null editor leaves the centre empty, giving a dialog with only the OK button.
    if (editor != null)
      contentPane.add(editor, BorderLayout.CENTER);

    JPanel buttonPane = new JPanel();
    buttonPane.setOpaque(false);
    JButton okButton = new JButton("OK");
    okButton.addActionListener(this);
    buttonPane.add(okButton);
    contentPane.add(buttonPane, BorderLayout.SOUTH);
    // Pressing Enter anywhere in the dialog presses OK.
    getRootPane().setDefaultButton(okButton);

    pack();
    setLocationRelativeTo(parent);
  }

  public void showDialog()
  {
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Hides rather than disposes, so the modal setVisible(true) in showDialog returns and the
    // dialog can be shown again.
    setVisible(false);
  }
}
