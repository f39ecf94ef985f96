/*
 * Message catalog for RMI interceptor logging and exceptions, ids RMI-02001 to RMI-02006.
 * RMIInterceptorMessages loads it by class name and reads it through getContents().
 */
package oracle.j2ee.rmi.interceptors;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class RMIInterceptorMessageBundle extends LogMessageBundle implements RMIMessageIDs
{
   /**
    * RMI-02001 puts {2} on its own line after the interceptor name and params. The comma after the
    * last row is valid array syntax.
    */
   private static final Object [][] CONTENTS=
   {
      {
         "J2EE RMI-02001", " RMIInterceptor {0}, received params {1} \n {2}"
      },
      {
         "J2EE RMI-02002", "ClassCastException when RMIInterceptor {0}, tired to cast {1} to {2}"
      },
      {
         "J2EE RMI-02003", "Exception {0} happened invoking ExecutionContext.get().getECID()"
      },
      {
         "J2EE RMI-02004", "Exception occurred invoking send interceptor"
      },
      {
         "J2EE RMI-02005", "Exception occurred making receiveReply notifications"
      },
      {
         "J2EE RMI-02006", "Exception occurred making receive notifications"
      },
   };

    /**
     * Return the contents of this resource bundle.
     */
    protected Object[][] getContents() {

        return CONTENTS;
    }

}
