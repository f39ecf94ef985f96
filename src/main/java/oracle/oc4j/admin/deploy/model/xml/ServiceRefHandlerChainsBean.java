package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Represents a handler-chains element in the J2EE deployment descriptor
 */
public class ServiceRefHandlerChainsBean extends CommonBeanNode
{
    /**
     * handler-chain is the only child name this element carries.
     */
    private static final String[] CHILD_NODES = new String[] {
      "handler-chain"
    };    

    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServiceRefHandlerChainsBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * create a child bean for the given node
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        
        if (name.equals("handler-chain"))
        {
            // Each handler-chain gets its own bean, so several chains are kept side by side.
            return new ServiceRefHandlerChainBean(node, this);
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
        return "handler-chains";
    }
    
    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }      
}
