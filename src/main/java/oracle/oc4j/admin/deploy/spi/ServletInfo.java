/*
 * Names one servlet and gives its statistics through StatsInfo.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 * A servlet of a deployed web module.
 */
public interface ServletInfo extends StatsInfo {

  public String getName();
}
