/*
 * Shows and edits the web module mappings of a war module configuration bean as a tree node with a
 * popup menu. The constructor creates one "Add" menu item for each optional single-valued child
 * element, and disables any item whose element the bean already holds. The two Jps items exist
 * only when the bean is the standalone subtype. buildChildJTree adds a child node for each
 * single-valued element that is present, and always adds a node for each list-valued section,
 * bound by reflection to the bean's matching write method. actionPerformed and remove keep the
 * bean, the tree and the enabled state of each menu item in step.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.model.xml.WarModuleBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Root tree node for the web module mappings of a war module configuration bean.
 * Its popup menu adds the optional child elements.
 **/
public class WebModuleMappingsTreeNode extends ConfigTreeNode implements ActionListener {
  /**
   * The constructor argument cast to WarModuleConfigBean; every read and change of configuration
   * goes through this one object.
   */
  private WarModuleConfigBean bean_;
  /**
   * True only when the bean is a WarModuleSAConfigBean; the casts to that type in the
   * tree-building code sit behind this flag.
   */
  private boolean standalone_ = false;
  /**
   * Each label is also the action command that actionPerformed compares against, so editing the
   * text changes which branch runs; it is also passed to showAddDialog.
   */
  private static final String ADD_ACCESS_MASK_MENU_STRING  = "Add Access Mask";
  private static final String ADD_JAZN_WEB_APP_MENU_STRING  = "Add Jazn Web App";
  private static final String ADD_WEB_APP_CLASS_LOADER_MENU_STRING  = "Add Web App Class Loader";
  private static final String ADD_SESSION_TRACKING_MENU_STRING  = "Add Session Tracking";
  private static final String ADD_OJSP_INIT_MENU_STRING  = "Add Ojsp Init";
  private static final String ADD_JPS_CONFIG_MENU_STRING  = "Add Jps Config";
  private static final String ADD_JPS_DEPLOY_OPTIONS_MENU_STRING  = "Add Jps Deploy Options";

  /**
   * The two Jps items stay null unless standalone_ is true, because the constructor creates them
   * only in that case.
   */
  private JMenuItem addAccessMaskMenuItem_;
  private JMenuItem addJaznWebAppMenuItem_;
  private JMenuItem addSessionTrackingMenuItem_;
  private JMenuItem addWebAppClassLoaderMenuItem_;
  private JMenuItem addOjspInitMenuItem_;
  private JMenuItem addJpsConfigMenuItem_;
  private JMenuItem addJpsDeployOptionsMenuItem_;



  /**
   * The cast throws ClassCastException for any bean that is not a WarModuleConfigBean.
   * setRootNode(this) must run before children are built, since buildChildJTree passes
   * getRootNode() to every child node.
   */
  public WebModuleMappingsTreeNode(ConfigBeanNode bean) {
    super(bean);
    setRootNode(this);
    bean_ = (WarModuleConfigBean)bean;

    if (bean_ instanceof WarModuleSAConfigBean)
      standalone_ = true;

    addAccessMaskMenuItem_ = new JMenuItem(ADD_ACCESS_MASK_MENU_STRING);
    addAccessMaskMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addAccessMaskMenuItem_.setFont(getFont());
    addAccessMaskMenuItem_.addActionListener(this);
    // A disabled item means the element already exists, so at most one of each optional element
    // can be added through the menu.
    if ( bean_.getAccessMask() != null )
      addAccessMaskMenuItem_.setEnabled(false);

    addJaznWebAppMenuItem_ = new JMenuItem(ADD_JAZN_WEB_APP_MENU_STRING);
    addJaznWebAppMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addJaznWebAppMenuItem_.setFont(getFont());
    addJaznWebAppMenuItem_.addActionListener(this);
    if ( bean_.getJaznWebApp() != null )
      addJaznWebAppMenuItem_.setEnabled(false);

    addSessionTrackingMenuItem_ = new JMenuItem(ADD_SESSION_TRACKING_MENU_STRING);
    addSessionTrackingMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addSessionTrackingMenuItem_.setFont(getFont());
    addSessionTrackingMenuItem_.addActionListener(this);
    if ( bean_.getSessionTracking() != null )
      addSessionTrackingMenuItem_.setEnabled(false);

    addWebAppClassLoaderMenuItem_ = new JMenuItem(ADD_WEB_APP_CLASS_LOADER_MENU_STRING);
    addWebAppClassLoaderMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addWebAppClassLoaderMenuItem_.setFont(getFont());
    addWebAppClassLoaderMenuItem_.addActionListener(this);
    if ( bean_.getWebAppClassLoader() != null )
      addWebAppClassLoaderMenuItem_.setEnabled(false);

    addOjspInitMenuItem_ = new JMenuItem(ADD_OJSP_INIT_MENU_STRING);
    addOjspInitMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addOjspInitMenuItem_.setFont(getFont());
    addOjspInitMenuItem_.addActionListener(this);
    if ( bean_.getOjspInit() != null )
      addOjspInitMenuItem_.setEnabled(false);

    // Jps config and deploy options are offered only for the standalone bean subtype; for other
    // beans these items are never created.
    if (standalone_){
      addJpsConfigMenuItem_ = new JMenuItem(ADD_JPS_CONFIG_MENU_STRING);
      addJpsConfigMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addJpsConfigMenuItem_.setFont(getFont());
      addJpsConfigMenuItem_.addActionListener(this);
      if ( ((WarModuleSAConfigBean)bean_).getJpsConfig() != null )
        addJpsConfigMenuItem_.setEnabled(false);

      addJpsDeployOptionsMenuItem_ = new JMenuItem(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING);
      addJpsDeployOptionsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addJpsDeployOptionsMenuItem_.setFont(getFont());
      addJpsDeployOptionsMenuItem_.addActionListener(this);
      if ( ((WarModuleSAConfigBean)bean_).getJpsDeployOptions() != null )
        addJpsDeployOptionsMenuItem_.setEnabled(false);
    }

    // Menu order is the five common items, then the two standalone-only items.
    _popup = new JPopupMenu();

    _popup.add(addAccessMaskMenuItem_);
    _popup.add(addJaznWebAppMenuItem_);
    _popup.add(addSessionTrackingMenuItem_);
    _popup.add(addWebAppClassLoaderMenuItem_);
    _popup.add(addOjspInitMenuItem_);
    if (standalone_){
      _popup.add(addJpsConfigMenuItem_);
      _popup.add(addJpsDeployOptionsMenuItem_);
    }
}



  /**
   * Fixed label for the view header, independent of the bean's contents.
   */
  public String viewHeaderString()
  {
    return "Web Module Mappings";
  }

  public String toString()
  {
    // The node's label is the display name of the descriptor bean, so the tree shows the module
    // name rather than the header string.
    WarModuleBean bean = (WarModuleBean)bean_.getDDBean();
    return bean.getDisplayName();
  }

  /**
   * Children are appended in the order of these blocks, which fixes their order in the tree.
   * Single-valued elements get a node only when the bean returns non-null. Each list-valued
   * section always gets a node, even when it has no entries, wrapped in a MultipleType that pairs
   * the bean with its write method.
   */
  protected void buildChildJTree() {
    // Check if we have an accessmask
    AccessMaskType accessMask = bean_.getAccessMask();

    if (accessMask != null) {
      AccessMaskTreeNode accessMaskTreeNode = new AccessMaskTreeNode(getRootNode(), accessMask);
      addChild(accessMaskTreeNode);
    }

    // Check if we have a classpaths
    try {
      // getMethod finds only a public method with exactly the (PrintWriter, String) parameters; if
      // the name or signature differs, NoSuchMethodException is thrown here.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeClasspathsXML", new Class[]{PrintWriter.class, String.class});
      ClasspathsTreeNode classpathsTreeNode = new ClasspathsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(classpathsTreeNode);
    }
    catch (java.lang.Throwable t) {
        // Any Throwable, including one from the node constructor, is rethrown unchecked, which
        // stops the build and leaves the children added so far in place.
        throw new ExtendedRuntimeException(t);
    }

    // Check if we have an expirationsettings
    try {
      // Same reflective pattern as the classpaths block, bound to the expiration settings writer.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeExpirationSettingsXML", new Class[]{PrintWriter.class, String.class});
      ExpirationSettingsTreeNode expirationSettingsTreeNode = new ExpirationSettingsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(expirationSettingsTreeNode);
    }
    catch (java.lang.Throwable t) {
        throw new ExtendedRuntimeException(t);
    }

    // Check if we have a jaznwebapp
    JaznWebAppType jaznWebApp = bean_.getJaznWebApp();

    if (jaznWebApp != null){
      JaznWebAppTreeNode jaznWebAppTreeNode = new JaznWebAppTreeNode(getRootNode(), jaznWebApp);
      addChild(jaznWebAppTreeNode);
    }

    // Check if we have a mimemappings
    try {
      // Mime mappings use the same bean-plus-method pairing as the other list-valued sections.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeMimeMappingsXML", new Class[]{PrintWriter.class, String.class});
      MimeMappingsTreeNode mimeMappingsTreeNode = new MimeMappingsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(mimeMappingsTreeNode);
    }
    catch (java.lang.Throwable t) {
        throw new ExtendedRuntimeException(t);
    }

    // Check if we have a requesttrackers
    try {
      // Request trackers use the same bean-plus-method pairing as the other list-valued sections.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeRequestTrackersXML", new Class[]{PrintWriter.class, String.class});
      RequestTrackersTreeNode requestTrackersTreeNode = new RequestTrackersTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(requestTrackersTreeNode);
    }
    catch (java.lang.Throwable t) {
        throw new ExtendedRuntimeException(t);
    }

    // Check if we have a sessiontracking
    SessionTrackingType sessionTracking = bean_.getSessionTracking();

    if (sessionTracking != null){
      SessionTrackingTreeNode sessionTrackingTreeNode = new SessionTrackingTreeNode(getRootNode(), sessionTracking);
      addChild(sessionTrackingTreeNode);
    }

    // Check if we have a servletchainings
    try {
      // The servlet chainings node binds to writeServletChainingXML, which is singular, unlike the
      // plural node name.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeServletChainingXML", new Class[]{PrintWriter.class, String.class});
      ServletChainingsTreeNode servletChainingsTreeNode = new ServletChainingsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(servletChainingsTreeNode);
    }
    catch (java.lang.Throwable t) {
        throw new ExtendedRuntimeException(t);
    }

    // Check if we have  virtualdirectories
    try {
      // Virtual directories use the same bean-plus-method pairing as the other list-valued
      // sections.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeVirtualDirectoriesXML", new Class[]{PrintWriter.class, String.class});
      VirtualDirectoriesTreeNode virtualDirectoriesTreeNode = new VirtualDirectoriesTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(virtualDirectoriesTreeNode);
    }
    catch (java.lang.Throwable t) {
        throw new ExtendedRuntimeException(t);
    }

    // Check if we have a webappclassloader
    WebAppClassLoaderType webAppClassLoader = bean_.getWebAppClassLoader();

    if (webAppClassLoader != null){
      WebAppClassLoaderTreeNode webAppClassLoaderTreeNode = new WebAppClassLoaderTreeNode(getRootNode(), webAppClassLoader);
      addChild(webAppClassLoaderTreeNode);
    }

    // Check for multiple bindings
    try {
      // Web site bindings are treated as a list-valued section and always get a node.
      Method xmlMethod = WarModuleConfigBean.class.getMethod("writeWebSiteBindingsXML", new Class[]{PrintWriter.class, String.class});
      WebSiteBindingsTreeNode webSiteBindingsTreeNode = new WebSiteBindingsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(webSiteBindingsTreeNode);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }

    // Check if we have an ojspinit

    OjspInitType ojspInit = bean_.getOjspInit();

    // Ojsp init is the last common child, so it follows the web site bindings node.
    if (ojspInit != null){
      OjspInitTreeNode ojspInitTreeNode = new OjspInitTreeNode(getRootNode(), ojspInit);
      addChild(ojspInitTreeNode);
    }

    // The Jps children come last and only for the standalone subtype, matching the menu items
    // created in the constructor.
    if (standalone_) {
      // Check if we have  jpsconfig
      JpsConfigType jpsConfig = ((WarModuleSAConfigBean)bean_).getJpsConfig();

      if (jpsConfig != null) {
        JpsConfigTreeNode jpsConfigTreeNode = new JpsConfigTreeNode(getRootNode(), jpsConfig);
        addChild(jpsConfigTreeNode);
      }
      // Check if we have  jpsdeployoptions
      JpsDeployOptionsType jpsDeployOptions = ((WarModuleSAConfigBean)bean_).getJpsDeployOptions();

      if (jpsDeployOptions != null) {
        JpsDeployOptionsTreeNode jpsDeployOptionsTreeNode = new JpsDeployOptionsTreeNode(getRootNode(), jpsDeployOptions);
        addChild(jpsDeployOptionsTreeNode);
      }

    }
  }

  /**
   * Chooses a branch by comparing the action command with the menu labels. The five common
   * branches build a default element from the bean and show the add dialog. Only when the dialog
   * returns true do they store the element in the bean, insert a node under this node and disable
   * the item, so a cancelled dialog leaves the bean and the tree unchanged. The Jps branches show
   * no dialog.
   */
  public void actionPerformed(ActionEvent event)
  {
    try {

      if (event.getActionCommand().equals(ADD_ACCESS_MASK_MENU_STRING)){
        AccessMaskType newAccessMask = bean_.defaultAccessMask();

        // The default object is put into the bean only after the dialog confirms, so a cancelled
        // dialog leaves the bean without an access mask.
        if (showAddDialog(newAccessMask, ADD_ACCESS_MASK_MENU_STRING)){
          bean_.setAccessMask(newAccessMask);
          AccessMaskTreeNode newNode = new AccessMaskTreeNode(this, newAccessMask);
          insertNode(newNode);
          addAccessMaskMenuItem_.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_JAZN_WEB_APP_MENU_STRING)){
          // Same confirm-then-commit sequence as the access mask branch.
          JaznWebAppType newJaznWebApp = bean_.defaultJaznWebApp();

          if (showAddDialog(newJaznWebApp, ADD_JAZN_WEB_APP_MENU_STRING)){
            bean_.setJaznWebApp(newJaznWebApp);
            JaznWebAppTreeNode newNode = new JaznWebAppTreeNode(this, newJaznWebApp);
            insertNode(newNode);
            addJaznWebAppMenuItem_.setEnabled(false);
          }
      }
     else if (event.getActionCommand().equals(ADD_SESSION_TRACKING_MENU_STRING)){
        // Same confirm-then-commit sequence as the access mask branch.
        SessionTrackingType newSessionTracking = bean_.defaultSessionTracking();

        if (showAddDialog(newSessionTracking, ADD_SESSION_TRACKING_MENU_STRING)){
          bean_.setSessionTracking(newSessionTracking);
          SessionTrackingTreeNode newNode = new SessionTrackingTreeNode(this, newSessionTracking);
          insertNode(newNode);
          addSessionTrackingMenuItem_.setEnabled(false);
        }
      }
     else if (event.getActionCommand().equals(ADD_WEB_APP_CLASS_LOADER_MENU_STRING)){
        // Same confirm-then-commit sequence as the access mask branch.
        WebAppClassLoaderType newWebAppClassLoader = bean_.defaultWebAppClassLoader();

        if (showAddDialog(newWebAppClassLoader, ADD_WEB_APP_CLASS_LOADER_MENU_STRING)){
          bean_.setWebAppClassLoader(newWebAppClassLoader);
          WebAppClassLoaderTreeNode newNode = new WebAppClassLoaderTreeNode(this, newWebAppClassLoader);
          insertNode(newNode);
          addWebAppClassLoaderMenuItem_.setEnabled(false);
        }
       }
     else if (event.getActionCommand().equals(ADD_OJSP_INIT_MENU_STRING)){
        // Same confirm-then-commit sequence as the access mask branch.
        OjspInitType newOjspInit = bean_.defaultOjspInit();

        if (showAddDialog(newOjspInit, ADD_OJSP_INIT_MENU_STRING)){
          bean_.setOjspInit(newOjspInit);
          OjspInitTreeNode newNode = new OjspInitTreeNode(this, newOjspInit);
          insertNode(newNode);
          addOjspInitMenuItem_.setEnabled(false);
        }
     }
     else if ((event.getActionCommand().equals(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING))){
        // The null check prevents a second add. The node is built from the getter after
        // addJpsDeployOptions, so it wraps the object the bean now holds.
        if (((WarModuleSAConfigBean)bean_).getJpsDeployOptions() == null){
          ((WarModuleSAConfigBean)bean_).addJpsDeployOptions();
          JpsDeployOptionsTreeNode newNode = new JpsDeployOptionsTreeNode(this, ((WarModuleSAConfigBean)bean_).getJpsDeployOptions());
          insertNode(newNode);
          addJpsDeployOptionsMenuItem_.setEnabled(false);
        }
      }
     else if ((event.getActionCommand().equals(ADD_JPS_CONFIG_MENU_STRING))){
        // Same guard as the deploy options branch: the config is added once, and the node wraps
        // the value read back from the bean.
        if (((WarModuleSAConfigBean)bean_).getJpsConfig() == null){
          ((WarModuleSAConfigBean)bean_).addJpsConfig();
          JpsConfigTreeNode newNode = new JpsConfigTreeNode(this, ((WarModuleSAConfigBean)bean_).getJpsConfig());
          insertNode(newNode);
          addJpsConfigMenuItem_.setEnabled(false);
        }
     }

    } catch ( java.lang.Throwable ex ) {
        // Exceptions from dialogs, bean setters or node creation leave this method unchecked,
        // wrapped in ExtendedRuntimeException.
        throw new ExtendedRuntimeException(ex);
    }

  }

  /**
   * Reverses an add for the node's type: it clears the element in the bean, removes the node from
   * the tree and re-enables the matching menu item so the element can be added again. Nodes of any
   * other type, such as the list-valued section nodes, match no branch and are left untouched.
   */
  public void remove (ConfigTreeNode node) throws ConfigurationException
  {
    if (node instanceof AccessMaskTreeNode){
      // The bean is cleared before the tree node goes, so an exception from the bean leaves the
      // node in the tree.
      bean_.removeAccessMask();
      removeNode(node);
      addAccessMaskMenuItem_.setEnabled(true);
    }
    else if (node instanceof JaznWebAppTreeNode){
      bean_.removeJaznWebApp();
      removeNode(node);
      addJaznWebAppMenuItem_.setEnabled(true);
    }
    else if (node instanceof SessionTrackingTreeNode){
      bean_.removeSessionTracking();
      removeNode(node);
      addSessionTrackingMenuItem_.setEnabled(true);
    }
    else if (node instanceof WebAppClassLoaderTreeNode){
      bean_.removeWebAppClassLoader();
      removeNode(node);
      addWebAppClassLoaderMenuItem_.setEnabled(true);
    }
    else if (node instanceof OjspInitTreeNode){
      bean_.removeOjspInit();
      removeNode(node);
      addOjspInitMenuItem_.setEnabled(true);
    }
    else if (node instanceof JpsConfigTreeNode){
      ((WarModuleSAConfigBean)bean_).removeJpsConfig();
      // Re-enabling the Jps items relies on the fields created only for a standalone bean, which
      // is also the only case where buildChildJTree creates Jps nodes.
      removeNode(node);
      addJpsConfigMenuItem_.setEnabled(true);
    }
    else if (node instanceof JpsDeployOptionsTreeNode){
      ((WarModuleSAConfigBean)bean_).removeJpsDeployOptions();
      // Removal mirrors the config branch above for the deploy options element.
      removeNode(node);
      addJpsDeployOptionsMenuItem_.setEnabled(true);
    }

  }




}
