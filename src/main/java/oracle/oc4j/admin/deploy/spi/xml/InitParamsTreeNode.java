/*
 * Shows a parent bean's list of init-params as a tree branch, with a popup menu whose only item is
 * "Add Init Param". The branch reaches the list only through reflection. The constructor looks up
 * getInitParams, addInitParam and removeInitParam once on the parent bean's runtime class, and the
 * other methods invoke them later. buildChildJTree turns each non-null param into an
 * InitParamTreeNode. Adding runs a dialog before the bean and the tree change, and remove takes a
 * child off the bean first and then out of the tree. Every reflection failure is rethrown wrapped
 * in an extended exception.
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
class InitParamsTreeNode extends ConfigTreeNode implements ActionListener {
  private ConfigBeanNode      _parentBean;

  private final static String ADD_INIT_PARAM_MENU_STRING = "Add Init Param";

  private JMenuItem           _addInitParamMenuItem;

  private InitParamType[] 
  initParamsType = new InitParamType[0];
  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  public 
  InitParamsTreeNode(
  ConfigTreeNode rootNode,
  MultipleType initParams) {
    super(initParams);

    super.setRootNode(rootNode);

    // The MultipleType only groups the list; the params belong to its config parent, and every
    // reflective call acts on that bean.
    _parentBean = initParams.getConfigParent();

    _addInitParamMenuItem = new JMenuItem(ADD_INIT_PARAM_MENU_STRING);
    _addInitParamMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addInitParamMenuItem.setFont(getFont());
    _addInitParamMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_addInitParamMenuItem);

    // Methods are looked up by exact parameter type, so the parent's add and remove must take
    // InitParamType itself. If any of the three methods is missing, construction fails with an
    // ExtendedRuntimeException.
    Class
    beanClass = _parentBean.getClass();

    try {
      _readMethod = beanClass.getMethod("getInitParams", null);
    }
    catch (NoSuchMethodException ex) {
      // bugbug - log message
      throw new ExtendedRuntimeException(ex); 
    }
    try {
      _addMethod = beanClass.getMethod("addInitParam", 
      new Class[] {InitParamType.class});
    }
    catch (NoSuchMethodException ex) {
      // bugbug - log message
      throw new ExtendedRuntimeException(ex); 
    }
    try {
      _removeMethod = beanClass.getMethod("removeInitParam", 
      new Class[] {InitParamType.class});
    }
    catch (NoSuchMethodException ex) {
      // bugbug - log message
      throw new ExtendedRuntimeException(ex); 
    }

  }
  public String 
  viewHeaderString() {
    return "Init Params";
  }
  public String 
  toString() {
    return viewHeaderString();
  }

  protected void 
  buildChildJTree() {   
    try {
      InitParamType[] initParams = (InitParamType[])_readMethod.invoke(_parentBean, null);

      // If the getter returns a null array, the branch has no children. Null entries inside the
      // array are skipped.
      if (initParams != null) {
        for (int i = 0; i < initParams.length; i++) {
          InitParamType initParam = initParams[i];
          if (initParam != null) {
            InitParamTreeNode initParamTreeNode = new InitParamTreeNode(getRootNode(), initParam);
            addChild(initParamTreeNode);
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

      if (event.getActionCommand().equals(ADD_INIT_PARAM_MENU_STRING)) {
        InitParamType newInitParam = new InitParamType(_parentBean);
        // The param is added to the parent bean and shown in the tree only when the dialog returns
        // true. If the dialog is cancelled, the new object is dropped without being attached.
        if (showAddDialog(newInitParam, ADD_INIT_PARAM_MENU_STRING)) {
          _addMethod.invoke(_parentBean, newInitParam);
          InitParamTreeNode newNode = new InitParamTreeNode(this, newInitParam);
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

    if (node instanceof InitParamTreeNode) {
      try {
        InitParamType initParam = 
        (InitParamType)((InitParamTreeNode)node).getConfigBeanNode();
        // The bean is removed before the tree node, so if the reflective call throws, the tree
        // still shows the param. A node of any other type is ignored.
        _removeMethod.invoke(_parentBean, initParam);
        removeNode(node);
      }
      catch (Throwable t) {
        // bugbug - log 
        throw new ExtendedConfigurationException(t);
      }
    }

  }

}
