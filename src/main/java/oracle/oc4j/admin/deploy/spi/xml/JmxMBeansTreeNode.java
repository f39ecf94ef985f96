/*
 * Tree node grouping the JMX MBeans of a parent config bean, which it reaches only through
 * reflection. The constructor caches the parent's getJmxMBeans, addJmxMBean and removeJmxMBean
 * methods, failing at once if any is missing, and adds an add item to the popup. buildChildJTree
 * reads the array and creates one JmxMBeanTreeNode per non-null entry. The add action creates an
 * empty bean, shows the add dialog and, on confirmation, adds the bean to the parent before
 * inserting its node. remove is the callback JmxMBeanTreeNode uses to drop both the bean and its
 * node.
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

public class JmxMBeansTreeNode extends ConfigTreeNode implements ActionListener {
  private ConfigBeanNode _parentBean;
  private JmxMBeanType[] jmxMBeansType = new JmxMBeanType[] {};

  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  private static final String ADD_JMX_MBEAN_MENU_STRING = "Add JMX MBean";
  private JMenuItem _addJmxMBeanMenuItem;

  public JmxMBeansTreeNode(ConfigTreeNode rootNode, MultipleType jmxMBeans) {
    super(jmxMBeans);
    setRootNode(rootNode);
    // The parent bean comes from the MultipleType, and it, not this node's own bean, is the target
    // of every reflective call.
    _parentBean = jmxMBeans.getConfigParent();

    _addJmxMBeanMenuItem = new JMenuItem(ADD_JMX_MBEAN_MENU_STRING);
    _addJmxMBeanMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addJmxMBeanMenuItem.setFont(getFont());
    _addJmxMBeanMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addJmxMBeanMenuItem);

    // cache some parent bean classes methods
    Class beanClass = _parentBean.getClass();
    try {
      // A null parameter list makes getMethod look up the no-argument method.
      _readMethod = beanClass.getMethod("getJmxMBeans", null);
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
    try {
      _addMethod = beanClass.getMethod("addJmxMBean", new Class[] {JmxMBeanType.class});
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
    try {
      _removeMethod = beanClass.getMethod("removeJmxMBean", new Class[] {JmxMBeanType.class});
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public String viewHeaderString() {
    return "JMX MBeans";
  }

  public String toString() {
    return viewHeaderString();
  }

  protected void buildChildJTree() {
    try {
      // A null array from the parent yields no children, and null entries are skipped.
      JmxMBeanType[] jmxMBeans = (JmxMBeanType[])_readMethod.invoke(_parentBean, (Object[])null);
      if (jmxMBeans != null) {
        for (int i = 0; i < jmxMBeans.length; i++) {
          JmxMBeanType jmxMBean = jmxMBeans[i];
          if (jmxMBean != null) {
            JmxMBeanTreeNode jmxMBeanTreeNode =
              new JmxMBeanTreeNode(getRootNode(), jmxMBean);
            addChild(jmxMBeanTreeNode);
          }
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  // INTERFACE: java.awt.event.ActionListener
  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(ADD_JMX_MBEAN_MENU_STRING)) {
        // The new bean has no DOM node, so init leaves its properties unset.
        JmxMBeanType newJmxMBean = new JmxMBeanType(_parentBean, null);
        if (showAddDialog(newJmxMBean, "Add JMX MBean")) {
          // The bean is added to the parent only when the dialog returns true, and before the node
          // is inserted, so a failing add leaves the tree unchanged.
          _addMethod.invoke(_parentBean, new Object[] {newJmxMBean});
          // This node is passed as the new node's root node, whereas buildChildJTree passes
          // getRootNode().
          JmxMBeanTreeNode newNode = new JmxMBeanTreeNode(this, newJmxMBean);
          insertNode(newNode);
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node)
  throws ConfigurationException {
    // Nodes of other types are ignored. Any failure in the reflective remove is rethrown as
    // ExtendedConfigurationException before removeNode runs, so the node stays in the tree.
    if (node instanceof JmxMBeanTreeNode) {
      try {
        JmxMBeanType jmxMBean = (JmxMBeanType)node.getConfigBeanNode();
        _removeMethod.invoke(_parentBean, new Object[] {jmxMBean});
        removeNode(node);
      } catch (Throwable t) {
        throw new ExtendedConfigurationException(t);
      }
    }
  }

}
