package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;entity&gt; element.
 * 
 */
public class EntityBean extends CommonBeanNode 
{
  /**
   * Child element names returned by getChildNodeNames. icon is built as an IconBean, while
   * small-icon and large-icon are separate string children.
   */
  private static final String[] CHILD_NODES = {
    "description",
    "display-name",
    "icon",
    "small-icon",
    "large-icon",
    "ejb-name",
    "mapped-name",
    "home",
    "remote",
    "local-home",
    "local",
    "ejb-class",
    "persistence-type",
    "prim-key-class",
    "reentrant",
    "cmp-version",
    "abstract-schema-name",
    "cmp-field",
    "primkey-field",
    "env-entry",
    "ejb-ref",
    "ejb-local-ref",
    "service-ref",
    "resource-ref",
    "resource-env-ref",
    "message-destination-ref",
    "security-role-ref",
    "security-identity",
    "query",
    "message-destination-ref"
  };

  /**
   * Set up the object with the given parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EntityBean(Node node, javax.enterprise.deploy.model.DDBean parent) 
  {
    super(node, parent);
  }

  /**
   * Return a string representing the value of &lt;display-name&gt;.
   *
   * @return the value of &lt;display-name&gt;.
   */
  public String getDisplayName() 
  {
    return nodeValue("display-name");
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
   * Return a string representing the value of &lt;small-icon&gt;.
   *
   * @return the value of &lt;small-icon&gt;.
   */
  public String getSmallIcon() 
  {
    return nodeValue("small-icon");
  }

  /**
   * Return a string representing the value of &lt;large-icon&gt;.
   *
   * @return the value of &lt;large-icon&gt;.
   */
  public String getLargeIcon() 
  {
    return nodeValue("large-icon");
  }

  /**
   * Return a string representing the value of &lt;ejb-name&gt;.
   *
   * @return the value of &lt;ejb-name&gt;.
   */
  public String getEjbName() 
  {
    return nodeValue("ejb-name");
  }

  /**
   * Return a string representing the value of &lt;home&gt;.
   *
   * @return the value of &lt;home&gt;.
   */
  public String getHome() 
  {
    return nodeValue("home");
  }

  /**
   * Return a string representing the value of &lt;remote&gt;.
   *
   * @return the value of &lt;remote&gt;.
   */
  public String getRemote() 
  {
    return nodeValue("remote");
  }

  /**
   * Return a string representing the value of &lt;local-home&gt;.
   *
   * @return the value of &lt;local-home&gt;.
   */
  public String getLocalHome() 
  {
    return nodeValue("local-home");
  }

  /**
   * Return a string representing the value of &lt;local&gt;.
   *
   * @return the value of &lt;local&gt;.
   */
  public String getLocal() 
  {
    return nodeValue("local");
  }

  /**
   * Return a string representing the value of &lt;ejb-class&gt;.
   *
   * @return the value of &lt;ejb-class&gt;.
   */
  public String getEjbClass() 
  {
    return nodeValue("ejb-class");
  }

  /**
   * Return a string representing the value of &lt;persistence-type&gt;.
   *
   * @return the value of &lt;persistence-type&gt;.
   */
  public String getPersistenceType() 
  {
    return nodeValue("persistence-type");
  }

  /**
   * Return a string representing the value of &lt;prim-key-class&gt;.
   *
   * @return the value of &lt;prim-key-class&gt;.
   */
  public String getPrimKeyClass() 
  {
    return nodeValue("prim-key-class");
  }

  /**
   * Return a string representing the value of &lt;reentrant&gt;.
   *
   * @return the value of &lt;reentrant&gt;.
   */
  public String getReentrant() 
  {
    return nodeValue("reentrant");
  }

  /**
   * Return a string representing the value of &lt;cmp-version&gt;.
   *
   * @return the value of &lt;cmp-version&gt;.
   */
  public String getCmpVersion() 
  {
    return nodeValue("cmp-version");
  }

  /**
   * Return a string representing the value of &lt;abstract-schema-name&gt;.
   *
   * @return the value of &lt;abstract-schema-name&gt;.
   */
  public String getAbstractSchemaName() 
  {
    return nodeValue("abstract-schema-name");
  }

  /**
   * Return a string representing the value of &lt;primkey-field&gt;.
   *
   * @return the value of &lt;primkey-field&gt;.
   */
  public String getPrimkeyField() 
  {
    return nodeValue("primkey-field");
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
    // Only the first security-identity is shown, and it is skipped when absent.
    String childPath = "security-identity"; // NOI18N
    DDBean[] securityIdentity = getChildBean(childPath);    
    if ((securityIdentity != null) && (securityIdentity.length > 0))
      vec.add(securityIdentity[0]);
      
      // A Node that contains all the cmp fields.
      vec.add(new CollectionJTreeNode(this, "cmp-field", "CMP Fields", false));
      // Each collection node is always added, whether or not any matching elements exist, and they
      // appear in this fixed order. The cmp-field node is the only one built with false as its
      // last argument.
      vec.add(new CollectionJTreeNode(this, "env-entry", 
                                      "Environment Entries", true));
      vec.add(new CollectionJTreeNode(this, "ejb-ref", 
                                      "Ejb Refs", true));
      vec.add(new CollectionJTreeNode(this, "ejb-local-ref", 
                                      "Ejb Local Refs", true));
      vec.add(new CollectionJTreeNode(this, "service-ref", 
                                      "Service Refs", true));
      vec.add(new CollectionJTreeNode(this, "security-role-ref", 
                                      "Security Role Refs", true));
      vec.add(new CollectionJTreeNode(this, "resource-ref", 
                                      "Resource Refs", true));
      vec.add(new CollectionJTreeNode(this, "resource-env-ref", 
                                      "Resource Env Refs", true));
      vec.add(new CollectionJTreeNode(this, "query", 
                                      "Queries", true));
      vec.add(new CollectionJTreeNode(this, "message-destination-ref", 
                                      "Message Destination Refs", true));

    return vec;
  }

  /**
   * Return the tool tip to use with this object.
   *
   * @return the tool tip to use with this object.
   */
  public String jtreeToolTip() 
  {
    return "Entity Bean";
  }

  /**
   * Return the a string that represents this object.
   *
   * @return the a string that represents this object.
   */
  public String toString() 
  {
    // The label prefers display-name and falls back to ejb-name when display-name is null or
    // empty.
    String val = getDisplayName();
    if ((val == null) || (val.equals("")))
      val = getEjbName();
    return val;
  }

  protected String getRootXPath() 
  {
    return "entity";
  }

  protected String[] getChildNodeNames() 
  {
    return CHILD_NODES;
  }

  protected BeanNode buildChildDDBean(Node node) 
  {
    final String name = node.getNodeName();

    // Every reference kind, plus security-identity, query and cmp-field, gets its own bean class.
    // The other listed names become StringBeans named after the element. Unlisted names return
    // null.
    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("display-name"))
      return new StringBean(node, this, "display-name");
    else if (name.equals("icon"))
      return new IconBean(node, this);
    else if (name.equals("small-icon"))
      return new StringBean(node, this, "small-icon");
    else if (name.equals("large-icon"))
      return new StringBean(node, this, "large-icon");
    else if (name.equals("ejb-name"))
      return new StringBean(node, this, "ejb-name");
    else if (name.equals("mapped-name"))
      return new StringBean(node, this, "mapped-name");
    else if (name.equals("home"))
      return new StringBean(node, this, "home");
    else if (name.equals("remote"))
      return new StringBean(node, this, "remote");
    else if (name.equals("local-home"))
      return new StringBean(node, this, "local-home");
    else if (name.equals("local"))
      return new StringBean(node, this, "local");
    else if (name.equals("ejb-class"))
      return new StringBean(node, this, "ejb-class");
    else if (name.equals("persistence-type"))
      return new StringBean(node, this, "persistence-type");
    else if (name.equals("prim-key-class"))
      return new StringBean(node, this, "prim-key-class");
    else if (name.equals("reentrant"))
      return new StringBean(node, this, "reentrant");
    else if (name.equals("cmp-version"))
      return new StringBean(node, this, "cmp-version");
    else if (name.equals("abstract-schema-name"))
      return new StringBean(node, this, "abstract-schema-name");
    else if (name.equals("cmp-field"))
      return new CmpFieldBean(node, this);
    else if (name.equals("primkey-field"))
      return new StringBean(node, this, "primkey-field");
    else if (name.equals("env-entry"))
      return new EnvEntryBean(node, this);
    else if (name.equals("ejb-ref"))
      return new EjbRefBean(node, this);
    else if (name.equals("ejb-local-ref"))
      return new EjbLocalRefBean(node, this);
    else if (name.equals("service-ref"))
      return new ServiceRefBean(node, this);
    else if (name.equals("resource-ref"))
      return new ResourceRefBean(node, this);
    else if (name.equals("resource-env-ref"))
      return new ResourceEnvRefBean(node, this);
    else if (name.equals("message-destination-ref"))
      return new MessageDestinationRefBean(node, this);
    else if (name.equals("security-role-ref"))
      return new SecurityRoleRefBean(node, this);
    else if (name.equals("security-identity"))
      return new SecurityIdentityBean(node, this);
    else if (name.equals("query"))
      return new QueryBean(node, this);
    else if (name.equals("message-destination-ref"))
      return new MessageDestinationRefBean(node, this);
    else  
      return null;
  }
}
