package oracle.security.jazn.spi.ldap.util;

/**
 * An object kept in an LDAP cache that knows when it has expired.
 */
public interface Cacheable {
    /**
     * @return true once the object is out of date and may be purged
     */
    boolean expired();
}
