/*
 * Wraps a connection-definition element. Five class and interface names become StringBeans, and
 * each config-property child becomes a nested ConfigPropertyBean; init records all of them with
 * the base class under their element names. In the tree, createSpecialJTreeChildren adds one
 * CollectionJTreeNode that lists the config properties in a Config Properties group, loading them
 * from getChildBean on first expansion. writeXML emits the children in a fixed order, with
 * config-property placed second, right after managedconnectionfactory-class.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConnectionDefinition15Bean extends BeanNode {

    public ConnectionDefinition15Bean(Node node, DDBean parent) {
        super(node,parent);
        init(node);
    }

    public String getManagedConnectionFactoryClass() {
        return nodeValue ("managedconnectionfactory-class");
    }

    public String getConnectionFactoryInterface() {
        return nodeValue ("connectionfactory-interface");
    }

    public String getConnectionFactoryImplClass() {
        return nodeValue ("connectionfactory-impl-class");
    }

    public String getConnectionInterface() {
        return nodeValue ("connection-interface");
    }

    public String getConnectionImplClass() {
        return nodeValue ("connection-impl-class");
    }

    public void writeXML(PrintWriter out,String indentation)
        throws ExtendedRuntimeException {
        out.println (indentation + "<" + "connection-definition" + ">");
        
        // These calls set the output order, so reordering them changes the element order of the
        // written descriptor regardless of the input.
        writeAll (getChildBean("managedconnectionfactory-class"),out,indentation + "\t");
        writeAll (getChildBean("config-property"),out,indentation + "\t");
        writeAll (getChildBean("connectionfactory-interface"),out,indentation + "\t");
        writeAll (getChildBean("connectionfactory-impl-class"),out,indentation + "\t");
        writeAll (getChildBean("connection-interface"),out,indentation + "\t");
        writeAll (getChildBean("connection-impl-class"),out,indentation + "\t");
        out.println(indentation + "</" + "connection-definition" + ">");
    }

    /**
     * The group's child path config-property matches the key recorded in init, which is how it
     * finds the ConfigPropertyBeans through getChildBean. Its label yields the icon name
     * ConfigProperties.
     */
    protected Collection createSpecialJTreeChildren() {
        Vector vec = new Vector();
        vec.add(new CollectionJTreeNode (this,"config-property",
                                        "Config Properties",
                                        true));
        return vec;
    }

    public String toString() {
        return "Connection Definition";
    }
    private void init(Node rootNode) {
        setXpath("connection-definition");

        Vector managedConnectionFactoryClass = new Vector(1);
        Vector connectionFactoryInterface = new Vector(1);
        Vector connectionFactoryImplClass = new Vector(1);
        Vector connectionInterface = new Vector(1);
        Vector connectionImplClass = new Vector(1);
        // No capacity hint, since a definition may hold any number of config-property elements.
        Vector configProperty = new Vector();

        NodeList nodes = rootNode.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("managedconnectionfactory-class")) {
                StringBean bean = new StringBean (node, this, "managedconnectionfactory-class");
                managedConnectionFactoryClass.add (bean);
            }
            else if (name.equals("connectionfactory-interface")) {
                StringBean bean = new StringBean (node, this, "connectionfactory-interface");
                connectionFactoryInterface.add (bean);
            } else if (name.equals("connectionfactory-impl-class")) {
                StringBean bean = new StringBean (node, this, "connectionfactory-impl-class");
                connectionFactoryImplClass.add (bean);
            } else if (name.equals("connection-interface")) {
                StringBean bean = new StringBean (node, this, "connection-interface");
                connectionInterface.add (bean);
            } else if (name.equals("connection-impl-class")) {
                StringBean bean = new StringBean (node, this, "connection-impl-class");
                connectionImplClass.add (bean);
            } else if (name.equals("config-property")) {
                // Builds a full nested bean, which parses its own description, name, type and
                // value children.
                ConfigPropertyBean bean = new ConfigPropertyBean (node, this);
                configProperty.add (bean);
            }
        }
        // These keys must match the names passed to getChildBean in writeXML and in the group
        // node, or those lookups come back without the beans.
        recordXpathForBeans("managedconnectionfactory-class",managedConnectionFactoryClass);
        recordXpathForBeans("connectionfactory-interface",connectionFactoryInterface);
        recordXpathForBeans("connectionfactory-impl-class",connectionFactoryImplClass);
        recordXpathForBeans("connection-interface",connectionInterface);
        recordXpathForBeans("connection-impl-class",connectionImplClass);
        recordXpathForBeans("config-property",configProperty);
    }
}
