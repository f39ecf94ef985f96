/*
 * Tree node that lists the users of one application. When its children are built, it adds a
 * UserNode for each User in the module id's user set.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Iterator;
import java.util.Set;

import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.management.shared.User;

/**
  Node representing a User root
 **/
public class UserRootNode
  extends ViewableJTreeNodeSupport
{
  protected ProprietaryTargetModuleID _moduleID;
  protected String _viewHeaderString;
  protected String _appName;
    
  public UserRootNode(ProprietaryTargetModuleID moduleID,
                      String name)
  {
    _moduleID = moduleID;
    _viewHeaderString = "Users defined for application " + name;
    _appName = name;
  }

  public String childType()
  {
    return "User";
  }
  public String viewHeaderString()
  {
    return _viewHeaderString;
  }
  
  public String toString()
  {
    return "Users";
  }
  
  public void buildChildJTree()
  {
    try
    {
      // Any failure, including a null set, shows an error dialog and stops the loop; nodes added
      // before the failure stay in the tree.
      Set users = _moduleID.getUsers();
      Iterator it = users.iterator();
      while(it.hasNext())
      {
        User user = (User)it.next();
        this.addJTreeChild(new UserNode(user.getName(),
                                        user.getDescription()));
      }
    }
    catch (Exception ex)
    {
      GuiUtil.errDialog("Exception getting Users info: " +
                        ex.getMessage());
      ex.printStackTrace();
    }
  }
  
  /**
   * Always reports non-leaf, even when the application has no users.
   */
  public boolean leaf()
  {
    return false;
  }
}
