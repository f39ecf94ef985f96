/*
 * Two keys from the generic trace range, which IIOPMessages logs at FINER and FINEST.
 */
package oracle.j2ee.logging;

/**
 * IIOP message keys: 00001 ORB and POA, 08001 SSL provider, 09001 generic trace. Each value has a
 * row in IIOPMessageBundle.
 */
public interface IIOPMessageIDs {

    String KEY_FINER_THROWABLE_NO_MSG = "J2EE IIOP-09002";
    String KEY_FINEST_MSG = "J2EE IIOP-09004";
}
