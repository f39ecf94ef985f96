package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * <p>JSR88 runtime plan implementation.
 */
public class SignatureMethodsTreeNode extends ConfigTreeNode implements ActionListener
{
  // Contained runtime plan helper class
  private SignatureMethodsConfigType _bean; 
  /**
   * The menu labels also serve as action commands, because a JMenuItem's action command defaults
   * to its text.
   */
  private static final String ADD_SIGNATURE_METHOD_MENU_STRING =
                                "Add Signature Method";
  private static final String REMOVE_SIGNATURE_METHODS_MENU_STRING =
                                "Remove Signature Methods";

  private JMenuItem _addSignatureMethodMenuItem;
  private JMenuItem _removeSignatureMethodsMenuItem;

  public SignatureMethodsTreeNode(ConfigTreeNode rootNode, SignatureMethodsConfigType signatureMethods)
  {
    super(signatureMethods);
    setRootNode(rootNode);
    _bean = signatureMethods;

    _addSignatureMethodMenuItem = new JMenuItem( ADD_SIGNATURE_METHOD_MENU_STRING );
    _addSignatureMethodMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _addSignatureMethodMenuItem.setFont( getFont() );
    _addSignatureMethodMenuItem.addActionListener( this );

    _removeSignatureMethodsMenuItem = new JMenuItem( REMOVE_SIGNATURE_METHODS_MENU_STRING );
    _removeSignatureMethodsMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _removeSignatureMethodsMenuItem.setFont( getFont() );
    _removeSignatureMethodsMenuItem.addActionListener( this );

    _popup = new JPopupMenu();
    _popup.add( _addSignatureMethodMenuItem );
    _popup.add( _removeSignatureMethodsMenuItem );
  }

  public String viewHeaderString()
  {
    return(  "Signature Methods" );
  }

  public String toString()
  {
    return( viewHeaderString() );
  }

  protected void buildChildJTree()
  {
    // A null array produces no children, and null entries are skipped.
    SignatureMethodConfigType[] signatureMethods = _bean.getSignatureMethods();
    if (signatureMethods != null)
    {
      for (int i = 0; i < signatureMethods.length; i++)
      {
        SignatureMethodConfigType signatureMethod = signatureMethods[i];
        if (signatureMethod != null)
        {
          SignatureMethodTreeNode signatureMethodTreeNode = new SignatureMethodTreeNode( getRootNode(), signatureMethod );
          addChild( signatureMethodTreeNode );                
        }      
      }
    }
  }

  /**
   * Handles the popup menu events: one adds a signature method, the other removes
   * this node from its parent.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals( ADD_SIGNATURE_METHOD_MENU_STRING ))
      {
        boolean okPressed;

        // The new method is created with the bean as its parent, and it is stored only if OK is
        // pressed.
        SignatureMethodConfigType newSignatureMethod = new SignatureMethodConfigType( _bean );
        okPressed = showAddDialog( newSignatureMethod, ADD_SIGNATURE_METHOD_MENU_STRING );
        if (okPressed)
        {
          // The bean is updated before the tree node is inserted, so the display only shows stored
          // data.
          _bean.addSignatureMethod( newSignatureMethod );
          SignatureMethodTreeNode newNode = new SignatureMethodTreeNode( this, newSignatureMethod );

          insertNode( newNode );
        }
      }
      else if (event.getActionCommand().equals( REMOVE_SIGNATURE_METHODS_MENU_STRING ))
      {
        if (confirmRemove())
        {
          // The parent's remove callback decides how this node and its bean are taken out.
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

  /**
   * Callback from the object we contain if it is a part of an array. We remove that
   * object from the collection of arrays in the enclosed helper class and remove the
   * associated ConfigTreeNode from the tree.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    // Only SignatureMethodTreeNode children are handled. The bean loses the method first, and then
    // the tree loses the node.
    if (node instanceof SignatureMethodTreeNode)
    {
      SignatureMethodConfigType signatureMethod = (SignatureMethodConfigType)node.getConfigBeanNode();
      
      //Remove this object from the shared data in our config bean.
      _bean.removeSignatureMethod( signatureMethod );
      
      //Remove its display node from the tree
      removeNode( node );
    }    
  }

}
