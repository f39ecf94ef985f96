package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to model the OC4J provider description XML configuration
 * XML Path = provider-description
 *
 */
public class ProviderDescriptionConfigBean extends ConfigBeanNode
{
  // Class Variables
  protected String _providerDescriptionName = null;
  protected String _wsdlFile = null;
  protected String _wsdlServiceName = null;
  /**
   * null means the element is absent. The remove methods store null rather than an empty array
   * once the last entry is gone.
   */
  protected ProviderPortType[] _providerPorts = null;  // optional, multiple elements
  protected ProviderPropertyType[] _properties = null; // optional, multiple elements

  // Public Methods

  // Constructors
  public ProviderDescriptionConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(stdBean, parent, node);
    init();
  }

  /**
   * Convenience form for beans that have no standard DDBean.
   */
  public ProviderDescriptionConfigBean(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    this((DDBean) null, parent, node);
  }

  // Property: ProviderDescriptionName
  public void setProviderDescriptionName(String providerDescriptionName) throws ConfigurationException {
    String oldValue = _providerDescriptionName;
    _providerDescriptionName = providerDescriptionName;
    firePropertyChange("providerDescriptionName", oldValue, _providerDescriptionName);
  }

  public String getProviderDescriptionName() {
    return _providerDescriptionName;
  }

  /**
   * An empty default writes no element, because writeXML skips empty strings.
   */
  public String defaultProviderDescriptionName() {
    return "";
  }

  // Property: WsdlFile
  public void setWsdlFile(String wsdlFile) throws ConfigurationException {
    String oldValue = _wsdlFile;
    _wsdlFile = wsdlFile;
    firePropertyChange("wsdlFile", oldValue, _wsdlFile);
  }

  public String getWsdlFile() {
    return _wsdlFile;
  }

  public String defaultWsdlFile() {
    return "";
  }

  // Property: WsdlServiceName
  public void setWsdlServiceName(String wsdlServiceName) throws ConfigurationException {
    String oldValue = _wsdlServiceName;
    _wsdlServiceName = wsdlServiceName;
    firePropertyChange("wsdlServiceName", oldValue, _wsdlServiceName);
  }

  public String getWsdlServiceName() {
    return _wsdlServiceName;
  }

  public String defaultWsdlServiceName() {
    return "";
  }

  // Property: ProviderPorts

  // S I N G L E M U L T I P L E
  public void setProviderPorts(ProviderPortType[] providerPorts) throws ConfigurationException {
    ProviderPortType[] oldValue = _providerPorts;
    _providerPorts = providerPorts;
    firePropertyChange("providerPorts", oldValue, _providerPorts);
  }

  public ProviderPortType[] getProviderPorts() {
    return _providerPorts;
  }

  /**
   * Returns an empty array, not null. If that array is passed to setProviderPorts,
   * addProviderPorts sees it as existing and adds nothing.
   */
  public ProviderPortType[] defaultProviderPorts() {
    try {
      return new ProviderPortType[0];
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  // S I N G L E M U L T I P L E user interface methods
  public void addProviderPorts() throws ConfigurationException {
    // Acts only when the array is null. It then creates one default port, so the list is never
    // created empty here.
    if (_providerPorts != null)
      // ProviderPort already exist - nothing to do
      return;

    // create 1 ProviderPort to replace null array
    ProviderPortType[] providerPorts = new ProviderPortType[1];
    providerPorts[0] = new ProviderPortType(this, (Node) null);

    // set the array
    setProviderPorts(providerPorts);
  }

  public void removeProviderPorts() throws ConfigurationException {
    if (_providerPorts == null)
      // ProviderPort does not exist - nothing to do
      return;

    // set array to null
    setProviderPorts(null);
  }

  // S I N G L E M U L T I P L E custom methods
  public void addProviderPort(ProviderPortType providerPort) throws ConfigurationException {

    // Reparents the port before storing it, so the port refers to this bean as its parent.
    providerPort.setParent(this);

    // determine existing number of ProviderPorts
    int existingProviderPortsCnt = 0;
    if (_providerPorts != null) {
      existingProviderPortsCnt = _providerPorts.length;
    }

    // create new ProviderPorts array
    ProviderPortType[] newProviderPorts = new ProviderPortType[existingProviderPortsCnt + 1];

    // copy old ProviderPort(s) to new array
    for (int n=0; n<existingProviderPortsCnt; n++) {
      newProviderPorts[n] = _providerPorts[n];
    }

    // add new ProviderPort to end of new array
    newProviderPorts[existingProviderPortsCnt] = providerPort;

    // set the array
    ProviderPortType[] oldValue = _providerPorts;
    _providerPorts = newProviderPorts;
    firePropertyChange("providerPorts", oldValue, _providerPorts);
  }

  /**
   * Sizes the result one shorter than the current array, so it expects a non-null array holding
   * exactly one element equal to providerPort. Example: removing b from [a, b, c] gives [a, c].
   */
  public void removeProviderPort(ProviderPortType providerPort) throws ConfigurationException {

    // determine existing number of ProviderPorts
    int existingProviderPortsCnt = 0;
    if (_providerPorts != null) {
      existingProviderPortsCnt = _providerPorts.length;
    }

    // create new ProviderPorts array
    ProviderPortType[] newProviderPorts = new ProviderPortType[existingProviderPortsCnt - 1];

    // copy old ProviderPort(s) to new array, skipping the one to be removed
    int newIndex = 0;
    for (int n=0; n<existingProviderPortsCnt; n++) {

      // skip number 'n' since it will be removed
      if (providerPort.equals(_providerPorts[n])) {
        continue;
      }

      // add other the ProviderPorts to new array
      newProviderPorts[newIndex++] = _providerPorts[n];
    }

    // set new array (null if all were removed)
    if (newProviderPorts.length == 0) {
      // Restores the null-means-absent rule when the last port goes.
      newProviderPorts = null;
    }

    // set the array
    ProviderPortType[] oldValue = _providerPorts;
    _providerPorts = newProviderPorts;
    firePropertyChange("providerPorts", oldValue, _providerPorts);
  }


  // Property: Properties

  // S I N G L E M U L T I P L E
  public void setProperties(ProviderPropertyType[] properties) throws ConfigurationException {
    ProviderPropertyType[] oldValue = _properties;
    _properties = properties;
    firePropertyChange("properties", oldValue, _properties);
  }

  public ProviderPropertyType[] getProperties() {
    return _properties;
  }

  public ProviderPropertyType[] defaultProperties() {
    return new ProviderPropertyType[0];
  }

  // S I N G L E M U L T I P L E user interface methods
  public void addProperties() throws ConfigurationException {
    if (_properties != null)
      // Property already exist - nothing to do
      return;

    // create 1 Property to replace null array
    ProviderPropertyType[] properties = new ProviderPropertyType[1];
    properties[0] = new ProviderPropertyType(this, (Node) null);

    // set the array
    setProperties(properties);
  }

  public void removeProperties() throws ConfigurationException {
    if (_properties == null)
      // Property does not exist - nothing to do
      return;

    // set array to null
    setProperties(null);
  }

  // S I N G L E M U L T I P L E custom methods
  public void addProperty(ProviderPropertyType property) throws ConfigurationException {

    // Same pattern as addProviderPort: reparent, copy into an array one longer, then append at the
    // end.
    property.setParent(this);

    // determine existing number of Properties
    int existingPropertiesCnt = 0;
    if (_properties != null) {
      existingPropertiesCnt = _properties.length;
    }

    // create new Properties array
    ProviderPropertyType[] newProperties = new ProviderPropertyType[existingPropertiesCnt + 1];

    // copy old Property(s) to new array
    for (int n=0; n<existingPropertiesCnt; n++) {
      newProperties[n] = _properties[n];
    }

    // add new Property to end of new array
    newProperties[existingPropertiesCnt] = property;

    // set the array
    ProviderPropertyType[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange("properties", oldValue, _properties);
  }

  /**
   * Same rule as removeProviderPort: expects exactly one matching element in a non-null array. An
   * empty result becomes null.
   */
  public void removeProperty(ProviderPropertyType property) throws ConfigurationException {

    // determine existing number of Properties
    int existingPropertiesCnt = 0;
    if (_properties != null) {
      existingPropertiesCnt = _properties.length;
    }

    // create new ProviderProperties array
    ProviderPropertyType[] newProperties = new ProviderPropertyType[existingPropertiesCnt - 1];

    // copy old ProviderProperty(s) to new array, skipping the one to be removed
    int newIndex = 0;
    for (int n=0; n<existingPropertiesCnt; n++) {

      // skip number 'n' since it will be removed
      if (property.equals(_properties[n])) {
        continue;
      }

      // add other the Properties to new array
      newProperties[newIndex++] = _properties[n];
    }

    // set new array (null if all were removed)
    if (newProperties.length == 0) {
      newProperties = null;
    }

    // set the array
    ProviderPropertyType[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange("properties", oldValue, _properties);
  }


  // ConfigBeanNode
  @Override
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    // Opens the provider-description element, which has no attributes.
    XMLUtils.writeTagAttributeStart(out, indentation, "provider-description");
    XMLUtils.writeTagAttributeEnd(out, indentation, "provider-description");

    // writeXML for ProviderDescriptionName
    if ((_providerDescriptionName != null) && (_providerDescriptionName.length() > 0))
      XMLUtils.writeTag(out, indentation + "\t", "provider-description-name", _providerDescriptionName);

    // writeXML for WsdlFile
    if ((_wsdlFile != null) && (_wsdlFile.length() > 0))
      XMLUtils.writeTag(out, indentation + "\t", "wsdl-file", _wsdlFile);

    // writeXML for WsdlServiceName
    if ((_wsdlServiceName != null) && (_wsdlServiceName.length() > 0))
      XMLUtils.writeTag(out, indentation + "\t", "wsdl-service-name", _wsdlServiceName);

    // write elements for SINGLE MULTIPLE ProviderPorts
    writeXML(out, indentation + "\t", _providerPorts);

    // write elements for SINGLE MULTIPLE Properties
    writeXML(out, indentation + "\t", _properties);

    XMLUtils.writeTagEnd(out, indentation, "provider-description");
  }

  // Write method for SINGLE MULTIPLE _providerPorts
  public void writeProviderPortsXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    ProviderPortType.writeXML(out, indentation, _providerPorts);
  }

  // Write method for SINGLE MULTIPLE _properties
  public void writePropertiesXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // Looked up by name through reflection, like writeProviderPortsXML.
    ProviderPropertyType.writeXML(out, indentation, _properties);
  }

  // Private Methods

  private void init()
    throws ConfigurationException
  {
    setXpath("provider-description");
    // Children are collected first and set once at the end, so each list fires one change event
    // rather than one per element.
    Vector providerPorts = new Vector();
    Vector properties = new Vector();
    // build configBean from node 'input'
    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      // Array order follows document order. A repeated scalar element keeps the last value read.
      for (int i=0; i<nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("provider-description-name")) {
          // <provider-description-name>
          setProviderDescriptionName(XMLUtils.getValue(node));
        }
        else if (name.equals("wsdl-file")) {
          // <wsdl-file>
          setWsdlFile(XMLUtils.getValue(node));
        }
        else if (name.equals("wsdl-service-name")) {
          // <wsdl-service-name>
          setWsdlServiceName(XMLUtils.getValue(node));
        }
        else if (name.equals("provider-port")) {
          // <provider-port>
          ProviderPortType configBean = new ProviderPortType(this, node);
          providerPorts.add(configBean);
        }
        else if (name.equals("property")) {
          // <property>
          ProviderPropertyType configBean = new ProviderPropertyType(this, node);
          properties.add(configBean);
        }
      }
    }

    // Set only when something was found, so a missing list stays null instead of becoming an empty
    // array.
    if (providerPorts.size() > 0) {
      setProviderPorts( (ProviderPortType[])providerPorts.toArray(new ProviderPortType[0]) );
    }
    if (properties.size() > 0) {
      setProperties( (ProviderPropertyType[])properties.toArray(new ProviderPropertyType[0]) );
    }
  }


}
