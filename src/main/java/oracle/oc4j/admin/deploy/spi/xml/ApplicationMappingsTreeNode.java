/*
 * Builds and maintains the root node of a Swing configuration tree for an application's deployment
 * settings, backed by an ApplicationConfigBean. The constructor creates one "Add" popup item for
 * each optional single section and disables the item when the bean already holds that section.
 * buildChildJTree adds child nodes for the sections that are present, plus list nodes whose XML is
 * written through bean methods looked up by reflection. actionPerformed adds a section to both the
 * bean and the tree and then disables its item, while remove drops it from both and re-enables the
 * item, so each item's enabled state tracks whether the bean holds that section.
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
import oracle.oc4j.admin.deploy.model.xml.ApplicationBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *
 * Configuration node representing the application-specific deployment descriptor
 *
 */
public class ApplicationMappingsTreeNode extends ConfigTreeNode
   implements ActionListener
{
   /**
    * The config bean cast once in the constructor and shared by every method; all adds and removes
    * go through it, so the tree and popup state must stay consistent with what it holds.
    */
   private ApplicationConfigBean bean_;
   /**
    * These labels also serve as action commands: a JMenuItem with no explicit action command
    * reports its text, so actionPerformed matches getActionCommand against these same constants,
    * and changing a label text changes what it matches.
    */
   private static final String ADD_LOG_MENU_STRING =
      "Add Log";
   private static final String ADD_NAMESPACE_ACCESS_MENU_STRING =
      "Add Namespace Access";
   private static final String ADD_JAZN_MENU_STRING =
      "Add Jazn";
   private static final String ADD_USER_MANAGER_MENU_STRING =
      "Add User Manager";
   private static final String ADD_IMPORTED_LIBRARIES_MENU_STRING =
      "Add Imported Shared Libraries";
   private static final String ADD_CLUSTER_MENU_STRING =
      "Add Cluster";
   private static final String ADD_JAZN_LOGIN_CONFIG_MENU_STRING =
      "Add Jazn Login Config";
   private static final String ADD_JPS_CONFIG_MENU_STRING =
      "Add Jps Config";
   private static final String ADD_JPS_DEPLOY_OPTIONS_MENU_STRING =
      "Add Jps Deploy Options";
   /**
    * Kept as fields rather than locals so that actionPerformed and remove can switch each item off
    * and on after construction.
    */
   private JMenuItem addLogMenuItem_;
   private JMenuItem addNamespaceAccessMenuItem_;
   private JMenuItem addJaznMenuItem_;
   private JMenuItem addUserManagerMenuItem_;
   private JMenuItem addImportedLibrariesMenuItem_;
   private JMenuItem addClusterMenuItem_;
   private JMenuItem addJaznLoginConfigMenuItem_;
   private JMenuItem addJpsConfigMenuItem_;
   private JMenuItem addJpsDeployOptionsMenuItem_;

   /** the constructor */
   public ApplicationMappingsTreeNode(ConfigBeanNode bean)
   {
      // The argument is passed to the superclass first and then cast to ApplicationConfigBean, so
      // any other ConfigBeanNode type fails here with a ClassCastException; this node registers
      // itself as its own root, so getRootNode() below returns this.
      super(bean);

      // set the root node to this
      setRootNode(this);

      // store the bean
      bean_ = (ApplicationConfigBean)bean;

      // create the menu items, disabled if the bean already exists
      addClusterMenuItem_ = new JMenuItem(ADD_CLUSTER_MENU_STRING);
      addClusterMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addClusterMenuItem_.setFont(getFont());
      addClusterMenuItem_.addActionListener(this);
      // An item starts disabled only when its section already exists in the bean, which keeps a
      // second instance of the section from being added through the menu.
      if (bean_.getCluster() != null)
      {
         // disable Add
         addClusterMenuItem_.setEnabled(false);
      }
      addJaznMenuItem_ = new JMenuItem(ADD_JAZN_MENU_STRING);
      addJaznMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addJaznMenuItem_.setFont(getFont());
      addJaznMenuItem_.addActionListener(this);
      if (bean_.getJazn() != null)
      {
         // disable Add
         addJaznMenuItem_.setEnabled(false);
      }
      addLogMenuItem_ = new JMenuItem(ADD_LOG_MENU_STRING);
      addLogMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addLogMenuItem_.setFont(getFont());
      addLogMenuItem_.addActionListener(this);
      if (bean_.getLog() != null)
      {
         // disable Add
         addLogMenuItem_.setEnabled(false);
      }
      addNamespaceAccessMenuItem_ = new JMenuItem(ADD_NAMESPACE_ACCESS_MENU_STRING);
      addNamespaceAccessMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addNamespaceAccessMenuItem_.setFont(getFont());
      addNamespaceAccessMenuItem_.addActionListener(this);
      if (bean_.getNamespaceAccess() != null)
      {
         // disable Add
         addNamespaceAccessMenuItem_.setEnabled(false);
      }
      addUserManagerMenuItem_ = new JMenuItem(ADD_USER_MANAGER_MENU_STRING);
      addUserManagerMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addUserManagerMenuItem_.setFont(getFont());
      addUserManagerMenuItem_.addActionListener(this);
      // The user manager section is checked through getUserManagerByClass, the same getter that
      // actionPerformed and buildChildJTree use, so all three agree on whether it exists.
      if (bean_.getUserManagerByClass() != null)
      {
         // disable Add
         addUserManagerMenuItem_.setEnabled(false);
      }
      addImportedLibrariesMenuItem_ = new JMenuItem(ADD_IMPORTED_LIBRARIES_MENU_STRING);
      addImportedLibrariesMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addImportedLibrariesMenuItem_.setFont(getFont());
      addImportedLibrariesMenuItem_.addActionListener(this);
      if (bean_.getImportedLibraries() != null)
      {
         // disable Add
         addImportedLibrariesMenuItem_.setEnabled(false);
      }

      addJaznLoginConfigMenuItem_ = new JMenuItem(ADD_JAZN_LOGIN_CONFIG_MENU_STRING);
      addJaznLoginConfigMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addJaznLoginConfigMenuItem_.setFont(getFont());
      addJaznLoginConfigMenuItem_.addActionListener(this);
      if (bean_.getJaznLoginConfig() != null)
      {
         // disable Add
         addJaznLoginConfigMenuItem_.setEnabled(false);
      }

      addJpsConfigMenuItem_ = new JMenuItem(ADD_JPS_CONFIG_MENU_STRING);
      addJpsConfigMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addJpsConfigMenuItem_.setFont(getFont());
      addJpsConfigMenuItem_.addActionListener(this);
      if (bean_.getJpsConfig() != null)
      {
         // disable Add
         addJpsConfigMenuItem_.setEnabled(false);
      }

      addJpsDeployOptionsMenuItem_ = new JMenuItem(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING);
      addJpsDeployOptionsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addJpsDeployOptionsMenuItem_.setFont(getFont());
      addJpsDeployOptionsMenuItem_.addActionListener(this);
      if (bean_.getJpsDeployOptions() != null)
      {
         // disable Add
         addJpsDeployOptionsMenuItem_.setEnabled(false);
      }

      // create popup menu
      _popup = new JPopupMenu();
      // The order of these add calls is the order of items in the popup; it is set independently
      // of the order of children in buildChildJTree.
      _popup.add(addClusterMenuItem_);
      _popup.add(addJaznMenuItem_);
      _popup.add(addLogMenuItem_);
      _popup.add(addNamespaceAccessMenuItem_);
      _popup.add(addUserManagerMenuItem_);
      _popup.add(addImportedLibrariesMenuItem_);
      _popup.add(addJaznLoginConfigMenuItem_);
      _popup.add(addJpsConfigMenuItem_);
      _popup.add(addJpsDeployOptionsMenuItem_);
   }

   /**
    *
    * Returns the header for the view.
    *
    * @return String header
    *
    */
   public String viewHeaderString()
   {
      return "Application Mappings";
   }

   /**
    *
    * Returns the string for the node.
    *
    * @return String node string
    *
    */
   public String toString()
   {
      // The label comes from the display name of the standard descriptor bean returned by
      // getDDBean, not from this config bean, and it assumes that descriptor is an
      // ApplicationBean.
      return ((ApplicationBean)bean_.getDDBean()).getDisplayName();
   }

   /**
    *
    * Populates the children of the configuration tree node.
    *
    */
   protected void buildChildJTree()
   {
      // Children are appended in a fixed sequence: cluster, jazn, libraries, log, mail sessions,
      // namespace access, properties, resource providers, user manager, imported libraries, JMX
      // MBeans, jazn login config, JPS config and JPS deploy options. Single sections appear only
      // when their getter returns non-null.
      ClusterType cluster =
            bean_.getCluster();
      if (cluster != null)
      {
         ClusterTreeNode clusterTreeNode =
               new ClusterTreeNode(getRootNode(), cluster);
         addChild(clusterTreeNode);
      }
      JaznConfigBean jazn =
            bean_.getJazn();
      if (jazn != null)
      {
         JaznTreeNode jaznTreeNode =
               new JaznTreeNode(getRootNode(), jazn);
         addChild(jaznTreeNode);
      }
      try
      {
         // The public method writeLibrariesXML(PrintWriter, String) is looked up by reflection,
         // and MultipleType pairs it with the bean so the list node can write its XML through that
         // method. If the method is renamed, made non-public or changes its parameters, getMethod
         // throws NoSuchMethodException.
         Method xmlMethod = ApplicationConfigBean.class.
               getMethod("writeLibrariesXML", new Class[] {PrintWriter.class,
                                                                  String.class});
         LibrariesTreeNode librariesTreeNode =
               new LibrariesTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
         addChild(librariesTreeNode);
      }
      catch (Throwable t)
      {
         // Any failure in the lookup or in building the node is wrapped in an unchecked
         // ExtendedRuntimeException, so building the whole child tree stops here instead of
         // skipping the libraries node.
         throw new ExtendedRuntimeException(t);
      }

      LogType log =
            bean_.getLog();
      if (log != null)
      {
         LogTreeNode logTreeNode =
               new LogTreeNode(getRootNode(), log);
         addChild(logTreeNode);
      }
      try
      {
         // Same reflective pattern for mail sessions; unlike the single sections, this list node
         // is added whether or not the bean holds any entries.
         Method xmlMethod = ApplicationConfigBean.class.
               getMethod("writeMailSessionsXML", new Class[] {PrintWriter.class,
                                                                  String.class});
         MailSessionsTreeNode mailSessionsTreeNode =
               new MailSessionsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
         addChild(mailSessionsTreeNode);
      }
      catch (Throwable t)
      {
         throw new ExtendedRuntimeException(t);
      }

      NamespaceAccessType namespaceAccess =
            bean_.getNamespaceAccess();
      if (namespaceAccess != null)
      {
         NamespaceAccessTreeNode namespaceAccessTreeNode =
               new NamespaceAccessTreeNode(getRootNode(), namespaceAccess);
         addChild(namespaceAccessTreeNode);
      }

      try
      {
         // Properties follow the same lookup-and-wrap pattern; the method name string must match a
         // public method on ApplicationConfigBean exactly.
         Method xmlMethod = ApplicationConfigBean.class.
               getMethod("writePropertiesXML", new Class[] {PrintWriter.class,
                                                                  String.class});
         PropertiesTreeNode propertiesTreeNode =
               new PropertiesTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
         addChild(propertiesTreeNode);
      }
      catch (Throwable t)
      {
         throw new ExtendedRuntimeException(t);
      }
      try
      {
         // Resource providers also use the reflective MultipleType wrapper, with the same failure
         // behavior as the blocks above.
         Method xmlMethod = ApplicationConfigBean.class.
               getMethod("writeResourceProvidersXML", new Class[] {PrintWriter.class,
                                                                  String.class});
         ResourceProvidersTreeNode resourceProvidersTreeNode =
               new ResourceProvidersTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
         addChild(resourceProvidersTreeNode);
      }
      catch (Throwable t)
      {
         throw new ExtendedRuntimeException(t);
      }
      UserManagerConfigBean userManager =
            bean_.getUserManagerByClass();
      if (userManager != null)
      {
         UserManagerTreeNode userManagerTreeNode =
               new UserManagerTreeNode(getRootNode(), userManager);
         addChild(userManagerTreeNode);
      }
      ImportedLibrariesType importedLibraries
            = bean_.getImportedLibraries();
      if (importedLibraries != null)
      {
         ImportedLibrariesTreeNode importedLibrariesTreeNode =
               new ImportedLibrariesTreeNode(getRootNode(), importedLibraries);
         addChild(importedLibrariesTreeNode);
      }
      try
      {
         // JMX MBeans are the last list node built through reflection; the remaining sections are
         // single and optional.
         Method xmlMethod = ApplicationConfigBean.class.
               getMethod("writeJmxMBeansXML", new Class[] {PrintWriter.class,
                                                                  String.class});
         JmxMBeansTreeNode jmxMBeansTreeNode =
               new JmxMBeansTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
         addChild(jmxMBeansTreeNode);
      }
      catch (Throwable t)
      {
         throw new ExtendedRuntimeException(t);
      }

      JaznLoginConfigType jaznLoginConfig =
            bean_.getJaznLoginConfig();
      if (jaznLoginConfig != null)
      {
         JaznLoginConfigTreeNode jaznLoginConfigTreeNode =
               new JaznLoginConfigTreeNode(getRootNode(), jaznLoginConfig);
         addChild(jaznLoginConfigTreeNode);
      }

      JpsConfigType jpsConfig =
            bean_.getJpsConfig();
      if (jpsConfig != null)
      {
         JpsConfigTreeNode jpsConfigTreeNode =
               new JpsConfigTreeNode(getRootNode(), jpsConfig);
         addChild(jpsConfigTreeNode);
      }

      JpsDeployOptionsType jpsDeployOptions =
            bean_.getJpsDeployOptions();
      if (jpsDeployOptions != null)
      {
         JpsDeployOptionsTreeNode jpsDeployOptionsTreeNode =
               new JpsDeployOptionsTreeNode(getRootNode(), jpsDeployOptions);
         addChild(jpsDeployOptionsTreeNode);
      }
   }

   public boolean showDefaults()
   {
      return true;
   }

   /**
    *
    * Handles actions on the popup menu.
    *
    * @param event action event
    *
    */
   public void actionPerformed(ActionEvent event)
   {
      // Any exception thrown in a branch below, including one from a dialog or from the bean, is
      // rethrown as an ExtendedRuntimeException. Each branch first checks that the section is
      // still absent, so a stale enabled item adds nothing.
      try
      {
         // manages action on popup menu

         // check the action command
         if (event.getActionCommand().equals(ADD_CLUSTER_MENU_STRING))
         {
            // add cluster if it does not already exist
            if (bean_.getCluster() == null)
            {
               ClusterType newCluster
                     = bean_.defaultCluster();
               // Cluster, jazn and user manager are built as defaults and shown in an add dialog.
               // The bean, the tree and the menu item change only when the dialog returns true, so
               // cancelling leaves everything as it was.
               if (showAddDialog(newCluster, ADD_CLUSTER_MENU_STRING))
               {
                  // add the cluster to the bean
                  bean_.setCluster(newCluster);
                  // add the cluster to the tree node
                  ClusterTreeNode newNode =
                        new ClusterTreeNode(this, newCluster);
                  // The new node is given this as its root, which is the same node getRootNode()
                  // returns during buildChildJTree.
                  insertNode(newNode);
                  // Disabling the item after a successful add keeps the popup consistent with the
                  // bean; remove turns it back on.
                  addClusterMenuItem_.setEnabled(false); // disable Add
               }
            }
         }
         else if (event.getActionCommand().equals(ADD_JAZN_MENU_STRING))
         {
            // add jazn if it does not already exist
            if (bean_.getJazn() == null)
            {
               JaznConfigBean newJazn
                     = bean_.defaultJazn();
               if (showAddDialog(newJazn, ADD_JAZN_MENU_STRING))
               {
                  // add the jazn to the bean
                  bean_.setJazn(newJazn);
                  // add the jazn to the tree node
                  JaznTreeNode newNode =
                        new JaznTreeNode(this, newJazn);
                  insertNode(newNode);
                  addJaznMenuItem_.setEnabled(false); // disable Add
               }
            }
         }
         else if (event.getActionCommand().equals(ADD_LOG_MENU_STRING))
         {
            // add log if it does not exist
            if (bean_.getLog() == null)
            {
               // Log is added to the bean directly, with no dialog. The tree node is then built
               // from getLog(), so this call must come first, or the node would be built around
               // null.
               bean_.addLog();
               // add the log to the tree node
               LogTreeNode newNode =
                     new LogTreeNode(this, bean_.getLog());
               insertNode(newNode);
               addLogMenuItem_.setEnabled(false); // disable Add
            }
         }
         else
         if (event.getActionCommand().equals(ADD_NAMESPACE_ACCESS_MENU_STRING))
         {
            // add namespace access if it does not exist
            if (bean_.getNamespaceAccess() == null)
            {
               // Namespace access follows the log pattern: the bean creates the section and the
               // node wraps what the getter then returns.
               bean_.addNamespaceAccess();
               // add the namespace access to the tree node
               NamespaceAccessTreeNode newNode =
                     new NamespaceAccessTreeNode(this, bean_.getNamespaceAccess());
               insertNode(newNode);
               addNamespaceAccessMenuItem_.setEnabled(false); // disable Add
            }
         }
         else if (event.getActionCommand().equals(ADD_USER_MANAGER_MENU_STRING))
         {
            // add user manager if it does not exist
            if (bean_.getUserManagerByClass() == null)
            {
               UserManagerConfigBean newUserManager
                     = bean_.defaultUserManagerByClass();
               // The user manager branch follows the cluster pattern; setUserManagerByClass stores
               // the edited default only after the dialog is confirmed.
               if (showAddDialog(newUserManager, ADD_USER_MANAGER_MENU_STRING))
               {
                  // add the user manager to the bean
                  bean_.setUserManagerByClass(newUserManager);
                  // add the user manager to the tree
                  UserManagerTreeNode newNode =
                        new UserManagerTreeNode(this, newUserManager);
                  insertNode(newNode);
                  addUserManagerMenuItem_.setEnabled(false); // disable Add
               }
            }
         }
         else if (event.getActionCommand().equals(ADD_IMPORTED_LIBRARIES_MENU_STRING))
         {
            // add imported libraries if they do not exist
            if (bean_.getImportedLibraries() == null)
            {
               // Imported libraries are created by the bean without a dialog, and the node is
               // built from the newly stored section.
               bean_.addImportedLibraries();
               // add the imported libraries to the tree node
               ImportedLibrariesTreeNode newNode =
                     new ImportedLibrariesTreeNode(this, bean_.getImportedLibraries());
               insertNode(newNode);
               addImportedLibrariesMenuItem_.setEnabled(false); // disable Add
            }
         }
         else
         if (event.getActionCommand().equals(ADD_JAZN_LOGIN_CONFIG_MENU_STRING))
         {
            // add jazn login configuration if it does not exist
            if (bean_.getJaznLoginConfig() == null)
            {
               // Jazn login config, JPS config and JPS deploy options all follow the add, read
               // back, insert and disable sequence used for log.
               bean_.addJaznLoginConfig();
               // add the jazn login configuration to the tree node
               JaznLoginConfigTreeNode newNode =
                     new JaznLoginConfigTreeNode(this, bean_.getJaznLoginConfig());
               insertNode(newNode);
               addJaznLoginConfigMenuItem_.setEnabled(false); // disable Add
            }
         }
         else
         if (event.getActionCommand().equals(ADD_JPS_CONFIG_MENU_STRING))
         {
            // add jps configuration if it does not exist
            if (bean_.getJpsConfig() == null)
            {
               bean_.addJpsConfig();
               // add the jps configuration to the tree node
               JpsConfigTreeNode newNode =
                     new JpsConfigTreeNode(this, bean_.getJpsConfig());
               insertNode(newNode);
               addJpsConfigMenuItem_.setEnabled(false); // disable Add
            }
         }
         else
         if (event.getActionCommand().equals(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING))
         {
            // add jps deploy options if it does not exist
            if (bean_.getJpsDeployOptions() == null)
            {
               // The last branch; an action command that matches none of the labels falls through
               // every test and changes nothing.
               bean_.addJpsDeployOptions();
               // add the jps deploy options to the tree node
               JpsDeployOptionsTreeNode newNode =
                     new JpsDeployOptionsTreeNode(this, bean_.getJpsDeployOptions());
               insertNode(newNode);
               addJpsDeployOptionsMenuItem_.setEnabled(false); // disable Add
            }
         }
      }
      catch (Throwable ex)
      {
         throw new ExtendedRuntimeException(ex);
      }
   }

   /**
    *
    * Removes a node from the configuration tree view.
    *
    * @param node configuration tree node
    *
    */
   public void remove(ConfigTreeNode node)
         throws ConfigurationException
   {
      // Each matching branch clears the section from the bean, then removes the tree node, then
      // re-enables the matching Add item. A node of any other type, including the reflective list
      // nodes, matches no branch and is left in place.
      if (node instanceof ClusterTreeNode)
      {
         // remove the cluster from the bean
         bean_.removeCluster();
         // The bean is cleared before the tree node is removed, so if the bean call throws
         // ConfigurationException, the tree and menu stay unchanged.
         removeNode(node);
         addClusterMenuItem_.setEnabled(true);
      }
      else if (node instanceof JaznTreeNode)
      {
         // remove the jazn from the bean
         bean_.removeJazn();
         removeNode(node);
         addJaznMenuItem_.setEnabled(true);
      }
      else if (node instanceof LogTreeNode)
      {
         // remove log from bean
         bean_.removeLog();
         // remove log from node
         removeNode(node);
         addLogMenuItem_.setEnabled(true);
      }
      else if (node instanceof NamespaceAccessTreeNode)
      {
         // remove namespace access from the bean
         bean_.removeNamespaceAccess();
         // remove the namespace access from the tree
         removeNode(node);
         addNamespaceAccessMenuItem_.setEnabled(true);
      }
      else if (node instanceof UserManagerTreeNode)
      {
         // remove user manager from bean
         bean_.removeUserManagerByClass();
         removeNode(node);
         addUserManagerMenuItem_.setEnabled(true);
      }
      else if (node instanceof ImportedLibrariesTreeNode)
      {
         // remove imported libraries from bean
         bean_.removeImportedLibraries();
         removeNode(node);
         addImportedLibrariesMenuItem_.setEnabled(true);
      }
      else if (node instanceof JaznLoginConfigTreeNode)
      {
         // remove jazn login configuration from bean
         bean_.removeJaznLoginConfig();
         removeNode(node);
         addJaznLoginConfigMenuItem_.setEnabled(true);
      }
      else if (node instanceof JpsConfigTreeNode)
      {
         // remove jps configuration from bean
         bean_.removeJpsConfig();
         removeNode(node);
         addJpsConfigMenuItem_.setEnabled(true);
      }
      else if (node instanceof JpsDeployOptionsTreeNode)
      {
         // remove jps deploy options from bean
         bean_.removeJpsDeployOptions();
         removeNode(node);
         addJpsDeployOptionsMenuItem_.setEnabled(true);
      }
   }
}
