/*
 * Maps one message destination, identified by name, to a location, and can present itself as a
 * single-node tree for editing. The name and location are read from the attributes of an existing
 * XML node or, when there is none, the name is taken from the standard deployment descriptor bean.
 * Location changes fire property-change events, and writeXML emits the element only when a
 * location is set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageDestinationMappingType extends ConfigBeanNode {
  String           _location = null;
  String           _name     = null;


  public MessageDestinationMappingType (DDBean stdBean, ConfigBeanNode parent, Node node) throws ConfigurationException {
    super (stdBean,parent,node);
    init ();
  }

  public MessageDestinationMappingType (ConfigBeanNode parent, Node node) throws ConfigurationException {
    this (null, parent, node);
  }

  public void setLocation (String location) throws ConfigurationException {
    String oldValue = _location;
    _location = location;
    firePropertyChange ("location",oldValue,_location);
  }

  public String getLocation () {
    return _location;
  }

  public String defaultLocation () {
    return "";
  }

  public String getName () {
    return _name;
  }

  public String defaultName () {
    // Falls back to an empty string when no name has been found.
    if (_name != null) return _name;
    return "";
  }

  /**
   * The name is the key identifying this mapping, while beanKey names the descriptor element it is
   * looked up under.
   */
  public String key () {
    return getName();
  }

  public String beanKey () {
    return "message-destination-name";
  }

  public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException {
    // Nothing is written unless a location is set; the name is written as is alongside it.
    if (_location != null && _location.length () > 0) {
      XMLUtils.writeTagAttributeStart (out,indentation,"message-destination-mapping");
      XMLUtils.writeAttribute (out,indentation,"location",_location);
      XMLUtils.writeAttribute (out,indentation,"name",_name);
      XMLUtils.writeTagAttributeEnd (out,indentation,"message-destination-mapping");
      XMLUtils.writeTagEnd (out,indentation,"message-destination-mapping");
    }
  }

  protected void init () throws ConfigurationException {
    // Sets the element path for this mapping before reading any node data.
    setXpath ("assembly-descriptor/message-destination-mapping");

    if (getNode() != null) {
      String val = null;
      Node node = getNode ();
      val = XMLUtils.getAttribute (node,"location");
      if (val != null && !val.trim ().equals ("")) _location = val;

      val = XMLUtils.getAttribute (node,"name");
      if (val != null && !val.trim ().equals ("")) _name = val;

      NodeList nodes = node.getChildNodes ();

      for (int i = 0; i < nodes.getLength (); i++) {
        node = nodes.item (i);
        String name = node.getNodeName ();
      }
    } else {
      // With no XML node, the name is the first text value under message-destination-name in the
      // descriptor bean; if that returns ["Orders"], _name becomes "Orders".
      if (getDDBean() != null && getDDBean().getText (beanKey()) != null)
        _name = getDDBean().getText (beanKey ())[0];
    }
  }
    
  /**
   * Returns exactly one tree, whose root is a new tree node for this mapping with a path of that
   * single node; the node is given a reference back to its tree.
   */
  public ViewableJTree[] subTrees() {
    MessageDestinationMappingTreeNode treeNode = new MessageDestinationMappingTreeNode (this);
    treeNode.setTreePath(new TreePath(treeNode));
    ViewableJTree tree = new ConfigTree (treeNode);
    treeNode.setTree (tree);
    return new ViewableJTree[] {tree};    
  }
}
