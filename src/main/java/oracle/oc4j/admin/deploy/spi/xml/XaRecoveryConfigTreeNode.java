package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for xa recovery config bean
 */
public class XaRecoveryConfigTreeNode extends ConfigTreeNode implements ActionListener
{
  private XaRecoveryConfigType    _bean;
  private static final String     REMOVE_XA_RECOVERY_CONFIG_MENU_STRING = "Remove XA Recovery Config";

  /* The menu items associated with different operations of the tree node are
     declared below */
  private JMenuItem               _removeXaRecoveryConfigMenuItem;


  /**
   * Constructor
   */
  public XaRecoveryConfigTreeNode(ConfigTreeNode rootNode, XaRecoveryConfigType xaRecoveryConfig)
  {
    super(xaRecoveryConfig);
    setRootNode(rootNode);
    _bean = xaRecoveryConfig;

    // Build the popup menu with different operations
    _removeXaRecoveryConfigMenuItem = new JMenuItem(REMOVE_XA_RECOVERY_CONFIG_MENU_STRING);
    _removeXaRecoveryConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeXaRecoveryConfigMenuItem.setFont(getFont());
    _removeXaRecoveryConfigMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeXaRecoveryConfigMenuItem);
  }


  /**
   * Returns the header string to be shown in the tree
   */
  public String viewHeaderString()
  {
    return "XA Recovery Config";
  }

  public String toString()
  {
    return viewHeaderString();
  }


  /**
   * Builds the child JTree objects for the tree node and adds them to this node
   */
  protected void buildChildJTree()
  {
    try
    {
      // The hook is looked up by name and by its (PrintWriter, String) signature. Renaming
      // writePasswordCredentialsXML or changing its parameters makes getMethod fail, which
      // surfaces here as an ExtendedRuntimeException while the tree is built.
      Method xmlMethod = XaRecoveryConfigType.class.getMethod("writePasswordCredentialsXML", new Class[] {PrintWriter.class, String.class});
      // Exactly one credentials child is always added, even when the bean has no credentials yet.
      PasswordCredentialsTreeNode passwordCredentialsTreeNode = new PasswordCredentialsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(passwordCredentialsTreeNode);
    }

    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * Processes the menu item related events
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Processing remove xa recovery config action
      if (event.getActionCommand().equals(REMOVE_XA_RECOVERY_CONFIG_MENU_STRING))
      {
        // The parent node carries out the removal; this node only asks for confirmation.
        boolean ok = confirmRemove();
        if (ok == true)
          getParentNode().remove(this);
      }
    }

    catch(Throwable ex)
    {
      // Checked failures from the parent's remove are rethrown unchecked, as actionPerformed
      // cannot declare them.
      throw new ExtendedRuntimeException(ex);
    }
  }


  /**
   * Removes a sub-tree node from the tree - nothing to do for this node
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
  }
}
