/*
 * Holds one mail entry of a deployment configuration, whose only data is an address string.
 * Building it with a DOM node copies a non-blank address attribute into the field, setAddress
 * fires a property-change event, and writeXML emits a mail element only when an address is
 * present.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MailType extends ConfigBeanNode {

  String _address = null;

  public MailType (ConfigBeanNode parent) {
    this (parent, null);
  }



  public MailType (ConfigBeanNode parent, Node node) {
    super (null, parent, node);
    init ();
  }



  public void setAddress (String address) {
    String oldValue = _address;
    _address = address;
    firePropertyChange ("address",oldValue,_address);
  }



  public String getAddress () {
    return _address;
  }



  public String defaultAddress () {
    return "";
  }



  //** ConfigBeanNode methods *************************

  public boolean validatePropertyValue (String name, Object value) {
    // Check required or required dependent values
    if (name.equals ("address")) {
      // Address is required: null, a non-String or an empty string is rejected, and other names
      // always pass.
      if (value == null || !(value instanceof String) || ((String)value).length () == 0) {
        // TODO -- ADD Error Message Setting
        return false;
      }
    }
    return true;
  }



  public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException {

    // An entry with a null or empty address is skipped entirely, so it produces no mail element in
    // the output.
    if (_address != null && _address.length () > 0) {
      XMLUtils.writeTagAttributeStart (out,indentation,"mail");
      XMLUtils.writeAttribute (out,indentation,"address",_address);
      XMLUtils.writeTagAttributeEnd (out,indentation,"mail");
      XMLUtils.writeTagEnd (out,indentation,"mail");
    }
  }



  public static void writeXML (PrintWriter out, String indentation, MailType[] mail)
                                                                       throws ExtendedRuntimeException {

    // A null array writes nothing; otherwise each entry writes itself in order, and blank ones
    // drop out.
    if (mail == null) return;
    for (int n=0; n<mail.length; n++) {
      mail[n].writeXML (out,indentation);
    }
  }



  //** Private methods ***********************************************

  private void init () {

    // Only the address attribute is read; a blank or whitespace-only value leaves it null.
    setXpath ("mail");
    Vector properties = new Vector ();
    if (getNode() != null) {
      String val = null;
      Node node = getNode ();
      val = XMLUtils.getAttribute (node,"address");
      if (val != null && !val.trim ().equals ("")) _address = val;

      NodeList nodes = node.getChildNodes ();

      for (int i = 0; i < nodes.getLength (); i++) {
        node = nodes.item (i);
        String name = node.getNodeName ();
      }
    }
  }
}
