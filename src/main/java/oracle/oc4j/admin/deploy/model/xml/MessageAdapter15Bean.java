/*
 * Models a messageadapter element whose only handled children are messagelistener elements, each
 * wrapped in a MessageListener15Bean during construction. init sets the xpath and records the
 * listeners under the messagelistener key. writeXML reads the same key when printing them between
 * messageadapter tags, and the tree view groups the same path under a Message Listeners collection
 * node. Other child nodes, such as whitespace text, are skipped.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageAdapter15Bean
    extends BeanNode
{
    public MessageAdapter15Bean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
        init(myNode);
    }

    // END CONSTRUCTOR

    public void writeXML(PrintWriter myWriter, String indent)
        throws ExtendedRuntimeException
    {
        myWriter.println(indent + "<messageadapter>");
        DDBean tempBeans[] = getChildBean("messagelistener");
        writeAll(tempBeans, myWriter, indent + "\t");
        myWriter.println(indent + "</messageadapter>");
    }

    // END WRITEXML

    protected Collection createSpecialJTreeChildren()
    {
        // Returns one collection node that stands for all listeners instead of the listener beans
        // themselves; the final true flag is passed unchanged to CollectionJTreeNode.
        Vector vec = new Vector();
        vec
            .add(new CollectionJTreeNode(this, "messagelistener", "Message Listeners", true));
        return vec;
    }

    // END CREATESPECIALJTREECHILDREN

    public String toString()
    {
        return "Message Adapter";
    }

    // END TOSTRING

    private void init(Node myNode)
    {
        setXpath("messageadapter");
        Vector messageListener = new Vector(1);
        NodeList tempList = myNode.getChildNodes();
        int numNodes = tempList.getLength();
        for (int i = 0; i < numNodes; i++)
        {
            Node tempNode = tempList.item(i);
            String name = tempNode.getNodeName();
            if (name.equals("messagelistener"))
            {
                MessageListener15Bean tempBean = new MessageListener15Bean(tempNode, this);
                messageListener.add(tempBean);
            }
        }
        recordXpathForBeans("messagelistener", messageListener);
    }

    // END INIT

}
