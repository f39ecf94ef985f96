package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;ejb-relationship-role&gt; element.
 * 
 */
public class EjbRelationshipRoleBean extends CommonBeanNode 
{
  private static final String[] CHILD_NODES = {
    "description",
    "ejb-relationship-role-name",
    "multiplicity",
    "cascade-delete",
    "relationship-role-source",
    "cmr-field"
  };

  /**
   * Set up the object with the given parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EjbRelationshipRoleBean(Node node, javax.enterprise.deploy.model.DDBean parent) 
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
   * Return a string representing the value of &lt;ejb-relationship-role-name&gt;.
   *
   * @return the value of &lt;ejb-relationship-role-name&gt;.
   */
  public String getEjbRelationshipRoleName() 
  {
    return nodeValue("ejb-relationship-role-name");
  }

  /**
   * Return a string representing the value of &lt;multiplicity&gt;.
   *
   * @return the value of &lt;multiplicity&gt;.
   */
  public String getMultiplicity() 
  {
    return nodeValue("multiplicity");
  }

  /**
   * Return true if &lt;cascade-delete&gt; exists in the EjbRelationshipRole.
   *
   * @return true if &lt;cascade-delete&gt; exists in the EjbRelationshipRole.
   */
  public boolean isCascadeDelete() 
  {
    // This is a presence test only: the element's content is never read, so an empty
    // cascade-delete element yields true. A null or empty match list yields false.
    java.util.Vector v = resolveXpath("cascade-delete");
    if ((v == null) || (v.size() == 0))
      return false;
    return true;
  }

  /**
   * Create the special children of this object.
   *
   * @return a list of the special children of this object.
   */
  protected java.util.Collection createSpecialJTreeChildren() 
  {
    java.util.Vector vec = new java.util.Vector();

    // Only the first relationship-role-source and the first cmr-field are shown, in that order.
    // Either is skipped when absent.
    String childPath = "relationship-role-source";
    DDBean[] relationshipRoleSource = getChildBean(childPath);
    if ((relationshipRoleSource != null) && 
        (relationshipRoleSource.length > 0))
      vec.add(relationshipRoleSource[0]);
    
    childPath = "cmr-field";
    DDBean[] cmrField = getChildBean(childPath);
    if ((cmrField != null) && (cmrField.length > 0))
      vec.add(cmrField[0]);
    
    return vec;
  }


  /**
   * Return the a string that represents this object.
   *
   * @return the a string that represents this object.
   */
  public String toString() 
  {
    // The label is fixed and does not use ejb-relationship-role-name.
    return "Ejb Relationship Role";
  }

  protected String getRootXPath() 
  {
    return "ejb-relationship-role";
  }

  protected String[] getChildNodeNames() 
  {
    return CHILD_NODES;
  }

  /**
   * @see oracle.oc4j.admin.deploy.model.xml.CommonBeanNode
   */
  protected BeanNode buildChildDDBean(Node node) 
  {
    final String name = node.getNodeName();

    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("ejb-relationship-role-name"))
      return new StringBean(node, this, "ejb-relationship-role-name");
    else if (name.equals("multiplicity"))
      return new StringBean(node, this, "multiplicity");
    else if (name.equals("cascade-delete"))
      return new StringBean(node, this, "cascade-delete");
    else if (name.equals("relationship-role-source"))
      return new RelationshipRoleSourceBean(node, this);
    else if (name.equals("cmr-field"))
      return new CmrFieldBean(node, this);
    else  
      return null;
  }
}
