/*
 * Represents a method element through the CommonBeanNode pattern, accepting description, ejb-name,
 * method-intf, method-name and method-params children. buildChildDDBean wraps the text children in
 * StringBeans and method-params in a MethodParamsBean, and the getters read text values by name.
 * In the tree, parameters appear under a Params collection node only when a method-params child
 * exists. toString shows the fixed label Method.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class MethodBean
    extends CommonBeanNode
{
    private static final String CHILD_NODES[];

    static
    {
        CHILD_NODES = (new String[] {"description", "ejb-name", "method-intf",
            "method-name", "method-params"});
    }

    // END STATIC

    public MethodBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
    }

    // END CONSTRUCTOR

    public String getDescription()
    {
        return nodeValue("description");
    }

    // END GETDESCRIPTION

    public String getEjbName()
    {
        return nodeValue("ejb-name");
    }

    // END GETEJBNAME

    public String getMethodIntf()
    {
        return nodeValue("method-intf");
    }

    // END GETMETHODINTF

    public String getMethodName()
    {
        return nodeValue("method-name");
    }

    // END GETMETHODNAME

    protected Collection createSpecialJTreeChildren()
    {
        Vector vec = new Vector();
        // The first method-params bean is cast to MethodParamsBean, which relies on
        // buildChildDDBean creating that type for this name. With no method-params child the
        // Vector stays empty and no Params node is added.
        DDBean methodParamBeans[] = getChildBean("method-params");
        if (methodParamBeans != null && methodParamBeans.length > 0 &&
            methodParamBeans[0] != null)
        {
            MethodParamsBean methods = (MethodParamsBean)methodParamBeans[0];
            if (methods != null)
            {
                // The path reaches through method-params to its method-param entries, which
                // MethodParamsBean stores as StringBeans; the methods variable is only checked for
                // null.
                String childPath = "method-params/method-param";
                CollectionJTreeNode node =
                    new CollectionJTreeNode(this, childPath, "Params", false);
                vec.add(node);
            }
        }
        return vec;
    }

    // END CREATESPECIALJTREECHILDREN

    public String toString()
    {
        return "Method";
    }

    // END TOSTRING

    protected String getRootXPath()
    {
        return "method";
    }

    // END GETROOTXPATH

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    // END GETCHILDNODENAMES

    protected BeanNode buildChildDDBean(Node tempNode)
    {
        String name = tempNode.getNodeName();
        if (name.equals("description"))
            return new StringBean(tempNode, this, "description");
        if (name.equals("ejb-name"))
            return new StringBean(tempNode, this, "ejb-name");
        if (name.equals("method-intf"))
            return new StringBean(tempNode, this, "method-intf");
        if (name.equals("method-name"))
            return new StringBean(tempNode, this, "method-name");
        if (name.equals("method-params"))
            return new MethodParamsBean(tempNode, this);
        else
            return null;
    }

    // END BUILDCHILDDDBEAN

}
