/*
 * Models a resourceadapter element that holds an adapter class, config properties, inbound and
 * outbound sections, admin objects and security permissions, in place of the flat
 * connection-factory fields of ResourceAdapter10Bean. The constructor passes the DOM node to the
 * base class and calls init, which turns each recognized direct child into a bean and records it
 * by child name. getResourceAdapterClass reads its value back through nodeValue, and writeXML
 * serializes the recorded groups in a fixed order. The two tree methods split the children between
 * path-listed nodes and grouped collection nodes.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceAdapter15Bean extends BeanNode {
	public ResourceAdapter15Bean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}

	public String getResourceAdapterClass() {
		return nodeValue("resourceadapter-class");
	}

	/**
	 * Child groups are written in this fixed order whatever their order in the source element,
	 * each one indented one tab past prefix.
	 */
	public void writeXML(PrintWriter out, String prefix) throws ExtendedRuntimeException {
		out.println(prefix + "<" + "resourceadapter" + ">");
		writeAll(getChildBean("resourceadapter-class"), out, prefix + "\t");
		writeAll(getChildBean("config-property"), out, prefix + "\t");
		writeAll(getChildBean("outbound-resourceadapter"), out, prefix + "\t");
		writeAll(getChildBean("inbound-resourceadapter"), out, prefix + "\t");
		writeAll(getChildBean("adminobject"), out, prefix + "\t");
		writeAll(getChildBean("security-permission"), out, prefix + "\t");
		out.println(prefix + "</"+"resourceadapter"+">");
	}

	/**
	 * Inbound and outbound sections are exposed by path here, while config-property, adminobject
	 * and security-permission go through createSpecialJTreeChildren. resourceadapter-class appears
	 * in neither list.
	 */
	protected String[] listJTreeChildPaths() {
		return new String[] {"outbound-resourceadapter", "inbound-resourceadapter"};
	}

	protected Collection createSpecialJTreeChildren() {
		Vector vec = new Vector();
		vec.add(new CollectionJTreeNode(this, "config-property", "Config Properties", true));
		vec.add(new CollectionJTreeNode(this, "adminobject", "Admin Objects", true));
		vec.add(new CollectionJTreeNode(this, "security-permission", "Security Permissions", true));
		return vec;
	}
	
	public String toString() {
		return "Resource Adapter";
	}
	
	/**
	 * The outbound and inbound vectors use the default capacity, so more than one section of
	 * either kind is kept as parsed. Non-element nodes such as whitespace text match no name and
	 * are dropped.
	 */
	private void init(Node rootNode) {
		setXpath("resourceadapter");
		Vector resourceAdapterClass=new Vector(1);
		Vector configProperty=new Vector();
		Vector outboundResourceAdapter=new Vector();
		Vector inboundResourceAdapter=new Vector();
		Vector securityPermission=new Vector();
		Vector adminObject=new Vector();
		NodeList nodes=rootNode.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++) {
			Node node=nodes.item(i);
			String name=node.getNodeName();
			if (name.equals("resourceadapter-class")) {
				StringBean bean=new StringBean(node, this, "resourceadapter-class");
				resourceAdapterClass.add(bean);
			}
			else if (name.equals("config-property")) {
				ConfigPropertyBean bean=new ConfigPropertyBean(node, this);
				configProperty.add(bean);
			}
			else if (name.equals("outbound-resourceadapter")) {
				OutboundResourceAdapter15Bean bean=new OutboundResourceAdapter15Bean(node, this);
				outboundResourceAdapter.add(bean);
			}
			else if (name.equals("inbound-resourceadapter")) {
				InboundResourceAdapter15Bean bean=new InboundResourceAdapter15Bean(node, this);
				inboundResourceAdapter.add(bean);
			}
			else if (name.equals("security-permission")) {
				SecurityPermissionBean bean=new SecurityPermissionBean(node, this);
				securityPermission.add(bean);
			}
			else if (name.equals("adminobject")) {
				AdminObject15Bean bean=new AdminObject15Bean(node, this);
				adminObject.add(bean);
			}
		}
    
		recordXpathForBeans("resourceadapter-class", resourceAdapterClass);
		recordXpathForBeans("config-property", configProperty);
		recordXpathForBeans("outbound-resourceadapter", outboundResourceAdapter);
		recordXpathForBeans("inbound-resourceadapter", inboundResourceAdapter);
		recordXpathForBeans("adminobject", adminObject);
		recordXpathForBeans("security-permission", securityPermission);
	}
}
