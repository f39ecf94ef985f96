/*
 * Shows the attribute list of the bean that owns the given MultipleType, reaching that owner only
 * through reflected getAttributes, addAttribute and removeAttribute methods. The methods are
 * looked up once in the constructor and reused for building, adding and removing, so any owner
 * class works if it declares all three as public methods with those signatures. Each attribute
 * becomes a LoggingAttributeTreeNode, and reflective failures are rethrown wrapped.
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
 *  Attributes Config Tree Node.
 */
public class LoggingAttributesTreeNode extends ConfigTreeNode implements ActionListener {
  /**
   * This is the owning bean, not the MultipleType itself, and all reflective calls target it.
   */
  private ConfigBeanNode _parentBean;

  private final static String ADD_ATTRIBUTE_MENU_STRING =
    "Add Attribute";

  private JMenuItem _addLoggingAttributeMenuItem;

  private LoggingAttributeType[] loggingAttributesType = new LoggingAttributeType[0];

  private Method _readMethod =
    null;

  private Method _addMethod =
    null;

  private Method _removeMethod =
    null;

  public LoggingAttributesTreeNode(ConfigTreeNode rootNode, MultipleType loggingAttributes) {
    super(loggingAttributes);
    setRootNode(rootNode);
    _parentBean = loggingAttributes.getConfigParent();

    _addLoggingAttributeMenuItem = new JMenuItem(ADD_ATTRIBUTE_MENU_STRING);
    _addLoggingAttributeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addLoggingAttributeMenuItem.setFont(getFont());
    _addLoggingAttributeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addLoggingAttributeMenuItem);

    // A failed lookup throws from the constructor, so no node is built for an owner that lacks any
    // of the three methods.
    Class beanClass = _parentBean.getClass();

    try {
      _readMethod = beanClass.getMethod("getAttributes",
          new Class[0]);
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }

    try {
      _addMethod = beanClass.getMethod("addAttribute",
          new Class[]{LoggingAttributeType.class});
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }

    try {
      _removeMethod = beanClass.getMethod("removeAttribute",
          new Class[]{LoggingAttributeType.class});
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public String viewHeaderString() {
    return "Attributes";
  }

  public String toString() {
    return viewHeaderString();
  }

  protected void buildChildJTree() {
    try {
      // The getter's result is cast to LoggingAttributeType[]. A null array adds no children, and
      // null entries are skipped.
      LoggingAttributeType[] loggingAttributes = (LoggingAttributeType[])_readMethod.invoke(_parentBean, new Object[0]);

      if (loggingAttributes != null) {
        for (int i = 0; i < loggingAttributes.length; i++) {
          LoggingAttributeType loggingAttribute = loggingAttributes[i];
  
          if (loggingAttribute != null) {
            LoggingAttributeTreeNode loggingAttributeTreeNode = new LoggingAttributeTreeNode(getRootNode(), loggingAttribute);
            addChild(loggingAttributeTreeNode);
          }
        }
      }
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(ADD_ATTRIBUTE_MENU_STRING)) {
        // The new attribute is parented to the owning bean. It is added through the reflected
        // method and shown in the tree only when the dialog returns true.
        LoggingAttributeType newLoggingAttribute = new LoggingAttributeType(_parentBean);
  
        if (showAddDialog(newLoggingAttribute, ADD_ATTRIBUTE_MENU_STRING)) {
          _addMethod.invoke(_parentBean, new Object[]
                              {newLoggingAttribute});
          LoggingAttributeTreeNode newNode = new LoggingAttributeTreeNode(this, newLoggingAttribute);
          insertNode(newNode);
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node)
    throws ConfigurationException {
    // The if governs the whole try, so other node types are ignored. Removal updates the owning
    // bean before the tree, and any error, including a reflective one, is rethrown as
    // ExtendedConfigurationException.
    if (node instanceof LoggingAttributeTreeNode)
    try {
      LoggingAttributeType loggingAttribute = (LoggingAttributeType)node.getConfigBeanNode();
      _removeMethod.invoke(_parentBean, new Object[] {loggingAttribute});
      removeNode(node);
    } catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }
}
