/*
 * Holds the contents of an ejb-transport-security-constraint element: a WSDL URL, a SOAP port, a
 * list of role names and a transport guarantee. The constructor that takes a DOM node calls init,
 * which reads the node's direct children into these fields; without a node every field stays null.
 * The scalar setters and the single-role add and remove methods report each change through
 * firePropertyChange. writeXML writes the fields back as child tags in a fixed order and skips any
 * that are null or empty.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EjbTransportSecurityConstraintType extends ConfigBeanNode {
  String _wsdlUrl = null;
  String _soapPort = null;
  StringType _roleNames[] = null;
  StringType _transportGuarantee = null;
  /**
   * A separate StringType holding the value last set, so a change event reports the prior value
   * even when the caller edits the same object and passes it back.
   */
  StringType _oldTransportGuarantee = null;

  public EjbTransportSecurityConstraintType(ConfigBeanNode parent) throws ConfigurationException {
    // Passes a null node, so init parses nothing and every field starts null.
    this(parent,(Node)null);
  }

  public EjbTransportSecurityConstraintType(ConfigBeanNode parent,Node node) throws ConfigurationException {
    super(null,parent,node);
    init();
  }

  public void setWsdlUrl(String wsdlUrl) throws ConfigurationException {
    String oldValue = _wsdlUrl;
    _wsdlUrl = wsdlUrl;
    firePropertyChange("wsdlUrl",oldValue,_wsdlUrl);
  }

  public String getWsdlUrl() {
    return _wsdlUrl;
  }

  public String defaultWsdlUrl() {
    return "";
  }

  public void setSoapPort(String soapPort) throws ConfigurationException {
    String oldValue = _soapPort;
    _soapPort = soapPort;
    firePropertyChange("soapPort",oldValue,_soapPort);
  }

  public String getSoapPort() {
    return _soapPort;
  }

  public String defaultSoapPort() {
    return "";
  }

  /**
   * Replaces the array without firing a change event; only addRoleName and removeRoleName fire
   * roleNames.
   */
  public void setRoleNames(StringType roleNames[]) {
    _roleNames = roleNames;
  }

  public StringType[] getRoleNames() {
    return _roleNames;
  }

  public StringType[] defaultRoleNames() {
    return new StringType[0];
  }

  /**
   * Does nothing if a role-name array already exists, even an empty one. Otherwise it installs a
   * one-element array holding a new StringType bound to role-name, through setRoleNames, so no
   * event fires.
   */
  public void addRoleNames() {
    if (_roleNames != null) {
      return;
    }
    StringType roleNames[] = new StringType[1];
    roleNames[0] = new StringType(this);
    roleNames[0].putXpath("role-name");
    setRoleNames(roleNames);
  }

  public void removeRoleNames() {
    if (_roleNames == null) {
      return;
    }
    setRoleNames(null);
  }

  /**
   * Appends by copying into an array one longer: two names give a new array of three with the new
   * name at index 2. Replacing the array rather than editing it lets the event carry the old and
   * new arrays as distinct objects.
   */
  public void addRoleName(StringType roleName) {
    roleName.putXpath("role-name");
    roleName.setValue(roleName.getValue());

    int existingRoleNamesCnt = 0;
    if (_roleNames != null) {
      existingRoleNamesCnt = _roleNames.length;
    }
    StringType newRoleNames[] = new StringType[existingRoleNamesCnt + 1];
    for (int n = 0; n < existingRoleNamesCnt; n++) {
      newRoleNames[n] = _roleNames[n];
    }
    newRoleNames[existingRoleNamesCnt] = roleName;
    StringType oldValue[] = _roleNames;
    _roleNames = newRoleNames;
    firePropertyChange("roleNames",oldValue,_roleNames);
  }

  /**
   * Builds an array one shorter than the current one and copies each element not equal to
   * roleName, so the caller is expected to pass a name present once in the list. Removing the last
   * name leaves a zero-length array, which writeRoleNamesXML writes as nothing.
   */
  public void removeRoleName(StringType roleName) {
    int existingRoleNamesCnt = 0;
    if (_roleNames != null) {
      existingRoleNamesCnt = _roleNames.length;
    }
    StringType newRoleNames[] = new StringType[existingRoleNamesCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingRoleNamesCnt; n++) {
      if (!roleName.equals(_roleNames[n])) {
        newRoleNames[newIndex++] = _roleNames[n];
      }
    }
    StringType oldValue[] = _roleNames;
    _roleNames = newRoleNames;
    firePropertyChange("roleNames",oldValue,_roleNames);
  }

  public void setTransportGuarantee(StringType transportGuarantee) throws ConfigurationException {
    _transportGuarantee = transportGuarantee;

    // The old value comes from the kept copy, not the previous reference. The first call reports
    // null, and changing INTEGRAL to CONFIDENTIAL reports INTEGRAL even when the same object was
    // edited and passed back.
    firePropertyChange("transportGuarantee",_oldTransportGuarantee,_transportGuarantee);
    // keep a copy of the current value to report as the old value on the next change
    if (_transportGuarantee != null) {
      if (_oldTransportGuarantee == null) {
        // The copy is made from defaultTransportGuarantee, so it carries the same three allowed
        // tags.
        _oldTransportGuarantee = defaultTransportGuarantee();
      }
      _oldTransportGuarantee.setValue(_transportGuarantee.getValue());
    } else {
      // Clearing drops the copy, so the next non-null set again reports null as the old value.
      _oldTransportGuarantee = null;
    }
  }

  public StringType getTransportGuarantee() {
    return _transportGuarantee;
  }

  public StringType defaultTransportGuarantee() {
      // Each call returns a new StringType limited to these three tags with NONE as its starting
      // value; init and the copy logic both build on it.
      String tags[] = {"NONE","INTEGRAL","CONFIDENTIAL"};
      return new StringType(this,tags,"NONE");
  }

  /**
   * Adds one tab to the given indentation itself, so it takes the enclosing element's indentation;
   * role names whose value is null or empty are skipped.
   */
  public void writeRoleNamesXML(PrintWriter out,String indentation) 
    throws ExtendedRuntimeException {
    if (_roleNames != null) {
      for (int n = 0; n < _roleNames.length; n++) {
        if (_roleNames[n].getValue() != null
             && _roleNames[n].getValue().length() > 0) {
          XMLUtils.writeTag(out,indentation + "\t","role-name",_roleNames[n]);
        }
      }
    }
  }

  public void writeXML(PrintWriter out,String indentation) 
    throws ExtendedRuntimeException {
    // The start and end calls together form the opening tag with nothing written between them; the
    // children follow at one extra tab in a fixed order.
    XMLUtils.writeTagAttributeStart(out,indentation,"ejb-transport-security-constraint");
    XMLUtils.writeTagAttributeEnd(out,indentation,"ejb-transport-security-constraint");
    if (_wsdlUrl != null && _wsdlUrl.length() > 0) {
      XMLUtils.writeTag(out,indentation + "\t","wsdl-url",_wsdlUrl);
    }
    if (_soapPort != null && _soapPort.length() > 0) {
      XMLUtils.writeTag(out,indentation + "\t","soap-port",_soapPort);
    }
    writeRoleNamesXML(out,indentation);
    if (_transportGuarantee != null
         && _transportGuarantee.getValue() != null
         && _transportGuarantee.getValue().length() > 0) {
      XMLUtils.writeTag(out,indentation + "\t","transport-guarantee",_transportGuarantee);
    }
    XMLUtils.writeTagEnd(out,indentation,"ejb-transport-security-constraint");
  }

  private void init() throws ConfigurationException {
    // Sets this bean's xpath first, including when there is no node to parse.
    setXpath("ejb-transport-security-constraint");
    Vector roleNames = new Vector();
    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      // Only direct children are examined, and unknown names such as whitespace text nodes are
      // ignored. A repeated wsdl-url, soap-port or transport-guarantee overwrites the earlier one.
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("wsdl-url")) {
          setWsdlUrl(XMLUtils.getValue(node));
        } else if (name.equals("soap-port")) {
          setSoapPort(XMLUtils.getValue(node));
        } else if (name.equals("role-name")) {
          StringType roleName = new StringType(this);
          roleName.putXpath("role-name");
          roleName.setValue(XMLUtils.getValue(node));
          roleNames.add(roleName);
        } else if (name.equals("transport-guarantee")) {
          StringType transportGuarantee = defaultTransportGuarantee();
          transportGuarantee.setValue(XMLUtils.getValue(node));
          setTransportGuarantee(transportGuarantee);
        }
      }
    }

    // Role names are assigned directly, without an event, and only if at least one was found, so a
    // constraint with no role-name children keeps a null array.
    if (roleNames.size() > 0) {
      _roleNames = (StringType[])roleNames.toArray(new StringType[0]);
    }
  }
}
