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
public class SignElementsTreeNode extends ConfigTreeNode implements ActionListener
{
  // Contained runtime plan helper class
  private SignElementsConfigType _bean; 
  /**
   * The menu labels also serve as action commands. A JMenuItem's action command defaults to its
   * text, so actionPerformed matches on these same constants.
   */
  private static final String ADD_TBS_ELEMENT_MENU_STRING =
                                "Add Tbs Element";
  private static final String REMOVE_TBS_ELEMENTS_MENU_STRING =
                                "Remove Tbs Elements";

  private JMenuItem _addTbsElementMenuItem;
  private JMenuItem _removeTbsElementsMenuItem;

  public SignElementsTreeNode(ConfigTreeNode rootNode, SignElementsConfigType tbsElements)
  {
    super(tbsElements);
    setRootNode(rootNode);
    _bean = tbsElements;

    _addTbsElementMenuItem = new JMenuItem( ADD_TBS_ELEMENT_MENU_STRING );
    _addTbsElementMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _addTbsElementMenuItem.setFont( getFont() );
    _addTbsElementMenuItem.addActionListener( this );

    _removeTbsElementsMenuItem = new JMenuItem( REMOVE_TBS_ELEMENTS_MENU_STRING );
    _removeTbsElementsMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _removeTbsElementsMenuItem.setFont( getFont() );
    _removeTbsElementsMenuItem.addActionListener( this );

    _popup = new JPopupMenu();
    _popup.add( _addTbsElementMenuItem );
    _popup.add( _removeTbsElementsMenuItem );
  }

  public String viewHeaderString()
  {
    return(  "Tbs Elements" );
  }

  public String toString()
  {
    return( viewHeaderString() );
  }

  protected void buildChildJTree()
  {
    // A null array produces no children, and null entries are skipped rather than shown as empty
    // nodes.
    TbsElementType[] tbsElements = _bean.getTbsElements();
    if (tbsElements != null)
    {
      for (int i = 0; i < tbsElements.length; i++)
      {
        TbsElementType tbsElement = tbsElements[i];
        if (tbsElement != null)
        {
          TbsElementTreeNode tbsElementTreeNode = new TbsElementTreeNode( getRootNode(), tbsElement );
          addChild( tbsElementTreeNode );                
        }      
      }
    }
  }

  /**
   * Handles the popup menu events: one adds a tbs element, the other removes
   * this node from its parent.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // This compares against the label constant, so the displayed text can change as long as the
      // constant is used in both places.
      if (event.getActionCommand().equals( ADD_TBS_ELEMENT_MENU_STRING ))
      {
        boolean okPressed;

        // The new element reaches the bean only when OK is pressed. On cancel it is dropped.
        TbsElementType newTbsElement = new TbsElementType( _bean );
        okPressed = showAddDialog( newTbsElement, ADD_TBS_ELEMENT_MENU_STRING );
        if (okPressed)
        {
          // The bean is updated before the tree node is inserted, so the display only shows data
          // that is already stored.
          _bean.addTbsElement( newTbsElement );
          TbsElementTreeNode newNode = new TbsElementTreeNode( this, newTbsElement );

          insertNode( newNode );
        }
      }
      else if (event.getActionCommand().equals( REMOVE_TBS_ELEMENTS_MENU_STRING ))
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
    if (node instanceof TbsElementTreeNode)
    {
      TbsElementType tbsElement = (TbsElementType)node.getConfigBeanNode();
      
      //Remove this object from the shared data in our config bean.
      _bean.removeTbsElement( tbsElement );
      
      //Remove its display node from the tree
      removeNode( node );
    }    
  }

}
