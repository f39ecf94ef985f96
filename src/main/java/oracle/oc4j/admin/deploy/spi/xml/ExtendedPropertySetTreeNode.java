package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for one extended property set. Its popup can add an extended property to this set, or
 * remove the whole set through its parent node. Each extended property of the bean becomes a child
 * node.
 */
public class ExtendedPropertySetTreeNode 
  extends ConfigTreeNode
  implements ActionListener
{
  private ExtendedPropertySetType bean_;
  
  private static final String ADD_EXTENDED_PROPERTY_MENU_STRING =
    "Add Extended Property";

  private static final String REMOVE_EXTENDED_PROPERTY_SET_MENU_STRING
      = "Remove Property Set";

  private JMenuItem addExtendedPropertyMenuItem_;
  private JMenuItem removeExtendedPropertySetMenuItem_;
  
  /**
   * Creates a new ExtendedPropertySetTreeNode object.
   * @param rootNode The root node of the JTree, cannot be null.
   * @param bean The ExtendedPropertySetType this node represents,
   *             cannot be null.
   */
  public ExtendedPropertySetTreeNode(ConfigTreeNode rootNode,
                                     ExtendedPropertySetType bean)
  {
    super(bean);
    setRootNode(rootNode);
    bean_ = bean;
          
    addExtendedPropertyMenuItem_ = new JMenuItem(
        ADD_EXTENDED_PROPERTY_MENU_STRING);
    addExtendedPropertyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addExtendedPropertyMenuItem_.setFont(getFont());
    addExtendedPropertyMenuItem_.addActionListener(this);          
    
    // Each menu label is also the action command that actionPerformed compares against. The shared
    // constants keep the two in step.
    removeExtendedPropertySetMenuItem_ = new JMenuItem(
                  REMOVE_EXTENDED_PROPERTY_SET_MENU_STRING);
    removeExtendedPropertySetMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    removeExtendedPropertySetMenuItem_.setFont(getFont());
    removeExtendedPropertySetMenuItem_.addActionListener(this);          

          
    _popup = new JPopupMenu();
    _popup.add(addExtendedPropertyMenuItem_);
    _popup.add(removeExtendedPropertySetMenuItem_);
  }

  /**
   * Returns the name of the type this class represents
   *
   * @return The name of the type this class represents
   */
  public String viewHeaderString()
  {
    return "Extended Property Set";
  }
    
  /**
   *  Returns the String that represents this node in the JTree.
   *
   *@return    String representing this extended property set
   */
  public String toString()
  {
    return viewHeaderString();
  }
    
  /**
   * Builds the child JTree items under this node in the JTree, one
   * for each extended property of the bean.
   */
  protected void buildChildJTree()
  {
    // A null array or null entries produce no child nodes.
    ExtendedPropertyType[] children = bean_.getExtendedProperties();
    if(children != null)
    {
      for(int i = 0; i < children.length; i++)
      {
        ExtendedPropertyType child = children[i];
        if(child != null)
        {
          ExtendedPropertyTreeNode extendedPropertyTreeNode =
              new ExtendedPropertyTreeNode(this.getRootNode(), child);
          this.addChild(extendedPropertyTreeNode);
        }
      } 
    }
  }

  /**
   * If the event's source is this tree node, either add a new extended
   * property to the bean or remove this node from its parent.
   *
   * @param event The event that caused this method to be called,
   *              cannot be null.
   */
  public void actionPerformed(ActionEvent event)
  {
    try {
      if(event.getActionCommand().equals(ADD_EXTENDED_PROPERTY_MENU_STRING))
      {
        //Add to config bean
        ExtendedPropertyType newExtendedProperty = new
            ExtendedPropertyType(
            bean_);

        // The new property is added to the bean only if the dialog returns true. If the dialog is
        // cancelled, the property is dropped.
        if(showAddDialog(newExtendedProperty,
                         ADD_EXTENDED_PROPERTY_MENU_STRING))
        {
          // Add new extended Property to the config bean
          bean_.addExtendedProperty(newExtendedProperty);
          // The bean gets the property before the tree node is inserted, so a failing add leaves
          // the tree unchanged.
          ExtendedPropertyTreeNode newNode = new ExtendedPropertyTreeNode(
              this, newExtendedProperty);
          insertNode(newNode);
        }
      }
      else if(event.getActionCommand()
              .equals(REMOVE_EXTENDED_PROPERTY_SET_MENU_STRING)
              && confirmRemove())
      {
        // Removing the whole set is delegated to the parent node. This node's own remove only
        // handles its child properties.
        ConfigTreeNode parentNode = getParentNode();
        parentNode.remove(this);
      }
    }
    catch(Throwable ex) {
      // The failure is rethrown unchecked, because actionPerformed cannot declare checked
      // exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
    
  /**
   * Removes an extended property node; other nodes are ignored.
   *
   * @param node The node to remove, cannot be null.
   * @exception ConfigurationException Thrown if an error occurs removing
   * the selected node.
   */
  public void remove(ConfigTreeNode node)
      throws ConfigurationException
  {
    // Nodes other than ExtendedPropertyTreeNode are ignored. The property leaves the bean before
    // its node leaves the tree. Any exception from removeExtendedProperty propagates unwrapped,
    // and the node stays in the tree.
    if(node instanceof ExtendedPropertyTreeNode)
    {
      ExtendedPropertyType extendedProperty= 
          (ExtendedPropertyType)node.getConfigBeanNode();

      bean_.
          removeExtendedProperty(extendedProperty);
      removeNode(node);
    }
  }
}
