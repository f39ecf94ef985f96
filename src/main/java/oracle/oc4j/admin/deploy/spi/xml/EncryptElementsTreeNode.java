/*
 * A Swing tree node for the list of to-be-encrypted elements of an encrypt element, with one child
 * node per element. Its popup adds elements, any number of them, through a dialog, or asks the
 * parent to remove the whole list. Individual element nodes remove themselves by calling this
 * node's remove, which drops the element from the bean and then the node from the tree.
 */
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
public class EncryptElementsTreeNode extends ConfigTreeNode implements ActionListener
{
  // Contained runtime plan helper class
  private EncryptElementsConfigType _bean; 
  /**
   * The menu labels also serve as action commands. A JMenuItem's action command defaults to its
   * text, so actionPerformed matches on these same constants.
   */
  private static final String ADD_TBE_ELEMENT_MENU_STRING =
                                "Add Tbe Element";
  /**
   * Removing the list is delegated to the parent through its remove callback.
   */
  private static final String REMOVE_TBE_ELEMENTS_MENU_STRING =
                                "Remove Tbe Elements";

  /**
   * Both items stay enabled at all times, since the list takes any number of elements and can
   * always be removed.
   */
  private JMenuItem _addTbeElementMenuItem;
  private JMenuItem _removeTbeElementsMenuItem;

  /**
   * The root node is passed on to the element nodes that buildChildJTree creates.
   */
  public EncryptElementsTreeNode(ConfigTreeNode rootNode, EncryptElementsConfigType tbeElements)
  {
    super(tbeElements);
    setRootNode(rootNode);
    _bean = tbeElements;

    _addTbeElementMenuItem = new JMenuItem( ADD_TBE_ELEMENT_MENU_STRING );
    _addTbeElementMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _addTbeElementMenuItem.setFont( getFont() );
    _addTbeElementMenuItem.addActionListener( this );

    _removeTbeElementsMenuItem = new JMenuItem( REMOVE_TBE_ELEMENTS_MENU_STRING );
    _removeTbeElementsMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _removeTbeElementsMenuItem.setFont( getFont() );
    _removeTbeElementsMenuItem.addActionListener( this );

    // _popup is inherited, and the menu shows items in the order they are added here: add first,
    // then remove.
    _popup = new JPopupMenu();
    _popup.add( _addTbeElementMenuItem );
    _popup.add( _removeTbeElementsMenuItem );
  }

  public String viewHeaderString()
  {
    // The header is also the node's toString, so it is the label shown in the tree.
    return(  "Tbe Elements" );
  }

  public String toString()
  {
    return( viewHeaderString() );
  }

  /**
   * Builds one child node per element, in the bean's array order.
   */
  protected void buildChildJTree()
  {
    // A null array produces no children, and null entries are skipped rather than shown as empty
    // nodes.
    TbeElementType[] tbeElements = _bean.getTbeElements();
    if (tbeElements != null)
    {
      for (int i = 0; i < tbeElements.length; i++)
      {
        TbeElementType tbeElement = tbeElements[i];
        if (tbeElement != null)
        {
          TbeElementTreeNode tbeElementTreeNode = new TbeElementTreeNode( getRootNode(), tbeElement );
          addChild( tbeElementTreeNode );                
        }      
      }
    }
  }

  /**
   * Handles the popup menu events: one adds a tbe element, the other removes
   * this node from its parent.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // This compares against the label constant, so the displayed text can change as long as the
      // constant is used in both places.
      if (event.getActionCommand().equals( ADD_TBE_ELEMENT_MENU_STRING ))
      {
        // okPressed is true only when the user confirms the dialog.
        boolean okPressed;

        // The new element reaches the bean only when OK is pressed. On cancel it is dropped.
        TbeElementType newTbeElement = new TbeElementType( _bean );
        // The dialog title is the menu label.
        okPressed = showAddDialog( newTbeElement, ADD_TBE_ELEMENT_MENU_STRING );
        if (okPressed)
        {
          // The bean is updated before the tree node is inserted, so the display only shows data
          // that is already stored.
          _bean.addTbeElement( newTbeElement );
          TbeElementTreeNode newNode = new TbeElementTreeNode( this, newTbeElement );

          insertNode( newNode );
        }
      }
      else if (event.getActionCommand().equals( REMOVE_TBE_ELEMENTS_MENU_STRING ))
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
      // Any failure, checked or not, is rethrown unchecked because actionPerformed cannot declare
      // checked exceptions.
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
    // Nodes of any other type are ignored. For a matching node, the bean is updated first and then
    // the tree.
    if (node instanceof TbeElementTreeNode)
    {
      // The cast assumes every TbeElementTreeNode wraps a TbeElementType, which holds for the
      // nodes this class creates.
      TbeElementType tbeElement = (TbeElementType)node.getConfigBeanNode();
      
      //Remove this object from the shared data in our config bean.
      _bean.removeTbeElement( tbeElement );
      
      //Remove its display node from the tree
      removeNode( node );
    }    
  }

}
