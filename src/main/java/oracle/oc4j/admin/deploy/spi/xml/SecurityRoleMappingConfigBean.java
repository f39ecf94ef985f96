/*
 * Holds one security role mapping: a role name, an impliesAll flag, and arrays of groups and
 * users. It reads these either from an XML element or from a deployment descriptor bean, and
 * writes them back as a security-role-mapping element. The constructors call init(), which picks
 * the xpath from the parent's type and fills the fields from the node; when there is no node it
 * takes only the name from the DD bean. Setters and the add and remove methods replace the arrays
 * and fire property changes carrying the old and new arrays. subTrees builds the editing tree,
 * whose child nodes call writeGroupsXML and writeUsersXML by reflection.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean node representing a security role mapping.
 *
 */
public class SecurityRoleMappingConfigBean extends ConfigBeanNode
{
  /**
   * Current impliesAll value; it stays null unless it is set or read from a non-blank attribute,
   * and writeXML emits it as the impliesAll attribute.
   */
  BooleanType impliesAll_ = null;
  /**
   * Separate snapshot of the last value set, used as the old value in the next impliesAll property
   * change; because it is a copy and not the same object, later changes to the current BooleanType
   * do not alter it.
   */
  BooleanType oldImpliesAll_ = null;
  String name_ = null;
  /**
   * Starts as a zero-length array, so getGroups has an array to return even when nothing was read,
   * and init's toArray call receives a correctly typed array.
   */
  GroupType [] groups_ = new GroupType[0];
  UserType [] users_ = new UserType[0];
  
  public SecurityRoleMappingConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(stdBean, parent, node);
    init();
  }
  

  /**
   * Takes an access type and runs init(String) in place of the node-reading init(), so the
   * constructor chain differs from the public constructors only in that step.
   */
  protected SecurityRoleMappingConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node, String accessType)
    throws ConfigurationException
  {
    super(stdBean, parent, node);
    init(accessType);
  }

  /**
   * Passes no DD bean, so the name can come only from the node's name attribute.
   */
  public SecurityRoleMappingConfigBean(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    this(null, parent, node);
  }
    
  
  public void setImpliesAll(BooleanType impliesAll) throws ConfigurationException {
    impliesAll_ = impliesAll;
    

    // The change fires with the snapshot as old value before the snapshot is updated. Afterwards
    // the new value is copied into the snapshot, creating a false-valued BooleanType first when
    // none exists. Setting null clears the snapshot, so the next event reports null as old.
    firePropertyChange("impliesAll", oldImpliesAll_, impliesAll_);
    if (impliesAll_ != null) {
      if (oldImpliesAll_ == null)
        oldImpliesAll_ = defaultImpliesAll();
      oldImpliesAll_.setValue(impliesAll_.getValue());
    }
    else {
      oldImpliesAll_ = null;
    }
  }
  
  public BooleanType getImpliesAll() {
    return impliesAll_;
  }
  
  /**
   * Builds a BooleanType with value "false" owned by this bean; any failure, checked or not, is
   * rethrown wrapped in ExtendedRuntimeException, so callers need not declare it.
   */
  public BooleanType defaultImpliesAll() {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }  
  
  
  public String getName() { return name_; }
  protected void setName(String name) throws ConfigurationException {
    name_ = name;
  }
  /**
   * Returns the current name, or an empty string when none is set, so the default is never null.
   */
  public String defaultName() {
    if (name_ != null) {
      return name_;
    }
    else {
      return "";
    }
  }
  /**
   * The mapping is keyed by its role name; beanKey names the DD bean field ("role-name") that init
   * reads the name from when there is no XML node.
   */
  public String key()
  {
    return getName();
  }
  public String beanKey()
  {
    return "role-name";
  }
    
  /**
   * A null argument is replaced by an empty array, so setGroups never leaves groups_ null; each
   * incoming group is reparented to this mapping before the change is fired with the previous
   * array as old value.
   */
  public void setGroups(GroupType [] groups) throws ConfigurationException
  {
    GroupType [] oldValue = groups_;
    groups_ = groups;
    
    if (groups_ == null)
      groups_ = new GroupType[0];
    else
    {
      for(int n=0; n<groups_.length; n++)
      {
        groups_[n].setParent(this);
      }
    }
    
    firePropertyChange("groups", oldValue, groups_);
  }

 /**
   * Returns the groups configBean array
   * @return array of GroupType
   */
  public GroupType [] getGroups()
  {
    return groups_;
  }
  
  /**
   * Returns a single element array containing a default child config bean of type 
   * GroupType
   */  
  public GroupType [] defaultGroups()
  {
    // Builds one group whose GroupNameType holds an empty value, giving the editor a blank entry
    // to fill in.
    GroupType [] groups = new GroupType[1];
    GroupType group = new GroupType(this);
    GroupNameType groupName = new GroupNameType(group);
    groupName.setValue("");
    group.setName(groupName);
    groups[0] = group;
    return groups;
  }
  
  /**
   * Adds a child configBean of type GroupType
   * @param group - GroupType to be added
   */    
  public void addGroup(GroupType group)
  {
    // Reparents first so the added group is owned by this mapping even before it is stored.
    group.setParent(this);
    
    int existingGroupsCnt = 0;
    
    if (groups_ != null)
      existingGroupsCnt = groups_.length;
    
    // Copies into an array one longer with the new group last, for example two groups become
    // three; a fresh array keeps the event's old and new values as different objects.
    GroupType [] newGroups = new GroupType[existingGroupsCnt+1];
    
    for(int n=0; n<existingGroupsCnt; n++)
    {
      newGroups[n] = groups_[n];
    }
    
    newGroups[existingGroupsCnt] = group;
    
    GroupType [] oldValue = groups_;
    
    groups_ = newGroups;
        
    firePropertyChange("groups", oldValue, groups_);
  }
  
  /**
   * Removes a child configBean of type GroupType
   * @param group - GroupType to be removed
   */      
  public void removeGroup(GroupType group)
  {
    int existingGroupsCnt = 0;
    
    if (groups_ != null)
      existingGroupsCnt = groups_.length;
        
    // The result is sized one shorter and every entry equal to group is skipped, so the method
    // relies on group matching exactly one entry; with groups A, B, C and group B the result is A,
    // C.
    GroupType [] newGroups = new GroupType[existingGroupsCnt-1];
    
    int newIndex=0;
    
    for(int n=0; n<existingGroupsCnt; n++)
    {  
      if (!(group.equals(groups_[n])))
      {
        newGroups[newIndex++] = groups_[n];
      }
    }
   
    GroupType [] oldValue = groups_;
    
    groups_ = newGroups;
    
    firePropertyChange("groups", oldValue, groups_);
  } 
  
  /**
   * Same null-to-empty and reparenting rules as setGroups, applied to users.
   */
  public void setUsers(UserType [] users) throws ConfigurationException
  {
    UserType [] oldValue = users_;
    users_ = users;
        
    if (users_ == null)
      users_ = new UserType[0];
    else
    {
      for(int n=0; n<users_.length; n++)
      {
        users_[n].setParent(this);
      }
    }
    
    firePropertyChange("users", oldValue, users_);
  }

 /**
   * Returns UserType child config beans in an array
   * @return user config bean array 
   */    
  public UserType [] getUsers()
  {
    return users_;
  }

  
  /**
   * Returns a single element array containing a default child config bean of type 
   * UserType
   */  
  public UserType [] defaultUsers()
  {
       
    // One user whose UserNameType has an empty value, the blank entry offered as a default.
    UserType [] users = new UserType[1];
    UserType user = new UserType(this);
    UserNameType userName = new UserNameType(user);
    userName.setValue("");
    user.setName(userName);
    users[0] = user;
    return users;
  }  
    

  /**
   * Adds a child configBean of type UserType
   * @param user - UserType to be added
   */      
  public void addUser(UserType user)
  {
    user.setParent(this);
    
    int existingUsersCnt = 0;
    
    if (users_ != null)
      existingUsersCnt = users_.length;
    
    // Grows the users array by one with the new user last, mirroring addGroup, so the property
    // change sees two distinct arrays.
    UserType [] newUsers = new UserType[existingUsersCnt+1];
    
    for(int n=0; n<existingUsersCnt; n++)
    {
      newUsers[n] = users_[n];
    }
    
    newUsers[existingUsersCnt] = user;
    
    UserType [] oldValue = users_;
    
    users_ = newUsers;
        
    firePropertyChange("users", oldValue, users_);
  }
  
  /**
   * Removes a child configBean of type UserType
   * @param user - UserType to be removed
   */      
  public void removeUser(UserType user)
  {
    int existingUsersCnt = 0;
    
    if (users_ != null)
      existingUsersCnt = users_.length;
    
    // Sized one shorter, so user must equal exactly one existing entry; all matching entries are
    // dropped and the rest keep their order.
    UserType [] newUsers = new UserType[existingUsersCnt-1];
    
    int newIndex=0;
    
    for(int n=0; n<existingUsersCnt; n++)
    {  
      if (!(user.equals(users_[n])))
      {
        newUsers[newIndex++] = users_[n];
      }
    }
   
    UserType [] oldValue = users_;
    
    users_ = newUsers;
        
    firePropertyChange("users", oldValue, users_);
  }  

  
  /**
   * Writes the opening tag with impliesAll and name attributes, then the group and user elements
   * at the same indentation it was given, then the closing tag; this call order fixes the element
   * order in the output.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "security-role-mapping");
    XMLUtils.writeAttribute(out, indentation, "impliesAll", impliesAll_);
    XMLUtils.writeAttribute(out, indentation, "name", name_);
    XMLUtils.writeTagAttributeEnd(out, indentation, "security-role-mapping");
    
    GroupType.writeXML(out, indentation, groups_);
    UserType.writeXML(out, indentation, users_);
    
    XMLUtils.writeTagEnd(out, indentation, "security-role-mapping");
    
  }

  protected void init(String accessType)
    throws ConfigurationException
  {
    
  }
  
  protected void init()
    throws ConfigurationException
  {
    DConfigBean parent = getConfigParent();
    
    // An xpath is only set when none exists yet; under an EjbModuleConfigBean parent the element
    // lies under assembly-descriptor, otherwise the bare element name is used.
    if (getXpath() == null)
    {
      if (parent instanceof EjbModuleConfigBean)
      {
        setXpath("assembly-descriptor/security-role-mapping");
      }
      else
      {
        setXpath("security-role-mapping");
      }
    }    
    
    Vector groups = new Vector();
    Vector users = new Vector();
    
    if (getNode() != null)
    {
	String val = null;

      Node node = getNode();
      
      // A missing or blank attribute is ignored and impliesAll stays null; a present one goes
      // through setImpliesAll, which fires a change and seeds the snapshot.
      val = XMLUtils.getAttribute(node, "impliesAll");
      if (val != null && !val.trim().equals(""))
      {
        BooleanType impliesAll = defaultImpliesAll();
        impliesAll.setValue(val);
        setImpliesAll(impliesAll);
      }
      
      val = XMLUtils.getAttribute(node, "name");
      if (val != null && !val.trim().equals(""))
      {
        // Assigned directly, so reading the name from XML fires no property change.
        name_ = val;
      }
  
      NodeList nodes = node.getChildNodes();
      
      // Only direct children named group or user are read, each getting a name object built from
      // its name attribute; text and other nodes are skipped. The local node variable is reused
      // for each child.
      for (int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
      
        if (name.equals("group"))
        {
          GroupType groupType = new GroupType(this);
	  GroupNameType groupNameType = new GroupNameType(groupType);
	  groupNameType.setValue(XMLUtils.getAttribute(node, "name"));
	  groupType.setName(groupNameType);
	  groups.add(groupType);
        }
        else if (name.equals("user"))
        {
          UserType userType = new UserType(this);
	  UserNameType userNameType = new UserNameType(userType);
	  userNameType.setValue(XMLUtils.getAttribute(node, "name"));
	  userType.setName(userNameType);
	  users.add(userType);
        }
      }
    }
    else //Construct name_ from DD Bean
    {
      // With no XML node, the name is the first value the DD bean gives for role-name, and groups
      // and users stay empty.
      if (getDDBean() != null && getDDBean().getText(beanKey()) != null)
      {
	name_ = getDDBean().getText(beanKey())[0];
      }
    }
    
    // Passing the zero-length initial arrays makes toArray allocate arrays of the right element
    // type and size; they are assigned directly, so no property change fires for them.
    groups_ = (GroupType[])groups.toArray(groups_);
    users_ = (UserType[])users.toArray(users_);
  }
 
 
  public ViewableJTree[] subTrees()
  {
    // The node is its own path root, the ConfigTree wraps it, and the node is pointed back at that
    // tree, so exactly one tree is returned.
    SecurityRoleMappingTreeNode treeNode = new SecurityRoleMappingTreeNode(this);
	
    treeNode.setTreePath(new TreePath(treeNode));
    
    ViewableJTree tree = new ConfigTree(treeNode);
    treeNode.setTree(tree);
    return new ViewableJTree[] { tree };
  }
  
  /**
   * Found by name through reflection in SecurityRoleMappingTreeNode, so this method's name and
   * parameter list must stay as they are; writeUsersXML below has the same rule.
   */
  public void writeGroupsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    GroupType.writeXML(out, indentation, groups_);
  }

  public void writeUsersXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    UserType.writeXML(out, indentation, users_);
  }
  
  
}
