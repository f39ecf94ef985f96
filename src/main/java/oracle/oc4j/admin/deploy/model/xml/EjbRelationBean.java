package oracle.oc4j.admin.deploy.model.xml;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;ejb-relation&gt; element.
 * 
 */
public class EjbRelationBean extends CommonBeanNode 
{
  /**
   * Child element names returned by getChildNodeNames. Only ejb-relationship-role is built as a
   * structured bean.
   */
  private static final String[] CHILD_NODES = {
    "description",
    "ejb-relation-name",
    "ejb-relationship-role"
  };

  /**
   * Set up the object with the given parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EjbRelationBean(Node node, javax.enterprise.deploy.model.DDBean parent) 
  {
    super(node, parent);
  }

  /**
   * Return a string representing the value of &lt;description&gt;.
   *
   * @return the value of &lt;description&gt;.
   */
  public String getDescription() 
  {
    return nodeValue("description");
  }

  /**
   * Return a string representing the value of &lt;ejb-relation-name&gt;.
   *
   * @return the value of &lt;ejb-relation-name&gt;.
   */
  public String getEjbRelationName() 
  {
    return nodeValue("ejb-relation-name");
  }

  /**
   * Create the special children of this object.
   *
   * @return a list of the special children of this object.
   */
  protected java.util.Collection createSpecialJTreeChildren() 
  {
    final java.util.Vector vec =
                             new java.util.Vector();
    // A single collection node groups every ejb-relationship-role. It is added even when the
    // relation has no roles.
    String childPath = "ejb-relationship-role";
    // Node to show all the roles.
    CollectionJTreeNode node =
     new CollectionJTreeNode(this, childPath, "Ejb Relationship Roles", true);
    vec.add(node);

    return vec;
  }

  /**
   * Return the a string that represents this object.
   *
   * @return the a string that represents this object.
   */
  public String toString() 
  {
    // The label is fixed, so ejb-relation-name does not appear in it.
    return "Ejb Relation";
  }

  protected String getRootXPath() 
  {
    return "ejb-relation";
  }

  protected String[] getChildNodeNames() 
  {
    return CHILD_NODES;
  }

  protected BeanNode buildChildDDBean(Node node) 
  {
    final String name = node.getNodeName();

    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("ejb-relation-name"))
      return new StringBean(node, this, "ejb-relation-name");
    else if (name.equals("ejb-relationship-role"))
      return new EjbRelationshipRoleBean(node, this);
    else  
      return null;
  }
}
