/*
 * Stand-in for oracle.security.jps.service.idstore.IdentityStoreService: an identity store
 * service handed to login modules; no member is called.
 */
package oracle.security.jps.service.idstore;

public interface IdentityStoreService {
}
