/*
 * Leaf tree node that shows one password-credential bean by its username and has a popup menu with
 * a single item that removes it. On that action it asks for confirmation, then hands itself to its
 * parent tree node's remove. For a PasswordCredentialsTreeNode parent, that call drops the bean
 * from the owning configuration before taking the node out of the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PasswordCredentialTreeNode extends ConfigTreeNode 
  implements ActionListener 
{

  private PasswordCredentialType   _bean;

  private static final String REMOVE_PASSWORD_CREDENTIAL_MENU_STRING = "Remove Password Credential";
  private JMenuItem   _removePasswordCredentialMenuItem;

  public PasswordCredentialTreeNode(ConfigTreeNode rootNode, PasswordCredentialType passwordCredential)
  {
    super(passwordCredential);
    
    setRootNode(rootNode);

    _bean = passwordCredential;

    _removePasswordCredentialMenuItem = new JMenuItem(REMOVE_PASSWORD_CREDENTIAL_MENU_STRING);
    _removePasswordCredentialMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removePasswordCredentialMenuItem.setFont(getFont());
    _removePasswordCredentialMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removePasswordCredentialMenuItem);
  }
  
  /**
   * get the view header display string for this JTree node.
   */
  public String viewHeaderString()
  {
    return "Password Credential";
  }

  /**
   * Get the view string of this JTree node.
   */
  public String toString()
  {
    return (_bean.getUsername());
  }

  /**
   * query if this node is a leaf.
   * @return true if this node is a leaf, false otherwise.
   */
  public boolean leaf()
  {
    return (true);
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // A JMenuItem with no explicit action command uses its text as the command, so comparing
      // against the label constant identifies the remove item.
      if(event.getActionCommand().equals(REMOVE_PASSWORD_CREDENTIAL_MENU_STRING))
      {
        if(confirmRemove())
        {
          ConfigTreeNode parentNode = getParentNode();
          parentNode.remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Any failure, including a checked ConfigurationException from the parent's remove, is
      // rethrown unchecked because actionPerformed cannot declare it.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
