package oracle.oc4j.admin.deploy.model.xml;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;ejb-ref&gt; element.
 * 
 */
public class EjbRefBean extends CommonBeanNode 
{
  /**
   * Child element names returned by getChildNodeNames. mapped-name and injection-target are built
   * as beans but have no getter in this class.
   */
  private static final String[] CHILD_NODES = {
    "description",
    "ejb-ref-name",
    "ejb-ref-type",
    "home",
    "remote",
    "ejb-link",
    "mapped-name",
    "injection-target"
  };

  /**
   * Create the object and set up the object with the parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EjbRefBean(Node node, javax.enterprise.deploy.model.DDBean parent) 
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
   * Return a string representing the value of &lt;ejb-ref-name&gt;.
   *
   * @return the value of &lt;ejb-ref-name&gt;.
   */
  public String getEjbRefName() 
  {
    return nodeValue("ejb-ref-name");
  }

  /**
   * Return a string representing the value of &lt;ejb-ref-type&gt;.
   *
   * @return the value of &lt;ejb-ref-type&gt;.
   */
  public String getEjbRefType() 
  {
    return nodeValue("ejb-ref-type");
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
   * Return a string representing the value of &lt;ejb-link&gt;.
   *
   * @return the value of &lt;ejb-link&gt;.
   */
  public String getEjbLink() 
  {
    return nodeValue("ejb-link");
  }

  /**
   * Return the tool tip to use with this object.
   *
   * @return the tool tip to use with this object.
   */
  public String jtreeToolTip() 
  {
    return "EJB Reference";
  }

  /**
   * Return the a string that represents this object.
   *
   * @return the a string that represents this object.
   */
  public String toString() 
  {
    // The label prefers ejb-link and falls back to ejb-ref-name. An empty ejb-link is treated the
    // same as a missing one.
    String val = getEjbLink();
    if ((val == null) || (val.equals("")))
      val = getEjbRefName();
    return val;
  }

  /**
   * Always reports this bean as a leaf. Its child elements are still built by buildChildDDBean.
   */
  protected boolean leaf() 
  {
    return true;
  }

  protected BeanNode buildChildDDBean(Node node) 
  {
    final String name = node.getNodeName();

    // injection-target is the only child built as something other than a StringBean. Unknown names
    // return null.
    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("ejb-ref-name"))
      return new StringBean(node, this, "ejb-ref-name");
    else if (name.equals("ejb-ref-type"))
      return new StringBean(node, this, "ejb-ref-type");
    else if (name.equals("home"))
      return new StringBean(node, this, "home");
    else if (name.equals("remote"))
      return new StringBean(node, this, "remote");
    else if (name.equals("ejb-link"))
      return new StringBean(node, this, "ejb-link");
    else if (name.equals("mapped-name"))
      return new StringBean(node, this, "mapped-name");
    else if (name.equals("injection-target"))
      return new InjectionTargetBean(node, this);
    else  
      return null;
  }

  protected String getRootXPath() 
  {
    return "ejb-ref";
  }

  protected String[] getChildNodeNames() 
  {
    return CHILD_NODES;
  }
}
