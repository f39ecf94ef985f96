package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
<!ELEMENT runtime (security?, reliability?, owsm?)>
*/

public class ClientPortRuntimeType extends ConfigBeanNode
{
  // The attributes
  protected String _enabled = null;

  // The elements
  protected SecurityConfigPortType _security = null;
  /**
   * Each child element is optional and single, per the DTD above; null means absent.
   */
  protected ReliabilityClientType  _reliability = null;
  protected OwsmType _owsm = null;

  /**
   * With a null node the runtime starts empty. Otherwise init loads the enabled attribute and the
   * children from the node.
   */
  public ClientPortRuntimeType(DDBean stdBean, ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(stdBean,parent,node);
    // init reads the node through getNode, so it must run after super has stored it.
    init();
  }

  public ClientPortRuntimeType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    this((DDBean)null, parent,node);
  }

  /**
   * Sets the value of enabled attribute
   *
   * @param enabled value of the enabled attribute
   */
  public void setEnabled(String enabled)
  {
    String oldValue = _enabled;
    _enabled = enabled;
    firePropertyChange("enabled",oldValue,_enabled);
  }

  /**
   * Gets the value of enabled attribute
   *
   * @return value of the enabled attribute
   */
  public String getEnabled()
  {
    return _enabled;
  }

  /**
   * Gets the default value of enabled attribute
   *
   * @return default value of the enabled attribute
   */
  public String defaultEnabled()
  {
    return "";
  }

  /**
   * Sets the value of security element
   *
   * @param security value of the security element
   *
   * @throws ConfigurationException the configuration exception
   */
  public void setSecurity(SecurityConfigPortType security)
    throws ConfigurationException
  {
    // Every setter fires a change event with the old and new values. Passing null is how the
    // remove methods drop a child.
    SecurityConfigPortType oldValue = _security;
    _security = security;
    firePropertyChange("security",oldValue,_security);
  }

  /**
   * Gets the value of security element
   *
   * @return value of the security element
   */
  public SecurityConfigPortType getSecurity()
  {
    return _security;
  }

  /**
   * Gets the default value of the security element
   *
   * @return default value of the security element
   *
   * @throws ConfigurationException the configuration exception
   */
  public SecurityConfigPortType defaultSecurity()
    throws ConfigurationException
  {
    try
    {
      // Default beans are parented to this runtime but not attached; callers must pass them to the
      // matching setter. Failures come back unchecked, not as the declared ConfigurationException.
      return new SecurityConfigPortType(this,null);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
 
  /**
   * Adds the default security
   *
   * @throws ConfigurationException the configuration exception
   */
  public void addSecurity()
    throws ConfigurationException
  {
    // Each add method does nothing when its child exists, keeping it and firing no event. Each
    // remove method likewise does nothing when its child is absent.
    if(_security != null)
    {
      return;
    }

    SecurityConfigPortType security = new SecurityConfigPortType(this,null);
    setSecurity(security);
  }

  /**
   * Removes the security
   *
   * @throws ConfigurationException the configuration exception
   */
  public void removeSecurity()
    throws ConfigurationException
  {
    if(_security == null)
    {
      return;
    }

    setSecurity(null);
  }

  /**
   * Sets the value of reliability element
   *
   * @param reliability value of the reliability element
   *
   * @throws ConfigurationException the configuration exception
   */
  public void setReliability(ReliabilityClientType reliability)
    throws ConfigurationException
  {
    ReliabilityClientType oldValue = _reliability;
    _reliability = reliability;
    firePropertyChange("reliability",oldValue,_reliability);
  }

  /**
   * Gets the value of reliability element
   *
   * @return value of the reliability element
   */
  public ReliabilityClientType getReliability()
  {
    return _reliability;
  }

  /**
   * Gets the default value of the reliability element
   *
   * @return default value of the reliability element
   *
   * @throws ConfigurationException the configuration exception
   */
  public ReliabilityClientType defaultReliability()
    throws ConfigurationException
  {
    try
    {
      return new ReliabilityClientType(this,null);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Adds the default reliability
   *
   * @throws ConfigurationException the configuration exception
   */
  public void addReliability()
    throws ConfigurationException
  {
    if(_reliability != null)
    {
      return;
    }

    ReliabilityClientType reliability = new ReliabilityClientType(this,null);
    setReliability(reliability);
  }

  /**
   * Removes the reliability
   *
   * @throws ConfigurationException the configuration exception
   */
  public void removeReliability()
    throws ConfigurationException
  {
    if(_reliability == null)
    {
      return;
    }

    setReliability(null);
  }

  /**
   * Sets the value of owsm element
   *
   * @param owsm value of the owsm element
   *
   * @throws ConfigurationException the configuration exception
   */
  public void setOwsm(OwsmType owsm)
    throws ConfigurationException
  {
    OwsmType oldValue = _owsm;
    _owsm = owsm;
    firePropertyChange("owsm",oldValue,_owsm);
  }

  /**
   * Gets the value of owsm element
   *
   * @return value of the owsm element
   */
  public OwsmType getOwsm()
  {
    return _owsm;
  }

  /**
   * Gets the default value of the owsm element
   *
   * @return default value of the owsm element
   *
   * @throws ConfigurationException the configuration exception
   */
  public OwsmType defaultOwsm()
    throws ConfigurationException
  {
    try
    {
      return new OwsmType(this,null);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Adds the default owsm
   *
   * @throws ConfigurationException the configuration exception
   */
  public void addOwsm()
    throws ConfigurationException
  {
    if(_owsm != null)
    {
      return;
    }

    OwsmType owsm = new OwsmType(this,null);
    setOwsm(owsm);
  }

  /**
   * Removes the owsm
   *
   * @throws ConfigurationException the configuration exception
   */
  public void removeOwsm()
    throws ConfigurationException
  {
    if(_owsm == null)
    {
      return;
    }

    setOwsm(null);
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // First, output the attributes

    XMLUtils.writeTagAttributeStart(out,indentation,"runtime");
    XMLUtils.writeAttribute(out,indentation,"enabled",_enabled);
    XMLUtils.writeTagAttributeEnd(out,indentation,"runtime");

    // Children must be written as security, reliability, owsm to follow the DTD sequence, whatever
    // order they were added in.
    if(_security != null)
    {
      _security.writeXML(out,indentation+"\t");
    }

    if(_reliability != null)
    {
      _reliability.writeXML(out,indentation+"\t");
    }

    if(_owsm != null)
    {
      _owsm.writeXML(out,indentation+"\t");
    }

    XMLUtils.writeTagEnd(out,indentation,"runtime");
  }


  private void init() throws ConfigurationException
  {
    setXpath("runtime");
    // Load the tag
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node,"enabled");
      // Whitespace-only enabled values are treated as absent and leave the field null.
      if(val != null && !val.trim().equals(""))
      {
        _enabled = val;
      }

      // Unknown elements, text and comments are skipped. A repeated security, reliability or owsm
      // element replaces the earlier one, so the last wins.
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();

        if (name.equals("security"))
        {
          SecurityConfigPortType securityConfig = new SecurityConfigPortType(this,node);
          setSecurity(securityConfig);
        }
        else if (name.equals("reliability"))
        {
          ReliabilityClientType reliabilityConfig = new ReliabilityClientType(this,node);
          setReliability(reliabilityConfig);
        }
        else if (name.equals("owsm"))
        {
          OwsmType owsm = new OwsmType(this,node);
          setOwsm(owsm);
        }
      }
    }
  }

}
