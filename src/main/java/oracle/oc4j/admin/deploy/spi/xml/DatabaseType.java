/*
 * Config bean for a database element that holds one optional data-source value. When built from a
 * DOM node it reads that value from the data-source attribute, and writeXML writes it back as a
 * database element. Every change made through setDataSource fires a property-change event that
 * carries the old and new value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseType extends ConfigBeanNode{
  /**
   * Stays null when no usable attribute was read or set, and writeXML then writes no data-source
   * attribute.
   */
  protected String _dataSource  = null;
  public DatabaseType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent, null);
  }

  /**
   * The node may be null for a newly created bean, in which case init only sets the xpath.
   */
  public DatabaseType(ConfigBeanNode parent, Node node) throws ConfigurationException {
    super(null, parent, node);
    init();
  }

  public void setDataSource(String dataSource) throws ConfigurationException {
    String oldValue = _dataSource;
    _dataSource = dataSource;
    firePropertyChange("dataSource", oldValue, _dataSource);
  }

  public String getDataSource() { return _dataSource; }
  public String defaultDataSource() {
    return "";
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "database");

    // The attribute is written only when the value is non-null and non-empty, so an unset bean
    // produces a bare database element.
    if (_dataSource != null && _dataSource.length() > 0) {
      XMLUtils.writeAttribute(out, indentation+"\t", "data-source", _dataSource);
    }
    // The attribute section is closed before the element end is written, so attributes must all be
    // emitted between the start call and this one.
    XMLUtils.writeTagAttributeEnd(out, indentation, "database");
    XMLUtils.writeTagEnd(out, indentation, "database");
  }

  private void init() throws ConfigurationException{
    // The xpath is set first, before any values are read from the node.
    super.setXpath("database");
    Node node;
    if(getNode() !=null){
      String val = null;
      node = getNode();
      val = XMLUtils.getAttribute(node, "data-source");
      // A blank or whitespace-only attribute leaves the field null, but a non-blank value is kept
      // untrimmed, so " ds " is stored with its spaces.
      if(val != null && !val.trim().equals("")){
        this._dataSource = val;
      }
      NodeList vCN = node.getChildNodes();
      for(int i=0;i<vCN.getLength();i++){
        node = vCN.item(i);
        val = node.getNodeName();

      }
    }
  }
}
