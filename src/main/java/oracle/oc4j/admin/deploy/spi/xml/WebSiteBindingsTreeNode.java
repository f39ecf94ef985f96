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
 * The tree node representation for the Web Site Bindings
 * element.  This node provides the capability to add/remove
 * Web Site Binding child nodes.
 */
public class WebSiteBindingsTreeNode extends ConfigTreeNode
implements ActionListener {
  //
  // Fields
  //
  private ConfigBeanNode _parentBean;

  /**
   * The menu label is also the action command that actionPerformed matches. Changing this text
   * changes both the menu entry and the comparison.
   */
  private static final String ADD_WEB_SITE_BINDING_MENU_STRING =
    "Add Web Site Binding";
  private JMenuItem _addWebSiteBindingMenuItem;

  /**
   * WebSiteBindingsType for this type of element
   */
  private WebSiteBindingType[]  webSiteBindingsType = new WebSiteBindingType[0];

  /**
   * Get/Add/Remove method(s) for this type of element
   */
  private Method  _readMethod   = null;
  private Method  _addMethod    = null;
  private Method  _removeMethod = null;


  //
  // Constructor
  //

  /**
   * Constructor for the top level WebSiteBindingsTreeNode element.
   * Looks up the Get/Add/Remove methods for WebSiteBindingType on
   * the parent bean.
   *
   * @param rootNode The root tree node
   * @param webSiteBindings The web site bindings holder
   */
  public WebSiteBindingsTreeNode(ConfigTreeNode rootNode,
                                 MultipleType webSiteBindings) {
    super(webSiteBindings);
    this.setRootNode(rootNode);
    // The reflective get/add/remove calls below run on this parent bean, not on the holder passed
    // in.
    _parentBean = webSiteBindings.getConfigParent();

    // Create the popup menu.  Look and feel properties are set here
    _addWebSiteBindingMenuItem =
      new JMenuItem(ADD_WEB_SITE_BINDING_MENU_STRING);
    _addWebSiteBindingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addWebSiteBindingMenuItem.setFont(this.getFont());
    _addWebSiteBindingMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addWebSiteBindingMenuItem);

    // Find the Get/Add/Remove methods for WebSiteBindingType
    Class beanClass = _parentBean.getClass();
    // The three accessors are looked up once, here. A parent bean class without any one of them
    // fails at construction with ExtendedRuntimeException, not later when the menu is used.
    try {
      _readMethod = beanClass.getMethod("getWebSiteBindings", null);
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }

    try {
      _addMethod = beanClass.getMethod("addWebSiteBinding",
                                        new Class[] { WebSiteBindingType.class });
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }

    try {
      _removeMethod = beanClass.getMethod("removeWebSiteBinding",
                                           new Class[] { WebSiteBindingType.class });
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public String viewHeaderString() {
    return "Web Site Bindings";
  }

  public String toString() {
    return this.viewHeaderString();
  }

  //
  // Member Functions
  //

  /**
   * Builds the rest of the WebSiteBindings JTree
   */
  protected void buildChildJTree() {
    try {
      // Retrieve the web site bindings from the parent bean
      WebSiteBindingType[] webSiteBindings =
        (WebSiteBindingType[])_readMethod.invoke(_parentBean, null);

      // If there are existing WebSiteBindingTypes, then populate the JTree
      // with an appropriate WebSiteBindingTreeNode
      if (webSiteBindings != null) {
        // A null array leaves this node with no children, and null slots in the array are skipped.
        for (int i = 0; i < webSiteBindings.length; i++) {
          WebSiteBindingType webSiteBinding = webSiteBindings[i];
          if (webSiteBinding != null) {
            WebSiteBindingTreeNode webSiteBindingTreeNode = new WebSiteBindingTreeNode(this.getRootNode(), webSiteBinding);
            this.addChild(webSiteBindingTreeNode);
          }
        }
      }
    } catch (Throwable t) {
      // Reflective and construction failures are rethrown unchecked, because the method declares
      // no checked exceptions.
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(ADD_WEB_SITE_BINDING_MENU_STRING)) {

        // Try to add a new WebSiteBinding to the WebSiteBindingsType
        WebSiteBindingType newWebSiteBinding = new WebSiteBindingType(_parentBean);
        // Nothing changes, in the bean or in the tree, unless the add dialog returns true.
        if (showAddDialog(newWebSiteBinding, ADD_WEB_SITE_BINDING_MENU_STRING)) {
          // The bean is updated before the node is inserted, so if the reflective add throws, no
          // tree node appears.
          _addMethod.invoke(_parentBean, new Object[] { newWebSiteBinding });
          WebSiteBindingTreeNode newNode = new WebSiteBindingTreeNode(this, newWebSiteBinding);
          insertNode(newNode);
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Removes the given web site binding node and its bean from the
   * parent bean.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException {
    // A node of any other type is ignored without error.
    if (node instanceof WebSiteBindingTreeNode) {
      try {
        WebSiteBindingType webSiteBinding = (WebSiteBindingType)node.getConfigBeanNode();
        // The binding is removed from the parent bean first. If that call throws, the tree node
        // stays in place and the failure surfaces as ExtendedConfigurationException.
        _removeMethod.invoke(_parentBean, new Object[] { webSiteBinding });
        this.removeNode(node);
      } catch (Throwable t) {
        throw new ExtendedConfigurationException(t);
      }
    }
  }

}
