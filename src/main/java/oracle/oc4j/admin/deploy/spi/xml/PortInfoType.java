/*
 * Models a port-info element of a deployment configuration as a bean. Its fields hold the
 * wsdl-port, service-endpoint-interface, stub-property, call-property, runtime and operation
 * children, and a null field means that child is absent. Construction parses an optional DOM node
 * into those fields through init. Later edits go through set, add and remove methods, most of
 * which fire a property change event carrying the old and new values. Multi-valued children are
 * kept as arrays that are replaced rather than resized in place, and writeXML walks the same
 * fields to emit the element again.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class PortInfoType. Handles the port-info element.
 * <P>
 * wsdl-port : #element
 * service-endpoint-interface : #element?
 * stub-property : #element
 * call-property : #element
 * runtime : #element
 */
public class PortInfoType extends ConfigBeanNode {

  /**
   * Null means the element is absent; writeXML also skips it when the value is an empty string.
   */
  String _serviceEndpointInterface = null;
  /**
   * Null when there are no call properties; removing the last one resets it to null rather than to
   * an empty array.
   */
  CallPropertyType[] _callProperties = null;
  StubPropertyType[] _stubProperties = null;
  WsdlPortType _wsdlPort = null;
  ClientPortRuntimeType _runtime = null;
  /**
   * Filled from operation elements nested under an operations element; unlike the other arrays,
   * init and setClientOperations assign it without a property change event.
   */
  ClientOperationType[] _clientOperations = null;

/**
 * Creates an empty port-info with no source node, as the tree view does when the user adds a new
 * one.
 */
public PortInfoType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent, null);
}

/**
 * init runs after the super constructor so that getNode returns the given node and the fields can
 * be filled from its children.
 */
public PortInfoType(ConfigBeanNode parent, Node node) throws ConfigurationException {
    super(null, parent, node);
    init();
  }

  public void setWsdlPort(WsdlPortType wsdlPort) {
      WsdlPortType oldValue = _wsdlPort;
      _wsdlPort = wsdlPort;
      firePropertyChange("wsdlPort", oldValue, _wsdlPort);
  }

  /**
   * Returns a fresh instance without storing it; setWsdlPort or addWsdlPort is needed to attach
   * one.
   */
  public WsdlPortType defaultWsdlPort() {
      return new WsdlPortType(this);
  }

  public WsdlPortType getWsdlPort() {
      return _wsdlPort;
  }

  /**
   * Creates a port only when none exists, so repeated calls keep the first one and fire a single
   * event.
   */
  public void addWsdlPort() {
      if (_wsdlPort != null) return;
      WsdlPortType wsdlPort = new WsdlPortType(this);
      setWsdlPort(wsdlPort);
  }

  public void removeWsdlPort() {
      if (_wsdlPort == null) return;
      setWsdlPort(null);
  }


  public void setServiceEndpointInterface(String serviceEndpointInterface) {
      String oldValue = _serviceEndpointInterface;
      _serviceEndpointInterface = serviceEndpointInterface;
      firePropertyChange("serviceEndpointInterface", oldValue, _serviceEndpointInterface);
  }

  /**
   * The empty-string default is omitted by writeXML, the same as a null value.
   */
  public String defaultServiceEndpointInterface() { return ""; }
  //! Zero or one occurence.
  public String getServiceEndpointInterface() {
      return _serviceEndpointInterface;
  }

  public void setCallProperties(CallPropertyType[] callProperties) {
      CallPropertyType[] oldValue = _callProperties;
      _callProperties = callProperties;
      firePropertyChange("callProperties", oldValue, _callProperties);
  }

  public CallPropertyType[] getCallProperties() {
      return _callProperties;
  }

  /**
   * The default holds one fresh call property but is not stored in the field.
   */
  public CallPropertyType[] defaultCallProperties() {
      CallPropertyType[] ret = null;
      ret = new CallPropertyType[1];
      ret[0] = new CallPropertyType(this);
      return ret;
  }

  /**
   * Does nothing when any array already exists, even one with several entries; otherwise it seeds
   * a one-element array.
   */
  public void addCallProperties() {
      if (_callProperties != null) return;
      CallPropertyType[] callProperties = new CallPropertyType[1];
      callProperties[0] = new CallPropertyType(this, null);
      setCallProperties(callProperties);
  }

  public void removeCallProperties() {
      if (_callProperties == null) return;
      setCallProperties(null);
  }

  /**
   * Reparents the property, then copies the entries into an array one longer. For example, with 2
   * existing entries the new array has length 3 and the new property sits at index 2. Because the
   * array is new, the old value passed to firePropertyChange is a different object from the new
   * one.
   */
  public void addCallProperty(CallPropertyType callProperty) {
      callProperty.setParent(this);
      int existingCallPropertiesCnt = 0;
      if (_callProperties != null) existingCallPropertiesCnt = _callProperties.length;
      CallPropertyType[] newCallProperties = new CallPropertyType[existingCallPropertiesCnt + 1];
      for (int n=0; n<existingCallPropertiesCnt; n++) newCallProperties[n] = _callProperties[n];
      newCallProperties[existingCallPropertiesCnt] = callProperty;

      CallPropertyType[] oldValue = _callProperties;
      _callProperties = newCallProperties;
      firePropertyChange("callProperties", oldValue, _callProperties);
  }

  /**
   * Builds an array one shorter and copies every entry not equal to the argument, so the caller
   * must pass an element that is currently in the array exactly once. For example, removing the
   * only entry gives length 0, which is then turned into null.
   */
  public void removeCallProperty(CallPropertyType callProperty) {
      int existingCallPropertiesCnt = 0;
      if (_callProperties != null) existingCallPropertiesCnt = _callProperties.length;
      CallPropertyType[] newCallProperties = new CallPropertyType[existingCallPropertiesCnt - 1];
      int newIndex = 0;
      for (int n=0; n<existingCallPropertiesCnt; n++)
        if (!callProperty.equals(_callProperties[n]))
          newCallProperties[newIndex++] = _callProperties[n];
      if (newCallProperties.length == 0) newCallProperties = null; // Last one, removes array.

      CallPropertyType[] oldValue = _callProperties;
      _callProperties = newCallProperties;
      firePropertyChange("callProperties", oldValue, _callProperties);
  }

  public void setStubProperties(StubPropertyType[] stubProperties) {
      StubPropertyType[] oldValue = _stubProperties;
      _stubProperties = stubProperties;
      firePropertyChange("stubProperties", oldValue, _stubProperties);
  }

  public StubPropertyType[] getStubProperties() {
      return _stubProperties;
  }

  public StubPropertyType[] defaultStubProperties() {
      StubPropertyType[] ret = null;
      ret = new StubPropertyType[1];
      ret[0] = new StubPropertyType(this);
      return ret;
  }

  public void addStubProperties() {
      if (_stubProperties != null) return;
      StubPropertyType[] stubProperties = new StubPropertyType[1];
      stubProperties[0] = new StubPropertyType(this, null);
      setStubProperties(stubProperties);
  }

  public void removeStubProperties() {
      if (_stubProperties == null) return;
      setStubProperties(null);
  }

  /**
   * Grows the stub array by one in the same way addCallProperty grows the call array.
   */
  public void addStubProperty(StubPropertyType stubProperty) {
      stubProperty.setParent(this);
      int existingStubPropertiesCnt = 0;
      if (_stubProperties != null) existingStubPropertiesCnt = _stubProperties.length;
      StubPropertyType[] newStubProperties = new StubPropertyType[existingStubPropertiesCnt + 1];
      for (int n=0; n<existingStubPropertiesCnt; n++) newStubProperties[n] = _stubProperties[n];
      newStubProperties[existingStubPropertiesCnt] = stubProperty;

      StubPropertyType[] oldValue = _stubProperties;
      _stubProperties = newStubProperties;
      firePropertyChange("stubProperties", oldValue, _stubProperties);
  }

  /**
   * Follows the same shrink rule as removeCallProperty: the argument must be present once, and
   * removing the last entry leaves null.
   */
  public void removeStubProperty(StubPropertyType stubProperty) {
      int existingStubPropertiesCnt = 0;
      if (_stubProperties != null) existingStubPropertiesCnt = _stubProperties.length;
      StubPropertyType[] newStubProperties = new StubPropertyType[existingStubPropertiesCnt - 1];
      int newIndex = 0;
      for (int n=0; n<existingStubPropertiesCnt; n++)
        if (!stubProperty.equals(_stubProperties[n]))
          newStubProperties[newIndex++] = _stubProperties[n];
      if (newStubProperties.length == 0) newStubProperties = null; // Last one, removes array.

      StubPropertyType[] oldValue = _stubProperties;
      _stubProperties = newStubProperties;
      firePropertyChange("stubProperties", oldValue, _stubProperties);
  }

  public void setRuntime(ClientPortRuntimeType runtime) throws ConfigurationException {
      ClientPortRuntimeType oldValue = _runtime;
      _runtime = runtime;
      firePropertyChange("runtime", oldValue, _runtime);
  }

  public ClientPortRuntimeType getRuntime() {
      return _runtime;
  }

  /**
   * Any failure while building the default runtime, checked or not, is rethrown as
   * ExtendedRuntimeException.
   */
  public ClientPortRuntimeType defaultRuntime() throws ConfigurationException {
        try {
            return new ClientPortRuntimeType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }


  /**
   * Unlike defaultRuntime, a construction failure here propagates as thrown.
   */
  public void addRuntime() throws ConfigurationException {
      if (_runtime != null) return;
      ClientPortRuntimeType runtime = new ClientPortRuntimeType(this, null);
      setRuntime(runtime);
  }

  public void removeRuntime() throws ConfigurationException {
      if (_runtime == null) return;
      setRuntime(null);
  }

  /**
   * Assigns without firing a property change, so listeners are not told about this change.
   */
  public void setClientOperations(ClientOperationType[] clientOperations) {
    _clientOperations = clientOperations;
  }
  //! ZeroOrMore occurence.
  public ClientOperationType[] getClientOperations() {
    return _clientOperations;
  }

  /**
   * The default is an empty array, whereas addClientOperations seeds one element.
   */
  public ClientOperationType[] defaultClientOperations() {
      return new ClientOperationType[0];
  }

  public void addClientOperations() throws ConfigurationException {
      if (_clientOperations != null) return;
      ClientOperationType[] clientOperations = new ClientOperationType[1];
      clientOperations[0] = new ClientOperationType(this, null);
      setClientOperations(clientOperations);
  }

  public void removeClientOperations() {
      if (_clientOperations == null) return;
      setClientOperations(null);
  }

  /**
   * Grows the array by one like addCallProperty, and unlike setClientOperations it fires a
   * property change.
   */
  public void addClientOperation(ClientOperationType clientOperation) {
    clientOperation.setParent(this);
    int existingClientOperationsCnt = 0;
    if (_clientOperations != null) existingClientOperationsCnt = _clientOperations.length;
    ClientOperationType[] newClientOperations = new ClientOperationType[existingClientOperationsCnt + 1];
    for (int n=0; n<existingClientOperationsCnt; n++) newClientOperations[n] = _clientOperations[n];
    newClientOperations[existingClientOperationsCnt] = clientOperation;

    ClientOperationType[] oldValue = _clientOperations;
    _clientOperations = newClientOperations;
    firePropertyChange("clientOperations", oldValue, _clientOperations);
  }

  /**
   * Requires the operation to be present exactly once; removing the last one leaves the field
   * null.
   */
  public void removeClientOperation(ClientOperationType clientOperation) {
    int existingClientOperationsCnt = 0;
    if (_clientOperations != null) existingClientOperationsCnt = _clientOperations.length;
    ClientOperationType[] newClientOperations = new ClientOperationType[existingClientOperationsCnt - 1];
    int newIndex = 0;
    for (int n=0; n<existingClientOperationsCnt; n++)
      if (!clientOperation.equals(_clientOperations[n]))
        newClientOperations[newIndex++] = _clientOperations[n];
    if (newClientOperations.length == 0) newClientOperations = null; // Last one, removes array.

    ClientOperationType[] oldValue = _clientOperations;
    _clientOperations = newClientOperations;
    firePropertyChange("clientOperations", oldValue, _clientOperations);
  }

  /**
   * The back-to-back start and end attribute calls emit the opening port-info tag with no
   * attributes between them. Children are written in a fixed order: wsdl-port,
   * service-endpoint-interface, stub properties, call properties, runtime, then operations.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "port-info");
    XMLUtils.writeTagAttributeEnd(out, indentation, "port-info");

    if (_wsdlPort != null) _wsdlPort.writeXML(out, indentation + "\t");
    if (_serviceEndpointInterface != null && _serviceEndpointInterface.length() > 0)
      XMLUtils.writeTag(out, indentation + "\t", "service-endpoint-interface", _serviceEndpointInterface);
    // The static array writers receive the port-info indentation unchanged, while the
    // single-valued children get one extra tab.
    StubPropertyType.writeXML(out, indentation, _stubProperties);
    CallPropertyType.writeXML(out, indentation, _callProperties);
    if (_runtime != null) _runtime.writeXML(out, indentation + "\t");
    writeClientOperationsXML(out, indentation + "\t");

    XMLUtils.writeTagEnd(out, indentation, "port-info");
  }

  /**
   * Writes each port one tab deeper than the given indentation; a null array writes nothing.
   */
  public static void writeXML(PrintWriter out, String indentation, PortInfoType[] ports) throws ExtendedRuntimeException {
    if (ports == null) return;
    for (int n = 0; n<ports.length; n++) ports[n].writeXML(out, indentation + "\t");
  }

  public void writeCallPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    CallPropertyType.writeXML(out, indentation, _callProperties);
  }

  public void writeStubPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    StubPropertyType.writeXML(out, indentation, _stubProperties);
  }

  public void writeClientOperationsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    ClientOperationType.writeXML(out, indentation, _clientOperations);
  }

  /**
   * Walks only the direct children of the node and matches them by name, ignoring any other node
   * names such as whitespace text. Single-valued children are overwritten on repeats, so the last
   * wsdl-port or runtime wins.
   */
  private void init() throws ConfigurationException {
      Node node = null;
      setXpath("port-info");

      Vector callProperties = new Vector();
      Vector stubProperties = new Vector();
      Vector runtime = new Vector(1);
      Vector clientOperations = new Vector();

      if (getNode() != null) {
          String val = null;
          node = getNode();
          NodeList nodes = node.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++) {
              node = nodes.item(i);
              String name = node.getNodeName();
              if (name.equals("service-endpoint-interface")) {
                _serviceEndpointInterface = XMLUtils.getValue(node);
              } else if (name.equals("call-property")) {
                  CallPropertyType callProperty = new CallPropertyType(this, node);
                  callProperties.add(callProperty);
              } else if (name.equals("stub-property")) {
                  StubPropertyType stubProperty = new StubPropertyType(this, node);
                  stubProperties.add(stubProperty);
              } else if (name.equals("wsdl-port")) {
                  _wsdlPort = new WsdlPortType(this, node);
              } else if (name.equals("runtime")) {
                  // The runtime goes through setRuntime and fires an event, whereas wsdl-port and
                  // service-endpoint-interface are assigned directly.
                  ClientPortRuntimeType runtime1 = new ClientPortRuntimeType(this, node);
                  setRuntime(runtime1);
              } else if (name.equals("operations")) {
                  // Operation elements sit one level down, under an operations wrapper, and only
                  // children named operation are kept.
                  NodeList operationNodes = node.getChildNodes();
                  for (int op = 0; op < operationNodes.getLength(); op++) {
                      // Reuses node and name; the outer loop reassigns both from its own index
                      // before reading them again.
                      node = operationNodes.item(op);
                      name = node.getNodeName();
                      if (name.equals("operation")) {
                          ClientOperationType configBean = new ClientOperationType(this, node);
                          clientOperations.add(configBean);
                      }
                  }
              }
          }//for
      } //if

      // Arrays are stored only when at least one child was found, so a port-info with no call
      // properties keeps null rather than an empty array. Call and stub properties fire events
      // here, while operations are assigned directly.
      if (callProperties.size() > 0) setCallProperties((CallPropertyType[])callProperties.toArray(new CallPropertyType[0]));
      if (stubProperties.size() > 0) setStubProperties((StubPropertyType[])stubProperties.toArray(new StubPropertyType[0]));
      if (clientOperations.size() > 0) _clientOperations = (ClientOperationType[])clientOperations.toArray(new ClientOperationType[0]);
  }
}
