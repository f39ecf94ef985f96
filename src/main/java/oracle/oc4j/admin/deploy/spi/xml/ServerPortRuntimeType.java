/*
 * Config bean for a runtime element: an enabled attribute, an optional availability flag, and
 * optional owsm, security, reliability and logging children, each held at most once. init parses
 * these from the DOM node given to the constructor. writeXML emits them back in a fixed order.
 * Each child part has set, get and default methods plus add and remove. Setters fire property
 * change events. add creates an empty child only if none exists, and remove clears the child
 * through the setter so listeners are told.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerPortRuntimeType extends ConfigBeanNode {
  
  protected String _enabled = null;
  protected OwsmType _owsm = null;
  protected SecurityConfigPortType _security = null;
  protected ReliabilityServerType _reliability = null;
  protected LoggingPortType _logging = null;
  
  protected BooleanType _available = null;
  /**
   * Separate instance owned by this bean, holding the last value given to setAvailable; it
   * supplies the old value of the next "available" event.
   */
  protected BooleanType _oldAvailable = null;
  
  public ServerPortRuntimeType(DDBean stdBean, ConfigBeanNode parent, Node node)
      throws ConfigurationException {
    super(stdBean, parent, node);
    
    init();
  }
  
  public ServerPortRuntimeType(ConfigBeanNode parent, Node node)
      throws ConfigurationException {
    this(null, parent, node);
  }
  
  public void setEnabled(String enabled) {
    String oldValue = _enabled;
    _enabled = enabled;
    firePropertyChange("enabled", oldValue, _enabled);
  }
  
  public String getEnabled() {
    return _enabled;
  }
  
  public String defaultEnabled() {
    return "";
  }

  public void setOwsm(OwsmType owsm)
      throws ConfigurationException {
    OwsmType oldValue = _owsm;
    _owsm = owsm;
    firePropertyChange("owsm", oldValue, _owsm);
  }

  public OwsmType getOwsm() {
    return _owsm;
  }

  /**
   * Returns a new empty child with this bean as parent but does not store it. The caller must pass
   * it to setOwsm, as the tree node does after its dialog. The other default methods work the same
   * way.
   */
  public OwsmType defaultOwsm()
      throws ConfigurationException {
    
    try {
      return new OwsmType(this, null);
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * An existing child and its edits are kept, so a repeated call is a no-op with no event; the
   * other add methods follow the same rule.
   */
  public void addOwsm() throws ConfigurationException {
    // Only allow one instance
    if (_owsm != null) {
      return;
    }
    
    OwsmType owsm = new OwsmType(this, null);
    setOwsm(owsm);
  }

  /**
   * The null guard avoids firing a change event when there is nothing to remove.
   */
  public void removeOwsm()
  throws ConfigurationException {
  // Do nothing if not instantiated
  if (_owsm == null)
    return;
  
  setOwsm(null);
}

  
  public void setSecurity(SecurityConfigPortType security)
      throws ConfigurationException {
    SecurityConfigPortType oldValue = _security;
    _security = security;
    firePropertyChange("security", oldValue, _security);
  }

  public SecurityConfigPortType getSecurity() {
    return _security;
  }

  public SecurityConfigPortType defaultSecurity()
    throws ConfigurationException {
    
    try {
      return new SecurityConfigPortType(this, null);
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void addSecurity() throws ConfigurationException {
    // Only allow one instance
    if (_security != null) {
      return;
    }
    
    SecurityConfigPortType security = new SecurityConfigPortType(this, null);
    setSecurity(security);
  }

  public void removeSecurity()
  throws ConfigurationException {
  // Do nothing if not instantiated
  if (_security == null)
    return;
  
  setSecurity(null);
}
  
  
  public void setReliability(ReliabilityServerType reliability)
    throws ConfigurationException {
      ReliabilityServerType oldValue = _reliability;
      _reliability = reliability;
      firePropertyChange("reliability", oldValue, _reliability);
    }

  public ReliabilityServerType getReliability() {
    return _reliability;
  }

  public ReliabilityServerType defaultReliability()
    throws ConfigurationException {
    
    try {
      return new ReliabilityServerType(this, null);
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void addReliability() throws ConfigurationException {
    // Only allow one instance
    if (_reliability != null) {
      return;
    }
    
    ReliabilityServerType reliability = new ReliabilityServerType(this, null);
    setReliability(reliability);
  }

  public void removeReliability()
  throws ConfigurationException {
// Do nothing if not instantiated
if (_reliability == null)
  return;

setReliability(null);
}

  public void setLogging(LoggingPortType logging)
    throws ConfigurationException {
    LoggingPortType oldValue = _logging;
    _logging = logging;
    firePropertyChange("logging", oldValue, _logging);
  }

  public LoggingPortType getLogging() {
    return _logging;
  }

  public LoggingPortType defaultLogging()
    throws ConfigurationException {
    
    try {
      return new LoggingPortType(this, null);
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void addLogging() throws ConfigurationException {
    // Only allow one instance
    if (_logging != null) {
      return;
    }
    
    LoggingPortType logging = new LoggingPortType(this, null);
    setLogging(logging);
  }

  public void removeLogging()
  throws ConfigurationException {
// Do nothing if not instantiated
if (_logging == null)
  return;

setLogging(null);
}
  
  public void setAvailable(BooleanType available)
    throws ConfigurationException {
    // The event fires before the copy is updated, so its old value is the previous call's value.
    // For example, setAvailable(true) first reports (null, true) and records true, and a later
    // setAvailable(false) then reports old value true.
    _available = available;
    firePropertyChange("available", _oldAvailable, _available);
    // Keep a copy of the current value to report as the old value next time
    if (_available != null) {
      if (_oldAvailable == null) {
        // The copy is created once through defaultAvailable and afterwards only has its value
        // overwritten, so it is never the caller's object.
        _oldAvailable = this.defaultAvailable();
      }
      _oldAvailable.setValue(_available.getValue());
    } else {
      // Setting null drops the copy, so the next non-null set again reports null as the old value.
      _oldAvailable = null;
    }
  }
  
  public BooleanType getAvailable() {
    return _available;
  }
  
  public BooleanType defaultAvailable() {
    
    try {
      // Each call returns a new BooleanType initialised from "true".
      return new BooleanType(this, "true");
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  
  public void writeXML(PrintWriter out, String indentation)
  throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "runtime");
    XMLUtils.writeAttribute(out, indentation, "enabled", _enabled);
    XMLUtils.writeTagAttributeEnd(out, indentation, "runtime");
    
    // Availability is written only when set, as its own element one tab deeper and ahead of the
    // child beans. The children follow in the order owsm, security, reliability, logging, which
    // may differ from the input order.
    if (_available != null) {
      XMLUtils.writeTagAttributeStart(out, indentation + "\t", "availability");
      XMLUtils.writeAttribute(out, indentation + "\t", "available", _available);
      XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "availability");
      XMLUtils.writeTagEnd(out, indentation + "\t", "availability");
    }

    if (_owsm != null) {
      _owsm.writeXML(out, indentation + "\t");
    }
    
    if (_security != null) {
      _security.writeXML(out, indentation + "\t");
    }
    
    if (_reliability != null) {
      _reliability.writeXML(out, indentation + "\t");
    }
    
    if (_logging != null) {
      _logging.writeXML(out, indentation + "\t");
    }
    
    XMLUtils.writeTagEnd(out, indentation, "runtime");
  }
  
  private void init() throws ConfigurationException {
    setXpath("runtime");
    if (getNode() != null) {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node, "enabled");
      // A blank or whitespace-only enabled attribute leaves the field null.
      if (val != null && !val.trim().equals("")) {
        _enabled = val;
      }

      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        // Children with other names, including text nodes, are skipped. A repeated child name goes
        // through its setter again, so the last occurrence wins.
        if (name.equals("owsm")) {
          OwsmType owsm = new OwsmType(this, node);
          setOwsm(owsm);
        }
        else if (name.equals("logging")) {
          LoggingPortType logging = new LoggingPortType(this, node);
          setLogging(logging);
        }
        else if (name.equals("security")) {
          SecurityConfigPortType securityConfig = new SecurityConfigPortType(this, node);
          setSecurity(securityConfig);
        }
        else if (name.equals("reliability")) {
          ReliabilityServerType reliabilityConfig = new ReliabilityServerType(this, node);
          setReliability(reliabilityConfig);
        }
        else if (name.equals("availability")) {
          // An availability element without a non-blank available attribute leaves _available
          // unset. Otherwise the parsed text overwrites the "true" default on a fresh instance
          // before it is stored.
          val = XMLUtils.getAttribute(node, "available");
          if (val != null && !val.trim().equals("")) {
            BooleanType available = defaultAvailable();
            available.setValue(val);
            setAvailable(available);
          }
        }
      }
    }
  }
}
