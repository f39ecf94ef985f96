/*
 * Holds the serviceProvider children of a serviceProviders XML element as an array of
 * ServiceProviderType beans. It parses them from a DOM node when built, lets callers add or remove
 * providers with a property change event for each edit, and writes the list back out as XML.
 * Construction runs init, which sets the xpath before reading children. The add and remove methods
 * replace the array instead of changing it in place, and removing the last provider stores null.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceProvidersType extends ConfigBeanNode{
    /**
     * Null when there are no providers. Neither init nor removeServiceProvider ever leaves a
     * zero-length array here.
     */
    ServiceProviderType[] serviceProviders_=null;

    /**
     * Same as passing a null node, so the list starts null.
     */
    public ServiceProvidersType(ConfigBeanNode parent) throws ConfigurationException{
        this(parent, null);
    }

    
    public ServiceProvidersType(ConfigBeanNode parent, Node node) throws ConfigurationException{
        super(null, parent,node);
        init();
    }
       
    public void setServiceProviders(ServiceProviderType[] serviceProviders) throws ConfigurationException{
    
        ServiceProviderType[] oldValue = serviceProviders_;
        serviceProviders_ = serviceProviders;
        firePropertyChange("serviceProviders",oldValue,serviceProviders_);
    }

    public ServiceProviderType[] getServiceProviders(){
    
        return serviceProviders_;
    }

    /**
     * Returns a fresh zero-length array and leaves serviceProviders_ unchanged.
     */
    public ServiceProviderType[] defaultServiceProviders(){
       
        ServiceProviderType[] serviceProviders = new ServiceProviderType[0];

        return serviceProviders;
    }

    /**
     * Adds one blank provider, built with no DOM node, only while the list is null. Any existing
     * list, even a zero-length one, is kept.
     */
    public void addServiceProviders() throws ConfigurationException{
        if (serviceProviders_ != null) { return;}
        ServiceProviderType[] serviceProviders = new ServiceProviderType[1];
        serviceProviders[0]=new ServiceProviderType(this , null);
        setServiceProviders(serviceProviders);
    }

    public void removeServiceProviders() throws ConfigurationException{
        if (serviceProviders_ == null) { return;}
        setServiceProviders(null);
    }
    
    public void addServiceProvider(ServiceProviderType serviceProvider) throws ConfigurationException{
        // Makes this bean the provider's parent, then copies the current providers into an array
        // one longer with the new one last. A null list counts as zero. Example: 1 provider
        // becomes 2, with the new one at index 1.
        serviceProvider.setParent(this);
        int existingServiceProvidersCnt=0;
        if (serviceProviders_!= null) { existingServiceProvidersCnt = serviceProviders_.length;}
        ServiceProviderType[] newServiceProviders = new ServiceProviderType[existingServiceProvidersCnt+1];
      
        for (int n = 0; n < existingServiceProvidersCnt; n++){
            newServiceProviders[n]=serviceProviders_[n];
        }
      
        newServiceProviders[existingServiceProvidersCnt]=serviceProvider;
        ServiceProviderType[] oldValue = serviceProviders_;
        serviceProviders_ = newServiceProviders;
        firePropertyChange("serviceProviders",oldValue,serviceProviders_);
    }

    /**
     * Copies every provider not equal to the given one into an array one shorter than the current
     * one, so the provider must already be in the list. Example: 2 providers with the target first
     * leave a 1-entry array holding the second. Zero remaining providers become null.
     */
    public void removeServiceProvider(ServiceProviderType serviceProvider) throws ConfigurationException{
        int existingServiceProvidersCnt=0;
        if (serviceProviders_!= null) { existingServiceProvidersCnt = serviceProviders_.length;}
        ServiceProviderType[] newServiceProviders = new ServiceProviderType[existingServiceProvidersCnt-1];
                    
        int newIndex=0;
        for (int n = 0; n < existingServiceProvidersCnt; n++){
            if (!serviceProvider.equals(serviceProviders_[n]))
            {
                newServiceProviders[newIndex++]=serviceProviders_[n];
            }
        }

        if (newServiceProviders.length == 0) {newServiceProviders = null; }

        ServiceProviderType[] oldValue = serviceProviders_;
        serviceProviders_ = newServiceProviders;
        firePropertyChange("serviceProviders",oldValue,serviceProviders_);
    }

    /**
     * Writes a serviceProviders start tag with no attributes, then each provider one tab deeper
     * through the inherited array writer, then the closing tag.
     */
    public void writeXML(PrintWriter out, String indentation)throws ExtendedRuntimeException{
      
        XMLUtils.writeTagAttributeStart(out, indentation,"serviceProviders"); 
        XMLUtils.writeTagAttributeEnd(out, indentation,"serviceProviders");

          writeXML(out,indentation + "\t",serviceProviders_);

        XMLUtils.writeTagEnd(out, indentation, "serviceProviders");
    }

    private void init() throws ConfigurationException{
        setXpath("serviceProviders");
       
        Vector serviceProviders =new Vector();
            
        if (getNode() != null){
            String val=null;
            Node node = getNode();
          
              
    
         NodeList nodes = node.getChildNodes();
         for (int i =0; i < nodes.getLength();i++){
            node = nodes.item(i);
            String name = node.getNodeName();

            // Only direct children named serviceProvider are read, and each builds its own bean,
            // including its properties, from its node. Other nodes are skipped.
            if (name.equals("serviceProvider")){
                ServiceProviderType configBean= new ServiceProviderType(this,node);
                serviceProviders.add(configBean);
            }      
        }
            
    }

        // When nothing was found the list stays null and no event fires, keeping the rule that no
        // providers means null.
        if (serviceProviders.size() > 0)
        {
            setServiceProviders((ServiceProviderType[]) serviceProviders.toArray(new ServiceProviderType[0]));
        }

        
    }




}
