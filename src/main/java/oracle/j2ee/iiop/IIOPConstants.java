package oracle.j2ee.iiop;

/**
 * Constants shared by the IIOP JNDI classes.
 */
public interface IIOPConstants {
}
