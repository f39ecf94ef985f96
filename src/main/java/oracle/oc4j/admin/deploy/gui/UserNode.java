/*
 * Leaf tree node that shows one user's name and description and never adds children.
 */
package oracle.oc4j.admin.deploy.gui;

/**
  Node that represents a User
 **/
public class UserNode
  extends ViewableJTreeNodeSupport
{
  private String _name;
  private String _desc;
  /**
   * Set to true here and never changed in this class, so canAddMoreChildren always returns true.
   */
  private boolean _moreGroupsAvailable = true;
  
  public UserNode(String name, String desc)
  {
    _name = name;
    _desc = desc;
  }
  
  public boolean canAddMoreChildren()
  {
    return _moreGroupsAvailable;
  }
  
  public String getName()
  {
    return _name;
  }
  
  public String getDescription()
  {
    return _desc;
  }
  
  public String viewHeaderString()
  {
    return getName() + "   (User)";
  }
  
  public String toString()
  {
    return getName();
  }
  
  public void buildChildJTree()
  {
  }
  
  public boolean leaf()
  {
    return true;
  }
}
