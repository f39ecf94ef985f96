/*
 * Shows the list of ior-security-config beans owned by a parent bean as one tree branch. The
 * constructor looks up getIorSecurityConfigs, addIorSecurityConfig and removeIorSecurityConfig on
 * the parent bean's runtime class once, and the branch reaches the list only through those
 * reflective calls. Children are built from the getter's array. The popup adds a new empty config
 * after a confirm prompt, and remove drops a child from the parent bean and then from the tree.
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

public
class IorSecurityConfigsTreeNode extends ConfigTreeNode implements ActionListener {
  private ConfigBeanNode      _parentBean;

  private final static String ADD_IOR_SECURITY_CONFIG_MENU_STRING = "Add Ior Security Config";

  private JMenuItem           _addIorSecurityConfigMenuItem;

  private IorSecurityConfigType[] 
  iorSecurityConfigsType = new IorSecurityConfigType[0];
  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  public 
  IorSecurityConfigsTreeNode(
  ConfigTreeNode rootNode,
  MultipleType iorSecurityConfigs) {
    super(iorSecurityConfigs);

    super.setRootNode(rootNode);

    // The grouping node only labels the list; the reflective calls act on its config parent.
    _parentBean = iorSecurityConfigs.getConfigParent();

    _addIorSecurityConfigMenuItem = new JMenuItem(ADD_IOR_SECURITY_CONFIG_MENU_STRING);
    _addIorSecurityConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addIorSecurityConfigMenuItem.setFont(getFont());
    _addIorSecurityConfigMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_addIorSecurityConfigMenuItem);

    Class
    beanClass = _parentBean.getClass();

    try {
      // A null parameter-type array finds the no-argument getter. The add and remove lookups that
      // follow require methods taking IorSecurityConfigType exactly, or construction fails.
      _readMethod = beanClass.getMethod("getIorSecurityConfigs", null);
    }
    catch (NoSuchMethodException ex) {
      // bugbug - log message
      throw new ExtendedRuntimeException(ex); 
    }
    try {
      _addMethod = beanClass.getMethod("addIorSecurityConfig", 
      new Class[] {IorSecurityConfigType.class});
    }
    catch (NoSuchMethodException ex) {
      // bugbug - log message
      throw new ExtendedRuntimeException(ex); 
    }
    try {
      _removeMethod = beanClass.getMethod("removeIorSecurityConfig", 
      new Class[] {IorSecurityConfigType.class});
    }
    catch (NoSuchMethodException ex) {
      // bugbug - log message
      throw new ExtendedRuntimeException(ex); 
    }

  }
  public String 
  viewHeaderString() {
    return "Ior Security Configs";
  }
  public String 
  toString() {
    return viewHeaderString();
  }

  protected void 
  buildChildJTree() {   
    try {
      // The getter's result is cast to IorSecurityConfigType[]. A null array gives no children,
      // and null entries are skipped.
      IorSecurityConfigType[] iorSecurityConfigs = (IorSecurityConfigType[])_readMethod.invoke(_parentBean, null);

      if (iorSecurityConfigs != null) {
        for (int i = 0; i < iorSecurityConfigs.length; i++) {
          IorSecurityConfigType iorSecurityConfig = iorSecurityConfigs[i];
          if (iorSecurityConfig != null) {
            IorSecurityConfigTreeNode iorSecurityConfigTreeNode = new IorSecurityConfigTreeNode(getRootNode(), iorSecurityConfig);
            addChild(iorSecurityConfigTreeNode);
          }
        }
      }
    }
    catch (Throwable t) {
      // bugbug - log
      throw new ExtendedRuntimeException(t);
    }
  }

  public void 
  actionPerformed(ActionEvent event){
    try {
      // Add with confirm.
      if (event.getActionCommand().equals(ADD_IOR_SECURITY_CONFIG_MENU_STRING)) {
        // The new config is built before the prompt and with no DOM node, so it starts with none
        // of its three parts. If the user declines, it is dropped without being attached.
        IorSecurityConfigType newIorSecurityConfig = new IorSecurityConfigType(_parentBean);
        // A plain confirm prompt is used, not an add dialog. The new config's parts are added
        // afterwards from its own node's popup.
        if (confirm(ADD_IOR_SECURITY_CONFIG_MENU_STRING)) {
          _addMethod.invoke(_parentBean, newIorSecurityConfig);
          IorSecurityConfigTreeNode newNode = new IorSecurityConfigTreeNode(this, newIorSecurityConfig);
          insertNode(newNode);
        }
      }
    }
    catch (Throwable t) {
      // bugbug - log
      throw new ExtendedRuntimeException(t);
    }
  }

  public void
  remove(
  ConfigTreeNode node) throws ConfigurationException {

    if (node instanceof IorSecurityConfigTreeNode) {
      try {
        IorSecurityConfigType 
        iorSecurityConfig = (IorSecurityConfigType)((IorSecurityConfigTreeNode)node).getConfigBeanNode();
        // The bean is removed first, so a failing reflective call leaves the tree unchanged and
        // surfaces as an ExtendedConfigurationException.
        _removeMethod.invoke(_parentBean, iorSecurityConfig);
        removeNode(node);
      }
      catch (Throwable t) {
        // bugbug - log 
        throw new ExtendedConfigurationException(t);
      }
    }

  }

}
