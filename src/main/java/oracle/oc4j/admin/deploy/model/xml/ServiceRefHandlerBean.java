package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Represents a handler element in the J2EE deployment descriptor
 */
public class ServiceRefHandlerBean extends CommonBeanNode
{
    /**
     * These are the child element names this bean handles. buildChildDDBean has a branch for each
     * one.
     */
    private static final String[] CHILD_NODES = new String[] {
      "description",
      "display-name",
      "icon",
      "handler-name",
      "handler-class",
      "init-param",
      "soap-header",
      "soap-role",
      "port-name"
    };    

    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServiceRefHandlerBean(Node node, DDBean parent)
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
     * returns the handler-name
     * @return the handler-name
     */
    public String getHandlerName()
    {
        return nodeValue("handler-name");
    }        
    
    /**
     * returns the handler-class
     * @return the handler-class
     */
    public String getHandlerClass()
    {
        return nodeValue("handler-class");
    }        
    
    /**
     * returns the port-name
     * @return the port-name
     */
    public String getPortName()
    {
        return nodeValue("port-name");
    }        
      
    /**
     * create other jtree children specific to this bean 
     */
    protected Collection createSpecialJTreeChildren()
    {
        // init-param, soap-header and soap-role beans are added flat, in that order. A group is
        // skipped when getChildBean returns null for it.
        Vector vec = new Vector();
        
        String childPath = "init-param";
        DDBean beans[] = getChildBean(childPath);
        if (beans != null) {
            for (int j = 0; j < beans.length; j++) {
                vec.add(beans[j]);
            }
        }

        childPath = "soap-header";
        beans = getChildBean(childPath);
        if (beans != null) {
            for (int j = 0; j < beans.length; j++) {
                vec.add(beans[j]);
            }
        }
        childPath = "soap-role";
        beans = getChildBean(childPath);
        if (beans != null) {
            for (int j = 0; j < beans.length; j++) {
                vec.add(beans[j]);
            }
        }          
        
        return vec;
    }
    
    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Service Ref Handler";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString() 
    { 
        String ret = getDisplayName();       
        // When display-name is missing or empty, a fixed label is used, so the tree never shows
        // null.
        if (ret == null || ret.length() <= 0) ret = "Service Ref Handler";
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
        else if (name.equals("handler-name"))
        {                 
            return new StringBean(node, this, "handler-name");
        }
        else if (name.equals("handler-class"))
        {            
            return new StringBean(node, this, "handler-class");
        }
        else if (name.equals("init-param"))
        {            
            // Each init-param becomes an InitParamBean instead of a plain string bean.
            return new InitParamBean(node, this);
        }
        else if (name.equals("soap-header"))
        {            
            // soap-header reuses ServiceQNameBean under its own tag name, so it is written back as
            // soap-header with its attributes.
            return new ServiceQNameBean(node, this, "soap-header");
        }
        else if (name.equals("soap-role"))
        {            
            return new StringBean(node, this, "soap-role");
        }        
        else if (name.equals("port-name"))
        {            
            return new StringBean(node, this, "port-name");
        }                   
        // Names this bean does not handle get no child bean.
        return null;
    }
    
    /**
     * get root-xpath of bean
     * @return root-xpath of bean
     */
    protected String getRootXPath()
    {
        return "handler";
    }
    
    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }    
}
