/*
 * Holds one odl log entry as three optional string attributes: path, max-file-size and
 * max-directory-size. A DOM node given to the constructor is read once in init, and the setters
 * fire property changes. validatePropertyValue requires only a non-empty path. writeXML writes the
 * element only when the path is set, adding each size attribute only when it is non-empty. A
 * static helper writes an array of entries in order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * An odl log element: the directory path of the log files and the largest size of one file and
 * of the whole directory.
 */
public class OdlType extends ConfigBeanNode {
  /**
   * All three stay null until they are read from a non-blank attribute or set; the sizes are plain
   * strings and are never checked as numbers here.
   */
  String _path = null;
  String _maxFileSize = null;
  String _maxDirectorySize = null;

  public OdlType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public OdlType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    init();
  }

  public void setPath(String path) {
    String oldValue = _path;
    _path = path;
    firePropertyChange("path", oldValue, _path);
  }

  public String getPath() {
    return _path;
  }

  /**
   * Each default is an empty string, which writeXML treats like null.
   */
  public String defaultPath() {
    return "";
  }

  public void setMaxFileSize(String maxFileSize) {
    String oldValue = _maxFileSize;
    _maxFileSize = maxFileSize;
    firePropertyChange("maxFileSize", oldValue, _maxFileSize);
  }

  public String getMaxFileSize() {
    return _maxFileSize;
  }

  public String defaultMaxFileSize() {
    return "";
  }

  public void setMaxDirectorySize(String maxDirectorySize) {
    String oldValue = _maxDirectorySize;
    _maxDirectorySize = maxDirectorySize;
    firePropertyChange("maxDirectorySize", oldValue, _maxDirectorySize);
  }

  public String getMaxDirectorySize() {
    return _maxDirectorySize;
  }

  public String defaultMaxDirectorySize() {
    return "";
  }

  /**
   * A path must be a non-empty String; the sizes may be left out.
   */
  public boolean validatePropertyValue(String name, Object value) {
    // Example: a path of "" fails, while a maxFileSize of "" or even null passes, because no other
    // property name is checked.
    if(name.equals("path"))
    {
      if(value==null || !(value instanceof String) || ((String) value).length()==0)
        return false;
    }
    return true;
  }

  /**
   * An odl entry without a path writes nothing; empty sizes are left out.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    if(_path==null || _path.length()<=0) return;

    XMLUtils.writeTagAttributeStart(out, indentation, "odl");
    XMLUtils.writeAttribute(out, indentation, "path", _path);
    // Example: path "log", maxFileSize "10" and maxDirectorySize null write the path and
    // max-file-size attributes only.
    if(_maxFileSize!=null && _maxFileSize.length()>0)
      XMLUtils.writeAttribute(out, indentation, "max-file-size", _maxFileSize);
    if(_maxDirectorySize!=null && _maxDirectorySize.length()>0)
      XMLUtils.writeAttribute(out, indentation, "max-directory-size", _maxDirectorySize);
    XMLUtils.writeTagAttributeEnd(out, indentation, "odl");
    XMLUtils.writeTagEnd(out, indentation, "odl");
  }

  public static void writeXML(PrintWriter out, String indentation, OdlType[] odls) throws ExtendedRuntimeException {
    // A null array writes nothing; the entries are written in array order.
    if(odls==null) return;

    for(int n=0; n<odls.length; n++) {
      odls[n].writeXML(out, indentation);
    }
  }

  private void init() {
    setXpath("odl");

    if(getNode()!=null) {
      Node node = getNode();
      // Blank attributes leave their fields null.
      String val = XMLUtils.getAttribute(node, "path");
      // Example: a path of "  " is blank after trimming and leaves _path null, but " logs" is kept
      // untrimmed.
      if(val != null && !val.trim().equals(""))
        _path = val;
      val = XMLUtils.getAttribute(node, "max-file-size");
      if(val != null && !val.trim().equals(""))
        _maxFileSize = val;
      val = XMLUtils.getAttribute(node, "max-directory-size");
      if(val != null && !val.trim().equals(""))
        _maxDirectorySize = val;
    }
  }
}
