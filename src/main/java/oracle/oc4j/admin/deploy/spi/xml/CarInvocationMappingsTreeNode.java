package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *  Class for representing the invocation mappings of an application client
 */
public class CarInvocationMappingsTreeNode extends ConfigTreeNode implements ActionListener
{
        private CarInvocationMappingsType _bean;

    /**
     *  Constructor for the CarInvocationMappingsTreeNode object
     */
    public CarInvocationMappingsTreeNode(ConfigTreeNode rootNode, CarInvocationMappingsType bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;
    }


    /**
     *  Main text to display for node
     */
    @Override
	public String viewHeaderString() {
        return "Invocation Mappings";
    }

    /**
     *  String representation of the node.
     */
    @Override
	public String toString() {
        return viewHeaderString();
    }
    
    @Override
    protected void buildChildJTree() {
        try {
        	// writeArgumentsXML(PrintWriter, String) is resolved on CarInvocationMappingsType. A
        	// missing method surfaces as an unchecked exception while the tree is built.
        	Class[] parameterClasses = {PrintWriter.class, String.class};
        	Method xmlMethod = CarInvocationMappingsType.class.getMethod("writeArgumentsXML", parameterClasses);
        	// The only child is an arguments node. It wraps this bean together with that write
        	// method in a MultipleType.
        	ArgumentsTreeNode argumentsTreeNode = new ArgumentsTreeNode(this.getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(argumentsTreeNode);
        }
        catch (Throwable t) {
                throw new ExtendedRuntimeException(t);
        }
    }
        
    /**
     *  Handle node specific pop up menu jobs.
     *
     *@param  event  java.awt.event.ActionEvent
     */
        public void actionPerformed(ActionEvent event)
    {
    }
}
