/*
 * Models a query element of an EJB descriptor. The constructor runs init, which builds a
 * QueryMethodBean for query-method and StringBeans for description, result-type-mapping and
 * ejb-ql. init registers each group under its element name. writeXML and
 * createSpecialJTreeChildren then look the children up by those names.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QueryBean extends BeanNode
{
  public QueryBean(Node node, DDBean parent)
  {
    super(node, parent);
    init(node);
  }

  public String getDescription()
  { return nodeValue("description"); }

  public String getResultTypeMapping()
  { return nodeValue("result-type-mapping"); }

  public String getEjbQl()
  { return nodeValue("ejb-ql"); }

  protected Collection createSpecialJTreeChildren()
  {  
    Vector vec = new Vector();
    
    String childPath = "query-method";
    DDBean[] queryMethod = getChildBean(childPath);
    // Only the first query-method bean becomes a tree child and any further ones are left out of
    // the tree, although writeXML passes the whole array to writeAll.
    if (queryMethod!=null && queryMethod.length > 0)
      vec.add(queryMethod[0] );
    
    return vec;
  }

  public String toString()
  { 
    return "Query";
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    out.println(indentation + "<" + "query" + ">");

    // Output order is description, query-method, result-type-mapping, ejb-ql, regardless of the
    // order in the source; each child goes one tab deeper.
    writeAll(getChildBean("description"), out, indentation + "\t");
    writeAll(getChildBean("query-method"), out, indentation + "\t");
    writeAll(getChildBean("result-type-mapping"), out, indentation + "\t");
    writeAll(getChildBean("ejb-ql"), out, indentation + "\t");

    out.println(indentation + "</" + "query" + ">");
  }

  private void init(Node rootNode)
  {
    // Set the xpath prefix for child beans.
    setXpath("query");

    // Hold all child nodes that must be read in multiple instances.
    Vector description = new Vector(1);
    Vector queryMethod = new Vector(1);
    Vector resultTypeMapping = new Vector(1);
    Vector ejbQl = new Vector(1);

    NodeList nodes = rootNode.getChildNodes();
    for(int i=0; i<nodes.getLength(); i++) 
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();

      // These are separate if tests rather than else-if. The four names differ, so each node is
      // added to at most one vector and unrecognised nodes are skipped.
      if (name.equals("description"))
      {
        StringBean bean = new StringBean(node, this, "description");
        description.add(bean);
      }
      if (name.equals("query-method"))
      {
        QueryMethodBean bean = new QueryMethodBean(node, this);
        queryMethod.add(bean);
      }
      if (name.equals("result-type-mapping"))
      {
        StringBean bean = new StringBean(node, this, "result-type-mapping");
        resultTypeMapping.add(bean);
      }
      if (name.equals("ejb-ql"))
      {
        StringBean bean = new StringBean(node, this, "ejb-ql");
        ejbQl.add(bean);
      }

    } 

    // Register the child nodes that occur multiple times.
    recordXpathForBeans("description", description);
    recordXpathForBeans("query-method", queryMethod);
    recordXpathForBeans("result-type-mapping", resultTypeMapping);
    recordXpathForBeans("ejb-ql", ejbQl);
  }      
}
