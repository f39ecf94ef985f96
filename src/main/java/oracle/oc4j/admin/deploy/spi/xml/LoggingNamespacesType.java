/*
 * Holds the "namespaces" container element as an array of LoggingNamespaceType beans. init builds
 * the array from the node's direct "namespace" children. addNamespace and removeNamespace replace
 * the array with a resized copy and fire a "namespaces" property change. writeXML emits the
 * wrapper tags with each entry one tab deeper, and writeNamespacesXML emits only the entries.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoggingNamespacesType extends ConfigBeanNode
{
  /**
   * Null stands for no namespaces: init and removeNamespace leave null rather than an empty array.
   */
  protected LoggingNamespaceType[]              _namespaces = null;
    

  public LoggingNamespacesType(DDBean stdBean, ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(stdBean, parent, node);
    init();
  }

  public LoggingNamespacesType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    this(null, parent, node);
  }

  /**
   * Written with the attribute-style start and end, though the wrapper carries no attributes, and
   * the entries are nested one tab deeper.
   */
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
      XMLUtils.writeTagAttributeStart(out, indentation, "namespaces");
      XMLUtils.writeTagAttributeEnd(out, indentation, "namespaces");
      LoggingNamespaceType.writeXML(out, indentation + "\t", getNamespaces());
      XMLUtils.writeTagEnd(out, indentation, "namespaces");      
  } 

  /**
   * Writes only the entries, at the caller's indentation, with no wrapper element.
   */
  public void writeNamespacesXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    LoggingNamespaceType.writeXML(out, indentation, _namespaces);
  }

  private void init()
    throws ConfigurationException
  {
    setXpath("namespaces");
    Vector namespaces = new Vector();
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        // Only direct children named "namespace" count, and each one's constructor reads its
        // prefix and uri.
        if (name.equals("namespace"))
        {
          LoggingNamespaceType namespace = new LoggingNamespaceType(this, node);
          namespaces.add(namespace);
        }
      }
      // With no matches the field stays null rather than holding an empty array.
      if (namespaces.size() > 0)
      {
        _namespaces = (LoggingNamespaceType[])namespaces.
          toArray(new LoggingNamespaceType[0]);
      }
    }
  }


  // namespaces    
  public void setNamespaces(LoggingNamespaceType[] namespaces) 
    throws ConfigurationException
  { 
    LoggingNamespaceType[] oldValue = _namespaces;
    _namespaces = namespaces; 
    firePropertyChange("namespaces", oldValue, _namespaces);
  }

  public LoggingNamespaceType[] getNamespaces() 
  { 
    return _namespaces; 
  }

  /**
   * The default is an empty array, while the live field uses null for empty.
   */
  public LoggingNamespaceType[] defaultNamespaces() 
  { 
    try
    {
      return new LoggingNamespaceType[0]; 
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Does nothing when namespaces exist; otherwise starts the array with one blank namespace and
   * fires a change through setNamespaces.
   */
  public void addNamespaces() throws ConfigurationException
  {
    if (_namespaces != null) return;
    LoggingNamespaceType[] namespaces =
      new LoggingNamespaceType[1];
    namespaces[0] = new LoggingNamespaceType(this, null);
    setNamespaces(namespaces);
  }

  public void removeNamespaces() throws ConfigurationException
  {
    if (_namespaces == null) return;
    setNamespaces(null);
  }

  /**
   * Reparents the bean, then copies into an array one longer with the new entry last, so three
   * entries give length 4 with the new one at index 3.
   */
  public void addNamespace(LoggingNamespaceType namespace)
    throws ConfigurationException
  {
    namespace.setParent(this);
    int existingNamespacesCnt = 0;
    if (_namespaces != null)
      existingNamespacesCnt = _namespaces.length;
    
    LoggingNamespaceType[] newNamespaces = 
      new LoggingNamespaceType[existingNamespacesCnt + 1];
    for (int n=0; n<existingNamespacesCnt; n++)
      newNamespaces[n] = _namespaces[n];
    newNamespaces[existingNamespacesCnt] = namespace;
    
    LoggingNamespaceType[] oldValue = _namespaces;
    _namespaces = newNamespaces;
    firePropertyChange("namespaces", oldValue, _namespaces);
  }

  /**
   * Expects the namespace to be present exactly once. Entries are matched with equals and copied,
   * minus the match, into an array one shorter, so removing n1 from [n0, n1] gives [n0].
   */
  public void removeNamespace(LoggingNamespaceType namespace)
    throws ConfigurationException
  {
    int existingNamespacesCnt = 0;
    if (_namespaces != null)
      existingNamespacesCnt = _namespaces.length;
    
    LoggingNamespaceType[] newNamespaces = 
      new LoggingNamespaceType[existingNamespacesCnt - 1];
    int newIndex = 0;
    for (int n=0; n<existingNamespacesCnt; n++)
    {
      if (!namespace.equals(_namespaces[n]))
        newNamespaces[newIndex++] = _namespaces[n];
    } 
    // An emptied array becomes null, matching what init leaves when there are no namespace
    // children.
    if ( newNamespaces.length == 0 )
      newNamespaces = null;      

    LoggingNamespaceType[] oldValue = _namespaces;
    _namespaces = newNamespaces;
    firePropertyChange("namespaces", oldValue, _namespaces);
  }
}
