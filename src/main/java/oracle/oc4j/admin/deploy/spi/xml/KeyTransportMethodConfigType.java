/*
 * Bean for the keytransport-method element, whose text content is held as a StringType limited to
 * two listed values with "RSA-1_5" as the default. init reads the node's text into a fresh default
 * StringType, and writeXML writes it back as a single tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

public class KeyTransportMethodConfigType extends ConfigBeanNode{
    StringType _method = null;
    /**
     * Separate snapshot of the last method value, passed as the old value in the next property
     * change.
     */
    StringType _oldMethod = null;

public KeyTransportMethodConfigType (ConfigBeanNode parent) throws ConfigurationException
{ this(parent, null); } 
public KeyTransportMethodConfigType (ConfigBeanNode parent, Node node) throws ConfigurationException {

        super(null, parent, node);
        init();
}



public void setMethod (StringType method) throws ConfigurationException {
  _method = method;

  // Fires with the previous snapshot before refreshing it. The new value is then copied into a
  // separate StringType, so the snapshot does not share the caller's object; setting null drops
  // the snapshot.
  firePropertyChange("method",_oldMethod,_method);
  if (_method != null) {
  if (_oldMethod == null) _oldMethod = defaultMethod();
  _oldMethod.setValue(_method.getValue());
  } else { _oldMethod = null; }
}
public StringType getMethod() {
  return _method;
}
public StringType defaultMethod()     { 
        // Allowed values for the StringType, with the second argument to the constructor below as
        // the default.
        String[] tags  = new String[] { "RSA-OAEP-MGF1P","RSA-1_5" };
return new StringType(this,tags,"RSA-1_5");
}
public void writeXML (PrintWriter out,  String indentation) throws ExtendedRuntimeException {

XMLUtils.writeTag(out,indentation, "keytransport-method",_method);
}
private void init () throws ConfigurationException {

setXpath("keytransport-method");

if (getNode() != null) {

String val = null;
Node node = getNode();
// Without a node _method stays null, and writeXML receives null for the tag value.
_method = defaultMethod();
_method.setValue( XMLUtils.getValue (node));
}
}
}
