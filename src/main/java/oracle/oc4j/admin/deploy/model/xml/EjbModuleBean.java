package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;

import oracle.oc4j.admin.deploy.model.file.J2eeFile;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;ejb-jar&gt; element.
 * 
 */
public class EjbModuleBean extends CommonBeanNode 
{
  /**
   * The path to the jar file this bean represents.
   */
  protected String _ejbUri;

  /**
   * Child element names returned by getChildNodeNames. buildChildDDBean has a branch for each of
   * these, so a name added here also needs a branch there.
   */
  private static final String[] CHILD_NODES = {
    "description",
    "display-name",
    "small-icon",
    "large-icon",
    "enterprise-beans",
    "interceptors",
    "assembly-descriptor",
    "relationships",
    "ejb-client-jar"
  };

  /**
   * Set up the object with the given parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EjbModuleBean(Node node, DDBean parent) 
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
   * Return a string representing the value of &lt;ejb-client-jar&gt;.
   *
   * @return the value of &lt;ejb-client-jar&gt;.
   */
  public String getEjbClientJar() 
  {
    return nodeValue("ejb-client-jar");
  }

  /**
   * Return the URI to the jar file this bean represents.
   * 
   * @return The URI to the jar file this bean represents.
   */
  public String getURI() 
  {
    return _ejbUri;
  }

  /**
   * Set the URI to the jar file this bean represents.
   * 
   * @param ejbUri The URI to the jar file this bean represents.
   */
  public void setURI(String ejbUri) 
  {
    _ejbUri = ejbUri;
  }

  /**
   * Create the special children of this object.
   *
   * @return a list of the special children of this object.
   */
  protected java.util.Collection createSpecialJTreeChildren() 
  {
    // Tree children are added in a fixed order: the relationships element, four
    // assembly-descriptor collection nodes, the exclude-list, the web services bean, and then
    // every session, entity and message-driven bean.
    final java.util.Vector vec =
                             new java.util.Vector();
    String childPath = "relationships";
    DDBean[] relationships = getChildBean(childPath);
    // A null or empty result skips this child. When several relationships elements are present,
    // only the first is shown.
    if ((relationships != null) && (relationships.length > 0))
      vec.add(relationships[0]);
    childPath = "assembly-descriptor/security-role";
    // Each collection node is added even when assembly-descriptor has no matching child, so these
    // four entries always appear.
    CollectionJTreeNode node = 
      new CollectionJTreeNode(this, childPath, "Security Roles", true);
    vec.add(node);

    childPath = "assembly-descriptor/method-permission";
    node = new CollectionJTreeNode(this, childPath, "Method Permissions", true);
    vec.add(node);

    childPath = "assembly-descriptor/container-transaction";
    node = 
      new CollectionJTreeNode(this, childPath, "Container Transactions", true);
    vec.add(node);
    
    childPath = "assembly-descriptor/message-destination";
    node = new CollectionJTreeNode(this, childPath, "Message Destinations", true);
    vec.add(node);
    
    childPath = "assembly-descriptor/exclude-list";
    // As with relationships, only the first exclude-list is used, and it is left out when absent.
    DDBean[] excludeList = getChildBean(childPath);
    if ((excludeList != null) && (excludeList.length > 0))
      vec.add(excludeList[0]);
    
    DDBeanRoot myRoot = getRoot();

    // Add the web services bean when the deployable object has a WSStdXml attached.
    DeployableObject myJarFile = myRoot.getDeployableObject();
    // Only a J2eeFile can supply a web services descriptor. Any other deployable object adds
    // nothing at this step.
    if (myJarFile instanceof J2eeFile)
    {
      WSStdXml webServicesNode = (WSStdXml)((J2eeFile)myJarFile).getWSStdXml();
      if (webServicesNode != null)
      {
        WebServicesBean webServicesBean = (WebServicesBean)webServicesNode.getChildBean("/webservices")[0];
        if (webServicesBean != null) 
          vec.add(webServicesBean);
      }

    }

    // Only add the non-empty node types.
    // Session Beans.
    DDBean[] beans = getChildBean("enterprise-beans/session");
    if (beans != null)
      for (int j = 0; j < beans.length; j++)
        vec.add(beans[j]);

    // Entity Beans.
    beans = getChildBean("enterprise-beans/entity");
    if (beans != null)
      for (int j = 0; j < beans.length; j++)
        vec.add(beans[j]);
        
    // Message Driven Beans.
    beans = getChildBean("enterprise-beans/message-driven");
    if (beans != null)
      for (int j = 0; j < beans.length; j++)
        vec.add(beans[j]);

    return vec;
  }

  /**
   * Return the tool tip to use with this object.
   *
   * @return the tool tip to use with this object.
   */
  public String jtreeToolTip() 
  {
    return "EJB Module";
  }

  /**
   * Return the a string that represents this object.
   *
   * @return the a string that represents this object.
   */
  public String toString() 
  {
    // The label falls back to the jar URI when display-name is null or empty. It can still be null
    // if setURI was never called.
    String val = getDisplayName();
    if ((val == null) || (val.equals("")))
      val = getURI();
    return val;
  }

  protected String getRootXPath() 
  {
    return "ejb-jar";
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
    // The element name picks the bean class. Any name without a branch below returns null.
    final String name = node.getNodeName();

    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("display-name"))
      return new StringBean(node, this, "display-name");
    else if (name.equals("small-icon"))
      return new StringBean(node, this, "small-icon");
    else if (name.equals("large-icon"))
      return new StringBean(node, this, "large-icon");
    else if (name.equals("enterprise-beans"))
      return new EnterpriseBeansBean(node, this);
    else if (name.equals("interceptors"))
      return new InterceptorsBean(node, this);
    else if (name.equals("relationships"))
      return new RelationshipsBean(node, this);
    else if (name.equals("assembly-descriptor"))
      return new AssemblyDescriptorBean(node, this);
    else if (name.equals("ejb-client-jar"))
      return new StringBean(node, this, "ejb-client-jar");
    else  
      return null;
  }
}
