/*
 * Shows a named group with its description as a leaf of the tree.
 */
package oracle.oc4j.admin.deploy.gui;

/**
  Node that represents a Group
 **/
public class GroupNode
  extends ViewableJTreeNodeSupport
{
  private String _name;
  private String _desc;

  public GroupNode(String name, String desc)
  {
    _name = name;
    _desc = desc;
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
    return getName() + "   (Group)";
  }

  public String toString()
  {
    return getName();
  }

  /**
   * A group node has no children in the tree.
   */
  public boolean leaf()
  {
    return true;
  }
}
