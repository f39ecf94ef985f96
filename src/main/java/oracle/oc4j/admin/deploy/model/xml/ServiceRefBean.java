package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Represents a service-ref element in the J2EE deployment descriptor
 */
public class ServiceRefBean extends CommonBeanNode
{
    /**
     * These are the child element names this bean handles. buildChildDDBean has a branch for each
     * one.
     */
    private static final String[] CHILD_NODES = new String[] {
      "description",
      "display-name",
      "icon",
      "service-ref-name",
      "service-interface",
      "service-ref-type",
      "wsdl-file",
      "jaxrpc-mapping-file",
      "service-qname",
      "port-component-ref",
      "handler",
      "handler-chains",
      "mapped-name",
      "injection-target"
    };
    
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServiceRefBean(Node node, DDBean parent)
    {
        super(node, parent);
    }
  
    /**
     * returns the display name 
     * @return the display name 
     */
    public String getDisplayName()
    {
        return nodeValue("display-name");
    }  
    
    /**
     * returns the description
     * @return the description 
     */
    public String getDescription()
    {
        return nodeValue("description");
    }      
    
    /**
     * returns the small icon 
     * @return the small icon value
     */
    public String getSmallIcon()
    {
        // The path goes through the icon child down to its small-icon element.
        return nodeValue("icon/small-icon");
    }    
    
    /**
     * returns the large icon 
     * @return the large icon value
     */
    public String getLargeIcon()
    {
        return nodeValue("icon/large-icon");
    }    
    
    /**
     * returns the service-ref-name
     * @return the service-ref-name
     */
    public String getServiceRefName()
    {
        return nodeValue("service-ref-name");
    }        
    
    /**
     * returns the service-interface
     * @return the service-interface
     */
    public String getServiceInterface()
    {
        return nodeValue("service-interface");
    }        
    
    /**
     * returns the wsdl-file
     * @return the wsdl-file
     */
    public String getWsdlFile()
    {
        return nodeValue("wsdl-file");
    }        
    
    /**
     * returns the jaxrpc-mapping-file
     * @return the jaxrpc-mapping-file
     */
    public String getJaxrpcMappingFile()
    {
        return nodeValue("jaxrpc-mapping-file");
    }        
    
    /**
     * create other jtree children specific to this bean 
     */
    protected Collection createSpecialJTreeChildren()
    {
        Vector vec = new Vector();    
        
        // Each service-qname bean appears directly in the tree, ahead of the two grouped
        // collections. A null array adds nothing.
        final DDBean beans[] = getChildBean("service-qname");
        
        if (beans != null) {
            for (int j = 0; j < beans.length; j++) {
                vec.add(beans[j]);
            }
        }
        
        String childPath = "port-component-ref";
        // port-component-ref and handler children are grouped under collection nodes instead of
        // being listed one by one.
        CollectionJTreeNode cj = new CollectionJTreeNode(this, childPath, 
                                                 "Port Component Refs", true);
        vec.add(cj);     

        childPath = "handler";
        cj = new CollectionJTreeNode(this, childPath, 
                                                 "Service Ref Handlers", true);
        vec.add(cj);     
        
        return vec;
    }
    
    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Service Ref";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString() 
    { 
        String ret = getDisplayName();       
        // When display-name is missing or empty, a fixed label is used, so the entry is never null
        // or blank.
        if (ret == null || ret.length() <= 0) ret = "Service Ref";
        return ret;
    }
    
    /**
     * create a child bean for the given node
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        
        if (name.equals("icon"))
        {
            return new IconBean(node, this);
        }
        else if (name.equals("display-name"))
        {            
            return new StringBean(node, this, "display-name");
        }
        else if (name.equals("description"))
        {            
            return new StringBean(node, this, "description");
        }
        else if (name.equals("service-ref-name"))
        {            
            return new StringBean(node, this, "service-ref-name");
        }
        else if (name.equals("service-interface"))
        {            
            return new StringBean(node, this, "service-interface");
        }
        else if (name.equals("service-ref-type"))
        {                 
            return new StringBean(node, this, "service-ref-type");
        }
        else if (name.equals("wsdl-file"))
        {            
            return new StringBean(node, this, "wsdl-file");
        }
        else if (name.equals("jaxrpc-mapping-file"))
        {            
            return new StringBean(node, this, "jaxrpc-mapping-file");
        }
        else if (name.equals("service-qname"))
        {            
            // service-qname gets a ServiceQNameBean so that its attributes are written back with
            // the tag.
            return new ServiceQNameBean(node, this, "service-qname");
        }
        else if (name.equals("port-component-ref"))
        {            
            // port-component-ref, handler, handler-chains and injection-target each get their own
            // bean type with its own children.
            return new PortComponentRefBean(node, this);
        }
        else if (name.equals("handler"))
        {            
            return new ServiceRefHandlerBean(node, this);
        }    
        else if (name.equals("handler-chains"))
        {            
            return new ServiceRefHandlerChainsBean(node, this);
        }               
        else if (name.equals("mapped-name"))
        {            
            return new StringBean(node, this, "mapped-name");
        }
        else if (name.equals("injection-target"))
        {            
            return new InjectionTargetBean(node, this);
        }
        // Element names outside CHILD_NODES get no child bean.
        return null;
    }
    
    /**
     * get root-xpath of bean
     * @return root-xpath of bean
     */
    protected String getRootXPath()
    {
        return "service-ref";
    }
    
    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }    
    
}
