/*
 * Models a single classpath element with one path attribute, read from an existing DOM node when
 * there is one and written back out by writeXML. Setting the path fires a "path" property change
 * carrying the previous value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClasspathType extends ConfigBeanNode
{
  // members
  String _path = null;

  // constructors
  public ClasspathType(ConfigBeanNode parent)
  {
    this(parent, null);
  }

  public ClasspathType(ConfigBeanNode parent,
                   Node beanNode)
  {
    super(null, parent, beanNode);
    init();
  }

  // accessors
  public void setPath(String name)
  {
    String oldValue = _path;
    _path = name;
    firePropertyChange("path", oldValue, _path);
  }

  public String getPath()
  {
    return _path;
  }

  public String defaultPath()
  {
    return "";
  }

  public void writeXML(PrintWriter writer, String indent)
    throws ExtendedRuntimeException
  {
    // An entry with a null or empty path is omitted entirely; a path such as lib/a.jar produces
    // one classpath element carrying it as the path attribute.
    if ((_path != null) &&
        (_path.length() > 0))
    {
      XMLUtils.writeTagAttributeStart(
        writer, indent, "classpath");
      XMLUtils.writeAttribute(writer, indent, "path", _path);
      XMLUtils.writeTagAttributeEnd(
        writer, indent, "classpath");
      XMLUtils.writeTagEnd(writer, indent, "classpath");
    }
  }

  public static void writeXML(PrintWriter writer, String indent,
                              ClasspathType[] classpaths)
    throws ExtendedRuntimeException
  {
    // A null array writes nothing; otherwise elements are written in array order with the same
    // indent.
    if (classpaths == null)
      return;

    for (int n = 0; n < classpaths.length; n++)
      classpaths[n].writeXML(writer, indent);
  }

  // internal methods
  private void init()
  {
    setXpath("classpath");
    Vector addClasspathListenerPairs = new Vector();

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      val = XMLUtils.getAttribute(node, "path");
      // A missing or whitespace-only attribute leaves _path null, so writeXML later emits nothing
      // for this entry.
      if ((val != null) && (!val.trim().equals("")))
        _path = val;

      NodeList nodes = node.getChildNodes();
      for (int n = 0; n < nodes.getLength(); n++)
      {
        node = nodes.item(n);
        val = node.getNodeName();
      }
    }
  }
}
