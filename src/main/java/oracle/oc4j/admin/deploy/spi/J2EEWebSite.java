/*
 * Read-only view of one web site: names, descriptor and start time.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 * A web site of a J2EE server.
 */
public interface J2EEWebSite {

  public String getName();

  public String getDisplayName();

  public String getDescriptor();

  public long getStartTime();
}
