/*
 * Presents one subject confirmation method bean as a leaf of the configuration tree, labelled by
 * the bean's confirmation method value, with a popup holding a single remove entry. The node
 * listens to its own menu item, and actionPerformed detaches it from its parent only after
 * confirmRemove() returns true.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;

public class SubjectConfirmationMethodTreeNode extends ConfigTreeNode implements ActionListener 
{
  private SubjectConfirmationMethodConfigType _bean;
  private static final String REMOVE_SUBJECT_CONFIRMATION_METHOD_MENU_STRING = "Remove Subject Confirmation Method";
  private JMenuItem _removeSubjectConfirmationMethodMenuItem;

  public SubjectConfirmationMethodTreeNode(ConfigTreeNode rootNode, SubjectConfirmationMethodConfigType subjectConfirmationMethod)
  {
    super(subjectConfirmationMethod);
    setRootNode(rootNode);
    _bean = subjectConfirmationMethod;
    _removeSubjectConfirmationMethodMenuItem = new JMenuItem(REMOVE_SUBJECT_CONFIRMATION_METHOD_MENU_STRING);
    _removeSubjectConfirmationMethodMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSubjectConfirmationMethodMenuItem.setFont(getFont());
    _removeSubjectConfirmationMethodMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeSubjectConfirmationMethodMenuItem);
  }

  public String viewHeaderString()
  {
    return "Subject Confirmation Method";
  }

  public String toString()
  {
    // Uses the header text when the bean has no confirmation method object, so no call is made on
    // null.
    if (_bean.getConfirmationMethod() != null) return _bean.getConfirmationMethod().getValue();
    else return viewHeaderString();
  }

  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // A JMenuItem's action command defaults to its label, so this matches the item built in the
      // constructor; && keeps confirmRemove() from running for any other command.
      if (event.getActionCommand().equals(REMOVE_SUBJECT_CONFIRMATION_METHOD_MENU_STRING) && confirmRemove())
      {
        getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(ex);
    }
  }
}
