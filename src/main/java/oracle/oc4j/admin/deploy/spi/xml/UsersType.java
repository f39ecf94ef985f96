package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * The <code>UsersType</code> class represents a Users bean.
 *   Its XML is written by the given method, invoked on the parent bean.
 */ 
public class UsersType extends ConfigBeanNode {
   /**
    * Writer invoked reflectively on the parent bean. When null, writeXML writes nothing.
    */
   protected Method _xmlMethod = null;
   

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

   public UsersType() {
      this(null);
   }
         
   public UsersType(ConfigBeanNode parent) {
      super(null, parent, null);
   }

   public UsersType(ConfigBeanNode parent, Method xmlMethod) {
      this(parent);
      _xmlMethod = xmlMethod;
   }

       
   /*************************************************************************
    *************************************************************************
    ****
    ****              X M L   W R I T E R
    ****
    *************************************************************************
    *************************************************************************/

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {

       if (_xmlMethod != null) {
          try {
             // The method must be public and accept (PrintWriter, String). Any failure, including
             // an exception thrown inside it, comes back wrapped unchecked.
             _xmlMethod.invoke(getConfigParent(), new Object[] {out, indentation});
          } catch (Throwable t) {
             throw new ExtendedRuntimeException(t);
          }
       }
    }

}
