/*
 * Message catalog for RMI calls tunneled over HTTP or HTTPS, with ids in the RMI-01nnn range. It
 * is supplied to the LogMessageBundle base class through getContents(), and texts with {n} markers
 * take formatting arguments.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class RMITransportMessageBundle extends LogMessageBundle implements RMIMessageIDs
{
   /**
    * RMI-01002 and RMI-01004 contain a newline, so each renders as a header line naming the target
    * from {0}, followed by the dumped content from {1}. RMI-01012 spells out the accepted
    * tunneling location format for the user.
    */
   private static final Object [][] CONTENTS=
   {
      {
         "J2EE RMI-01001", "Sending a tunneled RMI request to {0}"
      },
      {
         "J2EE RMI-01002", "Contents of sent tunneled RMI request to {0}\n{1}"
      },
      {
         "J2EE RMI-01003", "Received tunneled RMI reply from {0}"
      },
      {
         "J2EE RMI-01004", "Contents of received tunneled RMI reply from {0}:\n{1}"
      },
      {
         "J2EE RMI-01005", "Sending tunneled RMI authorization: {0}"
      },
      {
         "J2EE RMI-01006", "Unable to set up SSL Config for tunneling: {0}"
      },
      {
         "J2EE RMI-01007", "Not an http or https URL"
      },
      {
         "J2EE RMI-01008", "Post to {0} failed"
      },
      {
         "J2EE RMI-01009", "Failover reported by server"
      },
      {
         "J2EE RMI-01010", "unsupported authentication scheme: {0}"
      },
      {
         "J2EE RMI-01011", "Server was not a tunneled ORMI server"
      },
      {
         "J2EE RMI-01012", "Illegal ormi tunneling location: format is ormi:http[s]://host[:port]/[app-name]"
      },
      {
         "J2EE RMI-01013", "Should never ask for default port for a tunneling location"
      }
   };

    /**
     * Return the contents of this resource bundle.
     */
    protected Object[][] getContents() {

        return CONTENTS;
    }

}
