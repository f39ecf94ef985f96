/*
 * Read-only view of one data source: display name, location, driver and URL.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 * A data source of a deployed application.
 */
public interface DataSourceInfo {

  public String getDisplayName();

  public String getLocation();

  public String getConnectionDriver();

  public String getURL();
}
