/*
 * Tree node for one JMX MBean config bean in the deployment GUI, labelled by the bean's object
 * name. The constructor builds a popup with a single remove item that reports back to this node.
 * actionPerformed asks for confirmation and then passes this node to its parent node's remove.
 * buildChildJTree adds one attributes child, backed by a MultipleType that pairs the bean with its
 * writeAttributesXML method, found by reflection.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JmxMBeanTreeNode extends ConfigTreeNode implements ActionListener {
  private JmxMBeanType _bean;

  private static final String REMOVE_JMX_MBEAN_MENU_STRING = "Remove JMX MBean";
  private JMenuItem _removeJmxMBeanMenuItem;

  public JmxMBeanTreeNode(ConfigTreeNode rootNode, JmxMBeanType jmxMBean) {
    super(jmxMBean);
    setRootNode(rootNode);
    _bean = jmxMBean;

    _removeJmxMBeanMenuItem = new JMenuItem(REMOVE_JMX_MBEAN_MENU_STRING);
    _removeJmxMBeanMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeJmxMBeanMenuItem.setFont(getFont());
    _removeJmxMBeanMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeJmxMBeanMenuItem);
  }

  public String viewHeaderString() {
    return "JMX MBean";
  }

  public String toString() {
    return _bean.getObjectName();
  }

  protected void buildChildJTree() {
    try {
      // The method is looked up by name and by the parameter types (PrintWriter, String). Any
      // lookup or construction failure is rethrown wrapped in ExtendedRuntimeException.
      Method xmlMethod = JmxMBeanType.class.getMethod("writeAttributesXML", new Class[]{PrintWriter.class, String.class});
      AttributesTreeNode attributesTreeNode =
        new AttributesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(attributesTreeNode);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  // INTERFACE: java.awt.event.ActionListener
  public void actionPerformed(ActionEvent event) {
    try {
      // The action command is compared with the menu text, so the item label and this constant
      // must stay identical.
      if (event.getActionCommand().equals(REMOVE_JMX_MBEAN_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    } catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

}
