package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;env-entry&gt; element.
 * 
 */
public class EnvEntryBean extends CommonBeanNode 
{
  /**
   * Child element names returned by getChildNodeNames. mapped-name and injection-target have no
   * getter in this class.
   */
  private static final String[] CHILD_NODES = {
    "description",
    "env-entry-name",
    "env-entry-type",
    "env-entry-value",
    "mapped-name",
    "injection-target"
  };

  /**
   * Set up the object with the given parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EnvEntryBean(Node node, DDBean parent) 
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
   * Return a string representing the value of &lt;env-entry-name&gt;.
   *
   * @return the value of &lt;env-entry-name&gt;.
   */
  public String getEnvEntryName() 
  {
    return nodeValue("env-entry-name");
  }

  /**
   * Return a string representing the value of &lt;env-entry-type&gt;.
   *
   * @return the value of &lt;env-entry-type&gt;.
   */
  public String getEnvEntryType() 
  {
    return nodeValue("env-entry-type");
  }

  /**
   * Return a string representing the value of &lt;env-entry-value&gt;.
   *
   * @return the value of &lt;env-entry-value&gt;.
   */
  public String getEnvEntryValue() 
  {
    return nodeValue("env-entry-value");
  }

  /**
   * Return the tool tip to use with this object.
   *
   * @return the tool tip to use with this object.
   */
  public String jtreeToolTip() 
  {
    return "Environment Entry";
  }

  /**
   * Return the a string that represents this object.
   *
   * @return the a string that represents this object.
   */
  public String toString() 
  {
    // The label is env-entry-name alone, with no fallback when it is missing or empty.
    return getEnvEntryName();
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

    // Every child except injection-target becomes a StringBean named after its element. Unknown
    // names return null.
    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("env-entry-name"))
      return new StringBean(node, this, "env-entry-name");
    else if (name.equals("env-entry-type"))
      return new StringBean(node, this, "env-entry-type");
    else if (name.equals("env-entry-value"))
      return new StringBean(node, this, "env-entry-value");
    else if (name.equals("mapped-name"))
      return new StringBean(node, this, "mapped-name");
    else if (name.equals("injection-target"))
      return new InjectionTargetBean(node, this);
    else  
      return null;
  }

  protected String getRootXPath() 
  {
    return "env-entry";
  }

  protected String[] getChildNodeNames() 
  {
    return CHILD_NODES;
  }
}
