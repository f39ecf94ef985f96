/*
 * Wraps a resourceadapter element of a connector deployment descriptor as a tree of beans. The
 * constructor hands the DOM node to the base class and then runs init. init walks the element's
 * direct children once, wraps each recognized element in a StringBean or a dedicated bean, and
 * records each group under its child name with recordXpathForBeans. The string getters read values
 * back by child name through nodeValue. writeXML serializes the recorded groups through
 * getChildBean and writeAll in a fixed element order, and createSpecialJTreeChildren groups the
 * three repeatable children for tree display.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceAdapter10Bean extends BeanNode {
	
	/**
	 * init runs after the base constructor, so every child bean it builds gets this object as its
	 * parent.
	 */
	public ResourceAdapter10Bean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}

	public String getManagedConnectionFactoryClass() {
		return nodeValue("managedconnectionfactory-class");
	}
	
	public String getConnectionFactoryInterface() {
		return nodeValue("connectionfactory-interface");
	}
	
	public String getConnectionFactoryImplClass() {
		return nodeValue("connectionfactory-impl-class");
	}

	public String getConnectionInterface() {
		return nodeValue("connection-interface");
	}
	
	public String getConnectionImplClass() {
		return nodeValue("connection-impl-class");
	}
	
	public String getTransactionSupport() {
		return nodeValue("transaction-support");
	}
	
    public String getReauthenticationSupport(){
        return nodeValue("reauthentication-support");
    }

	/**
	 * Writes the opening tag, then each child group one tab deeper than prefix, then the closing
	 * tag. The order comes from this method, not from the source element, and children are grouped
	 * by name. For example, two config-property elements separated by an authentication-mechanism
	 * in the input come out next to each other.
	 */
	public void writeXML(PrintWriter out, String prefix) throws ExtendedRuntimeException {
		out.println(prefix + "<" + "resourceadapter" + ">");
		writeAll(getChildBean("managedconnectionfactory-class"), out, prefix + "\t");
		writeAll(getChildBean("connectionfactory-interface"), out, prefix + "\t");
		writeAll(getChildBean("connectionfactory-impl-class"), out, prefix + "\t");
		writeAll(getChildBean("connection-interface"), out, prefix + "\t");
		writeAll(getChildBean("connection-impl-class"), out, prefix + "\t");
		writeAll(getChildBean("transaction-support"), out, prefix + "\t");
		writeAll(getChildBean("config-property"), out, prefix + "\t");
		writeAll(getChildBean("authentication-mechanism"), out, prefix + "\t");
		writeAll(getChildBean("reauthentication-support"), out, prefix + "\t");
		writeAll(getChildBean("security-permission"), out, prefix + "\t");
		out.println(prefix + "</"+"resourceadapter"+">");
	}

	/**
	 * Only config-property, authentication-mechanism and security-permission get collection nodes,
	 * and these are the children init collects in vectors of default capacity. The single-valued
	 * string children get no tree node here.
	 */
	protected Collection createSpecialJTreeChildren() {
		Vector vec = new Vector();
		vec.add(new CollectionJTreeNode(this, "config-property", "Config Properties", true));
		vec.add(new CollectionJTreeNode(this, "authentication-mechanism", "Authentication Mechanisms", true));
		vec.add(new CollectionJTreeNode(this, "security-permission", "Security Permissions", true));
		return vec;
	}
	
	public String toString() {
		return "Resource Adapter";
	}
	
	/**
	 * Each child kind gets its own vector. The single-valued kinds start with capacity 1 and the
	 * repeatable kinds use the default capacity, but a Vector grows either way, so a duplicate
	 * element is kept rather than rejected.
	 */
	private void init(Node rootNode) {
		setXpath("resourceadapter");
		Vector managedConnectionFactoryClass=new Vector(1);
		Vector connectionFactoryInterface=new Vector(1);
		Vector connectionFactoryImplClass=new Vector(1);
		Vector connectionInterface=new Vector(1);
		Vector connectionImplClass=new Vector(1);
		Vector transactionSupport=new Vector(1);
		Vector configProperty=new Vector();
		Vector authenticationMechanism=new Vector();
        Vector reauthenticationSupport=new Vector(1);
        Vector securityPermission=new Vector();
		// getChildNodes also returns text, comment and whitespace nodes. Their names, such as
		// #text, match no branch and are skipped, so only recognized element children become
		// beans.
		NodeList nodes=rootNode.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++) {
			Node node=nodes.item(i);
			String name=node.getNodeName();
			if (name.equals("managedconnectionfactory-class")) {
				StringBean bean=new StringBean(node, this, "managedconnectionfactory-class");
				managedConnectionFactoryClass.add(bean);
			}
			else if (name.equals("connectionfactory-interface")) {
				StringBean bean=new StringBean(node, this, "connectionfactory-interface");
				connectionFactoryInterface.add(bean);
			}
			else if (name.equals("connectionfactory-impl-class")) {
				StringBean bean=new StringBean(node, this, "connectionfactory-impl-class");
				connectionFactoryImplClass.add(bean);
			}
			else if (name.equals("connection-interface")) {
				StringBean bean=new StringBean(node, this, "connection-interface");
				connectionInterface.add(bean);
			}
			else if (name.equals("connection-impl-class")) {
				StringBean bean=new StringBean(node, this, "connection-impl-class");
				connectionImplClass.add(bean);
			}
			else if (name.equals("transaction-support")) {
				StringBean bean=new StringBean(node, this, "transaction-support");
				transactionSupport.add(bean);
			}
			else if (name.equals("config-property")) {
				ConfigPropertyBean bean=new ConfigPropertyBean(node, this);
				configProperty.add(bean);
			}
			else if (name.equals("authentication-mechanism")) {
				AuthenticationMechanismBean bean=new AuthenticationMechanismBean(node, this);
				authenticationMechanism.add(bean);
			}
			else if (name.equals("reauthentication-support")) {
				StringBean bean=new StringBean(node, this, "reauthentication-support");
				reauthenticationSupport.add(bean);
            }
            else if (name.equals("security-permission")) {
				SecurityPermissionBean bean=new SecurityPermissionBean(node, this);
				securityPermission.add(bean);
			}

		}
		
		// All ten names are recorded whether or not their vector is empty. They match the names
		// that writeXML and the getters look up, so renaming a child element means changing it in
		// all three places.
		recordXpathForBeans("managedconnectionfactory-class", managedConnectionFactoryClass);
		recordXpathForBeans("connectionfactory-interface", connectionFactoryInterface);
		recordXpathForBeans("connectionfactory-impl-class", connectionFactoryImplClass);
		recordXpathForBeans("connection-interface", connectionInterface);
		recordXpathForBeans("connection-impl-class", connectionImplClass);
		recordXpathForBeans("transaction-support", transactionSupport);
		recordXpathForBeans("config-property", configProperty);
		recordXpathForBeans("authentication-mechanism", authenticationMechanism);
		recordXpathForBeans("reauthentication-support", reauthenticationSupport);        
		recordXpathForBeans("security-permission", securityPermission);
	}	
	
}
