/*
 * Presents the targets' names in a single-selection list and maps the chosen list index back to
 * the same position in the targets array. Pressing OK with a selection records that target and a
 * true response, then disposes the dialog. Cancel, or closing the window, leaves the response
 * false and the target null. getTarget is only meaningful after showDialog has returned true.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog listing the possible deploy targets. showDialog returns true when OK is pressed
 * with a target chosen; getTarget then gives it.
 */
public class TargetsDialog extends JDialog implements ActionListener
{
  /**
   * The button labels double as their action commands, which actionPerformed compares against.
   */
  protected static final String OK_STRING = "OK";
  protected static final String CANCEL_STRING = "Cancel";

  /**
   * Parallel to the list entries: list index i stands for _targets[i].
   */
  protected DeployTargetNode[] _targets;
  protected JList _list;
  /**
   * Stays null until OK succeeds.
   */
  protected DeployTargetNode _target;
  /**
   * False unless OK was pressed with a selection.
   */
  protected boolean _response;

  public TargetsDialog(JFrame parent, DeployTargetNode[] targets)
  {
    super(parent, "Select Deploy Target", true);
    _targets = targets;

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout(0, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    contentPane.add(new JLabel("Select the target to deploy to:", JLabel.LEFT),
                    BorderLayout.NORTH);

    String[] names = new String[targets.length];
    for (int i = 0; i < targets.length; i++)
      names[i] = targets[i].targetName();

    _list = new JList(names);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Preselects the first target so OK works without a click. An empty array leaves nothing
    // selected.
    if (targets.length > 0)
      _list.setSelectedIndex(0);
    JScrollPane scrollPane = new JScrollPane(_list);
    scrollPane.setPreferredSize(new Dimension(320, 120));
    contentPane.add(scrollPane, BorderLayout.CENTER);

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

  /** Blocks until the dialog is closed. */
  public boolean showDialog()
  {
    setVisible(true);
    return _response;
  }

  public DeployTargetNode getTarget()
  {
    return _target;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any other command, that is Cancel, falls through to dispose and leaves the response
    // unchanged.
    if (e.getActionCommand().equals(OK_STRING))
    {
      int index = _list.getSelectedIndex();

      // With no selection, the dialog stays open after the error so the user can still pick a
      // target.
      if (index < 0)
      {
        GuiUtil.errDialog("You must select a target.");
        return;
      }

      _target = _targets[index];
      _response = true;
    }

    // Disposing ends the modal setVisible in showDialog, which then returns _response.
    dispose();
  }
}
