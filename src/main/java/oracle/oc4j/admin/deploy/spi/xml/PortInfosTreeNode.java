/*
 * Shows a parent bean's port infos as a node in the deployment configuration tree, with a popup
 * menu item for adding one. The parent bean's getPortInfo, addPortInfo and removePortInfo methods
 * are found by reflection at construction. They are then used to list child nodes, to add a new
 * PortInfoType after the add dialog is confirmed, and to remove one when its child node is
 * removed.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 * Class PortInfosTreeNode. Handles the treeview node for
 * PortInfoType(s)
 * <P>
 */
public class PortInfosTreeNode extends ConfigTreeNode implements ActionListener {

  /**
   * The bean that owns the port infos, taken from the MultipleType's config parent; every
   * reflective call targets it.
   */
  private ConfigBeanNode _parentBean;
  private static final String ADD_PORT_INFO_MENU_STRING = "Add Port Info";
  private JMenuItem _addPortInfoMenuItem;
  private PortInfoType PortInfoType[] = {};

  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;


  public PortInfosTreeNode(ConfigTreeNode rootNode, MultipleType portInfos) {
    super(portInfos);
    setRootNode(rootNode);
    _parentBean = portInfos.getConfigParent();

    _addPortInfoMenuItem = new JMenuItem(ADD_PORT_INFO_MENU_STRING);
    _addPortInfoMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPortInfoMenuItem.setFont(getFont());
    _addPortInfoMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_addPortInfoMenuItem);

    // The lookup runs once here, and a parent bean lacking any of the three methods makes
    // construction fail with ExtendedRuntimeException. The null parameter-type array selects the
    // no-argument getter.
    Class beanClass = _parentBean.getClass();
    try {
        _readMethod = beanClass.getMethod("getPortInfo", null);
    } catch (NoSuchMethodException ex) {
        throw new ExtendedRuntimeException(ex);
    }
    try {
        _addMethod = beanClass.getMethod("addPortInfo",
                                new Class[] {PortInfoType.class});
    } catch (NoSuchMethodException ex) {
        throw new ExtendedRuntimeException(ex);
    }
    try {
        _removeMethod = beanClass.getMethod("removePortInfo",
                                  new Class[] {PortInfoType.class});
    } catch (NoSuchMethodException ex) {
        throw new ExtendedRuntimeException(ex);
    }
  }

  public String viewHeaderString() { return "Port Infos";}
  public String toString() { return viewHeaderString(); }

  /**
   * Adds one PortInfoTreeNode for each non-null entry. A null array yields no children, and any
   * reflection failure is rethrown unchecked.
   */
  protected void buildChildJTree() {
    try {
      PortInfoType[] portInfos
          = (PortInfoType[])_readMethod.invoke(_parentBean, null);

      if (portInfos != null)
      for (int i=0; i<portInfos.length; i++) {
        PortInfoType PortInfo = portInfos[i];
        if (PortInfo != null) {
          PortInfoTreeNode PortInfoTreeNode = new PortInfoTreeNode(getRootNode(), PortInfo);
          addChild(PortInfoTreeNode);
        }
      }
    } catch (Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * The bean is updated before the tree, and nothing changes when the dialog is cancelled.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(ADD_PORT_INFO_MENU_STRING)) {
        PortInfoType newPortInfo = new PortInfoType(_parentBean);
        if (showAddDialog(newPortInfo, "Add Port Info")) {
          _addMethod.invoke(_parentBean, new Object[] {newPortInfo});

          PortInfoTreeNode newNode = new PortInfoTreeNode(this, newPortInfo);
          insertNode(newNode);
        }
      }
    } catch (Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Nodes of any other type are ignored. Failures, including those thrown from removePortInfo,
   * surface as ExtendedConfigurationException.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException {
    if (node instanceof PortInfoTreeNode) {
      try {
        PortInfoType PortInfo = (PortInfoType)node.getConfigBeanNode();
        _removeMethod.invoke(_parentBean, new Object[] {PortInfo});
        removeNode(node);
      } catch (Throwable t) {
        throw new ExtendedConfigurationException(t);
      }
    }
  }
}
