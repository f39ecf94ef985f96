/*
 * Bean for an element whose tag name is supplied by the caller, carrying alias and key-pass
 * attributes. When built from a DOM node, init copies non-blank attributes into fields. Setters
 * fire property changes with the old and new value, and writeXML emits the tag with only its
 * non-empty attributes.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeyConfigType extends ConfigBeanNode{
    /**
     * Tag name used both as the xpath and as the element name in writeXML.
     */
    String _myXpath = null;
    String _alias = null;
    String _keyPass = null;

public KeyConfigType (ConfigBeanNode parent, String xpath) { this(parent, xpath, null); } 
public KeyConfigType (ConfigBeanNode parent, String xpath, Node node) {

        super(null, parent, node);
        setXpath(xpath); _myXpath = xpath;
        init();
}

public void setAlias (String alias) {
  String oldValue = _alias;
  _alias = alias;
  firePropertyChange("alias",oldValue, _alias);
}
public String getAlias() {
  return _alias;
}
public String defaultAlias () { return ""; }

public void setKeyPass (String keyPass) {
  String oldValue = _keyPass;
  _keyPass = keyPass;
  firePropertyChange("keyPass",oldValue, _keyPass);
}
public String getKeyPass() {
  return _keyPass;
}
public String defaultKeyPass () { return ""; }

public boolean validatePropertyValue (String name,Object value)
{
  // Only alias is checked, and it must be a non-empty String. "" fails, but " " passes because
  // nothing is trimmed here; every other property is accepted.
  if (name.equals("alias") && (value == null || ! (value instanceof String) || ((String)value).length() == 0)) return false; 
  return true;
}

public void writeXML (PrintWriter out,  String indentation) throws ExtendedRuntimeException {
  XMLUtils.writeTagAttributeStart(out,indentation, _myXpath);
// Null or empty fields are omitted. For example, alias "k1" with keyPass "" writes only the alias
// attribute.
if (_alias !=null && _alias.length() > 0) {
    XMLUtils.writeAttribute(out,indentation,"alias", _alias);
}
if (_keyPass !=null && _keyPass.length() > 0) {
    XMLUtils.writeAttribute(out,indentation,"key-pass", _keyPass);
}
  XMLUtils.writeTagAttributeEnd(out,indentation, _myXpath);
  XMLUtils.writeTagEnd(out,indentation, _myXpath);
}

private void init () {
        Vector kids = new Vector();
if (getNode() != null) {

String val = null;
Node node = getNode();
val =  XMLUtils.getAttribute (node, "alias");
// A whitespace-only value leaves the field null, while a non-blank value is stored untrimmed.
if (val != null && !val.trim().equals("")) {
_alias = val;
}

val =  XMLUtils.getAttribute (node, "key-pass");
if (val != null && !val.trim().equals("")) {
_keyPass = val;
}

NodeList nodes = node.getChildNodes();
for (int i = 0; i < nodes.getLength(); i++) {
  node = nodes.item(i);
  String name = node.getNodeName();

}

}
}

}
