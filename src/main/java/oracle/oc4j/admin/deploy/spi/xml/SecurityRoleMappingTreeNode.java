/*
 * Roots the editing tree for one security role mapping. It labels itself with the DD bean's role
 * name, or with the header text when there is no DD bean, and builds two children, one for groups
 * and one for users. Each child gets a wrapper holding the mapping bean and the reflected method
 * that writes that part of its XML.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.model.xml.SecurityRoleBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SecurityRoleMappingTreeNode extends ConfigTreeNode implements ActionListener
{
  private SecurityRoleMappingConfigBean _bean;

  public SecurityRoleMappingTreeNode(ConfigBeanNode bean)
  {
    super(bean);
    // Marks itself as root so the children built in buildChildJTree receive this node from
    // getRootNode.
    setRootNode(this);
    
    // The cast holds only for a SecurityRoleMappingConfigBean; any other bean raises
    // ClassCastException here.
    _bean = (SecurityRoleMappingConfigBean)bean;
  }

  public String viewHeaderString() {
    return "Security Role Mappings";
  }  
  
  public String toString()
  {
    // The label comes from the DD bean, a SecurityRoleBean, when the mapping has one.
    if (_bean.getDDBean() == null)
      return viewHeaderString();
    return ((SecurityRoleBean)_bean.getDDBean()).getRoleName();
  }
  
  protected void buildChildJTree()
  {    
    try
    {
      // Looks up the public write methods by name and signature; renaming them in
      // SecurityRoleMappingConfigBean makes getMethod fail, and that failure is rethrown as
      // ExtendedRuntimeException. Groups are added before users, which sets the child order.
      Method xmlMethod = SecurityRoleMappingConfigBean.class.getMethod("writeGroupsXML", new Class[] {PrintWriter.class, String.class});
      GroupsTreeNode groupsTreeNode = new GroupsTreeNode(getRootNode(), new GroupsType(_bean, xmlMethod));
      addChild(groupsTreeNode);

      xmlMethod = SecurityRoleMappingConfigBean.class.getMethod("writeUsersXML", new Class[] {PrintWriter.class, String.class});
      UsersTreeNode usersTreeNode = new UsersTreeNode(getRootNode(), new UsersType(_bean, xmlMethod));
      addChild(usersTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public boolean showDefaults()
  {
    return true;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    
  }
}
