package oracle.j2ee.corba.iiop;

import oracle.j2ee.logging.IIOPMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The resource bundle containing informational and error messages related to ORB 
 * 
 */

/** @neb:begin ignore */
public class IIOPMessageBundle extends LogMessageBundle implements 
 IIOPMessageIDs
{
  // resources table

  private static final Object[][] CONTENTS =
   {
    { "J2EE IIOP-00001", "Unable to obtain ORB instance"},
    { "J2EE IIOP-00002", "Error activating POA"},
    { "J2EE IIOP-00003", "Error looking up root POA"},
    { "J2EE IIOP-08001", "With Wallet Key or Trust Store Oracle Security provider " +
            "implemented by {0} needs to be in the class path to avoid {1}"},
    { "J2EE IIOP-09001", " {0}, {1} "},
    { "J2EE IIOP-09002", " {0} "},
    { "J2EE IIOP-09003", " {0} "},
    { "J2EE IIOP-09004", " {0} "}
  };

  // implementation methods
  
  @Override
  protected  Object[][] getContents()
  {
    // The 09001 to 09004 rows have no fixed text: the caller's parameters make up the whole
    // message, with a space on each side. The + in 08001 still yields one constant string.
    return CONTENTS;
  }
}
/** @neb:end ignore */
