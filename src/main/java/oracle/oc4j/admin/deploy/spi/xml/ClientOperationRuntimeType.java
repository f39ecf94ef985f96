/*
 * Holds the optional security, auditing and reliability settings of a client operation runtime
 * element, each as a single field. init fills them from the child elements of a DOM node, the set
 * methods fire property changes that carry the previous value, and writeXML emits a runtime
 * element with whichever children are present. The add and remove methods are idempotent wrappers
 * over the setters, and the default methods build detached instances whose parent is this bean
 * without storing them.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClientOperationRuntimeType extends ConfigBeanNode
{
  // members
  SecurityOperationConfigType _security = null;
  AuditingType _auditing = null;
  ReliabilityClientOperationType _reliability = null;

  // constructors
  public ClientOperationRuntimeType(DDBean stdBean, ConfigBeanNode parent,
                                    Node beanNode)
    throws ConfigurationException
  {
    super(stdBean, parent, beanNode);
    init();
  }

  public ClientOperationRuntimeType(ConfigBeanNode parent,
                                    Node beanNode)
    throws ConfigurationException
  {
    this(null, parent, beanNode);
  }

  // accessors
  public void setSecurity(SecurityOperationConfigType security)
    throws ConfigurationException
  {
    SecurityOperationConfigType oldValue = _security;
    _security = security;
    firePropertyChange("security", oldValue, _security);
  }

  public SecurityOperationConfigType getSecurity()
  {
    return _security;
  }

  public SecurityOperationConfigType defaultSecurity()
    throws ConfigurationException
  {
    try
    {
      // Any construction failure is rethrown as an unchecked ExtendedRuntimeException rather than
      // the declared ConfigurationException.
      return new SecurityOperationConfigType(this, null);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addSecurity()
    throws ConfigurationException
  {
    // Calling add when a child already exists leaves it untouched and fires no event; otherwise
    // the new child goes through setSecurity so listeners see a change from null to the new value.
    if (_security != null)
      return;

    SecurityOperationConfigType security = new SecurityOperationConfigType(this, null);
    setSecurity(security);
  }

  public void removeSecurity()
    throws ConfigurationException
  {
    // Removing an absent child does nothing, so no change event is fired.
    if (_security == null)
      return;

    setSecurity(null);
  }

  public void setAuditing(AuditingType auditing)
    throws ConfigurationException
  {
    AuditingType oldValue = _auditing;
    _auditing = auditing;
    firePropertyChange("auditing", oldValue, _auditing);
  }

  public AuditingType getAuditing()
  {
    return _auditing;
  }

  public AuditingType defaultAuditing()
    throws ConfigurationException
  {
    try
    {
      return new AuditingType(this, null);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addAuditing()
    throws ConfigurationException
  {
    if (_auditing != null)
      return;

    AuditingType auditing = new AuditingType(this, null);
    setAuditing(auditing);
  }

  public void removeAuditing()
    throws ConfigurationException
  {
    if (_auditing == null)
      return;

    setAuditing(null);
  }


  public void setReliability(ReliabilityClientOperationType reliability)
    throws ConfigurationException
  {
    ReliabilityClientOperationType oldValue = _reliability;
    _reliability = reliability;
    firePropertyChange("reliability", oldValue, _reliability);
  }

  public ReliabilityClientOperationType getReliability()
  {
    return _reliability;
  }

  public ReliabilityClientOperationType defaultReliability()
    throws ConfigurationException
  {
    try
    {
      return new ReliabilityClientOperationType(this, null);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addReliability()
    throws ConfigurationException
  {
    if (_reliability != null)
      return;

    ReliabilityClientOperationType reliability = new ReliabilityClientOperationType(this, null);
    setReliability(reliability);
  }

  public void removeReliability()
    throws ConfigurationException
  {
    if (_reliability == null)
      return;

    setReliability(null);
  }

  // main methods
  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException
  {
    // The runtime element carries no attributes, so its start tag is opened and closed at once
    // before the children are written one tab deeper.
    XMLUtils.writeTagAttributeStart(writer, indent, "runtime");
    XMLUtils.writeTagAttributeEnd(writer, indent, "runtime");

    // Children are always written in the order security, auditing, reliability, whatever their
    // order in the source document.
    if (_security != null)
      _security.writeXML(writer, indent + "\t");
    if (_auditing != null)
      _auditing.writeXML(writer, indent + "\t");
    if (_reliability != null)
      _reliability.writeXML(writer, indent + "\t");

    XMLUtils.writeTagEnd(writer, indent, "runtime");
  }

  // internal methods
  private void init()
    throws ConfigurationException
  {
    // The xpath is set before parsing; with a null node all three fields stay null and writeXML
    // emits only the bare runtime element.
    setXpath("runtime");

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for (int n = 0; n < nodes.getLength(); n++)
      {
        node = nodes.item(n);
        String name = node.getNodeName();
        // Children are matched by node name alone, so text and comment nodes fall through; if the
        // same element appears twice, the later one replaces the earlier, and each replacement
        // fires a property change.
        if (name.equals("security"))
        {
          SecurityOperationConfigType securityConfig = new SecurityOperationConfigType(this, node);
          setSecurity(securityConfig);
        }
        else if (name.equals("auditing"))
        {
          AuditingType auditing = new AuditingType(this, node);
          setAuditing(auditing);
        }
        else if (name.equals("reliability"))
        {
          ReliabilityClientOperationType reliability =
                                 new ReliabilityClientOperationType(this, node);
          setReliability(reliability);
        }
      }
    }
  }
}
