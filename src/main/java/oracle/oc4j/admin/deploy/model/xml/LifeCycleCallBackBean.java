/*
 * Wraps one lifecycle callback element of a DOM tree whose tag name the caller supplies, so one
 * class serves several element names; MessageDrivenBean uses it for post-construct and
 * pre-destroy. The constructor stores that tag name before init runs, because init passes it to
 * setXpath and writeXML prints it as the opening and closing tags. init gathers the
 * lifecycle-callback-class and lifecycle-callback-method children into StringBeans and records
 * them by name. writeXML prints them back one tab deeper, always with the class entries before the
 * method entries.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LifeCycleCallBackBean
    extends BeanNode
{
    private String relativeXPath;

    public LifeCycleCallBackBean(Node myNode, DDBean myParent, String myXPath)
    {
        super(myNode, myParent);
        // Must be assigned before init, which reads it; swapping these two lines would hand null
        // to setXpath.
        relativeXPath = myXPath;
        init(myNode);
    }

    // END CONSTRUCTOR

    public void writeXML(PrintWriter myWriter, String indent)
        throws ExtendedRuntimeException
    {
        myWriter.println(indent + "<" + relativeXPath + ">");
        DDBean[] tempBeans = getChildBean("lifecycle-callback-class");
        writeAll(tempBeans, myWriter, indent + "\t");
        tempBeans = getChildBean("lifecycle-callback-method");
        writeAll(tempBeans, myWriter, indent + "\t");
        myWriter.println(indent + "</" + relativeXPath + ">");
    }

    // END WRITEXML

    private void init(Node myNode)
    {
        setXpath(relativeXPath);
        Vector<BeanNode> lifecycleCallbackClass = new Vector<BeanNode>(1);
        Vector<BeanNode> lifecycleCallbackMethod = new Vector<BeanNode>(1);
        NodeList tempList = myNode.getChildNodes();
        int numNodes = tempList.getLength();
        for (int i = 0; i < numNodes; i++)
        {
            Node tempNode = tempList.item(i);
            String name = tempNode.getNodeName();
            if (name.equals("lifecycle-callback-class"))
            {
                StringBean tempBean = new StringBean(tempNode, this, "lifecycle-callback-class");
                lifecycleCallbackClass.add(tempBean);
            }
            else if (name.equals("lifecycle-callback-method"))
            {
                StringBean tempBean =
                    new StringBean(tempNode, this, "lifecycle-callback-method");
                lifecycleCallbackMethod.add(tempBean);
            }
        }
        recordXpathForBeans("lifecycle-callback-class", lifecycleCallbackClass);
        recordXpathForBeans("lifecycle-callback-method", lifecycleCallbackMethod);
    }

    // END INIT

}
