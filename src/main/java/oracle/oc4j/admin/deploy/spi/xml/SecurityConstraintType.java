/*
 * Holds a security-constraint element read from a DOM node: an optional display name, any number
 * of web-resource-collection children, and optional auth-constraint and user-data-constraint
 * children, each wrapped in its own bean with this object as parent. The constructor parses
 * through init, and writeXML writes the same pieces back in that fixed order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityConstraintType extends ConfigBeanNode{
	
  public SecurityConstraintType(ConfigBeanNode parent, Node node)
  {
	super(null, parent, node);
    init();
  }
  
  public void init()
  {
	setXpath("security-constraint");
	Vector resVec = new Vector();
	Node node = getNode();
	if(node!=null)
	{
	  NodeList childNodes=null;
	  Node childNode=null;
	  childNodes= node.getChildNodes();
	  for(int i=0;i<childNodes.getLength();i++)
	  {
		childNode= childNodes.item(i);
		String nodeName = childNode.getNodeName();
		// A repeated display-name, auth-constraint or user-data-constraint overwrites the earlier
		// one, while collections accumulate in document order.
		if(nodeName.equals("display-name"))
		  displayName = XMLUtils.getValue(childNode);
		else if(nodeName.equals("web-resource-collection"))
		{
		  	
		  resVec.add(new WebResourceCollectionType(this, childNode));
		}
		else if(nodeName.equals("auth-constraint"))
		  authConstraint =  new AuthConstraintType(this,childNode);
		else if(nodeName.equals("user-data-constraint"))
		  userDataConstraint =  new UserDataConstraintType(this,childNode);
		
	  }
	}

	// The array is created only when at least one collection was found, so
	// getWebResourceCollections returns null rather than an empty array when there are none.
	if(resVec.size()!=0)
	  webResourceCollections = (WebResourceCollectionType[])resVec.toArray(new WebResourceCollectionType[0]);
	
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException	
  {
	XMLUtils.writeTagStart(out,indentation,"security-constraint");
	// display-name is written whether or not it was set, unlike the three kinds of child, which
	// are skipped when absent.
	XMLUtils.writeTagWithValue(out,indentation+"\t","display-name", displayName);
	if(webResourceCollections!=null && webResourceCollections.length!=0)
	{    
      WebResourceCollectionType[] wrc = webResourceCollections;
      int webResCollLength = webResourceCollections.length;
	  for(int i=0; i < webResCollLength; i++)
	  {
	    wrc[i].writeXML(out,indentation+"\t");
      }
	}
	if(authConstraint!=null)
	  authConstraint.writeXML(out,indentation+"\t");
	if(userDataConstraint!=null)
	  userDataConstraint.writeXML(out,indentation+"\t");

	XMLUtils.writeTagEnd(out,indentation,"security-constraint");
	
  }
	
  public AuthConstraintType getAuthConstraint()
  {
	return authConstraint;
  }
  public String getDisplayName()
  {
	return displayName;
  }
  public UserDataConstraintType getUserDataConstraint()
  {
	return userDataConstraint;
  }
  public WebResourceCollectionType[] getWebResourceCollections()
  {
	return webResourceCollections;
  }

  AuthConstraintType authConstraint=null;
  UserDataConstraintType userDataConstraint=null;
  String displayName;
  WebResourceCollectionType[] webResourceCollections;

}
