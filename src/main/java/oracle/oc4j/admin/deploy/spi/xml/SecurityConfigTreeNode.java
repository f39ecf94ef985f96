/*
 * Shows a connector factory's security-config bean as a tree node, with a popup menu that adds one
 * principal mapping of three kinds or removes the whole node. The three add items share one
 * enabled state, recomputed by enableAddItems after every add and every child removal, so at most
 * one mapping kind exists at a time. Menu commands are told apart by comparing the action command
 * with the item labels, which JMenuItem uses as its default command. Child removal goes through
 * remove, which clears the bean field before dropping the tree node.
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
 * Tree node for the security-config element of a connector factory. It holds one kind of
 * principal mapping: the mapping entries, a mapping interface or a JAAS module. While one of
 * them exists, none can be added.
 */
public class SecurityConfigTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * The bean's three mapping fields decide both which children are built and whether the add items
   * are enabled.
   */
  private SecurityConfigType _bean;

  private static final String ADD_PRINCIPAL_MAPPING_ENTRIES_MENU_STRING = "Add Principal Mapping Entries";
  private static final String ADD_PRINCIPAL_MAPPING_INTERFACE_MENU_STRING = "Add Principal Mapping Interface";
  private static final String ADD_JAAS_MODULE_MENU_STRING = "Add Jaas Module";
  private static final String REMOVE_SECURITY_CONFIG_MENU_STRING = "Remove Security Config";

  /**
   * Only the add items are kept in fields because enableAddItems must toggle them; the remove item
   * stays enabled.
   */
  private JMenuItem _addPrincipalMappingEntriesMenuItem;
  private JMenuItem _addPrincipalMappingInterfaceMenuItem;
  private JMenuItem _addJaasModuleMenuItem;

  public SecurityConfigTreeNode(ConfigTreeNode rootNode, SecurityConfigType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;
    _popup = new JPopupMenu();
    _addPrincipalMappingEntriesMenuItem = addMenuItem(ADD_PRINCIPAL_MAPPING_ENTRIES_MENU_STRING);
    _addPrincipalMappingInterfaceMenuItem = addMenuItem(ADD_PRINCIPAL_MAPPING_INTERFACE_MENU_STRING);
    _addJaasModuleMenuItem = addMenuItem(ADD_JAAS_MODULE_MENU_STRING);
    addMenuItem(REMOVE_SECURITY_CONFIG_MENU_STRING);
    enableAddItems();
  }

  /**
   * Each item gets the tree background and this node's font, and reports its clicks to
   * actionPerformed on this node.
   */
  private JMenuItem addMenuItem(String text)
  {
    JMenuItem item = new JMenuItem(text);
    item.setBackground(Deployer.TreeBackgroundColor);
    item.setFont(getFont());
    item.addActionListener(this);
    _popup.add(item);
    return item;
  }

  /** The add items are enabled only while no mapping of any kind is present. */
  private void enableAddItems()
  {
    // Example: with only a JAAS module set, none is false and all three add items stay disabled
    // until that module is removed.
    boolean none = _bean.getPrincipalMappingEntries() == null &&
                   _bean.getPrincipalMappingInterface() == null &&
                   _bean.getJaasModule() == null;
    _addPrincipalMappingEntriesMenuItem.setEnabled(none);
    _addPrincipalMappingInterfaceMenuItem.setEnabled(none);
    _addJaasModuleMenuItem.setEnabled(none);
  }

  public String viewHeaderString()
  {
    return "Security Config";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    if (_bean.getPrincipalMappingEntries() != null)
      addChild(new PrincipalMappingEntriesTreeNode(getRootNode(), _bean.getPrincipalMappingEntries()));
    if (_bean.getPrincipalMappingInterface() != null)
      addChild(new PrincipalMappingInterfaceTreeNode(getRootNode(), _bean.getPrincipalMappingInterface()));
    if (_bean.getJaasModule() != null)
      addChild(new JaasModuleTreeNode(getRootNode(), _bean.getJaasModule()));
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      String command = event.getActionCommand();
      if (command.equals(ADD_PRINCIPAL_MAPPING_ENTRIES_MENU_STRING)) {
        // The entries are a list with nothing to enter, so they are added without a dialog.
        _bean.addPrincipalMappingEntries();
        // The bean is read back rather than assumed, so a tree node is inserted only when the bean
        // now holds entries.
        if (_bean.getPrincipalMappingEntries() != null)
          insertNode(new PrincipalMappingEntriesTreeNode(this, _bean.getPrincipalMappingEntries()));
      }
      else if (command.equals(ADD_PRINCIPAL_MAPPING_INTERFACE_MENU_STRING)) {
        PrincipalMappingInterfaceType child = _bean.defaultPrincipalMappingInterface();
        // The default bean is stored only if the dialog returns true; otherwise it is discarded
        // and the bean is unchanged.
        if (showAddDialog(child, command)) {
          _bean.setPrincipalMappingInterface(child);
          insertNode(new PrincipalMappingInterfaceTreeNode(this, child));
        }
      }
      else if (command.equals(ADD_JAAS_MODULE_MENU_STRING)) {
        JaasModuleType child = _bean.defaultJaasModule();
        if (showAddDialog(child, command)) {
          _bean.setJaasModule(child);
          insertNode(new JaasModuleTreeNode(this, child));
        }
      }
      else if (command.equals(REMOVE_SECURITY_CONFIG_MENU_STRING)) {
        if (confirmRemove())
          getParentNode().remove(this);
        // Returns before enableAddItems whether or not removal was confirmed, since neither case
        // changes this node's mappings.
        return;
      }
      enableAddItems();
    }
    catch (Throwable ex) {
      // Any failure, including a checked ConfigurationException from the bean, is rethrown
      // unchecked because actionPerformed cannot declare it.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    // A node of any other type is ignored: the bean and the tree stay as they are and the add
    // items keep their state.
    if (node instanceof PrincipalMappingEntriesTreeNode)
      _bean.removePrincipalMappingEntries();
    else if (node instanceof PrincipalMappingInterfaceTreeNode)
      _bean.removePrincipalMappingInterface();
    else if (node instanceof JaasModuleTreeNode)
      _bean.removeJaasModule();
    else
      return;
    // The bean field is cleared first, so if that throws, the tree node stays in place and still
    // matches the bean.
    removeNode(node);
    enableAddItems();
  }
}
