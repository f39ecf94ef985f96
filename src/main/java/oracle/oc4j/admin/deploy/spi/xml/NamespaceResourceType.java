/*
 * Models one namespace-resource entry of a namespace-access element, either the read entry or the
 * write entry, adding a root attribute to the security-role mapping it inherits. The constructor
 * rejects any access type other than READ_ACCESS or WRITE_ACCESS and chooses the xpath from it.
 * init reads the root attribute and the nested security-role-mapping from the DOM and hands the
 * mapping to the superclass init. writeXML emits the namespace-resource element and lets the
 * superclass write the mapping inside it.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NamespaceResourceType
    extends SecurityRoleMappingConfigBean
{
  /**
   * The only two access types accepted; NamespaceAccessType passes them to tag its read and write
   * entries.
   */
  static final String READ_ACCESS = "Read";
  static final String WRITE_ACCESS = "Write";

  public NamespaceResourceType(DDBean stdBean,
                               ConfigBeanNode parent,
                               Node node,
                               String accessType)
    throws ConfigurationException
  {
    super(stdBean, parent, node, accessType);
    // A null or unknown access type fails with ExtendedConfigurationException, and this check runs
    // only after the superclass constructor has finished.
    if (accessType == null ||
        !(accessType.equals(READ_ACCESS) || accessType.equals(WRITE_ACCESS)))
      throw new ExtendedConfigurationException(FormattingResourceBundle.DeploymentMessages.getString("wrongArgumentType", new String[] { "<init>" } ));
    accessType_ = accessType;
    if (READ_ACCESS.equals(accessType_))
    {
      setXpath("read-access/namespace-resource");
    }
    else
    {
      setXpath("write-access/namespace-resource");
    }
  }

  public NamespaceResourceType(ConfigBeanNode parent,
                               Node node,
                               String accessType)
    throws ConfigurationException
  {
    this((DDBean)null, parent, node, accessType);
  }

  //Configuration Management
  public void setName(String name)
    throws ConfigurationException
  {
    // The old name is read before super.setName so the change event carries both values.
    String oldValue = getName();
    super.setName(name);
    firePropertyChange("name",
                       oldValue,
                       name);
  }

  public void setRoot(String root)
    throws ConfigurationException
  {
    String oldValue = root_;
    root_ = root;
    firePropertyChange("root",
                       oldValue,
                       root_);
  }

  public String getRoot()
  {
    return root_;
  }

  /**
   * Returns the current root, or an empty string when none is set, so callers never get null.
   */
  public String defaultRoot()
  {
    if (root_ != null)
      return root_;

    return "";
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    //Configuration Management
    XMLUtils.writeTagAttributeStart(out, indentation, "namespace-resource");

    // root is written through writeAttributeForce, and the inherited mapping is written one tab
    // deeper inside the element.
    XMLUtils.writeAttributeForce(out, indentation, "root", root_);
    XMLUtils.writeTagAttributeEnd(out, indentation, "namespace-resource");
    super.writeXML(out, indentation+"\t");
    XMLUtils.writeTagEnd(out, indentation, "namespace-resource");
  }

  //Configuration Management
  protected void init(String accessType)
    throws ConfigurationException
  {
    // Chooses the same xpath as the constructor does for this access type before parsing.
    if (READ_ACCESS.equals(accessType))
    {
      setXpath("read-access/namespace-resource");
    }
    else
    {
      setXpath("write-access/namespace-resource");
    }
    init();
  }

  //Configuration Management
  protected void init()
    throws ConfigurationException
  {
    // Records whether a security-role-mapping child was found, so that when none was found the
    // superclass init still runs, with no node.
    boolean initSec = false;
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for (int ra = 0; ra < nodes.getLength(); ra++)
      {
        node = nodes.item(ra);
        String name = node.getNodeName();
        if (name.equals("namespace-resource"))
        {
          // A missing or blank root attribute leaves root_ unchanged.
          val = XMLUtils.getAttribute(node, "root");
          if (val != null && !val.trim().equals(""))
            setRoot(val);

          NodeList namespaceResourceNodes = node.getChildNodes();
          for (int nr = 0; nr < namespaceResourceNodes.getLength(); nr++)
          {
            node = namespaceResourceNodes.item(nr);
            name = node.getNodeName();
            if (name.equals("security-role-mapping"))
            {
              //let the parent init this from the node.
              //Note: this means that there is exactly ONE security-role-mapping item.
              setNode(node);
              // After this call getNode returns the security-role-mapping element rather than the
              // node passed in. With several such children, super.init runs once for each and the
              // last one stays set.
              super.init();
              initSec = true;
            }
          }
        }
      }
    }

    if (!initSec)
    {
      //no security-role-mapping found: let the parent init without a node
      setNode(null);
      super.init();
    }
  }

  /**
   * root_ holds the root attribute and stays null until it is set or parsed.
   */
  String root_;
  String accessType_;
}
