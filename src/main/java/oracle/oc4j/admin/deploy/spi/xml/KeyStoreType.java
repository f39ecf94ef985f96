/*
 * Bean for the key-store element, which has four string attributes. Construction with a DOM node
 * copies non-blank attributes into fields. Setters fire property changes carrying the old and new
 * value. writeXML writes a key-store tag with only the non-empty attributes, in the fixed order
 * store-pass, path, type, name.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeyStoreType extends ConfigBeanNode{
    String _storePass = null;
    String _path = null;
    String _type = null;
    String _name = null;

/**
 * Without a node all four fields stay null, and writeXML emits a key-store tag with no attributes.
 */
public KeyStoreType (ConfigBeanNode parent) { this(parent, null); } 
public KeyStoreType (ConfigBeanNode parent, Node node) {

        super(null, parent, node);
        init();
}

public void setStorePass (String storePass) {
  String oldValue = _storePass;
  _storePass = storePass;
  firePropertyChange("storePass",oldValue, _storePass);
}
public String getStorePass() {
  return _storePass;
}
public String defaultStorePass () { return ""; }

public void setPath (String path) {
  String oldValue = _path;
  _path = path;
  firePropertyChange("path",oldValue, _path);
}
public String getPath() {
  return _path;
}
public String defaultPath () { return ""; }

public void setType (String type) {
  String oldValue = _type;
  _type = type;
  firePropertyChange("type",oldValue, _type);
}
public String getType() {
  return _type;
}
public String defaultType () { return ""; }

public void setName (String name) {
  String oldValue = _name;
  _name = name;
  firePropertyChange("name",oldValue, _name);
}
public String getName() {
  return _name;
}
public String defaultName () { return ""; }

public boolean validatePropertyValue (String name,Object value) {
  // Only path is required, and it must be a non-empty String; every other property passes,
  // including null.
  if (name.equals("path") && (value == null || ! (value instanceof String) || ((String)value).length() == 0)) return false; 
  return true;
}

public void writeXML (PrintWriter out,  String indentation) throws ExtendedRuntimeException {
  // The element name is fixed here rather than taken from the xpath.
  XMLUtils.writeTagAttributeStart(out,indentation, "key-store");
if (_storePass !=null && _storePass.length() > 0) {
    XMLUtils.writeAttribute(out,indentation,"store-pass", _storePass);
}
if (_path !=null && _path.length() > 0) {
    XMLUtils.writeAttribute(out,indentation,"path", _path);
}
if (_type !=null && _type.length() > 0) {
    XMLUtils.writeAttribute(out,indentation,"type", _type);
}
if (_name !=null && _name.length() > 0) {
    XMLUtils.writeAttribute(out,indentation,"name", _name);
}
  XMLUtils.writeTagAttributeEnd(out,indentation, "key-store");
  XMLUtils.writeTagEnd(out,indentation, "key-store");
}

private void init () {
  // Set before the node check, so the xpath exists even for a bean built without a node.
  setXpath("key-store");

        Vector kids = new Vector();
if (getNode() != null) {

String val = null;
Node node = getNode();
val =  XMLUtils.getAttribute (node, "store-pass");
// A value such as " ks " is stored with its spaces, while "   " leaves the field null. The same
// rule applies to all four attributes.
if (val != null && !val.trim().equals("")) {
_storePass = val;
}

val =  XMLUtils.getAttribute (node, "path");
if (val != null && !val.trim().equals("")) {
_path = val;
}

val =  XMLUtils.getAttribute (node, "type");
if (val != null && !val.trim().equals("")) {
_type = val;
}

val =  XMLUtils.getAttribute (node, "name");
if (val != null && !val.trim().equals("")) {
_name = val;
}

NodeList nodes = node.getChildNodes();
for (int i = 0; i < nodes.getLength(); i++) {
  node = nodes.item(i);
  String name = node.getNodeName();

}

}
}

}
