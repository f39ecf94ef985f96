package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Represents a handler-chain element in the J2EE deployment descriptor
 */
public class ServiceRefHandlerChainBean extends CommonBeanNode
{
    /**
     * These are the child names handled here, and each one has a branch in buildChildDDBean.
     */
    private static final String[] CHILD_NODES = new String[] {
      "service-name-pattern",
      "port-name-pattern",
      "protocol-bindings",
      "handler"
    };    

    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServiceRefHandlerChainBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * create a child bean for the given node
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        
        if (name.equals("service-name-pattern"))
        {
            return new StringBean(node, this, "service-name-pattern");
        }
        else if (name.equals("port-name-pattern"))
        {                 
            return new StringBean(node, this, "port-name-pattern");
        }
        else if (name.equals("protocol-bindings"))
        {            
            return new StringBean(node, this, "protocol-bindings");
        }
        else if (name.equals("handler"))
        {            
            // A handler inside a chain uses the same bean type as a handler placed directly under
            // service-ref.
            return new ServiceRefHandlerBean(node, this);
        }                
        // Any other element name gets no child bean.
        return null;
    }
    
    /**
     * get root-xpath of bean
     * @return root-xpath of bean
     */
    protected String getRootXPath()
    {
        return "handler-chain";
    }
    
    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }  
}
