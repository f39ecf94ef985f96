/*
 * Models a messagelistener element holding a messagelistener-type text child and activationspec
 * children, which are wrapped in ActivationSpec15Bean. init, called from the constructor, sets the
 * xpath and records both groups by element name. writeXML prints the type and then the activation
 * specs inside messagelistener tags, and getMessageListenerType reads the type text. For the tree
 * view, listJTreeChildPaths names activationspec as the only child path, and
 * createSpecialJTreeChildren adds nothing extra.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageListener15Bean
    extends BeanNode
{
    public MessageListener15Bean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
        init(myNode);
    }

    // END CONSTRUCTOR

    public String getMessageListenerType()
    {
        return nodeValue("messagelistener-type");
    }

    // END GETMESSAGELISTENERTYPE

    public void writeXML(PrintWriter myWriter, String indent)
        throws ExtendedRuntimeException
    {
        myWriter.println(indent + "<messagelistener>");
        DDBean tempBeans[] = getChildBean("messagelistener-type");
        writeAll(tempBeans, myWriter, indent + "\t");
        // Activation specs are written after the type, whatever their order in the parsed
        // document.
        tempBeans = getChildBean("activationspec");
        writeAll(tempBeans, myWriter, indent + "\t");
        myWriter.println(indent + "</messagelistener>");
    }

    // END WRITEXML

    protected String[] listJTreeChildPaths()
    {
        // A new array is built on each call, so changes a caller makes to it affect no other
        // caller.
        return (new String[] {"activationspec"});
    }

    // END LISTJTREECHILDPATHS

    protected Collection createSpecialJTreeChildren()
    {
        // Returns an empty, non-null Vector, so this node contributes no special tree children of
        // its own.
        Vector vec = new Vector();
        return vec;
    }

    // END CREATESPECIALJTREECHILDREN

    public String toString()
    {
        return "Message Listener";
    }

    // END TOSTRING

    private void init(Node myNode)
    {
        setXpath("messagelistener");
        Vector messageListenerType = new Vector(1);
        Vector activationSpec = new Vector(1);
        NodeList tempList = myNode.getChildNodes();
        int numNodes = tempList.getLength();
        for (int i = 0; i < numNodes; i++)
        {
            Node tempNode = tempList.item(i);
            String name = tempNode.getNodeName();
            if (name.equals("messagelistener-type"))
            {
                StringBean tempBean =
                    new StringBean(tempNode, this, "messagelistener-type");
                messageListenerType.add(tempBean);
            }
            else if (name.equals("activationspec"))
            {
                ActivationSpec15Bean tempBean = new ActivationSpec15Bean(tempNode, this);
                activationSpec.add(tempBean);
            }
        }
        recordXpathForBeans("messagelistener-type", messageListenerType);
        recordXpathForBeans("activationspec", activationSpec);
    }

    // END INIT

}
