/*
 * Models an ior-security-config element with three optional children (transport config, as context
 * and sas context), each kept in its own field. Parsing walks the direct children of the DOM node
 * and hands each matching element to the constructor of the child's type. Writing emits the
 * element with the children that are present, one tab deeper. Every change to a child goes through
 * its setter, which fires a property change with the old and new value. As a result, add, remove,
 * parsing and the tree node all notify listeners in the same way.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public 
class IorSecurityConfigType extends ConfigBeanNode {

  // IorSecurityConfigType bean fields //////////////////

  TransportConfigType _transportConfig = null;               // 0..1
  AsContextType       _asContext = null;                     // 0..1
  SasContextType      _sasContext = null;                    // 0..1



  // IorSecurityConfigType Public Methods ////////////////////

  public
  IorSecurityConfigType(ConfigBeanNode parent) throws ConfigurationException {
    // Without a node, init sets only the xpath, so all three children start null.
    this(parent, null);
  }
  public
  IorSecurityConfigType(
  ConfigBeanNode parent,
  Node node) throws ConfigurationException {
    super(null, parent, node);
    init();
  }

  // transport-config bean methods

  public 
  void setTransportConfig(TransportConfigType transportConfig) throws ConfigurationException {
    TransportConfigType oldValue = _transportConfig;
    _transportConfig = transportConfig;
    firePropertyChange("transportConfig", oldValue, _transportConfig);
  }
  public
  TransportConfigType getTransportConfig() {
    return _transportConfig;
  }

  /**
   * Returns a new, empty transport config on each call without attaching it. Any exception from
   * the constructor is rethrown as an ExtendedRuntimeException.
   */
  public TransportConfigType defaultTransportConfig() {
    try{
      return new TransportConfigType(this, null);
    }
    catch (Throwable t) {
      // bugbug - log
      throw new ExtendedRuntimeException(t);
    }
  }
  /**
   * Does nothing when a transport config already exists, so an existing one is never replaced.
   * Otherwise it attaches a new empty one through the setter, which fires the change.
   */
  public void addTransportConfig() throws ConfigurationException {
    if (_transportConfig != null) {
      return;
    }
    TransportConfigType transportConfig = new TransportConfigType(this, null);
    setTransportConfig(transportConfig);
  }
  /**
   * When the field is already null, no event fires. Otherwise the setter fires a change from the
   * old value to null.
   */
  public void removeTransportConfig() throws ConfigurationException {
    if (_transportConfig == null) {
      return;
    }
    setTransportConfig(null);
  }

  // as-context bean methods

  public 
  void setAsContext(AsContextType asContext) throws ConfigurationException {
    AsContextType oldValue = _asContext;
    _asContext = asContext;
    firePropertyChange("asContext", oldValue, _asContext);
  }
  public
  AsContextType getAsContext() {
    return _asContext;
  }

  public AsContextType defaultAsContext() {
    try{
      return new AsContextType(this, null);
    }
    catch (Throwable t) {
      // bugbug - log
      throw new ExtendedRuntimeException(t);
    }
  }
  /**
   * Follows the same rule as addTransportConfig: an existing as context is kept, and only a null
   * field gets a new empty one.
   */
  public void addAsContext() throws ConfigurationException {
    if (_asContext != null) {
      return;
    }
    AsContextType asContext = new AsContextType(this, null);
    setAsContext(asContext);
  }
  public void removeAsContext() throws ConfigurationException {
    if (_asContext == null) {
      return;
    }
    setAsContext(null);
  }

  // sas-context bean methods

  public 
  void setSasContext(SasContextType sasContext) throws ConfigurationException {
    SasContextType oldValue = _sasContext;
    _sasContext = sasContext;
    firePropertyChange("sasContext", oldValue, _sasContext);
  }
  public
  SasContextType getSasContext() {
    return _sasContext;
  }

  public SasContextType defaultSasContext() {
    try{
      return new SasContextType(this, null);
    }
    catch (Throwable t) {
      // bugbug - log
      throw new ExtendedRuntimeException(t);
    }
  }
  /**
   * Follows the same rule for the sas context: an existing value is left in place.
   */
  public void addSasContext() throws ConfigurationException {
    if (_sasContext != null) {
      return;
    }
    SasContextType sasContext = new SasContextType(this, null);
    setSasContext(sasContext);
  }
  public void removeSasContext() throws ConfigurationException {
    if (_sasContext == null) {
      return;
    }
    setSasContext(null);
  }


  public
  void writeXML(
  PrintWriter out, 
  String indentation) throws ExtendedRuntimeException {

    // Nothing is written between these two calls, so the element carries no attributes.
    XMLUtils.writeTagAttributeStart(out, indentation, "ior-security-config");
    XMLUtils.writeTagAttributeEnd(out, indentation, "ior-security-config");

    // children, one level deeper
    if (_transportConfig != null) _transportConfig.writeXML(out, indentation + "\t");
    // Children are written in a fixed order, transport config, as context, then sas context,
    // whatever their order in the source XML.
    if (_asContext != null) _asContext.writeXML(out, indentation + "\t");
    if (_sasContext != null) _sasContext.writeXML(out, indentation + "\t");

    XMLUtils.writeTagEnd(out, indentation, "ior-security-config");

  }



  public static
  void writeXML(
  PrintWriter out, 
  String indentation,
  IorSecurityConfigType[] IorSecurityConfigs) throws ExtendedRuntimeException {

    if (IorSecurityConfigs == null) {
      return;
    }

    // Unlike the init-param array writer, each config here is written at the given indentation,
    // not one tab deeper. A null array writes nothing.
    for (int n = 0; n < IorSecurityConfigs.length; n++)
      IorSecurityConfigs[n].writeXML(out, indentation);

  }

  // Private Methods ///////////////////////////////////


  private
  void init() throws ConfigurationException {

    setXpath("ior-security-config");
    
    if (getNode() == null)
      return;

    String 
    val = null;

    Node 
    node = getNode();

    NodeList 
    nodes = node.getChildNodes();

    // Only direct children are examined. Text nodes, comments and unknown element names are
    // skipped. If a name appears twice, the later element replaces the earlier through the setter,
    // so each field holds the last one seen.
    for (int i = 0; i < nodes.getLength(); i++) {
      node = nodes.item(i);

      String 
      name = node.getNodeName();

      if (name.equals("transport-config")) {
        setTransportConfig(new TransportConfigType(this, node));
      }
      else if (name.equals("as-context")) {
        setAsContext(new AsContextType(this, node));
      }
      else if (name.equals("sas-context")) {
        setSasContext(new SasContextType(this, node));
      }

    }

  }


}
