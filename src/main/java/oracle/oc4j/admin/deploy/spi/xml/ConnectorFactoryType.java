/*
 * Models one connector-factory XML element as a bean of editable properties. The constructor's
 * call to init fills the fields from the optional DOM node: the connector-name and location
 * attributes, plus the child elements, with each config-property gathered into an array. Setters
 * and the add/remove helpers change those fields and fire a property change with the old and new
 * value. writeXML turns the current fields back into a connector-factory element, writing its
 * children in a fixed order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConnectorFactoryType extends ConfigBeanNode {
  //description
  String _description = null;

  //connector-name
  String _connectorName = null;

  //location
  String _location = null;

  //log
  FileType _log = null;

  //config-property
  ConfigPropertyType[] _configProperties = null;

  //connection-pooling
  ConnectionPoolingType _connectionPooling = null;

  //security-config
  SecurityConfigType _securityConfig = null;

  //connectionfactory-interface
  String _connectionFactoryInterface = null;

  //xa-recovery-config
  XaRecoveryConfigType _xaRecoveryConfig = null;

  /**
   * Builds a bean with no DOM node, so init leaves every string and child null and the
   * config-property array empty.
   */
  public ConnectorFactoryType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public ConnectorFactoryType(ConfigBeanNode parent, Node node) {
    // No DDBean is passed, so this bean has only the DOM node, or nothing, to load from.
    super(null, parent, node);

    // Must run after super, because init reads the element through getNode.
    init();
  }

  public void setDescription(String description) throws ConfigurationException {
    String oldValue = _description;
    _description = description;
    // Listeners receive both the previous and the new description, so they can react to the change
    // itself.
    firePropertyChange("description", oldValue, _description);
  }

  public String getDescription() {
    return _description;
  }

  /**
   * An empty description counts as absent, because writeXML skips the description tag unless the
   * text is non-empty.
   */
  public String defaultDescription() {
    return "";
  }

  public ConnectionPoolingType getConnectionPooling() {
    return _connectionPooling;
  }

  public void setConnectionPooling(ConnectionPoolingType connectionPooling) 
  {
    ConnectionPoolingType oldValue = _connectionPooling;
    _connectionPooling = connectionPooling;
    firePropertyChange("connectionPooling", oldValue, _connectionPooling);
  }

  public void addConnectionPooling() 
  {
    // Leaves an existing connection-pooling child as it is, so repeated calls never replace a
    // configured child.
    if (_connectionPooling != null)
      return;
    // The new child gets this bean as parent and no DOM node, so its own fields start unset.
    ConnectionPoolingType connectionPooling = new ConnectionPoolingType(this, null);
    setConnectionPooling(connectionPooling);
  }

  public void removeConnectionPooling() 
  {
    if (_connectionPooling == null)
      return;
    setConnectionPooling(null);
  }

  /**
   * Returns a fresh child on each call without storing it; only setConnectionPooling or
   * addConnectionPooling attach one.
   */
  public ConnectionPoolingType defaultConnectionPooling() 
  {
    return new ConnectionPoolingType(this, null);
  }

  public void setConnectorName(String connectorName) 
    throws ConfigurationException
  {
    String oldValue = _connectorName;
    _connectorName = connectorName;
    firePropertyChange("connectorName", oldValue, _connectorName);
  }

  public String getConnectorName() {
    return _connectorName;
  }

  public String defaultConnectorName() {
    return "";
  }

  public void setLocation(String location) 
  {
    String oldValue = _location;
    _location = location;
    firePropertyChange("location", oldValue, _location);
  }

  public String getLocation() {
    return _location;
  }

  public String defaultLocation() {
    return "";
  }

  public FileType getLog() {
    return _log;
  }
  
  public void setLog(FileType log) 
  {
    FileType oldValue = _log;
    _log = log;
    firePropertyChange("log", oldValue, _log);
  }

  public void addLog() 
  {
    // Leaves an existing log as it is; the new FileType has no node, so its path starts unset and
    // writeXML omits the log until a path is set.
    if (_log != null)
      return;
    FileType log = new FileType(this, null);
    setLog(log);
  }

  public void removeLog() 
  {
    if (_log == null)
      return;
    setLog(null);
  }

  public FileType defaultLog() 
  {
    return new FileType(this, null);
  }

  public void setConfigProperties(ConfigPropertyType[] configProperties) 
  {
    ConfigPropertyType[] oldValue = _configProperties;
    _configProperties = configProperties;
    firePropertyChange("configProperties", oldValue, _configProperties);
  }

  public ConfigPropertyType[] getConfigProperties() {
    return _configProperties;
  }

  /**
   * Returns a new one-element array holding a fresh, unstored ConfigPropertyType; the bean's own
   * array is not touched.
   */
  public ConfigPropertyType[] defaultConfigProperties() 
  {
    ConfigPropertyType[] configProperties = new ConfigPropertyType[1];
    configProperties[0] = new ConfigPropertyType(this, null);
    return configProperties;
  }

  /**
   * Creates the one-element array only when the field is null or empty, as init leaves it when
   * there is no config-property.
   */
  public void addConfigProperties() 
  {
    if (_configProperties != null && _configProperties.length > 0)
      return;
    ConfigPropertyType[] configProperties = new ConfigPropertyType[1];
    configProperties[0] = new ConfigPropertyType(this, null);
    setConfigProperties(configProperties);
  }

  public void removeConfigProperties() 
  {
    // Clears the array to null rather than to an empty array, so later code must accept both;
    // addConfigProperty treats null as zero entries.
    if (_configProperties == null)
      return;
    setConfigProperties(null);
  }

  /**
   * Appends by copying into an array one longer, so listeners still see the old array unchanged as
   * the old value. For example, with two entries the new array has three, and the added property
   * goes at index 2.
   */
  public void addConfigProperty(ConfigPropertyType configProperty) 
  {
    // The appended property is reparented to this bean before it is stored.
    configProperty.setParent(this);
    int existingConfigPropertiesCnt = 0;
    if (_configProperties != null)
      existingConfigPropertiesCnt = _configProperties.length;
    ConfigPropertyType[] newConfigProperties = new ConfigPropertyType[existingConfigPropertiesCnt+1];
    for (int n=0; n<existingConfigPropertiesCnt; n++)
      newConfigProperties[n] = _configProperties[n];
    newConfigProperties[existingConfigPropertiesCnt] = configProperty;
    ConfigPropertyType[] oldValue = _configProperties;
    _configProperties = newConfigProperties;
    firePropertyChange("configProperties", oldValue, _configProperties);
  }

  /**
   * Copies every entry not equal to the given property into an array one shorter. The array is
   * sized for exactly one removal, so the property must be present once in a non-null array. For
   * example, removing a from [a, b] gives [b].
   */
  public void removeConfigProperty(ConfigPropertyType configProperty) 
  {
    int existingConfigPropertiesCnt = 0;
    if (_configProperties != null)
      existingConfigPropertiesCnt = _configProperties.length;
    ConfigPropertyType[] newConfigProperties = new ConfigPropertyType[existingConfigPropertiesCnt-1];
    int newIndex = 0;
    for (int n=0; n<existingConfigPropertiesCnt; n++)
       if (!configProperty.equals(_configProperties[n]))
         newConfigProperties[newIndex++] = _configProperties[n];
    // Removing the last entry leaves null, the same state that removeConfigProperties produces,
    // rather than an empty array.
    if (newConfigProperties.length == 0)
      newConfigProperties = null;  
    ConfigPropertyType[] oldValue = _configProperties;
    _configProperties = newConfigProperties;
    firePropertyChange("configProperties", oldValue, _configProperties);
  }

  public SecurityConfigType getSecurityConfig() {
    return _securityConfig;
  }

  public void setSecurityConfig(SecurityConfigType securityConfig) 
  {
    SecurityConfigType oldValue = _securityConfig;
    _securityConfig = securityConfig;
    firePropertyChange("securityConfig", oldValue, _securityConfig);
  }

  public void addSecurityConfig() 
  {
    if (_securityConfig != null)
      return;
    SecurityConfigType securityConfig = new SecurityConfigType(this, null);
    setSecurityConfig(securityConfig);
  }

  public void removeSecurityConfig() 
  {
    if (_securityConfig == null)
      return;
    setSecurityConfig(null);
  }

  public SecurityConfigType defaultSecurityConfig() 
  {
    return new SecurityConfigType(this, null);
  }

  public void setConnectionFactoryInterface(String connectionFactoryInterface) 
    throws ConfigurationException
  {
    String oldValue = _connectionFactoryInterface;
    _connectionFactoryInterface = connectionFactoryInterface;
    firePropertyChange("connectionFactoryInterface", oldValue, _connectionFactoryInterface);
  }

  public String getConnectionFactoryInterface() {
    return _connectionFactoryInterface;
  }

  public String defaultConnectionFactoryInterface() {
    return "";
  }

  public XaRecoveryConfigType getXaRecoveryConfig() {
    return _xaRecoveryConfig;
  }
  
  public void setXaRecoveryConfig(XaRecoveryConfigType xaRecoveryConfig) 
  {
    XaRecoveryConfigType oldValue = _xaRecoveryConfig;
    _xaRecoveryConfig = xaRecoveryConfig;
    firePropertyChange("xaRecoveryConfig", oldValue, _xaRecoveryConfig);
  }

  public void addXaRecoveryConfig() 
  {
    if (_xaRecoveryConfig != null)
      return;
    XaRecoveryConfigType xaRecoveryConfig = new XaRecoveryConfigType(this, null);
    setXaRecoveryConfig(xaRecoveryConfig);
  }

  public void removeXaRecoveryConfig() 
  {
    if (_xaRecoveryConfig == null)
      return;
    setXaRecoveryConfig(null);
  }

  public XaRecoveryConfigType defaultXaRecoveryConfig() 
  {
    return new XaRecoveryConfigType(this, null);
  }

  /**
   * Writes the start tag with its two attributes, then the children one tab deeper, in this order:
   * description, config-property, connection-pooling, security-config, log,
   * connectionfactory-interface and xa-recovery-config.
   */
  public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException {
    //Write out the connector-factory tag and attributes
    XMLUtils.writeTagAttributeStart(out, indentation, "connector-factory");
    XMLUtils.writeAttribute(out, indentation, "connector-name", _connectorName);
    XMLUtils.writeAttribute(out, indentation, "location", _location);
    XMLUtils.writeTagAttributeEnd(out, indentation, "connector-factory");

    // A null or empty description writes no tag.
    if (_description != null && _description.length() > 0)
      XMLUtils.writeTag(out, indentation+"\t", "description", _description);

    // Hands the config-property array to the inherited three-argument writeXML overload, which
    // writes the entries.
    writeXML (out, indentation+"\t", _configProperties); //config-property

    //connection-pooling
    if (_connectionPooling != null)
      _connectionPooling.writeXML(out, indentation+"\t");
      
    //security-config
    if (_securityConfig != null)
      _securityConfig.writeXML(out, indentation+"\t");

    //log
    if (_log != null && _log.getPath() != null && _log.getPath().length() > 0)
    {
      // The log element is a wrapper with the file element nested inside it. It is written only
      // when the file has a non-empty path, so a log added without a path leaves no element.
      XMLUtils.writeTagAttributeStart(out, indentation+"\t", "log");
      XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "log");
      // The file element goes two tabs deeper than the connector-factory tag, inside the log
      // wrapper.
      _log.writeXML(out, indentation+"\t\t");
      XMLUtils.writeTagEnd(out, indentation+"\t", "log");
    }

    //connectionfactory-interface
    if (_connectionFactoryInterface != null && _connectionFactoryInterface.length() > 0)
      XMLUtils.writeTag(out, indentation+"\t", "connectionfactory-interface", _connectionFactoryInterface);
    
    //xa-recovery-config
    if (_xaRecoveryConfig != null)
      _xaRecoveryConfig.writeXML(out, indentation+"\t");
      
    //</connector-factory>
  	XMLUtils.writeTagEnd(out, indentation, "connector-factory"); 
  }

  /**
   * Writes only the config-property entries, at the same depth that writeXML uses for them.
   */
  public void writeConfigPropertiesXML (PrintWriter out, String indentation) throws ExtendedRuntimeException {
    writeXML (out, indentation+"\t", _configProperties); //config-property
  }

  /**
   * Loads the fields from the DOM node when one is present. Without a node, only the xpath is set
   * and the config-property array ends up empty.
   */
  private void init() {
    setXpath("connector-factory");

    // Collects config-property children in document order, because there can be any number of
    // them.
    Vector configProperties = new Vector();

    if (getNode() != null)
    {
      String val     = null;
      Node node = getNode();

      //Load the attributes value for all Config elements
      val = XMLUtils.getAttribute(node, "connector-name");
      // A blank or whitespace-only attribute leaves the field null instead of storing an empty
      // name.
      if (val != null && !val.trim().equals(""))
        _connectorName = val;

      val = XMLUtils.getAttribute(node, "location");
      if (val != null && !val.trim().equals(""))
        _location = val;

      //Load the tags value for all Config elements
      NodeList nodes = node.getChildNodes();
      // Scans only direct children. For single-valued elements a later duplicate overwrites an
      // earlier one, while config-property entries accumulate.
      for (int i=0; i<nodes.getLength(); i++)
      {
        // Reusing node is harmless here because the child list was already fetched, and each pass
        // reads its own item again.
        node = nodes.item(i);
        String name = node.getNodeName();

        if (name.equals("description"))
          _description = XMLUtils.getValue(node);
        else if (name.equals("log")) {
          // Only a file child inside log becomes the FileType; if there are several, the last one
          // wins, and other children of log are ignored.
          NodeList logNodes = node.getChildNodes();
          for (int l = 0; l < logNodes.getLength(); l++) {
            node = logNodes.item(l);
            name = node.getNodeName();
            if (name.equals("file"))
              _log = new FileType(this, node);
          }
        }
        else if (name.equals("config-property")) {
          ConfigPropertyType configBean = new ConfigPropertyType(this, node);
          configProperties.add(configBean); 
        }
        else if (name.equals("connection-pooling"))
          _connectionPooling = new ConnectionPoolingType(this, node);
        else if (name.equals("security-config"))
          _securityConfig = new SecurityConfigType(this, node); 
        else if (name.equals("connectionfactory-interface"))
          _connectionFactoryInterface = XMLUtils.getValue(node);
        else if (name.equals("xa-recovery-config"))
          _xaRecoveryConfig = new XaRecoveryConfigType(this, node);
      }
    }

    // Always leaves a non-null array, empty when there is no node or no config-property child,
    // which is why addConfigProperties also tests the length.
    _configProperties = (ConfigPropertyType[])configProperties.toArray(new ConfigPropertyType[0]);
  }

}
