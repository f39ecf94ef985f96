/*
 * Models a file element whose only data is a path attribute, read from a DOM node at construction
 * and written back as an empty element. Setting the path fires a property change event.
 * validatePropertyValue lets an editor reject an empty path before it is set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileType extends ConfigBeanNode {
  String _path = null;


  public FileType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public FileType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    // Under a ConnectorFactoryType the element sits at log/file; under any other parent it sits at
    // file.
    if(parent instanceof ConnectorFactoryType) {
      init("log/file");
    } else {
      init("file");
    }
  }

  public void setPath(String path) {
    String oldValue = _path;
    _path = path;
    firePropertyChange("path", oldValue, _path);
  }

  public String getPath() {
    return _path;
  }

  public String defaultPath() {
    return "";
  }

  public boolean validatePropertyValue(String name, Object value) {
    if(name.equals("path"))
    {
      // Only the path property is checked. Null, non-string or zero-length values fail, and every
      // other property name passes.
      if(value==null || !(value instanceof String) || ((String) value).length()==0)
        return false;
    }
    return true;
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    // A missing or empty path writes nothing at all, so a file without a path drops out of the
    // saved XML.
    if(_path==null || _path.length()<=0) return;

    XMLUtils.writeTagAttributeStart(out, indentation, "file");
    XMLUtils.writeAttribute(out, indentation, "path", _path);
    XMLUtils.writeTagAttributeEnd(out, indentation, "file");
    XMLUtils.writeTagEnd(out, indentation, "file");
  }

  public static void writeXML(PrintWriter out, String indentation, FileType[] files) throws ExtendedRuntimeException {
    if(files==null) return;

    for(int n=0; n<files.length; n++) {
      files[n].writeXML(out, indentation);
    }
  }

  //private

  private void init(String path) {
    setXpath(path);

    Vector invalid = new Vector();

    if(getNode()!=null) {
      Node node = getNode();
      String val = null;

      // Set attributes first

      val = XMLUtils.getAttribute(node, "path");
      // A blank or whitespace-only attribute leaves _path null. For example, path=" " gives null,
      // and writeXML then writes nothing for that file.
      if(val == null || val.trim().equals("")) {
      } else {
        _path = val;
      }

      // Then deal with child nodes

      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  }
}
