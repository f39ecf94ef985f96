/*
 * Builds the GUI tree root for a message-driven bean's deployment mappings, labelled with the
 * bean's name. Its one child shows the bean's config properties and is given a MultipleType that,
 * when asked for XML, invokes the bean's writeConfigPropertiesXML method found by reflection. Any
 * failure while building the child is rethrown as an unchecked ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class MessageDrivenMappingsTreeNode extends ConfigTreeNode {

    private MessageDrivenDeploymentConfigBean _bean;

    public MessageDrivenMappingsTreeNode(ConfigBeanNode bean) {
        super(bean);
        setRootNode(this);
        // The cast throws ClassCastException unless the bean is a
        // MessageDrivenDeploymentConfigBean.
        _bean = (MessageDrivenDeploymentConfigBean)bean;
    }

    public String viewHeaderString() {
        return "Message Driven Bean Mappings";
    }

    public String toString() {
        return _bean.getName();
    }

    protected void buildChildJTree(){
      try{
          Method xmlMethod = MessageDrivenDeploymentConfigBean.class.getMethod("writeConfigPropertiesXML", 
            new Class[] { PrintWriter.class, String.class });
          MDBConfigPropertiesTreeNode configPropertiesTreeNode = 
            new MDBConfigPropertiesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
          addChild(configPropertiesTreeNode);
      }catch (Throwable t){
          throw new ExtendedRuntimeException(t);
      }
    }

}
