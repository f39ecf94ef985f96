/*
 * Models an outbound-resourceadapter element of a connector descriptor. The constructor runs init,
 * which walks the direct child nodes and builds a ConnectionDefinition15Bean,
 * AuthenticationMechanismBean or StringBean for each recognised element. Each group is registered
 * under its element name. writeXML and createSpecialJTreeChildren later refer to the children by
 * those same names, so the names in init, writeXML and the tree nodes must stay identical.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OutboundResourceAdapter15Bean extends BeanNode
{
  public OutboundResourceAdapter15Bean(Node node, DDBean parent)
  {
    super(node, parent);
    init(node);
  }

  public String getTransactionSupport()
  { return nodeValue("transaction-support"); }

  public String getReauthenticationSupport()
  { return nodeValue("reauthentication-support"); }


  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    out.println(indentation + "<" + "outbound-resourceadapter" + ">");

    // Output order is connection-definition, transaction-support, authentication-mechanism,
    // reauthentication-support, whatever order the elements had in the source; each child is
    // indented one extra tab.
    writeAll(getChildBean("connection-definition"), out, indentation + "\t");
    writeAll(getChildBean("transaction-support"), out, indentation + "\t");
    writeAll(getChildBean("authentication-mechanism"), out, indentation + "\t");
    writeAll(getChildBean("reauthentication-support"), out, indentation + "\t");

    out.println(indentation + "</" + "outbound-resourceadapter" + ">");
  }

  protected Collection createSpecialJTreeChildren()
  {
    Vector vec = new Vector();
    // The repeatable children are not listed one by one in the tree. Each kind is grouped under
    // one CollectionJTreeNode, labelled with the text passed here and keyed by the element name
    // that init registered.
    vec.add( new CollectionJTreeNode(this, "connection-definition", "Connection Definitions", true));
    vec.add( new CollectionJTreeNode(this, "authentication-mechanism", "Authentication Mechanisms", true));
                                                  
    return vec;
  }

  /**
   * Returns a fixed label that does not depend on any child value.
   */
  public String toString()
  { 
    return "Outbound Resource Adapter";
  }

  private void init(Node rootNode)
  {
    // Set the xpath prefix for child beans.
    setXpath("outbound-resourceadapter");

    // Hold all child nodes that must be read in multiple instances.
    Vector transactionSupport = new Vector(1);
    Vector connectionDefinition = new Vector(1);
    Vector authenticationMechanism = new Vector();
    Vector reauthenticationSupport = new Vector(1);

    NodeList nodes = rootNode.getChildNodes();
    for(int i=0; i<nodes.getLength(); i++) 
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      
      // The else-if chain sends each node to at most one group; unknown names and text nodes are
      // dropped.
      if (name.equals("connection-definition"))
      {
        ConnectionDefinition15Bean bean = new ConnectionDefinition15Bean(node, this);
        connectionDefinition.add(bean);
      } 
      else if (name.equals("transaction-support"))
      {
        StringBean bean = new StringBean(node, this, "transaction-support");
        transactionSupport.add(bean);
      } 
      else if (name.equals("authentication-mechanism"))
      {
        AuthenticationMechanismBean bean = new AuthenticationMechanismBean(node, this);
        authenticationMechanism.add(bean);
      } 
      else if (name.equals("reauthentication-support"))
      {
        StringBean bean = new StringBean(node, this, "reauthentication-support");
        reauthenticationSupport.add(bean);
      } 
    } 

    // Register the child nodes that occur multiple times.
    recordXpathForBeans("connection-definition", connectionDefinition);
    recordXpathForBeans("transaction-support", transactionSupport);
    recordXpathForBeans("authentication-mechanism", authenticationMechanism);
    recordXpathForBeans("reauthentication-support", reauthenticationSupport);
 }      
}
