/*
 * Models a message-driven-destination element with two text children, destination-type and
 * subscription-durability. init runs from the constructor: it fixes the xpath, wraps each matching
 * child node in a StringBean and records the two groups under their element names. writeXML later
 * prints them in that order between message-driven-destination tags, one tab deeper, and the two
 * getters read the same names as text values. leaf returns true.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageDrivenDestinationBean
    extends BeanNode
{
    public MessageDrivenDestinationBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
        init(myNode);
    }

    // END CONSTRUCTOR

    public String getDestinationType()
    {
        return nodeValue("destination-type");
    }

    // END GETDESTINATIONTYPE

    public String getSubscriptionDurability()
    {
        return nodeValue("subscription-durability");
    }

    // END GETSUBSCRIPTIONDURABILITY

    public String toString()
    {
        return "Message Driven Destination";
    }

    // END TOSTRING

    protected boolean leaf()
    {
        return true;
    }

    // END LEAF

    public void writeXML(PrintWriter myWriter, String indent)
        throws ExtendedRuntimeException
    {
        myWriter.println(indent + "<message-driven-destination>");
        // Output order is fixed by these calls, not by the order of the children in the parsed
        // document.
        DDBean tempBeans[] = getChildBean("destination-type");
        writeAll(tempBeans, myWriter, indent + "\t");
        tempBeans = getChildBean("subscription-durability");
        writeAll(tempBeans, myWriter, indent + "\t");
        myWriter.println(indent + "</message-driven-destination>");
    }

    // END WRITEXML

    private void init(Node myNode)
    {
        setXpath("message-driven-destination");
        // Initial capacity 1 is only a starting size; repeated elements are all collected.
        Vector destinationType = new Vector(1);
        Vector subscriptionDurability = new Vector(1);
        NodeList tempList = myNode.getChildNodes();
        int numNodes = tempList.getLength();
        for (int i = 0; i < numNodes; i++)
        {
            Node tempNode = tempList.item(i);
            String name = tempNode.getNodeName();
            if (name.equals("destination-type"))
            {
                StringBean tempBean = new StringBean(tempNode, this, "destination-type");
                destinationType.add(tempBean);
            }
            // A plain if rather than else-if; a node name can match at most one of the two
            // strings, so the result is the same.
            if (name.equals("subscription-durability"))
            {
                StringBean tempBean =
                    new StringBean(tempNode, this, "subscription-durability");
                subscriptionDurability.add(tempBean);
            }
        }
        recordXpathForBeans("destination-type", destinationType);
        recordXpathForBeans("subscription-durability", subscriptionDurability);
    }

    // END INIT

}
