/*
 * Stand-in for oracle.security.jacc.spi.JACCRepository: the store of JACC (JSR-115) policy
 * contexts. The provider only hands the repository around; no member is called.
 */
package oracle.security.jacc.spi;

public interface JACCRepository {
}
