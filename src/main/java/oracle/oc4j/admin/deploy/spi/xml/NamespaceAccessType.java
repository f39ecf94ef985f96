/*
 * Holds the configuration of a namespace-access element: an optional read-access entry and an
 * optional write-access entry, each a NamespaceResourceType. The constructor runs init, which
 * parses matching child elements of the given DOM node into these entries. Later edits go through
 * the set, add and remove methods, each of which reports a change through firePropertyChange.
 * writeXML serializes the element back, adding one tab of indentation per nesting level.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NamespaceAccessType extends ConfigBeanNode
{
  public NamespaceAccessType(DDBean stdBean,
                             ConfigBeanNode parent,
                             Node node)
    throws ConfigurationException
  {
    super(stdBean, parent, node);
    init();
  }

  /**
   * Used when there is no standard deployment descriptor bean to pair with.
   */
  public NamespaceAccessType(ConfigBeanNode parent,
                             Node node)
    throws ConfigurationException
  {
    this(null, parent, node);
  }

  //Configuration Management
  public void setNamespaceReadAccess(NamespaceResourceType namespaceReadAccess)
    throws ConfigurationException
  {
    // The previous entry is captured first so listeners receive both old and new values; passing
    // null clears the entry, which is how removeNamespaceReadAccess works.
    NamespaceResourceType oldValue = _namespaceReadAccess;
    _namespaceReadAccess = namespaceReadAccess;
    firePropertyChange("namespaceReadAccess",
                       oldValue,
                       _namespaceReadAccess);
  }

  public NamespaceResourceType getNamespaceReadAccess()
  {
    return _namespaceReadAccess;
  }

  /**
   * Builds a fresh empty read entry without storing it; any failure comes back as the unchecked
   * ExtendedRuntimeException, so callers need no checked handling.
   */
  public NamespaceResourceType defaultNamespaceReadAccess()
  {
    try
    {
      return new NamespaceResourceType(this, 
                                       null, 
                                       NamespaceResourceType.READ_ACCESS);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void addNamespaceReadAccess()
    throws ConfigurationException
  {
    // Adding is a no-op when an entry exists, so repeated calls keep the first entry and fire no
    // change.
    if (_namespaceReadAccess != null)
      return;
    
    NamespaceResourceType namespaceReadAccess =
      new NamespaceResourceType(this, 
                                null, 
                                NamespaceResourceType.READ_ACCESS);
    setNamespaceReadAccess(namespaceReadAccess);
  }

  public void removeNamespaceReadAccess()
    throws ConfigurationException
  {
    // Removing an absent entry returns early, so no change event with null on both sides is fired.
    if (_namespaceReadAccess == null)
      return;
    
    setNamespaceReadAccess(null);
  }

  //Configuration Management
  public void setNamespaceWriteAccess(NamespaceResourceType namespaceWriteAccess)
    throws ConfigurationException
  {
    // Same old-value capture and notification as the read entry, under the property name
    // namespaceWriteAccess.
    NamespaceResourceType oldValue = _namespaceWriteAccess;
    _namespaceWriteAccess = namespaceWriteAccess;
    firePropertyChange("namespaceWriteAccess",
                       oldValue,
                       _namespaceWriteAccess);
  }

  public NamespaceResourceType getNamespaceWriteAccess()
  {
    return _namespaceWriteAccess;
  }

  public NamespaceResourceType defaultNamespaceWriteAccess()
  {
    try
    {
      return new NamespaceResourceType(this, 
                                       null, 
                                       NamespaceResourceType.WRITE_ACCESS);
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void addNamespaceWriteAccess()
    throws ConfigurationException
  {
    if (_namespaceWriteAccess != null)
      return;
    
    NamespaceResourceType namespaceWriteAccess =
      new NamespaceResourceType(this, 
                                null, 
                                NamespaceResourceType.WRITE_ACCESS);
    setNamespaceWriteAccess(namespaceWriteAccess);
  }

  public void removeNamespaceWriteAccess()
    throws ConfigurationException
  {
    if (_namespaceWriteAccess == null)
      return;
    
    setNamespaceWriteAccess(null);
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // The read-access and write-access wrappers are always written, empty when their entry is
    // null, and each entry goes two tabs deeper. With an indentation of "", namespace-access has
    // no tab, read-access one tab and namespace-resource two.
    XMLUtils.writeTagStart(out, indentation, "namespace-access");
    XMLUtils.writeTagStart(out, indentation+"\t", "read-access");

    if (_namespaceReadAccess != null)
      _namespaceReadAccess.writeXML(out, indentation+"\t\t");

    XMLUtils.writeTagEnd(out, indentation+"\t", "read-access");
    XMLUtils.writeTagStart(out, indentation+"\t", "write-access");

    if (_namespaceWriteAccess != null)
      _namespaceWriteAccess.writeXML(out, indentation+"\t\t");

    XMLUtils.writeTagEnd(out, indentation+"\t", "write-access");
    XMLUtils.writeTagEnd(out, indentation, "namespace-access");
  }

  private void init()
    throws ConfigurationException
  {
    // The xpath is set before parsing and is the same whether or not a DOM node was given.
    setXpath("namespace-access");

    //Configuration Management
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      // Each direct child named read-access or write-access becomes the matching entry, built from
      // that child element; if a name repeats, the later child replaces the earlier one through
      // the setter.
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("read-access"))
        {
          setNamespaceReadAccess(new NamespaceResourceType(this,
                                                           node,
                                                           NamespaceResourceType.READ_ACCESS));
        }

        if (name.equals("write-access"))
        {
          setNamespaceWriteAccess(new NamespaceResourceType(this,
                                                            node,
                                                            NamespaceResourceType.WRITE_ACCESS));
        }
      }
    }
  }

  /**
   * Null means the entry is absent; the tree node and writeXML both test for null.
   */
  protected NamespaceResourceType _namespaceReadAccess = null;
  protected NamespaceResourceType _namespaceWriteAccess = null;
}
