/*
 * Models a method-params element as a list of method-param text values. The constructor calls
 * init, which sets the xpath, wraps every method-param child in a StringBean in document order and
 * records them under method-param. writeXML reads that key back and prints each entry one tab
 * deeper between method-params tags.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MethodParamsBean
    extends BeanNode
{
    public MethodParamsBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
        init(myNode);
    }

    // END CONSTRUCTOR

    public void writeXML(PrintWriter myWriter, String indent)
        throws ExtendedRuntimeException
    {
        myWriter.println(indent + "<method-params>");
        DDBean tempBeans[] = getChildBean("method-param");
        writeAll(tempBeans, myWriter, indent + "\t");
        myWriter.println(indent + "</method-params>");
    }

    // END WRITEXML

    private void init(Node myNode)
    {
        setXpath("method-params");
        // Zero parameters is valid: the loop adds nothing, and the empty Vector is still passed to
        // recordXpathForBeans.
        Vector methodParam = new Vector();
        NodeList tempList = myNode.getChildNodes();
        int numNodes = tempList.getLength();
        for (int i = 0; i < numNodes; i++)
        {
            Node tempNode = tempList.item(i);
            String name = tempNode.getNodeName();
            if (name.equals("method-param"))
            {
                StringBean tempBean = new StringBean(tempNode, this, "method-param");
                methodParam.add(tempBean);
            }
        }
        recordXpathForBeans("method-param", methodParam);
    }

    // END INIT

}
