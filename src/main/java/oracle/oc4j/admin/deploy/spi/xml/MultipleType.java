/*
 * Lets a collection of entries appear as its own config node while its XML is written by a method
 * of the owning bean. writeXML invokes the stored Method on the config parent with the writer and
 * indentation, rethrowing any failure, including reflection errors, as ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class MultipleType
    extends ConfigBeanNode
{
    Method _xmlMethod = null;
    
    // Constructors 
    public MultipleType(ConfigBeanNode parent, Method xmlMethod)
    {
        super(null, parent, null);
        // The Method must be callable on the parent with a PrintWriter and a String, or writeXML
        // fails.
        _xmlMethod = xmlMethod;
        init();
    }

    public void writeXML(PrintWriter out, String indentation)
        throws
            ExtendedRuntimeException
    {
        try{
            _xmlMethod.invoke(getConfigParent(), new Object[] { out, indentation });
        } catch (Throwable t){
            throw new ExtendedRuntimeException(t);
        }
    }

    // /////////////////////////////////////////////////////////////
    private void init() {}

}
