/*
 * Shows one EncryptionMethodConfigType as a leaf of the configuration tree, labelled with its
 * method value. Its popup holds a single remove item. Choosing that item asks the user to confirm
 * and then passes this node to the parent node's remove method, so the parent decides how the bean
 * and the tree are updated.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * <p>JSR88 runtime plan implementation.
 */
public class EncryptionMethodTreeNode extends ConfigTreeNode implements ActionListener
{
  // Contained runtime plan helper class
  private EncryptionMethodConfigType _bean; 
  /**
   * The label is also the action command that actionPerformed compares against, so the two must
   * stay identical.
   */
  private static final String REMOVE_ENCRYPTION_METHOD_MENU_STRING =
                                "Remove Encryption Method";

  private JMenuItem _removeEncryptionMethodMenuItem;

  public EncryptionMethodTreeNode(ConfigTreeNode rootNode, EncryptionMethodConfigType encryptionMethod)
  {
    // The superclass receives the bean, and _bean keeps a typed reference for toString.
    super(encryptionMethod);
    setRootNode(rootNode);
    _bean = encryptionMethod;

    // The item is styled like the tree and sends its clicks to this node's actionPerformed.
    _removeEncryptionMethodMenuItem = new JMenuItem( REMOVE_ENCRYPTION_METHOD_MENU_STRING );
    _removeEncryptionMethodMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _removeEncryptionMethodMenuItem.setFont( getFont() );
    _removeEncryptionMethodMenuItem.addActionListener( this );

    // _popup is inherited. It is replaced here with a menu that holds only the remove item.
    _popup = new JPopupMenu();
    _popup.add( _removeEncryptionMethodMenuItem );
  }

  public String viewHeaderString()
  {
    return(  "Encryption Method" );
  }

  public String toString()
  {
    // The node shows the method value when one is set, and the generic header otherwise.
    if (_bean.getMethod() != null)
    {
      // Example: a method set to AES-256 is shown in the tree as AES-256.
      return( _bean.getMethod().getValue() );
    }
    else
    {
      return( viewHeaderString() );
    }
  }

  /** 
    Overrides the method in the base class. This method
    returns TRUE for this object since it is a leaf node, it
    has no child JTree nodes.
  */
  public boolean leaf()
  {
    return(true);
  }

  /**
   * Handles the popup menu event that removes this node from its parent.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Only removal is offered here. The parent node's remove callback takes the bean out of its
      // list.
      if (event.getActionCommand().equals( REMOVE_ENCRYPTION_METHOD_MENU_STRING ))
      {
        if (confirmRemove())
        {
          // Nothing is removed when the user declines the confirmation.
          getParentNode().remove( this );
        };
      }
    }
    catch (Throwable ex)
    {
      // Any failure is rethrown unchecked because actionPerformed cannot declare checked
      // exceptions.
      throw new ExtendedRuntimeException( ex );
    }
  }

}
