/*
 * Read-only view of one JDBC driver, known only by its name.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 * A JDBC driver of a J2EE server.
 */
public interface JDBCDriverInfo {

  public String getName();
}
