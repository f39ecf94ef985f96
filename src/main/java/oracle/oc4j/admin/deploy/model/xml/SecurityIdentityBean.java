/*
 * Models a security-identity element that carries a description, a use-caller-identity marker and
 * a run-as element. init wraps each of these children in a bean and records each group by name.
 * isUseCallerIdentity tests the marker by its presence alone, createSpecialJTreeChildren puts the
 * first run-as bean into the tree, and writeXML writes the three groups back in a fixed order.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityIdentityBean extends BeanNode {
	
	public SecurityIdentityBean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}
	
	public String getDescription(){
		return nodeValue("description");
	}
  
  /**
   * The marker carries no value that is read here. A null or empty result from resolveXpath gives
   * false, and any match gives true.
   */
  public boolean isUseCallerIdentity(){
	  Vector v = resolveXpath("use-caller-identity");
    
	  if(v==null || v.size()==0)
	    return false;
    
	  return true;
  }
	public String toString(){
		return "Security Identity";
	}
	
	/**
	 * The run-as bean itself becomes the tree child, not a collection node, and only the first one
	 * is used if several were parsed. description and use-caller-identity get no tree node.
	 */
	protected Collection createSpecialJTreeChildren(){
		Vector vec = new Vector();
    String childPath = "run-as";
		DDBean[] runAs = getChildBean(childPath);
		if(runAs!=null && runAs.length > 0) vec.add(runAs[0]);
	  return vec;
	}
  
  public void writeXML(PrintWriter out, String prefix) throws ExtendedRuntimeException {
	  out.println(prefix + "<" + "security-identity" + ">");
	  writeAll(getChildBean("description"), out, prefix + "\t");
	  writeAll(getChildBean("use-caller-identity"), out, prefix + "\t");
	  writeAll(getChildBean("run-as"), out, prefix + "\t");
	  out.println(prefix + "</" + "security-identity" + ">");
   }
  
  /**
   * Every description, use-caller-identity and run-as child is wrapped and kept. run-as gets a
   * RunAsBean, whose own init parses that element's description and role-name children.
   */
  private void init(Node rootNode) {
	  setXpath("security-identity");
	  Vector description = new Vector(1);
      Vector userCallerIdentity = new Vector(1);
      Vector runAs =  new Vector(1);
      NodeList nodes=rootNode.getChildNodes();
      for (int i = 0; i<nodes.getLength(); i++) {
		  Node node = nodes.item(i);
		  String name = node.getNodeName();
        if (name.equals("description")) {
					StringBean bean= new StringBean(node, this, "description");
          description.add(bean);
        }
        if (name.equals("use-caller-identity")) {
          StringBean bean = new StringBean(node, this, "use-caller-identity");
          userCallerIdentity.add(bean);
        }
        if (name.equals("run-as")) {
          RunAsBean bean = new RunAsBean(node, this);
          runAs.add(bean);
        }
      }
      
	  recordXpathForBeans("description", description);
      recordXpathForBeans("use-caller-identity", userCallerIdentity);
      recordXpathForBeans("run-as", runAs);
  }
}
