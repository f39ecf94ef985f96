/*
 * Presents a pm-properties bean as a tree node whose popup menu can add the bean's optional
 * cache-synchronization and default-mapping children or remove the node itself. Each child slot in
 * the bean holds at most one object, so each add item is enabled only while its slot is null. The
 * constructor sets this from the bean, actionPerformed disables an item after a successful add,
 * and remove re-enables it after the child is cleared. buildChildJTree creates nodes for the
 * children the bean already holds, while removing this node is handed to the parent node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PmPropertiesTreeNode extends ConfigTreeNode
    implements ActionListener
{
  /**
   * Same object handed to the superclass, kept here with its concrete type so the child getters
   * and setters can be called without casts.
   */
  private  PmPropertiesType _bean = null;

  /**
   * The label doubles as the action command that actionPerformed compares against, because a
   * JMenuItem's action command defaults to its text; both uses share this constant, so a new label
   * still dispatches correctly.
   */
  private static final String ADD_CACHE_SYNCHRONIZATION_MENU_STRING = "Add Cache Synchronization";
  private static final String ADD_DEFAULT_MAPPING_MENU_STRING = "Add Default Mapping";
  private static final String REMOVE_PM_PROPERTIES_MENU_STRING = "Remove Pm Properties";

  private JMenuItem _addCacheSynchronizationMenuItem;
  private JMenuItem _addDefaultMappingMenuItem;
  private JMenuItem _removePmPropertiesMenuItem;

  public PmPropertiesTreeNode(ConfigTreeNode rootNode, PmPropertiesType pmProperties)
  {
    super(pmProperties);

    setRootNode(rootNode);

    _bean = pmProperties;

    // add popup for tree element
    _addCacheSynchronizationMenuItem = new JMenuItem(ADD_CACHE_SYNCHRONIZATION_MENU_STRING);
    _addCacheSynchronizationMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addCacheSynchronizationMenuItem.setFont(this.getFont());
    _addCacheSynchronizationMenuItem.addActionListener(this);
    // A bean that already has a cache-synchronization cannot take a second one, so the add item
    // starts disabled.
    if ( _bean.getCacheSynchronization() != null )
      {
        _addCacheSynchronizationMenuItem.setEnabled(false);
      }

    _addDefaultMappingMenuItem = new JMenuItem(ADD_DEFAULT_MAPPING_MENU_STRING);
    _addDefaultMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addDefaultMappingMenuItem.setFont(this.getFont());
    _addDefaultMappingMenuItem.addActionListener(this);
    if ( _bean.getDefaultMapping() != null )
      {
        _addDefaultMappingMenuItem.setEnabled(false);
      }

    _removePmPropertiesMenuItem = new JMenuItem(REMOVE_PM_PROPERTIES_MENU_STRING);
    _removePmPropertiesMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removePmPropertiesMenuItem.setFont(this.getFont());
    _removePmPropertiesMenuItem.addActionListener(this);

    // _popup is not declared in this class, so it is the inherited field; items appear in the menu
    // in the order they are added.
    _popup = new JPopupMenu();
    _popup.add(_addCacheSynchronizationMenuItem);
    _popup.add(_addDefaultMappingMenuItem);
    _popup.add(_removePmPropertiesMenuItem);
  }

  public String viewHeaderString()
  {
    return "Pm Properties";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    // Only non-null children get tree nodes, so a bean with neither child yields a node with no
    // children.
    CacheSynchronizationType cacheSynchronization;
    cacheSynchronization = _bean.getCacheSynchronization();
    if ( cacheSynchronization != null )
      {
        CacheSynchronizationTreeNode cacheSynchronizationTreeNode;
        cacheSynchronizationTreeNode = new CacheSynchronizationTreeNode(getRootNode(), cacheSynchronization);
        // this will add the node to the associated ConfigTreeNode
        this.addChild(cacheSynchronizationTreeNode);
      }

    PmDefaultMappingType defaultMapping;
    defaultMapping = _bean.getDefaultMapping();
    if ( defaultMapping != null )
      {
        PmDefaultMappingTreeNode pmDefaultMappingTreeNode;
        pmDefaultMappingTreeNode = new PmDefaultMappingTreeNode(getRootNode(), defaultMapping);

        // this will add the node to the associated ConfigTreeNode
        this.addChild(pmDefaultMappingTreeNode);
      }

  }

  /**
   * implementation of the ActionListener
   * @param action the ActionEvent to act on
   */
  public void actionPerformed(ActionEvent action)
  {
    // ActionListener.actionPerformed cannot throw checked exceptions, so every failure, including
    // ConfigurationException from the bean setters, is rethrown wrapped in
    // ExtendedRuntimeException.
    try
      {
        if ( action.getActionCommand().equals(ADD_CACHE_SYNCHRONIZATION_MENU_STRING))
          {
            CacheSynchronizationType newCacheSynchronization;
            // The fresh default object is edited in the dialog first; it is attached to the bean,
            // given a tree node and its menu item disabled only when showAddDialog returns true,
            // otherwise it is dropped and the bean is unchanged.
            newCacheSynchronization = _bean.defaultCacheSynchronization();

            if ( showAddDialog(newCacheSynchronization, ADD_CACHE_SYNCHRONIZATION_MENU_STRING) )
              {
                _bean.setCacheSynchronization(newCacheSynchronization);
                CacheSynchronizationTreeNode newNode;
                newNode = new CacheSynchronizationTreeNode(this, newCacheSynchronization);
                insertNode(newNode);
                _addCacheSynchronizationMenuItem.setEnabled(false);
              }
          }
        else if ( action.getActionCommand().equals(ADD_DEFAULT_MAPPING_MENU_STRING))
          {
            PmDefaultMappingType newDefaultMapping;
            newDefaultMapping = _bean.defaultDefaultMapping();

            if ( showAddDialog(newDefaultMapping, ADD_DEFAULT_MAPPING_MENU_STRING) )
              {
                _bean.setDefaultMapping(newDefaultMapping);
                PmDefaultMappingTreeNode newNode;
                newNode = new PmDefaultMappingTreeNode(this, newDefaultMapping);
                insertNode(newNode);
                _addDefaultMappingMenuItem.setEnabled(false);
              }
          }
        else if ( action.getActionCommand().equals(REMOVE_PM_PROPERTIES_MENU_STRING))
          {
            if ( confirmRemove() )
              {
                // This node does not detach itself; removal goes through the parent node's remove,
                // the same way this class's own remove handles its children.
                ConfigTreeNode parentNode = this.getParentNode();
                parentNode.remove(this);
              }
          }

      }
    catch(Throwable t)
      {
        throw new ExtendedRuntimeException(t);
      }
  }

  /* (non-Javadoc)
   * @see oracle.oc4j.admin.deploy.spi.xml.ConfigTreeNode#remove(oracle.oc4j.admin.deploy.spi.xml.ConfigTreeNode)
   */
  public void remove(ConfigTreeNode configTreeNode) throws ConfigurationException
  {
    // Clears the bean slot before removing the tree node, so if the bean call throws
    // ConfigurationException the tree still shows the child; any other node type is ignored.
    if ( configTreeNode instanceof CacheSynchronizationTreeNode )
      {
        _bean.removeCacheSynchronization();
        this.removeNode(configTreeNode);
        // Re-enabling lets the user add a new cache-synchronization now that the slot is null
        // again.
        _addCacheSynchronizationMenuItem.setEnabled(true);
      }
    else if ( configTreeNode instanceof PmDefaultMappingTreeNode )
      {
        _bean.removeDefaultMapping();
        this.removeNode(configTreeNode);
        _addDefaultMappingMenuItem.setEnabled(true);
      }

  }

}
