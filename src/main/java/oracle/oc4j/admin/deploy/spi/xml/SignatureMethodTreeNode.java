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
public class SignatureMethodTreeNode extends ConfigTreeNode implements ActionListener
{
  // Contained runtime plan helper class
  private SignatureMethodConfigType _bean; 
  private static final String REMOVE_SIGNATURE_METHOD_MENU_STRING =
                                "Remove Signature Method";

  private JMenuItem _removeSignatureMethodMenuItem;

  public SignatureMethodTreeNode(ConfigTreeNode rootNode, SignatureMethodConfigType signatureMethod)
  {
    super(signatureMethod);
    setRootNode(rootNode);
    _bean = signatureMethod;

    _removeSignatureMethodMenuItem = new JMenuItem( REMOVE_SIGNATURE_METHOD_MENU_STRING );
    _removeSignatureMethodMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _removeSignatureMethodMenuItem.setFont( getFont() );
    _removeSignatureMethodMenuItem.addActionListener( this );

    _popup = new JPopupMenu();
    _popup.add( _removeSignatureMethodMenuItem );
  }

  public String viewHeaderString()
  {
    return(  "Signature Method" );
  }

  public String toString()
  {
    // The node shows the method value when one is set, and the generic header otherwise.
    if (_bean.getMethod() != null)
    {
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
      if (event.getActionCommand().equals( REMOVE_SIGNATURE_METHOD_MENU_STRING ))
      {
        if (confirmRemove())
        {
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
