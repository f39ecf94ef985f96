/*
 * Builds a Yes/No question naming the application and the target, and reports whether the user
 * accepted.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Asks the user to confirm deploying an application to the selected target.
 */
public class ConfirmDeployDialog
{
  protected JFrame _parent;
  protected String _appName;
  protected DeployTargetNode _target;

  public ConfirmDeployDialog(JFrame parent, String appName, DeployTargetNode target)
  {
    _parent = parent;
    _appName = appName;
    _target = target;
  }

  /** True when the user answers Yes. */
  public boolean confirmDeployment()
  {
    String message = "Deploy application " + _appName + " to " +
                     ((_target != null) ? _target.targetName() : "the server") + "?";

    return GuiUtil.showYesNoDialog("Confirm Deployment", message) == JOptionPane.YES_OPTION;
  }
}
