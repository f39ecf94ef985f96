/*
 * A bean for a deployment element that holds an optional tie class name and an optional service
 * qname. When it is built from a DOM node, init() reads both from the direct children. Setters
 * fire property change events with the old and new value. writeXML writes the element back,
 * leaving out absent parts.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Bean corresponding to the deployment tag in xml.
 */
public class PortComponentDeploymentType extends ConfigBeanNode
{
  /**
   * Both fields stay null when the matching child element is absent.
   */
  String           _tieClassName = null;
  ServiceQnameType _serviceQname = null;


  public PortComponentDeploymentType(ConfigBeanNode parent)
  {
    this(parent, null);
  }


  public PortComponentDeploymentType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }


  public void setTieClassName(String tieClassName)
    throws ConfigurationException
  {
    String oldValue = _tieClassName;

    _tieClassName = tieClassName;
    firePropertyChange("tieClassName", oldValue, _tieClassName);
  }


  public String getTieClassName()
  {
    return (_tieClassName);
  }


  /**
   * An empty default means writeXML leaves out the tie-class-name tag.
   */
  public String defaultTieClassName()
  {
    return ("");
  }


  public ServiceQnameType getServiceQname()
  {
    return (_serviceQname);
  }


  public void setServiceQname(ServiceQnameType serviceQname)
  {
    ServiceQnameType oldValue = _serviceQname;

    _serviceQname = serviceQname;
    firePropertyChange("serviceQname", oldValue, _serviceQname);
  }


  /**
   * Does nothing if a qname already exists, so an existing one is never replaced here.
   */
  public void addServiceQname()
  {
    if (_serviceQname != null)
      return;

    ServiceQnameType serviceQname = new ServiceQnameType(this, null);
    setServiceQname(serviceQname);
  }


  /**
   * Does nothing when no qname is set, so no change event fires.
   */
  public void removeServiceQname()
  {
    if (_serviceQname == null)
      return;

    setServiceQname(null);
  }


  /**
   * Returns a new qname without storing it; the tree node calls setServiceQname only after its
   * dialog is accepted.
   */
  public ServiceQnameType defaultServiceQname()
  {
    ServiceQnameType serviceQname = new ServiceQnameType(this, null);
    return (serviceQname);
  }


  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // The opening tag is closed straight away because no attributes are written; children follow
    // at one more tab of indentation.
    XMLUtils.writeTagAttributeStart(out, indentation, "deployment");
    XMLUtils.writeTagAttributeEnd(out, indentation, "deployment");

    // Null or empty names are omitted from the output.
    if ((_tieClassName != null) && (_tieClassName.length() > 0))
      XMLUtils.writeTag(out, indentation + "\t", "tie-class-name",
          _tieClassName);

    if (_serviceQname != null)
      _serviceQname.writeXML(out, indentation + "\t");

    XMLUtils.writeTagEnd(out, indentation, "deployment");
  }


  private void init()
  {
    setXpath("deployment");

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      NodeList nodes = node.getChildNodes();

      // Only direct children are scanned and unknown names are ignored; if a tag repeats, the last
      // one wins.
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);

        String name = node.getNodeName();

        if (name.equals("tie-class-name"))
          _tieClassName = XMLUtils.getValue(node);

        if (name.equals("service-qname"))
          _serviceQname = new ServiceQnameType(this, node);
      }
    }
  }
}
