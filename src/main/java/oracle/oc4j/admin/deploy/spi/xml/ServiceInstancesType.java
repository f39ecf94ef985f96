/*
 * Holds the serviceProvider children of a configuration XML element as an array of beans. It loads
 * them from a DOM node when built, lets callers add or remove entries with a property change event
 * for each edit, and writes the list back out as XML. Construction runs init, which sets the xpath
 * and parses child elements. The add and remove methods swap in a new array instead of changing
 * the old one in place, and removing the last entry stores null.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceInstancesType extends ConfigBeanNode{
    /**
     * Null when there are no instances. Neither init nor removeServiceInstance ever leaves a
     * zero-length array here.
     */
    ServiceInstanceType[] serviceInstances_=null;

    public ServiceInstancesType(ConfigBeanNode parent, Node node) throws ConfigurationException{
        super(null, parent,node);
        init();
    }
  
    public void setServiceInstances(ServiceInstanceType[] serviceInstances) throws ConfigurationException{
    
        ServiceInstanceType[] oldValue = serviceInstances_;
        serviceInstances_ = serviceInstances;
        firePropertyChange("serviceInstances",oldValue,serviceInstances_);
    }

    public ServiceInstanceType[] getServiceInstances(){
    
        return serviceInstances_;
    }

    /**
     * Returns a fresh zero-length array each call and does not touch serviceInstances_.
     */
    public ServiceInstanceType[] defaultServiceInstances(){
       
        ServiceInstanceType[] serviceInstances = new ServiceInstanceType[0];

        return serviceInstances;
    }

    /**
     * Creates one blank entry with no DOM node, but only while the list is null. An existing list
     * is left unchanged, even a zero-length array set through setServiceInstances.
     */
    public void addServiceInstances() throws ConfigurationException{
        if (serviceInstances_ != null) { return;}
        ServiceInstanceType[] serviceInstances = new ServiceInstanceType[1];
        serviceInstances[0]=new ServiceInstanceType(this , null);
        setServiceInstances(serviceInstances);
    }

    public void removeServiceInstances() throws ConfigurationException{
        if (serviceInstances_ == null) { return;}
        setServiceInstances(null);
    }
    
    /**
     * Copies the current entries into an array one longer and appends the new instance, so the
     * array passed as the old value in the event keeps its contents. A null list counts as zero
     * entries. Example: with 2 entries the new array has length 3 and the instance lands at index
     * 2.
     */
    public void addServiceInstance(ServiceInstanceType serviceInstance) throws ConfigurationException{
        serviceInstance.setParent(this);
        int existingServiceInstancesCnt=0;
        if (serviceInstances_!= null) { existingServiceInstancesCnt = serviceInstances_.length;}
        ServiceInstanceType[] newServiceInstances = new ServiceInstanceType[existingServiceInstancesCnt+1];
      
        for (int n = 0; n < existingServiceInstancesCnt; n++){
            newServiceInstances[n]=serviceInstances_[n];
        }
      
        newServiceInstances[existingServiceInstancesCnt]=serviceInstance;
        ServiceInstanceType[] oldValue = serviceInstances_;
        serviceInstances_ = newServiceInstances;
        firePropertyChange("serviceInstances",oldValue,serviceInstances_);
    }

    /**
     * Builds an array one shorter than the current one and copies every entry not equal to the
     * given instance, so the instance must already be in the list. Example: 3 entries with the
     * target at index 1 give a 2-entry array holding the old entries 0 and 2. A result with zero
     * entries becomes null.
     */
    public void removeServiceInstance(ServiceInstanceType serviceInstance) throws ConfigurationException{
        int existingServiceInstancesCnt=0;
        if (serviceInstances_!= null) { existingServiceInstancesCnt = serviceInstances_.length;}
        ServiceInstanceType[] newServiceInstances = new ServiceInstanceType[existingServiceInstancesCnt-1];
                    
        int newIndex=0;
        for (int n = 0; n < existingServiceInstancesCnt; n++){
            if (!serviceInstance.equals(serviceInstances_[n]))
            {
                newServiceInstances[newIndex++]=serviceInstances_[n];
            }
        }

        if (newServiceInstances.length == 0) {newServiceInstances = null; }

        ServiceInstanceType[] oldValue = serviceInstances_;
        serviceInstances_ = newServiceInstances;
        firePropertyChange("serviceInstances",oldValue,serviceInstances_);
    }

    /**
     * Writes a serviceInstances start tag with no attributes, then each instance one tab deeper
     * through the inherited array writer, then the closing tag.
     */
    public void writeXML(PrintWriter out, String indentation)throws ExtendedRuntimeException{
      
        XMLUtils.writeTagAttributeStart(out, indentation,"serviceInstances"); 
        XMLUtils.writeTagAttributeEnd(out, indentation,"serviceInstances");

          writeXML(out,indentation + "\t",serviceInstances_);

        XMLUtils.writeTagEnd(out, indentation, "serviceInstances");
    }

    private void init() throws ConfigurationException{
        setXpath("serviceInstances");
       
        Vector serviceInstances =new Vector();
            
        if (getNode() != null){
            String val=null;
            Node node = getNode();
          
              
    
         NodeList nodes = node.getChildNodes();
         for (int i =0; i < nodes.getLength();i++){
            node = nodes.item(i);
            String name = node.getNodeName();

            // Only direct children named serviceInstance are read, and each one builds its own
            // bean from its node. Text, comments and other elements are skipped.
            if (name.equals("serviceInstance")){
                ServiceInstanceType configBean= new ServiceInstanceType(this,node);
                serviceInstances.add(configBean);
            }      
        }
            
    }

        // When no children were found the list stays null, so no event fires and an empty list is
        // still stored as null.
        if (serviceInstances.size() > 0)
        {
            setServiceInstances((ServiceInstanceType[]) serviceInstances.toArray(new ServiceInstanceType[0]));
        }

        
    }




}
